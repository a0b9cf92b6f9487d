/*
 * Container that exports to CGM by resetting its export bounds from its export size, sending the
 * prolog, walking its children to write each CGM-exportable one, and then sending the epilog.
 */
package com.quavilio.jcarnac2d.cgm;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgExportableComponent;
import com.quavilio.jcarnac2d.view.cgExportableContainer;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;

public class cgCGMExportableContainer extends cgExportableContainer implements cgCGMExportableComponent
{


    /**
     * This overload only takes CGM-exportable children, placed at position x, y.
     */
    public void add(cgCGMExportableComponent comp, int x, int y) {
        super.add(comp, x, y);
    }    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent#exportToCGM(com.quavilio.jcarnac2d.cgm.cgCGMEncoder)
     */
    public void exportToCGM(cgCGMEncoder encoder) throws IOException {
        //Make sure to re-calculate the bounds of the component are to be exported
        //to CGM 
        setExportBounds(new Rectangle(getExportSize()));
        
        // The bounds given to the prolog are the ones just reset, so their origin is always 0,0
        // and their size is the export size.
        encoder.exportProlog(new cgRect(getExportBounds()));
        //export all content
        exportContent(encoder);
        encoder.exportEpilog();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent#exportContent(com.quavilio.jcarnac2d.cgm.cgCGMEncoder)
     */
    public void exportContent(cgCGMEncoder encoder) throws IOException {
        List<cgExportableComponent> components = getExportableComponent();
        for (int i = 0; i < components.size(); i++) {
            cgExportableComponent comp = components.get(i);
            // Other children are skipped without error. Each CGM child writes only its content, so
            // nested containers add no extra prolog or epilog.
            if (comp instanceof cgCGMExportableComponent) {
                    ((cgCGMExportableComponent)comp).exportContent(encoder);  
            }    
        }
    }

}

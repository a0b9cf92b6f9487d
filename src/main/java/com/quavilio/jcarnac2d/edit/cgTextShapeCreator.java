package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JOptionPane;

// extends abstract shape creator for the creation 
// of a new text shape. It is necessary to ask for text string content
public class cgTextShapeCreator extends cgBoundingBoxShapeCreator
{
    /**
     * Holds the text shape made by the latest release; each release replaces it.
     */
    private cgText _text = null;
    
    public cgTextShapeCreator(cgContainerModel data_model, cgContainerLayer data_layer, cgCarnacComponent data_view)
    {
        super(data_model,data_layer,data_view);
    }
    
    public cgTextShapeCreator(cgContainerModel data_model,    cgContainerLayer data_layer,  cgCarnacComponent data_view,
                               cgContainerModel control_model, cgContainerLayer control_layer,cgCarnacComponent control_view)
    {
        super(data_model,data_layer,data_view,control_model,control_layer,control_view);
    }
    
    @Override
    protected cgShape make_shape(double x0, double y0, double x1, double y1)
    {
       // While dragging, the rubber band is a plain rectangle; the text is built from its bounds
       // on release.
       return new cgRectangle(x0,y0,x1,y1);
    }
    
    @Override
    protected void handle_mouse_release(Point mp)
    {
        // The creator is disabled and the rubber band removed first. On a null box below, the
        // method returns in this state and no dialog is shown.
        SetEnabled(false);
        get_rband().setVisible(false);
        get_control_layer().removeShape(get_rband());
        
        // The box is measured with the control view's transformation, not the data view's.
        cgRect bbox = get_rband().getBoundingBox(calcTransformation(get_control_view()));
        if (bbox==null) return;
        
	    // The dialog is modal and blocks until answered. On cancel JOptionPane returns null, and
	    // then no shape is created.
	    String sTextStringData = JOptionPane.showInputDialog(null, ResourceLoader.getString("@336.ENTER_THE_TEXT"), ResourceLoader.getString("@337.NEW_TEXT_FIELD"), JOptionPane.QUESTION_MESSAGE);
	    if (sTextStringData == null) return;
	                                                         
        _text = new cgText(bbox.x,bbox.y,bbox.width,bbox.height,sTextStringData,false,false);
        // Without a creator attribute the text gets yellow fill and blue lines; otherwise the
        // creator's attribute is set on it as is.
        if (getAttribute() == null)
        {
            cgGraphicAttribute attr = new cgGraphicAttribute(get_data_model());			
			attr.setFillColor(Color.yellow);
			attr.setLineColor(Color.blue);
			_text.setAttribute(attr);
        }
        else
        { 
            _text.setAttribute(getAttribute());
        }
        get_data_layer().addShape(_text);
        setLastShape(_text);
        // The whole data view is repainted, so the new text appears at any zoom or translation.
        get_data_view().repaint();        
    }
}

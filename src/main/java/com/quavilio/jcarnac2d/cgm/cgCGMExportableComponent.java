/*
 * Marks a component that can write itself through a cgCGMEncoder, either as a complete export or
 * as content only.
 */
package com.quavilio.jcarnac2d.cgm;

import com.quavilio.jcarnac2d.view.cgExportableComponent;

import java.io.IOException;

public interface cgCGMExportableComponent extends cgExportableComponent
{
        public void exportToCGM(cgCGMEncoder encoder) throws IOException;
        public void exportContent(cgCGMEncoder encoder) throws IOException;
            
}

package com.quavilio.jcarnac2d.view;

/**
 * cgExportableComponent is the interface that must implement any
 * component that will be part of a drawing. The class defines methods to 
 * implement basic export geometry getters and setters.
 */
public interface cgExportableComponent {
    public java.awt.Rectangle getExportBounds();
    /**
     * Implementations in this package treat null as the full export size at (0,0).
     */
    public void setExportBounds(java.awt.Rectangle eBounds);
    
    public java.awt.Dimension getExportSize();
}

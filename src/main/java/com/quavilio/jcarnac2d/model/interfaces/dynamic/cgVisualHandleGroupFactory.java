package com.quavilio.jcarnac2d.model.interfaces.dynamic;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

/**
 * Builds editing handles for a shape. type takes VHG_HANDLEBAR, one handle for the bounding box,
 * or VHG_VERTICES, one handle per vertex. No other values are defined here.
 */
public interface cgVisualHandleGroupFactory {

    /** Denotes a single VisualHandle representing the boundingBox of the cgShape */
    public static final int VHG_HANDLEBAR = 1;

    /** Denotes a group of VisualHandles representing the vertices of the cgShape */
    public static final int VHG_VERTICES = 2;

    /**
     * Creates a cgVisualHandleGroup for displaying and editing the given
     * cgShape.
     * 
     * @param shape the shape
     * @param type VHG_HANDLEBAR or VHG_VERTICES
     * @param palette the attribute palette
     * @return the handle group
     */
    public cgVisualHandleGroup getHandleGroup(cgShape shape, int type,
            cgManipulatorAttributePalette palette);

}

package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

/**
 * Geometry operations on a shape. A shape returns its editor from
 * queryInterface(cgGeometryEditor.class).
 */
public interface cgGeometryEditor {

    /**
     * Runs the named operation on the shape. The names are the bundle strings of rotate, scale,
     * translate, fit to box, insert vertex and remove vertex, compared case-insensitively.
     * Unsupported names or data of the wrong type throw IllegalArgumentException.
     */
    public void invokeOp(String opName, cgShape shape, cgGeometryEditOpData opData);
}

/*
 * Declares an ellipse that adds nothing to the rectangle node, so its only own setter is
 * setRectangle.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgEllipseShapeNode extends cgRectangleShapeNode {
}

/*
 * Declares a rectangle shape set by position, width and height; the arc, ellipse and both legend
 * nodes build on it.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgRectangleShapeNode extends cgShapeNode {

	public void setRectangle(double x, double y, double width, double height);

}

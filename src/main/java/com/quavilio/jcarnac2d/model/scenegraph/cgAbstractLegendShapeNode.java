/*
 * Declares a legend shape placed by an anchor point with an int alignment code, and sized through
 * changeSize.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgAbstractLegendShapeNode extends cgShapeNode {

	public void setAnchorPoint(double x, double y, int alignment);

	public double getAnchorX();

	public double getAnchorY();

	public int getAlignment();

	public void changeSize(double width, double height);

	public double getWidth();

	public double getHeight();

}

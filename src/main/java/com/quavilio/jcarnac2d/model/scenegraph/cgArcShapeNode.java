/*
 * Declares an arc built on the rectangle node, with bounds, start angle, angular extent and an
 * ArcType, settable together through setArc or one at a time.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgArcShapeNode extends cgRectangleShapeNode {

	public enum ArcType {OPEN, CHORD, PIE};

	public void setArc( double x, double y, double width, double height, double startAngle, double arcExtent, ArcType arcType);
	
	public void setArcDimensions(double x, double y, double width, double height);

	public void setAngleStart(double angle);

	public void setAngleExtent(double angle);

	public void setArcType(ArcType arcType);

}

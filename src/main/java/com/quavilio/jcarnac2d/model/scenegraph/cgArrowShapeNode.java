/*
 * Declares an arrow from a start point to an end point, with integer head length, width and inset,
 * an ArrowType choosing which ends carry a head, and an ArrowStyle.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgArrowShapeNode extends cgShapeNode {

	public enum ArrowType {
		NO_ARROWHEAD, DOUBLE_ARROWHEAD, END_ARROWHEAD, START_ARROWHEAD
	}

	public enum ArrowStyle {
		FILLED, STICK, HOLLOW
	}

	/**
	 * Takes together the parameters that the three narrower setters below take separately.
	 */
	public void setArrow(double fromX, double fromY, double toX, double toY,
			int arrowLength, int arrowWidth, int arrowInset,
			ArrowType arrowType, ArrowStyle arrowStyle);

	public void setArrowBaseLine(double fromX, double fromY, double toX,
			double toY);

	public void setArrowDimensions(int arrowLength, int arrowWidth, int arrowInset);

	public void setArrowType(ArrowType arrowType);

	public void setArrowStyle(ArrowStyle arrowStyle);

}

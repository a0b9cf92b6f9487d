/*
 * Declares a shape positioned by an anchor point and one of nine AnchorAlignment values, with
 * separate flags for whether its origin and its size are in device space.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgAnchoredShapeNode extends cgShapeNode {

	public enum AnchorAlignment {
		   ANC_LEFTTOP, ANC_LEFTBOTTOM, ANC_RIGHTTOP, ANC_RIGHTBOTTOM, 
		   ANC_CENTER, ANC_LEFTCENTER, ANC_BOTTOMCENTER,
		   ANC_RIGHTCENTER, ANC_TOPCENTER
	}

	public void setAnchorPoint(double x, double y);

	public void setAlignment(AnchorAlignment alignment);

	public void setSize(double width, double height);

	public void setOrgInDeviceSpace(boolean b);

	public void setSizeInDeviceSpace(boolean b);

	public void rotate(double angle);

}

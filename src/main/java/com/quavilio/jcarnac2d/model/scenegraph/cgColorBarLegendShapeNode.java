/*
 * Declares a color bar legend based on a rectangle node and fed by a cgColorBarModel, with an
 * orientation of TOP, BOTTOM, LEFT or RIGHT. The title, the texts and the outline each have their
 * own cgAttribute, with a getter and a setter for each. Title and texts also carry their own
 * visibility flags.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgColorBarModel;

public interface cgColorBarLegendShapeNode extends cgRectangleShapeNode {
	
	public static enum LegendOrientation {
		TOP, BOTTOM, LEFT, RIGHT
	}

	public void setTitle(String title);

	public cgAttribute getTitleAttribute();

	public void setTitleAttribute(cgAttribute titleAttribute);

	public void setColorBarModel(cgColorBarModel colorBarModel);

	public cgAttribute getTextAttribute();

	public void setTextAttribute(cgAttribute textAttribute);

	public void setLegendOrientation(LegendOrientation legendOrientation);

	public boolean isTitleVisible();

	public void setTitleVisible(boolean visible);

	public boolean isTextsVisible();

	public void setTextsVisible(boolean visible);

	public cgAttribute getOutlineAttribute();

	public void setOutlineAttribute(cgAttribute outlineAttribute);

}

/*
 * Declares a text legend based on a rectangle node, holding an array of texts with their own
 * cgAttribute and a switchable 3D shading with an int factor.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

public interface cgTextLegendShapeNode extends cgRectangleShapeNode {

	public void setTexts(String[] texts);

	public void setTextsAttribute(cgAttribute attribute);

	public cgAttribute getTextsAttribute();

	public void enable3DShading(boolean enable);

	public void set3DShadingFactor(int shadingFactor);

}

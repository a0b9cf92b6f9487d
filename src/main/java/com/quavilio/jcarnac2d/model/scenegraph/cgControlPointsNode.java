/*
 * Declares a node that draws control points, with its own attribute, a width and height, and a
 * symbol pattern.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

public interface cgControlPointsNode extends cgNode {
	
	public void setAttribute(cgAttribute attribute);

	public cgAttribute getAttribute();

	public void setSize(double width, double height);

	public void setSymbolPattern(cgSymbolPattern controlPointPattern);
}

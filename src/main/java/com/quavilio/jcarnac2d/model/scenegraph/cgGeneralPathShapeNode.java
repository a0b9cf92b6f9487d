/*
 * Declares a shape node whose geometry is replaced through setPath with any java.awt.Shape.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import java.awt.Shape;

public interface cgGeneralPathShapeNode extends cgShapeNode {
	
	public void setPath(Shape path);
}

/*
 * Declares a set of control points that reports the shape node it belongs to.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgControlPoints {
	
	public cgShapeNode getControlledShapeNode();
}

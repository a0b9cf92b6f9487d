/*
 * Declares a drawable node with a cgAttribute, rotation by an angle, and an array of
 * cgControlPoints that can be read and replaced as a whole.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

public interface cgShapeNode extends cgNode {

	public void setAttribute(cgAttribute attribute);

	public cgAttribute getAttribute();

	public void rotate(double theta);

	public cgControlPoints[] getControlPoints();

	public void setControlPoints(cgControlPoints controlPoints[]);
}

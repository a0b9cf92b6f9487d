/*
 * Declares a shape held as a list of points and edited in runs: set, insert or remove noPoints
 * points starting at pointIndex, with x and y as parallel arrays.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgPointSetShapeNode extends cgShapeNode {

	public void setCoordinates(int pointIndex, double[] x, double[] y, int noPoints);
	
	public void insertCoordinates(int pointIndex, double[] x, double[] y, int noPoints);
	
	public void removeCoordinates(int pointIndex, int noPoints);
}

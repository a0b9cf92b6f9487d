/*
 * Declares a node that draws one symbol pattern at many points, with a single size, alignment and
 * pair of device-space flags for the whole node. Its coordinates are edited by setting, inserting
 * or removing runs of points given by a pointIndex and a count.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgMultiSymbolShapeNode extends cgShapeNode {

	public void setSize(double width, double height);

	public double getWidth();
	
	public double getHeight();

	public void setSymbolPattern(cgSymbolPattern pattern);

	public cgSymbolPattern getSymbolPattern();

	public void setAlignment(cgAnchoredShapeNode.AnchorAlignment anchorAlignment);

	public cgAnchoredShapeNode.AnchorAlignment getAlignment();

	public void setOrgInDeviceSpace(boolean orgInDeviceSpace);

	public boolean isOrgInDeviceSpace();

	public void setSizeInDeviceSpace(boolean sizeInDeviceSpace);

	public boolean isSizeInDeviceSpace();

	/**
	 * These three coordinate calls match those of cgPointSetShapeNode, though this interface does
	 * not extend it.
	 */
	public void setCoordinates(int pointIndex, double[] x, double[] y, int noPoints);

	public void insertCoordinates(int pointIndex, double[] x, double[] y, int noPoints);

	public void removeCoordinates(int pointIndex, int noPoints);

}

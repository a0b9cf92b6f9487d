package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgRect;

/**
 * Top-level renderable container. Its bounding box is kept without transformation. setBoundingBox
 * replaces the stored box directly, whether or not automatic calculation is on.
 */
public interface cgModel extends cgRenderableContainer { 

	/**
	 * Returns the bounding box of the model without a transformation.
	 */
	public cgRect getBoundingBox(); // no transformation!

	/**
	 * Sets the bounding box for the model. This method should be used with care.
	 */
	public void setBoundingBox( cgRect bbox);

	/**
	 * Enable/Disable the automatic calculation of the bounding box of the
	 * model.
	 */
	public void setBoundingBoxCalculation( boolean enable);

	/**
	 * returns true,if the automatic calculation of the bounding box of the
	 * model is turned on
	 */
	public boolean isBoundingBoxCalculationEnabled();

	/**
	 * Two-argument form. The three-argument form adds the selection flag.
	 */
	public void render(cgModelRenderer renderer, cgRect rect);

	/**
	 * render the model
	 */
	public void render(cgModelRenderer renderer, cgRect rect, boolean selected);

}

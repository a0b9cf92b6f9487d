package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgRect;

/**
 * A renderable container with its own bounding box, visibility and selectability flags.
 * getBoundingBox can return null until a box has been calculated or set, so callers must check for
 * it. The box is kept without transformation.
 */
public interface cgLayer extends cgRenderableContainer {

	/**
	 * returns the bounding box of the layer, or null if the bounding box has
	 * not been calculated
	 */
	public cgRect getBoundingBox(); // no transformation!

	/**
	 * set the bounding box for the layer;
	 */
	public void setBoundingBox(cgRect bbox);

	/**
	 * return the visibiliity status of the layer
	 */
	public boolean isVisible();

	/**
	 * sets the visibility status of the layer
	 */
	public void setVisible(boolean visible);

	/**
	 * sets the selectability status of the layer
	 */
	public void setSelectable(boolean selectable);

	/**
	 * returns the selectability status of the layer
	 */
	public boolean isSelectable();

	/**
	 * returns the total number of shapes a layer contains
	 */
	public int getTotalShapes();

	/**
	 * Renders the layer onto the given graphics object.
	 */
	public void render(cgModelRenderer renderer, cgRect rect );

	/**
	 * Renders the layer onto the given graphics object. If the boolean
	 * 'selected' is set to true, the layer is renderd as if it were highlighted
	 * as selected.
	 */
	public void render(cgModelRenderer renderer, cgRect rect, boolean selected );	

}

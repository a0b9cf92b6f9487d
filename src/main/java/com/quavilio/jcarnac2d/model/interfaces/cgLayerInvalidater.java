package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.event.cgLayerEventListener;
import com.quavilio.jcarnac2d.util.cgRect;

/**
 * Marks the whole layer, a rectangle, or the area of one shape for redraw, and manages the
 * listeners that are told about it.
 */
public interface cgLayerInvalidater {

	/**
	 * Adds a layer event listener to a layer
	 */
	public void addLayerEventListener(cgLayerEventListener listener);

	/**
	 * Removes a layer event listener from a layer
	 */
	public void removeLayerEventListener(cgLayerEventListener listener);

	/**
	 * Invalidates the whole layer.
	 */
	public void invalidateLayer();

	/**
	 * Invalidates the layer for the given shape
	 */
	public void invalidateLayer(cgShape shape);

	/**
	 * Invalidates the layer within the given bounding box
	 */
	public void invalidateLayer(cgRect bbox);
}

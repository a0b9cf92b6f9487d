package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgRect;

/**
 * Decides during rendering which layers and shapes are drawn. Both methods return true when the
 * element is to be drawn.
 */
public interface cgViewFilter {

	/**
	 * Returns true, if the shape is to be drawn within the clip box.
	 */
	public boolean filter(cgModelRenderer renderer, cgShape shape, cgRect clipBbox);

	/**
	 * Returns true, if the layer is to be drawn within the clip box.
	 */
	public boolean filter(cgModelRenderer renderer, cgLayer layer, cgRect clipBbox);
}

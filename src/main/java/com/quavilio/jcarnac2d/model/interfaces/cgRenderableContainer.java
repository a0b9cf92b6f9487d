package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgRect;

/**
 * Shared render entry for layers and models. A true flag draws the container highlighted as
 * selected.
 */
public interface cgRenderableContainer {

	/**
	 * Renders the container with the given cgModelRenderer onto the clipping. The
	 * container is rendered as if it were hightlighted as selected if the boolean
	 * is true.
	 */
	public void render(cgModelRenderer renderer, cgRect clip, boolean selected);
}

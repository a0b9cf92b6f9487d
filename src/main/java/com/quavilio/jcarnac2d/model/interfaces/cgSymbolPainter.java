/*
 * Strategy for drawing a shape's symbol: draw receives the renderer, the local-to-output
 * transformation and the shape, and paints through that renderer.
 */
package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * Draws a symbol into the local box 0..width by 0..height of a shape, mapped to the output by the
 * given transformation. Implementations need a public no-argument constructor.
 */
public interface cgSymbolPainter {

	public void draw(cgShapeRenderer renderer, cgTransformation tr, cgShape shape);
}

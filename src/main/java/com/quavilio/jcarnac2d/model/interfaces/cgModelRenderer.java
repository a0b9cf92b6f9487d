package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws shapes and layers onto the Graphics2D passed to setGraphics, through the current
 * transformation and view filter. Clipping is set and returned in int units as a Rectangle, while
 * render takes a cgRect clip. reset brings the renderer back to its starting state.
 */
public interface cgModelRenderer {

	/**
	 * Renders a cgShape with the given cliping.
	 * 
	 * @param clip
	 *            the cliping rectangle (cgRect)
	 * 
	 * @see cgShapeRenderer
	 */
	public void render(cgShape shape, cgRect clip);

	/**
	 * Renders a cgLayer with the given clipping.
	 * 
	 * @param clip
	 *            the clipping rectangle (cgRect)
	 * 
	 * @see cgLayer
	 */
	public void render(cgLayer layer, cgRect clip);

	/**
	 * Get the current clipping bounds.
	 */
	public Rectangle getClipping();

	/**
	 * Limits the drawable area.
	 * 
	 * @param x
	 *            start x
	 * @param y
	 *            start y
	 * @param width
	 *            width
	 * @param height
	 *            height
	 */
	public void setClipping(int x, int y, int width, int height);

	/**
	 * Returns the transformation.
	 */
	public cgTransformation getTransformation();

	/**
	 * Sets the transformation.
	 */
	public void setTransformation(cgTransformation tr);

	/**
	 * Sets the view filter.
	 */
	public void setViewFilter(cgViewFilter vf);

	/**
	 * Returns the view filter used
	 */
	public cgViewFilter getViewFilter();

	/**
	 * Resets the renderer.
	 */
	public void reset();

	/**
	 * sets the graphics to draw on
	 */
	public void setGraphics(Graphics2D g2d);
}

package com.quavilio.jcarnac2d.view;

/**
 * The Interface cgDecoration.
 */
public interface cgDecoration {
	/**
	 * Gets the decoration height.
	 * 
	 * @param w
	 *            the w
	 * @return the decoration height
	 */
	public double getDecorationHeight(double w);

	/**
	 * Render.
	 * 
	 * @param context
	 *            the context
	 */
	public void render(cgDecorationRenderContext context);
}

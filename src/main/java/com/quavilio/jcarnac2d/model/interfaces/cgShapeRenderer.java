package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Drawing surface that shapes use to render themselves. setAttribute transforms the attribute with
 * this renderer's transformation and keeps it until reset. drawImage, drawText and drawTextOutLine
 * each take their own transformation in addition to the position.
 */
public interface cgShapeRenderer {
	/**
	 * Current clip bounds as an int Rectangle.
	 */
	public Rectangle getClipping();

	/**
	 * Sets the clip bounds. This is identical to calling: setClipping(new
	 * Rectangle(x, y, width, height));
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * 
	 * @see Rectangle
	 */
	public void setClipping(int x, int y, int width, int height);

	/**
	 * Sets the clip area.
	 * 
	 * @param clip
	 * 
	 * @see Shape
	 */
	public void setClipping(Shape clip);

	/**
	 * The Graphics2D that this renderer draws on.
	 */
	public Graphics2D getGraphics();

	/**
	 * Transforms the attribute by using the transformation. It will be stored
	 * in the the attribute of the renderer. It is set to default during the
	 * reset() action.
	 */
	public void setAttribute(cgAttribute attr);

	/**
	 * Returns the transformation that is used by the cgShapeRenderer.
	 */
	public cgTransformation getTransformation();

	/**
	 * Draws the shape with the given settings.
	 * 
	 * @param shape
	 */
	public void draw(Shape shape);

	/**
	 * Fills the shape with the given settings.
	 * 
	 * @param shape
	 */
	public void fill(Shape shape);

	/**
	 * Draws the image with the desired width and height.
	 * 
	 * @param x
	 * @param y
	 * @param tr
	 * @param image
	 */
	public void drawImage(double x, double y, cgTransformation tr, Image image);

	/**
	 * draws the text with the given text attributes.
	 * 
	 * @param x
	 * @param y
	 * @param tr
	 * @param text
	 */
	public void drawText(double x, double y, cgTransformation tr, String text);

	/**
	 * draws the text with the given text attributes as an outline.
	 * 
	 * @param x
	 * @param y
	 * @param tr
	 * @param text
	 */
	public void drawTextOutLine(double x, double y, cgTransformation tr,
			String text);

	/**
	 * Renders a cgShape onto the graphics object. It is set to non selected.
	 * 
	 * @param shape
	 * @param clipBbox
	 * 
	 * @see cgShape
	 * @see cgShapeRenderer
	 */
	public void render(cgShape shape, cgRect clipBbox);

	/**
	 * returns true,if the renderer has been set to export documents (postscript
	 * or pdf) to an output stream.
	 */
	public boolean isExport();
}

package com.quavilio.jcarnac2d.view;

import java.awt.Graphics2D;

/**
 * The Class cgDecorationRenderContext.
 */
public class cgDecorationRenderContext {
	private Graphics2D g;
	private double width;
	private double height;
	private int pageNum;
	private int numPages;

	/**
	 * Instantiates a new c g decoration render context.
	 * 
	 * @param g
	 *            the g
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @param page
	 *            the page
	 * @param numP
	 *            the num p
	 */
	public cgDecorationRenderContext(Graphics2D g, double w, double h, int page, int numP) {
		// Page number and page count must be zero or more and g must be non-null. The page number
		// is not checked against the page count.
		if (page < 0) {
			throw new IllegalArgumentException("Page number cannot be negative");
		}
		if (numP < 0) {
			throw new IllegalArgumentException("Number of pages cannot be negative");
		}
		if (g == null) {
			throw new IllegalArgumentException("Graphics cannot be null");
		}
		if (width < 0) {
			throw new IllegalArgumentException("Width cannot be negative");
		}
		if (height < 0) {
			throw new IllegalArgumentException("Height cannot be negative");
		}
		this.g = g;
		this.width = w;
		this.height = h;
		this.pageNum = page;
		this.numPages = numP;
	}

	/**
	 * Gets the graphics.
	 * 
	 * @return the graphics
	 */
	public Graphics2D getGraphics() {
		return g;
	}

	/**
	 * Gets the width.
	 * 
	 * @return the width
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * Gets the height.
	 * 
	 * @return the height
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * Gets the page number.
	 * 
	 * @return the page number
	 */
	public int getPageNumber() {
		return pageNum;
	}

	/**
	 * Gets the total number pages.
	 * 
	 * @return the total number pages
	 */
	public int getTotalNumberPages() {
		return numPages;
	}
}

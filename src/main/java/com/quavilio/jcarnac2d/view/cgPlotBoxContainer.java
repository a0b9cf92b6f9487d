/*
 * Stacks child plots along one axis with a fixed BoxLayout and combines their sizes: along the
 * stacking axis the children's sizes add up, and across it the largest one wins. Printing and the
 * two export paths walk the children in the order they were added. setExportBounds splits the
 * given rectangle among the children in proportion to their natural export sizes. Children are
 * cast to cgPlot, which the parent container enforces when they are added.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.IOException;

import javax.swing.BoxLayout;

public class cgPlotBoxContainer extends cgPlotContainer
{
    /**
     * Stacks components horizontally on X axis.
     */
	public static final int X_AXIS = 0;

    /**
     * Stacks components vertically on Y axis.
     */
	public static final int Y_AXIS = 1;
	
	
	/**
	 * True only when constructed with Y_AXIS; any other orient value stacks the children
	 * horizontally.
	 */
	private boolean _vertical;

	/**
	 * Plot_Box_Container constructor
	 * @param orient    Components axis alignment (cgPlotBoxContainer.X_AXIS or cgPlotBoxContainer.Y_AXIS)
	 */
    public cgPlotBoxContainer(int orient)
    {
        super();
		_vertical = (orient == Y_AXIS);

		if(_vertical) {
        	// Calls the superclass setLayout because this class's own setLayout ignores every
        	// call, which keeps the box layout fixed.
        	super.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		} else {
        	super.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		}
    }

	/**
	 * For a vertical stack with children of 100x50 and 80x30, the result is 100 wide (the largest
	 * width) and 80 high (the sum of heights); with no children it is 0x0.
	 */
	public Dimension getLimits()
	{
		int cNum = getComponentCount();
		int w = 0;
		int h = 0;

		if(cNum > 0) {
			for(int i = 0; i < cNum; i++) {
				Dimension l = ((cgPlot)getComponent(i)).getLimits();
				if(_vertical) {
					if(l.width > w) { w = l.width; }
					h += l.height;
				} else {
					if(l.height > h) { h = l.height; }
					w += l.width;
				}
			}
		}
		
		return new Dimension(w, h);
	}

    // Method override
    public void setLayout(LayoutManager lm)
    {
		// Do nothing here
	}


	/**
	 * Combines the children's visible amounts with the same max-across, sum-along rule as
	 * getLimits.
	 */
	public  Dimension getVisibleAmount()
	{
		int cNum = getComponentCount();
		int w = 0;
		int h = 0;

		if(cNum > 0) {
			for(int i = 0; i < cNum; i++) {
				Dimension l = ((cgPlot)getComponent(i)).getVisibleAmount();
				if(_vertical) {
					if(l.width > w) { w = l.width; }
					h += l.height;
				} else {
					if(l.height > h) { h = l.height; }
					w += l.width;
				}
			}
		}

		return new Dimension(w, h);
	}

	/**
	 * The scrollable extent is the combined limits of all children.
	 */
	public  Dimension getScrollableAmount()
	{
		return getLimits();
	}

	public void print(Graphics g, PageFormat pform, int index, cgPrinter prn)
	{
		Component[] list = getComponents();
		cgPlot plot = null;

		for(int i = 0; i < list.length; i++) {
			plot = (cgPlot)list[i];
			plot.print(g, pform, index, prn);
		}
	}

	public void exportContent(cgCGMEncoder encoder) throws IOException
	{
		Component[] list = getComponents();
		cgPlot plot = null;

		for(int i = 0; i < list.length; i++) {
			plot = (cgPlot)list[i];
			plot.exportContent(encoder);
		}
	}

	/**
	 * Each child gets the full extent across the axis and a slice along it, laid end to end from
	 * the container's origin.
	 */
	public void setExportBounds(Rectangle eBounds)
	{
		Rectangle ownBounds = null;
		Rectangle plotBounds = null;

		if (eBounds != null)
			ownBounds = eBounds;
		else
			ownBounds = new Rectangle(getExportSize());

		super.setExportBounds(ownBounds);

		Component[] list = getComponents();
		cgPlot plot = null;

		int dx = 0;
		int dy = 0;

		// Ratio of the target size to the natural size; a null eBounds uses the natural size, so
		// both ratios are 1.
		double x_ratio = ownBounds.getWidth()/getExportSize().getWidth();
		double y_ratio = ownBounds.getHeight()/getExportSize().getHeight();

		for(int i = 0; i < list.length; i++) {
			plot = (cgPlot)list[i];
			Dimension ps = plot.getExportSize();
			if (_vertical) {
				// For a natural height of 200 split 120 and 80 into a target of 100, the ratio is
				// 0.5, giving heights of 60 and 40 at y offsets 0 and 60; rounding can leave the
				// total a pixel off the target.
				int height = (int)Math.round(ps.height*y_ratio);
				plotBounds = new Rectangle(ownBounds.x + dx, ownBounds.y + dy, ownBounds.width, height);
				dy += height;
			} else {
				int width = (int)Math.round(ps.width*x_ratio);
				plotBounds = new Rectangle(ownBounds.x + dx, ownBounds.y + dy, width, ownBounds.height);
				dx += width;
			}
			plot.setExportBounds(plotBounds);
		}
	}
		
	/**
	 * Natural size of the stack, with children's export sizes summed along the axis and the
	 * largest taken across it.
	 */
	public Dimension getExportSize()
	{
		int cNum = getComponentCount();
		int w = 0;
		int h = 0;

		if(cNum > 0) {
			for(int i = 0; i < cNum; i++) {
				Dimension l = ((cgPlot)getComponent(i)).getExportSize();
				if(_vertical) {
					if(l.width > w) { w = l.width; }
					h += l.height;
				} else {
					if(l.height > h) { h = l.height; }
					w += l.width;
				}
			}
		}
		
		return new Dimension(w, h);
	}
	
	public void exportContentToBI(BufferedImage bi)
	{
		Component[] list = getComponents();
		cgPlot plot = null;

		for(int i = 0; i < list.length; i++) {
			plot = (cgPlot)list[i];
			plot.exportContentToBI(bi);
		}
	}

	
}

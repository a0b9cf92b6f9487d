/*
 * Serves as the abstract base for a plot that holds other plots. It accepts only cgPlot children
 * and registers itself as a change listener on each one, so any child change, like its own resize
 * or setBounds, is passed on to its own listeners. View position updates and scroll events go to
 * every child, and scaling goes only to children that implement cgScaleableComponent. Limits and
 * view position are read from the first child. Subclasses supply the size, printing and export
 * logic.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

public abstract class cgPlotContainer extends cgPlot
{
    /**
     * Only the first child's limits count; an empty container reports 0x0.
     */
    public Dimension getLimits()
    {
	 	if(getComponentCount() > 0) {
			return ((cgPlot)getComponent(0)).getLimits();		   		
    	}

		return new Dimension(0,0);
    }


    /**
     * Adds cgPlot-based component to this container, to receive state changes of particular components.
     * @param comp		Component to add
     * @param constraints	Layout constraints, passed on to the superclass.
     * @param index		Insert position, passed on to the superclass.
     */
    protected void addImpl (Component comp, Object constraints, int index) 
    {
    	// The listener is registered before the child is added; anything that is not a cgPlot
    	// throws IllegalArgumentException and is not added.
    	if(comp instanceof cgPlot) {
    		((cgPlot)comp).addChangeListener(this);
        	super.addImpl(comp, constraints, index);
        } else {
            throw new IllegalArgumentException("cannot add to cgPlotContainer:: container can accept only cgPlot-based objects");		
        }
    }


	/**
	 * A change in any child is passed upward by re-notifying this container's own listeners.
	 */
	public void stateChanged(ChangeEvent e)
	{
		componentResized(null);
	}

	public void setBounds(int x,int y,int w,int h)
	{
		super.setBounds(x,y,w,h);
		// Notifies only after the superclass has applied the new bounds, so listeners see the
		// updated size.
		componentResized(null);
	}

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
	 	// Forwards each scroll event to every child so they all scroll together.
	 	for(int i = 0; i < getComponentCount(); i++) {
			((cgPlot)getComponent(i)).adjustmentValueChanged(e);
		}
	}

	public void componentResized(ComponentEvent e)
	{
		notifyChangeListeners(null);
	}

	public void scaleTo(int x, int y, double xScale, double yScale, boolean addviewpos)
	{
	 	for(int i = 0; i < getComponentCount(); i++) {
			// Every child is cast to JComponent first, and children that are not
			// cgScaleableComponent are skipped.
			JComponent comp = ((JComponent)getComponent(i));
			if(comp instanceof cgScaleableComponent)
				((cgScaleableComponent)comp).scaleTo(x,y,xScale, yScale, addviewpos);
		}
		

	}

	public void scaleTo(double x, double y, double xScale, double yScale)
	{
	 	for(int i = 0; i < getComponentCount(); i++) {
			JComponent comp = ((JComponent)getComponent(i));
			if(comp instanceof cgScaleableComponent)
				((cgScaleableComponent)comp).scaleTo(x,y,xScale, yScale);
		}
	}

	public void setViewPosition(int x, int y)
	{
		for(int i = 0; i < getComponentCount(); i++) {
			((cgPlot)getComponent(i)).setViewPosition(x, y);
		}
	}

	public void setViewPositionWithoutRepaint(int x, int y)
	{
		for(int i = 0; i < getComponentCount(); i++) {
			((cgPlot)getComponent(i)).setViewPositionWithoutRepaint(x, y);
		}
	}

	public Point getViewPosition()
	{
		// Returns the first child's view position, or 0,0 when there are no children.
		if(getComponentCount() > 0) {
			return ((cgPlot)getComponent(0)).getViewPosition();
		}

		return new Point(0,0);
	}
	
	public abstract Dimension getVisibleAmount();

	public abstract Dimension getScrollableAmount();
	
	public abstract void print(Graphics g, PageFormat pform, int index, cgPrinter prn);

    public abstract void exportContent(cgCGMEncoder encoder) throws IOException;

    public void setExportBounds(Rectangle eBounds)
    {
        super.setExportBounds(eBounds);
    }

	public abstract Dimension getExportSize();
	
	public abstract void exportContentToBI(BufferedImage bi);


	
}

/*
 * Lays out a container's visible children one after another along one axis at their preferred
 * length. It shrinks them proportionally when they overflow and splits any leftover length equally
 * among children whose preferred length on that axis is zero. A first pass measures the content,
 * and a second assigns bounds in component order, each child at cross position 0 with its cross
 * size capped to the container's.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;

public final class cgBoxRemainderLayout extends BoxLayout 
{

	private static final long serialVersionUID = 1L;

	private int _axis;
	private boolean _vertical;
	
	public cgBoxRemainderLayout(Container target, int axis) 
	{
		super(target,axis);
		_axis = axis;
		// Any axis other than Y_AXIS is laid out horizontally.
		_vertical = (_axis == BoxLayout.Y_AXIS);
	}

	@Override
	public void layoutContainer(Container target)
	{

		if(target == null)
			return;

		Dimension contentSize = new Dimension(0,0);

		
		Dimension layoutArea = target.getSize();
	
		int nChildren = target.getComponentCount();
		
		// For an empty container or a zero-size area nothing is laid out, and existing bounds stay
		// as they are.
		if( (nChildren == 0)||(layoutArea.getWidth()==0)||(layoutArea.getHeight()==0) ) 
			return;

		boolean fitBounds = false;
		
		int controlCount = calculateContentSize(target,contentSize);

		// Divisor for the fixed-length children. It is never below 1, so they are shrunk on
		// overflow but never stretched; e.g. preferred heights 600 and 300 in a 600 high area give
		// 1.5, making them 400 and 200.
		double shrink = Math.max( 
					(_vertical) ?
						(contentSize.height/layoutArea.getHeight()) :
						(contentSize.width/layoutArea.getWidth())
						, 1); 
		
		// Length left after the fixed children; it is negative when they overflow.
		double size1 = (_vertical) ?
					(layoutArea.getHeight() - contentSize.getHeight()) :
					(layoutArea.getWidth() - contentSize.getWidth());
		
		
		
		if(fitBounds) {
			shrink = 1;
			size1 = 0;
		}
		
		
		// Equal share per zero-length child: in an area of 600 with fixed children of 100 and 200,
		// two zero-length children get 150 each.
		if(controlCount > 0)
			size1 /= controlCount;
		
		
		// Cross-axis size that each child fills or is capped to.
		double size2 = (_vertical) ? layoutArea.getWidth() : layoutArea.getHeight();
			
		setChildrenBounds(target,shrink,size1,size2);
	}
	
	
	/**
	 * Fills contentSize with the summed axis length and largest cross size of the visible
	 * fixed-length children, and returns how many visible children have zero length on the axis.
	 */
	private int calculateContentSize(Container target, Dimension contentSize ) 
	{

		int controlCount = 0;
		
		int nChildren = target.getComponentCount();
		
		for(int i=0;i<nChildren;i++)
		{
			Component child = target.getComponent(i);

			if(!child.isVisible())
				continue;
		
			Dimension childPrefSize = child.getPreferredSize(); 

			// Only children with a zero preferred length along the axis are counted as controls. The
			// rest add their length along the axis and widen the cross size to their maximum.
			if(((_vertical) ? childPrefSize.getHeight() : childPrefSize.getWidth()) == 0)
				controlCount++;
			else
			if( _vertical ) {
				addVContent(childPrefSize, contentSize);
			}
			else {
				addHContent(childPrefSize, contentSize);
			}
		}
		
		return controlCount; 
	}
	
	
	private void addVContent(Dimension controlSize, Dimension contentSize) 
	{
		// A -1 preferred height adds nothing here; setChildrenBounds gives such a child empty
		// bounds.
		if(controlSize.height == -1)
			return;

		contentSize.height += controlSize.height;
		if(controlSize.width > contentSize.width)
			contentSize.width = controlSize.width;		
	}
	
	private void addHContent(Dimension controlSize, Dimension contentSize)
	{
		if(controlSize.width== -1)
			return;
		
		contentSize.width += controlSize.width;
		if(controlSize.height > contentSize.height )
			contentSize.height = controlSize.height;
	}

	private void setChildrenBounds(Container target, double shrink, double size1, double size2)
	{

		double pos1 = 0, pos2;

		int nChildren = target.getComponentCount();

		for(int i=0;i<nChildren;i++)
		{

			Component child = target.getComponent(i);
			
			Dimension childPrefSize = child.getPreferredSize();
			
			
			
			// Hidden children and children with a -1 preferred dimension get empty bounds and take
			// no space in the run.
			if(!child.isVisible() || (childPrefSize.width == -1) || (childPrefSize.height == -1) ) {
				child.setBounds(0,0,0,0);
				continue;
			}
			
			double dim1 = (_vertical) ? childPrefSize.height : childPrefSize.width;
			double dim2 = (!_vertical) ? childPrefSize.height : childPrefSize.width;
			
			// Positive preferred lengths are divided by shrink, and zero ones take the remainder
			// share; cross sizes are capped to the container, and a zero cross size means fill it.
			dim1 = (dim1 > 0) ? dim1/shrink : size1;
			dim2 = (dim2 > 0) ? Math.min(size2,dim2) : size2; 
		
			pos2 = 0;
			
			if(_vertical) {
				child.setBounds((int)pos2, (int)pos1,(int) dim2, (int)dim1);
			}
			else {
				child.setBounds((int)pos1, (int)pos2,(int) dim1,(int) dim2);
			}
			
			// Children abut with no gaps.
			pos1 += dim1;
		}
	}
	
	
}

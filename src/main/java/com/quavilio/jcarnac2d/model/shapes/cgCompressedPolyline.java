/*
 * Open compressed polyline that can mirror itself into a scene-graph node. getNode creates the
 * node lazily from the decoded points; each overridden mutator then updates the node and calls the
 * base class, and base-class insert and remove reach the node through the virtual setCoordinates.
 * render only strokes the rotated shape, with no fill.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgCompressedPolyPointShapeEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgPointSetShapeNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;

public class cgCompressedPolyline extends cgCompressedPointSet 
{
	
	private cgPointSetShapeNode _shapeNode;
	
	public cgCompressedPolyline()
	{
		super();
		// No points are set yet, so the box stays at its zero initial value.
		setClosed(false);
	}
	
	public cgCompressedPolyline(int npts, double[] xpts, double[] ypts)
	{				
		setClosed(false); // force to be false...  <---- polyline!
		setCoordinates(npts, xpts, ypts);
	}
	
	public cgNode getNode()
	{
		if (_shapeNode == null)
		{
			final cg2DNodeFactory factory = (cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);

			// The node is seeded with decoded coordinates, so it starts from the quantized values
			// rather than the ones originally given.
			_shapeNode = factory.createPolylineShapeNode(this.getXCoordinates(), this.getYCoordinates(), this.getSize(), false);
			_shapeNode.setVisible(this.isVisible());
			_shapeNode.setAttribute(this.getAttribute());	
		}
		
		return _shapeNode;
	}
	
	public Object clone()
	{
		cgCompressedPolyline myClone = (cgCompressedPolyline)super.clone();		
		// The clone creates its own node on its first getNode rather than mirroring into this one.
		myClone._shapeNode = null;
		return myClone;
	}
	
	public void render(cgShapeRenderer renderer, cgRect bbox)
	{
		if (!isVisible() || getAttribute() == null)
			return;

        renderer.setAttribute(this.getAttribute());

        final Shape ps = getRotatedShape();
        if (ps != null)
			renderer.draw(ps);
	}
	
	/**
	 * One shared editor for every polyline: queryInterface returns it for cgGeometryEditor and
	 * passes other types to the superclass.
	 */
	private static ClassTable _classTable = new ClassTable(1)
			.add(cgGeometryEditor.class, new cgCompressedPolyPointShapeEditor());

	public Object queryInterface(Class<?> param)
	{
		final Object o = _classTable.get(param);
		return (o != null) ? o : super.queryInterface(param);
	}
	
	public void applyTransformation(cgTransformation tr)
	{        
		final boolean isNotificationEnabled = this.isNotificationEnabled();
		
		// Notification stays off during the base transform and is then restored to its earlier
		// value; the node is then given the final decoded points and one invalidate follows.
		this.setNotification(false);
			super.applyTransformation(tr);
		this.setNotification(isNotificationEnabled);
		
		if (_shapeNode != null)
		{
			_shapeNode.setCoordinates(0, this.getXCoordinates(), this.getYCoordinates(), this.getSize());
		}
		
		invalidate(); 
	}

	public void setCoordinates(int npts, double[] xpts, double[] ypts)
	{
		if (_shapeNode != null)
		{
			// getSize is still the old count here, because the base call comes after this block.
			final int size = this.getSize();
			
			// The node is first resized to npts: extra zero-filled entries go after the last one,
			// surplus entries are removed from the front, and the full overwrite that follows
			// replaces every value.
			if (size < npts)
			{
				double[] coord = new double[npts - size];	
				_shapeNode.insertCoordinates(size, coord, coord, npts - size);
			}
			else if (size > npts)
			{
				_shapeNode.removeCoordinates(0, size - npts);	
			}
			
			_shapeNode.setCoordinates(0, xpts, ypts, npts);
			
		}
		
		super.setCoordinates(npts, xpts, ypts);
	}
		
	public boolean setPoint(final int index, final double x, final double y)
	{
		if (_shapeNode != null)
		{
			// The node receives the raw x and y before the base class quantizes them.
			_shapeNode.setCoordinates(index, new double[] {x}, new double[] {y}, 1);	
		}
		return super.setPoint(index, x, y);
	}

	/**
	 * rotate, setAttribute and setVisible each forward to the node first, then to the base class.
	 */
	public void rotate(float angle)
	{
		if (_shapeNode != null)
		{
			_shapeNode.rotate(angle);	
		}
		super.rotate(angle);
	}

	public void setAttribute(final cgAttribute attr)
	{   
		if (_shapeNode != null)
		{
			_shapeNode.setAttribute(attr);
		}
		super.setAttribute(attr);
	}
		
	public void setVisible(boolean visible)
	{
		if (_shapeNode != null)
		{
			_shapeNode.setVisible(visible);
		}
		
		super.setVisible(visible);
	}
}

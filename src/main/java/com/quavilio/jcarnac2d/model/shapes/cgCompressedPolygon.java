/*
 * Closed compressed polygon that can mirror itself into a scene-graph node. getNode builds the
 * node on first request from the decoded points, and after that each overridden mutator passes the
 * same change to the node before handing it to the base class. Base-class insert and remove reach
 * the node through the setCoordinates override, since the base calls it virtually. render fills
 * and then outlines the rotated shape built by cgCompressedPointSet.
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

public class cgCompressedPolygon extends cgCompressedPointSet
{
	
	private cgPointSetShapeNode _shapeNode;
	
	public cgCompressedPolygon()
	{
		// No points are set, so the box stays at its zero initial value.
		setClosed(true);
	}
	
	public cgCompressedPolygon(int npts, double[] xpts, double[] ypts)
	{
		setClosed(true); // force to be true...  <---- polygon!
		setCoordinates(npts, xpts, ypts);
	}

	/**
	 * Same as the other constructor, with the count given last.
	 */
	public cgCompressedPolygon(double[] xpts, double[] ypts, int npts)
	{
		setClosed(true); // force to be true...  <---- polygon!
		setCoordinates(npts, xpts, ypts);
	}

	public cgNode getNode()
	{
		if (_shapeNode == null)
		{
			// The factory comes from the rendering engine singleton; the node is seeded with
			// decoded coordinates, so it holds the quantized values rather than the originals.
			final cg2DNodeFactory factory = (cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);

			_shapeNode = factory.createPolygonShapeNode(this.getXCoordinates(), this.getYCoordinates(), this.getSize(), false);
			_shapeNode.setVisible(this.isVisible());
			_shapeNode.setAttribute(this.getAttribute());	
		}
		
		return _shapeNode;
	}
	
	public Object clone()
	{
		cgCompressedPolygon myClone = (cgCompressedPolygon)super.clone();
		// The clone builds its own node on its first getNode instead of sharing this shape's node.
		myClone._shapeNode = null;
		return myClone;
	}
	
	public void render(cgShapeRenderer renderer, cgRect bbox)
	{
		if (!isVisible() || getAttribute() == null)
			return;

        renderer.setAttribute(this.getAttribute());
         
        final Shape rs = getRotatedShape();

        if (rs != null)
        {
			// The outline is drawn after the fill, so it sits on top of it.
			renderer.fill(rs);
			renderer.draw(rs);
		}
	}
	
	/**
	 * Shared by all polygons: queryInterface hands out this single editor for cgGeometryEditor and
	 * defers any other type to the superclass.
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
		
		// Notification is off while the base transform makes its several changes and then restored
		// to its earlier value; the node then receives the final decoded points.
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
			// getSize still gives the old count, because super.setCoordinates runs after this
			// block.
			final int size = this.getSize();
			
			// The node is resized to npts first: growth appends zero-filled entries after the last
			// one, shrinking drops entries from the front, and the setCoordinates call then
			// overwrites them all; 3 stored and 5 new inserts two zeros at index 3.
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
			// The node gets the given x and y as they are, before the base class quantizes them.
			_shapeNode.setCoordinates(index, new double[] {x}, new double[] {y}, 1);	
		}
		return super.setPoint(index, x, y);
	}

	/**
	 * rotate, setAttribute and setVisible all update the node first and then the base class.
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

/*
 * Models an open polyline and mirrors coordinate, attribute, visibility and rotation changes onto
 * a scene-graph point-set node, which is created only when getNode is first called. Most mutators
 * update the node first, while the superclass still holds the old point count, and then delegate
 * to the superclass. Rendering draws only the outline of the rotated shape. Editor and
 * representative-factory interfaces are served from a static lookup table before falling back to
 * the superclass.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgPolyPointShapeEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgShapeRepresentativeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgPointSetShapeNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * cgPolyline is an open poly-line consisting of a
 * sequence of points (x, y) connected with line
 * segments
 */

public class cgPolyline extends cgPointSet
{
	/**
	 * Null until getNode runs, and every mutator checks it, so edits made before then change only
	 * the superclass data.
	 */
	private cgPointSetShapeNode _shapeNode;

	public cgPolyline()
	{
		setClosed(false);
	}

	public cgPolyline(int npts, double[] xpts, double[] ypts)
	{
		setCoordinates(npts, xpts, ypts);
		setClosed(false);
	}
	
	public cgNode getNode()
	{
		if (_shapeNode == null)
		{
			cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.
													getInstance().
													getNodeFactory(cg2DNodeFactory.class);
			_shapeNode = factory.
										createPolylineShapeNode(getXCoordinates(), 
																getYCoordinates(),
																getSize(),
																false);
			_shapeNode.setVisible(isVisible());
			_shapeNode.setAttribute(getAttribute());
		}

		return _shapeNode;
	}	
	
	
	public Object clone()
	{
		cgPolyline myClone = (cgPolyline) super.clone();
		// Clearing the node makes the copy create its own node rather than update the original's.
		myClone._shapeNode = null;
		return myClone;
	}

	/**
	 * Draws the outline only, never a fill, and skips invisible shapes and shapes without an
	 * attribute.
	 */
	public void render(cgShapeRenderer renderer, cgRect bbox)
	{
		if (!isVisible())
			return;

		cgAttribute attr = getAttribute();

		if (attr == null)
			return;

		renderer.setAttribute(attr);
		Shape rs = getRotatedShape();
		if (rs != null)
			renderer.draw(rs);
	}

	/**
	 * Same as render, except that the shape is built from the given angle and anchor.
	 */
	protected void render(cgShapeRenderer renderer, cgRect bbox,
							 double angle, Point2D anchor)
	{
		if (!isVisible())
			return;

		cgAttribute attr = getAttribute();

		if (attr == null)
			return;
 
		renderer.setAttribute(attr);
		Shape rs = getRotatedShape(angle, anchor);
		if (rs != null)
			renderer.draw(rs);
	}


	/**
	 * Shared by all polylines; each entry is a single instance, so queryInterface hands the same
	 * objects to every caller.
	 */
	private static cgAbstractShape.ClassTable _classTable = new cgAbstractShape.ClassTable(2)
		    .add(cgShapeRepresentativeFactory.class, new ShapeRepresentativeFactory())
		    .add(cgGeometryEditor.class, new cgPolyPointShapeEditor());

	
	public Object queryInterface(Class<?> interfaceType)
	{
		Object found = _classTable.get(interfaceType);
		if (found != null)
		    return found;

		return super.queryInterface(interfaceType);
	}
	
	@Override
	public void applyTransformation(cgTransformation tr) 
	{
		// The superclass step runs with notification off, and the previous flag is restored rather
		// than forced on. The node is then reloaded with every transformed point, and invalidate
		// is called.
		boolean isNotificationEnabled = isNotificationEnabled();
		setNotification(false);
		super.applyTransformation(tr);
		setNotification(isNotificationEnabled);
		if (_shapeNode != null)
		{
			_shapeNode.setCoordinates(0,
						getXCoordinates(), getYCoordinates(), getSize());
		}
		invalidate();
	}

	public void setCoordinates(int npts, double[] xpts, double[] ypts)
	{
		if (_shapeNode != null)
		{
			// getSize still reports the old count here because the superclass is updated last.
			// Growing from 3 to 5 points appends two zero placeholders, and shrinking from 5 to 3
			// removes the first two; in both cases the following call then overwrites all npts
			// points.
			int size = getSize();
			if (size < npts)
			{
				double[] coord = new double[npts - size];
				_shapeNode.insertCoordinates(size, coord, coord,npts - size);			
			}
			else if (size > npts)
			{
				_shapeNode.removeCoordinates(0, size - npts);			
			}
			_shapeNode.setCoordinates(0, xpts, ypts, npts);			
		}
		super.setCoordinates(npts, xpts, ypts);
	}

    public boolean setPoint(int index, double x, double y)
    {
		if (_shapeNode != null)
		{
			// Single-element arrays let a one-point edit reuse the node's bulk coordinate calls.
			_shapeNode.setCoordinates(index, new double[] {x}, 
							new double[] {y}, 1);			
		}
		return super.setPoint(index, x, y);
	}

	public boolean insert(int index, double x, double y)
	{
		if (_shapeNode != null)
		{
			_shapeNode.insertCoordinates(index, new double[] {x}, 
							new double[] {y}, 1);			
		}
		return super.insert(index, x, y);
	}

	public boolean insert(int index, int npts, double[] x, double[] y)
	{
		if (_shapeNode != null)
		{
			_shapeNode.insertCoordinates(index, x, y, npts);			
		}
		return super.insert(index, npts, x, y);
	}

	public boolean remove(int index, int npts)
	{
		if (_shapeNode != null)
		{
			_shapeNode.removeCoordinates(index, npts);			
		}
		return super.remove(index, npts);
	}

	public void rotate(float angle)
	{
		if (_shapeNode != null)
			_shapeNode.rotate(angle);
		super.rotate(angle);
	}

	public void setAttribute(cgAttribute attr)
	{
		if (_shapeNode != null)
			_shapeNode.setAttribute(attr);
		super.setAttribute(attr);
	}

	public void setVisible(boolean visible)
	{
		if (_shapeNode != null)
			_shapeNode.setVisible(visible);
		super.setVisible(visible);
	}

	private static class ShapeRepresentativeFactory implements cgShapeRepresentativeFactory
	{
		public cgShape getRepresentative(cgShape shape, cgRect rect)
		{
			cgRect r = rect;
			// Builds a four-point zigzag across the box, drawn with the given shape's attribute:
			// for x 0, width 30, y 0 and height 10, the points are (0,0), (10,10), (20,0) and
			// (30,10).
			double[] x = { r.x, r.x + r.width / 3.0, r.x + r.width * 2.0 / 3.0, r.x + r.width};
			double[] y = { r.y, r.y + r.height, r.y, r.y + r.height };
			cgPolyline pl = new cgPolyline(4, x, y);
			pl.setAttribute(shape.getAttribute());
			return pl;
		}
	}
}

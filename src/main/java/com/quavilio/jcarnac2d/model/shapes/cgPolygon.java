/*
 * Makes cgPointSet a closed, filled shape whose scene node is built on the first getNode call.
 * Every mutator passes the same change to the node before calling the cgPointSet version, so the
 * node and the arrays stay in step without the node being rebuilt. The nested
 * ShapeRepresentativeFactory and a cgPolyPointShapeEditor are reached through queryInterface.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgPolyPointShapeEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgShapeRepresentativeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgPointSetShapeNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

/**
 * cgPolygon is a closed, filled sequence of points (x, y) connected with line segments; the last
 * point joins back to the first. It is drawn by cgPointSet: filled, then outlined.
 */
public class cgPolygon extends cgPointSet
{
	/**
	 * The node mirrors the point data. Each mutator updates it before the superclass.
	 */
	private cgPointSetShapeNode _shapeNode;

	public cgPolygon()
	{
		setClosed(true);
	}

	public cgPolygon(int npts, double[] xpts, double[] ypts)
	{
		// Closed is already the cgPointSet default, so the order of these two calls does not
		// change the result.
		setCoordinates(npts, xpts, ypts);
		setClosed(true);
	}

	public cgNode getNode()
	{
		if (_shapeNode == null)
		{
			cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
			_shapeNode = factory.createPolygonShapeNode(getXCoordinates(), getYCoordinates(), getSize(), false);
			_shapeNode.setVisible(isVisible());
			_shapeNode.setAttribute(getAttribute());
		}
		return _shapeNode;
	}

	public Object clone()
	{
		cgPolygon myClone = (cgPolygon) super.clone();
		// The clone builds its own node.
		myClone._shapeNode = null;
		return myClone;
	}

	/**
	 * Both entries are single instances shared by every polygon; queryInterface checks them before
	 * the superclass.
	 */
	private static cgAbstractShape.ClassTable _classTable = new cgAbstractShape.ClassTable(2)
		    .add(cgShapeRepresentativeFactory.class, new ShapeRepresentativeFactory())
		    .add(cgGeometryEditor.class, new cgPolyPointShapeEditor());

	public Object queryInterface(Class<?> interfaceType)
	{
		Object found = _classTable.get(interfaceType);
		return found != null ? found : super.queryInterface(interfaceType);
	}

	public void applyTransformation(cgTransformation tr)
	{
		// The node receives all points once, with notification restored to its earlier state.
		boolean isNotificationEnabled = isNotificationEnabled();
		// Notification is off while the superclass moves and scales the points. It is then
		// restored to the value read before, so a caller that had it off keeps it off.
		setNotification(false);
		super.applyTransformation(tr);
		setNotification(isNotificationEnabled);
		if (_shapeNode != null)
			_shapeNode.setCoordinates(0, getXCoordinates(), getYCoordinates(), getSize());
		invalidate();
	}

	/**
	 * The node's count is matched to npts before it is overwritten, as in cgPolyline: this runs
	 * before super, while getSize still returns the old count.
	 */
	public void setCoordinates(int npts, double[] xpts, double[] ypts)
	{
		if (_shapeNode != null)
		{
			int size = getSize();
			// Example: a node of 3 points with npts 5 first gets 2 zero points at index 3; with
			// npts 2 it loses 3 points from the front. Either way all npts points are then
			// overwritten.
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

	public boolean setPoint(int index, double x, double y)
	{
		if (_shapeNode != null)
			_shapeNode.setCoordinates(index, new double[] {x}, new double[] {y}, 1);
		return super.setPoint(index, x, y);
	}

	public boolean insert(int index, double x, double y)
	{
		if (_shapeNode != null)
			_shapeNode.insertCoordinates(index, new double[] {x}, new double[] {y}, 1);
		return super.insert(index, x, y);
	}

	public boolean insert(int index, int npts, double[] x, double[] y)
	{
		if (_shapeNode != null)
			_shapeNode.insertCoordinates(index, x, y, npts);
		return super.insert(index, npts, x, y);
	}

	public boolean remove(int index, int npts)
	{
		if (_shapeNode != null)
			_shapeNode.removeCoordinates(index, npts);
		return super.remove(index, npts);
	}

	public void rotate(float angle)
	{
		// The node takes the angle before cgCommonShape stores it and invalidates.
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

	/**
	 * Stands in for a polygon with a rectangle of the given bounds that carries the shape's
	 * attribute.
	 */
	private static class ShapeRepresentativeFactory implements cgShapeRepresentativeFactory
	{
		public cgShape getRepresentative(cgShape shape, cgRect rect)
		{
			// The rectangle is built from rect and carries the shape's attribute, so it draws with
			// the polygon's look.
			cgRectangle r = new cgRectangle(rect);
			r.setAttribute(shape.getAttribute());
			return r;
		}
	}
}

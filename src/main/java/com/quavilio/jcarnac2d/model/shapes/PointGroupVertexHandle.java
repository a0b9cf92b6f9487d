/*
 * Connects one point of a point-group shape to the handle machinery. getPoint reads the stored
 * point at _index and rotates it forward for display; setPoint rotates a dragged position backward
 * and writes it through the owner's setPoint. Both directions go through rotate, so a point that
 * is read and written back unchanged is stored unchanged. The handle keeps no copy of the point
 * and asks the owner on every call.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgAbstractVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

/**
 * Vertex handle (64) of point index of a cgPointGroupShape. The point is shown where the shape's
 * rotation puts it; a dragged point is turned back before it is stored.
 */
class PointGroupVertexHandle extends cgAbstractVisualHandle
{
	private int _index;
	private cgPointGroupShape _owner;

	PointGroupVertexHandle(int index, cgPointGroupShape owner, cgVisualHandleGroup g)
	{
		_index = index;
		_owner = owner;
		setGroup(g);
	}

	public int getHandleBarEnum()
	{
		return 64;
	}

	public int getPolyIndex()
	{
		return _index;
	}

	public Point2D getPoint()
	{
		return rotate(new Point2D.Double(_owner.getXAt(_index), _owner.getYAt(_index)), 1);
	}

	/**
	 * The handle shapes stay hidden while the point changes.
	 */
	public void setPoint(Point2D pt)
	{
		setHandlesShapesVisible(false);
		pt = rotate(pt, -1);
		_owner.setPoint(_index, pt.getX(), pt.getY());
		setHandlesShapesVisible(true);
	}

	/**
	 * Turns pt by sign times the owner's angle about its rotation centre.
	 */
	private Point2D rotate(Point2D pt, int sign)
	{
		// No rotation is done when the owner cannot rotate or its angle is 0; in that case pt
		// itself is returned, not a copy.
		if (!(_owner instanceof cgRotatedShape) || ((cgRotatedShape)_owner).getRotationAngle() == 0)
			return pt;
		final cgRotatedShape r = (cgRotatedShape)_owner;
		final cgTransformation tr = new cgTransformation();
		final Point2D c = r.getRotationCenter(tr);
		tr.rotate(sign * r.getRotationAngle(), c.getX(), c.getY());
		return tr.transform(pt, null);
	}
}

/*
 * Models a polyline or polygon as parallel x and y arrays plus a count, with the rotation kept as
 * an angle about the centre of the unrotated box. Each edit runs inside a sequence of hide,
 * invalidate, change, show, invalidate. insert and remove build whole new arrays and pass them to
 * setCoordinates. Drawing, the outline and the bounding box all start from the unrotated box of
 * the points and then turn it. applyTransformation splits a transformation into three parts: a
 * move of the box centre, a scale along the shape's own axes and an added rotation.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgAbstractVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.PolyShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Arrays;

/**
 * A sequence of points joined by straight lines, stored at double precision. The rotation is kept
 * as an angle about the centre of the unrotated box, not applied to the points. Everything but the
 * storage goes through getSize, getXAt, getYAt and the coordinate arrays, so cgCompressedPointSet
 * and cgJoinedPointSet keep their own storage under the same type. A closed set is filled.
 */
public abstract class cgPointSet extends cgCommonShape implements cgPointGroupShape, cgTransformable
{
	/**
	 * The number of points in use; setCoordinates keeps both arrays at exactly this length.
	 */
	private int _npts = 0;
	private double[] _xpts = new double[0];
	private double[] _ypts = new double[0];
	/**
	 * Defaults to true, so a subclass must call setClosed(false) to get an open line.
	 */
	private boolean _closed = true;

	public boolean isClosed()
	{
		return _closed;
	}

	protected void setClosed(boolean closed)
	{
		_closed = closed;
	}

	public Object clone()
	{
		// The arrays are copied so that editing the clone leaves the original's points alone.
		cgPointSet myClone = (cgPointSet)super.clone();
		myClone._xpts = _xpts.clone();
		myClone._ypts = _ypts.clone();
		return myClone;
	}

	// <cgPointGroupShape>

	public int getSize()
	{
		return _npts;
	}

	/**
	 * The first npts values are copied, so the caller may reuse its arrays.
	 */
	public void setCoordinates(int npts, double[] xpts, double[] ypts)
	{
		final boolean ov = isVisible();
		if (ov)
		{
			_setVisible(false);
			invalidateShape();
		}
		_npts = npts;
		// Arrays.copyOf pads with zeros, so an npts beyond the given arrays adds points at (0,0),
		// while a smaller npts drops the tail.
		_xpts = Arrays.copyOf(xpts, npts);
		_ypts = Arrays.copyOf(ypts, npts);
		_setVisible(ov);
		invalidateShape();
	}

	public boolean insert(int index, double x, double y)
	{
		return insert(index, 1, new double[] {x}, new double[] {y});
	}

	/**
	 * index may equal getSize() to append. For example, 3 points, index 1 and npts 2 give p0,
	 * x[0], x[1], p1, p2.
	 */
	public boolean insert(int index, int npts, double[] x, double[] y)
	{
		final int n = getSize();
		// Any bad argument returns false before anything changes, and no repaint happens.
		if (index < 0 || index > n || npts <= 0 || x == null || y == null || x.length < npts || y.length < npts)
			return false;
		final double[] xpts = new double[n + npts];
		final double[] ypts = new double[n + npts];
		for (int i = 0; i < n + npts; ++i)
		{
			// Positions index to index + npts - 1 take the new points; the positions after them
			// read the old point npts places earlier.
			final boolean ins = i >= index && i < index + npts;
			xpts[i] = ins ? x[i - index] : getXAt(i < index ? i : i - npts);
			ypts[i] = ins ? y[i - index] : getYAt(i < index ? i : i - npts);
		}
		// One setCoordinates call, so the shape is invalidated once however many points are
		// inserted.
		setCoordinates(n + npts, xpts, ypts);
		return true;
	}

	/**
	 * Removes npts points from index. For example, 5 points and remove(1, 2) keep p0, p3, p4.
	 */
	public boolean remove(int index, int npts)
	{
		final int n = getSize();
		// A run past the end is refused rather than clipped, so remove(3, 3) on 5 points returns
		// false.
		if (index < 0 || index >= n || npts <= 0 || index + npts > n)
			return false;
		final double[] xpts = new double[n - npts];
		final double[] ypts = new double[n - npts];
		for (int i = 0; i < n - npts; ++i)
		{
			// Points at or after index are read npts places further on, which skips the removed
			// run.
			xpts[i] = getXAt(i < index ? i : i + npts);
			ypts[i] = getYAt(i < index ? i : i + npts);
		}
		setCoordinates(n - npts, xpts, ypts);
		return true;
	}

	public boolean setPoint(int index, double x, double y)
	{
		if (index < 0 || index >= _npts)
			return false;
		final boolean ov = isVisible();
		if (ov)
		{
			_setVisible(false);
			invalidateShape();
		}
		_xpts[index] = x;
		_ypts[index] = y;
		_setVisible(ov);
		invalidateShape();
		return true;
	}

	/**
	 * An invalid index returns 0.
	 */
	public double getXAt(int index)
	{
		return index >= 0 && index < _npts ? _xpts[index] : 0;
	}

	public double getYAt(int index)
	{
		return index >= 0 && index < _npts ? _ypts[index] : 0;
	}

	// </cgPointGroupShape>

	/**
	 * A copy of the x coordinates, as handed to the node factory.
	 */
	protected double[] getXCoordinates()
	{
		return Arrays.copyOf(_xpts, _npts);
	}

	protected double[] getYCoordinates()
	{
		return Arrays.copyOf(_ypts, _npts);
	}

	/**
	 * The outline only, without handles, turned by the rotation angle.
	 */
	public Shape getPolyShape()
	{
		return getRotatedShape();
	}

	protected Shape getRotatedShape()
	{
		// The anchor is the centre of the unrotated box, the same point getRotationCenter returns.
		cgRect box = getBoundingBoxWithoutRotation(null);
		return getRotatedShape(getRotationAngle(), new Point2D.Double(box.getCenterX(), box.getCenterY()));
	}

	/**
	 * The outline turned by angle about anchor; cgArrow turns its heads with the arrow this way.
	 */
	protected Shape getRotatedShape(double angle, Point2D anchor)
	{
		final PolyShape shape = new PolyShape();
		shape.setCoordinates(getBoundingBoxWithoutRotation(null), getSize(), isClosed(), getXCoordinates(), getYCoordinates());
		if (angle == 0.0)
			return shape;
		final cgTransformation tr = new cgTransformation();
		tr.rotate(angle, anchor.getX(), anchor.getY());
		return tr.createTransformedShape(shape);
	}

	/**
	 * The box of the points; tr is not used. With no points it is (0, 0, 0, 0).
	 */
	protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr)
	{
		final int n = getSize();
		double minx = 0, miny = 0, maxx = 0, maxy = 0;
		for (int i = 0; i < n; ++i)
		{
			final double x = getXAt(i);
			final double y = getYAt(i);
			// The first point seeds all four bounds, so 0 is not a bound unless a point has it;
			// points (2,3) and (5,1) give (2,1) to (5,3).
			minx = (i == 0 || x < minx) ? x : minx;
			maxx = (i == 0 || x > maxx) ? x : maxx;
			miny = (i == 0 || y < miny) ? y : miny;
			maxy = (i == 0 || y > maxy) ? y : maxy;
		}
		return new cgRect(minx, miny, maxx, maxy);
	}

	/**
	 * The box of the points turned about its centre by the rotation angle; tr is not used.
	 */
	public cgRect getBoundingBox(cgTransformation tr)
	{
		final cgRect box = getBoundingBoxWithoutRotation(tr);
		if (getRotationAngle() == 0)
			return box;
		final cgTransformation t = new cgTransformation();
		t.rotate(getRotationAngle(), box.getCenterX(), box.getCenterY());
		return t.transformRect(box);
	}

	/**
	 * Fills a closed set, then draws the outline.
	 */
	public void render(cgShapeRenderer renderer, cgRect bbox)
	{
		paint(renderer, getRotatedShape());
	}

	/**
	 * The same, turned by angle about anchor.
	 */
	protected void render(cgShapeRenderer renderer, cgRect bbox, double angle, Point2D anchor)
	{
		paint(renderer, getRotatedShape(angle, anchor));
	}

	private void paint(cgShapeRenderer renderer, Shape rs)
	{
		if (!isVisible() || getAttribute() == null)
			return;
		renderer.setAttribute(getAttribute());
		// Fill comes before draw so the outline stays on top; an open set is only drawn.
		if (isClosed())
			renderer.fill(rs);
		renderer.draw(rs);
	}

	/**
	 * Moves the box centre by tr, scales the box along the shape's own axes, adds the rotation of
	 * tr to the angle and maps the points from the old box onto the new one. For example, a uniform
	 * scale of 2 about the origin takes (0,0),(10,0) to (0,0),(20,0).
	 */
	public void applyTransformation(cgTransformation tr)
	{
		if (tr.getType() == 0) // identity
			return;
		final boolean v = isVisible();
		if (v)
		{
			_setVisible(false);
			invalidate();
		}
		// old is read before any change, so the mapping below runs from the old box onto the new
		// one.
		final cgRect old = getBoundingBoxWithoutRotation(null);
		final cgRect box = new cgRect(old);
		// Only the centre goes through tr, and the box moves by the centre's shift, so a
		// translation by (3,4) moves every point by (3,4).
		final Point2D pt = tr.transform(new Point2D.Double(old.getCenterX(), old.getCenterY()), null);
		box.x += pt.getX() - old.getCenterX();
		box.y += pt.getY() - old.getCenterY();
		// Read now because rotate below sets the angle rather than adding to it.
		final double angle = getRotationAngle();
		if ((tr.getType() & (TYPE_MASK_SCALE | TYPE_GENERAL_TRANSFORM)) != 0) // scale or general transform
		{
			// The scale is measured along the shape's own axes: tr is turned by the angle and back.
			final cgTransformation t = new cgTransformation(tr);
			t.rotate(angle);
			// Each factor is the length of a column of t, the image of one of the shape's unit
			// axes; a uniform scale of 2 gives 2 for both at any angle.
			final double w = old.width * Math.sqrt(t.getScaleX() * t.getScaleX() + t.getShearY() * t.getShearY());
			final double h = old.height * Math.sqrt(t.getScaleY() * t.getScaleY() + t.getShearX() * t.getShearX());
			// Shifting by half the change in size keeps the box centred on the moved centre.
			box.x += (old.width - w) / 2;
			box.y += (old.height - h) / 2;
			box.width = w;
			box.height = h;
		}
		final int n = getSize();
		final double[] xpts = new double[n];
		final double[] ypts = new double[n];
		for (int i = 0; i < n; ++i)
		{
			// A box of zero width or height puts every point on its new left or top edge, just as
			// all those points shared one x or y before.
			xpts[i] = box.x + (old.width == 0 ? 0 : (getXAt(i) - old.x) * box.width / old.width);
			ypts[i] = box.y + (old.height == 0 ? 0 : (getYAt(i) - old.y) * box.height / old.height);
		}
		setCoordinates(n, xpts, ypts);
		if ((tr.getType() & TYPE_MASK_ROTATION) != 0) // rotation
		{
			// atan alone cannot tell angles past a quarter turn apart, so PI is added when cos < 0.
			final double cos = tr.getScaleX();
			// For getScaleX -0.5 and getShearX -0.866 this gives -60 degrees, and the cos < 0 step
			// makes it 120.
			double theta = (cos != 0.0) ? -Math.atan(tr.getShearX() / cos) : (tr.getShearX() > 0.0 ? -Math.PI / 2 : Math.PI / 2);
			if (cos < 0.0)
				theta += Math.PI;
			// This calls the subclass rotate, so cgPolygon's node gets the new angle as well.
			rotate((float)(angle + theta));
		}
		_setVisible(v);
		invalidate();
	}

	/**
	 * 0x1F: translation, scale and rotation.
	 */
	public int getAllowedTransformationType()
	{
		return TYPE_TRANSLATION | TYPE_MASK_SCALE | TYPE_MASK_ROTATION;
	}

	/**
	 * Id 64 with num from 1 gives the handle of vertex num - 1; the others are the box handles.
	 */
	protected cgAbstractVisualHandle getVisualHandle(int id, int num, cgVisualHandleGroup group)
	{
		// A num of 0 or below is not a vertex and falls through to the superclass handles.
		if (id == 64 && num > 0)
			return new PointGroupVertexHandle(num - 1, this, group);
		return super.getVisualHandle(id, num, group);
	}
}

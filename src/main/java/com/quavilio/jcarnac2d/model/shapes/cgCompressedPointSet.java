/*
 * Stores the vertices of a polygon or polyline in compressed form: each coordinate is a 16-bit
 * short relative to the shape's bounding box, so the box and the two short arrays together define
 * the geometry. setCoordinates fits a box to the input points and spreads every point over the
 * full short range, and getXAt, getYAt and the bulk getters decode with the inverse mapping. Each
 * edit (setPoint, insert, remove, applyTransformation) rebuilds the short arrays from decoded
 * double values, so the box and the shorts stay consistent. Drawing goes through one static
 * CompressedPolyShape shared by all instances, which is loaded with one instance's data and copied
 * while its lock is held. The rotation angle is kept apart from the points and is applied only
 * when a rotated box or shape is built.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.util.CompressedPolyShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Subclasses pick open or closed through setClosed and add rendering; all point storage and
 * editing lives here.
 */
abstract public class cgCompressedPointSet extends cgPointSet implements cgPointGroupShape, cgTransformable
{
	/**
	 * Shared by every compressed shape: each use loads it with setCoordinates and builds its
	 * result while holding the lock, because another thread may reload it as soon as the lock is
	 * released.
	 */
	protected static final CompressedPolyShape _polyShape = new CompressedPolyShape();
	/**
	 * Number of steps between Short.MIN_VALUE and Short.MAX_VALUE, 65535; a box side divided by it
	 * is the size of one step, so the box's minimum encodes as -32768 and its maximum as 32767.
	 */
	protected static final double					_range = (double)Short.MAX_VALUE - (double)Short.MIN_VALUE;
	/**
	 * The frame the shorts are relative to; findBBox and applyTransformation change its fields in
	 * place, so anyone holding this reference sees those edits.
	 */
	protected cgRect						_bbox = new cgRect(0, 0, 0, 0);
	/**
	 * Gate for findBBox, which returns at once while this is false; callers set it to true right
	 * before calling findBBox.
	 */
	protected boolean						_recalculate = true;
	
	protected void _recalculate()
	{
		_recalculate = true;
	}
	
	public cgCompressedPointSet()
	{
	}
	
	protected int			_npts = 0;
	/**
	 * A stored value v decodes to (v - Short.MIN_VALUE) * _bbox.width / _range + _bbox.x; _ypts
	 * uses the box height and y the same way.
	 */
	protected short[]		_xpts = null;
	protected short[]		_ypts = null;
	/**
	 * Passed to the shared poly shape to say whether the last point joins back to the first.
	 */
	protected boolean		_closed = true;
	
	public boolean isClosed()
		{ return _closed; }
	
	/**
	 * Besides the flag, this loads the shared poly shape with this instance's current data under
	 * its lock.
	 */
	protected void setClosed(boolean closed)
	{
		_closed = closed;
		
		final double xscale = _bbox.width / _range;
		final double yscale = _bbox.height / _range;
		
		synchronized(_polyShape)
		{
			_polyShape.setCoordinates(_bbox, _npts, closed, _xpts, _ypts, xscale, yscale);
		}
	}
	
	public Object clone()
	{
		// After the inherited copy, the clone gets a new box and its own copies of the short
		// arrays, so editing one shape does not move the other's points.
		cgCompressedPointSet myClone = (cgCompressedPointSet)super.clone();
		
		myClone.setBoundingBoxRectangle(new cgRect(_bbox));
		
		if (_xpts != null)
			myClone.setXCoordArray(_xpts.clone());
		if (_ypts != null)
			myClone.setYCoordArray(_ypts.clone());
		
		return myClone;
	}
	
	private void setBoundingBoxRectangle(cgRect rect)
	{
		_bbox = rect;
	}
	
	private void setXCoordArray(short[] xpts)
	{
		_xpts = xpts;
	}
	
	private void setYCoordArray(short[] ypts)
	{
		_ypts = ypts;
	}
	
	public int getSize()
	{
		return _npts;
	}
	
	// <cgShape> interface
	
	/** 
	 * The given transformation is ignored..
	 * returns the cached bounding box, rotated by this shape's angle.
	 */
	public cgRect getBoundingBox(cgTransformation tr)
	{
		return getRotatedBBox(tr);
	}
	
	/**
	 * The centre of the unrotated box, the same point getRotatedBBox and getRotatedShape rotate
	 * about.
	 */
	public Point2D getRotationCenter(cgTransformation tr)
	{
		if (_bbox != null)
		{
			return new Point2D.Double(_bbox.getCenterX(), _bbox.getCenterY());
		}
		else
		{
			return new Point2D.Double();
		}
	}
		
	//
	// </cgShape> interface
	//
	
	// <cgAbstractShape>			
	
	/**
	 * returns the bounding box given the angle.
	 */
	protected cgRect getRotatedBBox(cgTransformation tr)
	{
		if (getRotationAngle() == 0) // if there is no angle.. return the colipsed bbox.
			return _bbox;
		
		// For a nonzero angle a new rectangle is returned, the box rotated about its own centre;
		// the zero-angle case returns _bbox itself, not a copy.
		cgTransformation t = new cgTransformation();
		
		t.rotate(getRotationAngle(), _bbox.getCenterX(), _bbox.getCenterY());
		return t.transformRect(_bbox);
	}
	
	protected Shape getRotatedShape()
	{
		final double xscale = _bbox.width / _range;
		final double yscale = _bbox.height / _range;
		
		// The shared shape is read only while the lock is held; the zero-angle branch copies it
		// into a new GeneralPath, so the returned path is unaffected when another thread later
		// reloads _polyShape.
		synchronized(_polyShape)
		{
			_polyShape.setCoordinates(_bbox, _npts, _closed, _xpts, _ypts, xscale, yscale);

			if (getRotationAngle() == 0.0)
			{
				return new GeneralPath(_polyShape);
			}
			else
			{	
				// apply rotation...
				final cgTransformation tr = new cgTransformation();
				tr.rotate(getRotationAngle(), _bbox.getCenterX(), _bbox.getCenterY());
				return tr.createTransformedShape(_polyShape);
			}
		}
	}
	
	//
	// </cgAbstractShape>
	//
	
	// <cgPointGroupShape> interface
	
	public void setCoordinates(int npts, double[] xpts, double[] ypts)
	{
		_npts	 = npts;
		// Arrays are replaced before the empty check, so zero points leaves empty arrays and a
		// zero box.
		_xpts = new short[_npts];
		_ypts = new short[_npts];
		
		// Get BBox:

		if (npts == 0) // special case
		{
			_bbox = new cgRect(0, 0, 0, 0);
			return;
		}

		// Extremes are taken from the exact inputs, so every input point lies within the box being
		// built.
		double xmin = xpts[0], xmax = xpts[0], ymin = ypts[0], ymax = ypts[0];

		for (int i = 1; i < _npts; ++i)
		{
			xmin = Math.min(xmin, xpts[i]);
			xmax = Math.max(xmax, xpts[i]);

			ymin = Math.min(ymin, ypts[i]);
			ymax = Math.max(ymax, ypts[i]);
		}
		_bbox = new cgRect(xmin, ymin, xmax, ymax);


		// Now set the stored packed values:
		
		final double xscale = _bbox.width / _range;
		final double yscale = _bbox.height / _range;
		
		for (int i = 0; i < _npts; ++i)
		{
			// With xmin 10 and a box width of 10 the step is 10/65535; x 15 gives 5/step =
			// 32767.5, minus 32768 is -0.5, which the short cast truncates to 0, and decoding 0
			// gives 10 + 32768 * 10/65535, about 15.00008.
			_xpts[i] = (short)((xpts[i] - xmin) / xscale + Short.MIN_VALUE);	
			_ypts[i] = (short)((ypts[i] - ymin) / yscale + Short.MIN_VALUE);	
		}
		
	}
	
	// </cgPointGroupShape> interface
	

	/**
	 * Unsafe method..  used internally for uncompression of data.
	 */
	protected double[] getXCoordinates()
	{
		// Returns a new array, so callers may change it without touching the stored shorts.
		double[] xpts = new double[_npts];
		
		for (int i = 0; i < _npts; ++i)
			xpts[i] = (_xpts[i] - Short.MIN_VALUE) * (_bbox.width / _range) + _bbox.x;	
			
		return xpts;
	}

	protected double[] getYCoordinates()
	{
		double[] ypts = new double[_npts];
		
		for (int i = 0; i < _npts; ++i)
			ypts[i] = (_ypts[i] - Short.MIN_VALUE) * (_bbox.height / _range) + _bbox.y;	
			
		return ypts;
	}
	
	protected void findBBox(int npts, double xpts [], double ypts[])
	{
		if (!_recalculate)
			return;
		
		// Bounds start at the extreme doubles so the first point sets all four; with no points
		// they would stay there, hence the zero reset below.
		double minx = Double.MAX_VALUE;
		double miny = Double.MAX_VALUE;
		double maxx = -Double.MAX_VALUE;
		double maxy = -Double.MAX_VALUE;

		for (int i = 0; i < _npts; ++i)
		{
			final double x = xpts[i];
			final double y = ypts[i];
			
			if (x < minx)
				minx = x;
				
			if (x > maxx)
				maxx = x;

			if (y < miny)
				miny = y;
				
			if (y > maxy)
				maxy = y;
		}    
		
		if (_npts == 0) // special case
		{
			minx = 0; miny = 0; maxx = 0; maxy = 0;
		}
		
		// The result is written into the existing _bbox object rather than a new one.
		_bbox.x      = minx;
		_bbox.y      = miny;
		_bbox.width  = maxx - minx; 
		_bbox.height = maxy - miny;
		
		_recalculate = false;
	}

	public boolean setPoint(final int index, final double x, final double y)
	{
		// An index outside the stored arrays leaves everything unchanged.
		if (!validIndex(index))
			return false;
		// need to recalculate entire shape:
		
		final boolean ov = isVisible();
		if (ov)
		{
			_setVisible(false);
			invalidateShape();
		}
		
		final double[] xpts = new double[_npts];
		final double[] ypts = new double[_npts];
		
		double xscale = _bbox.width / _range;
		double yscale = _bbox.height / _range;
		
		// make sure that shape has in range change to x,y..
		
		if (_bbox.contains(x, y)) // then pack the new point with the current scale first;
		{
			// A point inside the box fits the short range at the current step, so it is encoded
			// first; the whole set is then decoded and refitted, which can shrink the box when the
			// old point was an extreme, and the new point is quantized once before the refit.
			_xpts[index] = (short)((x - _bbox.x) / xscale + Short.MIN_VALUE);	
			_ypts[index] = (short)((y - _bbox.y) / yscale + Short.MIN_VALUE);	

			for (int i = 0; i < _npts; ++i)
			{
				xpts[i] = (_xpts[i] - Short.MIN_VALUE) * xscale + _bbox.x;
				ypts[i] = (_ypts[i] - Short.MIN_VALUE) * yscale + _bbox.y;
			}
			
			// with these new coordinates, recalulate bbox..
			
			_recalculate = true;
			
			// The gate was opened just above; without that, findBBox would return leaving the old
			// box.
			findBBox(_npts, xpts, ypts);
			
			// recalulate using this new scale...
			
			xscale = _bbox.width / _range;
			yscale = _bbox.height / _range;
			
			for (int i = 0; i < _npts; ++i)
			{
				_xpts[i] = (short)((xpts[i] - _bbox.x) / xscale + Short.MIN_VALUE);	
				_ypts[i] = (short)((ypts[i] - _bbox.y) / yscale + Short.MIN_VALUE);	
			}
		}
		else
		{
			// Outside the box the new point would overflow the short range at the current step, so
			// all points are decoded, the exact new point is put in, and findBBox grows the box
			// before re-encoding; with other points spanning x 0 to 10 and a new x of 15, the box
			// width becomes 15 and x 15 encodes to 32767.
			for (int i = 0; i < _npts; ++i)
			{
				xpts[i] = (_xpts[i] - Short.MIN_VALUE) * xscale + _bbox.x;
				ypts[i] = (_ypts[i] - Short.MIN_VALUE) * yscale + _bbox.y;
			}
			
			xpts[index] = x;
			ypts[index] = y;
			
			// with these new coordinates, recalulate bbox..
			
			_recalculate = true;
			
			findBBox(_npts, xpts, ypts);
			
			// recalulate using this new scale...
			
			xscale = _bbox.width / _range;
			yscale = _bbox.height / _range;
			
			for (int i = 0; i < _npts; ++i)
			{
				_xpts[i] = (short)((xpts[i] - _bbox.x) / xscale + Short.MIN_VALUE);	
				_ypts[i] = (short)((ypts[i] - _bbox.y) / yscale + Short.MIN_VALUE);	
			}
		}
		
		// The box now matches the points, so the gate is left closed.
		_recalculate = false;
		
		_setVisible(ov);
		invalidateShape();
		
		return true;
	}
	
	public double getXAt(final int index)
	{ 
		// An invalid index yields 0, which cannot be told apart from a real coordinate of 0.
		if (!validIndex(index))
			return 0;
	
		// With a zero box width the factor is zero, so every index decodes to the box's x whatever
		// short is stored.
		return (_xpts[index] - Short.MIN_VALUE) * (_bbox.width / _range) + _bbox.x;
	}

	public double getYAt(final int index)
	{ 
		if (!validIndex(index))
			return 0;
	
		return (_ypts[index] - Short.MIN_VALUE) * (_bbox.height / _range) + _bbox.y;
	}
	
	// override of cgAbstractShape..
	protected Shape getRotatedShape(final double angle, final Point2D anchor)
	{
		final double xscale = _bbox.width / _range;
		final double yscale = _bbox.height / _range;
		
		synchronized(_polyShape)
		{
			_polyShape.setCoordinates(_bbox, _npts, _closed, _xpts, _ypts, xscale, yscale);

			// The test reads this shape's own rotation angle, while the rotation applied uses the
			// given angle and anchor.
			if (getRotationAngle() == 0.0)
			{
				return new GeneralPath(_polyShape);
			}
			else
			{	
				// apply rotation...
				final cgTransformation tr = new cgTransformation();
				tr.rotate(angle, anchor.getX(), anchor.getY());
				return tr.createTransformedShape(_polyShape);
			}
		}
	}
	
	private boolean validIndex(final int index)
	{
		// Checked against the array lengths, which setCoordinates keeps equal to _npts.
		if (_xpts == null || _ypts == null)
			return false;
		if (index < 0)
			return false;
		if (_xpts.length <= index || _ypts.length <= index)
			return false;
		return true;	
	}

	public boolean insert(final int index, double x, double y)
	{
		return insert(index, 1, new double[] {x}, new double[] {y});
	}

	public boolean insert(final int index, final int npts, final double[] x, final double[] y)
	{
		// index may equal _npts, which appends after the last point.
		if (index > _npts || index < 0)
			return false;
		if (npts <= 0)
			return false;
		if (x == null || y == null)
			return false;
		if (x.length < npts || y.length < npts)
			return false;
		
		final boolean ov = isVisible();
		if (ov)
		{
			_setVisible(false);
			invalidateShape();
		}
		
		// When no arrays are stored yet, the caller's arrays serve as the work buffers and are
		// passed on to setCoordinates.
		final double[] xpts = (_xpts == null) ? x : new double[_npts + npts] ;
		final double[] ypts = (_ypts == null) ? y : new double[_npts + npts] ;
		
		// Example: 3 stored points p0 p1 p2, index 1, npts 2 gives p0, x[0], x[1], p1, p2; the
		// last loop reads old indices 1 and 2 through i - npts.
		int i = 0;
		while (i < index)
		{
			// Existing points come back through getXAt, so they are decoded and then re-encoded
			// against the new box, and can move by part of a step.
			xpts[i] = getXAt(i);
			ypts[i] = getYAt(i);
			++i;
		}
		
		while (i < index + npts)
		{
			xpts[i] = x[i - index];
			ypts[i] = y[i - index];
			++i;
		}
		
		while (i < _npts + npts)
		{
			xpts[i] = getXAt(i - npts);
			ypts[i] = getYAt(i - npts);
			++i;
		}
		
		// The call is virtual, so a subclass override sees the new count and coordinates.
		setCoordinates(_npts + npts, xpts, ypts);
		
		_setVisible(ov);
		invalidateShape();  
		return true;	
	}
	
	// removes <npts> vertices starting at <index>
	
	public boolean remove(final int index, final int npts)
	{
		if (!validIndex(index))
			return false;
		
		// Example: 5 points, index 3, npts 2 gives count 3 and keeps points 0 to 2; npts 3 gives
		// count 2, below index, and is rejected.
		final int count = _npts - npts;
		
		if (count < index)
			return false;
			
		if (index >= _npts)				// ignore this request
			return false;
		
		if (npts <= 0)
			return false;
			
		final boolean ov = isVisible();
		if (ov)
		{
			_setVisible(false);
			invalidateShape();
		}
		
		final double[] xpts = new double[count];
		final double[] ypts = new double[count];
		
		for (int i = 0; i < count; ++i)
		{
			if (i < index)
			{
				xpts[i] = getXAt(i);
				ypts[i] = getYAt(i);
			}
			else
			{
				// Points after the removed run shift down by npts.
				xpts[i] = getXAt(i + npts);
				ypts[i] = getYAt(i + npts);
			}
		}
		
		setCoordinates(count, xpts, ypts);
	
		_setVisible(ov);
		invalidateShape();  
		return true;
	}

	public void applyTransformation(cgTransformation tr)
	{        
		// Type 0 is treated as identity and returns before anything is hidden.
		if (tr.getType() == 0) // identity
			return;

		invalidate(); 

		boolean v = isVisible();
		if (v)
			_setVisible(false);

		// getBoundingBoxWithoutRotation returns _bbox itself here, so the edits below change the
		// live box.
		cgRect bbox = getBoundingBoxWithoutRotation(null);
		if (bbox == null)
			return;
		
		// The box centre is mapped through tr and the box shifted by the difference; a translation
		// by (3, 4) turns a box at (0, 0) with centre (5, 5) into one at (3, 4).
		Point2D pt = tr.transform(new Point2D.Double(bbox.getCenterX(), bbox.getCenterY()), null);

		bbox.x += pt.getX() - bbox.getCenterX();
		bbox.y += pt.getY() - bbox.getCenterY();   // move bbox by combined translation;

		// this updates any changes in width and height after scaling..

		if ((tr.getType() & (TYPE_MASK_SCALE | TYPE_GENERAL_TRANSFORM)) != 0) // scale or general transform
		{
			// The shape's own angle is added to tr while the new width and height are measured,
			// then taken off again.
			float angle = getRotationAngle();
			if (angle != 0.0)
				tr.rotate(angle);
			double height = bbox.height * Math.sqrt(tr.getScaleY()*tr.getScaleY() + tr.getShearX()*tr.getShearX());
			double width  = bbox.width * Math.sqrt(tr.getScaleX()*tr.getScaleX() + tr.getShearY()*tr.getShearY());
			if (angle != 0.0)
				tr.rotate(-angle);

			// The centre is kept fixed: a width of 10 scaled by 2 becomes 20 and x moves left by
			// 5.
			bbox.x += (bbox.width - width) / 2;
			bbox.y += (bbox.height - height) / 2;
			bbox.width = width;
			bbox.height = height;
		}

		// this rotates any shape.. with some loss to performance.
		
		if ((tr.getType() & TYPE_MASK_ROTATION) != 0) // rotation
		{
			double angle, cos, sin, theta;
			cos = tr.getScaleX();
			sin = tr.getShearX();
			// Traces: scaleX 0 and shearX -1 give π/2; scaleX -1 and shearX 0 give -atan(0), plus
			// π for the negative cosine, so π; the sum with the current angle goes to rotate.
			theta = (cos != 0.0) ? -Math.atan(sin/cos) : ((sin < 0.0) ? Math.PI/2 : -Math.PI/2);
			if (cos < 0.0)
				theta += Math.PI;
			angle = getRotationAngle() + (float) theta;
			rotate((float)angle);
		}

		_bbox = bbox;
		_recalculate = true;
		
		// Decoding now maps the stored shorts into the moved and resized box, which is how the
		// transform reaches every point; setCoordinates then fits a fresh box and re-encodes.
		final double[] xpts = getXCoordinates();
		final double[] ypts = getYCoordinates();
		
		setCoordinates(_npts, xpts, ypts);

		_setVisible(v);       

		invalidate();
	}

	protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr)
	{
		return _bbox;
	}
}

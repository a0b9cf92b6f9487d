package com.quavilio.jcarnac2d.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This class represents shape approximated by a polygon with coordinated stored compressed to a
 * bounding box by short values integers. Containment and intersection queries are answered by the
 * bounding box only.
 *
 */
public class CompressedPolyShape implements Shape {

    /**
     * Number of points in a polyline.
     */
    private int _npts = 0;
    /**
     * line closure flag.
     */
    private boolean _close = false;
    /**
     * compressed point coordinates
     */
    private short[] _xpts;
    private short[] _ypts;
    /**
     * This bounding box is used both to decode the points and for every containment and
     * intersection test.
     */
    private cgRect _rect = new cgRect(0, 0, 0, 0);
    private double _xscale;
    private double _yscale;

    /**
     * Simple Constructor.
     */
    public CompressedPolyShape() {
    }

    /**
     * Returns true if the shape is a closed region.
     *
     * @return boolean
     */
    public boolean isClosed() {
        return _close;
    }

    /**
     * Sets shape with context where it contains.
     *
     * @param bbox bounding box of poly line when it used for compression.
     * @param npts quantity of valid points in values arrays
     * @param close flag for line closedness
     * @param xpts compressed x arrays
     * @param ypts compressed y arrays
     * @param xscale x scale factor
     * @param yscale y scale factor
     */
    public void setCoordinates(final cgRect bbox,
            final int npts,
            final boolean close,
            final short[] xpts,
            final short[] ypts,
            final double xscale,
            final double yscale) {
        if (bbox != null) {
            // A null bbox keeps the previous box.
            _rect.setFrame(bbox);
        }
        this._close = close;
        if (xpts != null && ypts != null) {
            // The count is capped by both array lengths so that iteration stays inside them. npts
            // 10 with arrays of length 8 gives 8.
            this._npts = Math.min(npts, Math.min(xpts.length, ypts.length));
        } else {
            // If either array is null the shape has no points.
            this._npts = 0;
        }
        this._xpts = xpts;
        this._ypts = ypts;
        this._xscale = xscale;
        this._yscale = yscale;
    }

    /**
     * Tests if a specified coordinate is inside the bounding box of the shape; does not check on lines.
     *
     * @param x,&nbsp;y the coordinates to test
     * @return true if the specified coordinates are inside the bounding box; false otherwise
     */
    @Override
    public boolean contains(final double x, final double y) {
        // Only the box is tested. For a closed triangle, a point in a box corner outside the
        // triangle still counts as contained.
        return _rect.contains(x, y);
    }

    /**
     * Tests if the bounding box of the shape entirely contains the specified rectangular area; does not
     * check on lines.
     *
     * @param x,&nbsp;y,&nbsp;w,&nbsp;h the specified rectangular area to be tested
     * @return true if the bounding box entirely contains the specified rectangular area; false otherwise
     */
    @Override
    public boolean contains(final double x, final double y, final double width, final double height) {
        return _rect.contains(x, y, width, height);
    }

    /**
     * Tests if the bounding box of the shape contains the specified <code>Point2D</code>; does
     * not check on lines.
     *
     * @param pt the specified <code>Point2D</code> to be tested
     * @return true if the bounding box contains the specified <code>Point2D</code>; false
     * otherwise
     */
    @Override
    public boolean contains(final Point2D pt) {
        return _rect.contains(pt);
    }

    /**
     * Tests if the bounding box of the shape entirely contains the specified rectangular area; does not
     * check on lines.
     *
     * @param rect the specified <code>Rectangle2D</code> to be tested
     * @return true if the bounding box entirely contains the specified <code>Rectangle2D</code>; false
     * otherwise
     *
     */
    @Override
    public boolean contains(final Rectangle2D rect) {
        return _rect.contains(rect);
    }

    /**
     * Returns an integer <code>Rectangle</code> that encloses the bounding box of the
     * <code>Shape</code>.
     *
     * @return the integer bounding box of the <code>Shape</code>.
     *
     * @see java.awt.Shape#getBounds2D
     *
     */
    @Override
    public java.awt.Rectangle getBounds() {
        // setRect rounds outward to integers that enclose the box. x from 0.5 to 2.2 becomes x 0
        // with width 3.
        final Rectangle returned = new Rectangle();
        returned.setRect(_rect);
        return returned;
    }

    /**
     * Returns a high precision bounding box of the shape.
     *
     * @return an instance of <code>Rectangle2D</code> that is a high-precision bounding box of the
     * shape.
     */
    @Override
    public Rectangle2D getBounds2D() {
        return _rect.getBounds2D();
    }

    /**
     * Returns an iterator object that iterates along the <code>Shape</code> boundary and provides
     * access to the geometry of the outline of the <code>Shape</code>. Only SEG_MOVETO,
     * SEG_LINETO, and SEG_CLOSE point types will be returned by the iterator.
     *
     * @param transform an optional <code>AffineTransform</code> to be applied to the coordinates as they
     * are returned in the iteration, or <code>null</code> if untransformed coordinates are desired.
     * @return a new <code>PathIterator</code> object.
     *
     */
    @Override
    public PathIterator getPathIterator(final AffineTransform transform) {
        // Each call makes a new iterator, so iterations do not share a position. The point arrays
        // are shared with this shape, not copied.
        CompressedPolyPathIterator _pathIterator = new CompressedPolyPathIterator();
        _pathIterator.setShapeValues(_npts, _xpts, _ypts, _xscale, _yscale, _rect, _close);
        _pathIterator.reset(transform);
        return _pathIterator;
    }

    /**
     * Returns an iterator object that iterates along the Shape boundary. The polygon is already
     * flat, so <code>flatness</code> is ignored. Only SEG_MOVETO, SEG_LINETO, and SEG_CLOSE point
     * types will be returned by the iterator.
     *
     * @param at an optional <code>AffineTransform</code> to be applied to the coordinates as they
     * are returned in the iteration, or <code>null</code> if untransformed coordinates are desired.
     * @param flatness not used
     * @return A new <code>PathIterator</code> over the geometry of this <code>Shape</code>.
     *
     */
    @Override
    public PathIterator getPathIterator(final AffineTransform at, final double flatness) {
        CompressedPolyPathIterator _pathIterator = new CompressedPolyPathIterator();
        _pathIterator.setShapeValues(_npts, _xpts, _ypts, _xscale, _yscale, _rect, _close);
        _pathIterator.reset(at);
        return _pathIterator;
    }

    /**
     * Tests if the bounding box of the <code>Shape</code> intersects the interior of a specified
     * rectangular area.
     *
     * @param x1,&nbsp;y1,&nbsp;x2,&nbsp;y2 the coordinates that specify a rectangular area to be
     * tested for intersection with this <code>Shape</code>
     * @return <code>true</code> if the specified rectangular area intersects the bounding box of this
     * <code>Shape</code>; <code>false</code> otherwise.
     *
     */
    @Override
    public boolean intersects(final double x1, final double y1, final double x2, final double y2) {
        // The arguments are passed on in the Shape order: x, y, width, height.
        return _rect.intersects(x1, y1, x2, y2);
    }

    /**
     * Tests if the bounding box of the <code>Shape</code> intersects the interior of a specified
     * <code>Rectangle2D</code>.
     *
     * @param r a <code>Rectangle2D</code>
     * @return <code>true</code> if the bounding box of this <code>Shape</code> and the interior of the
     * specified <code>Rectangle2D</code> intersect each other; <code>false</code> otherwise.
     *
     */
    @Override
    public boolean intersects(final Rectangle2D r) {
        // Any rectangle that overlaps the box counts, even if it misses every segment.
        return _rect.intersects(r);
    }
}

package com.quavilio.jcarnac2d.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * Iterator for points stored in a compressed polygon.
 *
 */
public class CompressedPolyPathIterator implements PathIterator {

    /**
     * Index of current point from which all subsequent values are read .
     */
    private int _npoint = 0;
    /**
     * Transform to perform points to arbitrary affine coordinates.
     */
    private AffineTransform _transform;
    //transformation cached items
    private double _m00, _m10, _m01, _m11, _m02, _m12;
    private double _xx, _yy;
    /**
     * Matrix in getMatrix order: m00, m10, m01, m11, m02, m12.
     */
    private double _transf[] = new double[6];
    // values used when is called for compressed polys
    private int _npts = 0;                 // number of points
    private short[] _xpts;                 // x coordinates
    private short[] _ypts;                 // y coordinates
    private double _xscale;                 // x Scale factor
    private double _yscale;                 // y Scale factor
    /**
     * Origin of the decoded coordinates. It stays at 0,0 when no bbox is given.
     */
    private cgRect _bbox = new cgRect(0, 0, 0, 0);  // the blob bounding box
    private boolean _close;                  // close path or not

    /**
     * Set shape values.
     *
     * @param pts point quantity
     * @param x_pts X coordinates of points in form compressed to the bounding box
     * @param y_pts Y coordinates of points in form compressed to the bounding box
     * @param x_scale horizontal scale of coordinates value
     * @param y_scale vertical scale of coordinates values
     * @param bbox bounding box of shape
     * @param closed true if path is closed
     */
    public void setShapeValues(final int pts,
            final short[] x_pts,
            final short[] y_pts,
            final double x_scale,
            final double y_scale,
            final cgRect bbox,
            final boolean closed) {
        _npts = pts;
        // The arrays are kept by reference, not copied.
        _xpts = x_pts;
        _ypts = y_pts;
        _xscale = x_scale;
        _yscale = y_scale;
        // A null bbox keeps the previous frame.
        if (bbox != null) {
            _bbox.setFrame(bbox);
        }
        // is closed ?
        _close = closed;
    }

    /**
     * Reset pointers.
     *
     * @param transform affine transform
     */
    public void reset(final AffineTransform transform) {
        _transform = transform;
        // A null transform leaves the coordinates untransformed, and the cached matrix is then
        // ignored.
        if (_transform != null) {
            _transform.getMatrix(_transf);
            this._m00 = _transf[0];
            this._m10 = _transf[1];
            this._m01 = _transf[2];
            this._m11 = _transf[3];
            this._m02 = _transf[4];
            this._m12 = _transf[5];
        }
        _npoint = 0;
    }

    /**
     * Gets the point coordinates which make up the local segment.
     *
     * @param coords used to return point values
     * @return <code>int</code> code for current segment type
     */
    @Override
    public int currentSegment(final float[] coords) {
        // A closed path takes one extra step past its last point, which returns SEG_CLOSE and
        // leaves coords untouched.
        if (_npoint >= _npts && _close) {
            // the last point = the first one
            return SEG_CLOSE;
        }
        // Subtracting Short.MIN_VALUE maps the stored range -32768..32767 to 0..65535 before
        // scaling. With scale 0.01 and bbox x 100, a stored 0 gives 32768*0.01+100 = 427.68.
        final double x = (_xpts[_npoint] - Short.MIN_VALUE) * _xscale + _bbox.x;
        final double y = (_ypts[_npoint] - Short.MIN_VALUE) * _yscale + _bbox.y;
        if (_transform != null) {
            _xx = x * _m00 + y * _m01 + _m02;
            _yy = x * _m10 + y * _m11 + _m12;
        } else {
            _xx = x;
            _yy = y;
        }

        coords[0] = (float) _xx;
        coords[1] = (float) _yy;

        // Only the first point starts a subpath. All others are straight lines, so only two
        // coordinate slots are ever written.
        if (_npoint == 0) {
            return SEG_MOVETO;
        } else {
            return SEG_LINETO;
        }
    }

    /**
     * Gets the point coordinates which make up the local segment.
     *
     * @param coords used to return point values
     * @return <code>int</code> code for current segment type
     */
    @Override
    public int currentSegment(final double[] coords) {
        if (_npoint >= _npts && _close) {
            // the last point = first point
            return SEG_CLOSE;
        }

        // Same decoding as the float version, and the two must stay in step.
        final double x = (_xpts[_npoint] - Short.MIN_VALUE) * _xscale + _bbox.x;
        final double y = (_ypts[_npoint] - Short.MIN_VALUE) * _yscale + _bbox.y;
        if (_transform != null) {
            _xx = x * _m00 + y * _m01 + _m02;
            _yy = x * _m10 + y * _m11 + _m12;
        } else {
            _xx = x;
            _yy = y;
        }

        coords[0] = _xx;
        coords[1] = _yy;

        if (_npoint == 0) {
            return SEG_MOVETO;
        } else {
            return SEG_LINETO;
        }
    }

    /**
     * Returns true if the iterator has finished all segments.
     *
     * @return true if the iteration is complete
     */
    @Override
    public boolean isDone() {
        // An empty poly has no segments at all, so even a closed one never returns SEG_CLOSE.
        if (_npts == 0) {
            // no points to iterate
            return true;
        }

        // A closed path has npts + 1 steps, the last one being SEG_CLOSE. With 3 points it
        // finishes once the index passes 3.
        if (_close) {
            // the last point = first point
            return _npoint > _npts;
        } else {
            return _npoint >= _npts;
        }
    }

    /**
     * Get the winding rule for this path. See {@link PathIterator} for the meanings of the
     * constants. The method returns <code>WIND_NON_ZERO</code>.
     *
     * @return winding rule which determines how the shape can be filled
     */
    @Override
    public int getWindingRule() {
        // Always non-zero, whatever the point data.
        return WIND_NON_ZERO;
    }

    /**
     * Move each next point.
     */
    @Override
    public void next() {
        _npoint++;
    }
}

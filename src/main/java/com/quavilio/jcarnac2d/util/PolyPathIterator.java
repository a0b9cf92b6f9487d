package com.quavilio.jcarnac2d.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * Iterator (builder) for Polygon.
 */	
public class PolyPathIterator implements PathIterator
{
    /**
     * Index of the current point. For a closed shape it runs one past the last point to emit the
     * close segment.
     */
    private int _npoint=0;
    private AffineTransform _transform;
    /**
     * Matrix entries are cached by reset, so each point is mapped without calls on the transform.
     */
    private double _m00,_m10,_m01,_m11,_m02,_m12,_xx,_yy;
    private double[] _transf = new double[6];
    private int _npts=0;
    private double[] _xpts;
    private double[] _ypts;
    private cgRect _bbox=new cgRect(0,0,0,0);
    private boolean _close;


    /**
     * Set the polyshape coordinates to iterate over.
     */
    public void setShapeValues(int pts,double[] x_pts,double[] y_pts,cgRect bbox,boolean closed)
    {
        _npts=pts;
        _xpts=x_pts;
        _ypts=y_pts;
        _close=closed;
    }

    /**
     * Set the transformation applied to the points and restart iteration.
     */
    public void reset(AffineTransform transform)
    {
        _transform=transform;
        if(_transform!=null)
        {
            // getMatrix fills m00, m10, m01, m11, m02, m12 in that order.
            _transform.getMatrix(_transf);
            _m00=_transf[0]; _m10=_transf[1];
            _m01=_transf[2]; _m11=_transf[3];
            _m02=_transf[4]; _m12=_transf[5];
        }
        // Restarting at zero makes the next segment a MOVETO to the first point.
        _npoint=0;
    }

    /**
     * Collect current coordinate in buffer.
     */
    public int currentSegment(float[] coords)
    {
        // This is checked before indexing because at _npoint equal to _npts the arrays have no
        // entry.
        if((_close)&&(_npoint>=_npts)) return SEG_CLOSE;

        double x=_xpts[_npoint]+_bbox.x;
        double y=_ypts[_npoint]+_bbox.y;
        if (_transform != null)
        {
            // A translation by (5,2) maps (1,1) to (6,3). With a null transform the points pass
            // through unchanged.
            _xx = x * _m00 + y * _m01 + _m02;
            _yy = x * _m10 + y * _m11 + _m12;
        }
        else { _xx = x; _yy = y; }

        // This overload narrows to float, dropping precision beyond float.
        coords[0] = (float)_xx;
        coords[1] = (float)_yy;

        return (_npoint==0) ? SEG_MOVETO : SEG_LINETO;
    }

    /**
     * Collect current coordinate in buffer.
     */
    public int currentSegment(double[] coords)
    {
        if((_close)&&(_npoint>=_npts)) return SEG_CLOSE;

        double x=_xpts[_npoint]+_bbox.x;
        double y=_ypts[_npoint]+_bbox.y;
        if (_transform != null)
        {
            _xx = x * _m00 + y * _m01 + _m02;
            _yy = x * _m10 + y * _m11 + _m12;
        }
        else { _xx = x; _yy = y; }

        coords[0] = _xx;
        coords[1] = _yy;

        return (_npoint==0) ? SEG_MOVETO : SEG_LINETO;
    }

    /**
     * Indicate that we are out of building points.
     * A closed shape gets one extra step for the closing segment.
     */
    public boolean isDone()
    {
        // An empty shape yields no segments, not even a close.
        if(_npts==0) return true;
        // A closed shape with 3 points gives MOVETO, LINETO, LINETO at steps 0 to 2 and CLOSE at
        // step 3, and is done at 4.
        if(_close) { return _npoint>_npts; }
        else { return _npoint>=_npts; }
    }

    /** Return winding rule for shape filling */
    public int getWindingRule() { return WIND_NON_ZERO; }

    /**
     * Update current coordinate count.
     */
    public void next() { _npoint++; }
}

package com.quavilio.jcarnac2d.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Generic Shape to call Java Graphics methods from interface.
 */
public class PolyShape implements Shape
{
    private int _npts=0;
    private boolean _close=false;
    private double[] _xpts;
    private double[] _ypts;
    /**
     * Bounding box. Every contains and intersects test answers against this box only, not against
     * the polygon outline.
     */
    private cgRect _rect=new cgRect(0,0,0,0);

    public boolean isClosed(){return _close;}

    /**
     * The arrays are kept by reference. A null bbox keeps the previous box, and a null array makes
     * the shape empty.
     */
    public void setCoordinates(
            cgRect bbox,
            int npts,
            boolean close,
            double[] xpts,
            double[] ypts)
    {
        if(bbox !=null) _rect.setFrame(bbox);
        _close=close;
        if ((xpts != null) && (ypts != null))
        {
            // The count is clipped to the shorter array: npts 5 with arrays of 4 and 6 entries
            // uses 4 points.
            _npts=Math.min(npts,Math.min(xpts.length,ypts.length));
        }
        else
        {
            _npts=0;
        }
        _xpts=xpts;
        _ypts=ypts;
    }

    //<editor-fold defaultstate="collapsed" desc="Shape implementation">

    /**
     * Tests if the specified coordinates are inside the bounding box of the shape.
     */
    public boolean contains(double x,double y) { return _rect.contains(x,y); }

    /**
     * Tests if the bounding box of this shape entirely contains the specified rectangular area.
     */
    public boolean contains(double x,double y,double width,double height){return _rect.contains(x,y,width,height);}

    /**
     * Tests if a specified Point2D is inside the bounding box of the shape.
     * @param pt Point2D to test.
     */
    public boolean contains(Point2D pt){return _rect.contains(pt);}

    /**
     * Tests if the bounding box of this shape entirely contains the specified rectangle.
     */
    public boolean contains(Rectangle2D rect){return _rect.contains(rect);}

    /**
     * Return aligned boundary box of the shape, needed by Shape interface
     */
    public Rectangle  getBounds()
    {
        Rectangle returned=new Rectangle();
        // setRect rounds outward to whole units, so (0.5, 0.5, 2, 2) becomes (0, 0, 3, 3).
        returned.setRect(_rect);
        return returned;
    }

    /**
     * Return exact boundary box of the shape, needed by Shape interface
     */
    public Rectangle2D  getBounds2D() { return _rect.getBounds2D(); }

    /**
     * Create new iterator for point building.
     * @param transform affine transformation matrix, if any.
     */
    public PathIterator getPathIterator(AffineTransform transform)
    {
        // Each call gets a new iterator holding the arrays current at that moment. A later
        // setCoordinates does not reach it, but edits to those arrays do.
        PolyPathIterator _pathIterator=new PolyPathIterator();
        _pathIterator.setShapeValues(_npts,_xpts,_ypts,_rect,_close);
        _pathIterator.reset(transform);
        return _pathIterator;
    }

    /**
     * Create new iterator for point building.
     * @param transform affine transformation matrix, if any.
     * @param flatness is dummy parameter, flatness is not supported.
     */
    public PathIterator getPathIterator(AffineTransform transform, double flatness)
    {
        // Flatness has no effect because every segment is already a straight line.
        PolyPathIterator _pathIterator=new PolyPathIterator();
        _pathIterator.setShapeValues(_npts,_xpts,_ypts,_rect,_close);
        _pathIterator.reset(transform);
        return _pathIterator;
    }

    /**
     * Tests if the bounding box of this shape intersects the specified rectangular area.
     */
    public boolean intersects(double x,double y,double width,double height)
    {
        return _rect.intersects( x, y, width,
         height);
    }

    /**
     * Tests if the bounding box of this shape intersects the specified rectangle.
     */
    public boolean intersects(Rectangle2D r){return _rect.intersects(r);}
    //</editor-fold>
}

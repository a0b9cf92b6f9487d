/*
 * Base for strategies that pick against a fixed area. The area is kept in device coordinates and,
 * when the transformation is invertible, also in model coordinates. setDeviceShape or
 * setModelShape supplies the area, and setTransformation refreshes the model copy. pick(Shape,
 * boolean) chooses which space to compare in, then hands both shapes to the subclass's pick(Shape,
 * Shape). The static intersect helpers walk a path's edges, flatten curves through
 * BezierGenerator, and test the edges segment by segment.
 */
package com.quavilio.jcarnac2d.selection.strategy;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The cgAbstractShapeSelectionStrategy class is base class for cgSelectionStrategy strategies.
 */
 
public abstract class cgAbstractShapeSelectionStrategy extends cgAbstractSelectionStrategy {
    
    protected Shape _shapeDevice;
    protected Shape _shapeModel;
    
    public void setDeviceShape(Shape shapeDevice, cgTransformation tr) {
        _shapeDevice = shapeDevice;
        _shapeModel = null;
        
        // Calls the base setTransformation, so the model copy stays null. Setting the same
        // transformation again later returns early, and picking stays in device space.
        if (tr != null) {
            super.setTransformation(tr);
        }
    }
    
    public void setModelShape(Shape shapeModel, cgTransformation tr) {
        // tr must not be null here.
        _shapeDevice = tr.createTransformedShape(shapeModel);
        _shapeModel = shapeModel;
        
        super.setTransformation(tr);
    }
        
    @Override
    public void setTransformation(cgTransformation transformation) {
        // The model copy is recomputed only when the transformation changes.
        if (transformation.equals( getTransformation()))
            return;

        super.setTransformation(transformation);
        
        AffineTransform back = getBackTransformation();

        if (back != null) {
            // -4 clears AffineTransform's TYPE_TRANSLATION and TYPE_UNIFORM_SCALE bits; any bit
            // left means a flip, rotation, non-uniform scale or general transform.
            int mask = -4;
            
            // Under translation and uniform scale a rectangle stays axis-aligned, so taking its
            // bounds keeps the model area a Rectangle2D.
            if (((back.getType() & mask) == 0) && (_shapeDevice instanceof Rectangle2D)) {
                _shapeModel = back.createTransformedShape(_shapeDevice).getBounds2D();
            } else {
                _shapeModel = back.createTransformedShape(_shapeDevice);
            }
        } else {
            _shapeModel = null;
        }
    }
    
    /**
     * flattern true means shape is in model coordinates: it is compared with the model area if one
     * exists, or else transformed to device space. With false, shape is compared as given with the
     * device area.
     */
    @Override
    public boolean pick(Shape shape, boolean flattern) {
        Shape pickshape =_shapeDevice;
        if (_shapeModel != null && flattern) {
            pickshape =_shapeModel;
        } else {
            if (flattern) {
                shape = getTransformation().createTransformedShape(shape);
            }
        }
        
        return pick(shape, pickshape);
    }
    
    protected abstract boolean pick(Shape shapeModel, Shape pickAreaModel);
    
    /**
     * Segments cross when each one's ends lie on different sides of the other's line. An end lying
     * on the line gives side 0, so touching counts; collinear segments give 0 twice and do not.
     */
    private static boolean intersect(float a1x, float a1y,float a2x,float a2y,float b1x,float b1y,float b2x,float b2y) {
        return side(b1x, b1y, a1x, a1y, a2x, a2y) != side(b2x, b2y, a1x, a1y, a2x, a2y)
               && side(a1x, a1y, b1x, b1y, b2x, b2y) != side(a2x, a2y, b1x, b1y, b2x, b2y);
    }
    
    /**
     * Returns -1, 0 or 1 by the sign of the cross product of a2-p and a2-a1.
     */
    private static int side(float px, float py, float a1x, float a1y, float a2x, float a2y) {
        double m = (a2x-px)*(a2y-a1y)-(a2y-py)*(a2x-a1x);
        return m < 0 ? -1 : m > 0 ? 1 : 0;
    }
    
    /**
     * Tests segment (x1,y1)-(x2,y2) against every edge of gp. xc,yc hold the subpath start for the
     * closing edge. Curves become BezierGenerator chords at flatness 0.1, plus a final chord to
     * the curve end.
     */
    private static boolean intersect(GeneralPath gp, float x1, float y1, float x2, float y2, boolean contains) {
        PathIterator pi = gp.getPathIterator(null);
        float[] coords = new float[6];
        float x = 0;
        float y = 0;
        float xc = 0;
        float yc = 0;
        while(!pi.isDone()) {
            switch(pi.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    xc=x=coords[0];
                    yc=y=coords[1];
                    break;
                case PathIterator.SEG_CLOSE:
                    if(intersect(x1, y1, x2, y2, x, y, xc, yc)) return true;                    
                    // With contains set, a segment inside a closed subpath also hits, judged by
                    // its start point; unclosed paths skip this test.
                    if(contains && gp.contains(x1, y1)) return true;
                    break;
                case PathIterator.SEG_LINETO:
                    if(intersect(x1, y1, x2, y2, x, y, coords[0], coords[1])) return true;
                    x=coords[0];
                    y=coords[1];
                    break;
                case PathIterator.SEG_CUBICTO: {
                  BezierGenerator b = new BezierGenerator(x, y, coords[0], coords[1],coords[2], coords[3],coords[4], coords[5], 0.1f);
                  while(!b.isEnd()) {
                    Point2D.Float p = b.getPoint();
                    if(intersect(x1, y1, x2, y2, x, y, p.x, p.y)) return true;
                    x = p.x;
                    y = p.y;
                    b.next();
                  }
                  if(intersect(x1, y1, x2, y2, x, y, coords[4], coords[5])) return true;
                  x = coords[4];
                  y = coords[5];
                  break;
                }
                case PathIterator.SEG_QUADTO: {
                  BezierGenerator b = new BezierGenerator(x, y, coords[0], coords[1], coords[2], coords[3], 0.1f);
                  while(!b.isEnd()) {
                    Point2D.Float p = b.getPoint();
                    if(intersect(x1, y1, x2, y2, x, y, p.x, p.y)) return true;
                    x = p.x;
                    y = p.y;
                    b.next();
                  }            
                  if(intersect(x1, y1, x2, y2, x, y, coords[2], coords[3])) return true;
                  x = coords[2];
                  y = coords[3];
                  break;
                }
            }
            pi.next();
        }
        return false;
    }
    
    /**
     * Tests each edge of gp against gp2 through the single-segment intersect, whose contains2
     * catches edges lying inside gp2.
     */
    protected static boolean intersect(GeneralPath gp, GeneralPath gp2, boolean contains, boolean contains2) {
        PathIterator pi = gp.getPathIterator(null);
        float[] coords = new float[6];
        float x = 0;
        float y = 0;
        float xc = 0;
        float yc = 0;
        while(!pi.isDone()) {
            switch(pi.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    xc=x=coords[0];
                    yc=y=coords[1];                     
                    break;
                case PathIterator.SEG_CLOSE:
                    if(intersect(gp2, x, y, xc, yc, contains2)) return true;
                    // Catches gp2 lying inside gp, judged by the point GeneralPath reports as
                    // gp2's current point.
                    if(contains && gp.contains(gp2.getCurrentPoint())) return true;
                    break;
                case PathIterator.SEG_LINETO:
                    if(intersect(gp2, x, y, coords[0], coords[1], contains2)) return true;
                    x=coords[0];
                    y=coords[1];
                    break;
                case PathIterator.SEG_CUBICTO: {
                  BezierGenerator b = new BezierGenerator(x, y, coords[0], coords[1],coords[2], coords[3],coords[4], coords[5], 0.1f);
                  while(!b.isEnd()) {
                    Point2D.Float p = b.getPoint();

                    if(intersect(gp2, x, y, p.x, p.y, contains2)) return true;

                    x = p.x;
                    y = p.y;
                    b.next();
                  }
                  if(intersect(gp2, x, y, coords[4], coords[5], contains2)) return true;
                  x = coords[4];
                  y = coords[5];
                  break;
                }
                case PathIterator.SEG_QUADTO: {
                  BezierGenerator b = new BezierGenerator(x, y, coords[0], coords[1], coords[2], coords[3], 0.1f);
                  while(!b.isEnd()) {
                    Point2D.Float p = b.getPoint();

                    if(intersect(gp2, x, y, p.x, p.y, contains2)) return true;

                    x = p.x;
                    y = p.y;
                    b.next();
                  }            
                  if(intersect(gp2, x, y, coords[2], coords[3], contains2)) return true;
                  x = coords[2];
                  y = coords[3];
                  break;
                }
            }
            pi.next();
        }     
        return false;
    }
    
    /**
     * Uses the model copy's bounds when present, or else the device area's integer bounds mapped
     * back through tr.
     */
    public cgRect getPickingBoundingBox(cgTransformation tr) {
        if (_shapeModel != null) {
            Rectangle2D bounds = _shapeModel.getBounds2D();
            return new cgRect(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY());
        } else {
            cgRect r = new cgRect(_shapeDevice.getBounds());
            return tr.inverseTransform(r);
        }
    }
}

/*
 * Extends the standard affine transform with mappings between rectangles: the rectangle
 * constructors and setTransformation build a scale-and-translate matrix that carries a source
 * cgRect onto a destination one, optionally flipped in y and held to one uniform scale. The
 * rectangle methods push two or four corners through transform or inverseTransform and return the
 * result as a new cgRect or in a caller-supplied one. Each of those methods borrows two class-wide
 * scratch points through takeScratchPoint and hands them back through returnScratchPoints, so
 * every borrow must be paired with that return. Further helpers report axis length ratios, scale
 * in output space and swap the output axes.
 */
package com.quavilio.jcarnac2d.util;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.logging.Level;
import java.util.logging.Logger;

public class cgTransformation extends AffineTransform {

    /**
     * Scratch points are shared by every instance, while the synchronized methods lock only one
     * instance. A method takes a point and clears the field under the class lock, and a caller
     * that finds the field empty allocates its own, so two calls never write the same point. The
     * point is put back only on normal return.
     */
    private static Point2D m_src = new Point2D.Double(0, 0);
    private static Point2D m_dst = new Point2D.Double(0, 0);

    /**
     * Takes the shared source (or destination) scratch point, or a new one while another call
     * holds it.
     */
    private static synchronized Point2D takeScratchPoint(boolean source)
    {
        // Setting the field to null marks the point as taken, so a concurrent caller sees null and
        // gets a freshly allocated point instead.
        Point2D buff = source ? m_src : m_dst;
        if (source)
            m_src = null;
        else
            m_dst = null;
        return buff != null ? buff : new Point2D.Double(0, 0);
    }

    /**
     * Whatever points the caller passes become the shared ones, including points that
     * takeScratchPoint allocated on a contended call.
     */
    private static synchronized void returnScratchPoints(Point2D src, Point2D dst)
    {
        m_src = src;
        m_dst = dst;
    }

    public cgTransformation()
    {
        super();
    }

    public cgTransformation(final double flatmatrix[])
    {
        super(flatmatrix);
    }

    public cgTransformation(cgTransformation tr)
    {
        super(tr);
    }

    /**
     *
     * Constructor for cgTransformation
     * @param scalex
     * @param scaley
     * @param dx
     * @param dy
     */
    public cgTransformation(double scalex, double scaley, double dx, double dy)
    {
        // AffineTransform takes m00, m10, m01, m11, m02, m12, so the result is x' = scalex*x + dx
        // and y' = scaley*y + dy with no shear.
        super(scalex, 0d,
                0d, scaley,
                dx, dy);
    }

    public cgTransformation(final cgRect src, final cgRect dst, boolean flipped, boolean adjustratio)
    {
        // Double division, so a zero-width or zero-height source gives an infinite ratio rather
        // than an exception.
        double sx = dst.getWidth() / src.getWidth();
        double sy = dst.getHeight() / src.getHeight();
        // Computed before the ratios are equalised because it needs their original comparison;
        // example: src 10x20 onto dst 100x100 gives sx 10 and sy 5, so adjust is false and both
        // ratios become 5.
        boolean adjust = adjustratio && flipped && (sy > sx);
        // Keeping the smaller ratio makes the whole source fit inside the destination without
        // distortion.
        if(adjustratio) {
            if(sx > sy)
                sx = sy;
            else sy = sx;
        }

        // scale and translate concatenate, so the last call acts on a point first: the source
        // corner is subtracted, the point is scaled, the destination corner is added, then y is
        // shifted by minus the destination height and negated.
        if(flipped) {
            scale(1d, -1d); // device mappinguj meg
            translate(0d, -dst.getHeight()); // thru the image bottom-left corner
        }

        // Only when flipped and the height ratio was the larger one are the top corners used as
        // anchors instead of the bottom ones.
        if(adjust) {
            translate(dst.getLeft(), dst.getTop());
            scale(sx, sy);
            translate(-src.getLeft(), -src.getTop());
        }
        else {
            translate(dst.getLeft(), dst.getBottom());
            scale(sx, sy);
            translate(-src.getLeft(), -src.getBottom());
        }
    }

    /**
     * Defaults to no flip and a uniform ratio.
     */
    public cgTransformation(final cgRect src, final cgRect dst)
    {
        this(src, dst, false, true);
    }

    public cgTransformation(final cgRect src, final cgRect dst, boolean flipped)
    {
        this(src, dst, flipped, true);
    }

    public void setTransformation(cgRect src, cgRect dst, boolean flipped, boolean adjustratio)
    {
        // Needed because scale and translate concatenate onto the current matrix and would
        // otherwise stack on the previous mapping.
        setToIdentity();
        double sx = dst.getWidth() / src.getWidth();
        double sy = dst.getHeight() / src.getHeight();
        boolean adjust = adjustratio && flipped && (sy > sx);
        if(adjustratio) {
            if(sx > sy)
                sx = sy;
            else sy = sx;
        }

        if(flipped) {
            scale(1d, -1d); // device mappinguj meg
            translate(0d, -dst.getHeight()); // thru the image bottom-left corner
        }

        if(adjust) {
            translate(dst.getLeft(), dst.getTop());
            scale(sx, sy);
            translate(-src.getLeft(), -src.getTop());
        }
        else {
            translate(dst.getLeft(), dst.getBottom());
            scale(sx, sy);
            translate(-src.getLeft(), -src.getBottom());
        }
    }

    /**
     * Maps only the corners (x,y) and (x+w,y+h); the first is stored as min and the second as max
     * without sorting, so under a y flip, y from 0 to 10 gives miny 0 and maxy -10.
     */
    public synchronized cgRect inverseTransform(Rectangle2D src)
    {
        Point2D buff1 = takeScratchPoint(true);
        Point2D buff2 = takeScratchPoint(false);

        double minx;
        double miny;
        double maxx;
        double maxy;

    	try
        {
	        buff1.setLocation(src.getX(), src.getY());
	        inverseTransform(buff1, buff2);
	        minx = buff2.getX();
	        miny = buff2.getY();

	        buff1.setLocation(src.getX() + src.getWidth(), src.getY() + src.getHeight());
	        inverseTransform(buff1, buff2);
	        maxx = buff2.getX();
	        maxy = buff2.getY();
        }
        catch(NoninvertibleTransformException e)
        {
            minx = 0;
            miny = 0;
            maxx = 1;
            maxy = 1;
        	// Rethrown as an unchecked ArithmeticException, so callers need no checked handler.
        	Logger.getLogger(cgTransformation.class.getName()).log(Level.INFO, "NoninvertibleTransformException", e);
        	throw new ArithmeticException("NoninvertibleTransformException: " + e.getMessage());
        }

        returnScratchPoints(buff1, buff2);

        return new cgRect(minx, miny, maxx, maxy);
    }

    public synchronized cgRect inverseTransform(Rectangle2D src, cgRect resultbuf)
    {
        Point2D buff1 = takeScratchPoint(true);
        Point2D buff2 = takeScratchPoint(false);

        double minx;
        double miny;
        double maxx;
        double maxy;

        try {
	        buff1.setLocation(src.getX(), src.getY());
	        inverseTransform(buff1, buff2);
	        minx = buff2.getX();
	        miny = buff2.getY();

	        buff1.setLocation(src.getX() + src.getWidth(), src.getY() + src.getHeight());
	        inverseTransform(buff1, buff2);
	        maxx = buff2.getX();
	        maxy = buff2.getY();
        }
        catch(NoninvertibleTransformException e) {
            minx = 0;
            miny = 0;
            maxx = 1;
            maxy = 1;
        	throw new ArithmeticException("NoninvertibleTransformException:" + e.getMessage());
        }

        returnScratchPoints(buff1, buff2);

        if(resultbuf != null) {
            // Only this path sorts the corners; example: minx 5 and maxx 2 give x 2 and width 3.
            resultbuf.setRect(Math.min(minx, maxx), Math.min(miny, maxy), Math.abs(minx - maxx), Math.abs(miny - maxy));
            return resultbuf;
        }

        // Same unsorted corners as the one-argument overload.
        return new cgRect(minx, miny, maxx, maxy);
    }

    /**
     * All four corners are mapped because under rotation or shear any corner can be extreme; the
     * result is their bounding box.
     */
    public synchronized cgRect transformRect(cgRect src)
    {
    	// Infinite starting bounds let the first mapped corner set all four values; example: a
    	// 90-degree rotation (x,y)->(-y,x) of (0,0)-(2,1) yields corners (0,0), (-1,0), (-1,2),
    	// (0,2) and box x -1..0, y 0..2.
    	double minx = java.lang.Double.POSITIVE_INFINITY;
    	double miny = java.lang.Double.POSITIVE_INFINITY;
    	double maxx = java.lang.Double.NEGATIVE_INFINITY;
    	double maxy = java.lang.Double.NEGATIVE_INFINITY;

        Point2D buff1 = takeScratchPoint(true);
        Point2D buff2 = takeScratchPoint(false);

    	buff1.setLocation(src.getLeft(), src.getBottom());
    	transform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

    	buff1.setLocation(src.getLeft(), src.getTop());
    	transform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

    	buff1.setLocation(src.getRight(), src.getTop());
    	transform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

    	buff1.setLocation(src.getRight(), src.getBottom());
    	transform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

        returnScratchPoints(buff1, buff2);

        return new cgRect(minx, miny, maxx, maxy);
    }

    public synchronized cgRect transformRect(cgRect src, cgRect dst)
    {
    	double minx = java.lang.Double.POSITIVE_INFINITY;
    	double miny = java.lang.Double.POSITIVE_INFINITY;
    	double maxx = java.lang.Double.NEGATIVE_INFINITY;
    	double maxy = java.lang.Double.NEGATIVE_INFINITY;

        Point2D buff1 = takeScratchPoint(true);
        Point2D buff2 = takeScratchPoint(false);

    	buff1.setLocation(src.getLeft(), src.getBottom());
    	transform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

    	buff1.setLocation(src.getLeft(), src.getTop());
    	transform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

    	buff1.setLocation(src.getRight(), src.getTop());
    	transform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

    	buff1.setLocation(src.getRight(), src.getBottom());
    	transform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

        returnScratchPoints(buff1, buff2);

        if (dst == null)
            return new cgRect(minx, miny, maxx, maxy);

        // setRect takes x, y, width and height; the extents cannot be negative because max is
        // never below min here.
        dst.setRect(minx, miny, maxx - minx, maxy - miny);
        return dst;
    }

    public Shape createTransformedShape(final Shape pSrc, boolean worldshape)
    {
        // A world shape is returned as the same object, untransformed.
        if(worldshape == false)
        return super.createTransformedShape(pSrc);
        return pSrc;
    }

    /**
     * Length of the image of a unit x step, the first matrix column (scaleX, shearY); example: 3
     * and 4 give 5, and the zero shortcuts give the same value as the square root.
     */
    public double getLengthToXRatioAt(final Point2D ptSrc)
    {
        // Transzformacio x(sor) iranyaban felvett mertekegyseg faktora.
    	if(this.getScaleX() == 0)
    		return java.lang.Math.abs(this.getShearY());
    	if(this.getShearY() == 0)
    		return java.lang.Math.abs(this.getScaleX());
        return java.lang.Math.sqrt(this.getScaleX()*this.getScaleX() + this.getShearY()*this.getShearY());
    }

    /**
     * Same for a unit y step, using the second column (shearX, scaleY).
     */
    public double getLengthToYRatioAt(final Point2D ptSrc)
    {
        // Transzformacio y iranyaban felvett mertekegyseg faktora.
    	if(this.getScaleY() == 0)
    		return java.lang.Math.abs(this.getShearX());
    	if(this.getShearX() == 0)
    		return java.lang.Math.abs(this.getScaleY());
        return java.lang.Math.sqrt(this.getScaleY()*this.getScaleY() + this.getShearX()*this.getShearX());
    }

    /**
     * Same corner and bounding-box scheme as transformRect through the inverse mapping, but
     * NoninvertibleTransformException reaches the caller as the checked exception.
     */
    public synchronized cgRect inverseTransformRect(cgRect src, cgRect dst)
    		throws java.awt.geom.NoninvertibleTransformException
    {
    	double minx = java.lang.Double.POSITIVE_INFINITY;
    	double miny = java.lang.Double.POSITIVE_INFINITY;
    	double maxx = java.lang.Double.NEGATIVE_INFINITY;
    	double maxy = java.lang.Double.NEGATIVE_INFINITY;

        Point2D buff1 = takeScratchPoint(true);
        Point2D buff2 = takeScratchPoint(false);

    	buff1.setLocation(src.getLeft(), src.getBottom());
    	inverseTransform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

    	buff1.setLocation(src.getLeft(), src.getTop());
    	inverseTransform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

    	buff1.setLocation(src.getRight(), src.getTop());
    	inverseTransform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

    	buff1.setLocation(src.getRight(), src.getBottom());
    	inverseTransform(buff1, buff2);
    	if(minx > buff2.getX())
    		minx = buff2.getX();
    	if(maxx < buff2.getX())
    		maxx = buff2.getX();
    	if(miny > buff2.getY())
    		miny = buff2.getY();
    	if(maxy < buff2.getY())
    		maxy = buff2.getY();

        returnScratchPoints(buff1, buff2);

        if (dst == null)
            return new cgRect(minx, miny, maxx, maxy);

        dst.setRect(minx, miny, maxx - minx, maxy - miny);
        return dst;
    }

    public final cgTransformation cloneTransformation()
    {
        // AffineTransform.clone copies the runtime class, so the cast holds for this subclass.
        return (cgTransformation)clone();
    }

    public void scaleTransformation(double sx, double sy)
    {
        // getMatrix fills {m00, m10, m01, m11, m02, m12}.
        final double[] mat = new double[6];
        getMatrix(mat);
        // Even indices form the x output row including translation and odd ones the y row, so
        // scaling happens after the existing mapping, unlike scale(); example: translateX 10 with
        // sx 2 becomes 20.
        mat[0] *= sx;
        mat[2] *= sx;
        mat[4] *= sx;
        mat[1] *= sy;
        mat[3] *= sy;
        mat[5] *= sy;

        setTransform(mat[0], mat[1], mat[2], mat[3], mat[4], mat[5]);
    }

    public void swapAxes()
    {
        // The new x output row takes the old y row and vice versa, so a point that mapped to (a,b)
        // now maps to (b,a).
        this.setTransform(this.getShearY(),
                this.getScaleX(), this.getScaleY(), this.getShearX(),
                this.getTranslateY(), this.getTranslateX());
    }

}

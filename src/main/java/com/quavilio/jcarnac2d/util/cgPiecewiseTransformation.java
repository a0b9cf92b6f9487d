package com.quavilio.jcarnac2d.util;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * cgPiecewiseTransformation constructs a special transformation that allows to register several different affine transformations
 * on subsets (rectangles) of coordinate space.  Transformations are registered using 'insertPiecewise' routine with user (axes space) coordinates.
 * The latter routine also supports insertion on a specific place (index rank), and 'getCount' reports
 * the actual number of registered affine transformations.  Rank zero holds the transformation without rectangle.
 * A series of methods performs transforms on packed (float/double) coordinate arrays, in various combinations of source/target storage.
 * There are also methods for transforms on shapes and rectangles, in both device and user coordinate spaces.
 * Subclasses use 'rootTransform()' and implement 'processLineTo()' to split line segments crossing the rectangle borders.
 */
public abstract class cgPiecewiseTransformation extends cgTransformation implements Cloneable, cgNonlinearTransformation {

    /**
     * Creates a new instance of cgPiecewiseTransformation
     * In order to setup the transformation, a series of calls to insertPiecewise method are required.
     */
    protected cgPiecewiseTransformation() {
    }

    /**
     * insertPiecewise registers a new affine transformation at a specific rank.
     * @param tr affine transformation object, stored as given.
     * @param rect rectangle in user coords where the transformation applies, or null.
     * @param i - rank 0,...
     */
    protected final void insertPiecewise(AffineTransform tr, cgRect rect, int i) {
        // The first call only sets up the arrays with a single entry. The shape is built only when
        // a rect is given, so an entry without a rect keeps a null shape.
        if (_trs == null) {
            _trs = new AffineTransform[1];
            _shapes = new Shape[1];
            _rects = new Rectangle2D.Double[1];
            _trs[0] = tr;
            _rects[0] = rect;
            _shapes[0] = null;
            if (rect != null) {
                _shapes[0] = tr.createTransformedShape(rect);
            }
            return;
        }

        // Each insert rebuilds all three parallel arrays one slot longer, so index i means the
        // same rank in every array. i must lie in 0..count.
        AffineTransform[] trs = new AffineTransform[_trs.length + 1];
        Shape[] shapes = new Shape[_shapes.length + 1];
        Rectangle2D.Double[] rects = new Rectangle2D.Double[_rects.length + 1];
        int j = 0;
        // Entries below rank i keep their positions.
        for (; j < i; j++) {
            trs[j] = _trs[j];
            rects[j] = _rects[j];
            shapes[j] = _shapes[j];
        }

        // Entries at rank i and above move up by one. Example: with 3 entries and i = 1, old ranks
        // 1 and 2 become ranks 2 and 3.
        for (j = trs.length - 1; j > i; j--) {
            trs[j] = _trs[j - 1];
            rects[j] = _rects[j - 1];
            shapes[j] = _shapes[j - 1];
        }
        trs[i] = tr;
        rects[i] = rect;
        // The rect is mapped by its own affine, so this shape is in the space that
        // inverseTransform tests against.
        shapes[i] = tr.createTransformedShape(rect);

        _trs = trs;
        _rects = rects;
        _shapes = shapes;
    }

    /**
     * Returns 0 before any registration. The subclass constructors always register rank 0, so
     * their count starts at 1.
     */
    protected final int getCount() {
        if (_trs == null) {
            return (0);
        }
        return (_trs.length);
    }

    protected final AffineTransform getTransform(int i) {
        return (_trs[i]);
    }

    protected final Rectangle2D.Double getRect(int i) {
        return (_rects[i]);
    }

    /**
     * rootTransform performs only the base class transformation, without the registered affine transformations.
     * @param ptSrc source point.
     * @param ptDst destination point.
     */
    public final Point2D rootTransform(Point2D ptSrc, Point2D ptDst) {
        return (super.transform(ptSrc, ptDst));
    }

    /**
     * 
     * @return identity type if no inner transformation is registered, 128 otherwise.
     */
    @Override
    public int getType() {
        if (_trs == null) {
            return (TYPE_IDENTITY);
        } else {
            return (128);
        }
    }

    /**
     * isIdentity - true in case we have no registered transformations.
     * @return proper boolean.
     */
    @Override
    public boolean isIdentity() {
        if (_trs == null) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * setToIdentity - remove any registered affine transformations.
     */
    @Override
    public void setToIdentity() {
        // The cached index is reset together with the arrays, so it can never point past arrays
        // that have been dropped.
        _trs = null;
        _shapes = null;
        _rects = null;
        _index = -1;
        // Fresh scratch points are created here. They are shared by all array and rect methods of
        // this instance, so those calls must not overlap on one instance.
        _src = new Point2D.Double(0, 0);
        _dst = new Point2D.Double(0, 0);
    }

    /**
     * inverseTransform does same job as transform, backwards.  It searches for the last registered affine transform
     * whose transformed rect holds the source point.
     * 
     * @param ptDst - destination point.
     * @param ptSrc - source poin.
     * @return - destination point.
     * @throws NoninvertibleTransformException - if a transformation can't be inverted.
     */
    @Override
    public final Point2D inverseTransform(Point2D ptSrc, Point2D ptDst)
            throws NoninvertibleTransformException {
        if (_trs == null) {
            return (super.inverseTransform(ptSrc, ptDst));
        }
        Point2D pt;
        // The work point takes the same precision as the source point.
        if (ptSrc instanceof java.awt.geom.Point2D.Double) {
            pt = new Point2D.Double();
        } else {
            pt = new Point2D.Float();
        }
        // The point starts as the input, so the base inverse still gets a value if no piece
        // matches.
        pt.setLocation(ptSrc);
        // Ranks are searched from last to first, so a higher rank wins where shapes overlap. A
        // rank whose shape is null matches every point.
        for (int i = _trs.length - 1; i >= 0; i--) {
            if (_shapes[i] != null && !_shapes[i].contains(ptSrc.getX(), ptSrc.getY())) {
                continue;
            }
            _trs[i].inverseTransform(ptSrc, pt);
            break;
        }
        // The piece inverse comes first and the base inverse second, which is the reverse of the
        // order used in transform.
        return (super.inverseTransform(pt, ptDst));
    }

    /**
     * transform performs sequential search through registered affine transformations, to find the one whose rect holds the point.
     * The index of the last used transformation is cached.
     * @param ptSrc source point.
     * @param ptDst destination point.
     * @return destination point.
     */
    @Override
    public final Point2D transform(Point2D ptSrc, Point2D ptDst) {
        if (_trs == null) {
            return (super.transform(ptSrc, ptDst));
        }
        Point2D pt;
        if (ptSrc instanceof java.awt.geom.Point2D.Double) {
            pt = new Point2D.Double();
        } else {
            pt = new Point2D.Float();
        }
        // The base transform is applied first, and the rect tests below use the point after that
        // step.
        super.transform(ptSrc, pt);

        // Fast path: reuse the piece found for the previous point while its rect still holds the
        // point. It applies only to ranks that have a rect.
        if (_index >= 0 && _rects[_index] != null
                && _rects[_index].contains(pt.getX(), pt.getY())) {
            return (_trs[_index].transform(pt, ptDst));
        }

        for (int i = _trs.length - 1; i >= 0; i--) {
            // The cached rank was already tested above, so it is skipped. Rank 0 is never skipped
            // here.
            if ((_index != 0 && i == _index)
                    || (_rects[i] != null && !_rects[i].contains(pt.getX(), pt.getY()))) {
                continue;
            }
            _index = i;
            // If the match falls back to rank 0 and the point lies below the y of the last rank's
            // rect, the cache is cleared instead of set to 0.
            if ((i == 0) && _rects[_trs.length - 1] != null && (_rects[_trs.length - 1].getY() > pt.getY())) {
                _index = -1;
            }
            return (_trs[i].transform(pt, ptDst));
        }
        // This is reached only when every rank has a rect and none holds the point. The result
        // then has only the base transform applied.
        _index = -1;
        ptDst.setLocation(pt);
        return (ptDst);
    }

    /**
     * transformation of source float[] (double[]) point array into dest float[] (double[]) array.  Arrays are given in flat-packed form.
     * The same-type variants are tolerant to overlapping.
     * @param srcPts source area point reference.
     * @param srcOff source area offset.
     * @param dstPts destination point reference.
     * @param dstOff destination offset.
     * @param numPts number of points to process.
     */
    @Override
    public final void transform(float[] srcPts, int srcOff, float[] dstPts, int dstOff, int numPts) {
        // This branch handles the same array when the destination starts inside the source block.
        // The source is first moved to the destination position, so each pair is read before its
        // slot is written. Example: srcOff 0, dstOff 2, numPts 3 moves elements 0..5 to 2..7.
        if ((dstPts == srcPts)
                && (dstOff > srcOff) && (dstOff < srcOff + numPts * 2)) {
            System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts * 2);
            srcOff = dstOff;
        }
        // A numPts of zero or less processes nothing. Each point goes through transform(Point2D,
        // Point2D), so the cached piece index follows the last point.
        while (--numPts >= 0) {
            _src.setLocation(srcPts[srcOff++], srcPts[srcOff++]);
            transform(_src, _dst);
            dstPts[dstOff++] = (float) _dst.getX();
            dstPts[dstOff++] = (float) _dst.getY();
        }
    }

    @Override
    public final void transform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) {
        if ((dstPts == srcPts)
                && (dstOff > srcOff) && (dstOff < srcOff + numPts * 2)) {
            System.arraycopy(srcPts, srcOff, dstPts, dstOff, numPts * 2);
            srcOff = dstOff;
        }
        while (--numPts >= 0) {
            _src.setLocation(srcPts[srcOff++], srcPts[srcOff++]);
            transform(_src, _dst);
            dstPts[dstOff++] = _dst.getX();
            dstPts[dstOff++] = _dst.getY();
        }
    }

    /**
     * The mixed-type variants need no overlap handling, because a float[] and a double[] cannot be
     * the same array.
     */
    @Override
    public final void transform(float[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) {
        while (--numPts >= 0) {
            _src.setLocation(srcPts[srcOff++], srcPts[srcOff++]);
            transform(_src, _dst);
            dstPts[dstOff++] = _dst.getX();
            dstPts[dstOff++] = _dst.getY();
        }
    }

    @Override
    public final void transform(double[] srcPts, int srcOff, float[] dstPts, int dstOff, int numPts) {
        while (--numPts >= 0) {
            _src.setLocation(srcPts[srcOff++], srcPts[srcOff++]);
            transform(_src, _dst);
            dstPts[dstOff++] = (float) _dst.getX();
            dstPts[dstOff++] = (float) _dst.getY();
        }
    }

    /**
     * inverseTransform invert transform on rectangle in device coordinates.
     * @param srcRect input device rectangle.
     * @return frame, using model/world coordinates.
     */
    @Override
    public cgRect inverseTransform(Rectangle2D srcRect) {
        double l0, b0, r0, t0;
        try {
            // Only two opposite corners are mapped back: (x, y) and (x + w, y + h).
            _src.setLocation(srcRect.getX(), srcRect.getY());
            inverseTransform(_src, _dst);
            l0 = _dst.getX();
            b0 = _dst.getY();
            _src.setLocation(srcRect.getX() + srcRect.getWidth(),
                    srcRect.getY() + srcRect.getHeight());
            inverseTransform(_src, _dst);
            r0 = _dst.getX();
            t0 = _dst.getY();
        } catch (NoninvertibleTransformException e) {
            // If any piece cannot be inverted, the result falls back to the corners (0, 0) and (1,
            // 1).
            l0 = 0;
            b0 = 0;
            r0 = 1;
            t0 = 1;
        }
        return (new cgRect(l0, b0, r0, t0));
    }

    /**
     * transform rectangle, that is, perform processing suitable for device rectangle to user one.
     * @param srcRect - input client rect.
     * @param dstRect - output dest rect if ref isn't null, otherwise new object.
     * @return user rectangle.
     */
    @Override
    public cgRect inverseTransform(Rectangle2D srcRect, cgRect dstRect) {
        double l0, b0, r0, t0;
        try {
            _src.setLocation(srcRect.getX(), srcRect.getY());
            inverseTransform(_src, _dst);
            l0 = _dst.getX();
            b0 = _dst.getY();
            _src.setLocation(srcRect.getX() + srcRect.getWidth(), srcRect.getY() + srcRect.getHeight());
            inverseTransform(_src, _dst);
            r0 = _dst.getX();
            t0 = _dst.getY();
        } catch (NoninvertibleTransformException e) {
            l0 = 0;
            b0 = 0;
            r0 = 1;
            t0 = 1;
        }
        if (dstRect != null) {
            // The corners are normalized with min and abs, because the inverse may swap them, for
            // example under a flipped y axis. The new cgRect below gets the raw corners instead.
            dstRect.setRect(Math.min(l0, r0), Math.min(b0, t0), Math.abs(l0 - r0), Math.abs(b0 - t0));
            return (dstRect);
        } else {
            return (new cgRect(l0, b0, r0, t0));
        }
    }

    /**
     * inverse transform of a device rectangle to model/world (user) coords.
     * @param dstRect device rectangle.
     * @return user rectangle.
     */
    public cgRect inverseTransform(cgRect dstRect) {
        // The left/bottom corner of the cgRect becomes the origin of the Rectangle2D.
        return (inverseTransform(
                new Rectangle2D.Double(
                dstRect.getLeft(),
                dstRect.getBottom(),
                dstRect.getWidth(),
                dstRect.getHeight())));
    }

    /**
     *
     * @param r source user rect.
     * @return dest device rect.
     */
    @Override
    public cgRect transformRect(cgRect r) {
        // The bounds start at the infinities so that the first mapped corner sets them. If no
        // piece touches the input, the result stays infinite.
        double _l0 = Double.POSITIVE_INFINITY;
        double _b0 = Double.POSITIVE_INFINITY;
        double _u0 = Double.NEGATIVE_INFINITY;
        double _r0 = Double.NEGATIVE_INFINITY;
        // This needs at least one registered piece, because _rects is null until then.
        for (int i = 0; i < _rects.length; i++) {
            // Each piece clips a fresh copy, so the caller's rect is never changed.
            cgRect rs = new cgRect(r);
            if (_rects[i] != null) {
                if (!r.intersects(_rects[i])) {
                    continue;
                }
                cgRect.intersect(r, _rects[i], rs);
            }
            // The corners are mapped by the piece's affine alone, without the base transform.
            // Taking the four corners is enough, because an affine image of a rectangle is bounded
            // by the images of its corners.
            _src.setLocation(rs.getLeft(), rs.getBottom());
            _trs[i].transform(_src, _dst);
            if (_l0 > _dst.getX()) {
                _l0 = _dst.getX();
            }
            if (_r0 < _dst.getX()) {
                _r0 = _dst.getX();
            }
            if (_b0 > _dst.getY()) {
                _b0 = _dst.getY();
            }
            if (_u0 < _dst.getY()) {
                _u0 = _dst.getY();
            }

            _src.setLocation(rs.getLeft(), rs.getTop());
            _trs[i].transform(_src, _dst);
            if (_l0 > _dst.getX()) {
                _l0 = _dst.getX();
            }
            if (_r0 < _dst.getX()) {
                _r0 = _dst.getX();
            }
            if (_b0 > _dst.getY()) {
                _b0 = _dst.getY();
            }
            if (_u0 < _dst.getY()) {
                _u0 = _dst.getY();
            }

            _src.setLocation(rs.getRight(), rs.getTop());
            _trs[i].transform(_src, _dst);
            if (_l0 > _dst.getX()) {
                _l0 = _dst.getX();
            }
            if (_r0 < _dst.getX()) {
                _r0 = _dst.getX();
            }
            if (_b0 > _dst.getY()) {
                _b0 = _dst.getY();
            }
            if (_u0 < _dst.getY()) {
                _u0 = _dst.getY();
            }

            _src.setLocation(rs.getRight(), rs.getBottom());
            _trs[i].transform(_src, _dst);
            if (_l0 > _dst.getX()) {
                _l0 = _dst.getX();
            }
            if (_r0 < _dst.getX()) {
                _r0 = _dst.getX();
            }
            if (_b0 > _dst.getY()) {
                _b0 = _dst.getY();
            }
            if (_u0 < _dst.getY()) {
                _u0 = _dst.getY();
            }
        }
        return (new cgRect(_l0, _b0, _r0, _u0));
    }

    /**
     *
     * @param srcRect source user rect.
     * @param dstRect dest device rect, if reference isn't null, modify it, otherwise new object created.
     * @return dest device rect.
     */
    @Override
    public cgRect transformRect(cgRect srcRect, cgRect dstRect) {
        double _l0 = Double.POSITIVE_INFINITY;
        double _b0 = Double.POSITIVE_INFINITY;
        double _u0 = Double.NEGATIVE_INFINITY;
        double _r0 = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < _rects.length; i++) {
            cgRect rs = new cgRect(srcRect);
            if (_rects[i] != null) {
                if (!srcRect.intersects(_rects[i])) {
                    continue;
                }
                cgRect.intersect(srcRect, _rects[i], rs);
            }
            _src.setLocation(rs.getLeft(), rs.getBottom());
            _trs[i].transform(_src, _dst);
            if (_l0 > _dst.getX()) {
                _l0 = _dst.getX();
            }
            if (_r0 < _dst.getX()) {
                _r0 = _dst.getX();
            }
            if (_b0 > _dst.getY()) {
                _b0 = _dst.getY();
            }
            if (_u0 < _dst.getY()) {
                _u0 = _dst.getY();
            }

            _src.setLocation(rs.getLeft(), rs.getTop());
            _trs[i].transform(_src, _dst);
            if (_l0 > _dst.getX()) {
                _l0 = _dst.getX();
            }
            if (_r0 < _dst.getX()) {
                _r0 = _dst.getX();
            }
            if (_b0 > _dst.getY()) {
                _b0 = _dst.getY();
            }
            if (_u0 < _dst.getY()) {
                _u0 = _dst.getY();
            }

            _src.setLocation(rs.getRight(), rs.getTop());
            _trs[i].transform(_src, _dst);
            if (_l0 > _dst.getX()) {
                _l0 = _dst.getX();
            }
            if (_r0 < _dst.getX()) {
                _r0 = _dst.getX();
            }
            if (_b0 > _dst.getY()) {
                _b0 = _dst.getY();
            }
            if (_u0 < _dst.getY()) {
                _u0 = _dst.getY();
            }

            _src.setLocation(rs.getRight(), rs.getBottom());
            _trs[i].transform(_src, _dst);
            if (_l0 > _dst.getX()) {
                _l0 = _dst.getX();
            }
            if (_r0 < _dst.getX()) {
                _r0 = _dst.getX();
            }
            if (_b0 > _dst.getY()) {
                _b0 = _dst.getY();
            }
            if (_u0 < _dst.getY()) {
                _u0 = _dst.getY();
            }
        }
        if (dstRect != null) {
            // Width and height are max minus min, for example l 2 and r 7 give width 5.
            dstRect.setRect(_l0, _b0, _r0 - _l0, _u0 - _b0);
            return (dstRect);
        } else {
            return (new cgRect(_l0, _b0, _r0, _u0));
        }
    }

    /**
     * equality is identity for this object.
     * @param obj object to compare.
     * @return true, only if obj == this
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is by identity only.
        return (obj == this);
    }

    /**
     * createInverse - always throws, the transformation is not affine.
     * @throws NoninvertibleTransformException - always.
     * @return - never returns
     */
    @Override
    public AffineTransform createInverse()
            throws NoninvertibleTransformException {

        throw (new NoninvertibleTransformException("NonAffine"));
    }

    /**
     * getScaleX - scale of the base transform, multiplied with scale of the last used registered transform.
     * If no transform was used last, the first registered one is taken.
     * @return - attached axis scale value.
     */
    @Override
    public double getScaleX() {
        double s = super.getScaleX();
        if (_trs != null) {
            // The result depends on which piece mapped the last point; -1 falls back to rank 0.
            if (_index != -1) {
                s *= _trs[_index].getScaleX();
            } else {
                s *= _trs[0].getScaleX();
            }
        }
        return (s);
    }

    /**
     * getScaleY - scale of the base transform, multiplied with scale of the last used registered transform.
     * If no transform was used last, the first registered one is taken.
     * @return - attached axis scale value.
     */
    @Override
    public double getScaleY() {
        double s = super.getScaleY();
        if (_trs != null) {
            if (_index != -1) {
                s *= _trs[_index].getScaleY();
            } else {
                s *= _trs[0].getScaleY();
            }
        }
        return (s);
    }

    /**
     * getLengthToXRatioAt - numerically estimates the device length of a small step along x at the given point.
     * @see #getScaleX()
     *
     * @param pt 2d coordinate point.
     * @return length per unit of x.
     */
    @Override
    public double getLengthToXRatioAt(Point2D pt) {
        if (_trs == null) {
            return (super.getScaleX());
        }
        Point2D pt1 = transform(pt, null);
        // The ratio is estimated by a finite difference with step 0.001. Example: if the two
        // images are 0.05 apart, the ratio is 50. Near a piece border the two points may land in
        // different pieces. Both calls also update the cached index.
        Point2D pt2 = transform(new Point2D.Double(pt.getX() + 0.001, pt.getY()), null);
        return (pt1.distance(pt2) / 0.001);
    }

    /**
     * getLengthToYRatioAt - same as above but for y-axis.
     * @see #getScaleY()
     *
     * @param pt input point.
     * @return length per unit of y.
     */
    @Override
    public double getLengthToYRatioAt(Point2D pt) {
        if (_trs == null) {
            return (super.getScaleY());
        }
        Point2D pt1 = transform(pt, null);
        Point2D pt2 = transform(new Point2D.Double(pt.getX(), pt.getY() + 0.001), null);
        return (pt1.distance(pt2) / 0.001);
    }

    @Override
    public Shape createTransformedShape(Shape pSrc, boolean fixedsize) {
        // With fixedsize set, the source shape itself is returned untransformed.
        if (!fixedsize) {
            return (createTransformedShape(pSrc));
        } else {
            return (pSrc);
        }
    }

    @Override
    public Shape createTransformedShape(Shape pSrc) {
        if (pSrc == null) {
            return (null);
        }
        PathIterator pi = pSrc.getPathIterator(null);
        GeneralPath gp = new GeneralPath(pi.getWindingRule());
        // scoords holds the source coordinates of the current segment. prev_coords keeps the first
        // pair of the previous segment, which is its end point; curve cases copy their end point there.
        float[] scoords = new float[6];
        float[] coords = new float[6];
        float[] prev_coords = new float[6];
        // Clearing the cache makes the first segment start with no known piece.
        _index = -1;
        while (!pi.isDone()) {
            prev_coords[0] = scoords[0];
            prev_coords[1] = scoords[1];
            switch (pi.currentSegment(scoords)) {
                case PathIterator.SEG_MOVETO:
                    transform(scoords, 0, coords, 0, 1);
                    gp.moveTo(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_LINETO: {
                    // The index before the call is the piece of the previous point. A change after
                    // the call means the segment ends in another piece.
                    int i = _index;
                    transform(scoords, 0, coords, 0, 1);
                    // the segment crosses into another piece: insert the border points
                    if (_trs != null && i != _index) {
                        // The points are passed in source coordinates, because processLineTo
                        // applies the base transform itself. Border points must be added before
                        // the end point.
                        processLineTo(gp, new Point2D.Float(scoords[0], scoords[1]), new Point2D.Float(prev_coords[0], prev_coords[1]));
                    }
                    gp.lineTo(coords[0], coords[1]);
                }
                break;
                case PathIterator.SEG_QUADTO:
                    transform(scoords, 0, coords, 0, 2);
                    gp.quadTo(coords[0], coords[1], coords[2], coords[3]);
                    scoords[0] = scoords[2];
                    scoords[1] = scoords[3];
                    // Curves are not split at borders. Clearing the cache makes the next lineTo
                    // run the border check, unless its end point also leaves the index at -1.
                    _index = -1;
                    break;
                case PathIterator.SEG_CUBICTO:
                    transform(scoords, 0, coords, 0, 3);
                    gp.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                    scoords[0] = scoords[4];
                    scoords[1] = scoords[5];
                    _index = -1;
                    break;
                case PathIterator.SEG_CLOSE:
                    // The closing edge is drawn straight back to the moveTo point, with no border
                    // points.
                    gp.closePath();
                    _index = -1;
                    break;
                default:
                    break;
            }
            pi.next();
        }
        return (gp);
    }

    /**
     * getLastTransformationIndex - obtain/report on index of last succesively invoked transformation.
     * @return index of the last used transformation, or -1.
     */
    protected final int getLastTransformationIndex() {
        return (_index);
    }
    /**
     * _trs, _shapes and _rects are parallel arrays indexed by rank, and all three are null when
     * nothing is registered. _shapes holds each rect mapped by its own affine, or null where the
     * rect is null.
     */
    private AffineTransform[] _trs = null;
    private Shape[] _shapes = null;
    private Rectangle2D.Double[] _rects = null;
    /**
     * This is the rank used for the last point transformed; -1 means none is cached.
     */
    private int _index = -1;
    private Point2D _src = new Point2D.Double(0, 0);
    private Point2D _dst = new Point2D.Double(0, 0);

    /**
     * processLineTo - adds the intermediate points of a line segment crossing piece borders.
     * @param gp target path.
     * @param pt_new new point.
     * @param pt_old old point.
     */
    protected abstract void processLineTo(GeneralPath gp, Point2D pt_new, Point2D pt_old);
}

package com.quavilio.jcarnac2d.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * piecewise transformation with pieces ordered along the X direction.
 */
public class cgPiecewiseTransformationX extends cgPiecewiseTransformation {

    /**
     * Creates a new instance of cgPiecewiseTransformationX
     * @param tr affine transformation, copied.
     */
    public cgPiecewiseTransformationX(AffineTransform tr) {
        // Rank 0 has no rect and serves every point outside all other rects. This affine is
        // copied, while the ones passed to register are stored as given.
        insertPiecewise((AffineTransform) tr.clone(), null, 0);
    }

    /**
     * register new affine transformation for this X-piecewise transformation with known interior rect.
     * @param tr input affine transformation.
     * @param rect interior rect, after those are compared, placement is defined.
     * @return index of position in sequence of affines being added.
     */
    public int register(AffineTransform tr, cgRect rect) {
        // The search starts at 1, so rank 0 stays the rect-free entry. The new rect goes before
        // the first rect whose x is not smaller, which keeps ranks 1 and up sorted by x. Example:
        // with rects at x 0 and 10, a rect at x 5 gets rank 2.
        int i = 1;
        for (; i < getCount(); i++) {
            if (getRect(i).x < rect.x) {
                continue;
            }
            break;
        }
        insertPiecewise(tr, rect, i);
        return (i);
    }

    /**
     * split segment in affine transform subsegments at the X borders of the registered rects.
     * @param gp target path.
     * @param pt_new new point.
     * @param pt_old old point.
     */
    @Override
    protected void processLineTo(GeneralPath gp, Point2D pt_new, Point2D pt_old) {
        Point2D.Float pt = new Point2D.Float();
        Point2D.Float ptOld = new Point2D.Float();
        Point2D.Float ptNew = new Point2D.Float();
        Point2D.Float ptR = new Point2D.Float();
        // Both ends go through the base transform only, so they are compared with the rect edges
        // in the same space that transform uses.
        rootTransform(pt_new, pt);

        rootTransform(pt_old, ptOld);

        if (pt.x < ptOld.x) {
            for (int j = getCount() - 1; j > 0; j--) {
                Rectangle2D rj = getRect(j);
                // The test is strict, so a border exactly at an end point adds nothing, and a
                // segment with equal x on both ends adds nothing either.
                if (!(pt.x < rj.getX() && rj.getX() < ptOld.x)) {
                    continue;
                }
                // This is linear interpolation of y at the border. Example: old (10, 4), new (0,
                // 0), border x = 5 gives y = 4 + (−4)(−5)/(−10) = 2.
                ptR.y = (float) (ptOld.y + (pt.y - ptOld.y) * (rj.getX() - ptOld.x) / (pt.x - ptOld.x));
                ptR.x = (float) rj.getX();

                getTransform(j).transform(ptR, ptNew);
                gp.lineTo(ptNew.x, ptNew.y);

                // The crossing point is also mapped by the next rank down.
                getTransform(j - 1).transform(ptR, ptNew);
                gp.lineTo(ptNew.x, ptNew.y);
            }
        } else if (pt.x > ptOld.x) {
            for (int j = 1; j < getCount(); j++) {
                Rectangle2D rj = getRect(j);
                if (!(pt.x > rj.getX() && rj.getX() > ptOld.x)) {
                    continue;
                }
                ptR.y = (float) (ptOld.y + (pt.y - ptOld.y) * (rj.getX() - ptOld.x) / (pt.x - ptOld.x));
                ptR.x = (float) rj.getX();

                getTransform(j - 1).transform(ptR, ptNew);
                gp.lineTo(ptNew.x, ptNew.y);

                getTransform(j).transform(ptR, ptNew);
                gp.lineTo(ptNew.x, ptNew.y);
            }
        }
    }
    private static final long serialVersionUID = -6091508070649949109L;
}

package com.quavilio.jcarnac2d.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Y-direction counterpart of cgPiecewiseTransformationX.
 */
public class cgPiecewiseTransformationY extends cgPiecewiseTransformation {

    /**
     * Creates a new instance of cgPiecewiseTransformationY
     * @param tr first affine transformation, copied.
     */
    public cgPiecewiseTransformationY(AffineTransform tr) {
        insertPiecewise((AffineTransform) tr.clone(), null, 0);
    }

    /**
     * 
     * @param tr index-ed affine.
     * @param rect interior rect, after those are compared, placement is defined.
     * @return index of position in sequence of affines being added.
     */
    public int register(AffineTransform tr, cgRect rect) {
        // The search starts at 1, so rank 0 stays the rect-free entry. Ranks 1 and up stay sorted
        // by rect y, and a rect with a y equal to an existing one goes before it. rect must be
        // non-null.
        int i = 1;
        for (; i < getCount(); i++) {
            if (getRect(i).y < rect.y) {
                continue;
            }
            break;
        }
        insertPiecewise(tr, rect, i);
        return (i);
    }

    /**
     * split segment in affine transform subsegments.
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
        // Both ends go through the base transform only, which puts them in the space of the rect
        // edges.
        rootTransform(pt_new, pt);

        rootTransform(pt_old, ptOld);
        if (pt.y < ptOld.y) {
            for (int j = getCount() - 1; j > 0; j--) {
                Rectangle2D rj = getRect(j);
                // The test is strict, so a border at an end point and a segment with equal y on
                // both ends add no points.
                if (!(pt.y < rj.getY() && rj.getY() < ptOld.y)) {
                    continue;
                }
                // This is linear interpolation of x at the border. Example: old (4, 10), new (0,
                // 0), border y = 5 gives x = 4 + (−4)(−5)/(−10) = 2.
                ptR.x = (float) (ptOld.x + (pt.x - ptOld.x) * (rj.getY() - ptOld.y) / (pt.y - ptOld.y));
                ptR.y = (float) rj.getY();

                getTransform(j).transform(ptR, ptNew);
                gp.lineTo(ptNew.x, ptNew.y);

                getTransform(j - 1).transform(ptR, ptNew);
                gp.lineTo(ptNew.x, ptNew.y);
            }
        } else if (pt.y > ptOld.y) {
            for (int j = 1; j < getCount(); j++) {
                Rectangle2D rj = getRect(j);
                if (!(pt.y > rj.getY() && rj.getY() > ptOld.y)) {
                    continue;
                }
                ptR.x = (float) (ptOld.x + (pt.x - ptOld.x) * (rj.getY() - ptOld.y) / (pt.y - ptOld.y));
                ptR.y = (float) rj.getY();

                // The crossing point is mapped by the rank below before it is mapped by rank j.
                getTransform(j - 1).transform(ptR, ptNew);
                gp.lineTo(ptNew.x, ptNew.y);
                getTransform(j).transform(ptR, ptNew);
                gp.lineTo(ptNew.x, ptNew.y);
            }
        }
    }
    private static final long serialVersionUID = -3909219179162126428L;
}

/*
 * Tests the rect-to-rect fit of cgTransformation and the X and Y piecewise transformations,
 * checking mapped points directly and, for shapes, the vertex list that the points helper reads
 * back through a path iterator. In the piecewise test each later assertion depends on every piece
 * registered before it in the same method. cgRect takes two corners here, so cgRect(5, -10, 20,
 * 10) covers x 5..20 and y -10..10.
 */
package com.quavilio.jcarnac2d.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Affine rect-to-rect fitting and the piecewise transformations.
 */
public class cgTransformationTest {

    @Test
    public void fitsARectOntoARect() {
        // src 100x50 onto dst 200x200: sx=2 and sy=4 become 2; flipped, the top edges meet.
        cgTransformation tr = new cgTransformation(new cgRect(0, 0, 100, 50), new cgRect(0, 0, 200, 200), true, true);
        assertEquals(2, tr.getScaleX(), 1e-9);
        assertEquals(-2, tr.getScaleY(), 1e-9);
        // With scale -2 and y = 50 sent to 0, y = 0 goes to 100, so the whole source maps to x
        // 0..200 and y 100..0.
        Point2D p = tr.transform(new Point2D.Double(0, 50), null);
        assertEquals(0, p.getX(), 1e-9);
        assertEquals(0, p.getY(), 1e-9);
        cgRect r = tr.transformRect(new cgRect(0, 0, 100, 50));
        assertEquals(new cgRect(0, 0, 200, 100), r);
    }

    /**
     * Collects c[0], c[1] of each segment, which is the end point of a move or line segment.
     * SEG_CLOSE is skipped because it carries no coordinates. Values are rounded to three decimals
     * so that float noise from the border splits cannot break the exact string comparisons.
     */
    static List<Point2D> points(java.awt.Shape s) {
        List<Point2D> pts = new ArrayList<Point2D>();
        double[] c = new double[6];
        for (PathIterator it = s.getPathIterator(null); !it.isDone(); it.next())
            if (it.currentSegment(c) != PathIterator.SEG_CLOSE)
                pts.add(new Point2D.Double(Math.round(c[0] * 1000) / 1000.0, Math.round(c[1] * 1000) / 1000.0));
        return pts;
    }

    @Test
    public void piecewiseTransformationsMapEachPieceAndSplitAtBorders() {
        // The identity base is used outside every piece, and the piece moves points whose x lies
        // in 5..20 down by 100.
        cgPiecewiseTransformationX px = new cgPiecewiseTransformationX(new AffineTransform());
        px.register(AffineTransform.getTranslateInstance(0, 100), new cgRect(5, -10, 20, 10));
        Point2D p = px.transform(new Point2D.Double(15, 5), null);
        assertEquals(105, p.getY(), 1e-9);
        // x = 2 lies left of the piece, so only the identity applies and y stays 5.
        assertEquals(5, px.transform(new Point2D.Double(2, 5), null).getY(), 1e-9);
        // Old (10,4), new (0,0), border x = 5 gives y = 2, mapped by the piece of the rect.
        List<Point2D> pts = points(px.createTransformedShape(new Line2D.Double(10, 4, 0, 0)));
        assertTrue(pts.toString(), pts.contains(new Point2D.Double(5, 102)));
        // with two pieces a segment meets the borders in the order it runs, each mapped by both sides
        px.register(AffineTransform.getTranslateInstance(0, 200), new cgRect(10, -10, 20, 10));
        // The second piece covers x 10..20 and overlaps the first, yet (15, 0) comes out at y 200.
        // The later registration therefore wins there, and the segment runs through pieces 200,
        // 100 and 0 with a doubled point at each border.
        assertEquals("[Point2D.Double[15.0, 200.0], Point2D.Double[10.0, 200.0], Point2D.Double[10.0, 100.0], Point2D.Double[5.0, 100.0], Point2D.Double[5.0, 0.0], Point2D.Double[0.0, 0.0]]",
                points(px.createTransformedShape(new Line2D.Double(15, 0, 0, 0))).toString());
        // The reversed segment gives the same points in reverse order, so the splitting follows
        // the segment's direction.
        assertEquals("[Point2D.Double[0.0, 0.0], Point2D.Double[5.0, 0.0], Point2D.Double[5.0, 100.0], Point2D.Double[10.0, 100.0], Point2D.Double[10.0, 200.0], Point2D.Double[15.0, 200.0]]",
                points(px.createTransformedShape(new Line2D.Double(0, 0, 15, 0))).toString());

        // The Y variant picks its piece by y: the piece covers y 5..20 and x -10..10 and moves x
        // by 100.
        cgPiecewiseTransformationY py = new cgPiecewiseTransformationY(new AffineTransform());
        py.register(AffineTransform.getTranslateInstance(100, 0), new cgRect(-10, 5, 10, 20));
        assertEquals(103, py.transform(new Point2D.Double(3, 8), null).getX(), 1e-9);
        // y = 1 is below the piece, so x stays 3.
        assertEquals(3, py.transform(new Point2D.Double(3, 1), null).getX(), 1e-9);
    }
}

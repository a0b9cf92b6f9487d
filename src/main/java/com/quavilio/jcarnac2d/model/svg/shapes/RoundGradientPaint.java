/*
 * Paints an elliptical gradient by reusing GradientPaintContextOffs with both of its points at the
 * centre and overriding its position function. A pixel's position is then its normalised
 * elliptical distance from the centre rather than a projection onto a line. Colours and offsets
 * are fixed at construction. Centre and radius can be replaced, and createContext reads them on
 * every call, so a change takes effect with the next context.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * An elliptical two-colour gradient: color1 at the centre, color2 at the radii (rx, ry), with the
 * colours changing only between the offsets off1 and off2 of the normalised distance. Negative radii
 * count as positive.
 */
public class RoundGradientPaint implements Paint {
    /**
     * The defaults give black at the centre and white half a unit away on each axis, with the
     * colours changing over the full range 0 to 1.
     */
    private Point2D _center = new Point2D.Double(0, 0);
    private Point2D _radius = new Point2D.Double(0.5, 0.5);
    private Color _c1 = Color.black, _c2 = Color.white;
    private float _off1 = 0, _off2 = 1;

    public RoundGradientPaint() {
    }

    public RoundGradientPaint(double cx, double cy, Color c1, double rx, double ry, Color c2, float off1, float off2) {
        _center = new Point2D.Double(cx, cy);
        // The x of this point holds rx and its y holds ry.
        _radius = new Point2D.Double(rx, ry);
        _c1 = c1;
        _c2 = c2;
        _off1 = off1;
        _off2 = off2;
    }

    /**
     * Returns the stored Point2D itself, so changing it changes the paint; setCenter and setRadius
     * likewise keep the object they are given.
     */
    public Point2D getCenter() {
        return _center;
    }

    public void setCenter(Point2D value) {
        _center = value;
    }

    public Point2D getRadius() {
        return _radius;
    }

    public void setRadius(Point2D value) {
        _radius = value;
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        final Point2D c = _center;
        // Radii are taken now as absolute values, so a later setRadius does not affect a context
        // already created.
        final double rx = Math.abs(_radius.getX()), ry = Math.abs(_radius.getY());
        // Both points are the centre and cyclic is false; the overridden position makes the line
        // between the points irrelevant.
        return new GradientPaintContextOffs(cm, c, c, xform, _c1, _c2, false, _off1, _off2) {
            @Override
            double position(double x, double y) {
                // A zero radius makes its axis contribute 0, and both radii zero give position 0
                // everywhere. Example: centre (10,10), rx 4, ry 2 and point (12,11) give dx 0.5,
                // dy 0.5 and a position of about 0.707.
                double dx = rx == 0 ? 0 : (x - c.getX()) / rx, dy = ry == 0 ? 0 : (y - c.getY()) / ry;
                return Math.sqrt(dx * dx + dy * dy);
            }
        };
    }

    public int getTransparency() {
        // A null colour counts as opaque here.
        return (_c1 == null || _c1.getAlpha() == 255) && (_c2 == null || _c2.getAlpha() == 255) ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }
}

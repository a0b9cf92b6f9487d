/*
 * Fills pixel rasters for a gradient paint. Each pixel centre is taken back to user space with the
 * inverted paint transform and projected onto the line from p1 to p2 to get a position. That
 * position is then turned into an ARGB colour. The constructor does all the setup, so getRaster
 * only loops over pixels.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint context of a two-colour linear gradient with stop offsets: color1 up to off1 along the
 * line from p1 to p2, a linear blend to color2 at off2, color2 after it. A cyclic gradient runs back
 * and forth. Subclasses change the position a point has along the gradient.
 */
class GradientPaintContextOffs implements PaintContext {
    private static final ColorModel _cm = ColorModel.getRGBdefault();
    private AffineTransform _inverse;
    private Point2D _p1;
    private double _vx, _vy;
    private Color _c1, _c2;
    private boolean _cyclic;
    private float _off1, _off2;

    GradientPaintContextOffs(ColorModel cm, Point2D p1, Point2D p2, AffineTransform xform, Color c1, Color c2, boolean cyclic, float off1, float off2) {
        try {
            _inverse = xform.createInverse();
        } catch (NoninvertibleTransformException e) {
            // A transform that cannot be inverted is replaced by the identity, so device pixels
            // are read as user-space points.
            _inverse = new AffineTransform();
        }
        _p1 = p1;
        double dx = p2.getX() - p1.getX(), dy = p2.getY() - p1.getY();
        double len2 = dx * dx + dy * dy;
        // Dividing by the squared length makes the dot product in position a fraction of the line.
        // For example, p1 (0, 0) and p2 (10, 0) give v (0.1, 0), and the point (5, 3) sits at 0.5.
        // If p1 and p2 coincide, every point sits at 0.
        _vx = len2 == 0 ? 0 : dx / len2;
        _vy = len2 == 0 ? 0 : dy / len2;
        _c1 = c1 != null ? c1 : Color.black;
        _c2 = c2 != null ? c2 : Color.black;
        _cyclic = cyclic;
        _off1 = off1;
        _off2 = off2;
    }

    /**
     * The position of the user-space point (x, y): 0 at p1, 1 at p2.
     */
    double position(double x, double y) {
        return (x - _p1.getX()) * _vx + (y - _p1.getY()) * _vy;
    }

    public Raster getRaster(int x, int y, int w, int h) {
        WritableRaster raster = _cm.createCompatibleWritableRaster(w, h);
        int[] pixels = new int[w * h];
        double[] pt = new double[2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // The extra half pixel moves the sample to the pixel centre.
                pt[0] = x + i + 0.5;
                pt[1] = y + j + 0.5;
                _inverse.transform(pt, 0, pt, 0, 1);
                pixels[j * w + i] = colorAt(position(pt[0], pt[1]));
            }
        }
        raster.setDataElements(0, 0, w, h, pixels);
        return raster;
    }

    private int colorAt(double t) {
        if (_cyclic) {
            // Folds t into 0 to 1 with a period of 2: 1.25 becomes 0.75, and -0.25 becomes 1.75
            // and then 0.25.
            t = t - 2 * Math.floor(t / 2);
            if (t > 1)
                t = 2 - t;
        }
        // With off2 not above off1, the gradient is a hard step at off1.
        if (t <= _off1 || _off2 <= _off1)
            return t <= _off1 ? _c1.getRGB() : _c2.getRGB();
        if (t >= _off2)
            return _c2.getRGB();
        // Each 8-bit channel, alpha included, is blended by k. With off1 0.2, off2 0.6 and t 0.4,
        // k is 0.5, so a channel going from 255 to 0 becomes 128 after rounding.
        double k = (t - _off1) / (_off2 - _off1);
        int a = _c1.getRGB(), b = _c2.getRGB(), c = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xff, cb = (b >>> shift) & 0xff;
            c |= ((int) Math.round(ca + (cb - ca) * k) & 0xff) << shift;
        }
        return c;
    }

    public ColorModel getColorModel() {
        return _cm;
    }

    /**
     * The context holds no resources beyond its own fields, so there is nothing to release.
     */
    public void dispose() {
    }
}

/*
 * Holds a radial gradient definition: centre, radius, focus, stops, cycle, colour space and the
 * gradient's own transformation. update rebuilds an AWT RadialGradientPaint from it, with the
 * outer transformation in front of the stored one. Paint calls go to the latest build. The
 * constructor builds it once with no outer transformation and reuses the linear paint's cycle
 * translation.
 */
package com.quavilio.jcarnac2d.util.svg.shapes;

import com.quavilio.jcarnac2d.model.svg.shapes.FitPaint;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.MultipleGradientPaint.ColorSpaceType;
import java.awt.MultipleGradientPaint.CycleMethod;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

import org.apache.batik.ext.awt.MultipleGradientPaint;

/**
 * A radial gradient of a Batik document, kept in model space like CarnacLinearGradientPaint and
 * placed under the renderer's transformation by update.
 */
public class CarnacRadialGradientPaint implements Paint, FitPaint {
    private Point2D _center, _focus;
    private float _radius;
    private float[] _fractions;
    private Color[] _colors;
    private CycleMethod _cycle;
    private ColorSpaceType _space;
    private AffineTransform _tr;
    private RadialGradientPaint _paint;

    public CarnacRadialGradientPaint(Point2D center, float radius, Point2D focus, float[] fractions, Color[] colors,
            MultipleGradientPaint.CycleMethodEnum cycle, MultipleGradientPaint.ColorSpaceEnum space, AffineTransform tr) {
        _center = center;
        _radius = radius;
        _focus = focus;
        _fractions = fractions;
        _colors = colors;
        _cycle = CarnacLinearGradientPaint.cycleMethod(cycle);
        // Anything other than Batik's LINEAR_RGB, null included, gives sRGB.
        _space = space == MultipleGradientPaint.LINEAR_RGB ? ColorSpaceType.LINEAR_RGB : ColorSpaceType.SRGB;
        _tr = tr;
        update(null, null);
    }

    /**
     * Places the gradient under t (null: the model itself); the box plays no part.
     */
    public void update(cgTransformation t, cgRect parent) {
        // The copy keeps t unchanged; with t null only the gradient's own transformation applies.
        AffineTransform tr = t != null ? new AffineTransform(t) : new AffineTransform();
        // The stored transformation maps the gradient first and t second.
        tr.concatenate(_tr);
        // RadialGradientPaint rejects a radius that is not positive, or bad stops, with
        // IllegalArgumentException; a focus outside the circle is moved onto it by AWT.
        _paint = new RadialGradientPaint(_center, _radius, _focus, _fractions, _colors, _cycle, _space, tr);
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        // The caller's xform is applied on top of the transformation built in update.
        return _paint.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    public int getTransparency() {
        return _paint.getTransparency();
    }
}

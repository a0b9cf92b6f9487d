/*
 * Wraps an AWT LinearGradientPaint that update rebuilds. The stored definition (points, stops,
 * cycle, colour space and the gradient's own transformation) is combined with the transformation
 * passed to update. The result becomes the paint that createContext and getTransparency forward
 * to. The constructor builds it once with no outer transformation, so the object works before any
 * update. Batik's enum constants are translated to AWT ones here, and cycleMethod is shared with
 * the radial paint.
 */
package com.quavilio.jcarnac2d.util.svg.shapes;

import com.quavilio.jcarnac2d.model.svg.shapes.FitPaint;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint.ColorSpaceType;
import java.awt.MultipleGradientPaint.CycleMethod;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

import org.apache.batik.ext.awt.MultipleGradientPaint;

/**
 * A linear gradient of a Batik document, kept in model space (its transformation maps the gradient
 * into the model). Since shapes are drawn already transformed to the device, update puts the
 * renderer's transformation in front of it before each drawing.
 */
public class CarnacLinearGradientPaint implements Paint, FitPaint {
    private Point2D _start, _end;
    private float[] _fractions;
    private Color[] _colors;
    private CycleMethod _cycle;
    private ColorSpaceType _space;
    /**
     * The gradient's own transformation, applied after the outer one on every update and never
     * changed here.
     */
    private AffineTransform _tr;
    /**
     * Replaced on each update; later Paint calls always use the latest one.
     */
    private LinearGradientPaint _paint;

    public CarnacLinearGradientPaint(Point2D start, Point2D end, float[] fractions, Color[] colors, MultipleGradientPaint.CycleMethodEnum cycle,
            MultipleGradientPaint.ColorSpaceEnum space, AffineTransform tr) {
        _start = start;
        _end = end;
        _fractions = fractions;
        _colors = colors;
        _cycle = cycleMethod(cycle);
        // Any value other than Batik's LINEAR_RGB, null included, gives sRGB.
        _space = space == MultipleGradientPaint.LINEAR_RGB ? ColorSpaceType.LINEAR_RGB : ColorSpaceType.SRGB;
        _tr = tr;
        update(null, null);
    }

    static CycleMethod cycleMethod(MultipleGradientPaint.CycleMethodEnum cycle) {
        if (cycle == MultipleGradientPaint.REFLECT)
            return CycleMethod.REFLECT;
        // Anything other than REFLECT or REPEAT, null included, gives NO_CYCLE.
        return cycle == MultipleGradientPaint.REPEAT ? CycleMethod.REPEAT : CycleMethod.NO_CYCLE;
    }

    /**
     * Places the gradient under t (null: the model itself); the box plays no part.
     */
    public void update(cgTransformation t, cgRect parent) {
        // Copying t into a new AffineTransform lets the concatenation below change the copy and
        // not t.
        AffineTransform tr = t != null ? new AffineTransform(t) : new AffineTransform();
        // concatenate puts _tr on the right, so gradient points go through _tr first and then t.
        // For example, _tr scaling by 2 and t translating by (10,0) take (1,0) to (2,0) and then
        // to (12,0).
        tr.concatenate(_tr);
        // LinearGradientPaint throws IllegalArgumentException on bad data, such as fractions and
        // colours of different lengths, fractions not increasing, or equal start and end. Such
        // data fails here, already in the constructor.
        _paint = new LinearGradientPaint(_start, _end, _fractions, _colors, _cycle, _space, tr);
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        // The xform given by the drawing Graphics is applied by the AWT paint on top of the
        // transformation built in update.
        return _paint.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    public int getTransparency() {
        return _paint.getTransparency();
    }
}

/*
 * Adds two offsets to the AWT two-point gradient and hands the painting to a
 * GradientPaintContextOffs. That context is built from the inherited points, colours and cyclic
 * flag plus those offsets. createContext passes on the colour model and transformation but does
 * not use the device bounds, user bounds or hints.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A GradientPaint whose colours change only between two offsets along the line: color1 up to
 * off1, color2 from off2 on (offsets are fractions of the distance from point 1 to point 2).
 */
public class GradientPaintOffs extends GradientPaint {
    /**
     * Stored as given: nothing here checks their range or their order.
     */
    private float _off1, _off2;

    public GradientPaintOffs(float x1, float y1, Color c1, float x2, float y2, Color c2, boolean cyclic, float off1, float off2) {
        super(x1, y1, c1, x2, y2, c2, cyclic);
        _off1 = off1;
        _off2 = off2;
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        // The points and colours are read from the superclass at each call, so every context gets
        // the same gradient definition.
        return new GradientPaintContextOffs(cm, getPoint1(), getPoint2(), xform, getColor1(), getColor2(), isCyclic(), _off1, _off2);
    }
}

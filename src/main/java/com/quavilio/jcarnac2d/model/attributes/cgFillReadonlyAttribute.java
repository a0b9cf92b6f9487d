/*
 * Fill-only attribute that cannot be changed, as built by the palette for fill lookups when no
 * update is wanted. Paint and fill style are fixed at construction, and line style is 2 so the
 * palette's fill lookup can match it. The stroke is one shared round stroke of width 1, and every
 * setter inherited from the read-only base throws.
 */
package com.quavilio.jcarnac2d.model.attributes;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

public class cgFillReadonlyAttribute
        extends cgAbstractReadonlyAttribute {

    private Paint _fillColor = Color.black;
    private int _fillStyle = 1;
    private static Stroke _stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f);

    public cgFillReadonlyAttribute(Paint paint, int fillStyle) {
        _fillColor = paint;
        _fillStyle = fillStyle;
    }

    public cgFillReadonlyAttribute(Paint paint) {
        this(paint, 1);
    }

    @Override
    public int getLineStyle() {
        return 2;
    }

    @Override
    public Paint getFillColor() {
        return _fillColor;
    }

    @Override
    public int getFillStyle() {
        return _fillStyle;
    }

    @Override
    public Stroke getStroke() {
        return _stroke;
    }
}

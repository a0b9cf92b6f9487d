/*
 * Adds SVG dashing to the library's graphic attribute. It keeps the dash values and builds a new
 * stroke from them on each getStroke call.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The attribute of parsed SVG shapes: a cgGraphicAttribute that also draws the stroke-dasharray
 * and stroke-dashoffset of the SVG element.
 */
public class GraphicAttribute extends cgGraphicAttribute {
    private float[] _dash;
    private float _dashOffset;

    public void setDash(float[] dash) {
        _dash = dash;
    }

    public void setDashOffset(float offset) {
        _dashOffset = offset;
    }

    /**
     * Without a dash array this is the base stroke; with one, a dashed BasicStroke of the same
     * width, cap and join (a miter limit below 1 counts as 1).
     */
    @Override
    public Stroke getStroke() {
        if (_dash == null)
            return super.getStroke();
        // BasicStroke rejects a miter limit below 1, hence the max. It also throws
        // IllegalArgumentException for a dash array with a negative entry or with only zeros.
        return new BasicStroke(getLineWidth(), getLineCap(), getLineJoin(), Math.max(1f, getMiterLimit()), _dash, _dashOffset);
    }
}

/*
 * Holds one run of text and builds a graphic attribute from its style, setting font, line colour
 * and line style; cgRichText's line breaking reads each item's text and attribute to apply FONT
 * and FOREGROUND over that run's span.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Font;

/**
 * Reprezentuje jedan item u cgRichText objektu
 * Ovo je u stvari string koji ima stil i atribut
 */
class cgRichTextItem {
    private String _text;
    private cgRichTextStyle _style;
    private cgAttribute _attr = new cgGraphicAttribute();

    cgRichTextItem(String text, cgRichTextStyle style) {
        _text = text;
        _style = new cgRichTextStyle(style);
        initAttributeFromStyle();
    }

    final String getText() {
        return _text;
    }

    private void initAttributeFromStyle() {
        // Font family, style flags and point size all come from the item's style, so fonts vary
        // per run.
        Font font = new Font(_style.getFamily(), _style.getStyle(), _style.getSize());
        _attr.setFont(font);
        _attr.setLineColor(_style.getColor());
        _attr.setLineStyle(1);
    }

    final cgAttribute getAttribute() {
        return _attr;
    }

    final cgRichTextStyle getStyle() {
        return _style;
    }
}

/*
 * Holds one mutable set of text properties. The attribute constructor makes the style a parse
 * starts from, and the copy constructor makes the one each tag then changes in place.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;
import java.awt.Font;

/**
 * Font family, style and size and the colour of a run of rich text. The parser copies the style of
 * the enclosing markup and changes one property per tag.
 */
class cgRichTextStyle {
    String _family;
    /** Font.PLAIN, BOLD, ITALIC or BOLD | ITALIC. */
    int _style;
    int _size;
    Color _color;

    /**
     * The font of the attribute gives family, style and size; its line colour gives the colour.
     */
    cgRichTextStyle(cgAttribute attr) {
        Font font = attr.getFont();
        _family = font.getFamily();
        _style = font.getStyle();
        _size = font.getSize();
        _color = attr.getLineColor();
    }

    /**
     * Copies every field, so changing the copy leaves the enclosing style on the parser's stack as
     * it was; the Color object is shared, and a Color cannot be changed.
     */
    cgRichTextStyle(cgRichTextStyle style) {
        _family = style._family;
        _style = style._style;
        _size = style._size;
        _color = style._color;
    }

    String getFamily() {
        return _family;
    }

    int getStyle() {
        return _style;
    }

    int getSize() {
        return _size;
    }

    Color getColor() {
        return _color;
    }
}

/*
 * Pairs a referenced DOM element with the style captured when it was registered, so the element
 * can later be drawn with that style wherever it is used.
 */
package com.quavilio.jcarnac2d.model.svg;

import org.w3c.dom.Element;

/**
 * An element that can be referenced by "#id" (gradients, patterns, markers, symbols, use targets),
 * with the style in force where it was defined.
 */
public class ElementStyle {
    private Element _element;
    private Style _style;

    public ElementStyle(Element element, Style style) {
        _element = element;
        _style = style;
    }

    public Element getElement() {
        return _element;
    }

    public Style getStyle() {
        return _style;
    }
}

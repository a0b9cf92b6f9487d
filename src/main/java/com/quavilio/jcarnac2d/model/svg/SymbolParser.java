/*
 * Keeps GroupParser as the base but overrides parse to return null, so a symbol reached during
 * normal traversal adds no shapes or bounds.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;

import org.w3c.dom.Element;

public class SymbolParser extends GroupParser {
    /**
     * A symbol is drawn only where a use element references it (UseParser parses it then).
     */
    public cgArea parse(Element e, ParserContext context) throws SVGException {
        return null;
    }

    public String getName() {
        return "symbol";
    }
}

/*
 * Parses a "circle" element by reading r once and handing it to the inherited ellipse code as both
 * radii; cx, cy and r default to 0.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;

import org.w3c.dom.Element;

public class CircleParser extends EllipseParser {

    public cgArea parse(Element e, ParserContext context) throws SVGException {
        double r = parseLength(e.getAttribute("r"), 0., context);
        return parseEllipse(e, context, parseCoordinateX(e.getAttribute("cx"), 0., context), parseCoordinateY(e.getAttribute("cy"), 0., context), r, r);
    }

    public String getName() {
        return "circle";
    }
}

/*
 * Parses an "ellipse" element into an Ellipse shape, and parseEllipse is also the shared last step
 * for circles. The shape is built first so that getGraphicAttributes can be given it; then it is
 * styled and appended through appendShape.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.svg.shapes.Ellipse;

import org.w3c.dom.Element;

public class EllipseParser extends ShapeParser {

    public cgArea parse(Element e, ParserContext context) throws SVGException {
        double cx = parseCoordinateX(e.getAttribute("cx"), 0., context);
        double cy = parseCoordinateY(e.getAttribute("cy"), 0., context);
        // rx is read as a horizontal length and ry as a vertical one; a missing radius is 0.
        return parseEllipse(e, context, cx, cy, parseWidth(e.getAttribute("rx"), 0., context), parseHeight(e.getAttribute("ry"), 0., context));
    }

    /**
     * Appends the ellipse of centre (cx, cy) and radii rx, ry, styled by e.
     */
    protected cgArea parseEllipse(Element e, ParserContext context, double cx, double cy, double rx, double ry) throws SVGException {
        Ellipse ellipse = new Ellipse(cx, cy, rx, ry);
        ellipse.setAttribute(getGraphicAttributes(parseStyle(e, context.getStyle()), context, ellipse));
        return appendShape(ellipse, e, context);
    }

    public String getName() {
        return "ellipse";
    }
}

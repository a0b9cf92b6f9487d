/*
 * Parses a "line" element into a Line from (x1, y1) to (x2, y2). Each coordinate is read on its
 * own axis with 0 for a missing one, then the line is styled and appended like the other shapes.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.svg.shapes.Line;

import org.w3c.dom.Element;

public class LineParser extends ShapeParser {

    public cgArea parse(Element e, ParserContext context) throws SVGException {
        double x1 = parseCoordinateX(e.getAttribute("x1"), 0., context);
        double y1 = parseCoordinateY(e.getAttribute("y1"), 0., context);
        double x2 = parseCoordinateX(e.getAttribute("x2"), 0., context);
        double y2 = parseCoordinateY(e.getAttribute("y2"), 0., context);

        Line line = new Line(x1, y1, x2, y2);
        line.setAttribute(getGraphicAttributes(parseStyle(e, context.getStyle()), context, line));
        return appendShape(line, e, context);
    }

    public String getName() {
        return "line";
    }
}

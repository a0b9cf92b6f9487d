/*
 * Builds a rectangle shape from an SVG rect element's position, size and corner radii, attaches
 * its style and adds it through appendShape.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.model.svg.shapes.Rect;

import org.w3c.dom.Element;

public class RectParser extends ShapeParser {

    public cgArea parse(Element e, ParserContext context) throws SVGException {
        double x = parseCoordinateX(e.getAttribute("x"), 0., context);
        double y = parseCoordinateY(e.getAttribute("y"), 0., context);

        // Width and height fall back to 100 whenever the parse helpers return their default.
        double width = parseWidth(e.getAttribute("width"), 100D, context);
        double height = parseHeight(e.getAttribute("height"), 100D, context);
        
        double rx = parseCoordinateX(e.getAttribute("rx"), 0., context);
        // ry defaults to rx, so rx="4" alone gives equal corner radii of 4.
        double ry = parseCoordinateY(e.getAttribute("ry"), rx, context);
        
        // Rect takes opposite corners, so x=10 with width=20 spans 10 to 30.
        cgRectangle rect = new Rect(x, y, x+width, y+height, rx, ry);
        rect.setAttribute(getGraphicAttributes(parseStyle(e, context.getStyle()), context, rect));
        
        SVGParser.getLogger().finest( (e.getTagName()+"'s bounding rectangle is "+rect.getRectangle().toString()));
        return appendShape(rect, e, context);
    }

    public String getName() {
        return "rect";
    }
}

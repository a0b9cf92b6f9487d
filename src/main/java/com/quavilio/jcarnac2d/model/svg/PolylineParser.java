/*
 * Reads a polyline's points attribute into x and y arrays, wraps them in a Polyline, attaches its
 * style and passes it to appendShape, which also handles transforms and markers.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;
import com.quavilio.jcarnac2d.model.svg.shapes.Polyline;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

public class PolylineParser extends ShapeParser {
    public cgArea parse(Element e, ParserContext context) throws SVGException {
        String d = e.getAttribute("points");

        StringTokenizer tokenizer = new StringTokenizer(d, ", \t\n\r");

        // Tokens are taken as x, y pairs, so "1 2 3" gives one point and drops the 3, while an
        // empty attribute gives zero points.
        int n = tokenizer.countTokens() / 2;

        double[] x = new double[n];
        double[] y = new double[n];

        for (int k = 0; k < n; k++) {
            x[k] = parseCoordinateX(tokenizer.nextToken(), 0., context);
            y[k] = parseCoordinateY(tokenizer.nextToken(), 0., context);
        }
        cgPolyline line = new Polyline(n, x, y);
        line.setAttribute(getGraphicAttributes(parseStyle(e, context.getStyle()), context, line));

        return appendShape(line, e, context);
    }

    public String getName() {
        return "polyline";
    }
}

/*
 * Turns an SVG path element into a general path: parsePath fills the path's inner geometry from
 * the d attribute, the style is attached, and appendShape adds the shape and applies its
 * transform. Markers are placed by walking the segments of the finished path, instead of using the
 * indexed-point version inherited from ShapeParser.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgGeneralPath;
import com.quavilio.jcarnac2d.model.svg.shapes.Path;

import java.awt.geom.PathIterator;

import org.w3c.dom.Element;

public class PathParser extends ShapeParser {

    public cgArea parse(Element e, ParserContext context) throws SVGException {
        String d = e.getAttribute("d");

        cgGeneralPath path = new Path();
        parsePath(path.getGeneralPath(), d, context);
        path.setAttribute(getGraphicAttributes(parseStyle(e, context.getStyle()), context, path));
        
        return appendShape(path, e, context);
    }
    
    @Override
    protected void makeMarkers(cgShape shape, Element e, ParserContext context) throws SVGException {
        String marker_start = e.getAttribute("marker-start");
        String marker_mid = e.getAttribute("marker-mid");
        String marker_end = e.getAttribute("marker-end");
        
        // Returns before iterating when no marker attribute holds a value, so paths without
        // markers skip the segment walk.
        if (!validateStr(marker_start) && !validateStr(marker_mid) && !validateStr(marker_end)) return;
        
        cgGeneralPath p = (cgGeneralPath)shape;
        PathIterator pi = p.getPathIterator(null);
        
        float [] coords = new float[6];
        double _px = 0., _py = 0.;
        double x = 0., y = 0;
        int i = 0;
        // (x, y) holds the end point of the current segment and (_px, _py) the end of the previous
        // one; for M0,0 L10,0 L10,5 the step with i == 1 has (_px, _py) = (0,0) and (x, y) =
        // (10,0).
        while (!pi.isDone()) {
            
            // Close segments fall to default and leave both points as they were.
            switch (pi.currentSegment(coords)) { 
            case PathIterator.SEG_CUBICTO:
                _px = x;
                _py = y;
                x = coords[4];
                y = coords[5];
                break;
            case PathIterator.SEG_QUADTO:
                _px = x;
                _py = y;
                x = coords[2];
                y = coords[3];
                break;
            case PathIterator.SEG_LINETO:
            case PathIterator.SEG_MOVETO:
                _px = x;
                _py = y;
                x = coords[0];
                y = coords[1];
                break;
            default:
                break;
            }
            // The start marker sits at the start of the first segment after the initial move and
            // points along that segment.
            if (validateStr(marker_start) && i == 1) {
                drawMarker(marker_start, _px, _py, x-_px, y-_py, shape.getAttribute(), context);
            }
            // Each later segment gets a mid marker at its starting point, oriented by that
            // segment's own direction.
            if (validateStr(marker_mid) && i > 1) {
                drawMarker(marker_mid, _px, _py, x-_px, y-_py, shape.getAttribute(), context);
            }
            
            i++;
            pi.next();
        }
        // The end marker uses the last end point and the direction of the final segment.
        if (validateStr(marker_end)) {
            drawMarker(marker_end, x, y, x-_px, y-_py, shape.getAttribute(), context);
        }
    }
    
    public String getName() {
        return "path";
    }
}

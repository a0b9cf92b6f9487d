/*
 * Shared base for parsers of drawable elements. appendShape takes a built shape, combines its
 * transform attribute with the context transformation, records its id and adds it to the context's
 * shape list. It then draws the shape's markers and applies the transformation to the shape
 * itself. drawMarker looks up the referenced marker element and builds a transformation that
 * places the marker at a vertex, orients it and scales it by the stroke width. It then parses the
 * marker's children through the shared document parser.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgGeneralPath;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ShapeParser extends AbstractParser {

    /**
     * Default marker placement for shapes that expose indexed points; other shape types get no
     * markers here. Start and end markers each read two points, so they rely on the shape holding
     * at least two.
     */
    protected void makeMarkers(cgShape shape, Element e, ParserContext context) throws SVGException {
        String marker = e.getAttribute("marker-start");
        if (validateStr(marker) && shape instanceof cgPointGroupShape) {
            cgPointGroupShape ps = (cgPointGroupShape)shape;
            drawMarker(marker, ps.getXAt(0), ps.getYAt(0), ps.getXAt(1) - ps.getXAt(0), ps.getYAt(1) - ps.getYAt(0), shape.getAttribute(), context);
        }
        
        marker = e.getAttribute("marker-mid");
        if (validateStr(marker) && shape instanceof cgPointGroupShape) {
            cgPointGroupShape ps = (cgPointGroupShape)shape;
            // Interior points 1 to size-2 get mid markers, so a three-point line gets one, at
            // index 1, pointing away from point 0.
            for (int i = 1; i < ps.getSize()-1; i++)
                drawMarker(marker, ps.getXAt(i), ps.getYAt(i), 
                    ps.getXAt(i) - ps.getXAt(i-1), ps.getYAt(i) - ps.getYAt(i-1), shape.getAttribute(), context);
        }
        
        marker = e.getAttribute("marker-end");
        if (validateStr(marker) && shape instanceof cgPointGroupShape) {
            cgPointGroupShape ps = (cgPointGroupShape)shape;
            drawMarker(marker, ps.getXAt(ps.getSize()-1), ps.getYAt(ps.getSize()-1), 
                    ps.getXAt(ps.getSize()-1) - ps.getXAt(ps.getSize()-2), ps.getYAt(ps.getSize()-1) - ps.getYAt(ps.getSize()-2), shape.getAttribute(), context);
        }
        
    }
    
    protected cgArea appendShape(cgShape shape, Element e, ParserContext context) throws SVGException {
        if (shape != null) {
            cgTransformation tr = context.getTransformation();
            // The element's own transform is combined with the one inherited from the context.
            tr = concatenateTransformation(parseTransform(e.getAttribute("transform")), tr);
            
            shape.setUserHandle(e.getAttribute("id"));
            
            // The shape is added before its markers are drawn, so marker shapes follow it in the
            // list.
            context.getShapeList().addShape(shape);
            // Markers get a child context that carries the combined transformation. They are drawn
            // before the shape's own coordinates are transformed, so makeMarkers reads
            // untransformed points.
            makeMarkers(shape, e, new ParserContext(context, tr, context.getStyle()));
            // Transformable shapes take the transformation themselves; a general path is
            // transformed in place and then invalidated.
            if (tr != null) {
                if (shape instanceof cgTransformable) {
                    ((cgTransformable)shape).applyTransformation(tr);
                } else if (shape instanceof cgGeneralPath) {
                    ((cgGeneralPath)shape).transform(tr);
                    ((cgGeneralPath)shape).invalidate();
                }
            }
        }
        return shape;
    }

    protected void drawMarker(String url, double x, double y, double dx, double dy, cgAttribute at, ParserContext context) throws SVGException {

        CSSLexeme lex = getDocumentParser().getCSSParser().parsePropertyValue(url);
        // A URI or string value is replaced by its inner text, which is used below as the key of
        // the marker's stored element style.
        switch (lex.getLexicalUnitType()) {
            // URI or string value
            case 24: case 36:
                url = lex.getStringValue();
                break;
            default: break;
        }
        // An unknown marker reference, or one without an element, is ignored without error.
        ElementStyle es = context.getStyle().getElement(url);
        if (es == null) {
            return;
        }
        Element n = es.getElement();
        if (n == null) {
            return;
        }
        
        // Steps are appended in order: translate to the vertex, rotate, scale by the stroke width,
        // then map the marker's viewBox.
        cgTransformation t = new cgTransformation();

        t.translate(x, y);
        // orient="auto" follows the direction (dx, dy); otherwise orient is an angle in degrees.
        String orient = n.getAttribute("orient");
        double angle = "auto".equals(orient) ? Math.atan2(dy, dx) : Math.toRadians(parseCoordinate(orient, 0., context));
        
        // Rotate marker
        t.rotate(angle);
        
        // Get new mark scale factor
        t.scale(at.getLineWidth(), at.getLineWidth());

        // The marker's viewBox goes to a child context, not to the one of the shape's siblings.
        context = new ParserContext(context, context.getTransformation(), context.getStyle());
        cgRect box = parseBox(n.getAttribute("viewBox"), context);
        double h = parseHeight(n.getAttribute("markerHeight"), 3., context);
        double refX = parseCoordinateX(n.getAttribute("refX"), 0., context);
        double refY = parseCoordinateY(n.getAttribute("refY"), 0., context);
        
        // Move the reference point onto the marker position; without a viewBox the content is
        // in stroke-width units already.
        double s = box != null ? h / box.height : 1.;
        // With markerHeight 3 (the default) and a viewBox 10 high, s is 0.3, so refX 5 shifts the
        // content by -1.5 before the scale is applied.
        t.translate(-refX*s, -refY*s);
        t.scale(s, s);

        // Concatenate the context transformation with marker transformation

        cgTransformation tr = context.getTransformation();
        // The marker transformation is applied inside the context one, and the marker element's
        // own transform attribute inside that.
        tr = concatenateTransformation(t, tr);
        tr = concatenateTransformation(parseTransform(n.getAttribute("transform")), tr);
        
        // Marker children use the context style, overlaid with the style stored for the marker.
        Style style = parseStyle(n, context.getStyle().union(es.getStyle()));
        // Only element children are drawn; text and comment nodes between them are skipped.
        for (Node node = n.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && node instanceof Element) {
                getDocumentParser().parseElement((Element)node, new ParserContext(context, tr, style));
            }
        }
    };
}

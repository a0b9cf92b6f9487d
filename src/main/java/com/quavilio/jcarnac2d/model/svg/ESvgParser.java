/*
 * Sets up the coordinate system for an svg element's children and then parses them into a new
 * group. The viewport comes from x, y, width and height, measured against the current view box.
 * The transformation handed down is either the viewBox fit or a plain shift by x and y. The
 * children's context carries that transformation, this element's style and the new view box.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.svg.shapes.CompositeShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import org.w3c.dom.Element;

/**
 * Parses an "svg" element, the root or a nested one. Its viewport is x, y (default 0), width and
 * height (default the whole current view box); a viewBox is fitted into it by preserveAspectRatio
 * ("none" when the document parser ignores the aspect ratio) and becomes the view box of the
 * children. The children go into a CompositeShape, which is returned. Every element with an id in
 * the document is registered first, so that references outside defs and forward references
 * resolve.
 */
public class ESvgParser extends GroupParser {

    public cgArea parse(Element e, ParserContext context) throws SVGException {
        // replace is false, so ids that are already registered are kept; every nested svg repeats
        // this walk over the whole document.
        DefsParser.register(e.getOwnerDocument().getDocumentElement(), getDocumentParser().getDefs(), context.getStyle(), false);
        cgRect box = context.getViewBox();
        double x = parseCoordinateX(e.getAttribute("x"), 0., context);
        double y = parseCoordinateY(e.getAttribute("y"), 0., context);
        double w = parseWidth(e.getAttribute("width"), box.getWidth(), context);
        double h = parseHeight(e.getAttribute("height"), box.getHeight(), context);
        cgRect viewport = new cgRect(x, y, x + w, y + h);

        cgTransformation tr = context.getTransformation();
        // The viewBox is read in a context with the outer transformation and no style. A null
        // result means there is no usable viewBox.
        cgRect viewBox = parseBox(e.getAttribute("viewBox"), new ParserContext(context, tr, null));
        if (viewBox != null) {
            tr = transformAspectRatio(tr, viewport, viewBox, getDocumentParser().isIgnoreAspectRatio() ? "none" : e.getAttribute("preserveAspectRatio"));
        } else if (x != 0 || y != 0) {
            cgTransformation t = new cgTransformation();
            t.translate(x, y);
            tr = concatenateTransformation(t, tr);
        }
        CompositeShape group = new CompositeShape();
        ParserContext c = new ParserContext(context, group, tr, parseStyle(e, context.getStyle()));
        // Without a viewBox, the children measure against a box of the viewport's size placed at
        // 0, 0.
        c.setViewBox(viewBox != null ? viewBox : new cgRect(0., 0., w, h));
        parseChildren(e, c);
        context.getShapeList().addShape(group);
        return group;
    }

    public String getName() {
        return "svg";
    }
}

/*
 * Parses a "g" element into a CompositeShape and supplies parseChildren, which ESvgParser reuses.
 * The children run in a context that holds the group as their collection, this element's style and
 * the combined transformation. The group is added to the parent only after all children are
 * parsed.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.svg.shapes.CompositeShape;
import com.quavilio.jcarnac2d.util.cgTransformation;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parses a "g" element: its children go into one CompositeShape, with the group's style and
 * transform passed down to them. The composite itself is not transformed, since each leaf receives
 * the full transformation.
 */
public class GroupParser extends AbstractParser {

    public cgArea parse(Element e, ParserContext context) throws SVGException {
        Style style = parseStyle(e, context.getStyle());
        // The element's own transform is combined with the inherited one, and the result is passed
        // to every child.
        cgTransformation tr = concatenateTransformation(parseTransform(e.getAttribute("transform")), context.getTransformation());
        CompositeShape group = new CompositeShape();
        parseChildren(e, new ParserContext(context, group, tr, style));
        context.getShapeList().addShape(group);
        return group;
    }

    /**
     * Parses every child element of e in the given context.
     */
    protected void parseChildren(Element e, ParserContext context) throws SVGException {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Text, comments and other non-element nodes are skipped. Each element goes back
            // through the document parser's dispatch by tag.
            if (n.getNodeType() == Node.ELEMENT_NODE)
                getDocumentParser().parseElement((Element) n, context);
        }
    }

    public String getName() {
        return "g";
    }
}

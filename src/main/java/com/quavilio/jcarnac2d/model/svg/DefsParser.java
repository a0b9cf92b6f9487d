/*
 * Handles "defs" as a registry rather than a drawing. parse records every descendant that has an
 * id, with the style this element sets, then lets the document parser read any direct style
 * children. register is shared with ESvgParser, which calls it without replace.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses a "defs" element: nothing is drawn, but each descendant with an id is registered under
 * "#" + id with the style in force here, and style elements are read.
 */
public class DefsParser extends AbstractParser {

    public cgArea parse(Element e, ParserContext context) throws SVGException {
        // replace is true here, so a definition inside defs wins over one registered earlier for
        // the same id.
        register(e, getDocumentParser().getDefs(), parseStyle(e, context.getStyle()), true);
        // Only direct children named style are parsed; other children are reached only through
        // their ids.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && "style".equals(((Element) n).getTagName()))
                getDocumentParser().parseElement((Element) n, context);
        }
        return null;
    }

    /**
     * Registers the descendants of e that have an id in defs; unless replace is set, an id that is
     * already registered is kept.
     */
    static void register(Element e, Style defs, Style style, boolean replace) {
        // All descendants in document order; e itself is not included.
        NodeList all = e.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element el = (Element) all.item(i);
            String key = "#" + el.getAttribute("id");
            // An element without an id gives the key "#", and its length of 1 skips it.
            if (key.length() > 1 && (replace || defs.getElement(key) == null))
                defs.put(key, new ElementStyle(el, style));
        }
    }

    public String getName() {
        return "defs";
    }
}

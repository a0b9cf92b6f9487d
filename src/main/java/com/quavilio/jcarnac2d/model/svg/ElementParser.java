/*
 * The contract of each tag handler: the document parser dispatches by getName and passes itself to
 * setDocumentParser.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;

import org.w3c.dom.Element;

/**
 * Turns one SVG element, found by its tag name, into library shapes.
 */
public interface ElementParser {
    cgArea parse(Element e, ParserContext context) throws SVGException;

    String getName();

    void setDocumentParser(DocumentParser parser);
}

/*
 * The contract between the SVG parser and a CSS engine. Style sheets and style attributes reach
 * the handler as rules, while a single property value comes back directly as a lexeme chain.
 */
package com.quavilio.jcarnac2d.model.svg;

/**
 * The CSS parser the SVG parser works with. Style sheets and declarations are reported to the
 * handler given to setCSSHandler (null detaches it); parsePropertyValue returns null on error.
 */
public interface CSSParser {
    void setCSSHandler(CSSHandler handler);

    void parseExternalStyleSheet(String uri) throws SVGException;

    void parseInternalStyleSheet(String css) throws SVGException;

    CSSLexeme parsePropertyValue(String value);

    void parseStyleDeclaration(String value) throws SVGException;
}

/*
 * Callback side of CSSParser. For each rule it receives beginStyles, then one property call per
 * declaration, then endStyles.
 */
package com.quavilio.jcarnac2d.model.svg;

import java.util.List;

/**
 * Receives the rules of a style sheet or declaration from a CSSParser: the selector names that
 * open and close a rule block, and each property in between.
 */
public interface CSSHandler {
    void beginStyles(List<String> selectorList);

    void endStyles(List<String> selectorList);

    void property(String name, CSSLexeme value);
}

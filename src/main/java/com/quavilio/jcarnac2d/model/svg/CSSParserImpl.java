/*
 * Adapts Batik's parser to CSSParser by passing every call to SACAdapter, which also holds the
 * handler. Two inputs are prepared first: an external sheet path becomes a file URI, and a lone
 * number in exponent form is rewritten.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.svg.sac.SACAdapter;

import java.io.File;
import java.math.BigDecimal;

/**
 * The default CSS parser of SVGParser. The parsing is done by Batik's SAC parser through
 * SACAdapter, whose lexemes are read the way the element parsers read them. External style sheets
 * are given as file paths, and numbers may have an exponent.
 */
public class CSSParserImpl implements CSSParser {
    private SACAdapter _sac = new SACAdapter(new org.apache.batik.css.parser.Parser());

    public void setCSSHandler(CSSHandler handler) {
        _sac.setCSSHandler(handler);
    }

    public void parseExternalStyleSheet(String path) throws SVGException {
        // A relative path resolves against the working directory, as java.io.File does.
        _sac.parseExternalStyleSheet(new File(path).toURI().toString());
    }

    public void parseInternalStyleSheet(String css) throws SVGException {
        _sac.parseInternalStyleSheet(css);
    }

    /**
     * A number with an exponent, which CSS does not know, is first written out in plain decimals.
     */
    public CSSLexeme parsePropertyValue(String value) {
        // Only a value that is nothing but the number is rewritten. "1.5e2" becomes "150" and
        // "1e-3" becomes "0.001", while "1e2px" passes unchanged.
        if (value.trim().matches("[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)[eE][+-]?[0-9]+"))
            value = new BigDecimal(value.trim()).toPlainString();
        return _sac.parsePropertyValue(value);
    }

    public void parseStyleDeclaration(String value) throws SVGException {
        _sac.parseStyleDeclaration(value);
    }
}

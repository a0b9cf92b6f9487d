package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.svg.sac.SACAdapter;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * The default CSS parser of SVGParser. The parsing is done by Batik's SAC parser through
 * SACAdapter; the lexemes it reports are read leniently, the way the element parsers read them:
 * integers also give their float value, identifiers come back as strings (type 36), numbers give
 * their text, and a value without a unit gives an empty unit text. External style sheets are
 * given as file paths, and numbers may have an exponent.
 */
public class CSSParserImpl implements CSSParser {
    private SACAdapter _sac = new SACAdapter(new org.apache.batik.css.parser.Parser());

    public void setCSSHandler(final CSSHandler handler) {
        _sac.setCSSHandler(handler == null ? null : new CSSHandler() {
            public void beginStyles(List<String> selectorList) {
                handler.beginStyles(selectorList);
            }

            public void endStyles(List<String> selectorList) {
                handler.endStyles(selectorList);
            }

            public void property(String name, CSSLexeme value) {
                handler.property(name, Lexeme.wrap(value));
            }
        });
    }

    public void parseExternalStyleSheet(String path) throws SVGException {
        _sac.parseExternalStyleSheet(new File(path).toURI().toString());
    }

    public void parseInternalStyleSheet(String css) throws SVGException {
        _sac.parseInternalStyleSheet(css);
    }

    /**
     * A number with an exponent, which CSS does not know, is first written out in plain decimals.
     */
    public CSSLexeme parsePropertyValue(String value) {
        if (value.trim().matches("[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)[eE][+-]?[0-9]+"))
            value = new BigDecimal(value.trim()).toPlainString();
        return Lexeme.wrap(_sac.parsePropertyValue(value));
    }

    public void parseStyleDeclaration(String value) throws SVGException {
        _sac.parseStyleDeclaration(value);
    }

    /**
     * A lexeme whose accessors answer for every type instead of throwing.
     */
    private static final class Lexeme implements CSSLexeme {
        private CSSLexeme _lu;

        private Lexeme(CSSLexeme lu) {
            _lu = lu;
        }

        static CSSLexeme wrap(CSSLexeme lu) {
            return lu == null ? null : new Lexeme(lu);
        }

        private boolean isNumber() {
            short t = _lu.getLexicalUnitType();
            return t == 13 || (t >= 14 && t <= 23) || (t >= 28 && t <= 34) || t == 42;
        }

        public short getLexicalUnitType() {
            short t = _lu.getLexicalUnitType();
            return t == 35 ? 36 : t;
        }

        public CSSLexeme getNextLexicalUnit() {
            return wrap(_lu.getNextLexicalUnit());
        }

        public CSSLexeme getPreviousLexicalUnit() {
            return wrap(_lu.getPreviousLexicalUnit());
        }

        public int getIntegerValue() {
            if (_lu.getLexicalUnitType() == 13)
                return _lu.getIntegerValue();
            return isNumber() ? (int) _lu.getFloatValue() : 0;
        }

        public float getFloatValue() {
            if (_lu.getLexicalUnitType() == 13)
                return _lu.getIntegerValue();
            return isNumber() ? _lu.getFloatValue() : 0;
        }

        public String getDimensionUnitText() {
            return isNumber() && _lu.getLexicalUnitType() != 13 ? _lu.getDimensionUnitText() : "";
        }

        public String getFunctionName() {
            short t = _lu.getLexicalUnitType();
            return t == 41 || t == 27 ? _lu.getFunctionName() : null;
        }

        public CSSLexeme getParameters() {
            short t = _lu.getLexicalUnitType();
            return t == 41 || t == 27 ? wrap(_lu.getParameters()) : null;
        }

        public String getStringValue() {
            short t = _lu.getLexicalUnitType();
            if (t == 13)
                return String.valueOf(_lu.getIntegerValue());
            if (isNumber())
                return String.valueOf(_lu.getFloatValue());
            return t == 24 || t == 35 || t == 36 || t == 37 || t == 38 ? _lu.getStringValue() : null;
        }

        public CSSLexeme getSubValues() {
            return wrap(_lu.getSubValues());
        }
    }
}

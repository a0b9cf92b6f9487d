/*
 * A read-only view of a parsed CSS value as a doubly linked chain of lexemes. A function's
 * arguments hang off getParameters, and a nested value hangs off getSubValues.
 */
package com.quavilio.jcarnac2d.model.svg;

/**
 * One lexical unit of a CSS value, chained to the next one. The type codes are those of SAC's
 * LexicalUnit: 0 comma, 12 inherit, 13 integer, 14 real, 15 to 22 em to pc, 23 percentage, 24 URI,
 * 27 rgb colour, 35 identifier, 36 string, 41 function, 42 dimension.
 */
public interface CSSLexeme {
    short getLexicalUnitType();

    CSSLexeme getNextLexicalUnit();

    CSSLexeme getPreviousLexicalUnit();

    int getIntegerValue();

    float getFloatValue();

    String getDimensionUnitText();

    String getFunctionName();

    CSSLexeme getParameters();

    String getStringValue();

    CSSLexeme getSubValues();
}

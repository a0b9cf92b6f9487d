package com.quavilio.jcarnac2d.model.svg;

public class SymbolParser extends GroupParser {
    public String getName() {
        return "symbol";
    }
}

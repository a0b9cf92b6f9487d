/*
 * Registers the tag "a" for group parsing; all other behaviour comes from GroupParser.
 */
package com.quavilio.jcarnac2d.model.svg;

/**
 * Parses an "a" element like a group; the link itself is not followed.
 */
public class AParser extends GroupParser {
    public String getName() {
        return "a";
    }
}

/*
 * Holds the shared state of one SVG parse, which element parsers reach through getDocumentParser:
 * the unit factors, the root style with its id table, and the CSS rules by selector. Subclasses
 * supply the dispatch by tag, the CSS parser, the base path for files and the aspect-ratio switch.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;

import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The document-wide part of a parse that every element parser reaches: dispatch to the element
 * parsers, the CSS parser, the unit table, the root style with its "#id" table and the CSS rules.
 */
public abstract class DocumentParser {
    /**
     * The factor for each unit name. setUnit must fill it before getUnit looks a unit up.
     */
    private Hashtable<String, Float> _units = new Hashtable<String, Float>();
    private Style _defs = new Style();
    private Hashtable<String, Style> _styles = new Hashtable<String, Style>();

    public abstract cgArea parseElement(Element e, ParserContext context) throws SVGException;

    public abstract CSSParser getCSSParser();

    public abstract String getDefaultPath();

    public abstract boolean isIgnoreAspectRatio();

    public void setUnit(String key, float value) {
        _units.put(key, value);
    }

    /**
     * @throws IllegalStateException for a unit that has no factor
     */
    public float getUnit(String key) {
        Float f = _units.get(key);
        // A unit that was never set is an error, not a factor of 1.
        if (f == null)
            throw new IllegalStateException("Unknown unit " + key);
        return f;
    }

    /**
     * The root style; it also holds the referenced elements under "#" + id.
     */
    public Style getDefs() {
        return _defs;
    }

    /**
     * CSS rules by selector name (element name, class or id).
     */
    public Map<String, Style> getStyles() {
        return _styles;
    }
}

/*
 * A style is a map from names to values with an optional parent that is consulted when a lookup
 * misses, forming a chain from specific to general. union builds a new child layer and changes
 * neither style.
 */
package com.quavilio.jcarnac2d.model.svg;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public final class Style {

    private Hashtable<String, Object> _styles = new Hashtable<String, Object>();
    private Style _parent;

    public Style() {
    }

    public Style(Style style) {
        _parent = style;
    }

    public Style getParent() {
        return _parent;
    }

    public Hashtable<String, Object> getStyles() {
        return _styles;
    }

    /**
     * Looks in this layer first and then up the parent chain, returning null when no layer holds
     * the name; the stored value must be a CSSLexeme, or the cast throws ClassCastException.
     */
    public CSSLexeme get(String name) {
        CSSLexeme lex = (CSSLexeme)_styles.get(name);
        if (lex == null && _parent != null) return _parent.get(name);
        return lex;
    }
    /**
     * Same chained lookup as get, but for element entries kept in the same table.
     */
    public ElementStyle getElement(String name) {
        ElementStyle lex = (ElementStyle)_styles.get(name);
        if (lex == null && _parent != null) return _parent.getElement(name);
        return lex;
    }
    
    public void put(String name, Object value) {
        _styles.put(name, value);
    }

    /**
     * Copies only the argument's own entries, not those of its parents, overwriting keys with the
     * same name.
     */
    protected void _union(Style style) {
        Iterator<Map.Entry<String, Object>> i = style._styles.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry<String, Object> e = i.next();
            put(e.getKey(), e.getValue());
        }
    }

    /**
     * The result has this style as its parent and rhs's entries on top, so a name present in both
     * resolves to rhs's value; a null rhs gives an empty child.
     */
    public Style union(Style rhs) {
        if (rhs == null) return new Style(this);
        
        Style res = new Style(this);

        if (rhs != null) res._union(rhs);

        return res;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        Iterator<Map.Entry<String, Object>> i = _styles.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry<String, Object> e = i.next();
            buf.append(e.getKey().toString());
            buf.append(":");
            buf.append(e.getValue().toString());
            buf.append(";");
        }
        return buf.toString();
    }
    
    /**
     * Clears only this layer; parent styles keep their entries.
     */
    public void clear() {
        _styles.clear();
    }
  
}

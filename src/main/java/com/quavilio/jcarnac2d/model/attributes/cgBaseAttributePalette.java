/*
 * Keeps attributes in a hash table and lets callers reuse an existing one that matches a wanted
 * line or fill, creating and storing a new one only when none matches. Lookups scan every stored
 * value in turn, so their cost grows with the palette size. When several entries match, which one
 * is returned follows the table's internal order. The forUpdate flag decides whether the result
 * must be a cgGraphicAttribute or may be any attribute, and new attributes are read-only when it
 * is false.
 */
package com.quavilio.jcarnac2d.model.attributes;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;
import java.awt.Paint;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *
 * Default implementation of the cgAttributePalette interface.
 * It provides all cgAttributePalette functionality.
 *
 */
public class cgBaseAttributePalette implements cgAttributePalette {

    /**
     * Hashtable rejects null keys and null values with NullPointerException, so addAttribute needs
     * both to be non-null.
     */
    private Hashtable<Object, cgAttribute> _attributes = new Hashtable<Object, cgAttribute>();

	public cgAttribute findAttribute(Color lineColor, int style, float width, boolean forUpdate) {
		Enumeration<cgAttribute> itr = _attributes.elements();
        while (itr.hasMoreElements()) {
            cgAttribute att = itr.nextElement();
            // A line-only match needs an equal color (or both null), an equal style, an exactly
            // equal width and fill style 2; with forUpdate, only cgGraphicAttribute entries count.
            // The width is compared with ==, so a NaN width never matches.
            if ((!forUpdate || att instanceof cgGraphicAttribute)
                    && ((att.getLineColor() != null && att.getLineColor().equals(lineColor))
                    || (lineColor == null && att.getLineColor() == null))
                    && att.getLineStyle() == style
                    && att.getLineWidth() == width
                    && att.getFillStyle() == 2) {
                return att;
            }
        }
        return null;
	}

	/**
	 * Verifies whether the palette already contains the specified object
	 * as attribute.
	 *
	 * @return <code>true</code> if found
	 */
	public boolean hasAttribute(cgAttribute attr) {
		Enumeration<cgAttribute> itr = _attributes.elements();
        while (itr.hasMoreElements()) {
            cgAttribute att = itr.nextElement();
            // Identity, not equality: an equal but distinct attribute gives false.
            if (att == attr) {
                return true;
            }
        }
        return false;
	}

	public cgAttribute findAttribute(Paint paint, int style, boolean forUpdate) {
		Enumeration<cgAttribute> itr = _attributes.elements();
        while (itr.hasMoreElements()) {
            cgAttribute att = itr.nextElement();
            // Mirror of the line lookup: an equal paint or both null, an equal fill style and line
            // style 2.
            if ((!forUpdate || att instanceof cgGraphicAttribute)
                    && (att.getFillColor() != null && att.getFillColor().equals(paint)
                    || (paint == null && att.getFillColor() == null))
                    && att.getFillStyle() == style
                    && att.getLineStyle() == 2) {
                return att;
            }
        }
        return null;
	}

	public cgAttribute findOrCreateAttribute(Color lineColor, int style, float width, boolean forUpdate) {
		cgAttribute att = findAttribute(lineColor, style, width, forUpdate);
        if (att != null) {
            return att;
        }
        if (!forUpdate) {
            att = new cgLineReadonlyAttribute(lineColor, style, width);
        } else {
            att = new cgGraphicAttribute();
            att.setLineColor(lineColor);
            att.setLineStyle(style);
            att.setLineWidth(width);
            att.setFillStyle(2);
        }
        // The attribute is its own key, so getAttribute and removeAttribute work with the returned
        // object.
        addAttribute(att, att);
        return att;
	}

	public void addAttribute(Object key, cgAttribute attr) {
		_attributes.put(key, attr);
	}

	public void removeAttribute(Object key) {
		_attributes.remove(key);
	}

	public cgAttribute getAttribute(Object key) {
		return _attributes.get(key);
	}

	public Iterator<cgAttribute> iterator() {
		return _attributes.values().iterator();
	}

	public cgAttribute findOrCreateAttribute(Paint fill, int fillStyle, boolean forUpdate) {
		cgAttribute att = findAttribute(fill, fillStyle, forUpdate);
        if (att != null) {
            return att;
        }
        if (!forUpdate) {
            att = new cgFillReadonlyAttribute(fill, fillStyle);
        } else {
            att = new cgGraphicAttribute();
            att.setFillColor(fill);
            att.setFillStyle(fillStyle);
            att.setLineStyle(2);
        }
        addAttribute(att, att);
        return att;
	}
}

/*
 * Keeps graphic attributes under keys, and cgEditorController uses them to style control elements.
 * The constructor fills in three defaults: RUBBER_BAND has a black line of width 1 with line style
 * 4 and fill style 2, HANDLE a yellow fill, and VERTEX a red fill. Adding under an existing key
 * replaces that entry.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;

public class cgEditorControllerAttributePalette implements cgAttributePalette
{
    public static final String RUBBER_BAND = "RubberBand";
    public static final String HANDLE = "Handle";
    public static final String VERTEX = "Vertex";

    /**
     * A Hashtable throws NullPointerException for a null key or value, so neither can be stored.
     */
    private Hashtable<Object,cgAttribute> _attributes;

    public cgEditorControllerAttributePalette()
    {
        _attributes = new Hashtable<>();
        cgAttribute attrRubber= new cgGraphicAttribute();
        cgAttribute attrHandle= new cgGraphicAttribute();
        cgAttribute attrVertex= new cgGraphicAttribute();
        attrRubber.setLineColor(Color.black);
        attrRubber.setLineWidth(1.0F);
        attrRubber.setLineStyle(4);
        attrRubber.setFillStyle(2);
        attrHandle.setFillColor(Color.yellow);
        attrVertex.setFillColor(Color.red);
        addAttribute(RUBBER_BAND,attrRubber);
        addAttribute(HANDLE,attrHandle);
        addAttribute(VERTEX,attrVertex);
    }

    public void addAttribute(Object key, cgAttribute attr)
    {
        _attributes.put(key, attr);
    }

    public void removeAttribute(Object key)
    {
        _attributes.remove(key);
    }

    /**
     * Returns null for a key that was never added or has been removed.
     */
    public cgAttribute getAttribute(Object key)
    {
        return _attributes.get(key);
    }

    /**
     * Iterates over the stored attributes in the Hashtable's internal order, which is not
     * insertion order.
     */
    public Iterator<cgAttribute> iterator()
    {
        return _attributes.values().iterator();
    }
}

package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

import java.util.Iterator;

/**
 * Extends the attributes-package interface of the same simple name, which is why the parent needs
 * its fully qualified name. This one adds keyed add and remove.
 */
public interface cgAttributePalette extends com.quavilio.jcarnac2d.model.attributes.cgAttributePalette
{
    /**
     * Adds an attribute to this palette.
     *
     * @param key the attribute key
     * @param attribute the attribute
     */
    void addAttribute(Object key, cgAttribute attribute);

    /**
     * Removes an attribute from this palette.
     *
     * @param key the attribute key
     */
    void removeAttribute(Object key);

    /**
     * Gets attribute based on key from this palette.
     *
     * @param key the lookup key
     * @return the attribute found
     */
    cgAttribute getAttribute(Object key);

    /**
     * Iterator for palette attributes. Note that the iterator may be based on
     * a Collection object and may not reflect underlying changes.
     *
     * @return the iterator
     */
    Iterator<cgAttribute> iterator();

}

package com.quavilio.jcarnac2d.model.attributes;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

import java.util.Iterator;

/**
 * Interface to a palette of graphic attributes, stored and retrieved by key.
 *
 * Note the default implementation (cgBaseAttributePalette class)
 * uses a Hashtable internally.
 *
 * @see cgAttribute
 */
public interface cgAttributePalette extends Iterable<cgAttribute> {

	/**
	 * Adds the specified attrubute to palette.
	 *
	 * @param key The key
	 * @param attr The attribute
	 */
	void addAttribute(Object key, cgAttribute attr);

	/**
	 * Remove the attribute with the specified key from the palette.
	 *
	 * @param key The key
	 */
	void removeAttribute(Object key);

	/**
	 * Returns a specific attribute
	 *
	 */
    cgAttribute getAttribute(Object key);

    /**
	 * Returns an iterator over the attributes.
	 * Note: iterator objects belongs to <code> java.util.Iterator </code>
	 */
	@Override
    public Iterator<cgAttribute> iterator() ;
}

/*
 * Yields its one shape exactly once: next hands it out and clears the field, so hasNext then turns
 * false. An iterator built with null is empty from the start.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over a single shape.
 */
class SimpleIterator implements Iterator<cgShape>
{
	private cgShape _shape;

	SimpleIterator(cgShape shape)
	{
		_shape = shape;
	}

	public boolean hasNext()
	{
		return _shape != null;
	}

	public cgShape next()
	{
		if (_shape == null)
			throw new NoSuchElementException();
		final cgShape s = _shape;
		_shape = null;
		return s;
	}
}

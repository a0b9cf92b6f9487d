/*
 * Adds to cgBaseVerticesShape only a reference to the handle group, which both constructors also
 * pass to the superclass. The field is assigned after the super constructor returns, so getGroup
 * gives null to any call made while that constructor runs.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgAbstractVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

/**
 * Handle shape of a group: the bounding box handles of a shape, or two given handles. It
 * remembers the group it belongs to.
 */
class VerticesShape extends cgBaseVerticesShape
{
	private cgVisualHandleGroup _group;

	VerticesShape(cgShape shape, double w, double h, boolean rotated, boolean vertices, cgVisualHandleGroup g)
	{
		super(shape, w, h, rotated, vertices, g);
		_group = g;
	}

	VerticesShape(cgShape shape, double w, double h, cgAbstractVisualHandle h1, cgAbstractVisualHandle h2, cgVisualHandleGroup g)
	{
		super(shape, w, h, h1, h2, g);
		_group = g;
	}

	public cgVisualHandleGroup getGroup()
	{
		return _group;
	}
}

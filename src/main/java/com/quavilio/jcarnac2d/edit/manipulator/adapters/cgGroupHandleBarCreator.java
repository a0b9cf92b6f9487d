/*
 * Passes inserted shapes downstream, and when the outermost transaction closes, wraps all
 * collected non-handle shapes in one cgListVerticesShape with the handle-bar attribute, inserting
 * it just before the downstream close.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.util.ArrayList;
import java.util.List;

public class cgGroupHandleBarCreator extends cgBaseTransactableAdapter {
	private List<cgShape> _shapes;

	private cgManipulatorAttributePalette _attr;
	public cgGroupHandleBarCreator(cgManipulatorAttributePalette attr) {
		_attr=attr;
	}
	@Override
	protected boolean openBaseTransaction() {
		_shapes=null;
		if (isActive()) {
			return getAdapter().openTransaction();
		}
		return false;
	}
	public boolean insert(cgShape shape) {
		if (_shapes==null)
			_shapes=new ArrayList<>();
		// Handle shapes are passed on but not collected, so an existing handle bar is never
		// wrapped again.
		if (!(shape instanceof cgVisualHandleShape) ) {
			_shapes.add(shape);
		}
		if (isActive()) {
			return getAdapter().insert(shape);
		}
		return false;
	}
	public void abort() {
		_shapes=null;
		if (isActive())
			getAdapter().abort();
	}

	@Override
	protected boolean closeBaseTransaction() {
		if (isActive()) {
			// No handle bar is made after an abort, or when nothing, or only handle shapes, were
			// inserted.
			if (_shapes!=null && !_shapes.isEmpty()) {
				cgShape handleBar = new cgListVerticesShape(
						_shapes,
						5.,5.
						);
				handleBar.setAttribute(
						_attr.getHandleBarAttribute());
				getAdapter().insert(handleBar);
			}
			return getAdapter().closeTransaction();
		}
		return false;
	}
}

/*
 * Adds each inserted shape to an editable collection and passes it on to the next adapter when one
 * is set. Before adding, a cgAbstractShape has its shape event listeners removed. Abort does
 * nothing, so shapes already added stay in the collection.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.shapes.cgAbstractShape;

public class cgShapeCreator extends cgBaseTransactableAdapter {
	private cgShapeCollection _editLayer;
	public cgShapeCreator(cgShapeCollection edit) {
		_editLayer=edit;
	}
	
	@Override
	protected boolean openBaseTransaction() {
		if (getAdapter()!=null)
			getAdapter().openTransaction();
		if (_editLayer==null)
			return false;
		return true;
	}
	public boolean insert(cgShape shape) {
		if (shape instanceof cgAbstractShape)
			((cgAbstractShape)shape).removeAllShapeEventListeners();
		_editLayer.addShape(shape);
		if (getAdapter()!=null)
			getAdapter().insert(shape);
		return true;
	}
	@Override
	protected boolean closeBaseTransaction() {
		if (getAdapter()!=null)
			getAdapter().closeTransaction();
		return true;
	}
	public void abort() {
	}
	public cgShapeCollection getEditableCollection() {
		return _editLayer;
	}
	/**
	 * Replaces the editable collection that later inserts use.
	 */
	public void getEditableCollection(cgShapeCollection editable) {
		_editLayer=editable;
	}


}

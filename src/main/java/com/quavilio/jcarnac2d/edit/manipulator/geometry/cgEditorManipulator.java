package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgShapeContainerAdapter;

/**
Diagram editor, both for selecting and editing objects.
*/
public class cgEditorManipulator implements cgMovableManipulator {
	private cgMovableManipulator _selectManipulator;
	private cgMovableManipulator _editManipulator;
	private cgMovableManipulator _selectManipulator2 = null;
	/**
	 * This is true while the second selection manipulator owns the gesture. move, end and abort
	 * follow it.
	 */
	boolean second = false;
	private cgShapeContainerAdapter shapes;

	/**
		@param selectManipulator the group selection manipulator to be used on the first click in cgEditorManipulator
		@param editManipulator the group editing manipulator to be used on non first click
		@param selectManipulator2 the group selection manipulator to be used during selection process
	 */
	public cgEditorManipulator(cgMovableManipulator selectManipulator,  cgMovableManipulator editManipulator,
		cgMovableManipulator selectManipulator2) {
		_selectManipulator = selectManipulator;
		_editManipulator = editManipulator;
		_selectManipulator2 = selectManipulator2;
	}

	/**
		@param selectedShapes the shape container to watch selection status. allows self switchoff selection process
	 */
	public void setContainerAdapter(cgShapeContainerAdapter selectedShapes) {
		this.shapes = selectedShapes;
	}

	/**
	@param selectManipulator the group selection manipulator to be used on the first click in cgEditorManipulator
	@param editManipulator the group editing manipulator to be used on non first click
	 */
	public cgEditorManipulator(cgMovableManipulator selectManipulator,
		cgMovableManipulator editManipulator) {
		_selectManipulator = selectManipulator;
		_editManipulator = editManipulator;
	}

	public boolean start(double x, double y) {

		if (second && _selectManipulator2!=null)
			_selectManipulator2.start(x,y);
		else {
			// With no edit manipulator, an open and close with no insert comes first. A container
			// that counts inserts, such as the editable layer acceptor, then empties itself.
			if (_editManipulator==null && shapes!=null) {
				shapes.openTransaction();
				shapes.closeTransaction();
			}
			_selectManipulator.start(x,y);
			// Selection is one click: start and end are sent together, before the container is
			// checked.
			_selectManipulator.end();
			// Nothing selected: switch to the second selection manipulator
			if (shapes!=null &&
				_selectManipulator2!=null &&
				!shapes.getShapes().hasNext()) {
				// Toggled here and again in end, so the gesture that started the second
				// manipulator is also ended by it.
				second = !second;
				_selectManipulator2.start(x,y);
				return true;
			}
			if (_editManipulator!=null) _editManipulator.start(x,y);
		}
		// This returns true even when nothing is selected and no edit manipulator exists.
		return true;
	}

	public void move(double x, double y) {
		if (second && _selectManipulator2!=null)
			_selectManipulator2.move(x,y);
		else
		if (_editManipulator!=null) _editManipulator.move(x,y);
	}

	public void end() {
		if (second && _selectManipulator2!=null)
			_selectManipulator2.end();
		else
		if (_editManipulator!=null) _editManipulator.end();
		second = !second;
		// With a container, second is always false after end, so every gesture begins with a
		// selection click. Without one it alternates.
		if (shapes!=null) second = false;
	}

	public void abort() {
		if (second && _selectManipulator2!=null)
			_selectManipulator2.abort();
		else
		if (_editManipulator!=null) _editManipulator.abort();
	}
}

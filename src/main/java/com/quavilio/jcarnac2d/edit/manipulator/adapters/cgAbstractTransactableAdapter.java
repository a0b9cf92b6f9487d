/*
 * Counts nested open and close calls and passes the depth to subclasses, so the outermost pair
 * sees level 0 on both sides: open passes the depth before incrementing it, and close decrements
 * first.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.edit.manipulator.cgBaseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgShapeAdapter;

abstract class cgAbstractTransactableAdapter extends cgBaseManipulator
		implements cgShapeAdapter {
	private int _level;
	public final boolean openTransaction() {
		boolean opened=openTransaction(_level);
		_level++;
		return opened;
	}
	protected abstract boolean openTransaction(int level);
	
	public final boolean closeTransaction() {
		// A close with no matching open is ignored and reports success.
		if (_level>0) {
			_level--;
			return closeTransaction(_level);
		}
		return true;
	}
	public void closeAllTransaction() {
		while(_level>0)
			closeTransaction();
	}	
	protected abstract boolean closeTransaction(int level);
}

/*
 * Limits nested transactions to the outermost pair: only level 0 reaches the base open and close
 * hooks, while inner levels just report success.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

public abstract class cgBaseTransactableAdapter extends cgAbstractTransactableAdapter{
	protected boolean openTransaction(int level) {
		if (level>0)
			return true;
		return openBaseTransaction();
	}
	protected abstract boolean openBaseTransaction();

	protected boolean closeTransaction(int level) {
		if (level>0)
			return true;
		return closeBaseTransaction();
	}
	protected abstract boolean closeBaseTransaction();
}

package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;

import java.awt.geom.Point2D;

/**
This manipulator responds for moving single visual handle.

@see cgVisualHandle
*/
public class cgHandleMoveManipulator implements cgMovableManipulator {
	private cgTransformationAdapter _adapter;
	/**
	 * This is non-null only while a movable handle is dragged. Otherwise move, end and abort go to
	 * the next manipulator.
	 */
	private cgVisualHandle h = null;
	private Point2D _pt = null;
	/**
	 * The handle's point when the drag started, which abort restores.
	 */
	private Point2D _startPoint = null;
	private cgMovableManipulator _next = null;

	/**
	Sets the manipulator that receives the events when no movable handle is selected.
	*/
	public void setNextManipulator(cgMovableManipulator next) {
		_next = next;
	}

	/**
	Creates manipulator from cgTransformationAdapter.
	*/
	public cgHandleMoveManipulator(cgTransformationAdapter adapter) {
		_adapter = adapter;
	}

	/**
	Moves the selected handle by the offset from the previous position.
	*/
	public void move(double x, double y) {
		if (h !=null) {
			// Handles are hidden during the change and shown after it, so both the old and the new
			// handle areas are repainted.
			_adapter.setVisibleHandles(false);
			// For example, a pointer going from (5,5) to (8,9) shifts the handle by (3,4).
			double dx = x-_pt.getX(), dy = y-_pt.getY();
			Point2D p = h.getPoint();
			double px = p.getX(), py=p.getY();
			h.setPoint(new Point2D.Double(px+dx,py+dy));
			_adapter.setVisibleHandles(true);
			// The next offset is measured from the handle's resulting point, not from the raw
			// pointer position.
			_pt.setLocation(h.getPoint());
		} else
			if (_next!=null) _next.move(x,y);
	}

	/**
	Starts specified transaction.<p>
	User must call end or abort to close any opened transaction.
	@param x the start x coordinate
	@param y the start y coordinate
	@return true if manipulator is started
	@see #abort
	@see #end
	*/
	public boolean start(double x, double y) {
		h = _adapter.getSelectedVisualHandle();
		// 0x40: handle can be moved
		if (h != null && (h.getHandleBarEnum()&0x40) != 0) {
			_adapter.openTransaction();
			_pt = new Point2D.Double(x,y);
			_startPoint = h.getPoint();
			return true;
		}
		else {
			// Clearing the handle routes the later move, end and abort calls to the next
			// manipulator.
			h=null;
			if (_next!=null)
			return _next.start(x,y);
			return false;
		}
	}

	/**
	Ends current manipulation and closes current transaction,
	possibly making updates to model.<p>
	This method must be called after start and probably move
	to close the transaction and make updates to model.
	If you do not wish to make update, call abort.
	@see #start
	*/
	public void end() {
		if (h!=null)
			_adapter.closeTransaction();
		else
			if (_next!=null) _next.end();
	}

	/**
	Aborts all current changes and discards current transaction.
	*/
	public void abort() {
		if (h !=null) {
			// The handle is moved back to its start point, and the transaction is closed as aborted.
			_pt.setLocation(h.getPoint());
			move(_startPoint.getX(), _startPoint.getY());
			_adapter.abort();
			_adapter.closeTransaction();
		} else
		if (_next!=null) _next.abort();
	}

	/**
	Returns current adapter.<p>
	@return current cgTransformationAdapter, passed in constructor.
	*/
	protected cgTransformationAdapter getAdapter() {
		return _adapter;
	}
}

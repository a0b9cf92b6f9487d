/*
 * Zooms a view to fit the shapes passed to it. insert grows a union of their bounding boxes in the
 * view's transformation, and closeTransaction scales the view about the union's centre so the
 * union fills the visible area, then repaints. Opening or aborting a transaction clears the union.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.edit.manipulator.cgShapeAdapter;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;
import com.quavilio.jcarnac2d.view.cgScaleableComponent;
import com.quavilio.jcarnac2d.view.cgView;

public class cgMagnifier implements cgShapeAdapter {
	private cgView _plot = null;
	private cgScaleableComponent _scale;
	private cgRect _rect=null;
	
	
	public cgMagnifier(cgView plot) {
		_plot=plot;
		_scale=plot;
	}
	public cgMagnifier(cgView plot,cgScaleableComponent scaleable) {
		_plot=plot;
		_scale=scaleable;
	}

	@Override
	public boolean insert(cgShape shape) {
		cgTransformation tr = _plot.getTransformation();
		cgRect bbox = shape.getBoundingBox(tr);
		// A box with no width and no height is rejected and leaves the union unchanged.
		if (
				bbox==null || 
				(bbox.width==0&&bbox.height==0)
				)
			return false;
		if (_rect==null) {
			_rect = bbox;
		} else if (bbox != null){
			_rect = _rect.union(bbox);
		}
		return true;
	}

	@Override
	public boolean closeTransaction() {
		if (_rect==null)
			return false;
		if (_rect.isEmpty())
			return false;
		cgTransformation tr = _plot.getTransformation();

		double ratio;
		// The larger axis ratio is used so both dimensions fit: ratios of 0.25 and 0.1 give 0.25,
		// and the view is scaled by 4.
		ratio=Math.max(
				(_rect.width*tr.getScaleX())/_plot.getVisibleAmount().width,
				(_rect.height*tr.getScaleY())/_plot.getVisibleAmount().height
				);
		_scale.scaleTo(_rect.getCenterX(), _rect.getCenterY(), 1./ratio, 1./ratio);
		_rect=null;
		if (_plot instanceof cgCarnacComponent)
			((cgCarnacComponent)_plot).repaint();
		else
			_plot.repaint();
		return true;
	}

	@Override
	public void abort() {
		_rect=null;
	}

	@Override
	public boolean openTransaction() {
		_rect=null;
		return true;
	}

}

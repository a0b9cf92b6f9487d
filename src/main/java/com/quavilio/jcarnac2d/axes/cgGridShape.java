/*
 * Draws grid lines over a model-space box: horizontal lines at ticks one generator yields along y,
 * and vertical lines at ticks a second generator yields along x, each built by its own grid
 * renderer. A null generator drops that direction. render gives each generator the full box
 * extent, the visible slice and the matching scale, then renders each non-null, visible line that
 * has an attribute. Setters replace a part and invalidate only when asked; setAttribute and rotate
 * always throw.
 */
package com.quavilio.jcarnac2d.axes;

import com.quavilio.jcarnac2d.axes.renderers.cgGridRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.shapes.cgCommonShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.util.axes.TickGenerator;

public class cgGridShape extends cgCommonShape {

	private cgRect _bbox;
	private TickGenerator _htg;
	private TickGenerator _vtg;
	private cgGridRenderer _hgr;
	private cgGridRenderer _vgr;

	public cgGridShape(cgRect bbox, TickGenerator htg, TickGenerator vtg,
					   cgGridRenderer gr) {
		// One renderer serves both directions.
		this(bbox, htg, vtg, gr, gr);
	}

	public cgGridShape(cgRect bbox, TickGenerator htg, TickGenerator vtg, 
					   cgGridRenderer hgr, cgGridRenderer vgr) {
		_bbox = bbox;
		_htg = htg;
		_vtg = vtg;
		_hgr = hgr;
		_vgr = vgr;
	}

	/**
	 * Only the box is replaced by a new cgRect, so changing the copy's box leaves the original's
	 * alone; the other fields stay as super.clone left them.
	 */
	public Object clone() {
		cgGridShape grid = (cgGridShape)super.clone();

		if(_bbox != null)
			grid._bbox = new cgRect(_bbox);

		return grid;
	}
	
	public cgNode getNode() {
		return null;
	}

	public void render(cgShapeRenderer shr, cgRect bbox) {
		cgShape shape;
		double modelStart, modelStop, min, max, scale;

		if(!isVisible()) return;
		if(_bbox == null) return;
		// Nothing is drawn when the requested region misses the grid box.
		if(!(_bbox.intersectsRect(bbox.x, bbox.y, bbox.width, bbox.height)))
			return;

		cgRect invRect = _bbox.intersection(bbox);
		
		// Horizontal lines sit at y ticks, e.g. box 0..10 with visible 2..5 gives reset(0, 10, 2,
		// 5, |scaleY|); the absolute value handles a flipped y axis.
		if(_htg != null) {
			modelStart = _bbox.getBottom();
			modelStop = _bbox.getTop();
			min = invRect.getBottom();
			max = invRect.getTop();
			scale = Math.abs(shr.getTransformation().getScaleY());

			_htg.reset(modelStart, modelStop, min, max, scale);
			while(_htg.hasNext()) {
				Object obj = _htg.next();
				double pos = _htg.getTickPosition();
				int type = _htg.getTickType();
				int grade = _htg.getTickGrade();

				// Each line is built from the whole box and the renderer's transformation plus the
				// tick data.
				shape = _hgr.getHorizontalLine(_bbox, shr.getTransformation(), 
											   obj, pos, type, grade);
				// Unlike the axis shape, composite shapes get no exception; any line without an
				// attribute is skipped.
				if(shape != null && shape.isVisible() && 
				   shape.getAttribute() != null)
					shr.render(shape, bbox);
			}
		}

		// Vertical lines sit at x ticks, and the x scale is passed as is, without taking its
		// absolute value.
		if(_vtg != null) {
			modelStart = _bbox.getLeft();
			modelStop = _bbox.getRight();
			min = invRect.getLeft();
			max = invRect.getRight();
			scale = shr.getTransformation().getScaleX();

			_vtg.reset(modelStart, modelStop, min, max, scale);
			while(_vtg.hasNext()) {
				Object obj = _vtg.next();
				double pos = _vtg.getTickPosition();
				int type = _vtg.getTickType();
				int grade = _vtg.getTickGrade();

				shape =  _vgr.getVerticalLine(_bbox, shr.getTransformation(),
											  obj, pos, type, grade);
				if(shape != null && shape.isVisible() &&
				   shape.getAttribute() != null)
					shr.render(shape, bbox);
			}
		}
	}

	/**
	 * The transformation is ignored and the stored box is returned.
	 */
	public cgRect getBoundingBox(cgTransformation tr) {
		return _bbox;
	}

	/**
	 * null is rejected here, while the generator setters accept null, which drops that direction
	 * on the next render.
	 */
	public void setBoundingBox(cgRect bbox, boolean invalidate) {
		if(bbox == null)
			throw new IllegalArgumentException("The bbox parameter can not be null");
		_bbox = bbox;
		if(invalidate)
			invalidateShape();
	}

	public TickGenerator getHorizontalTickGenerator() {
		return _htg;
	}

	public void setHorizontalTickGenerator(TickGenerator tg, boolean invalidate) {
		_htg = tg;
		if(invalidate)
			invalidateShape();
	}

	public TickGenerator getVerticalTickGenerator() {
		return _vtg;
	}

	public void setVerticalTickGenerator(TickGenerator tg, boolean invalidate) {
		_vtg = tg;
		if(invalidate)
			invalidateShape();
	}

	public cgGridRenderer getHorizontalGridRenderer() {
		return _hgr;
	}

	public void setHorizontalGridRenderer(cgGridRenderer gr, boolean invalidate) {
		_hgr = gr;
		if(invalidate)
			invalidateShape();
	}

	public cgGridRenderer getVerticalGridRenderer() {
		return _vgr;
	}

	public void setVerticalGridRenderer(cgGridRenderer gr, boolean invalidate) {
		_vgr = gr;
		if(invalidate)
			invalidateShape();
	}

	/**
	 * Always throws; the look of the lines comes only from the shapes the grid renderers build.
	 */
	public void setAttribute(cgAttribute attr) {
		throw new UnsupportedOperationException("This method is not"
												+" supported by grid shape");
	}

	public void rotate(float angle) {
		throw new UnsupportedOperationException("This method is not"
												+" supported by grid shape");
	}
}

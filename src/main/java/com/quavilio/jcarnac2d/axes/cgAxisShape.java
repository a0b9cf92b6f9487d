/*
 * Draws one axis inside a fixed model-space box: an optional base line, then a tick and a label
 * for each value a tick generator yields. The orientation decides whether the axis runs along x
 * (NORTH, SOUTH and the two HORIZONTAL codes) or along y (WEST, EAST and the two VERTICAL codes).
 * render gives the generator the full box extent, the visible slice and the current scale, then
 * asks the axis renderer to build each piece and passes it back to the shape renderer. Setters
 * replace the box, generator, renderer or visibility flags and call invalidateShape only when
 * asked; setAttribute and rotate always throw.
 */
package com.quavilio.jcarnac2d.axes;

import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.shapes.cgCommonShape;
import com.quavilio.jcarnac2d.model.shapes.cgCompositeShape;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.util.axes.TickGenerator;

public class cgAxisShape extends cgCommonShape {

	public static final int NORTH = 1;
	public static final int SOUTH = 2;
	public static final int WEST = 3;
	public static final int EAST = 4;

	public static final int HORIZONTAL_NORTH = 5;
	public static final int HORIZONTAL_SOUTH = 6;
	public static final int VERTICAL_WEST = 7;
	public static final int VERTICAL_EAST = 8;
	
	/**
	 * render reacts only to the eight constants above; for any other value the switch matches
	 * nothing, so the generator is reset with a zero range, window and scale.
	 */
	private int _orient;  // NORTH, SOUTH, etc. 
	private cgRect _bbox;
	private TickGenerator _tg;
	private cgAxisRenderer _ar;
	private boolean _isBaseVisible;
	private boolean _areTicksVisible;
	private boolean _areLabelsVisible;

	public cgAxisShape(int orient, cgRect bbox, TickGenerator tg, 
					   cgAxisRenderer ar) {
		_orient = orient;
		_bbox = bbox;
		_tg = tg;
		_ar = ar;
		_isBaseVisible = true;
		_areTicksVisible = true;
		_areLabelsVisible = true;
	}

	public cgNode getNode() {
		return null;
	}

	public void render(cgShapeRenderer shr, cgRect bbox) {
		cgShape shape;
		double scale = 0, max = 0, min = 0, modelStart = 0, modelStop = 0;

		// A picking renderer gets nothing from this shape, so the axis never takes part in a
		// picking pass.
		if(shr instanceof cgPickingRenderer) return;
		// Without a box, renderer or generator, nothing can be built, so the shape draws nothing
		// instead of failing.
		if(_bbox == null || _ar == null || _tg == null) return;
		if(!isVisible()) return;
		if(!(_bbox.intersectsRect(bbox.x, bbox.y, bbox.width, bbox.height)))
			return;
		
		// invRect is the visible part of the axis box; only its extent along the axis is used, as
		// the window passed to the tick generator.
		cgRect invRect = _bbox.intersection(bbox);

		if(_isBaseVisible) {
			// The base line is built from the whole box and the renderer's current transformation,
			// not from the visible part.
			shape = _ar.getBaseLine(_orient, _bbox, shr.getTransformation());
			if(shape != null && shape.isVisible()) {
				// A composite shape is rendered whatever its own attribute, while a simple shape
				// needs a non-null attribute; ticks and labels below follow the same rule.
				if(shape instanceof cgCompositeShape)
					shr.render(shape, bbox);
				else if(shape.getAttribute() != null)
					shr.render(shape, bbox);
			}
		}
		
		switch(_orient) {
		case NORTH:
		case SOUTH:
		case HORIZONTAL_NORTH:
		case HORIZONTAL_SOUTH:
			// The generator gets both the full span and the visible window, e.g. box left 0 and
			// right 100 with visible 20..50 gives reset(0, 100, 20, 50, scale).
			modelStart = _bbox.getLeft();
			modelStop = _bbox.getRight();
			min = invRect.getLeft();
			max = invRect.getRight();
			scale = shr.getTransformation().getScaleX();
			break;

		case WEST:
		case EAST:
		case VERTICAL_WEST:
		case VERTICAL_EAST:
			modelStart = _bbox.getBottom();
			modelStop = _bbox.getTop();
			min = invRect.getBottom();
			max = invRect.getTop();
			// The absolute value keeps the scale positive when the y transformation is flipped and
			// its y scale is negative.
			scale = Math.abs(shr.getTransformation().getScaleY());
			break;
		}

		// reset restarts this shape's own generator on every render; after each next() the
		// position, type and grade getters describe the tick just returned.
		_tg.reset(modelStart, modelStop, min, max, scale);
		while(_tg.hasNext()) {
			Object obj = _tg.next();
			double pos = _tg.getTickPosition();
			int type = _tg.getTickType();
			int grade = _tg.getTickGrade();

			// Tick and label are built from the same value, position, type and grade, so they stay
			// aligned.
			if(_areTicksVisible) {
				shape = _ar.getTick(_orient, _bbox, shr.getTransformation(),
									obj, pos, type, grade);
				if(shape != null && shape.isVisible()) {
					if(shape instanceof cgCompositeShape)
						shr.render(shape, bbox);
					else if(shape.getAttribute() != null)
						shr.render(shape, bbox);
				}
			}

			if(_areLabelsVisible) {
				shape = _ar.getLabel(_orient, _bbox, shr.getTransformation(),
									 obj, pos, type, grade);
				if(shape != null && shape.isVisible()) {
					if(shape instanceof cgCompositeShape)
						shr.render(shape, bbox);
					else if(shape.getAttribute() != null)
						shr.render(shape, bbox);
				}
			}
		}
	}

	public int getOrientation() {
		return _orient;
	}

	/**
	 * The transformation is ignored; the stored model-space box is returned as is.
	 */
	public cgRect getBoundingBox(cgTransformation tr) {
		return _bbox;
	}

	/**
	 * Unlike the other setters, null is rejected here; with invalidate false, the caller must
	 * invalidate later for the change to show.
	 */
	public void setBoundingBox(cgRect bbox, boolean invalidate) {
		if(bbox == null)
			throw new IllegalArgumentException("The bbox parameter can not be null");
		_bbox = bbox;
		if(invalidate)
			invalidateShape();
	}

	public TickGenerator getTickGenerator() {
		return _tg;
	}

	public void setTickGenerator(TickGenerator tg, boolean invalidate) {
		_tg = tg;
		if(invalidate)
			invalidateShape();
	}

	public cgAxisRenderer getAxisRenderer() {
		return _ar;
	}

	public void setAxisRenderer(cgAxisRenderer ar, boolean invalidate) {
		_ar = ar;
		if(invalidate)
			invalidateShape();
	}

	/**
	 * Always throws; the look of the axis comes only from the shapes the axis renderer builds.
	 */
	public void setAttribute(cgAttribute attr) {
		throw new UnsupportedOperationException("This method is not"
												+" supported by axis shape");
	}

	public void rotate(float angle) {
		throw new UnsupportedOperationException("This method is not"
												+" supported by axis shape");
	}

	public boolean isBaseLineVisible() {
		return _isBaseVisible;
	}
	
	public boolean areTicksVisible() {
		return _areTicksVisible;
	}

	public boolean areLabelsVisible() {
		return _areLabelsVisible;
	}

	public void setBaseLineVisible(boolean visible, boolean invalidate) {
		_isBaseVisible = visible;
		if(invalidate)
			invalidateShape();
	}

	public void setTicksVisible(boolean visible, boolean invalidate) {
		_areTicksVisible = visible;
		if(invalidate)
			invalidateShape();
	}

	public void setLabelsVisible(boolean visible, boolean invalidate) {
		_areLabelsVisible = visible;
		if(invalidate)
			invalidateShape();
	}
}

/*
 * A plot view that shows one axis shape in its own simple model and fills the component across the
 * axis. The constructor turns a model interval into a box one unit thick across the axis. Every
 * transformation set on the view is rebuilt so only the along-axis scale, shear and translation
 * remain, while the cross scale becomes the component's height or width minus EPSILON and the
 * cross translation is zero. setBounds repeats this for the new size, scaleTo zooms along the axis
 * only and clamps the view position to the limits, and setModelInterval keeps the model box and
 * the axis box identical.
 */
package com.quavilio.jcarnac2d.axes;

import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.model.models.cgSimpleModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Dimension;

public class cgAxisView extends cgPlotView {

	private static final long serialVersionUID = 8794371262684811284L;
	private cgAxisShape _axis;
	private cgSimpleModel _model;

	/**
	 * Subtracted from the pixel height or width when that becomes the cross-axis scale, e.g. a
	 * 30-pixel-high horizontal axis gets a y scale of 29.8.
	 */
	private static final double EPSILON = 0.2;

	public cgAxisView(int orient, double modelStart, double modelEnd, 
					  TickGenerator tg, cgAxisRenderer ar) {
		this(orient, modelStart, modelEnd, new cgTransformation(), tg, ar);
	}

	public cgAxisView(int orient, double modelStart, double modelEnd, 
					  cgTransformation tr, TickGenerator tg, 
					  cgAxisRenderer ar) {
		/*-- Recalculates the bounding box --*/
		cgRect bbox;
		switch(orient) {
		case cgAxisShape.NORTH:
		case cgAxisShape.SOUTH:
		case cgAxisShape.HORIZONTAL_NORTH:
		case cgAxisShape.HORIZONTAL_SOUTH:
			// Horizontal axes put the interval in the x arguments and 0 and 1 in the y arguments;
			// vertical axes swap them.
			bbox = new cgRect(modelStart, 0, modelEnd, 1);
			break;
		case cgAxisShape.WEST:
		case cgAxisShape.EAST:
		case cgAxisShape.VERTICAL_WEST:
		case cgAxisShape.VERTICAL_EAST:
			bbox = new cgRect(0, modelStart, 1, modelEnd);
			break;
		default:
			// Any value other than the eight orientation constants fails here, before a shape or
			// model is created.
			throw new IllegalArgumentException("Unsupported orientation of axis");
		}
		// The same box object goes to the axis and the model so their extents match.
		_axis = new cgAxisShape(orient, bbox, tg, ar);
		_model = new cgSimpleModel();
		_model.setBoundingBox(bbox);
		_model.addShape(_axis);
		setModel(_model);
		// Called last because the overriding setTransformation reads _axis, which must already be
		// assigned.
		setTransformation(tr);
	}

	public cgAxisShape getAxisShape() {
		return _axis;
	}

	public void setTransformation(cgTransformation tr) {
		switch(_axis.getOrientation()) {
		case cgAxisShape.NORTH:
		case cgAxisShape.SOUTH:
		case cgAxisShape.HORIZONTAL_NORTH:
		case cgAxisShape.HORIZONTAL_SOUTH:
			// Only the x part of tr survives, e.g. x scale 2, shear 0, x translation 10 on a
			// 40-pixel-high view gives scales (2, 39.8) and translation (10, 0).
			super.setTransformation(new cgTransformation(tr.getScaleX()+tr.getShearX(),
														 getHeight()-EPSILON, 
														 tr.getTranslateX(), 
														 0));
			break;
		case cgAxisShape.WEST:
		case cgAxisShape.EAST:
		case cgAxisShape.VERTICAL_WEST:
		case cgAxisShape.VERTICAL_EAST:
			// Mirror case: y scale plus shear and the y translation are kept, and the x scale is
			// the width minus EPSILON.
			super.setTransformation(new cgTransformation(getWidth()-EPSILON, 
														 tr.getScaleY()+tr.getShearY(), 
														 0, 
														 tr.getTranslateY()));
			break;
		}
	}

	/**
	 * Same rebuild as setTransformation, passed through the parent's setter that does not repaint.
	 */
	public void setTransformationWithoutRepaint(cgTransformation tr) {
		switch(_axis.getOrientation()) {
		case cgAxisShape.NORTH:
		case cgAxisShape.SOUTH:
		case cgAxisShape.HORIZONTAL_NORTH:
		case cgAxisShape.HORIZONTAL_SOUTH:
			super.setTransformationWithoutRepaint(new cgTransformation(tr.getScaleX()+tr.getShearX(),
																	   getHeight()-EPSILON, 
																	   tr.getTranslateX(), 
																	   0));
			break;
		case cgAxisShape.WEST:
		case cgAxisShape.EAST:
		case cgAxisShape.VERTICAL_WEST:
		case cgAxisShape.VERTICAL_EAST:
			super.setTransformationWithoutRepaint(new cgTransformation(getWidth()-EPSILON, 
																	   tr.getScaleY()+tr.getShearY(), 
																	   0, 
																	   tr.getTranslateY()));
			break;
		}
	}
	
	/**
	 * The transformation is rebuilt from the new w or h before super.setBounds, because getWidth
	 * and getHeight still return the old size here.
	 */
	public void setBounds(int x, int y, int w, int h) {
		cgTransformation tr = getTransformation();

		// With no transformation yet there is nothing to adapt, and only the bounds are set.
		if(tr != null) {
			switch(_axis.getOrientation()) {
			case cgAxisShape.NORTH:
			case cgAxisShape.SOUTH:
			case cgAxisShape.HORIZONTAL_NORTH:
			case cgAxisShape.HORIZONTAL_SOUTH:
				super.setTransformationWithoutRepaint(new cgTransformation(tr.getScaleX()+tr.getShearX(),
																		   h-EPSILON, 
																		   tr.getTranslateX(), 
																		   0));
				break;
			case cgAxisShape.WEST:
			case cgAxisShape.EAST:
			case cgAxisShape.VERTICAL_WEST:
			case cgAxisShape.VERTICAL_EAST:
				super.setTransformationWithoutRepaint(new cgTransformation(w-EPSILON, 
																		   tr.getScaleY()+tr.getShearY(), 
																		   0, 
																		   tr.getTranslateY()));
				break;
			}
		}
		
		super.setBounds(x, y, w, h);
	}

	/**
	 * Builds the box the same way as the constructor; invalidate reaches only the axis shape, not
	 * the model.
	 */
	public void setModelInterval(double modelStart, double modelEnd, boolean invalidate) {
		cgRect bbox;
		switch(_axis.getOrientation()) {
		case cgAxisShape.NORTH:
		case cgAxisShape.SOUTH:
		case cgAxisShape.HORIZONTAL_NORTH:
		case cgAxisShape.HORIZONTAL_SOUTH:
			bbox = new cgRect(modelStart, 0, modelEnd, 1);
			break;
		case cgAxisShape.WEST:
		case cgAxisShape.EAST:
		case cgAxisShape.VERTICAL_WEST:
		case cgAxisShape.VERTICAL_EAST:
			bbox = new cgRect(0, modelStart, 1, modelEnd);
			break;
		default:
			throw new IllegalArgumentException("Unsupported orientation of axis");
		}
		_model.setBoundingBox(bbox);
		_axis.setBoundingBox(bbox, invalidate);
	}
	
	/**
	 * The model point is mapped to device space with the delegate's transformation, shifted back
	 * by half the component size so it lands mid-view, then clamped to 0..limit minus component
	 * size.
	 */
	public void scaleTo(double x, double y, double xScale, double yScale) {
		scaleTransformation(xScale, yScale);
		scaleLimits();

		cgRect modPoint = new cgRect(x, y, x, y);
		cgRect devPoint = getViewDelegate().getTransformation().transformRect(modPoint);

		switch(_axis.getOrientation()) {
		case cgAxisShape.NORTH:
		case cgAxisShape.SOUTH:
		case cgAxisShape.HORIZONTAL_NORTH:
		case cgAxisShape.HORIZONTAL_SOUTH:
			// getWidth()/2 is integer division, e.g. width 101 and device x 500 give 450 before
			// clamping.
			devPoint.x -= (double)(getWidth()/2);
			// If the limits are smaller than the component, the upper clamp goes negative and the
			// lower clamp then sets 0.
			if(devPoint.x+getWidth() > getLimits().width)
				devPoint.x = getLimits().width-getWidth();
			if(devPoint.x < 0) devPoint.x = 0;
			// The cross coordinate is always 0, since the view never scrolls across the axis.
			_viewpos.setLocation((int)(devPoint.x), 0);
			getViewDelegate().setViewPosition(_viewpos.x, _viewpos.y);
			break;

		case cgAxisShape.WEST:
		case cgAxisShape.EAST:
		case cgAxisShape.VERTICAL_WEST:
		case cgAxisShape.VERTICAL_EAST:
			devPoint.y -= (double)(getHeight()/2);
			if(devPoint.y+getHeight() > getLimits().height)
				devPoint.y = getLimits().height-getHeight();
			if(devPoint.y < 0) devPoint.y = 0;
			_viewpos.setLocation(0, (int)(devPoint.y));
			getViewDelegate().setViewPosition(_viewpos.x, _viewpos.y);
		}
		setDirtyMark(true);
	}

	/**
	 * dx is how far pixel x moves under the zoom; the new position is the scaled start plus dx.
	 * With x 100 and scale 2, dx is 100 and the position is 300, or 200 when addViewPos makes the
	 * start the current position 50.
	 */
	public void scaleTo(int x, int y, double xScale, double yScale, boolean addViewPos) {
		scaleTransformation(xScale, yScale);
		scaleLimits();

		double xx, yy, dx, dy; int vx, vy;

		switch(_axis.getOrientation()) {
		case cgAxisShape.NORTH:
		case cgAxisShape.SOUTH:
		case cgAxisShape.HORIZONTAL_NORTH:
		case cgAxisShape.HORIZONTAL_SOUTH:
			dx = (double)x*xScale - (double)x;
			if(addViewPos)
				x = _viewpos.x;
			xx = x*xScale;
			// Truncated to int, then clamped to the limits like the other scaleTo.
			vx = (int)(xx + dx);
			if(vx+getWidth() > getLimits().width)
				vx = getLimits().width-getWidth();
			if(vx < 0) vx = 0;
			_viewpos.setLocation(vx, 0);
			getViewDelegate().setViewPosition(_viewpos.x, _viewpos.y);
			break;

		case cgAxisShape.WEST:
		case cgAxisShape.EAST:
		case cgAxisShape.VERTICAL_WEST:
		case cgAxisShape.VERTICAL_EAST:
			dy = (double)y*yScale - (double)y;
			if(addViewPos)
				y = _viewpos.y;
			yy = y*yScale;
			vy = (int)(yy + dy);
			if(vy+getHeight() > getLimits().height)
				vy = getLimits().height-getHeight();
			if(vy < 0) vy = 0;
			_viewpos.setLocation(0, vy);
			getViewDelegate().setViewPosition(_viewpos.x, _viewpos.y);
		}
		setDirtyMark(true);
	}

	/**
	 * Horizontal axes multiply matrix entries 0, 2 and 4 by xScale and vertical axes entries 1, 3
	 * and 5 by yScale, ignoring the other factor; the result is written back in place and handed
	 * to the view delegate before scaleLimits runs.
	 */
	private void scaleTransformation(double xScale, double yScale) {
		double [] transf = new double[6];
		getTransformation().getMatrix(transf);

		switch(_axis.getOrientation()) {
		case cgAxisShape.NORTH:
		case cgAxisShape.SOUTH:
		case cgAxisShape.HORIZONTAL_NORTH:
		case cgAxisShape.HORIZONTAL_SOUTH:
			transf[0] *= xScale;
			transf[2] *= xScale;
			transf[4] *= xScale;
			break;
		case cgAxisShape.WEST:
		case cgAxisShape.EAST:
		case cgAxisShape.VERTICAL_WEST:
		case cgAxisShape.VERTICAL_EAST:
			transf[1] *= yScale;
			transf[3] *= yScale;
			transf[5] *= yScale;
			break;
		}
		getTransformation().setTransform(transf[0], transf[1], 
									   transf[2], transf[3], 
									   transf[4], transf[5]);
		getViewDelegate().setTransformation(getTransformation());
	}

	/**
	 * Size is the full limits along the axis and the component's current size across it.
	 */
	public Dimension getExportSize() {
		Dimension d = getLimits();
		switch(_axis.getOrientation()) {
		case cgAxisShape.NORTH:
		case cgAxisShape.SOUTH:
		case cgAxisShape.HORIZONTAL_NORTH:
		case cgAxisShape.HORIZONTAL_SOUTH:
			d.height = getSize().height;
			break;
		case cgAxisShape.WEST:
		case cgAxisShape.EAST:
		case cgAxisShape.VERTICAL_WEST:
		case cgAxisShape.VERTICAL_EAST:
			d.width = getSize().width;
			break;
		}
		return d;
	}

	/**
	 * True for vertical axes; isYTranslated below is true for horizontal ones, so each names the
	 * direction across the axis.
	 */
	protected boolean isXTranslated() {
		int a = _axis.getOrientation();
		return a==cgAxisShape.WEST || a==cgAxisShape.EAST ||
			a==cgAxisShape.VERTICAL_WEST || a==cgAxisShape.VERTICAL_EAST;
	}
	
	protected boolean isYTranslated() {
		int a = _axis.getOrientation();
		return a==cgAxisShape.NORTH || a==cgAxisShape.SOUTH ||
			a==cgAxisShape.HORIZONTAL_NORTH || a==cgAxisShape.HORIZONTAL_SOUTH;
	}
}

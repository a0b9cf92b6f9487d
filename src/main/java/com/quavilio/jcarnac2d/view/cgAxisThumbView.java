/*
 * Axis view that also shows a thumb marking which part of the whole scrollable range is in view.
 * The constructor chooses horizontal or vertical layout from the orientation code. It gives the
 * thumb shape a bounding box spanning modelStart to modelEnd and inserts it at index 0 of the
 * view's model. Every change of view position hands the current limits and position to the shape
 * before the superclass moves the view.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.edit.manipulator.cgDefaultMouseManipulator;
import com.quavilio.jcarnac2d.model.models.cgSimpleModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Point;

public class cgAxisThumbView extends cgAxisView{

	private static final long serialVersionUID = 7496336075118199193L;
	private cgAxisThumbViewShape _axisThumbViewShape = new cgAxisThumbViewShape();
	private cgDefaultMouseManipulator _manipulator;
	private cgSimpleModel _model;

	public cgAxisThumbView(int orient, double modelStart, double modelEnd, TickGenerator tg, cgAxisRenderer ar ) {
		this(orient, modelStart, modelEnd, new cgTransformation(), tg, ar);
	}
	
	public cgAxisThumbView(int orient, double modelStart, double modelEnd, cgTransformation tr, TickGenerator tg, cgAxisRenderer ar) {
		super(orient, modelStart, modelEnd, tr, tg, ar);
		cgRect bbox;
		// Codes 1, 2, 5 and 6 lay the thumb along x with y from 0 to 1. Codes 3, 4, 7 and 8 lay it
		// along y with x from 0 to 1. Any other code throws.
		switch (orient) {
		// horizontal axis orientations
		case 1:
		case 2:
		case 5:
		case 6:
			_axisThumbViewShape.setHorizontal(true);
			bbox = new cgRect(modelStart, 0, modelEnd, 1);
			break;
		// vertical axis orientations
		case 3:
		case 4:
		case 7:
		case 8:
			_axisThumbViewShape.setHorizontal(false);
			bbox = new cgRect(0, modelStart, 1, modelEnd);
			break;
		default:
			throw new IllegalArgumentException(
					"Unsupported orientation of axis");
		}
		_axisThumbViewShape.setBoundingBox(bbox,true);
		// The cast assumes the superclass built a cgSimpleModel; any other model type raises
		// ClassCastException.
		_model = (cgSimpleModel)getModel();
		_model.addShapeAtIndex(_axisThumbViewShape, 0);
	}

	public void setManipulator(cgDefaultMouseManipulator manipulator) {
		// A null argument is ignored and the current manipulator stays. The old manipulator is
		// removed before the new one is added so it stops receiving events. On the first call the
		// field is null, and AWT ignores removal of a null listener.
		if (manipulator != null){
			removeMouseListener(_manipulator);
			removeMouseMotionListener(_manipulator);
			_manipulator = manipulator;			
			addMouseMotionListener(_manipulator);
			addMouseListener(_manipulator);		
		}
	}
	public cgAxisThumbViewShape getAxisThumbViewShape()
	{
		return _axisThumbViewShape;
	}
	@Override
	public void setViewPositionWithoutRepaint(int x, int y) {
		// The shape is updated before the superclass moves the view, so its next render sees the
		// new position; no repaint is requested here.
		_axisThumbViewShape.setBaseViewData(getLimits(),new Point(x,y));
		super.setViewPositionWithoutRepaint(x, y);
	}
	
	



}

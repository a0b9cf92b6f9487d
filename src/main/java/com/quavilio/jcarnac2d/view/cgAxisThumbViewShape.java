/*
 * Draws a scrollbar-like thumb for an axis: a light gray rectangle covers the whole scrollable
 * extent and a white rectangle marks the part in view. It takes total limits and view position in
 * device units from setBaseViewData. At render time the renderer's transformation maps those back
 * to model coordinates. render stores the white range in _depthMin and _depthMax, so getMinDepth
 * and getMaxDepth reflect only the last render. The shape starts invisible and draws nothing until
 * made visible.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgCommonShape;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

public class cgAxisThumbViewShape extends cgCommonShape {

	/**
	 * Holds the renderer's transformation from the last render; getTransformation returns null
	 * before the first one.
	 */
	private cgTransformation _tr = null;	
	private Dimension _limits;
	private Point _viewPosition;
	private double _depthMin;
	private double _depthMax;
	private cgGraphicAttribute _attrGray;
	private cgGraphicAttribute _attrWhite;
	private cgRectangle _rectGray;
	private cgRectangle _rectWhite;
	private boolean _horizontal = false;
	private cgRect _bbox = new cgRect();
	
	public cgAxisThumbViewShape(){
		super();
		_attrGray = new cgGraphicAttribute();
		_attrGray.setFillColor(new Color(227, 227, 227));
		_rectGray = new cgRectangle();
		_rectGray.setAttribute(_attrGray);
		
		_attrWhite = new cgGraphicAttribute();
		_attrWhite.setFillColor(Color.WHITE);
		_rectWhite = new cgRectangle();
		_rectWhite.setAttribute(_attrWhite);
		
		setVisible(false);
	}
	
	/**
	 * Returns the stored box whatever transformation is passed.
	 */
	@Override
	public cgRect getBoundingBox(cgTransformation tr) {
		return _bbox;
	}	
	
	/**
	 * Replaces only the position; the limits from setBaseViewData stay unchanged.
	 */
	public void viewPositionChangded(Point vp) {
		_viewPosition = vp;
	}

	public void setBoundingBox(cgRect bbox, boolean invalidate) {
		if (bbox == null) {
			throw new IllegalArgumentException(
					"The bbox parameter can not be null");
		}
		_bbox = bbox;
		if (invalidate)
			invalidateShape();
	}

	public void setBaseViewData(Dimension limits, Point viewPosition) {
		_limits = limits;
		_viewPosition = viewPosition;
	}

	@Override
	public void render(cgShapeRenderer rd, cgRect bbox) {
		if (!isVisible())
			return;
		// setBaseViewData must have been called first; otherwise vp or limits is null and the
		// reads below throw NullPointerException.
		Point vp = _viewPosition;
		Dimension limits = _limits;
		double viewPos=0;
		double rectWholeSize=0;
		double scale=0;
		double translate=0;
		double visibleLength=0;
		
		_tr = rd.getTransformation();
		// Vertical thumbs read y values, height and the y scale, and horizontal ones the x
		// counterparts, so the arithmetic below serves both.
		if(!isHorizontal())
		{
			viewPos = vp.getY();
			rectWholeSize = limits.getHeight();
			scale = _tr.getScaleY();
			translate = _tr.getTranslateY();
			visibleLength = bbox.getHeight();
		}
		else
		{
			viewPos = vp.getX();
			rectWholeSize = limits.getWidth();
			scale = _tr.getScaleX();
			translate = _tr.getTranslateX();
			visibleLength = bbox.getWidth();
		}
		// Inverts device = model * scale + translate. For example, with scale 2, translate 10,
		// viewPos 30 and limits 210, the visible part starts at 10 and the whole runs from -5 to
		// 100.
		double rectVisibleModelBot = (viewPos-translate)/scale;
		double rectVisibleModelTop = rectVisibleModelBot + visibleLength;
		double rectVisibleModelHeight = rectVisibleModelTop - rectVisibleModelBot;
		double rectWholeModelBot = -translate/scale;
		double rectWholeModelTop = (rectWholeSize-translate)/scale;
		
		cgRect rectWholeModel = null;
		double ratio=0;
		if(!isHorizontal()){
			rectWholeModel = new cgRect(0, rectWholeModelBot, 1,
					rectWholeModelTop);
			// ratio is the visible length over the whole extent along the axis; with visible
			// length 21 and whole extent 105, it is 0.2.
			ratio = rectVisibleModelHeight
					/ rectWholeModel.height;
		}
		else
		{
			rectWholeModel = new cgRect(rectWholeModelBot, 0, 
					rectWholeModelTop,1);
			ratio = rectVisibleModelHeight
			/ rectWholeModel.width;
		}
		// The thumb length is ratio times the visible length, which equals visible squared over
		// whole: 0.2 * 21 = 4.2.
		double depthRange = ratio * rectVisibleModelHeight;
		double wholeBot=0;
		double wholeTop=0;
		if(!isHorizontal()){
			wholeBot = rectWholeModel.getBottom();
			wholeTop = rectWholeModel.getTop();
		}
		else
		{
			wholeBot = rectWholeModel.getLeft();
			wholeTop = rectWholeModel.getRight();
		}
		
		// The thumb start lies ratio times the visible start's distance from the whole start
		// beyond the visible start. Here 0.2 * (10 - -5) = 3, giving _depthMin 13 and _depthMax
		// 17.2.
		double shift = ratio
				* (rectVisibleModelBot - wholeBot);
		_depthMin = rectVisibleModelBot + shift;
		_depthMax = _depthMin + depthRange;
		// If the thumb covers the whole range, it becomes the whole range. If it starts before the
		// beginning, it is pinned there and its length is recomputed from the visible part inside
		// the whole. The end case mirrors this.
		if (_depthMin <= wholeBot && _depthMax >= wholeTop) {
			_depthMin = wholeBot;
			_depthMax = wholeTop;
			depthRange = _depthMax-_depthMin;
		} else if (_depthMin < wholeBot) {
			_depthMin = wholeBot;
			depthRange = (rectVisibleModelTop - wholeBot)
					* (rectVisibleModelTop - wholeBot)
					/ (isHorizontal() ? rectWholeModel.width : rectWholeModel.height);
			_depthMax = _depthMin + depthRange;
		} else if (_depthMax > wholeTop) {
			_depthMax = wholeTop;
			depthRange = (wholeTop - rectVisibleModelBot)
					* (wholeTop - rectVisibleModelBot)
					/ (isHorizontal() ? rectWholeModel.width : rectWholeModel.height);
			_depthMin = _depthMax - depthRange;
		}
		// The white rectangle spans the thumb along the axis and the whole rectangle's full extent
		// across it.
		if(!isHorizontal()){
		_rectWhite.setRectangle(new cgRect(rectWholeModel.x, 
				_depthMin,
				rectWholeModel.x
						+ rectWholeModel.width, depthRange
						+ _depthMin));
		}
		else
		{
			_rectWhite.setRectangle(new cgRect(_depthMin,
				rectWholeModel.y,
				depthRange + _depthMin, 
				rectWholeModel.y	+ rectWholeModel.height));
		}
					
		// Gray is rendered before white so the thumb is drawn over the background.
		_rectGray.setRectangle(rectWholeModel);
		_rectGray.render(rd, bbox);
		_rectWhite.render(rd, bbox);
	}

	/**
	 * Set by the most recent render; 0 before the first one.
	 */
	public double getMinDepth(){
		return _depthMin;
	}

	public double getMaxDepth() {
		return _depthMax;
	}
	
	public cgTransformation getTransformation(){
		return _tr;
	}

	public boolean isHorizontal() {
		return _horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this._horizontal = horizontal;
	}
	

}

/*
 * Sets the mouse cursor as the pointer moves over an axis thumb view. It uses an edge test like
 * the thumb drag adapter's: a hand inside the thumb, a resize arrow along the axis near either
 * edge, and the default cursor elsewhere.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.edit.manipulator.cgDefaultMouseManipulator;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class cgBaseAxisThumbViewManipulator extends cgDefaultMouseManipulator {

	
	private cgAxisThumbView		_view;
	
	/**
	 * Last visible shape seen; it stays null until one appears, so the cursor is reset to the
	 * default only after a thumb has been shown.
	 */
	private	cgAxisThumbViewShape				_axis = null;
	
	private cgTransformation				_tran = new cgTransformation();

	private static Cursor 					_defCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	private static Cursor 					_handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	private static Cursor 					_SresizeCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
	private static Cursor 					_EresizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	/**
	 * Static, so all instances share it, and each move reassigns it for the current axis.
	 */
	private static Cursor 					_resizeCursor;
	
	private static double radius = 4;
	
	public cgBaseAxisThumbViewManipulator(cgAxisThumbView view) {
		super(view);
		_view = view;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		
		cgAxisThumbViewShape shape = _view.getAxisThumbViewShape();
		cgCarnacComponent view = _view;
		
		if( shape == null || !shape.isVisible() ) {
			if(_axis != null) {
				view.setCursor(_defCursor);
			}
			return;
		}
		
		_axis = shape;
		_tran = _axis.getTransformation();
		
		
		if(view==null)
			return;
		
		double scale = 0, translate = 0, viewPos = 0;
		Point vp = view.getViewPosition();

		double minDepthDevice = 0, maxDepthDevice = 0;
		
		int mouseCoord = 0;
		
		if(!_axis.isHorizontal()) {
			viewPos = vp.getY();
			scale = _tran.getScaleY();
			translate = _tran.getTranslateY();
			mouseCoord = e.getY(); 
			_resizeCursor = _SresizeCursor;
		}
		else {
			viewPos = vp.getX();
			scale = _tran.getScaleX();
			translate = _tran.getTranslateX();
			mouseCoord = e.getX();
			_resizeCursor = _EresizeCursor;
		}
			
		// The edges are relative to the visible origin, while mouseCoord comes straight from the
		// event in component coordinates.
		minDepthDevice = _axis.getMinDepth()*scale + translate - viewPos;
		maxDepthDevice = _axis.getMaxDepth()*scale + translate - viewPos;


			// The hand zone stops radius pixels short of each edge. With edges at 20 and 100 it
			// spans 24 to 96, both exclusive, while 16 to 24 and 96 to 104 (exclusive) give the
			// resize cursor. Exactly 24 or 96 falls through to the default.
			if( (minDepthDevice+radius < mouseCoord ) && (mouseCoord < maxDepthDevice-radius ) ) 
				view.setCursor(_handCursor);
			else 
				if( (Math.abs(mouseCoord-minDepthDevice) < radius) || (Math.abs(mouseCoord-maxDepthDevice) < radius ) ) 
					view.setCursor(_resizeCursor);
				else {
					view.setCursor(_defCursor);
				}
			
	}
}

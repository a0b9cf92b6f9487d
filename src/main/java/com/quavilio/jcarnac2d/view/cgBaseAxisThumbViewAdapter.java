/*
 * Turns drags on an axis thumb shape into scrolling or zooming of the linked plot view. start
 * classifies the press by its device position relative to the thumb's two depth edges. It picks
 * resize-at-min, resize-at-max, scroll or no action, and move then applies that mode on each drag
 * until end clears the started flag. Scrolling sets the view position directly, and resizing asks
 * the plot to rescale about one edge of the view. Both push the new limits and view position back
 * to the shape.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

public class cgBaseAxisThumbViewAdapter implements cgMovableManipulator {

	
	/**
	 * Set by start once the shape is visible and cleared by end; move ignores events while it is
	 * false.
	 */
	private	boolean _started = false;

	private double _savedCoord;
	
	/**
	 * Last pointer position along the axis in device units, relative to the view position; in
	 * scroll mode, move takes each drag delta from it and then overwrites it.
	 */
	private double _savedTranslateCoord;
	
	private cgTransformation				_tran;

	/**
	 * Chosen in start from where the press lands; move can switch between the two resize modes
	 * when the dragged edge crosses the other one.
	 */
	private	int							_mode = UNDEFINED;
	private static int 					UNDEFINED = -1;
	private static int 					SCROLL = 0;
	private static int 					RESIZE_MIN = 1;
	private static int 					RESIZE_MAX = 2;
	/**
	 * Grab tolerance in device pixels around each thumb edge.
	 */
	private static double 				radius = 4;
	
	protected cgAxisThumbViewShape		_shape;
	protected cgPlot 					_plot;
	protected cgCarnacComponent			_view;
	
	
	public cgBaseAxisThumbViewAdapter(cgAxisThumbViewShape shape, cgCarnacComponent comp,cgPlot plot)  {
		_plot = plot;
		_shape = shape;
		_view = comp;
	}
	
	void setAxisShape(cgAxisThumbViewShape shape) {
		_shape = shape;
	}

	public void abort() {}

	public boolean start(double x, double y) {
		if( !_shape.isVisible()) {
			return false;
		}

		_started = true;
		
		_tran = _shape.getTransformation();
		if(_view==null)
			return false;
		
		// The input point is in model units; the transform gives device pixels so it can be
		// compared with the edge positions below.
		Point2D curDev = _tran.transform(new Point2D.Double(x, y), null);
		
		double scale = 0, translate = 0, viewPos = 0;
		Point vp = _view.getViewPosition();

		double minDepthDevice = 0, maxDepthDevice = 0;
		
		if(!_shape.isHorizontal()) {
			viewPos = vp.getY();
			_savedTranslateCoord = curDev.getY()-viewPos;
			scale = _tran.getScaleY();
			translate = _tran.getTranslateY();
		}
		else {
			viewPos = vp.getX();
			_savedTranslateCoord = curDev.getX()-viewPos;
			scale = _tran.getScaleX();
			translate = _tran.getTranslateX();
		}
			
		// Edges in device units relative to the visible origin, e.g. min depth 10, scale 2,
		// translate 5 and view position 0 give 25.
		minDepthDevice = _shape.getMinDepth()*scale + translate - viewPos;
		maxDepthDevice = _shape.getMaxDepth()*scale + translate - viewPos;
		
		// The min edge is tested first, so it wins when both edges are within radius of the press;
		// a press outside the thumb leaves UNDEFINED, and move then does nothing.
		if( Math.abs(_savedTranslateCoord-minDepthDevice ) < radius ) 
			_mode = RESIZE_MIN;
		else 
			if( Math.abs(_savedTranslateCoord-maxDepthDevice ) < radius ) 
				_mode = RESIZE_MAX;
			else
				if( (minDepthDevice < _savedTranslateCoord)&&(_savedTranslateCoord < maxDepthDevice) )
					_mode = SCROLL;
				else
					_mode = UNDEFINED;

		_savedCoord = y;
		
		
		return	true;
	}

	public void move(double x, double y) {

		if( !_started ) {
			return;
		}
		// Events outside the shape's bounds are dropped without touching the saved position, so
		// the next accepted event measures its delta from the last accepted one.
		if(!_shape.getBoundingBox(null).contains(x,y)) {
			return;
		}
		_tran = _shape.getTransformation();
		
		double 		viewPos = 0;
		double		scale = 0;
		double		translate = 0;
		double		visibleLength = 0;	
		double		wholeSize = 0;
		double		curDevTranslateCoord = 0;
		double		yModel = 0;
		
		Point		vp = _view.getViewPosition();
		Dimension 	limits = getLimits();
		Dimension 	visibleSize = _view.getSize();
		
		Point2D curDev = null;
		
		curDev = _tran.transform(new Point2D.Double(x, y), null);
	
		if(!_shape.isHorizontal() ) {
			wholeSize = limits.getHeight();
			viewPos = vp.getY();
			scale = _tran.getScaleY();
			translate = _tran.getTranslateY();
			curDevTranslateCoord = curDev.getY() - viewPos;
			// Visible extent converted to model units.
			visibleLength = visibleSize.getHeight()/scale;
			yModel = y;
		}
		else {
			wholeSize = limits.getWidth();
			viewPos = vp.getX();
			scale = _tran.getScaleX();
			translate = _tran.getTranslateX();
			curDevTranslateCoord = curDev.getX() - viewPos;
			visibleLength = visibleSize.getWidth()/scale;
			yModel = x;
		}
		
		
		if(_mode == SCROLL) {
			wholeSize = wholeSize/scale;
			// The speed ratio is the whole extent over the visible extent, truncated to an
			// integer: limits 1000, visible 250 and scale 2 give 500/125 = 4, so a 10 pixel thumb
			// drag moves the view 40 pixels. If the visible extent is larger than the whole, the
			// ratio is 0 and the view stays put.
			double ratio = (int)(wholeSize / visibleLength);
			double prevY = _view.getViewPosition().getY();
			double prevX = _view.getViewPosition().getX();

			double deltaDev = _savedTranslateCoord - curDevTranslateCoord;
			_savedTranslateCoord = curDevTranslateCoord;
			
			double shift = ratio*deltaDev;			

			double vy = 0;
			
			if(!_shape.isHorizontal() ) {
				vy = prevY  - shift;
			}
			else {
				vy = prevX  - shift;
			}
			
			// Clamps the view into [0, limits − visible size] in device pixels; the lower clamp
			// runs last, so it wins when the view is larger than the limits.
			if(vy + visibleLength*scale > wholeSize*scale) {
				vy = wholeSize*scale - visibleLength*scale;
			}
			if(vy < 0) {
				vy = 0;
			}
			
			
			if(!_shape.isHorizontal() ) {
				_view.setViewPosition((int)prevX, (int)vy);
			}
			else {
				_view.setViewPosition((int)vy, (int)prevY);
			}
			updateView();
		}
		else
			if(_mode == RESIZE_MIN) {
				// Model coordinate that maps to device 0; the min edge cannot be dragged below it.
				double rectWholeModelBot = (-translate)/scale;
				
				if(yModel < rectWholeModelBot)
					yModel = rectWholeModelBot;
				
				double rangeNew = _shape.getMaxDepth() - yModel;
				
				if( rangeNew == 0 )
					return;

				// Dragging the min edge past the max edge hands the drag over to the max edge,
				// with the new range measured from the min depth.
				if( rangeNew < 0 ) {
					//switching to maxres
					rangeNew = yModel - _shape.getMinDepth();
					
					double scaleNew = Math.sqrt((_shape.getMaxDepth() - _shape.getMinDepth())/rangeNew);
					resizeMax(scaleNew);
					_mode = RESIZE_MAX;
				}
				else {
					// The zoom factor is the square root of old range over new range: min 10, max
					// 50, dragged to 30 gives sqrt(40/20) ≈ 1.41.
					double scaleNew = Math.sqrt((_shape.getMaxDepth() - _shape.getMinDepth())/rangeNew);
					resizeMin(scaleNew);
				}
			}
			else
				if(_mode == RESIZE_MAX) {
					double rectWholeHeight = wholeSize;
					// Model coordinate that maps to the far end of the limits; wholeSize is still
					// in device pixels here because only the scroll branch divides it.
					double rectWholeModelTop = (rectWholeHeight - translate)/scale;
					
					if(yModel > rectWholeModelTop)
						yModel = rectWholeModelTop;
					
					double rangeNew = yModel - _shape.getMinDepth();
					
					if( rangeNew == 0 )
						return;

					if( rangeNew < 0 ) {
						//switching to minres
						rangeNew = _shape.getMaxDepth() - yModel;
						
						double scaleNew = Math.sqrt((_shape.getMaxDepth() - _shape.getMinDepth())/rangeNew);
						resizeMin(scaleNew);
						_mode = RESIZE_MIN;
					}
					else {
						double scaleNew = Math.sqrt((_shape.getMaxDepth() - _shape.getMinDepth())/rangeNew);
						resizeMax(scaleNew);
					}
					
				}
		
	}

	public void end() {
		_started = false;
		
	}
	
	
	/**
	 * Passes the view's far edge along the thumb's axis as the scale anchor, with scale 1 on the
	 * cross axis.
	 */
	private void resizeMin(double scale) {
		double scaleX = 0, scaleY = 0;
		
		int x = 0, y = 0;
		
		if(!_shape.isHorizontal()) {
			scaleX = 1;
			scaleY = scale;
			x = 0;
			y = _view.getSize().height;
		}
		else {
			scaleX = scale;
			scaleY = 1;
			y = 0;
			x = _view.getSize().width;
		}
		scaleTo(x, y, scaleX, scaleY, true);
		
		updateView();
	}

	/**
	 * Like resizeMin, but anchored at the view origin.
	 */
	private void resizeMax(double scale) {
		double scaleX = 0, scaleY = 0;
				
		if(!_shape.isHorizontal()) {
			scaleX = 1;
			scaleY = scale;
		}
		else {
			scaleX = scale;
			scaleY = 1;
		}
		scaleTo(0, 0, scaleX, scaleY, true );
		
		updateView();
	}
	
	/**
	 * Protected hook that forwards to the plot, so subclasses can change how the rescale is
	 * applied.
	 */
	protected void scaleTo(int x, int y, double xScale, double yScale, boolean addviewpos) {
		_plot.scaleTo(x, y, xScale, yScale, addviewpos);
	}
	
	protected void updateView() {
		_shape.setBaseViewData(getLimits(), _view.getViewPosition());
	}
	
	/**
	 * Full scrollable extent: the limits of a plot view or a stacked plot view, otherwise the
	 * component's size.
	 */
	private Dimension getLimits() {
		Dimension limits;
		
		if( _view instanceof cgPlotView) { 
			limits = ((cgPlotView)_view).getLimits();
		}
		else {
			if( _view instanceof cgStackedPlotView) { 
				limits = ((cgStackedPlotView)_view).getLimits();
			}
			else
				limits = _view.getSize();
		}
		return limits;
	}
}

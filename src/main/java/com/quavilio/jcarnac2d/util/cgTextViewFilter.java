/*
 * Decides which text labels a plot view draws so that labels do not overlap. It does this by
 * reserving cells of a coarse occupancy grid in device space ("beans", 2 by 2 units each) for
 * every label it accepts. clear starts each drawing pass: it wipes or rebuilds the grid, or shifts
 * the old grid contents when the view has only scrolled, then re-reserves cells for labels
 * accepted in the previous pass that are still in view, so those labels keep priority.
 * filter(renderer, shape, bbox) is then called per shape: a text is rejected if any grid cell
 * whose centre lies inside its rotated rectangle is already taken, otherwise its cells are marked
 * and it is accepted. Labels reaching past the view edge, where the grid is clamped, are also kept
 * with their exact corners and checked against each other by segment crossing tests; the scratch
 * fields shared by these helpers make the call order matter.
 */
package com.quavilio.jcarnac2d.util;

import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.Iterator;
import java.util.LinkedList;

public class cgTextViewFilter implements cgViewFilter
{
	/**
	 * Shared all-false source of 256K entries, copied in chunks to wipe a grid without
	 * reallocating it; it is never written, and copies from it are synchronized because every
	 * instance uses it.
	 */
	private static final boolean[] _clearedBeans = new boolean[256*1024];
	/**
	 * Occupancy grid stored row by row: cell (column i, row j) is at j*_numBeansX + i, counted
	 * from _beanOrgX/_beanOrgY; null until the first clear, and filter accepts everything while it
	 * is null.
	 */
	private boolean[] _beansArray;
	/**
	 * Cell size in device units; device coordinates are divided by these to get cell coordinates.
	 */
	private double _beanWidth;
	private double _beanHeight;
	/**
	 * Absolute cell indices of the grid's first column and row, so grid column =
	 * floor(deviceX/_beanWidth) - _beanOrgX.
	 */
	private int _beanOrgX;
	private int _beanOrgY;
	private int _numBeansX;
	private int _numBeansY;
	private cgPlotView _view;
	/**
	 * Scale and view placement seen by the previous clear; -1 and null mean there was no previous
	 * pass and force a rebuild.
	 */
	private double _oldScaleX;
	private double _oldScaleY;
	private Point _oldViewOrigin;
	private Dimension _oldViewSize;
	/**
	 * Scratch: the current label's four corners divided by the cell size, in the same order as
	 * _corners.
	 */
	private double[] _pointsInBeanSpace;
	/**
	 * Edge vectors of the current label in cell units, from its first corner to the second and to
	 * the fourth; set just before isInRect is used.
	 */
	private double _dx1;
	private double _dy1;
	private double _dx2;
	private double _dy2;
	/**
	 * Texts accepted in the current pass; clear carries them into the next pass so they are placed
	 * first.
	 */
	private LinkedList<cgText> _listText;
	/**
	 * Current label's four corners as x,y pairs, first in model space and then transformed in
	 * place to device space.
	 */
	private double[] _corners;
	private cgRect _viewRect;
	/**
	 * Accepted texts that reach past the view rectangle, with their device corners, kept for exact
	 * overlap tests; recreated by each clear.
	 */
	private LinkedList<cgTextCorners> _listIntersect;
	private double _shapeMinX;
	private double _shapeMaxX;
	private double _shapeMinY;
	private double _shapeMaxY;
	
	public cgTextViewFilter(cgPlotView view)
	{
		_beanWidth = 2;
		_beanHeight = 2;
		_oldScaleX = -1;
		_oldScaleY = -1;
		_oldViewOrigin = null;
		_oldViewSize = null;
		_view = view;
		_beansArray = null;
		_numBeansX = 0;
		_numBeansY = 0;
		_pointsInBeanSpace = new double[8];
		_listText = new LinkedList<cgText>();
	}
	
	public cgPlotView getView()
	{
		return _view;
	}
	
	/**
	 * Starts a drawing pass. The grid is rebuilt on the first pass, when either scale differs from
	 * the last pass, when the view origin is unchanged, or when the new view shares no columns or
	 * no rows with the old one; otherwise it is shifted. For example, an old view at x 0 with
	 * width 400 and a new one at x 150 keeps the grid, while a new one at x 400 rebuilds it.
	 */
	public void clear(cgRect viewBoxInDevice, cgModelRenderer renderer)
	{
		Point viewOrigin = _view.getViewPosition();
		Dimension viewSize = _view.getSize();
		if (_oldScaleX == -1 || _oldScaleY == -1 || _oldViewOrigin == null || _oldViewSize == null)
		{
			reconstructBean(viewBoxInDevice);
		}
		else
		{
			if (renderer.getTransformation().getScaleX() != _oldScaleX || renderer.getTransformation().getScaleY() != _oldScaleY)
				reconstructBean(viewBoxInDevice);
			else if (viewOrigin.getX() == _oldViewOrigin.getX() && viewOrigin.getY() == _oldViewOrigin.getY())
				reconstructBean(viewBoxInDevice);
			else if (viewOrigin.getX() >= _oldViewOrigin.getX() + _oldViewSize.getWidth() || viewOrigin.getX() + viewSize.getWidth() <= _oldViewOrigin.getX())
				reconstructBean(viewBoxInDevice);
			else if (viewOrigin.getY() >= _oldViewOrigin.getY() + _oldViewSize.getHeight() || viewOrigin.getY() + viewSize.getHeight() <= _oldViewOrigin.getY())
				reconstructBean(viewBoxInDevice);
			else
				useOldBeanArray(viewOrigin, viewSize);
		}
		// Stored only after the branch above, because useOldBeanArray still reads the previous
		// origin and, through _viewRect, the previous view size.
		_oldScaleX = renderer.getTransformation().getScaleX();
		_oldScaleY = renderer.getTransformation().getScaleY();
		_oldViewOrigin = viewOrigin;
		_oldViewSize = viewSize;
		_viewRect = new cgRect(viewOrigin.getX(), viewOrigin.getY(), viewOrigin.getX() + viewSize.getWidth(), viewOrigin.getY() + viewSize.getHeight());
		_listIntersect = new LinkedList<cgTextCorners>();
		// Must follow the new _viewRect and _listIntersect: carried-over texts are clipped against
		// the new view and may be recorded in the new list.
		useOldElementList(renderer);
	}
	
	/**
	 * Recomputes the grid origin from the device view box and empties the grid, wiping it in place
	 * when the cell counts match and reallocating otherwise. The extra cell per axis covers a box
	 * that does not start on a cell boundary: a width of 100 gives ceil(100/2)+1 = 51 columns.
	 */
	private void reconstructBean(cgRect viewBoxInDevice)
	{
		_beanOrgX = (int)Math.floor(viewBoxInDevice.x/_beanWidth);
    	_beanOrgY = (int)Math.floor(viewBoxInDevice.y/_beanHeight);
    	int numBeansXTmp = (int)Math.ceil(viewBoxInDevice.width/_beanWidth) + 1;
    	int numBeansYTmp = (int)Math.ceil(viewBoxInDevice.height/_beanHeight) + 1;
    	if (numBeansYTmp == _numBeansY && numBeansXTmp == _numBeansX)
		{
			int filledSize = 0;
			// Each chunk is at most 256K entries, so a larger grid takes several copies.
			while (filledSize < _beansArray.length)
			{
				synchronized (_clearedBeans)
				{
					int size = Math.min(_beansArray.length - filledSize, _clearedBeans.length);
	    			System.arraycopy(_clearedBeans, 0, _beansArray, filledSize, size);
	    			filledSize += size;
				}
			}
		}
		else
			createBeanArray(viewBoxInDevice);
	}
	
	/**
	 * Keeps the marks of a view that scrolled partly: it allocates a grid sized for the new view
	 * and copies, row by row, the cells both views share. _viewRect still describes the previous
	 * view at this point.
	 */
	private void useOldBeanArray(Point viewOrigin, Dimension viewSize)
	{
		double lengthToCopyD = 0;
		double dxD = viewOrigin.getX() - _oldViewOrigin.getX();
		double dyD = viewOrigin.getY() - _oldViewOrigin.getY();
		double widthOldD = _viewRect.getWidth();
		double widthNewD = viewSize.getWidth();
		// Device width shared by the old and new view. With old and new widths of 100, dx 30 gives
		// 100-30 = 70, and dx -30 also gives 70.
		if (dxD >= 0)
		{
			if (dxD + widthNewD <= widthOldD)
				lengthToCopyD = widthNewD;
			else
				lengthToCopyD = widthOldD - Math.abs(dxD);
		}
		else
		{
			if (dxD + widthNewD < widthOldD)
				lengthToCopyD = widthNewD - Math.abs(dxD);
			else
				lengthToCopyD = widthOldD;
		}
		// Scroll in whole cells, rounded away from zero: dx 5 with cell width 2 gives 3, and dx -3
		// gives -2.
		double dxB = (dxD < 0 ? -1 : 1)*Math.ceil(Math.abs(dxD)/_beanWidth);
		double dyB = (dyD < 0 ? -1 : 1)*Math.ceil(Math.abs(dyD)/_beanHeight);
		int widthOldB = (int)Math.ceil(widthOldD/_beanWidth) + 1;
		int widthNewB = (int)Math.ceil(widthNewD/_beanWidth) + 1;
		int heightOldB = (int)Math.ceil(_viewRect.getHeight()/_beanHeight) + 1;
		int heightNewB = (int)Math.ceil(viewSize.getHeight()/_beanHeight) + 1;
		int lengthToCopyB = (int)Math.ceil(lengthToCopyD/_beanWidth);
		_numBeansX = widthNewB;
        _numBeansY = heightNewB;
		boolean[] beansArray = new boolean[_numBeansX*_numBeansY];
		double max0dxB = Math.max(0,dxB);
		double max0dyB = Math.max(0,dyB);
		double min0dxB = Math.min(0,dxB);
		double min0dyB = Math.min(0,dyB);
		int index = 0;
		// Number of rows both grids share; for dyB > 0 the copy skips the first dyB old rows, and
		// for dyB < 0 it writes from new row -dyB.
		int minForIndex = (int)Math.min(heightOldB - max0dyB, heightNewB + min0dyB);
		while (index < minForIndex)
		{
			// Source row index+max(0,dyB) from column max(0,dxB) goes to target row
			// index-min(0,dyB) from column -min(0,dxB), offsetting the old marks by the scroll.
			System.arraycopy(_beansArray, (int)(max0dxB + (index + max0dyB)*widthOldB), beansArray, (int)((index-min0dyB)*widthNewB - min0dxB), lengthToCopyB);
			++index;
		}
		// Origin follows the new view position, unlike reconstructBean, which uses the view box
		// passed to clear.
		_beanOrgX = (int)Math.floor(viewOrigin.x/_beanWidth);
    	_beanOrgY = (int)Math.floor(viewOrigin.y/_beanHeight);
		_beansArray = new boolean[_numBeansX*_numBeansY];
		System.arraycopy(beansArray, 0, _beansArray, 0, beansArray.length);
	}
	
	private void createBeanArray(cgRect viewBBox)
	{
        _numBeansX = (int)Math.ceil(viewBBox.width/_beanWidth) + 1;
        _numBeansY = (int)Math.ceil(viewBBox.height/_beanHeight) + 1;
        _beansArray = new boolean[_numBeansX*_numBeansY];
    }
    
    /**
     * Re-reserves cells for texts accepted in the previous pass before any new text is filtered,
     * so new labels overlapping them are rejected. Texts whose unrotated box is null, or whose
     * device corners lie wholly on one side of the view, are dropped; the rest go back into
     * _listText.
     */
    private void useOldElementList(cgModelRenderer renderer)
    {
    	// Working on a copy lets _listText be refilled while the old entries are iterated.
    	LinkedList<cgText> oldList = (LinkedList<cgText>)_listText.clone();
    	_listText = new LinkedList<cgText>();
    	if (oldList.size() == 0)
    		return;
    	Iterator<cgText> iter = oldList.iterator();
    	while (iter.hasNext())
    	{
    		cgText textShape = iter.next();
    		cgRect rectModelSpace = textShape.getBoundingBoxWithoutRotation(renderer.getTransformation());
			if (rectModelSpace == null)
				continue;
    		float rotationAngle = textShape.getRotationAngle();
            double x_anchor = textShape.getAnchorX();
            double y_anchor = textShape.getAnchorY();
            // The concatenated transform applies the rotation about the text anchor in model space
            // first, then the renderer transform.
            AffineTransform rotation = AffineTransform.getRotateInstance(rotationAngle, x_anchor, y_anchor);
            AffineTransform trans = renderer.getTransformation().cloneTransformation();
            trans.concatenate(rotation);
            computeCorners(rectModelSpace);
            trans.transform(_corners, 0, _corners, 0, 4);
            // Sets the extents read by the checks below and by filterOldList.
            computeShapeMinAndMax();
            if (_shapeMinX < _viewRect.getLeft() && _shapeMaxX < _viewRect.getLeft())
            	continue;
            if (_shapeMinX > _viewRect.getRight() && _shapeMaxX > _viewRect.getRight())
            	continue;
            if (_shapeMinY < _viewRect.getBottom() && _shapeMaxY < _viewRect.getBottom())
            	continue;
            if (_shapeMinY > _viewRect.getTop() && _shapeMaxY > _viewRect.getTop())
            	continue;
            if (filterOldList(textShape))
            	_listText.add(textShape);
    	}
    }
    
    /**
     * Layers are never filtered.
     */
    public boolean filter(cgModelRenderer renderer, cgLayer layer, cgRect bbox)
    {
    	return true;
    }
    
    /**
     * Per-shape test called after clear. Non-text shapes, and texts already accepted in this pass
     * (including ones carried over by clear), pass straight through. A text passes when none of
     * the cells its rotated rectangle covers is taken and its corners cross no edge of a recorded
     * edge-straddling text.
     */
    public boolean filter(cgModelRenderer renderer, cgShape shape, cgRect bbox)
    {
		if (_beansArray == null)
			return true;
    	if (shape instanceof cgText)
    	{
    		if (_listText.contains(shape))
    			return true;
    		cgText textShape = (cgText)shape;
    		cgRect shapeBBox = textShape.getBoundingBox(renderer.getTransformation());
    		// In cache mode 2 a text is also dropped when its box misses the given bbox or when
    		// its corners lie wholly outside the view.
    		if (_view.getCacheMode() == 2)
    		{
    			if (shapeBBox != null && !bbox.intersects(shapeBBox))
    				return false;
    		}
    		// A null unrotated box leaves nothing to place, so the text is rejected.
    		cgRect rectModelSpace = textShape.getBoundingBoxWithoutRotation(renderer.getTransformation());
			if (rectModelSpace == null)
				return false;
    		float rotationAngle = textShape.getRotationAngle();
            double x_anchor = textShape.getAnchorX();
            double y_anchor = textShape.getAnchorY();
            AffineTransform rotation = AffineTransform.getRotateInstance(rotationAngle, x_anchor, y_anchor);
            AffineTransform trans = renderer.getTransformation().cloneTransformation();
            trans.concatenate(rotation);
            computeCorners(rectModelSpace);
            trans.transform(_corners, 0, _corners, 0, 4);
            computeShapeMinAndMax();
            if (_view.getCacheMode() == 2)
            {
            	if ((_shapeMinX < _viewRect.getLeft() && _shapeMaxX < _viewRect.getLeft()) ||
            		(_shapeMinX > _viewRect.getRight() && _shapeMaxX > _viewRect.getRight()) ||
            		(_shapeMinY < _viewRect.getBottom() && _shapeMaxY < _viewRect.getBottom()) ||
            		(_shapeMinY > _viewRect.getTop() && _shapeMaxY > _viewRect.getTop()))
            		return false;
            }
			transformFromDeviceToBeanSpace(_corners);
       		// Covering cell range relative to the grid origin, from the floor of the smallest to
       		// the ceil of the largest corner: device x 3 and 9 with width 2 give 1.5 and 4.5, so
       		// absolute columns 1 to 5.
       		int minX = (int)Math.floor(Math.min(Math.min(_pointsInBeanSpace[0], _pointsInBeanSpace[2]), Math.min(_pointsInBeanSpace[4], _pointsInBeanSpace[6])))-_beanOrgX;
       		int maxX = (int)Math.ceil(Math.max(Math.max(_pointsInBeanSpace[0], _pointsInBeanSpace[2]), Math.max(_pointsInBeanSpace[4], _pointsInBeanSpace[6])))-_beanOrgX;
       		int minY = (int)Math.floor(Math.min(Math.min(_pointsInBeanSpace[1], _pointsInBeanSpace[3]), Math.min(_pointsInBeanSpace[5], _pointsInBeanSpace[7])))-_beanOrgY;
       		int maxY = (int)Math.ceil(Math.max(Math.max(_pointsInBeanSpace[1], _pointsInBeanSpace[3]), Math.max(_pointsInBeanSpace[5], _pointsInBeanSpace[7])))-_beanOrgY;
       		// A range wholly beyond the grid rejects the text; a partly overlapping range is
       		// clamped to the grid below.
       		if (minX > _numBeansX || maxX < 0 || minY > _numBeansY || maxY < 0)
       			return false;
       		else
       		{
       			minX = (minX < 0 ? 0 : minX);
	    		minY = (minY < 0 ? 0 : minY);
	    		maxX = (maxX >= _numBeansX ? _numBeansX-1 : maxX);
	    		maxY = (maxY >= _numBeansY ? _numBeansY-1 : maxY);
	    		// Two entries per cell for row and column, plus one slot for the -1 end marker.
	    		int[] temp = new int[2*(maxX-minX + 1)*(maxY - minY + 1) + 1];
	    		int k = 0;
	    		_dx1 = _pointsInBeanSpace[2] - _pointsInBeanSpace[0];
	    		_dy1 = _pointsInBeanSpace[3] - _pointsInBeanSpace[1];
	    		_dx2 = _pointsInBeanSpace[6] - _pointsInBeanSpace[0];
	    		_dy2 = _pointsInBeanSpace[7] - _pointsInBeanSpace[1];
	    		for (int i=minX; i<=maxX; ++i)
	    		{
	    			for (int j=minY; j<=maxY; ++j)
	    			{
	    				// A cell counts when its centre lies inside the rotated rectangle;
	    				// isInRect takes absolute cell coordinates, so the origin is added back.
	    				if (isInRect(0.5 + i + _beanOrgX, 0.5 + j + _beanOrgY))
	    				{
	    					// Marks are only collected here, so a text rejected at this point
	    					// leaves the grid unchanged.
	    					if (_beansArray[j*_numBeansX + i + 0])
	    						return false;
	    					else
	    					{
	    						temp[k++] = j;
	    						temp[k++] = i;
	    					}
	    				}
	    			}
	    		}
	    		temp[k] = -1;
	    		k = 0;
	    		while (temp[k] != -1)
	    			_beansArray[(temp[k++])*_numBeansX + (temp[k++]) + 0] = true;    	
	    		// Cells beyond the view edge were clamped away, so texts reaching past it are
	    		// compared by their exact corner rectangles, after a cheaper bounding-box test.
	    		if (_listIntersect.size() != 0)
	    		{
	    			Iterator<cgTextCorners> iter = _listIntersect.iterator();
		    		while (iter.hasNext())
		    		{
		    			cgTextCorners textCorners = iter.next();
		    			cgText textTest = textCorners.getText();
		    			if (textCorners.getText() == textShape)
		    				continue;
		    			cgRect textBox = textTest.getBoundingBox(renderer.getTransformation());
		    			if (shapeBBox == null || textBox == null || !shapeBBox.intersects(textBox))
		    				continue;
		    			double[] cornersTest = textCorners.getCorners();
		    			if (checkRectRectIntersection(_corners, cornersTest))
		    				return false;
		    		}
	    		}
	    		if (!_listText.contains(textShape))
	    			_listText.add(textShape);
	    		// True when any corner extent lies outside the view rectangle, i.e. the text is
	    		// partly or wholly past an edge.
	    		if (_shapeMinX < _viewRect.getLeft() || _shapeMaxX < _viewRect.getLeft() ||
	            	_shapeMinX > _viewRect.getRight() || _shapeMaxX > _viewRect.getRight() ||
	            	_shapeMinY < _viewRect.getBottom() || _shapeMaxY < _viewRect.getBottom() ||
	            	_shapeMinY > _viewRect.getTop() || _shapeMaxY > _viewRect.getTop())
	        		_listIntersect.add(new cgTextCorners(textShape, _corners));
	    		return true;
       		}
    	}
    	else
    		return true;
    }
    
    /**
     * Marks the cells of a carried-over text without testing them and always returns true; it
     * relies on the caller having just set _corners and the shape extents for this text.
     */
    private boolean filterOldList(cgShape shape)
    {
		if (_beansArray == null)
			return true;
    	if (shape instanceof cgText)
    	{
    		cgText textShape = (cgText)shape;
    		if (_shapeMinX < _viewRect.getLeft() || _shapeMaxX < _viewRect.getLeft() ||
            	_shapeMinX > _viewRect.getRight() || _shapeMaxX > _viewRect.getRight() ||
            	_shapeMinY < _viewRect.getBottom() || _shapeMaxY < _viewRect.getBottom() ||
            	_shapeMinY > _viewRect.getTop() || _shapeMaxY > _viewRect.getTop())
        		_listIntersect.add(new cgTextCorners(textShape, _corners));
			transformFromDeviceToBeanSpace(_corners);
       		int minX = (int)Math.floor(Math.min(Math.min(_pointsInBeanSpace[0], _pointsInBeanSpace[2]), Math.min(_pointsInBeanSpace[4], _pointsInBeanSpace[6])))-_beanOrgX;
       		int maxX = (int)Math.ceil(Math.max(Math.max(_pointsInBeanSpace[0], _pointsInBeanSpace[2]), Math.max(_pointsInBeanSpace[4], _pointsInBeanSpace[6])))-_beanOrgX;
       		int minY = (int)Math.floor(Math.min(Math.min(_pointsInBeanSpace[1], _pointsInBeanSpace[3]), Math.min(_pointsInBeanSpace[5], _pointsInBeanSpace[7])))-_beanOrgY;
       		int maxY = (int)Math.ceil(Math.max(Math.max(_pointsInBeanSpace[1], _pointsInBeanSpace[3]), Math.max(_pointsInBeanSpace[5], _pointsInBeanSpace[7])))-_beanOrgY;
       		if (minX > _numBeansX || maxX < 0 || minY > _numBeansY || maxY < 0)
       			return true;
       		else
       		{
	    		minX = (minX < 0 ? 0 : minX);
	    		minY = (minY < 0 ? 0 : minY);
	    		maxX = (maxX >= _numBeansX ? _numBeansX-1 : maxX);
	    		maxY = (maxY >= _numBeansY ? _numBeansY-1 : maxY);
	    		int[] temp = new int[2*(maxX-minX + 1)*(maxY - minY + 1) + 1];
	    		int k = 0;
	    		_dx1 = _pointsInBeanSpace[2] - _pointsInBeanSpace[0];
	    		_dy1 = _pointsInBeanSpace[3] - _pointsInBeanSpace[1];
	    		_dx2 = _pointsInBeanSpace[6] - _pointsInBeanSpace[0];
	    		_dy2 = _pointsInBeanSpace[7] - _pointsInBeanSpace[1];
	    		for (int i=minX; i<=maxX; ++i)
	    		{
	    			for (int j=minY; j<=maxY; ++j)
	    			{
	    				if (isInRect(0.5 + i + _beanOrgX, 0.5 + j + _beanOrgY))
	    				{
	    					temp[k++] = j;
	    					temp[k++] = i;
	    				}
	    			}
	    		}
	    		temp[k] = -1;
	    		k = 0;
	    		while (temp[k] != -1)
	    			_beansArray[(temp[k++])*_numBeansX + (temp[k++]) + 0] = true;
	    		return true;
       		}
    	}
    	else
    		return true;
    }
    
    /**
     * Allocates a new array on each call, so arrays kept in cgTextCorners are not overwritten by
     * later texts. The corner order is left-bottom, right-bottom, right-top, left-top, which
     * isInRect and the edge tests depend on.
     */
    private void computeCorners(cgRect rectModelSpace)
    {
    	_corners = new double[8];
        _corners[0] = rectModelSpace.getLeft();
        _corners[1] = rectModelSpace.getBottom();
        _corners[2] = rectModelSpace.getRight();
        _corners[3] = rectModelSpace.getBottom();
        _corners[4] = rectModelSpace.getRight();
        _corners[5] = rectModelSpace.getTop();
        _corners[6] = rectModelSpace.getLeft();
        _corners[7] = rectModelSpace.getTop();
    }
    
    private void computeShapeMinAndMax()
    {
    	_shapeMinX = Math.min(Math.min(_corners[0], _corners[2]), Math.min(_corners[4], _corners[6]));
        _shapeMaxX = Math.max(Math.max(_corners[0], _corners[2]), Math.max(_corners[4], _corners[6]));
        _shapeMinY = Math.min(Math.min(_corners[1], _corners[3]), Math.min(_corners[5], _corners[7]));
        _shapeMaxY = Math.max(Math.max(_corners[1], _corners[3]), Math.max(_corners[5], _corners[7]));
    }
    
    private void transformFromDeviceToBeanSpace(double[] points)
    {
        _pointsInBeanSpace[0] = points[0]/(_beanWidth);
        _pointsInBeanSpace[1] = points[1]/(_beanHeight);
        _pointsInBeanSpace[2] = points[2]/(_beanWidth);
        _pointsInBeanSpace[3] = points[3]/(_beanHeight);
        _pointsInBeanSpace[4] = points[4]/(_beanWidth);
        _pointsInBeanSpace[5] = points[5]/(_beanHeight);
        _pointsInBeanSpace[6] = points[6]/(_beanWidth);
        _pointsInBeanSpace[7] = points[7]/(_beanHeight);
    }
    
    /**
     * Tests, by cross products from the first and third corners, whether a point in cell units
     * lies between both pairs of opposite edges; points on an edge count as inside. For corners
     * (0,0),(4,0),(4,2),(0,2) and point (1,1), the first corner gives 4 and -2, and the third,
     * with offsets (-3,-1), gives -4 and 6, so the point is inside.
     */
    private boolean isInRect(double xPos, double yPos)
    {
		double px = xPos-_pointsInBeanSpace[0];
		double py = yPos-_pointsInBeanSpace[1];
		if ((_dx1*py - _dy1*px) < 0)
			return false;
		if ((_dx2*py - _dy2*px) > 0)
			return false;
		px = xPos-_pointsInBeanSpace[4];
		py = yPos-_pointsInBeanSpace[5];
		if ((_dx1*py - _dy1*px) > 0)
			return false;
		if ((_dx2*py - _dy2*px) < 0)
			return false;
		return true;
    }
    
    /**
     * Reports overlap only when some edge of one rectangle crosses an edge of the other, testing
     * each of the four edges of the first against all four of the second.
     */
    private boolean checkRectRectIntersection(double[] firstCorners, double[] secondCorners)
    {
    	if (checkSegRectIntersection(firstCorners[0], firstCorners[1], firstCorners[2], firstCorners[3], secondCorners))
    		return true;
    	if (checkSegRectIntersection(firstCorners[2], firstCorners[3], firstCorners[4], firstCorners[5], secondCorners))
    		return true;
    	if (checkSegRectIntersection(firstCorners[4], firstCorners[5], firstCorners[6], firstCorners[7], secondCorners))
    		return true;
    	if (checkSegRectIntersection(firstCorners[6], firstCorners[7], firstCorners[0], firstCorners[1], secondCorners))
    		return true;
    	return false;
    }
	    
    /**
     * Tests one segment against the four edges of the corner polygon, including the closing edge
     * from the last corner back to the first.
     */
    private boolean checkSegRectIntersection(double x10, double y10, double x11, double y11, double[] secondCorners)
    {
    	if (checkSegSegIntersection(x10, y10, x11, y11, secondCorners[0], secondCorners[1], secondCorners[2], secondCorners[3]))
    		return true;
    	if (checkSegSegIntersection(x10, y10, x11, y11, secondCorners[2], secondCorners[3], secondCorners[4], secondCorners[5]))
    		return true;
    	if (checkSegSegIntersection(x10, y10, x11, y11, secondCorners[4], secondCorners[5], secondCorners[6], secondCorners[7]))
    		return true;
    	if (checkSegSegIntersection(x10, y10, x11, y11, secondCorners[6], secondCorners[7], secondCorners[0], secondCorners[1]))
    		return true;
    	return false;
    }
    	
    /**
     * Tests whether two segments cross. Parallel segments count as no crossing.
     */
    private boolean checkSegSegIntersection(double x10, double y10, double x11, double y11, double x20, double y20, double x21, double y21)
    {
		// d is the cross product of the two directions; t and u are the crossing's positions along
		// the first and second segment and must both lie in 0..1, ends included. For (0,0)-(2,2)
		// against (0,2)-(2,0): d = -8, t = -4/-8 = 0.5 and u = 0.5, so they cross.
		double d = (x11 - x10)*(y21 - y20) - (y11 - y10)*(x21 - x20);
		if (d == 0)
			return false;
		double t = ((x20 - x10)*(y21 - y20) - (y20 - y10)*(x21 - x20))/d;
		double u = ((x20 - x10)*(y11 - y10) - (y20 - y10)*(x11 - x10))/d;
		return t >= 0 && t <= 1 && u >= 0 && u <= 1;
    }
    
    /**
     * Pairs a text with its device-space corners, keeping the passed array itself rather than a
     * copy.
     */
    private class cgTextCorners
    {
    	cgText _text;
    	double[] _corners;
    	
    	public cgTextCorners(cgText text, double[] corners)
    	{
    		_corners = new double[8];
    		_text = text;
    		_corners = corners;
    	}
    	
    	public cgText getText()
    	{
    		return _text;
    	}
    	
    	public double[] getCorners()
    	{
    		return _corners;
    	}
    }
}

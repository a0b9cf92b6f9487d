package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode.AnchorAlignment;
import com.quavilio.jcarnac2d.model.scenegraph.cgMultiSymbolShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgSymbolPattern;
import com.quavilio.jcarnac2d.util.cgNonlinearTransformation;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.geom.NoninvertibleTransformException;

/**
 * Multiple symbol class. 
 * Defines a multiple symbol used to visualize a set of points  
 * by drawing the specified symbol at each of the points.
 * This primitive is intended to create a bit more efficient and 
 * versatile shape than a set of symbol shapes.
 */
public final class cgMultiSymbol extends cgCommonShape 
	implements cgPointGroupShape, cgTransformable
{
	/** Array of X coordinates	*/
	private double[] _xpts;
	/** Array of Y coordinates	*/
	private double[] _ypts;
	/** Number of points	*/
	private int _npts;
	
	/**
	 * Symbol size shared by all points.
	 */
	private double _width;
	private double _height;
	
	/** Horizontal boundary coordinate */
	private double _left;
	/** Horizontal boundary coordinate */
	private double _right;
	/** Vertical boundary coordinate */
	private double _top;
	/** Vertical boundary coordinate */
	private double _bottom;

	/** Alignment Anchor Point  */
	private int _alignmentToAnchor;
	
	/** An object using to draw symbol */
	private cgSymbolPainter _painter;

	private boolean _orgInDeviceSpace;
	private boolean _sizeInDeviceSpace;
	
	private cgSymbol _symbol;

	/** X Anchor point	*/
	private double _anchorX;
	/** Y Anchor point	*/
	private double _anchorY;

	/**
	 * _bbox is valid for _prevtr until _recalculate is set again.
	 */
	private boolean _recalculate = true;
	private cgRect _bbox = null;
	private cgTransformation _prevtr; 
	
	/**
	 * Created lazily by getNode, then kept in step by every mutator once it exists.
	 */
	private cgMultiSymbolShapeNode _shapeNode; 
	
	/**
	 * Constructor. Constructs an object with initial settings, no coordinates specified.
	 * @param w symbol width 
	 * @param h symbol height 
	 * @param alignment symbol alignment allows one to anchor the symbol by one of it's corner
	 * @param painter symbol painter
	 * @param fixedpoint indicator whether the origin is specified in the device space coordinates
	 * @param fixedsize indicator whether the point size is specified in the device coordinates
	 */
	public cgMultiSymbol(double w, double h, int alignment, 
			cgSymbolPainter painter,
			boolean fixedpoint, boolean fixedsize)
	{

		// Without points, _xpts and _ypts stay null and _npts is 0.
		_orgInDeviceSpace = fixedpoint;
		_sizeInDeviceSpace = fixedsize;
		_alignmentToAnchor = alignment;
		_painter = painter;
		_width = w;
		_height = h;

		// _symbol mirrors the alignment, size and device-space flags, and it is what the painter
		// draws at every point.
		_symbol = new cgSymbol();
		_symbol.setAlignment(_alignmentToAnchor);
		_symbol.setSize(_width, _height);			// Width, Height
		_symbol.setOrgInDeviceSpace(_orgInDeviceSpace);
		_symbol.setSizeInDeviceSpace(_sizeInDeviceSpace);

	}
	
	/**
	 * Constructor. 
	 * Constructs an object with initial settings
	 * @param x array of X coordinates
	 * @param y array of Y coordinates
	 * @param npts number of points
	 * @param w symbol width 
	 * @param h symbol height 
	 * @param alignment symbol alignment allows one to anchor the symbol by one of it's corner
	 * @param painter symbol painter
	 * @param fixedpoint indicator whether the origin is specified in the device space coordinates
	 * @param fixedsize indicator whether the point size is specified in the device coordinates
	 */
	public cgMultiSymbol(double[] x, double[] y, int npts,
			double w, double h, int alignment, 
			cgSymbolPainter painter, 
			boolean fixedpoint, boolean fixedsize)
	{
		// The point arrays must hold at least npts values, or System.arraycopy throws
		// IndexOutOfBoundsException.
		this(w, h, alignment, painter, fixedpoint, fixedsize);
		
		_npts = npts;
		_xpts = new double[npts];
		_ypts = new double[npts];
		if (npts > 0) {
			System.arraycopy(x, 0, _xpts, 0, npts);
			System.arraycopy(y, 0, _ypts, 0, npts);
		}

		preInvalidateShape();
	}	

	protected void _recalculate()
	{
		_recalculate = true;
	}
	
	/**
	 * Allows access to cgNode associated with this shape. Must be overloaded in descendants. 
	 * @return a pointer to a cgNode object
	 */
	public cgNode getNode()
	{
		// The node is created on first request from the current points, size, alignment and flags.
		// It then receives the current visibility and attribute.
		if (_shapeNode == null) {
			// Create a new node object for this primitive and make it automatically 
			// visible on scene graph
			cgSymbolPattern pattern = 
				cgRenderingEngine.getInstance().getNodeUtilFactory().
					createSymbolPattern(_painter.getClass());

			cg2DNodeFactory factory = (cg2DNodeFactory)
				cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
			_shapeNode = factory.createMultiSymbolNode(
					_xpts, _ypts, _npts, pattern, getNodeAnchorAlignment(),  
					_width, _height, _orgInDeviceSpace, _sizeInDeviceSpace);
			
			_shapeNode.setVisible(isVisible());
			_shapeNode.setAttribute(getAttribute());	// Flush out style attributes too
		}
		return _shapeNode;
	}

    /**
     * Sets new symbol painter
     * @param painter the new painter
     */
	public void setSymbolPainter(cgSymbolPainter painter)
	{
		// The shape is hidden and invalidated under the old painter first, so its old area is
		// repainted. It is invalidated again once the new painter is set.
		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}

		_painter = painter;
		
		// The node's pattern is derived from the painter's class. Once the node exists, a null
		// painter throws NullPointerException here.
		if (_shapeNode != null) {
			_shapeNode.setSymbolPattern(cgRenderingEngine.getInstance().
					getNodeUtilFactory().createSymbolPattern(_painter.getClass()));
		}

		_setVisible(ov);
		invalidateShape();
	}

    /**
     * Gets the painter
     * @return currently assigned painter
     */
	public cgSymbolPainter getSymbolPainter()
	{
		return _painter;
	}

	/**
	 * Get X Coordinate of currently used Anchor point.
	 * @return X Coordinate of currently used anchor point 
	 */
	public double getAnchorX()
	{
		return _anchorX;
	}
	
	/**
	 * Get Y Coordinate of currently used Anchor point.
	 * @return Y Coordinate of currently used anchor point 
	 */
	public double getAnchorY()
	{
		return _anchorY;
	}

	/**
	 * @see #getSize getSize() 
	 */
	public void setSize(double w, double h)
	{
		// Setting an equal size does nothing. A zero or negative dimension keeps the current one,
		// so setWidth(0) leaves the width unchanged.
		if (_width == w && _height == h) return;
		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}

		if (w <= 0) w = _width;
		if (h <= 0) h = _height;
		
		if (w > 0 && h > 0) {
			_width = w;
			_height = h;
			_symbol.setSize(w, h);			// Width, Height
			if (_shapeNode != null) {
				_shapeNode.setSize(_width, _height);
			}
		}
		
		_setVisible(ov);
		_recalculate = true;
		invalidateShape();
	}

	/**
	 * Get the width of this shape.
	 * @return this shape's width
	 * @see #setSize
	 */
	public double getWidth()
	{
		return _width;
	}

    /**
     * @see #getWidth getWidth()
     */
    public final void setWidth(double width)
    {
        setSize(width, _height);
    }
	
    /**
     * Get the height of this shape.
     * @return this shape's height
     * @see #setSize
     */
    public double getHeight()
    {
        return _height;
    }
    
    /** 
     * @see #getHeight getHeight()
     */
    public final void setHeight(double height)
    {
        setSize(_width, height);
    }

    /**
     * sets symbol alignment allows one to anchor the symbol by one of it's corner
     * @param alignment new alignment flag
     */
	public void setAlignment(int alignment)
	{
		if (_alignmentToAnchor == alignment) return;

		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}

		_alignmentToAnchor = alignment;
		_symbol.setAlignment(alignment);
		
		if (_shapeNode != null) {
			_shapeNode.setAlignment(getNodeAnchorAlignment());
		}
		
		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();
	}

	/**
	 * Retrieves symbol alignment
	 * @return Alignment anchor value. 
	 * @see cgSymbol#setAlignment(int alignment)
	 */
	public int getAlignment()
	{
		return _alignmentToAnchor;
	}

	/**
	 * Set whether the point origin is specified in the Device Space coordinates
	 * @param orgInDeviceSpace a Boolean value of the setting to assign  
	 * @see #isOrgInDeviceSpace() isOrgInDeviceSpace()
	 */
	public void setOrgInDeviceSpace(boolean orgInDeviceSpace)
	{
		if (_orgInDeviceSpace == orgInDeviceSpace) return;

		_orgInDeviceSpace = orgInDeviceSpace;
		_symbol.setOrgInDeviceSpace(orgInDeviceSpace);
		if (_shapeNode != null) {
			_shapeNode.setOrgInDeviceSpace(orgInDeviceSpace);
		}
		
		_recalculate = true;
		invalidateShape();
	}

	/**
	 * Check whether the point origin is specified in the Device Space coordinates
	 * @return the current value of the setting
	 * @see #setOrgInDeviceSpace(boolean) setOrgInDeviceSpace
	 */
	public boolean isOrgInDeviceSpace()
	{
		return _orgInDeviceSpace;
	}

	/**
	 * Set specified point Size in the Device Space coordinates
	 * @param sizeInDeviceSpace a Boolean value of the setting to assign
	 * @see #isSizeInDeviceSpace() isSizeInDeviceSpace()
	 */
	public void setSizeInDeviceSpace(boolean sizeInDeviceSpace)
	{
		if (_sizeInDeviceSpace == sizeInDeviceSpace) return;

		_sizeInDeviceSpace = sizeInDeviceSpace;
		_symbol.setSizeInDeviceSpace(sizeInDeviceSpace);
		if (_shapeNode != null) {
			_shapeNode.setSizeInDeviceSpace(sizeInDeviceSpace);
		}
		
		_recalculate = true;
		invalidateShape();
	}

	/**
	 * Check is specified point Size in the Device Space coordinates.
	 * @return the current value of the setting
	 * @see #setSizeInDeviceSpace(boolean) setSizeInDeviceSpace
	 */
	public boolean isSizeInDeviceSpace()
	{
		return _sizeInDeviceSpace;
	}
	
	/**
	 * Check whether the origin or the size of the symbols is specified in device space.
	 * @return <code>true</code> if the origin or the size is in device space, <code>false</code> otherwise
	 */
    public boolean isFixedSize()
    {
    	// True if either the origin or the size is in device space. applyTransformation uses it to
    	// skip scaling of multi-point shapes.
    	return (_orgInDeviceSpace || _sizeInDeviceSpace);
    }

	// /////////////////////////////////////////////////
	// Methods assigning attributes to the object
	// /////////////////////////////////////////////////
	/** 
	 * @see cgPrimitive#setAttribute 
	 */
	public void setAttribute(cgAttribute attr)
	{
		if (_shapeNode != null) {
			_shapeNode.setAttribute(attr);
		}
		super.setAttribute(attr);
	}
	
	/** 
	 * Updates the Visible property of the object
	 * Sets node visibility flags according to the Visible property of the object
	 * @param visible If true, the object should be visible, false otherwise  
	 * @see #isVisible()
	 */
	public void setVisible(boolean visible)
	{
		if (_shapeNode != null) {
			_shapeNode.setVisible(visible);
		}
		super.setVisible(visible);
	}

	/**
	 * Only a zero angle is accepted; any other angle throws IllegalArgumentException.
	 */
	public void rotate(float angle)
	{
		if (angle != 0) {
			throw new IllegalArgumentException("Cannot rotate Symbol");
		}
	}
	
	public int getAllowedTransformationType() 
	{		
		return _symbol.getAllowedTransformationType();
	}
	
	public void applyTransformation(cgTransformation tr)
	{
		// Invalidation happens before the identity check, so even an identity transformation
		// triggers it.
		invalidate();
		// Identity transformation
		if (tr.getType() == 0) return;
		boolean v = isVisible();
		if (v) {
			_setVisible(false);
		}
		
		// Rotation bits
		if ((tr.getType() & TYPE_MASK_ROTATION) != 0) {
			rotate(1.0f);	// Use this to throw an exception
		}
		// Scale bits
		else if ((tr.getType() & (TYPE_MASK_SCALE | TYPE_GENERAL_TRANSFORM)) != 0 
				 && ( ((!isFixedSize()) && (_npts > 1)) ||
					   	( (!isSizeInDeviceSpace()) && (_npts == 1) ) )
			   ) 
		{
			double scaleX = tr.getScaleX();
			double scaleY = tr.getScaleY();
			for (int i = 0; i < _npts; i++) {
				_xpts[i] *= scaleX;
				_ypts[i] *= scaleY;
			}			
			_width *= scaleX;
			_height *= scaleY;
			_symbol.setSize(_width, _height);
		}
		
		// Translation bit
		if ((tr.getType() & 1) != 0 && !isOrgInDeviceSpace()) {
			for (int i = 0; i < _npts; i++) {
		        _xpts[i] += tr.getTranslateX();
		        _ypts[i] += tr.getTranslateY();
			}
		}

		// The node receives the whole point set and the new size in one update.
		if (_shapeNode != null) {
			_shapeNode.setCoordinates(0, _xpts, _ypts, _npts);
			_shapeNode.setSize(_width, _height);
		}
		
		_setVisible(v);
		preInvalidateShape();
		invalidate();
	}
	
	/**
	 * Returns clone of this object including all internal loacal parameters such as coordinates.
	 * @return deep copy clone of this object
	 * @see Object#clone
	 */
	public Object clone()
	{
		cgMultiSymbol myClone = (cgMultiSymbol)super.clone();
		
		if (_xpts != null && _ypts != null) {
			myClone._xpts = _xpts.clone();
			myClone._ypts = _ypts.clone();
		}
		myClone._symbol = (cgSymbol)_symbol.clone();
		// The clone drops the cached box and the node, so it builds its own on first use.
		myClone._bbox = null;
		myClone._recalculate = true;
		myClone._shapeNode = null;
		
		return myClone;
	}

	/**
	 * Renders the Symbol primitive onto the device
	 * @param fp a <code>cgShapeRenderer</code> object that we are rendering to
	 * @param bbox bounding box of this shape under the device-to-model transformation applied     
	 * @see com.quavilio.jcarnac2d.model.interfaces.cgPrimitive
	 * @see com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer 
	 */
	public void render(cgShapeRenderer fp, cgRect bbox)
	{
		cgAttribute attr = getAttribute();
		// Nothing is drawn when the shape is hidden, has no attribute or has no painter.
		if (!isVisible() || attr == null || _painter == null) return;

        cgTransformation oldtr = fp.getTransformation();
        
        // Each box below is already mapped to device space through oldtr. The renderer therefore
        // runs with an identity transformation and gets oldtr back afterwards.
        if (fp instanceof cgModelRenderer) {
        	((cgModelRenderer)fp).setTransformation(new cgTransformation());	
        }

		fp.setAttribute(attr);
		_symbol.setAttribute(attr);

		// This is the symbol's source rectangle. fittr maps it onto each point's device box.
		cgRect rr = new cgRect(0, 0, _width, _height);
		for (int i = 0; i < _npts; i++) {
			
			cgRect box = cgAnchoredShape.calcTransformedBox(_xpts[i], _ypts[i], _width, _height,
					oldtr, null, _orgInDeviceSpace, _sizeInDeviceSpace, _alignmentToAnchor);
			
			box = oldtr.transformRect(box);

			// Transform our symbol to the new origin and size
			cgTransformation fittr = new cgTransformation(rr, box, false, false);
			_painter.draw(fp, fittr, _symbol);
		}
        
        if (fp instanceof cgModelRenderer) {
        	((cgModelRenderer)fp).setTransformation(oldtr);	
        }
	}

	// //////////////////////////////////////////////////////////
	// Methods allowing access and manipulation of the data
	// //////////////////////////////////////////////////////////

	/**
	 * Retrieve the current X coordinate in the Data Space
	 * @param index The index of the coordinate point  
	 * @return X ccordinate of specified point
	 */
	public double getXAt(int index)
	{
		// Out-of-range indexes return 0, which cannot be told apart from a stored 0.
		if (!validIndex(index)) return 0;
		return _xpts[index];
	}

	/**
	 * Retrieve the current Y coordinate in the Data Space
	 * @param index The index of the coordinate point
	 * @return Y coordinate of specified point
	 */
	public double getYAt(int index)
	{
		if (!validIndex(index)) return 0;
		return _ypts[index];
	}


	private boolean validIndex(int index)
	{
		if (_xpts == null || _ypts == null) return false;
		// The arrays are always sized to _npts, so their length bounds the index.
		if (index >= _xpts.length || index >= _ypts.length || index < 0) {
			return false;
		}
		return true;
	}

	/**
	 * Set the current values  of pointcoordinate in the Data Space
	 */
	public boolean setPoint(int index, double x, double y)
	{
		if (!validIndex(index)) return false;
		
		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}

		_xpts[index] = x;
		_ypts[index] = y;

		if (_shapeNode != null) {
			// Only the changed point is sent to the node.
			_shapeNode.setCoordinates(index, new double[] { _xpts[index] }, 
					new double[] { _ypts[index] }, 1);
		}
		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();
		
		return true;
	}	
	
	/** 
	 * Remove specified points from the data set
	 */
	public boolean remove(int index, int npts)
	{
		if (npts <= 0) return false;
		if (!validIndex(index)) return false;
		// Both ends of the range must be valid indexes. With 5 points, index 1 and npts 2 remove
		// points 1 and 2, and old points 3 and 4 move to 1 and 2.
		if (!validIndex(index+npts-1)) return false;
		
		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}
		
		double[] xs = new double[_npts - npts];
		double[] ys = new double[_npts - npts];
		if (index > 0) {
			System.arraycopy(_xpts, 0, xs, 0, index);
			System.arraycopy(_ypts, 0, ys, 0, index);
		}
		if (_npts - npts - index > 0) {
			System.arraycopy(_xpts, index+npts, xs, index, _npts - npts - index);
			System.arraycopy(_ypts, index+npts, ys, index, _npts - npts - index);
		}
		_npts -= npts;

		_xpts = xs;
		_ypts = ys;
		
		if (_shapeNode != null) {
			_shapeNode.removeCoordinates(index, npts);
		}
		
		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();
		
		return true;
	}

	/** 
	 * Insert specified point at specified index into the data set
	 */	
	public boolean insert(int index, double x, double y)
	{
		// index may equal _npts, which appends after the last point.
		if (index < 0 || index > _npts) return false;
		
		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}
		
		double[] xs = new double[_npts+1];
		double[] ys = new double[_npts+1];
		if (index > 0) {
			System.arraycopy(_xpts, 0, xs, 0, index);
			System.arraycopy(_ypts, 0, ys, 0, index);
		}
		xs[index] = x;
		ys[index] = y;
		
		if ((_npts - index) > 0) {
			System.arraycopy(_xpts, index, xs, index+1, _npts - index);
			System.arraycopy(_ypts, index, ys, index+1, _npts - index);
		}
		_npts++;

		_xpts = xs;
		_ypts = ys;

		if (_shapeNode != null) {
			_shapeNode.insertCoordinates(index, 
					new double[] { x }, 
					new double[] { y }, 1);
		}
		
		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();
		
		return true;
	}	
	
	/** 
	 * Insert specified set of points at specified index into the data set
	 */	
	public boolean insert(int index, int npts, double[] x, double[] y)
	{
		if (index > _npts || index < 0) return false;
		if (npts <= 0) return false;
		if ( (x == null) || (y == null)) return false;		
		// Only the first npts values of x and y are inserted, so longer arrays are accepted.
		if ( (x.length < npts) || (y.length < npts)) return false;
		
		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}
		
		double[] xs = new double[_npts+npts];
		double[] ys = new double[_npts+npts];
		if (index > 0) {
			System.arraycopy(_xpts, 0, xs, 0, index);
			System.arraycopy(_ypts, 0, ys, 0, index);
		}
		System.arraycopy(x, 0, xs, index, npts);
		System.arraycopy(y, 0, ys, index, npts);
		
		if ((_npts - index) > 0) {
			int oldindex = index+npts;
			System.arraycopy(_xpts, index, xs, oldindex, _npts - index);
			System.arraycopy(_ypts, index, ys, oldindex, _npts - index);
		}
		_npts += npts;

		_xpts = xs;
		_ypts = ys;

		if (_shapeNode != null) {
			_shapeNode.insertCoordinates(index, x, y, npts);
		}
		
		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();
		
		return true;
	}	

	/** 
	 * Set new data and number of coordinates for the object 
	 */	
	public void setCoordinates(int npts, double[] xpts, double[] ypts)
	{

		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}

		int oldnpts = _npts;
		_npts = npts;
		_xpts = new double[npts];
		_ypts = new double[npts];
		// Only the first npts values are copied. A negative npts throws NegativeArraySizeException
		// from the allocation above.
		if (npts > 0) {
			System.arraycopy(xpts, 0, _xpts, 0, npts);
			System.arraycopy(ypts, 0, _ypts, 0, npts);
		}

		if (_shapeNode != null) {
			// The node's point count is first brought to the new count, either by dropping points
			// from the front or by inserting zero placeholders there. Every point is then
			// overwritten.
			if (oldnpts > _npts) {
				_shapeNode.removeCoordinates(0, oldnpts - _npts);				
			} else 
			if (oldnpts < _npts) {
				_shapeNode.insertCoordinates(0, 
						new double[_npts - oldnpts], 
						new double[_npts - oldnpts], _npts - oldnpts);
			}
			_shapeNode.setCoordinates(0, xpts, ypts, npts);
		}
		
		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();
	}
	
	/**
	 * Returns number of coordinate points currently specified in current data set
	 * @return number of coordinate points  
	 */	
	public int getSize()
	{
		return _npts;
	}
	
	private void preInvalidateShape()
	{
		_recalculate = true;
		
		// With no points the previous bounds and anchor are left unchanged. _top holds the
		// smallest y and _bottom the largest.
		if (_npts > 0) {
			_left = _xpts[0];
			_right = _xpts[0];
			_top = _ypts[0];
			_bottom = _ypts[0];
			for (int i = 1; i < _npts; i++) {
				if (_left > _xpts[i]) _left = _xpts[i];
				if (_right < _xpts[i]) _right = _xpts[i];
				if (_top > _ypts[i]) _top = _ypts[i];
				if (_bottom < _ypts[i]) _bottom = _ypts[i];
			}	
			
			// Alignment values not listed, such as 6, fall through default to the center. With x
			// from 0 to 10 and y from 4 to 8, the center anchor is (5, 6).
			switch (_alignmentToAnchor) {
				case 1:		// left top
					_anchorX = _left;
					_anchorY = _top;
					break;
				case 2:		// left bottom
					_anchorX = _left;
					_anchorY = _bottom;
					break;
				case 3:		// right top
					_anchorX = _right;
					_anchorY = _top;
					break;
				case 4:		// right bottom
					_anchorX = _right;
					_anchorY = _bottom;
					break;
					default:
				case 5:		// center
					_anchorX = (_left + _right) / 2.0;
					_anchorY = (_top + _bottom) / 2.0;
					break;
				case 7:		// left center
					_anchorX = _left;
					_anchorY = (_top + _bottom) / 2.0;
					break;
				case 8:		// bottom center
					_anchorX = (_left + _right) / 2.0;
					_anchorY = _bottom;
					break;
				case 9:		// right center
					_anchorX = _right;
					_anchorY = (_top + _bottom) / 2.0;
					break;
				case 10:	// top center
					_anchorX = (_left + _right) / 2.0;
					_anchorY = _top;
					break;
			}
		}
		
	}
		
	/**
	 * Get the bounding box of the shape
	 * @param tr transformation to apply to the shape; if <code>null</code>,
	 * the untransformed bounds of the points are returned
	 * @return bounding box after transformation is applied
	 */
	public cgRect getBoundingBox(cgTransformation tr)
	{
		// Without a transformation only the bounds of the points are returned, with no symbol
		// extent added and nothing cached.
		if (tr == null) return new cgRect(_left, _top, _right, _bottom);
		// The cached box is reused only when nothing has changed since it was built and the
		// transformation equals the one it was built for.
		if (!_recalculate && _bbox != null && _prevtr != null && _prevtr.equals(tr)) 
			return _bbox;
		_prevtr = tr;
		_recalculate = false; 

		if (tr instanceof cgNonlinearTransformation) {
			// The union starts from a zero-size box at the anchor, so the anchor is always inside
			// the result. With no points the result is just that point.
			_bbox = new cgRect(_anchorX, _anchorY, 0, 0);
			for (int i = 0; i < _npts; i++) {
				_bbox = _bbox.union(cgAnchoredShape.calcTransformedBox(_xpts[i], _ypts[i], _width, _height,
					tr, null, _orgInDeviceSpace, _sizeInDeviceSpace, _alignmentToAnchor));
	
			}
		}
		else {
			// This is bbox of points set
			cgRect bb = new cgRect(_left, _top, _right, _bottom);
			// Device-space origins are mapped back through the inverse transformation. If it
			// cannot be inverted, the raw point bounds are used as they are.
			if (isOrgInDeviceSpace()) {
				try {
					double[] m = new double[6];
					tr.createInverse().getMatrix(m);
					bb = new cgTransformation(m).transformRect(bb);

				} catch (NoninvertibleTransformException e) {
					// Ignore, very weird case. 
				}
			}
			
			// Symbol bound box 
			cgRect sb = cgAnchoredShape.calcBox(0, 0, _width, _height, tr, null, _alignmentToAnchor);
			
			// Device-space symbol sizes are divided by the length ratio, so with sx of 2 a box 10
			// wide becomes 5 wide.
			if (isSizeInDeviceSpace()) {
				double sx = tr.getLengthToXRatioAt(null);
				double sy = tr.getLengthToYRatioAt(null);
				cgTransformation t = new cgTransformation();
				t.setToScale(1 / sx, 1 / sy);
				sb = t.transformRect(sb);
			}
			
			// The box adds the symbol box offset to the near edges and that offset plus the symbol
			// extent to the far edges. With bb.x 10, bb.width 40, sb.x -2 and sb.width 4, the
			// horizontal edges are 8 and 52.
			_bbox = new cgRect(bb.x + sb.x, bb.y + sb.y, 
					bb.x + bb.width + sb.x + sb.width, 
					bb.y + bb.height + sb.y + sb.height);
		}
		return _bbox;
	}
	
	protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr)
	{
		return getBoundingBox(tr);
	}
	
	private AnchorAlignment getNodeAnchorAlignment()
	{
		AnchorAlignment alignment;
		
		switch (getAlignment()) {
		case 1:
			alignment = AnchorAlignment.ANC_LEFTTOP;
			break;
		case 2:
			alignment = AnchorAlignment.ANC_LEFTBOTTOM;
			break; 
		case 3:
			alignment = AnchorAlignment.ANC_RIGHTTOP;
			break;
		case 4:
			alignment = AnchorAlignment.ANC_RIGHTBOTTOM;
			break;
		case 5:
			alignment = AnchorAlignment.ANC_CENTER;
			break;
		case 7:
			alignment = AnchorAlignment.ANC_LEFTCENTER;
			break;
		case 8:
			alignment = AnchorAlignment.ANC_BOTTOMCENTER;
			break;
		case 9:
			alignment = AnchorAlignment.ANC_RIGHTCENTER;
			break;
		case 10:
			alignment = AnchorAlignment.ANC_TOPCENTER;
			break;
		// Alignment values not listed map to the left top anchor.
		default:
			alignment = AnchorAlignment.ANC_LEFTTOP;
			break;
		}		
		
		return alignment;
	}
	
}

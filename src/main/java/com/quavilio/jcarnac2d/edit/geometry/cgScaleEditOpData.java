package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * Parameter class used for a scale op
 */
public class cgScaleEditOpData extends cgGeometryEditOpData
{

	private double _deltaX = 0.0;
	private double _deltaY = 0.0;
	
	/**
	 * Defaults to mode 3, which changes both width and height. Constructors without an
	 * operate_mode argument keep this default.
	 */
	private int _my_operate_mode = 3; 
	/**
	 * Left at 0 by every constructor that takes no orientation. The editors match no branch for 0,
	 * so the bounding box stays unchanged.
	 */
	private int _my_orientation = 0; //the orientation point

	/**
	 * Not read by the rect or symbol editors.
	 */
	private int _poly_point_index =0; //used for polylines, points...

	/**
	 * The editors compute the bounding box through this transformation. The symbol editor does
	 * nothing when it is null, and a negative Y scale makes it flip the alignment.
	 */
	private cgTransformation _tr; //transformation that describes
	//how the geometry is currently drawn on the screen


	/**
	 * Parameter based constructor 
	 * 
	 * @param polyPointIndex - used for polylines,polygons, points
	 * @param deltaX - X delta
	 * @param deltaY - Y delta
	 */
	public cgScaleEditOpData(int polyPointIndex, double deltaX, double deltaY,
	      int operate_mode, cgTransformation tr )
	{
		_deltaX = deltaX;
		_deltaY = deltaY;
		_my_operate_mode=operate_mode;
		_poly_point_index = polyPointIndex;
		_tr=tr;
	}	
	
	/**
	 * Parameter based constructor 
	 * 
	 * @param deltaX - X delta
	 * @param deltaY - Y delta
	 */
	public cgScaleEditOpData(double deltaX, double deltaY,
	                        int operate_mode, int orientation, cgTransformation tr)
	{
		_deltaX = deltaX;
		_deltaY = deltaY;
		_my_operate_mode = operate_mode;
		_my_orientation = orientation;
		_tr=tr;
	}	


	/**
	 * Parameter based constructor 
	 * 
	 * @param polyPointIndex - used for polylines, polygons
	 * @param deltaX - X delta
	 * @param deltaY - Y delta
	 */
	public cgScaleEditOpData(int polyPointIndex, double deltaX, double deltaY, cgTransformation tr)
	{
		_deltaX = deltaX;
		_deltaY = deltaY;
		_poly_point_index = polyPointIndex;
	    _tr=tr;
	}	


	/**
	 * Default constructor
	 */
	public cgScaleEditOpData()
	{
		//do nothing
	}


	/**
	 * Returns the _deltaX variable
	 * 
	 * @return the current value of the _deltaX variable
	 */
	public double getDeltaX() 
	{
		return _deltaX;
	}


	/**
	 * Sets the _deltaX variable
	 * 
	 * @param dx - new value for _deltaX variable
	 */
	public void putDeltaX(double dx) 
	{
		this._deltaX = dx;
	}


	/**
	 * Returns the _deltaY variable
	 * 
	 * @return the current value of the _deltaY variable
	 */
	public double getDeltaY() 
	{
		return _deltaY;
	}


	/**
	 * Sets the _deltaY variable
	 * 
	 * @param dy - new value for _deltaY variable
	 */
	public void putDeltaY(double dy) 
	{
		this._deltaY = dy;
	}

	/**
	 * Returns the _operate_mode variable
	 * 
	 * @return the current value of the _operate_mode variable
	 */
	public int getOperateMode() 
	{
		return _my_operate_mode;
	}


	/**
	 * Sets the _operate_mode variable
	 * 
	 * @param operate_mode new value for _operate_mode variable
	 */
	public void putOperateMode(int operate_mode ) 
	{
		this._my_operate_mode= operate_mode;
	}	

	/**
	 * Returns the _orientation variable
	 * 
	 * @return the current value of the _orientation variable
	 */
	public int getOrientation() 
	{
		return _my_orientation;
	}


	/**
	 * Sets the _orientation variable
	 * 
	 * @param orientation represents a grip anchor point
	 */
	public void putOrientation(int orientation ) 
	{
		this._my_orientation = orientation;
	}

	/**
	 * Returns the _poly_point_index variable
	 * 
	 * @return the current value of the _poly_point_index variable
	 */
	public int getPolyPointIndex() 
	{
		return _poly_point_index;
	}


	/**
	 * Sets the _poly_point_index variable
	 * 
	 * @param polyPointIndex new value for _poly_point_index variable
	 */
	public void putPolyPointIndex(int polyPointIndex ) 
	{
		this._poly_point_index= polyPointIndex;
	}
	
	/**
	 * Sets the transformation in use for this scale 
	 *
	 */
	public  void putTransformation(cgTransformation tr)
	{
		_tr=tr;
	}

	/**
	 * Gets the transformation in use for this scale 
	 *
	 */
	public  cgTransformation getTransformation()
	{
		return _tr;
	}

	
}

package com.quavilio.jcarnac2d.edit.geometry;

import java.awt.geom.Point2D;

/**
 * Parameter class used for a rotate op
 */
public class cgRotateEditOpData extends cgGeometryEditOpData
{

	/**
	 * Defaults are zero and null. A null point makes the rect editor rotate about the shape's
	 * default point.
	 */
	private float _angleOfRotation = 0.0f;
	private Point2D.Double _pointOfRotation = null;


	/**
	 * Constructor that accepts params
	 * 
	 * @param angleOfRotation - angle of rotation
	 * @param pointOfRotation - point to rotate about
	 */
	public cgRotateEditOpData(float angleOfRotation, Point2D.Double pointOfRotation)
	{
		this._angleOfRotation = angleOfRotation;
		this._pointOfRotation = pointOfRotation;
	}


	/**
	 * Constructor that accepts only an angle of rotation param
	 * 
	 * @param angleOfRotation - angle of rotation
	 */
	public cgRotateEditOpData(float angleOfRotation)
	{
		// The point of rotation stays null here, so the shape's default point is used.
		this._angleOfRotation = angleOfRotation;
	}

	/**
	 * Default constructor
	 */
	public cgRotateEditOpData()
	{
		//do nothing
	}


	/**
	 * Returns the angle of rotation
	 * 
	 * @return the current value of the _angleOfRotation variable
	 */
	public float getAngle() 
	{
		return _angleOfRotation;
	}


	/**
	 * Sets the _angleOfRotation to a new value
	 * 
	 * @param angle - new value for _angleOfRotation variable
	 */
	public void putAngle(float angle) 
	{
		this._angleOfRotation = angle;
	}


	/**
	 * Returns the pt of rotation
	 * 
	 * @return the current value of the _pointOfRotation variable
	 */
	public Point2D.Double getPointOfRotation() 
	{
		return _pointOfRotation;
	}


	/**
	 * Sets the _pointOfRotation to a new value
	 * 
	 * @param point - new value for _pointOfRotation variable
	 */
	public void putPointOfRotation(Point2D.Double point)
	{
		this._pointOfRotation = point;
	}
	
	
}

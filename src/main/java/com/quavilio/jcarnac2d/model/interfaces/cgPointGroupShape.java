package com.quavilio.jcarnac2d.model.interfaces;

/**
 * A shape made of an ordered list of points, held as separate x and y coordinate arrays.
 * setCoordinates takes the count apart from the arrays, so both arrays need at least size entries.
 * Both insert forms place points before index. insert, remove and setPoint return a boolean
 * success flag that callers should check.
 */
public interface cgPointGroupShape extends cgShape {

	/**
	 * returns the group's point count
	 */
	public int getSize();

	/**
	 * sets the coordinates of the group
	 * 
	 * @param size
	 *            Group's point count
	 * 
	 * @param xpoints
	 *            cgPoint x coordinate array
	 * 
	 * @param ypoints
	 *            cgPoint y coordinate array
	 */
	public void setCoordinates(int size, double[] xpoints, double[] ypoints);

	/**
	 * * insert a single point into the group
	 * 
	 * @param index
	 *            Insert position (cgPoint is inserted before this position)
	 * @param x
	 *            cgPoint x coordinate
	 * @param y
	 *            cgPoint y coordinate
	 */
	public boolean insert(int index, double x, double y);

	/**
	 * inserts multiple points into the group
	 * 
	 * @param index
	 *            Insert position (All cgPoints are inserted before this
	 *            position)
	 * @param count
	 *            Number of points to insert
	 * @param x
	 *            Points' x coordinates
	 * @param y
	 *            Points' y coordinates
	 * @return true if points have been successfully inserted
	 */
	public boolean insert(int index, int count, double[] x, double[] y);

	/**
	 * deletes points from the group
	 * 
	 * @param index
	 *            Index of the first point to remove
	 * @param count
	 *            Number of points to remove
	 */
	public boolean remove(int index, int count);

	/**
	 * sets a point within a group
	 * 
	 * @param index
	 *            Point's index
	 * @param x
	 *            cgPoint's x coordinate
	 * @param y
	 *            cgPoint's y coordinate
	 */
	public boolean setPoint(int index, double x, double y);

	/** retrieves a group point's x coordinate */
	public double getXAt(int index);

	/** retrieves a group point's y coordinate */
	public double getYAt(int index);

}// interface cgPointGroupShape

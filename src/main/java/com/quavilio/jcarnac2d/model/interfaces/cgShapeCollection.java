package com.quavilio.jcarnac2d.model.interfaces;

import java.util.Iterator;

/**
 * Holds shapes. The order getShapes returns depends on the implementation. containsShape compares
 * with ==, so two equal but distinct shape objects count as different entries.
 */
public interface cgShapeCollection {

	/**
	 * Returns an iterator of the cgShape by class implementation.
	 */
	public Iterator<cgShape> getShapes();

	/**
	 * Adds a cgShape to the cgShapeCollection.
	 * 
	 * @parameter shape
	 * 
	 * @see cgShape
	 */
	public void addShape(cgShape shape);

	/**
	 * Removes the given cgShape from the cgShapeCollection.
	 * 
	 * @parameter shape
	 * 
	 * @see cgShape
	 */
	public void removeShape(cgShape shape);

	/**
	 * Removes all shapes from the cgShapeCollection.
	 */
	public void removeAllShapes();

	/**
	 * Returns the total amount of cgShape's of the cgShapeCollection.
	 */
	public int getTotalShapes();

	/**
	 * Returns true, if the collection contains the specified shape. The
	 * comparison is performed by the '==' operator.
	 */
	public boolean containsShape(cgShape shape);

}

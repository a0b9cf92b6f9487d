package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.event.cgShapeEventListener;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.util.cgRect;

/**
 * Basic drawable element of a model. clone is redeclared public with an Object result so any shape
 * can be copied through this interface. A shape shows only when both it and its layer are visible.
 * The user handle is left entirely to the application.
 */
public interface cgShape extends cgArea, Cloneable {

	/**
	 * Returns a deep copy of the obejct.
	 */
	public Object clone();

	/**
	 * Returns the User Handle of the shape
	 */
	public Object getUserHandle();

	/**
	 * Sets a handle, to the shape which can be used to have a reference from
	 * the shape to an application object. The usage is up to the application
	 */
	public void setUserHandle( Object o);

	/**
	 * returns true, if the shape cannot be resized or scaled
	 */
	public boolean isFixedSize();

	/**
	 * Returns the visibility status of the shape. It will only be visible if
	 * the layer, in which it lies, is also visible.
	 * 
	 * @return true, if the shape is visible
	 */
	public boolean isVisible();

	/**
	 * Sets the visibility status of the shape.
	 * 
	 * @param visible
	 *            if the shape is set to visible.
	 * @see cgShape
	 */
	public void setVisible(boolean visible);

	/**
	 * Renders the shape. To be called by the cgModel.
	 */
	public void render(cgShapeRenderer renderer, cgRect clipBbox);

	/**
	 * Adds a shape event listener to the shape.
	 */
	public void addShapeEventListener(cgShapeEventListener listener);

	/**
	 * Removes a shape event listener from the shape.
	 */
	public void removeShapeEventListener(cgShapeEventListener listener);

	/**
	 * returns the attribute of the shape
	 */
	public cgAttribute getAttribute();

	/**
	 * overwrites the shapes attribute
	 */
	public void setAttribute(cgAttribute attr);
}

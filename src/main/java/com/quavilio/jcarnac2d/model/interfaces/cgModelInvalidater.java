package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.event.cgModelEventListener;
import com.quavilio.jcarnac2d.util.cgRect;

/**
 * Marks the whole model, a rectangle, or the area of one shape for redraw, and manages the
 * listeners that are told about it. setNotificationEnabled switches those notifications off and
 * on.
 */
public interface cgModelInvalidater {

	/**
	 * Invalidates the whole model.
	 */
	public void invalidateModel( );

	/**
	 * Invalidates the model within the given bounding box
	 */
	public void invalidateModel( cgRect bbox);

	/**
	 * Invalidates the model for the given shape
	 */
	public void invalidateModel( cgShape shape);

	/**
	 * Adds a model event listener to a model
	 */
	public void addModelEventListener( cgModelEventListener listener );

	/**
	 * Removes a model event listener from a model
	 */
	public void removeModelEventListener( cgModelEventListener listener );

	/**
	 * Returns true, if notify is enabled
	 */
	public boolean isNotificationEnabled();

	/**
	 * Sets notification true or false
	 */
	public void setNotificationEnabled(boolean notify);
}

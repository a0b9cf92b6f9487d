package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.event.cgAttributeEventListener;

/**
 * Graphic attribute of a shape: the properties of cgAttributeProperty plus change notification.
 * Listeners are told about changes only while notify is on.
 */
public interface cgAttribute extends cgAttributeProperty, cgAttributeEventListener {

	/**
	 * Switches the notification of the listeners on or off.
	 */
	public void setNotify(boolean notify);

	/**
	 * Returns true, if the listeners are notified of changes.
	 */
	public boolean isNotify();
}

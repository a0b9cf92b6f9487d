package com.quavilio.jcarnac2d.model.interfaces;

/**
 * If a cgShape implements this interface, a cgShape can be queried for its
 * selectability. A cgShape is considered not selectable, if it implements this
 * interface and "isSelectable" returns false.
 *
 * @see cgModel
 * @see cgShape
 * 
 */

public interface cgSelectableShape extends cgShape {

	/**
	 * Returns the selectability status of the shape.
	 * 
	 * @return true, if the shape is selectable
	 */
    boolean isSelectable();

    /**
     * Sets the selectability status of the shape.
     * @param selectable if the shape is set to selectable
     * @see cgShape
     */
    void setSelectable(boolean selectable);
}

package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.view.delegate.cgViewDelegate;

import java.awt.Container;

/**
 * The Interface cgConfigurableView.
 */
public interface cgConfigurableView {

	/**
	 * Sets the view delegate.
	 * 
	 * @param delegate
	 *            the new view delegate
	 */
	void setViewDelegate(cgViewDelegate delegate);

	/**
	 * Gets the as container.
	 * 
	 * @return the as container
	 */
	Container getAsContainer();
}

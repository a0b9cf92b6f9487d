package com.quavilio.jcarnac2d.view;

/**
 * A component that remembers whether its content needs a full repaint.
 */
public interface cgDirtyComponent
{
	/**
	 * Returns <code>true</code> if the component needs a full repaint.
	 */
	boolean isDirty();

	/**
	 * Sets or clears the mark that asks for a full repaint.
	 */
	void setDirtyMark(boolean mark);
}

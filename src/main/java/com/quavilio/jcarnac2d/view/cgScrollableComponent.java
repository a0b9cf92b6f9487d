package com.quavilio.jcarnac2d.view;

import java.awt.Dimension;
import java.awt.Point;

/**
 * A component that shows a window of a larger scrollable area: the view position is the
 * upper-left corner of the window inside that area.
 */
public interface cgScrollableComponent
{
	/**
	 * Returns the upper-left corner of the visible window in the scrollable area.
	 */
	Point getViewPosition();

	/**
	 * Moves the visible window and repaints.
	 */
	void setViewPosition(int x, int y);

	/**
	 * Moves the visible window without repainting.
	 */
	void setViewPositionWithoutRepaint(int x, int y);

	/**
	 * Returns the size of the visible window.
	 */
	Dimension getVisibleAmount();

	/**
	 * Returns the size of the whole scrollable area.
	 */
	Dimension getScrollableAmount();
}

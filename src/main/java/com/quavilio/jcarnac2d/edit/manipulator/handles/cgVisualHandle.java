package com.quavilio.jcarnac2d.edit.manipulator.handles;

import java.awt.geom.Point2D;

/**
 * A visual handle over shape.
 */
public interface cgVisualHandle {
	/**
	 * Types of visual handle.
	 */
	int VERTEX=1 << 6; //vertex handle
	// BAR
	int LEFT=1; // rect side
	/**
	 * Each type is its own bit, so types combine with OR. MASK_ORIENTATION is 1|2|4|8 = 15 and
	 * selects only the four sides.
	 */
	int RIGHT=1 << 1;
	int BOTTOM=1  << 2;
	int TOP=1 << 3;
	// visual
	int ROTATED=1 << 4;

	/**
	 * BOUNDINGBOX is 32 and VERTEX is 64, so neither overlaps the sides or ROTATED (16).
	 */
	int BOUNDINGBOX=1 << 5;
	// masks
	int MASK_ORIENTATION=LEFT | RIGHT | BOTTOM | TOP;

	/**
	 * Gets the group owners of handle.
	 *
	 * @return group of handle
	 */
	cgVisualHandleGroup getGroup();

  /**
   * Get the type of handle bar.
   *
   * @return type of handle bar
   */
  int getHandleBarEnum();

	/**
	 * For vertex only: polygon index.
	 * @return index of polygon
	 */
	int getPolyIndex();

	/**
	 * Gets the point.
	 *
	 * @return point of handle
	 */
	Point2D getPoint();

	/**
	 * Sets the point.
	 *
	 * @param pt set point of handle
	 */
	void setPoint(Point2D pt);
}

package com.quavilio.jcarnac2d.edit.manipulator.handles;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * A group owner of visual handle.
 */
public interface cgVisualHandleGroup extends cgArea{

	/**
	 * Gets the bounding box of group.
	 *
	 * @param aCTM the CGTransformation
	 *
	 * @return bounding rectangle
	 */
	cgRect getBoundingBox(cgTransformation aCTM);

	/**
	 * Find handle and returns.
	 *
	 * @param pt the test point
	 * @param enumobjs  the enum obj
	 *
	 * @return the handle
	 */
	cgVisualHandle findHandle(Point2D pt,int enumobjs);

  /**
   * Get shapes of the group.
   *
   * @return  shapes of the group.
   */
  cgVisualHandleShape[] getShapes();

  /**
   * Get owners of the group.
   *
   * @return owners of the group
   */
  Iterator<cgShape> getOwners();
}

package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgTransactable;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;

import java.util.Iterator;

/**
 * Default adapter.
 */
public interface cgTransformationAdapter extends cgTransactable {
  // cc-interface methods

  /**
   * Set producer.
   *
   * @param producer a producer
   */
  void setProducer(cgTransformationProducer producer);

  /**
   * Update.
   */
  void update();

  /**
   * Invalidate state helper.
   */
  void invalidate();

  // helper methods

  /**
   * Invalidate.
   *
   * @param shp the shape
   */
  void invalidate(cgArea shp);

  /**
   * Get selected visual handle.
   *
   * @return the selected visual handle
   */
  cgVisualHandle getSelectedVisualHandle();

  /**
   * Get operation rectangle.
   *
   * @return the operation rectangle
   */
  cgRect getOperationRectangle();

  /**
   * Abort operation.
   */
  void abort();

  /**
   * Get handle groups.
   *
   * @return the handle groups
   */
  Iterator<cgVisualHandleGroup> getHandleGroups();

  /**
   * Get shapes.
   *
   * @return the shapes
   */
  Iterator<cgShape> getShapes();

  /**
   * Sets the visible status for handles.
   *
   * @param v visible status for handles
   */
  void setVisibleHandles(boolean v);
}

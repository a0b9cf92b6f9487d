package com.quavilio.jcarnac2d.edit.manipulator.handles;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

/**
 * Shape of visual handle.
 */
public interface cgVisualHandleShape extends cgShape {
  /**
   * Gets the selected handle of shape.
   *
   * @return selected handle of shape
   */
  cgVisualHandle getSelectedHandle();

  /**
   * Gets the handle group.
   *
   * @return handle group
   */
  cgVisualHandleGroup getGroup();

  /**
   * Gets the handle at index, from 0 to getSize() - 1.
   *
   * @return handle at index
   */
  cgVisualHandle getHandle(int index);

  /**
   * Gets the number of handles of the shape.
   *
   * @return number of handles
   */
  int getSize();
}

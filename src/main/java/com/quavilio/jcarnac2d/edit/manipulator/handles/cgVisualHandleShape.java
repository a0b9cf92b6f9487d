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
}

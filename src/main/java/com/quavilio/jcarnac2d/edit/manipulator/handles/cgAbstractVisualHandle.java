/*
 * Holds the owning handle group of a visual handle and lets it show or hide every shape of that
 * group at once.
 */
package com.quavilio.jcarnac2d.edit.manipulator.handles;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

/**
 * Abstract implementation of visual handle.
 */
public abstract class cgAbstractVisualHandle implements cgVisualHandle {
  private cgVisualHandleGroup _group;

  public cgVisualHandleGroup getGroup() {
    return _group;
  }

  public void setGroup(cgVisualHandleGroup g) {
    _group=g;
  }

  /**
   * Needs setGroup called beforehand, since it reads the shapes straight from the stored group.
   */
  protected void setHandlesShapesVisible(boolean flag) {
    // arrays
    cgShape shps[] = getGroup().getShapes();
    // for each
    for (int i = 0; i < shps.length; i++) {
      shps[i].setVisible(flag);
    }
  }
}

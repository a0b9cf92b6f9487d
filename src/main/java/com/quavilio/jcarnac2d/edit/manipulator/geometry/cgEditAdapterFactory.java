package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.cgShapeContainerAdapter;

/**
  This interface provides the adapters used for editing.
*/
public interface cgEditAdapterFactory {

  /**
    Returns shape container adapter to encapsulates geometry manipulating methods.
  */
  cgShapeContainerAdapter getShapeAdapter();

  /**
    Returns transformation interface, which allows transformation
    and handles selection.
  */
  cgTransformationAdapter getTransformationAdapter();
}

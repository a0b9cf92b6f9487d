package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * Default transformation producer.
 */
public interface cgTransformationProducer {
  /**
   * Create transformation.
   *
   * @param tr a transformation
   * @param allowedTypeTransformation allowed types of transformations
   * @param s a shape
   */
  cgTransformation createTransformation(cgTransformation tr, int allowedTypeTransformation, cgShape s);

  /**
   * Reset transformation.
   */
  void resetTransformation();
}

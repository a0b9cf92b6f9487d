package com.quavilio.jcarnac2d.selection.strategy;

import java.awt.Shape;

/**
 * The picking strategy which picks a shape if its picking region intersects with the specified
 * shape. if shape is outlined, only shape's outline is used; otherwise, its interior and outline
 * are both used for intersecting with.
 *
 */
public class cgIntersectShapeSelectionStrategy extends cgAbstractShapeSelectionStrategy {

  /*
   * Checks if <i>shape</i> and the last specified "pick" shape intersect.
   *
   * @see cgAbstractShapeSelectionStrategy#pick(java.awt.Shape,java.awt.Shape)
   */
  @Override
  protected boolean pick(Shape shape, Shape pickshape) {
    // Both shapes are turned into general paths, and isFilled() decides whether the shape's
    // interior counts or only its outline.
    return intersect(getGeneralPath(shape), getGeneralPath(pickshape), isFilled(), true);
  }
}

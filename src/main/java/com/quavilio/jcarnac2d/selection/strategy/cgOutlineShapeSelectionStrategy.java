package com.quavilio.jcarnac2d.selection.strategy;

/**
 * The picking strategy which picks a shape if its outline intersects with the specified shape. Only
 * the outline of specified shape is used.
 *
 */
public class cgOutlineShapeSelectionStrategy extends cgIntersectShapeSelectionStrategy {

  /*
   * @see cgAbstractShapeSelectionStrategy#isFilled()
   */
  @Override
  protected boolean isFilled() {
    // Returning false sends the unfilled flag to the inherited intersection test, so only outlines
    // are compared.
    return false;
  }
}

package com.quavilio.jcarnac2d.selection.strategy;

/**
 * The picking strategy in which only the shape's outline is considered to check if it contains the
 * point.
 *
 */
public class cgOutlinePointSelectionStrategy extends cgPointSelectionStrategy {


  /*
   * @see cgAbstractShapeSelectionStrategy#isFilled()
   */
  @Override
  protected boolean isFilled() {
    // Returning false makes the inherited point test look at the outline only, never the interior.
    return false;
  }
}

package com.quavilio.jcarnac2d.selection.strategy;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * <b>cgShapeSelectionStrategy</b> is the default base-class selection-strategy implementation in
 * <a href="../../cgStage.html">Carnac2D</a> Picking is issued by calling the method pick on it,
 * i.e.
 * <code>
 * cgShape.pick(Shape pickregion, boolean precise)
 * </code> The precise parameter is used to trigger higher accuracy picks in spatial structures. In
 * this default implementation it is ignored. cgShapeSelectionStrategy implements a containment
 * test, i.e. the pick will only succeed if the specified region is fully enclosed by the pick
 * region defined upon initialization with pick( Shape ).
 *
 */
public class cgShapeSelectionStrategy extends cgAbstractShapeSelectionStrategy {

  //***********************************************************************************
  //Constructors and Initialization
  //***********************************************************************************

  /**
   * Constructor cgShapeSelectionStrategy
   */
  public cgShapeSelectionStrategy() {
  }

  //***********************************************************************************
  //Hooks for implementation of cgAbstractShapeSelectionStrategy
  //***********************************************************************************

  /**
   * The default strategy use containment test to match the shapes, i.e. the strategy overrides
   * the base implementation, which is based on intersection test, by the containment test for
   * the shape.
   *
   * @param  shape the shape to be picked.
   *
   * @param pickshape specified shape to check containment of <i>shape </i> to.
   *
   * @return true if the strategy picks the specified shape, otherwise, it returns false.
   *
   */
  @Override
  protected boolean pick(final Shape shape, final Shape pickshape) {
    final GeneralPath path = getGeneralPath(shape);
    // For a rectangle only the shape's bounding box is tested, not its exact outline.
    if (pickshape instanceof Rectangle2D) {
      return ((Rectangle2D) pickshape).contains(shape.getBounds2D());
    } else {
      final Point2D currentPoint = path.getCurrentPoint();
      // An empty path has no current point, so it can never be picked.
      if (currentPoint == null) {
        return false;
      } else {
        // One point of the shape inside the pick shape, with no crossing outlines, is taken to
        // mean the whole shape lies inside.
        return getGeneralPath(pickshape).contains(currentPoint)
            && !intersect(path, getGeneralPath(pickshape), false, false);
      }
    }
  }
}

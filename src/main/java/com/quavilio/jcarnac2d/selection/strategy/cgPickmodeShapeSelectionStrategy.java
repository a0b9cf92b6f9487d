package com.quavilio.jcarnac2d.selection.strategy;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Picks by a mode made of bit flags. Two paths with the same winding rule and identical segments
 * never match, whatever the mode.
 */
public class cgPickmodeShapeSelectionStrategy extends cgShapeSelectionStrategy {
  /**
   * Pick modes; they may be combined as bit flags,<br>
   * 3:if intersect<br>
   * other values with the intersects bit set: intersect without containing the pick region.<br>
   */
  public static final int INTERSECTS_PICKING = 1;
  public static final int CONTAINS_PICKING = 2;
  public static final int INCLUDES_PICKING = 4;

  /**
   * The default 3 is the intersects and contains bits together. It gets its own branch in pick and
   * is not handled as a flag combination.
   */
  private int _pickmode = 3; // 1:intersects 2:contains 4: includes...
  //***********************************************************************************
  //Constructors and Initialization
  //***********************************************************************************

  /**
   * DEfault constructor.
   */
  public cgPickmodeShapeSelectionStrategy() {};

  /**
   * Constructs with specified pickmode,if pickmode is:<br>
   * - 1:fails if original shape strictly contains the picking shape.<br>
   * - 2:succeeds if original shape solely contains the picking shape.<br>
   * - 3: default mode as: intesects.<br>
   * - other even values: uses the containment test of the base strategy.<br>
   *
   * @param pickmode
   */
  public cgPickmodeShapeSelectionStrategy(final int pickmode) {
    this._pickmode = pickmode;
  }
 
  /* ***********************************************************************************
   * The selection strategy implementation.
   *
   */
  
  /**
   *  Checks if <i>shape</i> and the last specified "pick" shape match
   * as specified pickmode.<br>
   *  - 1:fails if original shape strictly contains the picking shape.<br>
   *  - 2:succeeds if original shape solely contains the picking shape.<br>
   *  - 3: default mode as: intesects.<br>
   *  - other even values: uses the containment test of the base strategy.<br>
   * @see cgAbstractShapeSelectionStrategy#pick(java.awt.Shape, java.awt.Shape)
   */
  @Override
  protected boolean pick(final Shape shape, final Shape pickshape) {

    if (getGeneralPath(shape).getWindingRule() == getGeneralPath(pickshape).getWindingRule()) {
      //This test can save us certain errors, if the two shapes are fully
      //overlaped. In this case we never want to match them.
      //Important is to not use area for this, an anchroed path
      //may syntacitly follow the outline like a box, but may have a substaintial
      //less area, like a point, anchroed path would get the
      //selection strategy and always  be pickable.

      final PathIterator pi1 = shape.getPathIterator(null);
      final PathIterator pi2 = pickshape.getPathIterator(null);

      // Six slots fit the largest segment type, a cubic curve with three points.
      final float[] coords1 = new float[6];
      final float[] coords2 = new float[6];

      boolean equal = true;
      while (!pi1.isDone() && !pi2.isDone()) {
        if (pi1.currentSegment(coords1) != pi2.currentSegment(coords2)) {
          equal = false;
          break;
        }

        for (int i = 0; i < 6; i++) {
          if (coords1[i] != coords2[i]) {
            equal = false;
            break;
          }
        }
        pi1.next();
        pi2.next();
      }

      // Paths count as identical only when both iterators end on the same step. A path that is a
      // prefix of the other still goes on to the mode tests.
      if (equal && pi1.isDone() && pi2.isDone()) {
        return false;
      }
    }

    // Mode 3 must be checked before the flag test below, because it also has the intersects bit
    // set.
    if (_pickmode == 3) {
      // A rectangular pick region uses the Rectangle2D overload directly instead of a path
      // intersection.
      if (pickshape instanceof Rectangle2D) {
        return getGeneralPath(shape).intersects((Rectangle2D) pickshape);
      } else {
        return intersect(getGeneralPath(shape), getGeneralPath(pickshape), true, true);
      }
    } else if ((_pickmode & INTERSECTS_PICKING) != 0) {
      if (pickshape instanceof Rectangle2D) {
        return getGeneralPath(shape).intersects((Rectangle2D) pickshape)
            && !(getGeneralPath(shape).contains((Rectangle2D) pickshape));
      } else {
        return intersect(getGeneralPath(shape), getGeneralPath(pickshape), false, true);
      }
    } else if (_pickmode == CONTAINS_PICKING) {
      if (pickshape instanceof Rectangle2D) {
        return getGeneralPath(shape).contains((Rectangle2D) pickshape);
      } else {
        // A general pick shape is contained when the outlines do not cross and the pick path's
        // current point lies inside the shape.
        return !intersect(getGeneralPath(shape), getGeneralPath(pickshape), false, true)
            && getGeneralPath(shape).contains(getGeneralPath(pickshape).getCurrentPoint());
      }
    } else {
      return super.pick(shape, pickshape);
    }
  }
}

package com.quavilio.jcarnac2d.selection.strategy;

import com.quavilio.jcarnac2d.model.interfaces.cgAttributeProperty;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;

/**
 * The ojects implementing this interface are intended to solve tasks of picking, so that
 * particular picking strategy can be specified.
 *
 */
public interface cgSelectionStrategy {

  /**
   * Sets the pick transformation matrix.
   */
  public void setTransformation(cgTransformation trans);

  /**
   * Checks if the strategy picks the specified shape.
   *
   * @param shape shape to check against the strategy
   * @param precise the flag is set to check more exactly. For example, weed curve (or curve's
   *        segments) to pick as a whole or not.
   * @return true if the strategy picks the specified shape, otherwise, it returns false.
   */
  public boolean pick(Shape shape, boolean precise);

  /**
   * Gets bounding box of the region this strategy picks. It returns null if the regions match to
   * any finitary region, or selection is not supported by either of implemented strategies.
   *
   * @return the blob bounding box which determines the region picked.
   */
  public cgRect getPickingBoundingBox(cgTransformation trans);

  /**
   * Sets the attribute of the object to pick as it specifies the call back methods to the selection
   * strategy so to run relevant redefined methods of attribute property.
   */
  public void setAttribute(cgAttributeProperty attrib);
}

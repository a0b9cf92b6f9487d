package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;

/**
 * An cgShapeCreator that moves shapes from one shape container to another.
 */
public class cgShapeRemover extends cgShapeCreator {

   /**
    * The shapes container to remove the shapes from.
    */
   private cgShapeCollection _fromLayer = null;

   /**
    * Construct an cgShapeRemover with the given containers.
    *
    * @param from    the shapes container to remove the shapes from.
    * @param toLayer the shapes container to insert the shapes into.
    */
   public cgShapeRemover(cgShapeCollection from, cgShapeCollection toLayer) {
      // Only the target container goes to cgShapeCreator; the source container is held here, for
      // insert() to use.
      super(toLayer);
      _fromLayer = from;
   }

   /**
    * Remove the given shape from the source container and insert it into the
    * target container.
    *
    * @param shape the shape to be moved.
    */
   public boolean insert(cgShape shape) {
      // The shape is removed from the source container before the target insert is tried, and the
      // removal is kept even when super.insert returns false.
      _fromLayer.removeShape(shape);
      return super.insert(shape);
   }
}

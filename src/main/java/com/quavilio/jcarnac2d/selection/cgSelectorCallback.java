package com.quavilio.jcarnac2d.selection;

import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.awt.Shape;

/**
 * A <code>cgSelectorCallback</code> interface fires events back when the rectangle-based selection
 * process is executing. cgSelectorCallback interface should be implemented in order to
 * make the selection process interactive. 
 */

public interface cgSelectorCallback {
  /**
   * Each method returns whether picking goes on. A false return stops the remaining callbacks and
   * all further picking.
   */
  boolean shapeSelected(cgLayer layer);
  
  boolean shapeSelected(cgShape shape);
  
  boolean shapeSelected(Shape shape);
}

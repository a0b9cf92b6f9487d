package com.quavilio.jcarnac2d.edit.manipulator.creation;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgEllipse;
import com.quavilio.jcarnac2d.model.shapes.cgRectangularShape;

import java.awt.geom.Point2D;

/**
 * A graphical interactive manipulator. See cgBaseManipulator for the behavior
 * of the method like connect() or disconnect()... See cgAbstractManipulator for
 * the behavior of the method like open, close or abort.
 * <P>
 * A manipulator for creating ellipses shapes with mouse. To use this
 * manipulator, user should initialize the start point of the rectangle in the
 * model space, and then call manipulator.move(x2,y2) to resize the created
 * ellipse shape.
 * <p>
 * Example: <code><blockquote><PRE>
 * cgEllipseCreationManipulator manip = new cgEllipseCreationManipulator( attr);
 * viewSurface.setManipulator(manip);
 * 
 * // User press the mouse at world position (x1,y1):
 * manip.start(x1, y1); // Ellipse created.
 * 
 * // User move his mouse to world position (x2,y2):
 * manip.move(x2, y2); // Ellipse dragged until (x2,y2).
 * 
 * cgRectangularShape currShape = manip.getRectangular();
 * 
 * // User release the mouse :
 * manip.end();
 * 
 * // The manipulator can be stop by doing:
 * manip.abort()
 * 
 * </PRE></blockquote></code>
 * </p>
 */
public class cgEllipseCreationManipulator extends cgAbstractBoxCreationManipulator
{

  // -------------------------------------------------//
  // --                                            --//
  // -- User Methods                               --//
  // --                                            --//
  // -------------------------------------------------//

  /**
   * Standard cgAttribute constructor.
   * 
   * @param attribute
   *          the attribute to build a shape when the user call start() method.
   */
  public cgEllipseCreationManipulator(cgAttribute attribute)
  {
    // All start, move and end handling comes from cgAbstractBoxCreationManipulator. Only the shape
    // type is chosen here.
    super(attribute);
  }

  /**
   * Return an empty ellipse located at the given point.
   */
  protected cgRectangularShape createRectangularShape(Point2D pt)
  {
    // Starts with zero width and height at the pressed point. The first move() gives the ellipse
    // its real size, anchored at this point.
    return new cgEllipse(pt.getX(), pt.getY(), 0D, 0D);
  }

}

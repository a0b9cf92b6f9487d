package com.quavilio.jcarnac2d.edit.manipulator.creation;

import com.quavilio.jcarnac2d.edit.manipulator.cgBaseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgArrow;

/**
 * A graphical interactive manipulator. See cgBaseManipulator for the behavior
 * of the method like connect() or disconnect()... See cgAbstractManipulator for
 * the behavior of the method like open, close or abort.
 * <P>
 * A manipulator for creating arrow shapes with mouse. To use this manipulator,
 * user should initialize the start point of the straight line in the model
 * space, and then call manipulator.move(x2,y2) to resize the returned arrow.
 * <p>
 *
 * Example: <code><blockquote><PRE>
 * cgArrowCreationManipulator manip = new cgArrowCreationManipulator( attr);
 * yourViewSurface.setManipulator(manip); // ...
 * 
 * // User press the mouse at world position (x,y):
 * manip.start(x, y); // Arrow created.
 * 
 * // User move his mouse to world position (x1,y1):
 * manip.move(x1, y1); // Arrow dragged until (x1,y1).
 * 
 * cgArrow currShape = manip.getArrow();
 * 
 * // User release the mouse :
 * manip.end();
 * 
 * </PRE></blockquote></code>
 * </p>
 *
 */
public class cgArrowCreationManipulator extends cgBaseManipulator implements cgMovableManipulator
{

  /**
   * The arrow being dragged, from start() until end() or abort(). Null when idle.
   */
  private cgArrow _tmpLine = null;

  private cgAttribute _attr;

  // ----------------------------------------------------------------------- //
  // -------------------------------------------------//
  // -- //
  // -- User Methods -- //
  // -- //
  // -------------------------------------------------//
  // ----------------------------------------------------------------------- //

  /**
         * Standard cgAttribute constructor.
         *
         * @param attribute the attribute to build a shape when the user call start() method.
         */
  public cgArrowCreationManipulator(cgAttribute attribute)
  {
    setAttribute(attribute);
  }

  public void setAttribute(cgAttribute attribute)
  {

    this._attr = attribute;
    if (this._tmpLine != null)
    {
      this._tmpLine.setAttribute(this._attr);
    }
  }

  public cgAttribute getAttribute()
  {
    return this._attr;
  }

  /**
         * This method is called when the user starts to create an manipulator. This
         * method open the transaction if it is active, create a default-empty
         * arrow shape based on the given parameter and insert it by using the
         * linked cgShapeAdapter.
         * <p>
         * </p>
         *
         * @param x the x location in world space of the start point of the shape.
         * @param y the y location in world space of the start point of the shape.
         */
  public boolean start(double x, double y)
  {

    if (this.isActive())
    {

      // The arrow starts with zero length, both ends at the pressed point, and gets its length
      // from move().
      this.getAdapter().openTransaction();

      // arrow creation using an initial length equal to 0.

      _tmpLine = new cgArrow(x, y, x, y);

      // The attribute is applied before insertion, so the adapter receives a styled arrow.
      _tmpLine.setAttribute(_attr);

      this.getAdapter().insert(_tmpLine);

      return true;
    }
    return false;
  }

  /**
         * This method is called when the user updates the manipulator. The end
         * point of the current arrow is moved to the given location while the
         * starting point stays fixed.
         * <p>
         * </p>
         *
         * @param x the end x location in world space of the shape.
         * @param y the end y location in world space of the shape.
         */
  public void move(double x, double y)
  { // Active; Adapter exists.

    if (this.isActive() && _tmpLine != null)
    {
      // The start point is read back from the current base line, so it stays where start() placed
      // it and only the end point follows the pointer.
      _tmpLine.setArrowBaseLine(_tmpLine.getArrowBaseLine()
          .getX1(), _tmpLine.getArrowBaseLine()
          .getY1(), x, y);
    }
  }

  /**
         * This method is called when the user ends the object manipulation.
         * The current arrow is then forgotten and the cgShapeAdapter commited.
         */
  public void end()
  {
    // Forgotten before closing, so the next start() builds a new arrow instead of reshaping the
    // committed one. close is sent even if start() never ran.
    _tmpLine = null; // To get one shape.

    if (this.isActive())
    {
      this.getAdapter().closeTransaction();
    }
  }

  /**
         * This method is called when the user must begin again the manipulator.
         * <p>
         * </p>
         */
  public void abort()
  {

    // The arrow is forgotten locally, and removing it from the transaction is left to the
    // adapter's abort().
    _tmpLine = null;

    if (this.isActive())
    {
      this.getAdapter().abort();
    }
  }

  /**
         * Check whether this manipulator is started.
         *
         * @return true if this manipulator is started; false otherwise.
         */
  public boolean isStarted()
  {
    // False after end() or abort(), and false whenever the manipulator is inactive.
    return _tmpLine != null && this.isActive();
  }

  /**
         * Get the arrow created from start point to current point.
         *
         * @return the arrow created from start point to current point.
         */

  public cgArrow getArrow()
  {
    return this._tmpLine;
  }

}

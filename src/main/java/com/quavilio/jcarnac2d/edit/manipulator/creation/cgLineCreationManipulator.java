package com.quavilio.jcarnac2d.edit.manipulator.creation;

import com.quavilio.jcarnac2d.edit.manipulator.cgBaseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgLine;

import java.awt.geom.Point2D;

/**
 * A graphical interactive manipulator. See cgBaseManipulator for the behavior
 * of the method like connect() or disconnect()... See cgAbstractManipulator for
 * the behavior of the method like open, close or abort.
 * <P>
 * A manipulator for creating straight line shapes with mouse. To use this
 * manipulator, user should initialize the start point of the straight line in
 * the model space, and then call manipulator.move(x2,y2) to resize the returned
 * straight line.
 * <p>
 *
 * Example: <code><blockquote><PRE>
 * cgLineCreationManipulator manip = new cgLineCreationManipulator(attr);
 * yourViewSurface.setManipulator(manip); // ...
 * 
 * // User press the mouse at world position (x1,y1):
 * manip.start(x1, y1); // Line created.
 * 
 * // User move his mouse to world position (x2,y2):
 * manip.move(x2, y2); // Line dragged until (x2,y2).
 * 
 * cgLine currShape = manip.getLine();
 * 
 * // User release the mouse :
 * manip.end();
 * 
 * </PRE></blockquote></code>
 * </p>
 *
 */
public class cgLineCreationManipulator extends cgBaseManipulator implements cgMovableManipulator
{

  /**
   * The line being dragged, from start() until end() or abort(). Null when idle.
   */
  private cgLine _tmpLine = null;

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
  public cgLineCreationManipulator(cgAttribute attribute)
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
         * line shape based on the given parameter and insert it by using the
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

      this.getAdapter().openTransaction();

      // The line starts with zero length, both ends at the pressed point. Only its second end is
      // moved afterwards.
      _tmpLine = new cgLine(x, y, x, y);

      // The attribute is applied before insertion, so the adapter receives a styled line.
      _tmpLine.setAttribute(_attr);

      this.getAdapter().insert(_tmpLine);

      return true;
    }
    return false;
  }

  /**
         * This method is called when the user updates the manipulator. The end
         * point of the current line is moved to the given location while the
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
      // Only P2 changes, so the first end stays at the point given to start().
      _tmpLine.setP2(new Point2D.Double(x, y));
    }
  }

  /**
         * This method is called when the user ends the object manipulation.
         * The current line is then forgotten and the cgShapeAdapter commited.
         */
  public void end()
  {
    // Forgotten before closing, so the next start() builds a new line instead of reshaping the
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

    // The line is forgotten locally, and taking it out of the transaction is left to the adapter's
    // abort().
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
         * Get the line created from start point to current point.
         *
         * @return the line created from start point to current point.
         */

  public cgLine getLine()
  {
    // Null outside a creation, including right after end() has committed the line.
    return this._tmpLine;
  }

}

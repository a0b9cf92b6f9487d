package com.quavilio.jcarnac2d.edit.manipulator.creation;

import com.quavilio.jcarnac2d.edit.manipulator.cgBaseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgRectangularShape;
import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.geom.Point2D;

/**
 * A graphical interactive manipulator. See cgBaseManipulator for the behavior
 * of the method like connect() or disconnect()... See cgAbstractManipulator for
 * the behavior of the method like open, close or abort.
 * <P>
 * A manipulator for creating rectangular shapes with mouse. To use this
 * manipulator, user should initialize the start point of the rectangle in the
 * model space, and then call manipulator.move(x2,y2) to resize the created
 * rectangular shape.
 * <p>
 * Example: <code><blockquote><PRE>
 * cgEllipseCreationManipulator manip = new cgEllipseCreationManipulator(
 * 		attr);
 * yourViewSurface.setManipulator(manip); // ...
 * 
 * // User press the mouse at world position (x1,y1):
 * manip.start(x1, y1); // Rectangle created.
 * 
 * // User move his mouse to world position (x2,y2):
 * manip.move(x2, y2); // Rectangle dragged until (x2,y2).
 * 
 * cgRectangularShape currShape = manip.getRectangular();
 * 
 * // User release the mouse :
 * manip.end();
 * 
 * </PRE></blockquote></code>
 * </p>
 */
public abstract class cgAbstractBoxCreationManipulator extends cgBaseManipulator implements cgMovableManipulator
{

  /**
   * The shape being dragged, from start() until end() or abort(). Null when no creation is in
   * progress.
   */
  private cgRectangularShape _tmpRect = null;

  /**
   * Fixed corner of the box. start() sets it and every move() reuses it as the anchor.
   */
  private Point2D _pt = new Point2D.Double();

  private cgAttribute _attr;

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
  public cgAbstractBoxCreationManipulator(cgAttribute attribute)
  {
    setAttribute(attribute);
  }

  public void setAttribute(cgAttribute attribute)
  {

    this._attr = attribute;
    // An attribute change also restyles the shape currently being dragged, not only shapes created
    // later.
    if (this._tmpRect != null)
    {
      this._tmpRect.setAttribute(this._attr);
    }
  }

  public cgAttribute getAttribute()
  {
    return this._attr;
  }

  /**
   * This method is called when the user starts to create an manipulator. This
   * method open the transaction if it is active, create a default-empty
   * rectangular shape based on the given parameter and insert it by using the
   * linked cgShapeAdapter.
   * <P>
   * 
   * @param x
   *          the x location in world space of the start point of the shape.
   * @param y
   *          the y location in world space of the start point of the shape.
   */
  public boolean start(double x, double y)
  {

    if (this.isActive())
    {

      this.getAdapter().openTransaction();

      _pt.setLocation(x, y);

      // The subclass builds the initial shape at the start point. The attribute is applied
      // afterwards, overriding anything the subclass set.
      _tmpRect = this.createRectangularShape(_pt);
      _tmpRect.setAttribute(_attr);

      this.getAdapter().insert(_tmpRect);

      return true;
    }

    return false;
  }

  protected abstract cgRectangularShape createRectangularShape(Point2D pt);

  /**
   * This method is called when the user updates the manipulator. The current
   * rectangular shape is resized to span from the fixed starting point to the
   * given end point.
   * <P>
   * 
   * @param x
   *          the end x location in world space of the shape.
   * @param y
   *          the end y location in world space of the shape.
   */
  public void move(double x, double y)
  { // Active; Adapter exists.

    if (this.isActive() && _tmpRect != null)
    {
      // Each move rebuilds the box from the fixed start point, so only the latest pointer position
      // counts, never the path taken to reach it.
      _tmpRect.setRectangle(new cgRect(_pt.getX(), _pt.getY(), x, y));
    }

  }

  /**
   * This method is called when the user ends the object manipulation.
   * The current shape is then forgotten and the cgShapeAdapter is
   * commited.
   */
  public void end()
  {

    // A created shape is kept and only forgotten here, so the next start() makes a new one. With
    // no shape the adapter is aborted before it is closed.
    if (_tmpRect != null)
    {
      _tmpRect = null; // To get one shape.
    } else if (this.isActive())
    { // _tmpRect is null...
      this.getAdapter().abort();
    }

    if (this.isActive())
    {
      this.getAdapter().closeTransaction();
    }

  }

  /**
   * This method is called when the user ends the object creation. The current
   * shape is then destroyed.
   */
  public void abort()
  {

    // The shape is only forgotten here; removing it from the adapter's transaction is left to the
    // adapter's abort().
    if (_tmpRect != null)
    {
      _tmpRect = null;
    }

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
    // False after end() or abort(), and false whenever the manipulator is inactive, even with a
    // shape in hand.
    return _tmpRect != null && this.isActive();
  }

  public cgRectangularShape getRectangular()
  {
    return this._tmpRect;
  }

  public cgShape getCurrentShape()
  {
    return _tmpRect;
  }

}

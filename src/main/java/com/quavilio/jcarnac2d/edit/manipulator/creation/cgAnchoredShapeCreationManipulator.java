package com.quavilio.jcarnac2d.edit.manipulator.creation;

import com.quavilio.jcarnac2d.edit.manipulator.cgBaseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;

import java.awt.geom.Point2D;

/**
 * A graphical interactive manipulator. See cgBaseManipulator for the behavior
 * of the method like connect() or disconnect()... See cgAbstractManipulator for
 * the behavior of the method like open, close or abort. A base class to create a
 * manipulator for creating anchored shapes with mouse. When start(x, y) is
 * called, the anchored shape built for the clicked point is inserted by using
 * the linked cgShapeAdapter and the transaction is closed at once; move() and
 * end() do nothing.
 * <br>
 * Subclass should override the abstract method createAnchoredShape(Point2D) to
 * produce the desired anchored shape. <br>
 *
 * Example: <code><blockquote><PRE>
 * cgAnchoredShapeCreationManipulator manip = new MyAnchoredShapeCreationManipulator( attr);
 * yourViewSurface.setManipulator(manip); // ...
 * 
 * // User press the mouse at world position (x,y):
 * manip.start(x, y); // Shape created and inserted.
 * 
 * cgAnchoredShape anchoredShape = manip.getAnchoredShape();
 * 
 * </PRE></blockquote></code>
 *
 */
public abstract class cgAnchoredShapeCreationManipulator extends cgBaseManipulator implements cgMovableManipulator
{

  private cgAnchoredShape _tmp = null;

  /**
   * Holds the start point and is reused on every start(), so the subclass gets the same Point2D
   * object each time.
   */
  private Point2D _pt = new Point2D.Double();

  private cgAttribute _attr;

  // -------------------------------------------------//
  // --                                            --//
  // -- User Methods --//
  // --                                            --//
  // -------------------------------------------------//

  /**
   * Standard cgAttribute constructor.
   * <P>
   * 
   * @param attribute
   *          the attribute to build a new shape.
   */
  public cgAnchoredShapeCreationManipulator(cgAttribute attribute)
  {

    setAttribute(attribute);

  }

  public void setAttribute(cgAttribute attribute)
  {

    this._attr = attribute;
    if (this._tmp != null)
    {
      this._tmp.setAttribute(this._attr);
    }
  }

  public cgAttribute getAttribute()
  {
    return this._attr;
  }

  /**
   * This method is called when the user presses the mouse on the view surface.
   * The shape returned by createAnchoredShape(Point2D) is made visible,
   * inserted by using the plugged cgShapeAdapter and the transaction is
   * closed. If no shape is created, the adapter is aborted.
   * <P>
   * 
   * @param x
   *          the x location of the new shape in world space.
   * @param y
   *          the y location of the new shape in world space.
   * @return true if a shape was created; false otherwise.
   */
  public boolean start(double x, double y)
  {

    if (this.isActive())
    {

      // The whole transaction is opened, filled and closed within this call, so end() has nothing
      // left to commit.
      this.getAdapter().openTransaction();

      _pt.setLocation(x, y);

      _tmp = this.createAnchoredShape(_pt);

      // A subclass returning null makes the transaction abort, not close, and start() reports
      // false.
      if (_tmp == null)
      {
        this.getAdapter().abort();
        return false;
      }

      // Made visible and styled before insertion, so the adapter receives a finished shape.
      this._tmp.setVisible(true);
      this._tmp.setAttribute(_attr);

      this.getAdapter().insert(_tmp);
      this.getAdapter().closeTransaction();

      return true;
    }

    return false;
  }

  /**
   * Subclass should override this method to produce the desired
   * anchored shape from the click starting point.
   * 
   * @param pt -
   *          the starting point of the manipulation.
   * @return a new desired anchored shape, or null if none can be created.
   */
  protected abstract cgAnchoredShape createAnchoredShape(Point2D pt);

  /**
   * Does nothing.
   * 
   * @param x
   *          the end x location of the new shape.
   * @param y
   *          the end y location of the new shape.
   */
  public void move(double x, double y)
  {

  }

  /**
   * Does nothing; the transaction is already closed by start().
   */
  public void end()
  {

  }

  /**
   * Forgets the current shape.
   * <P>
   */
  public void abort()
  {
    // Only forgets the shape. The adapter is not touched, because start() has already closed its
    // transaction.
    _tmp = null;
  }

  /**
   * Check whether this manipulator is started.
   * 
   * @return true if this manipulator is started; false otherwise.
   */
  public boolean isStarted()
  {
    // Stays true after a successful start(), since only abort() clears the shape.
    return _tmp != null && this.isActive();
  }

  public cgAnchoredShape getAnchoredShape()
  {
    return this._tmp;
  }

  public cgShape getCurrentShape()
  {
    return _tmp;
  }
}

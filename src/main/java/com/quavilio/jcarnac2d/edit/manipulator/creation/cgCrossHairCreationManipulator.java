package com.quavilio.jcarnac2d.edit.manipulator.creation;

import com.quavilio.jcarnac2d.edit.manipulator.cgBaseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgView;

import java.awt.Dimension;
import java.awt.Point;

/**
 * A graphical interactive manipulator. See cgBaseManipulator for the behavior
 * of the method like connect() or disconnect()... See cgAbstractManipulator for
 * the behavior of the method like open, close or abort.
 * <P>
 * A manipulator showing a cross hair with mouse. On start(x, y) a vertical and
 * a horizontal non-selectable line crossing at the given point and spanning the
 * visible area of the view are inserted; move(x, y) moves them to the new
 * point.
 * <p>
 *
 * Example: <code><blockquote><PRE>
 * cgCrossHairCreationManipulator manip = new cgCrossHairCreationManipulator(attr, view);
 * yourViewSurface.setManipulator(manip); // ...
 * 
 * // User press the mouse at world position (x1,y1):
 * manip.start(x1, y1); // Cross hair created.
 * 
 * // User move his mouse to world position (x2,y2):
 * manip.move(x2, y2); // Cross hair moved to (x2,y2).
 * 
 * // User release the mouse :
 * manip.end();
 * 
 * </PRE></blockquote></code>
 * </p>
 *
 */
public class cgCrossHairCreationManipulator extends cgBaseManipulator implements cgMovableManipulator
{

  private cgLine _tmpLine = null;

  private cgLine _tmpLine2 = null;

  private cgAttribute _attr;

  /**
   * The view's visible area decides how far both cross hair lines reach.
   */
  private cgView _view;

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
         * @param view the view whose visible area limits the cross hair lines.
         */
  public cgCrossHairCreationManipulator(cgAttribute attribute, cgView view)
  {
    setAttribute(attribute);

    _view = view;
  }

  public void setAttribute(cgAttribute attribute)
  {
    this._attr = attribute;
    if (this._tmpLine != null)
    {
      this._tmpLine.setAttribute(this._attr);
    }
    if (this._tmpLine2 != null)
    {
      this._tmpLine2.setAttribute(this._attr);
    }
  }

  public cgAttribute getAttribute()
  {
    return this._attr;
  }

  // Visible area of the view in world coordinates.
  private cgRect getLimits()
  {

    // Visible size and scroll position are in device pixels. They are turned into a frame and
    // mapped back to world coordinates with the inverse view transformation.
    Dimension d = _view.getVisibleAmount();
    Point p = _view.getViewPosition();

    cgRect r = new cgRect();

    r.setFrame(p, d);

    // Computed again on every start() and move(), so the lines keep covering the visible area
    // after scrolling or zooming.
    r = _view.getTransformation()
        .inverseTransform(r);

    return r;
  }

  /**
         * This method is called when the user starts to create an manipulator. This
         * method open the transaction if it is active, create the two cross hair
         * lines through the given point and insert them by using the
         * linked cgShapeAdapter.
         * <p>
         * </p>
         *
         * @param x the x location in world space of the cross hair center.
         * @param y the y location in world space of the cross hair center.
         */
  public boolean start(double x, double y)
  {

    if (this.isActive())
    {

      this.getAdapter().openTransaction();

      cgRect r = getLimits();

      // Vertical line through x, running from the bottom to the top of the visible area.
      _tmpLine = new cgLine(x, r.getBottom(), x, r.getTop());

      _tmpLine.setAttribute(_attr);
      // Both lines are made non-selectable, so a pick pass over the model does not return the
      // cross hair itself.
      _tmpLine.setSelectable(false);
      this.getAdapter().insert(_tmpLine);

      // Horizontal line through y, running from the left to the right edge of the visible area.
      _tmpLine2 = new cgLine(r.getLeft(), y, r.getRight(), y);
      _tmpLine2.setAttribute(_attr);
      _tmpLine2.setSelectable(false);
      this.getAdapter().insert(_tmpLine2);

      return true;
    }
    return false;
  }

  /**
         * This method is called when the user updates the manipulator. The two
         * cross hair lines are moved to cross at the given point.
         * <p>
         * </p>
         *
         * @param x the x location in world space of the cross hair center.
         * @param y the y location in world space of the cross hair center.
         */
  public void move(double x, double y)
  { // Active; Adapter exists.

    // Only the first line is checked, because start() creates both lines together and end() and
    // abort() clear both together.
    if (this.isActive() && _tmpLine != null)
    {
      cgRect r = getLimits();

      _tmpLine.setLine(x, r.getBottom(), x, r.getTop());
      _tmpLine2.setLine(r.getLeft(), y, r.getRight(), y);
    }
  }

  /**
         * This method is called when the user ends the object manipulation.The two
         * line are then forgotten and the cgShapeAdapter commited.
         */
  public void end()
  {
    // Both lines are forgotten before closing, so the next start() creates a new pair. close is
    // sent even if start() never ran.
    _tmpLine = null; // To get one shape.
    _tmpLine2 = null; // To get one shape.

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

    // The lines are forgotten locally, and taking them out of the transaction is left to the
    // adapter's abort().
    _tmpLine = null;
    _tmpLine2 = null;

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
}

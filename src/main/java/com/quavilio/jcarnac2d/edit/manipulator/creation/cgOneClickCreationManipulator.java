package com.quavilio.jcarnac2d.edit.manipulator.creation;

import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgModelTransformation;

import java.awt.geom.Point2D;

/**
  This class provides non-GUI manipulator that provides
  one click object creation.
  <p>
  This manipulator wraps another manipulator specified during construction and also
  accepts width and height of the shape to create. Calling start method of the manipulator
  instructs it to create object of specified size.
  @see cgModelTransformation
  @see cgRect
*/
public class cgOneClickCreationManipulator implements cgMovableManipulator {
  private double _width;
  private double _height;
  private cgMovableManipulator _manipulator;
  private cgModelTransformation _view;

  /**
    Creates the manipulator.

    The supplied rectangle may be defined in screen or model coordinates.

    @param width width of model or screen rectangle corresponding
    to the shape.

    @param height height of model or screen rectangle corresponding
    to the shape.

    @param manipulator wrapped manipulator that creates shape.

    @param view transformation that converts create rectangle from screen
    to model coordinates. May be null, in this case supplied rectangle is used as is.
  */
  public cgOneClickCreationManipulator(double width, double height,
  cgMovableManipulator manipulator, cgModelTransformation view) {
    _width = width; _height = height;
    _manipulator = manipulator;
    _view = view;
  }

  /**
    Creates shape at the specified location with
    size specified in the constructor.
    @return true if object was successfully created
    @see #abort
    @see #end
  */
  public boolean start(double x, double y) {

    // Optional rectangle transformed from screen to model coordinates
    cgRect rect = new cgRect(0.0, 0.0, _width, _height);
    // Only the width and height of the mapped rectangle are used, so its origin at 0,0 does not
    // matter. Without a view they are used as given.
    if (_view != null) rect = _view.getTransformation().inverseTransform(rect);

    double width = rect.width, height = rect.height;

    // Use supplied coordinates as center for object
    Point2D pt1 = new Point2D.Double(x - width / 2, y - height / 2);
    // The click point is the centre. For example, x=10, y=20, width 4 and height 6 give corners
    // (8,17) and (12,23).
    Point2D pt2 = new Point2D.Double(x + width / 2, y + height / 2);

    // Send messages
    if (_manipulator.start(pt1.getX(), pt1.getY())) {
      // The wrapped manipulator gets the whole start, move, end sequence in this one call. When
      // its start fails, move and end are never sent.
      _manipulator.move(pt2.getX(), pt2.getY());
      _manipulator.end();
      return true;
    }
    return false;
  }

  /**
    Ignored in non-GUI case.
  */
  public void move(double x, double y) {
  }

  /**
    Ignored in non-GUI case.
  */
  public void end() {
  }

  /**
    Calls the wrapped manipulator correspondent method.
  */
  public void abort() {
    _manipulator.abort();
  }
}

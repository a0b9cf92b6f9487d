package com.quavilio.jcarnac2d.edit.manipulator.creation;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.model.shapes.cgRectangularShape;

import java.awt.geom.Point2D;

/**
  This manipulator creates rectangle shape in drawing.

  @see cgRectangle
**/
public class cgRectangleCreationManipulator extends cgAbstractBoxCreationManipulator {

  /**
    Constructor.
    @param attribute initial attribute.
  */
  public cgRectangleCreationManipulator( cgAttribute attribute ) {
    super(attribute);
  }

  /**
	Subclassing method for box shape creation
  */
  @Override
  protected cgRectangularShape createRectangularShape(Point2D pt) {
	// Both corners start at the press point, so the new rectangle has zero width and height.
	return new cgRectangle(pt.getX(), pt.getY(), pt.getX(), pt.getY());
  }
}

/*
 * Turns a pick point and two radii into an ellipse and hands it to the inherited setDeviceShape or
 * setModelShape, which do the intersection picking. The two setters differ only in the space the
 * point and radii are measured in.
 */
package com.quavilio.jcarnac2d.selection.strategy;

import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * The picking strategy which picks the shapes that intersect the small elliptic area around a
 * point. The shape's interior counts only when its attribute is filled.
 */
public class cgPointSelectionStrategy extends cgIntersectShapeSelectionStrategy {

  /**
   * Sets the pick point and its radii in device coordinates (pixels).
   */
  public void setDevicePoint(Point2D p, double xradius, double yradius, cgTransformation tr) {
    setDeviceShape(area(p, xradius, yradius), tr);
  }

  /**
   * Sets the pick point and its radii in model coordinates; tr must not be null.
   */
  public void setModelPoint(Point2D p, double xradius, double yradius, cgTransformation tr) {
    setModelShape(area(p, xradius, yradius), tr);
  }

  private static Shape area(Point2D p, double xradius, double yradius) {
    // The bounding box runs from p minus the radii to p plus them. For example, p (100,50) with
    // radii 3 and 2 gives a box at x 97, y 48, width 6, height 4.
    return new Ellipse2D.Double(p.getX() - xradius, p.getY() - yradius, 2 * xradius, 2 * yradius);
  }
}

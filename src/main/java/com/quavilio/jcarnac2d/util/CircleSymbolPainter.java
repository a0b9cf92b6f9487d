/*
 * Draws a cgAnchoredShape as an ellipse of its width and height at the local origin, mapped
 * through the current transformation, then filled and outlined.
 */
package com.quavilio.jcarnac2d.util;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

public class CircleSymbolPainter implements cgSymbolPainter {

  public void draw(final cgShapeRenderer _shapeRenderer, final cgTransformation _curTransform, final cgShape shape) {
    // The cast throws ClassCastException for any shape that is not a cgAnchoredShape.
    final cgAnchoredShape anchoredShape = (cgAnchoredShape) shape;
    Shape circle = new Ellipse2D.Double(0, 0, anchoredShape.getWidth(), anchoredShape.getHeight());
    circle = _curTransform.createTransformedShape(circle);
    _shapeRenderer.fill(circle);
    _shapeRenderer.draw(circle);
  }
}

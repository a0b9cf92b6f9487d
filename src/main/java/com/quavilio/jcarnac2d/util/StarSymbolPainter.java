/*
 * Draws a star marker from four separately transformed strokes across the anchored shape's box:
 * both diagonals, as in the cross marker, and both centre lines, as in the plus marker.
 */
package com.quavilio.jcarnac2d.util;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;

import java.awt.geom.Line2D;

public class StarSymbolPainter implements cgSymbolPainter
{
    public void draw(cgShapeRenderer sr, cgTransformation t, cgShape shape)
    {
        // The cast throws ClassCastException for shapes that are not anchored.
        cgAnchoredShape anchored_shape = (cgAnchoredShape) shape;
        Line2D.Double line = new Line2D.Double();
        line.setLine(0, 0, anchored_shape.getWidth(), anchored_shape.getHeight());
        sr.draw(t.createTransformedShape(line));

        line.setLine(0, anchored_shape.getHeight(), anchored_shape.getWidth(), 0);
        sr.draw(t.createTransformedShape(line));

        // For a 10 by 6 box the centre lines are (5,0)-(5,6) and (0,3)-(10,3).
        line.setLine(anchored_shape.getWidth() / 2, 0, anchored_shape.getWidth() / 2, anchored_shape.getHeight());
        sr.draw(t.createTransformedShape(line));

        line.setLine(0, anchored_shape.getHeight() / 2, anchored_shape.getWidth(), anchored_shape.getHeight() / 2);
        sr.draw(t.createTransformedShape(line));
    }
}

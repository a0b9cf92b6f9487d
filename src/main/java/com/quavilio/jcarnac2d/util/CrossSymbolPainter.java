/*
 * Draws an X marker for an anchored shape: the two diagonals of its width-by-height box, each
 * mapped through the given transformation before the renderer strokes it.
 */
package com.quavilio.jcarnac2d.util;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;

import java.awt.geom.Line2D;

public class CrossSymbolPainter implements cgSymbolPainter
{
    public void draw(cgShapeRenderer sr, cgTransformation t, cgShape shape)
    {
        // The cast throws ClassCastException when the painter gets a shape that is not anchored.
        cgAnchoredShape anchored_shape = (cgAnchoredShape) shape;
        Line2D.Double line = new Line2D.Double();
        line.setLine(0, 0, anchored_shape.getWidth(), anchored_shape.getHeight());
        sr.draw(t.createTransformedShape(line));

        // For a 10 by 6 box this diagonal runs from (0,6) to (10,0).
        line.setLine(0, anchored_shape.getHeight(), anchored_shape.getWidth(), 0);
        sr.draw(t.createTransformedShape(line));
    }
}

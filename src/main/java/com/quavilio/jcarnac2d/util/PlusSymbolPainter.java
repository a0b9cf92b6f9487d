/*
 * Draws a plus marker: a vertical stroke through the horizontal centre and a horizontal stroke
 * through the vertical centre of the anchored shape's box. Each line is transformed before it is
 * stroked.
 */
package com.quavilio.jcarnac2d.util;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;

import java.awt.geom.Line2D;

public class PlusSymbolPainter implements cgSymbolPainter
{
    public void draw(cgShapeRenderer sr, cgTransformation t, cgShape shape)
    {
        cgAnchoredShape anchored_shape = (cgAnchoredShape) shape;
        Line2D.Double line = new Line2D.Double();
        // For a 10 by 6 box this line runs from (5,0) to (5,6).
        line.setLine(anchored_shape.getWidth() / 2, 0, anchored_shape.getWidth() / 2, anchored_shape.getHeight());
        sr.draw(t.createTransformedShape(line));

        // For a 10 by 6 box this line runs from (0,3) to (10,3).
        line.setLine(0, anchored_shape.getHeight() / 2, anchored_shape.getWidth(), anchored_shape.getHeight() / 2);
        sr.draw(t.createTransformedShape(line));
    }
}

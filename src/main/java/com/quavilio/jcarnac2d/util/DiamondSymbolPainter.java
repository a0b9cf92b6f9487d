/*
 * Paints a diamond marker whose corners sit at the edge midpoints of the anchored shape's box, in
 * local coordinates from 0,0. The path is transformed once, then filled and outlined.
 */
package com.quavilio.jcarnac2d.util;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class DiamondSymbolPainter implements cgSymbolPainter
{
    public void draw(cgShapeRenderer sr, cgTransformation t, cgShape shape)
    {
        cgAnchoredShape anchored_shape = (cgAnchoredShape) shape;
        // A capacity of 5 fits the moveTo, the three lineTo calls and closePath.
        GeneralPath diamond = new GeneralPath(GeneralPath.WIND_NON_ZERO, 5);

        // For a 10 by 6 box the corners are (0,3), (5,0), (10,3) and (5,6).
        diamond.moveTo(0, (float) anchored_shape.getHeight() / 2);
        diamond.lineTo((float) anchored_shape.getWidth() / 2, 0);
        diamond.lineTo((float) anchored_shape.getWidth(), (float) anchored_shape.getHeight() / 2);
        diamond.lineTo((float) anchored_shape.getWidth() / 2, (float) anchored_shape.getHeight());
        diamond.closePath();

        Shape transformed = t.createTransformedShape(diamond);
        // The fill goes first so that the outline stays visible on top of it.
        sr.fill(transformed);
        sr.draw(transformed);
    }
}

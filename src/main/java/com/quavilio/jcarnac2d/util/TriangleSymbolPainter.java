/*
 * Paints a triangle marker with its base on the y equal to height edge of the anchored shape's box
 * and its apex at mid-width on y equal to 0. The path is transformed once, then filled and
 * outlined.
 */
package com.quavilio.jcarnac2d.util;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class TriangleSymbolPainter implements cgSymbolPainter
{
    public void draw(cgShapeRenderer sr, cgTransformation t, cgShape shape)
    {
        cgAnchoredShape anchored_shape = (cgAnchoredShape) shape;
        // A capacity of 4 fits the moveTo, the two lineTo calls and closePath.
        GeneralPath triangle = new GeneralPath(GeneralPath.WIND_NON_ZERO, 4);

        // For a 10 by 6 box the vertices are (0,6), (10,6) and (5,0).
        triangle.moveTo(0, (float) anchored_shape.getHeight());
        triangle.lineTo((float) anchored_shape.getWidth(), (float) anchored_shape.getHeight());
        triangle.lineTo((float) anchored_shape.getWidth() / 2, 0);
        triangle.closePath();

        Shape transformed = t.createTransformedShape(triangle);
        // The fill goes first so the outline is not covered.
        sr.fill(transformed);
        sr.draw(transformed);
    }
}

/*
 * Creates a scalable tick for a vertical axis as a horizontal line at the tick position, centred
 * on the bbox centre line. Its length equals tickSize in axis units.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgVerticalScalableTickShapeGenerator extends cgAbstractTickShapeGenerator
{
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        // The ends lie half a tick to each side of the centre: with left 0, right 10 and tickSize
        // 4, x1 = 3 and x2 = 7.
        double x1 = (bbox.getLeft() + bbox.getRight()) / 2.0f - tickSize / 2.0f;
        double x2 = (bbox.getLeft() + bbox.getRight()) / 2.0f + tickSize / 2.0f;
        double y1 = pos;
        double y2 = pos;

        cgShape tick = new cgLine(x1,y1,x2,y2);

        return tick;
    }
}

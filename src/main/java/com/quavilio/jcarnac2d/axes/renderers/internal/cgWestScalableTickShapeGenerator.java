/*
 * Creates a scalable tick for a west-placed axis as a horizontal line at the tick position. It
 * extends leftward from the bbox right edge by tickSize axis units.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgWestScalableTickShapeGenerator extends cgAbstractTickShapeGenerator
{
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        // With right 10 and tickSize 2, the tick runs from x = 8 to x = 10.
        double x1 = bbox.getRight() - tickSize;
        double x2 = bbox.getRight();
        double y1 = pos;
        double y2 = pos;

        cgShape tick = new cgLine(x1,y1,x2,y2);

        return tick;
    }
}

/*
 * Makes a tick as a horizontal line segment at height pos that starts on the bounding box's left
 * edge and runs tickSize to the right; the transformation is ignored.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgEastScalableTickShapeGenerator extends cgAbstractTickShapeGenerator
{

    @Override
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        double x1 = bbox.getLeft();
        // With left 10 and tickSize 4, the tick spans x 10 to 14.
        double x2 = bbox.getLeft() + tickSize;
        double y1 = pos;
        double y2 = pos;
        cgShape tick = new cgLine(x1, y1, x2, y2);
        return tick;
    }

}

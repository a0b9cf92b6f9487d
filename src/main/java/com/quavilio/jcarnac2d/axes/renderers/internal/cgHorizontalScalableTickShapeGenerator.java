/*
 * Makes a tick as a vertical line at x = pos, centred on the bounding box's vertical midpoint and
 * tickSize long in total; the transformation is not used.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgHorizontalScalableTickShapeGenerator extends cgAbstractTickShapeGenerator
{

    @Override
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        double x1 = pos;
        double x2 = pos;
        // Half the tick goes each way: with bottom 0, top 10 and tickSize 4, the line runs from y
        // 3 to 7.
        double y1 = (bbox.getBottom() + bbox.getTop()) / 2f - tickSize / 2f;
        double y2 = (bbox.getBottom() + bbox.getTop()) / 2f + tickSize / 2f;
        cgShape tick = new cgLine(x1, y1, x2, y2);
        return tick;
    }

}

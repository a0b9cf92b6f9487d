/*
 * Makes a tick as a vertical line at x = pos that starts on the box's bottom edge and reaches
 * tickSize inward. When the y scale is negative, it starts on the top edge instead.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgSouthScalableTickShapeGenerator extends cgAbstractTickShapeGenerator
{

    @Override
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        double x1 = pos;
        double x2 = pos;
        double y1;
        double y2;
        if (tr.getScaleY() >= 0)
        {
            y1 = bbox.getBottom();
            // With bottom 0 and tickSize 5, the segment runs from y 0 up to 5.
            y2 = bbox.getBottom() + tickSize;
        }
        else
        {
            y1 = bbox.getTop();
            // With top 100 and tickSize 5, the segment runs from y 100 down to 95.
            y2 = bbox.getTop() - tickSize;
        }
        cgShape tick = new cgLine(x1, y1, x2, y2);
        return tick;
    }

}

/*
 * Produces the baseline as a horizontal line across the full width of the bounding box. It lies on
 * the bottom edge when the y scale is zero or positive, and on the top edge otherwise.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgSouthBaseLineGenerator implements cgBaseLineGenerator
{

    @Override
    public cgShape generateBaseLine(cgRect bbox, cgTransformation tr)
    {
        double x1 = bbox.getLeft();
        double x2 = bbox.getRight();
        double y1;
        double y2;
        // The south tick and label generators use the same scale test, so the baseline stays on
        // the edge they measure from.
        if (tr.getScaleY() >= 0)
        {
            y1 = y2 = bbox.getBottom();
        }
        else
        {
            y1 = y2 = bbox.getTop();
        }
        cgLine baseLine = new cgLine(x1, y1, x2, y2);
        return baseLine;
    }

}

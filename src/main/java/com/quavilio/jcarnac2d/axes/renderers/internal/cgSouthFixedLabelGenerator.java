/*
 * Places an axis label at x = pos, measured inward from the bounding box's bottom edge, or from
 * its top edge when the y scale is negative. The tick-plus-gap distance is divided by the y scale
 * to give it in box units. The text is built with its last flag true.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgSouthFixedLabelGenerator extends cgAbstractLabelGenerator
{

    @Override
    public cgShape generateAxisLabel(cgAxisLabelParameters param)
    {
        int alignment = getAlignment(param);
        cgTransformation tr = param.getAxisTransformation();
        cgRect bbox = param.getBoundingBox();
        String label = param.getLabelString();
        double pos = param.getLabelPosition();
        float labelAngle = param.getLabelAngle();
        double labelSize = param.getLabelSize();
        double gapSize = param.getGapSize();
        double tickSize = param.getTickSize();

        double x = pos;
        double y;
        if (tr.getScaleY() >= 0)
        {
            // With bottom 0, tickSize 6, gapSize 2 and scaleY 4, y = 0 + 8/4 = 2.
            y = bbox.getBottom() + (tickSize + gapSize)/tr.getScaleY();
        }
        else
        {
            // A negative scale turns the addition into a move down: top 100 with scaleY -4 gives y
            // = 98.
            y = bbox.getTop() + (tickSize + gapSize)/tr.getScaleY();
        }

        cgShape text = new cgText(
                       x,
                       y,
                       0.0,
                       labelSize,
                       labelAngle,
                       alignment,
                       label,
                       false,
                       true);
        return text;
    }

}

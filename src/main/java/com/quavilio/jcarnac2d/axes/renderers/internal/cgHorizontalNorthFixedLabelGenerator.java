/*
 * Places an axis label at x = pos, offset from the vertical middle of the bounding box toward
 * smaller y when the y scale is positive. The distance of half the tick plus the gap is divided by
 * the transformation's y scale, so it is given in box units. The text is built with its last flag
 * true, as in the other fixed label generators.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgHorizontalNorthFixedLabelGenerator extends cgAbstractLabelGenerator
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
            // With bottom 0, top 10, tickSize 4, gapSize 1 and scaleY 2, y = 5 - 3/2 = 3.5.
            y = (bbox.getBottom() + bbox.getTop()) / 2.0 - (tickSize / 2.0 + gapSize) / (tr.getScaleY());
        }
        else
        {
            // This uses the same formula, but a negative scale flips the quotient's sign: scaleY
            // -2 gives 5 + 1.5 = 6.5, on the other side of the middle.
            y = (bbox.getBottom() + bbox.getTop()) / 2.0 - (tickSize / 2.0 + gapSize) / (tr.getScaleY());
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

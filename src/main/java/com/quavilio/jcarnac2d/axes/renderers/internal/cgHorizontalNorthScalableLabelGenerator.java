/*
 * Places an axis label at x = pos, offset from the vertical middle of the bounding box by half the
 * tick plus the gap. The offset is taken directly in box units, without dividing by the scale. The
 * sign of the y scale picks the direction, and the text's last flag is false.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgHorizontalNorthScalableLabelGenerator extends cgAbstractLabelGenerator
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
            // A zero or positive scale lands here: with bottom 0, top 10, tickSize 4 and gapSize
            // 1, the offset is 3, so y is 2.
            y = (bbox.getBottom() + bbox.getTop()) / 2.0 - (tickSize / 2.0 + gapSize);
        }
        else
        {
            // A negative scale moves the label to the other side of the middle, giving y = 8 for
            // the same inputs.
            y = (bbox.getBottom() + bbox.getTop()) / 2.0 + (tickSize / 2.0 + gapSize);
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
                false);
        return text;
    }

}

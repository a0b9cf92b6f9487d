/*
 * Places an axis label at x = pos, tickSize plus gapSize inward from the bounding box's top edge,
 * or from the bottom edge when the y scale is negative. The distance is applied in box units
 * without the scale, and the text's last flag is false.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgNorthScalableLabelGenerator extends cgAbstractLabelGenerator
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
            // With top 100, tickSize 5 and gapSize 3, y = 92; a zero scale also takes this branch.
            y = bbox.getTop() - (tickSize + gapSize);
        }
        else
        {
            // For a negative scale, the label moves up from the bottom: bottom 0 with the same
            // sizes gives y = 8.
            y = bbox.getBottom() + (tickSize + gapSize);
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

/*
 * Builds the text shape for a label on the east side of a vertical axis, with its offset in axis
 * units. The label is placed right of the bbox centre line and is not divided by any scale.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;

public class cgVerticalEastScalableLabelGenerator extends cgAbstractLabelGenerator
{
    public cgShape generateAxisLabel(cgAxisLabelParameters param)
    {
        final int alignment = getAlignment(param);

        param.getAxisTransformation();
        final cgRect bbox = param.getBoundingBox();
        final String label = param.getLabelString();
        final double pos = param.getLabelPosition();
        final float labelAngle = param.getLabelAngle();
        final double labelSize = param.getLabelSize();
        final double gapSize = param.getGapSize();
        final double tickSize = param.getTickSize();

        // With left 0, right 10, tickSize 4 and gapSize 1, x = 5 + (2 + 1) = 8. The label clears
        // the right half of a centred tick plus the gap.
        double x = (bbox.getLeft() + bbox.getRight()) / 2.0f + (tickSize / 2.0f + gapSize);
        double y = pos;

        cgText text = new cgText(x,y,0.0,labelSize,labelAngle,alignment,label,false,false);

        return text;
    }
}

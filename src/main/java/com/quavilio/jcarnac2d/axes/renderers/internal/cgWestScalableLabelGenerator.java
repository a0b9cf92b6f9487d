/*
 * Builds the text shape for a label on a west-placed axis, with its offset in axis units. The
 * label is placed left of the bbox right edge, past the tick and the gap.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;

public class cgWestScalableLabelGenerator extends cgAbstractLabelGenerator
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

        // The tick spans right - tickSize to right, so the label starts beyond its end. With right
        // 10, tickSize 2 and gapSize 1, x = 10 - 3 = 7.
        double x = bbox.getRight() - (tickSize + gapSize);
        double y = pos;

        cgText text = new cgText(x,y,0.0,labelSize,labelAngle,alignment,label,false,false);

        return text;
    }
}

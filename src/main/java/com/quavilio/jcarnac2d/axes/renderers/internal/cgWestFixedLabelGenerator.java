/*
 * Builds the text shape for a label on a west-placed axis, with its offset kept in fixed output
 * units. The label sits left of the bbox right edge, where the baseline and ticks are anchored, at
 * the label position on y.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgWestFixedLabelGenerator extends cgAbstractLabelGenerator
{
    public cgShape generateAxisLabel(cgAxisLabelParameters param)
    {
        final int alignment = getAlignment(param);
        final cgTransformation tr = param.getAxisTransformation();
        final cgRect bbox = param.getBoundingBox();
        final String label = param.getLabelString();
        final double pos = param.getLabelPosition();
        final float labelAngle = param.getLabelAngle();
        final double labelSize = param.getLabelSize();
        final double gapSize = param.getGapSize();
        final double tickSize = param.getTickSize();

        // The full tick length is used here, not half, because west ticks extend left from the
        // right edge. With right 10, tickSize 4, gapSize 2 and scaleX 3, x = 10 - 6 / 3 = 8.
        double x = bbox.getRight() - (tickSize + gapSize) / tr.getScaleX();
        double y = pos;

        cgText text = new cgText(x,y,0.0,labelSize,labelAngle,alignment,label,false,true);

        return text;
    }
}

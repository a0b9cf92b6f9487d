/*
 * Builds the text shape for a label on the east side of a vertical axis, with its offset kept in
 * fixed output units. The label sits right of the bbox centre line at the label position on y. The
 * offset is divided by the transformation's x scale so that it becomes axis units.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgVerticalEastFixedLabelGenerator extends cgAbstractLabelGenerator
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

        // The offset is half the tick plus the gap, converted by the scale: with left 0, right 10,
        // tickSize 4, gapSize 2 and scaleX 2, x = 5 + (2 + 2) / 2 = 7.
        double x = (bbox.getLeft() + bbox.getRight()) / 2.0f + (tickSize / 2.0f + gapSize) / tr.getScaleX();
        double y = pos;

        // The last flag is true here, while the scalable label generators pass false.
        cgText text = new cgText(x,y,0.0,labelSize,labelAngle,alignment,label,false,true);

        return text;
    }
}

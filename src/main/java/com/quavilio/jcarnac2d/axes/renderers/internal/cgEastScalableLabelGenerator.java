/*
 * Builds one axis label as a text shape whose x sits a fixed distance right of the bounding box's
 * left edge and whose y is the label's own position. All inputs come from the parameter object.
 * The transformation's scale is not consulted, so the offset is used as is in box coordinates.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;

public class cgEastScalableLabelGenerator extends cgAbstractLabelGenerator
{

    @Override
    public cgShape generateAxisLabel(cgAxisLabelParameters param)
    {
        int alignment = getAlignment(param);
        param.getAxisTransformation();
        cgRect bbox = param.getBoundingBox();
        String label = param.getLabelString();
        double pos = param.getLabelPosition();
        float labelAngle = param.getLabelAngle();
        double labelSize = param.getLabelSize();
        double gapSize = param.getGapSize();
        double tickSize = param.getTickSize();

        // The text is pushed past the tick and the gap: with left 0, tickSize 5 and gapSize 2, x
        // is 7.
        double x = bbox.getLeft() + (tickSize + gapSize);
        double y = pos;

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

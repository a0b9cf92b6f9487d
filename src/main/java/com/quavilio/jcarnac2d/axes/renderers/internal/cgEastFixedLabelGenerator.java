/*
 * Places a fixed label for an east axis. The label sits at its position along the axis, offset
 * from the box's left edge by the tick length plus the gap, with alignment from the shared
 * quadrant lookup.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgEastFixedLabelGenerator extends cgAbstractLabelGenerator {

    public cgShape generateAxisLabel(cgAxisLabelParameters param) {

        int alignment = getAlignment(param);
        cgTransformation tr = param.getAxisTransformation();
        cgRect bbox = param.getBoundingBox();
        String label = param.getLabelString();
        double pos = param.getLabelPosition();
        float labelAngle = param.getLabelAngle();
        double labelSize = param.getLabelSize();
        double gapSize = param.getGapSize();
        double tickSize = param.getTickSize();

        // The tick size and gap are divided by the x scale to express them in the box's x units.
        // For example, tick 5, gap 3 and scale 2 give an offset of (5+3)/2 = 4.
        double x = bbox.getLeft() + (tickSize + gapSize)/tr.getScaleX();
        double y = pos;

        cgText text = new cgText(x,y,0.0,labelSize,labelAngle,alignment,label,false,true);

        return text;
    }
}

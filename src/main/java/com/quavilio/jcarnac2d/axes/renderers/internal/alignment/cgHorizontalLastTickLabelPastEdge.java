/*
 * Measures a label's width and, when a label centred on its position would end beyond the bounding
 * box's right value, pulls the position back so the label's right end meets that value.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

import java.awt.Font;

class cgHorizontalLastTickLabelPastEdge extends cgAbstractLabelExtendsPastEdge {

    @Override
    public boolean labelPastEdge(cgAxisLabelParameters params) {
        Font font = params.getLabelAttribute().getFont();
        double labelLenD;
        // The shared inherited _g2 is locked while its font metrics are read.
        synchronized (_g2) {
            labelLenD = _g2.getFontMetrics(font).stringWidth(params.getLabelString());
        }

        // Converts pixels to model units via |scaleX|. For example, 40 px at scale 2 is 20 units,
        // so right 100 and position 95 give 105 > 100, and the position moves to 90.
        double labelLenM = labelLenD / Math.abs(params.getAxisTransformation().getScaleX());
        if (params.getLabelPosition() + (labelLenM / 2) > params.getBoundingBox().getRight()) {
            params.setLabelPosition(params.getBoundingBox().getRight() - (labelLenM / 2));
            return false;
        }
        return false;
    }

}

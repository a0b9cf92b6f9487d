/*
 * Measures a label's width and, when a label centred on its position would start below the
 * bounding box's left value, moves the position inward so the label's left end meets that value.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

import java.awt.Font;

class cgHorizontalFirstTickLabelPastEdge extends cgAbstractLabelExtendsPastEdge {

    @Override
    public boolean labelPastEdge(cgAxisLabelParameters params) {
        Font font = params.getLabelAttribute().getFont();
        double labelLenD;
        // _g2 is inherited and shared, so its font metrics are read under its lock.
        synchronized (_g2) {
            labelLenD = _g2.getFontMetrics(font).stringWidth(params.getLabelString());
        }

        // Pixel width becomes model units through |scaleX|. For example, 40 px at scale -2 is 20
        // units, so a label at 3 with left 0 gives 3-10 < 0 and moves to 10.
        double labelLenM = labelLenD / Math.abs(params.getAxisTransformation().getScaleX());
        if (params.getLabelPosition() - (labelLenM / 2) < params.getBoundingBox().getLeft()) {
            params.setLabelPosition(params.getBoundingBox().getLeft() + (labelLenM / 2));
            return false;
        }
        return false;
    }

}

/*
 * Moves a vertical-axis tick label up so it does not run below the bounding box bottom, and always
 * returns false.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

import java.awt.Font;

class cgVerticalFirstTickLabelPastEdge extends
		cgAbstractLabelExtendsPastEdge {

	@Override
	public boolean labelPastEdge(cgAxisLabelParameters param) {
		Font font = param.getLabelAttribute().getFont();
		double labelLenD;
		synchronized(_g2) {
			labelLenD = _g2.getFontMetrics(font).stringWidth(param.getLabelString());
		}
		double labelLenM = labelLenD / Math.abs(param.getAxisTransformation().getScaleY());
		// For example, a 40 px label at Y scale -2 is 20 units long, so position 5 with bottom 0
		// moves to 20.
		if(param.getLabelPosition() - labelLenM < param.getBoundingBox().getBottom()) {
			param.setLabelPosition(param.getBoundingBox().getBottom() + labelLenM);
		}
		return false;
	}

}

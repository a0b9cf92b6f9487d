/*
 * Moves a vertical-axis tick label down so it does not reach the bounding box top, and always
 * returns false.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

import java.awt.Font;

class cgVerticalLastTickLabelPastEdge extends
		cgAbstractLabelExtendsPastEdge {

	@Override
	public boolean labelPastEdge(cgAxisLabelParameters param) {
		Font font = param.getLabelAttribute().getFont();
		double labelLenD;
		synchronized(_g2) {
			labelLenD = _g2.getFontMetrics(font).stringWidth(param.getLabelString());
		}
		double labelLenM = labelLenD / Math.abs(param.getAxisTransformation().getScaleY());
		// Because the test is >=, a label that only touches the top also moves: 20 units at
		// position 90 with top 100 becomes 80.
		if(param.getLabelPosition() + labelLenM >= param.getBoundingBox().getTop()) {
			param.setLabelPosition(param.getBoundingBox().getTop() - labelLenM);
		}
		return false;
	}

}

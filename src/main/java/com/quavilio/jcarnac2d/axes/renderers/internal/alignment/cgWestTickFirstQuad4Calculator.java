/*
 * Picks an alignment code. If the inherited labelExtendsPastEdge check holds, it returns 2 for a
 * negative Y scale and 4 otherwise; if not, it returns 8.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

class cgWestTickFirstQuad4Calculator extends
		cgAbstractAlignmentFromQuadCalculator {

	@Override
	public int getAlignment(cgAxisLabelParameters param) {
		cgTransformation tr = param.getAxisTransformation();
		if(labelExtendsPastEdge(param)) {
			if(tr.getScaleY() < 0) {
				return 2;
			} else {
				return 4;
			}
		}
		return 8;
	}

}

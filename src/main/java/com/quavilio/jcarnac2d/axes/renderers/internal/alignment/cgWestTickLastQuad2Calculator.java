/*
 * Picks an alignment code. If the inherited labelExtendsPastEdge check holds, it returns 1 for a
 * negative Y scale and 3 otherwise; if not, it returns 10.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

class cgWestTickLastQuad2Calculator extends cgAbstractAlignmentFromQuadCalculator {

	@Override
	public int getAlignment(cgAxisLabelParameters param) {
		cgTransformation tr = param.getAxisTransformation();
		if(labelExtendsPastEdge(param)) {
			if(tr.getScaleY() < 0) {
				return 1;
			} else {
				return 3;
			}
		}
		return 10;
	}

}

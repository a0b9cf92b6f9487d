/*
 * Picks an alignment code. If the inherited labelExtendsPastEdge check holds, it returns 3 for a
 * negative Y scale and 1 otherwise; if not, it returns 10.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

class cgWestTickFirstQuad2Calculator extends
		cgAbstractAlignmentFromQuadCalculator {

	@Override
	public int getAlignment(cgAxisLabelParameters param) {
		cgTransformation tr = param.getAxisTransformation();
		if(labelExtendsPastEdge(param)) {
			if(tr.getScaleY() < 0) {
				return 3;
			} else {
				return 1;
			}
		}
		return 10;
	}

}

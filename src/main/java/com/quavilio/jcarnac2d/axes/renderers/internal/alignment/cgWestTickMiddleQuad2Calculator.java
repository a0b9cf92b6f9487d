/*
 * Always returns alignment code 10, whatever the parameters hold, with no past-edge check or
 * Y-scale test.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

class cgWestTickMiddleQuad2Calculator extends
		cgAbstractAlignmentFromQuadCalculator {

	@Override
	public int getAlignment(cgAxisLabelParameters param) {
		return 10;
	}

}

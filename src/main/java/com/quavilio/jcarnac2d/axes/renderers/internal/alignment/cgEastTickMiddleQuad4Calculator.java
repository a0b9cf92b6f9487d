/*
 * Produces a constant alignment code; the label parameters passed in are never read by this
 * calculator.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

class cgEastTickMiddleQuad4Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        return 10;
    }
}

/*
 * Returns a fixed alignment code whatever parameters arrive, so neither edge checks nor
 * transformation sign affect it.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

class cgEastTickMiddleQuad2Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        return 8;
    }
}

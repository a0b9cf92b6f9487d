/*
 * Supplies one constant alignment code; the label parameters, edge checks and axis transformation
 * never change the result.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

class cgEastTickMiddleQuad1Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        return 7;
    }
}

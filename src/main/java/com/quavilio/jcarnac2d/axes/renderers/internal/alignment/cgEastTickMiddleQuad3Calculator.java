/*
 * Always yields the same alignment code, ignoring the supplied label parameters, edge state and
 * axis transformation.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

class cgEastTickMiddleQuad3Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        return 9;
    }
}

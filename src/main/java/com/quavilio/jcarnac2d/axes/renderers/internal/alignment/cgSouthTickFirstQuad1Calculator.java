/*
 * Returns one of two fixed alignment codes, chosen by the inherited labelExtendsPastEdge check on
 * the given parameters.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

class cgSouthTickFirstQuad1Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        if (labelExtendsPastEdge(params))
            return 1;
        else
            return 10;
    }
}

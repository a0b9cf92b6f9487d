/*
 * Picks between two fixed alignment codes according to whether the inherited labelExtendsPastEdge
 * check returns true for these parameters.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

class cgNorthTickFirstQuad1Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        if (labelExtendsPastEdge(params))
            return 2;
        else
            return 8;
    }
}

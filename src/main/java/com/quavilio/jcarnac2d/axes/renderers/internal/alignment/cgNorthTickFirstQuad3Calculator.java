/*
 * Returns one of two fixed alignment codes depending on the result of the inherited
 * labelExtendsPastEdge check on the parameters.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

class cgNorthTickFirstQuad3Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        if (labelExtendsPastEdge(params))
            return 3;
        else
            return 10;
    }
}

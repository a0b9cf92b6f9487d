/*
 * Combines the inherited labelExtendsPastEdge check with the sign of the axis x scale to choose
 * among four alignment codes.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

class cgSouthTickFirstQuad4Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        cgTransformation tr = params.getAxisTransformation();
        if (labelExtendsPastEdge(params))
        {
            // A negative x scale picks the first value here; zero or NaN is not below zero and
            // takes the else value.
            if (tr.getScaleX() < 0)
                return 2;
            else
                return 3;
        }
        else
        {
            if (tr.getScaleX() < 0)
                return 7;
            else
                return 9;
        }
    }
}

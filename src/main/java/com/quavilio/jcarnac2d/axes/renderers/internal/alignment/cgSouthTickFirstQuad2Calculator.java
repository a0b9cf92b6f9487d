/*
 * Chooses one of four alignment codes. It tests the inherited labelExtendsPastEdge result first,
 * then the sign of the axis transformation's x scale.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

class cgSouthTickFirstQuad2Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        cgTransformation tr = params.getAxisTransformation();
        if (labelExtendsPastEdge(params))
        {
            // Only a strictly negative x scale picks the first value; a zero or NaN scale takes
            // the else value in either branch.
            if (tr.getScaleX() < 0)
                return 3;
            else
                return 2;
        }
        else
        {
            if (tr.getScaleX() < 0)
                return 9;
            else
                return 7;
        }
    }
}

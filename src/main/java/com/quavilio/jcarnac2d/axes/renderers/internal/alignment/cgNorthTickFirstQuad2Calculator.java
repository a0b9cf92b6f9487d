/*
 * Chooses one of four alignment codes from two tests. The first is the inherited
 * labelExtendsPastEdge check; the second is the sign of the axis transformation's x scale.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

class cgNorthTickFirstQuad2Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        cgTransformation tr = params.getAxisTransformation();
        
        if (labelExtendsPastEdge(params))
        {
            // A negative x scale selects the first value; a zero or NaN scale fails the test and
            // takes the else value.
            if (tr.getScaleX() < 0)
                return 1;
            else
                return 4;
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

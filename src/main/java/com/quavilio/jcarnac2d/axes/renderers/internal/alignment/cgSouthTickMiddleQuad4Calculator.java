/*
 * Chooses the alignment code solely from whether the axis x scale is negative, without an edge
 * check; a zero or NaN scale takes the else value.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

class cgSouthTickMiddleQuad4Calculator extends cgAbstractAlignmentFromQuadCalculator {

    @Override
    public int getAlignment(cgAxisLabelParameters params) {
        cgTransformation tr = params.getAxisTransformation();
        if (tr.getScaleX() < 0)
            return 7;
        else
            return 9;
    }
}

/*
 * Abstract base for alignment calculators: subclasses supply getAlignment, while the
 * package-private edge check here returns false for any parameters.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

public abstract class cgAbstractAlignmentFromQuadCalculator implements cgAlignmentFromQuadCalculator
{
    public abstract int getAlignment(final cgAxisLabelParameters param);

    boolean labelExtendsPastEdge(final cgAxisLabelParameters param)
    {
        return false;
    }

}

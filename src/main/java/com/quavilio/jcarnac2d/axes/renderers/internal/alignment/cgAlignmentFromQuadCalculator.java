/*
 * Contract for turning axis label parameters into an integer text alignment code.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

public interface cgAlignmentFromQuadCalculator
{
    public abstract int getAlignment(final cgAxisLabelParameters param);
}

/*
 * Defines the contract for turning one set of axis label parameters into a drawable shape.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

public interface cgLabelGenerator
{
    public cgShape generateAxisLabel(cgAxisLabelParameters param);
}

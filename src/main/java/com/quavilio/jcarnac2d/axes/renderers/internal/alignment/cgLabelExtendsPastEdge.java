/*
 * Defines the edge check that the factory's checkers implement, taking the label parameters.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

interface cgLabelExtendsPastEdge {
    boolean labelPastEdge(cgAxisLabelParameters params);
}

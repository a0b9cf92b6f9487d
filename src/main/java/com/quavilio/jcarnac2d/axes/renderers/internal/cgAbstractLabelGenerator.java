/*
 * Base for label generators that supplies a shared alignment lookup. The label angle is reduced to
 * a rotation quadrant, and that quadrant, together with the axis orientation and tick type,
 * selects a calculator that returns the label's alignment code.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.axes.renderers.internal.alignment.cgAlignmentFromQuadCalculator;
import com.quavilio.jcarnac2d.axes.renderers.internal.alignment.cgAlignmentFromQuadCalculatorFactory;
import com.quavilio.jcarnac2d.axes.renderers.internal.alignment.cgQuadFromAngleCalculator;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

public abstract class cgAbstractLabelGenerator implements cgLabelGenerator {

    public abstract cgShape generateAxisLabel(cgAxisLabelParameters param);

    /**
     * Package-private, so only generators in this package call it. cgEastFixedLabelGenerator, for
     * one, passes the result straight to cgText as the text alignment.
     */
    int getAlignment(cgAxisLabelParameters param) {

        int quad = cgQuadFromAngleCalculator.getRotationQuadrant(param.getLabelAngle());

        cgAlignmentFromQuadCalculator alignCalc = cgAlignmentFromQuadCalculatorFactory.getInstanceOfAlignmentFromQuadCalculator(param.getAxisOrientation(), param.getTickType(), quad);

        int alignment = alignCalc.getAlignment(param);

        return alignment;
    }
}

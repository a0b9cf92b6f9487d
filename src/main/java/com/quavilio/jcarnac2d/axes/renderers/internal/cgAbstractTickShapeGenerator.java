/*
 * Base for tick shape generators that holds one horizontal and one vertical tick painter for
 * subclasses to hand to the symbols they build.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public abstract class cgAbstractTickShapeGenerator implements cgTickShapeGenerator {

    /**
     * Static, so every generator reuses the same two painter objects.
     */
    static final HorizontalTickPainter HTP = new HorizontalTickPainter();
    static final VerticalTickPainter   VTP = new VerticalTickPainter();

    public abstract cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize);
}

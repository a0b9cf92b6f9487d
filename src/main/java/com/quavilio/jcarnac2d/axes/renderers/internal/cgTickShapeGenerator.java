package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * Produces one tick shape per call. Implementations pick the edge from the bounding box and, where
 * the axis can be flipped, from the sign of the Y scale.
 */
public interface cgTickShapeGenerator
{

    /**
     * Generate the shape
     *
     * @param bbox the boundingbox of the data
     * @param tr the transformation of the axis
     * @param pos the position of the tick
     * @param tickSize the size of ticks
     */
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize);

}

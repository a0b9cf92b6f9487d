/*
 * Contract for building an axis base line, returned as a shape, from the axis bounding box and
 * transformation.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public interface cgBaseLineGenerator {

    public cgShape generateBaseLine(cgRect bbox, cgTransformation tr);
}

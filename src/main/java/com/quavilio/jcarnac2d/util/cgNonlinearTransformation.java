package com.quavilio.jcarnac2d.util;

/**
 * Marks a transformation that is not affine, such as a piecewise one. Renderers and shapes test for
 * it and then map points one by one instead of transforming shapes as a whole.
 */
public interface cgNonlinearTransformation {
}

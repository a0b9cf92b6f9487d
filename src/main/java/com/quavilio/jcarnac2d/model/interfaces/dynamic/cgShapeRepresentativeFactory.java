/*
 * Declares a single factory method that takes a shape and a clipping rectangle and returns a
 * cgShape for them.
 */
package com.quavilio.jcarnac2d.model.interfaces.dynamic;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;

public interface cgShapeRepresentativeFactory {
    public cgShape getRepresentative( cgShape shape, cgRect clip );
}

/*
 * Creates a fixed-size tick symbol for a west-placed axis, anchored on the bbox right edge at the
 * tick position. The tick size is used as both the width and the height.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgWestFixedTickShapeGenerator extends cgAbstractTickShapeGenerator
{
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        // This is the same edge that cgWestBaseLineGenerator draws the baseline on.
        double x = bbox.getRight();
        double y = pos;

        int alignment = 9;

        cgSymbol tick = new cgSymbol(x,y, tickSize, tickSize, alignment, HTP, false, true);

        return tick;
    }
}

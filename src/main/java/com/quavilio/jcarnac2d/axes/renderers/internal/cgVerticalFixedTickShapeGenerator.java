/*
 * Creates a fixed-size tick symbol centred on the vertical centre line of the bounding box at the
 * tick position. The tick size is passed as both the width and the height.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgVerticalFixedTickShapeGenerator extends cgAbstractTickShapeGenerator
{
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        double x = (bbox.getLeft() + bbox.getRight()) / 2.0f;
        double y = pos;

        int alignment = 5;

        // HTP is not declared here, so it comes from the superclass hierarchy.
        cgSymbol tick = new cgSymbol(x,y, tickSize, tickSize, alignment, HTP, false, true);

        return tick;
    }
}

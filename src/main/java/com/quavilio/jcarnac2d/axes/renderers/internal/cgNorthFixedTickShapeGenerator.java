/*
 * Makes a tick as a tickSize by tickSize symbol at x = pos, anchored on the bounding box's top
 * edge, or on its bottom edge when the y scale is negative. It uses the inherited VTP value.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgNorthFixedTickShapeGenerator extends cgAbstractTickShapeGenerator
{

    @Override
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        double x = pos;
        double y;
        if (tr.getScaleY() >= 0)
        {
            y = bbox.getTop();
        }
        else
        {
            y = bbox.getBottom();
        }
        // Alignment 8 is a fixed value, unlike the 5 and 10 passed by the horizontal and south
        // fixed tick generators.
        int alignment = 8;
        cgSymbol tick = new cgSymbol(
                x,
                y,
                tickSize,
                tickSize,
                alignment,
                VTP,
                false,
                true);
        return tick;
    }

}

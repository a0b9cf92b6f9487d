/*
 * Makes a tick as a tickSize by tickSize symbol at x = pos, anchored on the bounding box's bottom
 * edge, or on its top edge when the y scale is negative. It uses the inherited VTP value.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgSouthFixedTickShapeGenerator extends cgAbstractTickShapeGenerator
{

    @Override
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        double x = pos;
        double y;
        if (tr.getScaleY() >= 0)
        {
            y = bbox.getBottom();
        }
        else
        {
            y = bbox.getTop();
        }
        // Alignment 10 is a fixed value, whereas the north fixed tick generator passes 8.
        int alignment = 10;
        cgSymbol tick;
        tick = new cgSymbol(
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

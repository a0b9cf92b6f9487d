/*
 * Makes a tick as a tickSize by tickSize symbol at x = pos, centred vertically in the bounding
 * box, using the inherited VTP value; the transformation is not read.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgHorizontalFixedTickShapeGenerator extends cgAbstractTickShapeGenerator
{

    @Override
    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize)
    {
        double x = pos;
        double y = (bbox.getBottom() + bbox.getTop()) / 2.0;
        // Alignment 5 and the final true flag are fixed values handed to cgSymbol, whereas the
        // scalable tick generators build a line instead.
        int alignment = 5;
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

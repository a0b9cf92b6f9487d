/*
 * Builds a fixed tick for an east axis as a square symbol of side tickSize. The symbol is anchored
 * at the bounding box's left edge at the tick position and drawn by the shared horizontal painter.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgEastFixedTickShapeGenerator extends cgAbstractTickShapeGenerator {

    public cgShape generateTickShape(cgRect bbox, cgTransformation tr, double pos, double tickSize) {

        double x = bbox.getLeft();
        double y = pos;

        int alignment = 7;

        cgSymbol tick = new cgSymbol(x,y,tickSize,tickSize,alignment,HTP,false,true);

        return tick;
    }
}

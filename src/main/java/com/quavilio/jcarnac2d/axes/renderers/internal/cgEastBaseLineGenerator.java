/*
 * Builds the base line for an east axis (code 4) as a vertical line up the left edge of the
 * bounding box. The line runs from the box's bottom-left corner to its top-left corner.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgEastBaseLineGenerator implements cgBaseLineGenerator {

    public cgShape generateBaseLine(cgRect bbox, cgTransformation tr) {

        cgLine baseLine = new cgLine();
        baseLine.setLine(bbox.getLeft(),bbox.getBottom(),bbox.getLeft(),bbox.getTop());

        return baseLine;
    }
}

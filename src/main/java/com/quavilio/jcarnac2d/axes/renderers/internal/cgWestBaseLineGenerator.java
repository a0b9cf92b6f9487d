/*
 * Produces the baseline shape for a west-placed axis from the bounding box, as a single vertical
 * line.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

// baseline is on the right vertical bbox edge
public class cgWestBaseLineGenerator implements cgBaseLineGenerator
{
    public cgShape generateBaseLine(cgRect bbox, cgTransformation tr)
    {
        cgLine baseLine = new cgLine();
        // It runs from the bottom corner to the top corner, so it spans the full bbox height.
        baseLine.setLine(bbox.getRight(), bbox.getBottom(), bbox.getRight(), bbox.getTop());

        return baseLine;
    }
}

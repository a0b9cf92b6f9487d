/*
 * Produces the baseline as a vertical line spanning the full height of the bounding box at its
 * horizontal midpoint, without using the transformation.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgVerticalBaseLineGenerator implements cgBaseLineGenerator
{

    @Override
    public cgShape generateBaseLine(cgRect bbox, cgTransformation tr)
    {
        cgLine baseLine = new cgLine();
        // Both ends share one x, the mean of left and right: left 2 and right 10 give 6.
        baseLine.setLine(
                (bbox.getLeft() + bbox.getRight()) / 2f,
                bbox.getBottom(),
                (bbox.getLeft() + bbox.getRight()) / 2f,
                bbox.getTop());
        return baseLine;
    }

}

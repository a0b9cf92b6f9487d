/*
 * Produces the baseline as a horizontal line across the full width of the bounding box at its
 * vertical midpoint, without using the transformation.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgHorizontalBaseLineGenerator implements cgBaseLineGenerator
{

    @Override
    public cgShape generateBaseLine(cgRect bbox, cgTransformation tr)
    {
        cgLine baseLine = new cgLine();
        // Both ends share one y, the mean of bottom and top: bottom 0 and top 8 give 4.
        baseLine.setLine(
                bbox.getLeft(),
                (bbox.getBottom() + bbox.getTop()) / 2f,
                bbox.getRight(),
                (bbox.getBottom() + bbox.getTop()) / 2f);
        return baseLine;
    }

}

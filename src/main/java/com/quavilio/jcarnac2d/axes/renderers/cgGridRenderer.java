package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * The interface <code>cgGridRenderer</code> builds the lines of a grid, one for each tick of
 * the grid's tick generators. A returned line is drawn only when it carries an attribute.
 *
 * @see cgRegularGridRenderer
 * @see cgMajorMinorGridRenderer
 * @see com.quavilio.jcarnac2d.axes.cgGridShape
 */
public interface cgGridRenderer 
{
    /**
     * Returns the horizontal grid line at the given y position.
     *
     * @param bbox the bounding box of the grid in model coordinates.
     * @param tr the model to device transformation.
     * @param value the tick's value.
     * @param pos the tick's y position in model coordinates.
     * @param tickType FIRST (1), MIDDLE (2) or LAST (3) of TickGenerator.
     * @param tickGrade 1, 2, 3, ... for major, -1 for minor.
     *
     * @return the line, or <code>null</code>.
     */
    public cgShape getHorizontalLine(cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade);

    /**
     * Returns the vertical grid line at the given x position; the arguments are those of
     * {@link #getHorizontalLine(cgRect, cgTransformation, Object, double, int, int)}.
     *
     * @return the line, or <code>null</code>.
     */
    public cgShape getVerticalLine(cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade);
}

package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * The interface <code>cgAxisRenderer</code> builds the content of an axis: its base line,
 * and a tick mark and a tick label for each tick of the tick generator. Any method may
 * return <code>null</code>; a returned shape is drawn only when it is visible and is either
 * composite or carries an attribute.
 *
 * @see cgAbstractAxisRenderer
 * @see com.quavilio.jcarnac2d.axes.cgAxisShape
 */
public interface cgAxisRenderer 
{
    /**
     * Returns the base line of the axis.
     *
     * @param orient the axis's orientation (cgAxisShape.NORTH ... VERTICAL_EAST).
     * @param bbox the bounding box of the axis in model coordinates.
     * @param tr the model to device transformation.
     *
     * @return the base line, or <code>null</code>.
     */
    public cgShape getBaseLine(int orient, cgRect bbox, cgTransformation tr);

    /**
     * Returns the tick mark of one tick.
     *
     * @param orient the axis's orientation.
     * @param bbox the bounding box of the axis in model coordinates.
     * @param tr the model to device transformation.
     * @param value the tick's value (a Number, or a String for categories).
     * @param pos the tick's position in model coordinates.
     * @param tickType FIRST (1), MIDDLE (2) or LAST (3) of TickGenerator.
     * @param tickGrade 1, 2, 3, ... for major, -1 for minor.
     *
     * @return the tick mark, or <code>null</code>.
     */
    public cgShape getTick(int orient, cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade);

    /**
     * Returns the label of one tick; the arguments are those of 
     * {@link #getTick(int, cgRect, cgTransformation, Object, double, int, int)}.
     *
     * @return the label, or <code>null</code>.
     */
    public cgShape getLabel(int orient, cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade);
}

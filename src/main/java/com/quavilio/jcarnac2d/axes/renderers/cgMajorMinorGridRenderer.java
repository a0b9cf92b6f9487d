package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * An implementation of <code>cgGridRenderer</code> that draws the horizontal and 
 * vertical grid lines with separate <code>cgGraphicAttribute</code>s for major and 
 * minor ticks.
 * 
 * @see cgGridRenderer
 * @see cgGraphicAttribute
 * 
 */
public class cgMajorMinorGridRenderer 
implements cgGridRenderer 
{
    /** The major horizontal grid attribute. */
    private cgGraphicAttribute _haMajor;

    /** The minor horizontal grid attribute. */
    private cgGraphicAttribute _haMinor;

    /** The major vertical grid attribute. */
    private cgGraphicAttribute _vaMajor;

    /** The minor vertical grid attribute. */
    private cgGraphicAttribute _vaMinor;

    /**
     * Public constructor
     * 
     * @param aMajor the major attribute
     * @param aMinor the minor attribute
     */
    public cgMajorMinorGridRenderer(cgGraphicAttribute aMajor, cgGraphicAttribute aMinor) 
    {
        // One major/minor pair serves both horizontal and vertical lines, so both directions hold
        // the same two references.
        this(aMajor, aMinor, aMajor, aMinor);
    }

    /**
     * Public constructor
     * 
     * @param haMajor the horizontal major attribute 
     * @param haMinor the horizontal minor attribute
     * @param vaMajor the vertical major attribute
     * @param vaMinor the vertical minor attribute
     */
    public cgMajorMinorGridRenderer(cgGraphicAttribute haMajor, cgGraphicAttribute haMinor, cgGraphicAttribute vaMajor, cgGraphicAttribute vaMinor) 
    {
        // The attributes are stored by reference. A null attribute is stored without a check.
        _haMajor = haMajor;
        _haMinor = haMinor;
        _vaMajor = vaMajor;
        _vaMinor = vaMinor;
    }

    /**
     * Returns a horizontal line of the grid based on the given parameters. The first 
     * argument is the bounding box of the actual rendering. The second is the transfor
     * mation from the local user space of the axis to original user space of the axis.
     * The forth parameter is the actual value of the tick given x or y-value at the 
     * axis user space, the obj remains to be <code>null</code>for general usage. The 
     * fifth parameter is the position of the tick in axis device user space. 
     * 
     * The tick type is not in use at this moment. The tick grade selects the major
     * or minor attribute.
     * 
     * @param bbox the bounding box of the grid coordinat system.
     * @param translation the transformation that maps axis local device coordinate 
     * system to the axis' original coordinate system.
     * @param value the value mapped to the given tick line, return <code>null</code> in 
     * default case.
     * @param pos the position of the tick lines in the axis' original coordinate system.
     * @param tickType the type of the axis, could only be the following three values: 
     * <code>cgAxis.VALUE_AXIS</code>, <code>cgAxis.LOG_AXIS</code>, 
     * <code>cgAxis.CATEGORY_AXIS</code>; the default implementation is always 
     * <code>cgAxis.VALUE-AXIS</code>
     * @param tickGrade the attributes associated with the major/minor attributes, could
     * only be the following values: <code><b>1, 2, 3, ...</b></code> for major, 
     * <code>-1</code> for minor. <code>1</code> for the major ticks, <code>-1</code> 
     * for the minor ticks.
     * 
     * @see cgAxis
     * @see cgGraphicAttribute
     * @see cgTransformation
     * 
     * @return a line shape that associated with its graphic attribute.
     */
    public cgShape getHorizontalLine(cgRect bbox, cgTransformation translation, Object value, double pos, int tickType, int tickGrade) 
    {
        // The line spans the full width of bbox at height pos. For example, bbox x = 10, width =
        // 80 and pos = 25 give a line from (10, 25) to (90, 25). translation, value and tickType
        // are not read.
        cgLine line = new cgLine(bbox.x, pos, bbox.x + bbox.width, pos);

        // Every positive grade gets the major attribute; -1 gets the minor one.
        if (tickGrade >= 1) 
        {
            line.setAttribute(_haMajor);
        }
        else 
        {
            line.setAttribute(_haMinor);
        }

        return line;
    }

    /**
     * Returns a vertical line of the grid based on the given parameters. The first 
     * argument is the bounding box of the actual rendering. The second is the transfor
     * mation from the local user space of the axis to original user space of the axis.
     * The forth parameter is the actual value of the tick given x or y-value at the 
     * axis user space, the obj remains to be <code>null</code>for general usage. The 
     * fifth parameter is the position of the tick in axis device user space. 
     * 
     * The tick type is not in use at this moment. The tick grade selects the major
     * or minor attribute.
     * 
     * @param bbox the bounding box of the grid coordinat system.
     * @param translation the transformation that maps axis local device coordinate 
     * system to the axis' original coordinate system.
     * @param value the value mapped to the given tick line, return <code>null</code> in 
     * default case.
     * @param pos the position of the tick lines in the axis' original coordinate system.
     * @param tickType the type of the axis, could only be the following three values: 
     * <code>cgAxis.VALUE_AXIS</code>, <code>cgAxis.LOG_AXIS</code>, 
     * <code>cgAxis.CATEGORY_AXIS</code>; the default implementation is always 
     * <code>cgAxis.VALUE-AXIS</code>
     * @param tickGrade the attributes associated with the major/minor attributes, could
     * only be the following values: <code><b>1, 2, 3, ...</b></code> for major, 
     * <code>-1</code> for minor. <code>1</code> for the major ticks, <code>-1</code> 
     * for the minor ticks.
     * 
     * @see cgAxis
     * @see cgGraphicAttribute
     * @see cgTransformation
     * 
     * @return a line shape that associated with its graphic attribute.
     */
    public cgShape getVerticalLine(cgRect bbox, cgTransformation translation, Object value, double pos, int tickType, int tickGrade) 
    {
        // The line spans the full height of bbox at x = pos. For example, bbox y = 0, height = 50
        // and pos = 30 give a line from (30, 0) to (30, 50).
        cgLine line = new cgLine(pos, bbox.y, pos, bbox.y + bbox.height);

        // The grade rule is the same as for horizontal lines, using the vertical pair.
        if (tickGrade >= 1) 
        {
            line.setAttribute(_vaMajor);
        }
        else 
        {
            line.setAttribute(_vaMinor);
        }

        return line;
    }
}

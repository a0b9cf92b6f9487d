package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * The default implementation of <code>cgGridRenderer</code> interface.
 * 
 * This implementation provides horizontal and vertical grid renderers based on the 
 * <code>cgGraphicAttribute</code>s given in the constructor. The default constructor 
 * uses a default <code>cgGraphicAttribute</code> object as the only attribute
 * for all grid lines.
 * 
 *   
 * @see cgGridRenderer
 * 
 */
public class cgRegularGridRenderer 
implements cgGridRenderer 
{
    /** The default attribute. */
    private static final cgGraphicAttribute DEFAULT_ATTR = new cgGraphicAttribute();

    /** The horizontal line attribute. */
    private cgGraphicAttribute _ha;

    /** The vertical line attribute. */
    private cgGraphicAttribute _va;

    /**
     * Default constructor
     */
    public cgRegularGridRenderer() 
    {
        // This is the class's own private DEFAULT_ATTR, a separate instance from the one in
        // cgAbstractAxisRenderer. Every grid built with this constructor shares it for both
        // directions.
        this(DEFAULT_ATTR);
    }

    /**
     * Public constructor
     * 
     * @param attr the <code>cgGraphicAttribute</code> as the only attribute of all 
     * grid lines.
     */
    public cgRegularGridRenderer(cgGraphicAttribute attr) 
    {
        // One attribute is used for both horizontal and vertical lines.
        this(attr, attr);
    }

    /**
     * Public constructor
     * 
     * @param ha the horizontal line attribute.
     * @param va the vertical line attribute.
     */
    public cgRegularGridRenderer(cgGraphicAttribute ha, cgGraphicAttribute va) 
    {
        // The attributes are stored by reference, with no null check.
        _ha = ha;
        _va = va;
    }

    /**
     * Returns a horizontal line of the grid based on the given parameters. The first 
     * argument is the bounding box of the actual rendering. The second is the transfor
     * mation from the local user space of the axis to original user space of the axis.
     * The forth parameter is the actual value of the tick given x or y-value at the 
     * axis user space, the obj remains to be <code>null</code>for general usage. The 
     * fifth parameter is the position of the tick in axis device user space. 
     * 
     * The last two parameters are not in use at this moment. If more specific 
     * implementation is required, the former value can be used for other correlated
     * value axis while the later can be used for tick excluding. However, by default
     * value they are the type of value axis. 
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
     * @return the only line shape.
     */
    public cgShape getHorizontalLine(cgRect bbox, cgTransformation translation, Object value, double pos, int tickType, int tickGrade) 
    {
        // The line spans the full width of bbox at height pos. Only bbox and pos are read, and
        // tickGrade is ignored, so major and minor lines look the same.
        cgLine line = new cgLine(bbox.x, pos, bbox.x + bbox.width, pos);
        line.setAttribute(_ha);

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
     * The last two parameters are not in use at this moment. If more specific 
     * implementation is required, the former value can be used for other correlated
     * value axis while the later can be used for tick excluding. However, by default
     * value they are the type of value axis.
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
     * @return the only line shape.
     */
    public cgShape getVerticalLine(cgRect bbox, cgTransformation translation, Object value, double pos, int tickType, int tickGrade) 
    {
        // The line spans the full height of bbox at x = pos. Grade and type are ignored here as
        // well.
        cgLine line = new cgLine(pos, bbox.y, pos, bbox.y + bbox.height);
        line.setAttribute(_va);

        return line;
    }
}

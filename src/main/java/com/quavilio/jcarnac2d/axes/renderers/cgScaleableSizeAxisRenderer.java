package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.text.Format;

/**
 * The class <code>cgScaleableSizeAxisRenderer</code> is the implementation of interface 
 * <code>cgAxisRenderer</code> provides methods for generating content of the 
 * axis and draw it based on some predefined parameters in a uniform way. More 
 * precisely, this class is to provide the implementations to the basic parts of three 
 * types contents, that is, the base line, the tick marks, and the tick labels. Compared
 * with the class <code>cgFixedSizeAxisRenderer</code>, tick size and label size will
 * change according to zoom level.
 * 
 * <p>To construct an <code>cgScaleableSizeAxisRenderer</code> object, the following
 * parameters should be provided: tickSize, labelSize, gapSize (gap between tick and 
 * label) and a format. If another parameter, labelAngle, is needed, then 
 * <code>cgScaleableSizeAxisRenderer</code> could be constructed through 
 * <code>new cgScaleableSizeAxisRenderer(tickSize, labelSize, gap, angle, format)</code>.</p>
 * 
 * @see cgAxisRenderer
 * @see cgAbstractAxisRenderer
 * 
 */
public class cgScaleableSizeAxisRenderer 
extends cgAbstractAxisRenderer 
{
    /** the tick size. */
    private double _tickSize;

    /** the label size. */
    private double _labelSize;

    /** the gap between tick and label. */
    private double _gapSize;

    /** format */
    private Format _format;

    /**
     * Constructs a <code>cgScaleableSizeAxisRenderer</code> object with specified tick
     * size, label size, and gap between tick and label. Three <code>cgGraphicAttribute</code> 
     * are set to be <code>DEFAULT_ATTR</code>.
     * 
     * @param tickSize the specified tickSize.
     * @param labelSize the specified labelSize.
     * @param gapSize the specified gap size between tick and label.
     * @param format the format 
     */
    public cgScaleableSizeAxisRenderer(double tickSize, double labelSize, double gapSize, Format format) 
    {
        // The label angle defaults to 0.0. The same shared DEFAULT_ATTR is used for the base line,
        // the ticks and the labels.
        this(tickSize, labelSize, gapSize, 0.0, DEFAULT_ATTR, DEFAULT_ATTR, DEFAULT_ATTR, format);
    }

    /**
     * Constructs a <code>cgScaleableSizeAxisRenderer</code> object with specified tick
     * size, label size, gap between tick and label and label angle. Three 
     * <code>cgGraphicAttribute</code> are set to be <code>DEFAULT_ATTR</code>.  
     * 
     * @param tickSize the specified tickSize.
     * @param labelSize the specified labelSize.
     * @param gapSize the specified gap size between tick and label.
     * @param labelAngle the specified label angle in degrees.
     * @param format the format 
     */
    public cgScaleableSizeAxisRenderer(double tickSize, double labelSize, double gapSize, double labelAngle, Format format) 
    {
        // As above, but with the caller's angle. The three parts still share DEFAULT_ATTR.
        this(tickSize, labelSize, gapSize, labelAngle, DEFAULT_ATTR, DEFAULT_ATTR, DEFAULT_ATTR, format);
    }

    /**
     * Constructs an <code>cgScaleableSizeAxisRenderer</code> object with specified tick
     * size, label size, gap between tick and label, label angle and three graphic attributes
     * of the base line, the tick marks, and the labels.  
     * 
     * @param tickSize the specified tickSize.
     * @param labelSize the specified labelSize.
     * @param gapSize the specified gap size between tick and label.
     * @param labelAngle the specified label angle in degrees.
     * @param baseAttr the base line's graphic attribute.
     * @param tickAttr the tick mark's graphic attribute.
     * @param labelAttr the label's graphic attribute.
     * @param format the format 
     */
    public cgScaleableSizeAxisRenderer(double tickSize, double labelSize, double gapSize, double labelAngle, cgGraphicAttribute baseAttr, cgGraphicAttribute tickAttr, cgGraphicAttribute labelAttr, Format format) 
    {
        // Sizes and format are stored as given, with no range or null checks.
        super(labelAngle, baseAttr, tickAttr, labelAttr);
        _tickSize = tickSize;
        _labelSize = labelSize;
        _gapSize = gapSize;
        _format = format;
    }

    /**
     * Returns the content of the base line of the axis with given orientation, 
     * bounding box, and the transformation, represented in a <code>cgShape</code>. 
     * 
     * @param bbox the bounding box of the axis in the original coordinate system.
     * @param orient the axis's orientation.
     * @param tr the transformation from axis device coordinate system to original 
     * coordinate system.
     *      
     * @return a <code>cgShape</code> represents the content of the base line of the 
     * axis.
     */
    @Override
    public cgShape getBaseLine(int orient, cgRect bbox, cgTransformation tr) 
    {
        // The call is passed on unchanged, because the base line uses none of the sizes or the
        // format held here.
        return super.getBaseLine(orient, bbox, tr);
    }

    /**
     * Returns the content of the specified tick line of given orientation, bounding 
     * box, the transformation from device coordinate system to the original coordinate
     * system of the axis,  represented in a <code>cgShape</code>.
     * 
     * @param bbox the bounding box of the axis in the original coordinate system.
     * @param orient the axis's orientation.
     * @param tr the transformation from axis device coordinate system to original 
     * coordinate system.
     * @param value the specified value of the tick line
     * @param pos the specified position of the tick line
     * @param tickType the type of the axis, could only be EqualValueAxis.TYPE,
     * LogAxis.TYPE, CategoryAxis.TYPE.
     * @param tickGrade the attributes associated with the major/minor, could only be
     * the following values: 1, 2, 3, ... for major, -1 for minor.
     * 
     * @return a <code>cgShape</code> represents the content of the tick line.   
     */
    @Override
    public cgShape getTick(int orient, cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade) 
    {
        // The scalable generator is used. Every tick, whatever its grade, gets the same _tickSize.
        return super.getScalableTick(orient, bbox, tr, pos, _tickSize);
    }

    /**
     * Returns the content of the specified tick label of the axis represented in a 
     * <code>cgShape</code>. The label should be drawn according to the specified 
     * parameters.
     * 
     * @param bbox the bounding box of the axis in the original coordinate system.
     * @param orient the axis's orientation.
     * @param tr the transformation from axis device coordinate system to original 
     * coordinate system.
     * @param value the specified value of the tick line
     * @param pos the specified position of the tick line
     * @param tickType the type of the axis, could only be EqualValueAxis.TYPE,
     * LogAxis.TYPE, CategoryAxis.TYPE.
     * @param tickGrade the attributes associated with the major/minor, could only be
     * the following values: <code>1, 2, 3, ...</code> for major, <code>-1</code> for 
     * minor.
     * 
     * @return a <code>cgShape</code> represents the content of the label.
     */
    @Override
    public cgShape getLabel(int orient, cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade) 
    {
        // Every label gets the same sizes and format whatever its grade, and the scalable label
        // generator builds it. getScalableLabel fills in the angle and the label attribute.
        cgAxisLabelParameters param = new cgAxisLabelParameters(orient, bbox, tr, 
                                                              value, pos, tickType, 
                                                              _tickSize, _labelSize, _gapSize, 
                                                              _format);                                  
        return getScalableLabel(param);
    }

    /**
     * returns format.
     */
    @Override
    public Format getLabelFormat(int grade) 
    {
        // grade is ignored, so every tick shares one format.
        return _format;
    }

}

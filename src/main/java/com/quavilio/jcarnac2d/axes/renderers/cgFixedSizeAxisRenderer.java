package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.text.Format;

/**
 * The class <code>cgFixedSizeAxisRenderer</code> is the implementation of interface 
 * <code>cgAxisRenderer</code> which provides methods for  generating content of 
 * the axis and draw it based on some predefined parameters in a uniform way. More 
 * precisely, this class is to provide the implementations to the basic parts of three 
 * types contents, that is, the base line, the tick marks, and the tick labels. Compared
 * with the class <code>cgScaleableSizeAxisRenderer</code>, tick size and label size
 * do not change according to zoom level.
 * 
 * <p>To construct a <code>cgFixedSizeAxisRenderer</code> object, the following
 * parameters should be provided: tickSize, labelSize, gapSize (between tick and label)
 * and a format. Optionally a labelAngle and the three graphic attributes can be 
 * given.</p>
 *  
 * @see cgAxisRenderer
 * @see cgAbstractAxisRenderer
 * 
 */
public class cgFixedSizeAxisRenderer 
extends cgAbstractAxisRenderer 
{
    /** the tick size. */
    private double _tickSize;

    /** the label size. */
    private double _labelSize;

    /** the gap between tick and label. */
    private double _gapSize;

    /** the label format. */
    private Format _format;

    /**
     * Constructs an <code>cgFixedSizeAxisRenderer</code> object with specified tick
     * size, label size, and gap between tick and label. Three <code>cgGraphicAttribute</code> 
     * are set to be <code>DEFAULT_ATTR</code>.  
     * 
     * @param tickSize the specified tickSize.
     * @param labelSize the specified labelSize.
     * @param gapSize the specified gap size between tick and label.
     * @param format the format
     */
    public cgFixedSizeAxisRenderer(double tickSize, double labelSize, double gapSize, Format format) 
    {
        // The label angle defaults to 0. The same shared DEFAULT_ATTR is used for the base line,
        // the ticks and the labels.
        this(tickSize, labelSize, gapSize, 0, DEFAULT_ATTR, DEFAULT_ATTR, DEFAULT_ATTR, format);
    }

    /**
     * Constructs an <code>cgFixedSizeAxisRenderer</code> object with specified tick
     * size, label size, gap between tick and label and label angle. Three 
     * <code>cgGraphicAttribute</code> are set to be <code>DEFAULT_ATTR</code>.  
     * 
     * @param tickSize the specified tickSize.
     * @param labelSize the specified labelSize.
     * @param gapSize the specified gap size between tick and label.
     * @param labelAngle the specified label angle in degrees.
     * @param format the format
     */
    public cgFixedSizeAxisRenderer(double tickSize, double labelSize, double gapSize, double labelAngle, Format format) 
    {
        // As above, but with the caller's angle. The three parts still share DEFAULT_ATTR.
        this(tickSize, labelSize, gapSize, labelAngle, DEFAULT_ATTR, DEFAULT_ATTR, DEFAULT_ATTR, format);
    }

    /**
     * Constructs an <code>cgFixedSizeAxisRenderer</code> object with specified tick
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
    public cgFixedSizeAxisRenderer(double tickSize, double labelSize, double gapSize, double labelAngle, cgGraphicAttribute baseAttr, cgGraphicAttribute tickAttr, cgGraphicAttribute labelAttr, Format format) 
    {
        // Sizes and format are stored as given, with no range or null checks. Zero or negative
        // sizes reach the generators unchanged.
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
        // value, tickType and tickGrade are ignored. Every tick, major or minor, gets the same
        // _tickSize and the fixed-size generator.
        return super.getFixedSizeTick(orient, bbox, tr, pos, _tickSize);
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
     * the following values: 1, 2, 3, ... for major, -1 for minor.
     * 
     * @return a <code>cgShape</code> represents the content of the label.
     */
    @Override
    public cgShape getLabel(int orient, cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade) 
    {
        // Every label gets the same tick size, label size, gap and format, whatever its grade.
        // getFixedSizeLabel then fills in the angle and the label attribute.
        cgAxisLabelParameters param = new cgAxisLabelParameters(orient, bbox, tr, 
                                                              value, pos, tickType, 
                                                              _tickSize, _labelSize, _gapSize, 
                                                              _format);                                  
        // The fixed-size label generator is used, matching the ticks.
        return getFixedSizeLabel(param);
    }

    /**
     * Returns the label format of the ticks. The same format is used for every 
     * tick grade.
     * 
     * @param grade the tick grade of a given tick, could only be <code>1, 2, 3, ...</code>  
     * for major, <code>-1</code> for minor.
     * 
     * @return a <code>Format</code> for the specified tick grade.
     */
    @Override
    public Format getLabelFormat(int grade) 
    {
        // grade is ignored, so the same format object is returned for major and minor ticks.
        return _format;
    }

}

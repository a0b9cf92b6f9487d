package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.text.Format;

/**
 * The class <code>cgMajorMinorAxisRenderer</code> is the implementation of interface 
 * <code>cgAxisRenderer</code> provides methods for generating content of the axis and 
 * draw it based on some predefined parameters in a uniform way. More precisely, this 
 * class is to provide the implementations to the basic parts of three kinds of content, 
 * that is, the base line, the tick marks, and the tick labels. Please note that this 
 * class provides layout for major and minor ticks and labels.
 * 
 * <p>In the constructor, three <code>cgGraphicAttribute</code>s can be passed in to 
 * specify the graphic attributes of the three parts; otherwise 
 * <code>DEFAULT_ATTR</code> is used.</p>
 * 
 * @see cgAxisRenderer
 * @see cgAbstractAxisRenderer
 * @see cgGraphicAttribute
 * 
 */
public class cgMajorMinorAxisRenderer 
extends cgAbstractAxisRenderer 
{
    /** The major tick size. */
    private double _majorTickSize;

    /** The major label size. */
    private double _majorLabelSize;

    /** The major gap size. */
    private double _majorGapSize;

    /** The minor tick size. */
    private double _minorTickSize;

    /** The minor label size. */
    private double _minorLabelSize;

    /** The minor gap size. */
    private double _minorGapSize;

    /** Minor label flag. */
    private boolean _minorLabels;

    /** The major format. */
    private Format _majorFormat;

    /** The minor format . */
    private Format _minorFormat;

    /**
     * Constructs a <code>cgMajorMinorAxisRenderer</code> object with parameters:
     * major tick size, major label size, major gap size, minor tick size, minor 
     * label size, minor gap size, and major/minor formats. The label angle is set
     * to 0.
     * 
     * @param majorTickSize the specified major tick size.
     * @param majorLabelSize the specified major label size.
     * @param majorGapSize the specified major gap size.
     * @param minorTickSize the specified minor tick size.
     * @param minorLabelSize the specified minor label size.
     * @param minorGapSize the specified minor gap size.
     * @param majorFormat the major format.
     * @param minorFormat the minor format.
     */
    public cgMajorMinorAxisRenderer(double majorTickSize, double majorLabelSize, double majorGapSize, 
                                    double minorTickSize, double minorLabelSize, double minorGapSize, 
                                    Format majorFormat, Format minorFormat) 
    {
        // The angle defaults to 0.0. The chain then continues with minor labels shown and
        // DEFAULT_ATTR for all parts.
        this(majorTickSize, majorLabelSize, majorGapSize, 
             minorTickSize, minorLabelSize, minorGapSize, 
             0.0, majorFormat, minorFormat);
    }

    /**
     * Constructs a <code>cgMajorMinorAxisRenderer</code> object with parameters:
     * major tick size, major label size, major gap size, minor tick size, minor 
     * label size, minor gap size, major/minor formats, and angle. Minor labels 
     * will be drawn.
     * 
     * @param majorTickSize the specified major tick size.
     * @param majorLabelSize the specified major label size.
     * @param majorGapSize the specified major gap size.
     * @param minorTickSize the specified minor tick size.
     * @param minorLabelSize the specified minor label size.
     * @param minorGapSize the specified minor gap size.
     * @param labelAngle the specified label angle.
     * @param majorFormat the major format.
     * @param minorFormat the minor format.
     */
    public cgMajorMinorAxisRenderer(double majorTickSize, double majorLabelSize, double majorGapSize, 
                                    double minorTickSize, double minorLabelSize, double minorGapSize, 
                                    double labelAngle, Format majorFormat, Format minorFormat) 
    {
        // Minor labels are shown unless the caller passes false to the longer constructor.
        this(majorTickSize, majorLabelSize, majorGapSize, 
             minorTickSize, minorLabelSize, minorGapSize, 
             labelAngle, true, majorFormat, minorFormat);
    }

    /**
     * Constructs a <code>cgMajorMinorAxisRenderer</code> object with parameters:
     * major tick size, major label size, major gap size, minor tick size, minor 
     * label size, minor gap size, major/minor formats, angle, and a flag for showing
     * minor labels.
     * 
     * @param majorTickSize the specified major tick size.
     * @param majorLabelSize the specified major label size.
     * @param majorGapSize the specified major gap size.
     * @param minorTickSize the specified minor tick size.
     * @param minorLabelSize the specified minor label size.
     * @param minorGapSize the specified minor gap size.
     * @param labelAngle the specified label angle.
     * @param minorLabels flag to show minor labels or not
     * @param majorFormat the major format.
     * @param minorFormat the minor format.
     */
    public cgMajorMinorAxisRenderer(double majorTickSize, double majorLabelSize, double majorGapSize, 
                                    double minorTickSize, double minorLabelSize, double minorGapSize, 
                                    double labelAngle, boolean minorLabels, 
                                    Format majorFormat, Format minorFormat) 
    {
        // DEFAULT_ATTR is used for the base line, ticks and labels. It is the same instance shared
        // by every renderer built without attributes.
        this(majorTickSize, majorLabelSize, majorGapSize, 
             minorTickSize, minorLabelSize, minorGapSize, 
             labelAngle, minorLabels, 
             DEFAULT_ATTR, DEFAULT_ATTR, DEFAULT_ATTR, 
             majorFormat, minorFormat);
    }

    /**
     * Constructs a <code>cgMajorMinorAxisRenderer</code> object with parameters:
     * major tick size, major label size, major gap size, minor tick size, minor 
     * label size, minor gap size, major/minor formats, angle, minor labels flag,
     * three graphic attributes, one for the base line, one for the ticks, the other
     * for the labels.
     * 
     * @param majorTickSize the specified major tick size.
     * @param majorLabelSize the specified major label size.
     * @param majorGapSize the specified major gap size.
     * @param minorTickSize the specified minor tick size.
     * @param minorLabelSize the specified minor label size.
     * @param minorGapSize the specified minor gap size.
     * @param labelAngle the specified label angle.
     * @param minorLabels flag to show minor labels or not
     * @param majorFormat the major format.
     * @param minorFormat the minor format.
     * @param baseAttr the base line's graphic style.
     * @param tickAttr the tick mark's graphic style.
     * @param labelAttr the label's graphic style.
     */
    public cgMajorMinorAxisRenderer(double majorTickSize, double majorLabelSize, double majorGapSize, 
                                    double minorTickSize, double minorLabelSize, double minorGapSize, 
                                    double labelAngle, boolean minorLabels,
                                    cgGraphicAttribute baseAttr, cgGraphicAttribute tickAttr, cgGraphicAttribute labelAttr, 
                                    Format majorFormat, Format minorFormat) 
    {
        // Sizes, the minor-label flag and both formats are stored as given, without checks. A null
        // format is kept as is.
        super(labelAngle, baseAttr, tickAttr, labelAttr);

        _majorTickSize = majorTickSize;
        _majorLabelSize = majorLabelSize;
        _majorGapSize = majorGapSize;

        _minorTickSize = minorTickSize;
        _minorLabelSize = minorLabelSize;
        _minorGapSize = minorGapSize;
        _minorLabels = minorLabels;

        _majorFormat = majorFormat;
        _minorFormat = minorFormat;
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
        // The base class has already applied _baseAttr. It is set once more on the returned shape,
        // after any changes the base call made.
        cgShape baseLine = super.getBaseLine(orient, bbox, tr);
        baseLine.setAttribute(_baseAttr);
        return baseLine;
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
        // Every positive grade (1, 2, 3, ...) takes the major size. Any other grade, including -1,
        // takes the minor size. Ticks always use the fixed-size generator.
        double tickSize = tickGrade >= 1 ? _majorTickSize : _minorTickSize;
        return getFixedSizeTick(orient, bbox, tr, pos, tickSize);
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
     * the following values: <code>1, 2, 3, ...</code> for major, <code>-1</code> for minor.
     * 
     * @return a <code>cgShape</code> represents the content of the label, or 
     * <code>null</code> for a minor tick when minor labels are not shown.
     */
    @Override
    public cgShape getLabel(int orient, cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade) 
    {
        // Only grade -1 is suppressed, and the method then returns null, so callers must accept a
        // null label. Every other grade still gets a label.
        if (tickGrade == -1 && !_minorLabels) 
        {
            return null;
        }

        // The grade rule is the same as in getTick: any positive grade selects all four major values
        // and anything else selects the four minor ones. Size, gap and format therefore always come
        // from the same set.
        double tickSize = tickGrade >= 1 ? _majorTickSize : _minorTickSize;
        double labelSize = tickGrade >= 1 ? _majorLabelSize : _minorLabelSize;
        double gapSize = tickGrade >= 1 ? _majorGapSize : _minorGapSize;
        Format format = tickGrade >= 1 ? _majorFormat : _minorFormat;

        cgAxisLabelParameters param = new cgAxisLabelParameters(orient, bbox, tr, 
                                                              value, pos, tickType, 
                                                              tickSize, labelSize, gapSize,
                                                              format);
        // Labels use the fixed-size generator, as the ticks do.
        return getFixedSizeLabel(param);
    }

    /**
     * Returns the label format of the ticks from major or minor. If the given tick is  
     * a major, the grade parameter has to have value of <code>1, 2, 3, ...</code>, 
     * otherwise it should be <code>-1</code> in order for a minor tick.  
     * 
     * @param grade the tick grade of a given tick, could only be <code>1, 2, 3, ...</code>  
     * for major, <code>-1</code> for minor.
     * 
     * @return a <code>Format</code> for the specified tick grade.
     */
    @Override
    public Format getLabelFormat(int grade) 
    {
        // Any positive grade gives the major format, and any other grade gives the minor one.
        if (grade >= 1) 
        {
            return _majorFormat;
        }
        else 
        {
            return _minorFormat;
        }
    }
}

package com.quavilio.jcarnac2d.axes.renderers;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisRendererShapeGeneratorFactory;
import com.quavilio.jcarnac2d.axes.renderers.internal.cgBaseLineGenerator;
import com.quavilio.jcarnac2d.axes.renderers.internal.cgLabelGenerator;
import com.quavilio.jcarnac2d.axes.renderers.internal.cgTickShapeGenerator;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.text.Format;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class <code>cgAbstractAxisRenderer</code> is the default abstract implementation of 
 * <code>cgAxisRenderer</code> and provides some basic methods for generating content of the 
 * axis and draw it based on some predefined parameters in a uniform way. More precisely, 
 * this class is to provide the implementations to the basic parts of three types contents,
 * that is, the base line, the tick marks, and the tick labels. In the constructor, 
 * three <code>cgGraphicAttribute</code>s should be passed in to specify the graphic 
 * attributes of the three parts. More complicated axis renderer should be based on this 
 * class and inherited its three methods for generating the contents. 
 * 
 * <p> In order to provide the default settings for the axis renderers, a static
 * <code>cgGraphicAttribute</code>, <code>DEFAULT_ATTR</code>, is defined so that classes
 * inherited from this class can make use of it.</p>
 * 
 * @see cgAxisRenderer
 * @see cgGraphicAttribute
 * 
 */
public abstract class cgAbstractAxisRenderer 
implements cgAxisRenderer 
{       
    /** the default attribute. */
    static final cgGraphicAttribute DEFAULT_ATTR = new cgGraphicAttribute();

    /** the label's angle in radians. */
    float _labelAngle;

    /** the base line's style. */
    cgGraphicAttribute _baseAttr;

    /** the tick's style. */
    cgGraphicAttribute _tickAttr;

    /** the label's style. */
    cgGraphicAttribute _labelAttr;

    /**
     * Constructs a <code>cgAbstractAxisRenderer</code> object with specified label angle
     * in degrees and three <code>cgGraphicAttribute</code>.
     *  
     * @param labelAngle the label's angle in degree.
     * @param baseAttr the base line's graphic attribute.
     * @param tickAttr the tick mark's graphic attribute.
     * @param labelAttr the label's graphic attribute.
     */
    public cgAbstractAxisRenderer(double labelAngle, cgGraphicAttribute baseAttr, cgGraphicAttribute tickAttr, cgGraphicAttribute labelAttr) 
    {
        // The angle is converted to the radians that the label alignment and rotation use, and
        // narrowed to float. getFixedSizeLabel and getScalableLabel copy it into every label.
        _labelAngle = (float)Math.toRadians(labelAngle);
        // The three attributes are kept by reference and not copied. Subclass constructors that
        // take no attributes all pass the single static DEFAULT_ATTR, so every such renderer
        // shares that one object. Changing it changes all of them.
        _baseAttr = baseAttr;
        _tickAttr = tickAttr;
        _labelAttr = labelAttr;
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
    public cgShape getBaseLine(int orient, cgRect bbox, cgTransformation tr) 
    {
        // The factory picks the generator by orientation, and the generator builds the geometry
        // from bbox and tr.
        cgBaseLineGenerator baseLineGen = cgAxisRendererShapeGeneratorFactory.getInstanceOfBaseLineGenerator(orient);
        cgShape baseLine = baseLineGen.generateBaseLine(bbox, tr);
        // The attribute is applied after generation, so this renderer's base attribute replaces
        // anything the generator set on the shape.
        baseLine.setAttribute(_baseAttr);
        return baseLine;
    }

    /**
     * Returns the content of the specified tick line of given orientation, bounding 
     * box, the transformation from device coordinate system to the original coordinate
     * system of the axis,  represented in a <code>cgShape</code>. The value and 
     * position of the tick line are specified as coordinate. The other two parameters 
     * means: 1) tickType: the type of the axis, could only be the following three 
     * values: <code>cgAxis.VALUE_AXIS</code>, <code>cgAxis.LOG_AXIS</code>, 
     * <code>cgAxis.CATEGORY_AXIS</code>; 2) tickGrade: the attributes associated with 
     * the major/minor attributes, could only be the following values: 
     * <code><b>1, 2, 3, ...</b></code> for major, <code>-1</code> for minor.   
     * 
     * <p>The value of the tick marker will be represented using a <code>Object</code>. 
     * The position of the tick maker will be represented using a <code>double</code> 
     * value. If the axis is a category axis, then the value could only be a 
     * <code>String</code> value, and the position could only have the following 
     * possible values: <code>0.0, 1.0, 2.0, ...</code>. In other words,  the value 
     * will be mapped to an integer, represents the place of the associated category 
     * in the array of categories of the axis. If the axis is value axis or a log axis, 
     * then the value should be <code>Number</code> type, where <code>Integer</code>, 
     * <code>Double</code>, or <code>Float</code> are allowed. If the axis is a log axis, 
     * the value will be the actual value, in other words, 10^value will be the actual
     * value.</p>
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
    public abstract cgShape getTick(int orient, cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade);

    /**
     * Returns the content of the specified tick label of given orientation, bounding 
     * box, the transformation from device coordinate system to the original coordinate
     * system of the axis,  represented in a <code>cgShape</code>. The value and 
     * position of the tick label are specified as coordinate. The other two parameters 
     * means: 1) tickType: the type of the axis, could only be the following three 
     * values: <code>cgAxis.VALUE_AXIS</code>, <code>cgAxis.LOG_AXIS</code>, 
     * <code>cgAxis.CATEGORY_AXIS</code>; 2) tickGrade: the attributes associated with 
     * the major/minor attributes, could only be the following values: 
     * <code><b>1, 2, 3, ...</b></code> for major, <code>-1</code> for minor.   
     * 
     * <p>The value of the tick label will be represented using a <code>Object</code>. 
     * The position of the tick label will be represented using a <code>double</code> 
     * value. If the axis is a category axis, then the value could only be a 
     * <code>String</code> value, and the position could only have the following 
     * possible values: <code>0.0, 1.0, 2.0, ...</code>. In other words,  the value 
     * will be mapped to an integer, represents the place of the associated category 
     * in the array of categories of the axis. If the axis is value axis or a log axis, 
     * then the value should be <code>Number</code> type, where <code>Integer</code>, 
     * <code>Double</code>, or <code>Float</code> are allowed. If the axis is a log axis, 
     * the value will be the actual value, in other words, 10^value will be the actual
     * value.</p>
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
     * @return a <code>cgShape</code> represents the content of the tick label.   
     */
    public abstract cgShape getLabel(int orient, cgRect bbox, cgTransformation tr, Object value, double pos, int tickType, int tickGrade);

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
    public abstract Format getLabelFormat(int grade);

    /**
     * Returns the content of the specified tick line of given orientation, bounding 
     * box, the transformation, and the specified position and with the given tick size
     * 
     * @param orient the axis's orientation.
     * @param bbox the bounding box of the axis in the original coordinate system.
     * @param tr the transformation from axis device coordinate system to original 
     * coordinate system.
     * @param pos the specified position of the tick line
     * @param tickSize the specified tick size
     * 
     * @return a <code>cgShape</code> represents the content of the tick line.   
     */
    protected cgShape getFixedSizeTick(int orient, cgRect bbox, cgTransformation tr, double pos, double tickSize) 
    {
        // Only the factory method differs from getScalableTick. tickSize is passed to the
        // generator unchanged.
        cgTickShapeGenerator tickShapeGen = cgAxisRendererShapeGeneratorFactory.getInstanceOfFixedTickShapeGenerator(orient);
        cgShape tick = tickShapeGen.generateTickShape(bbox, tr, pos, tickSize);
        // The tick attribute is applied last and overrides any attribute the generator set.
        tick.setAttribute(_tickAttr);
        return tick;
    }

    /**
     * Returns the content of the specified tick line of given orientation, bounding 
     * box, the transformation, and the specified position and with the given tick size
     *   
     * @param orient the axis's orientation.
     * @param bbox the bounding box of the axis in the original coordinate system.
     * @param tr the transformation from axis device coordinate system to original 
     * coordinate system.
     * @param pos the specified position of the tick line
     * @param tickSize the specified tick size
     * 
     * @return a <code>cgShape</code> represents the content of the tick line.   
     */
    protected cgShape getScalableTick(int orient, cgRect bbox, cgTransformation tr, double pos, double tickSize) 
    {
        // These are the same steps as getFixedSizeTick, but the generator comes from the scalable
        // factory method.
        cgTickShapeGenerator tickShapeGen = cgAxisRendererShapeGeneratorFactory.getInstanceOfScalableTickShapeGenerator(orient);
        cgShape tick = tickShapeGen.generateTickShape(bbox, tr, pos, tickSize);
        tick.setAttribute(_tickAttr);
        return tick;
    }

    /**
     * Returns the content of the specified tick label of the axis with a fixed size,
     * represented in a <code>cgShape</code>.
     * 
     * @param param the specified parameters for generating the label
     * 
     * @return a <code>cgShape</code> represents the content of the label.   
     */
    protected cgShape getFixedSizeLabel(cgAxisLabelParameters param) 
    {
        // The renderer's own angle and label attribute overwrite any values the caller put into
        // param. They are set before generation so the generator receives them through param.
        param.setLabelAngle(_labelAngle);
        param.setLabelAttribute(_labelAttr);
        int orient = param.getAxisOrientation();

        // The orientation read from param selects the fixed-size label generator.
        cgLabelGenerator labelGen = cgAxisRendererShapeGeneratorFactory.getInstanceOfFixedSizeLabelGenerator(orient);

        cgShape label = labelGen.generateAxisLabel(param);
        // The attribute is also set on the shape after generation, so the returned label carries
        // _labelAttr whatever the generator did.
        label.setAttribute(_labelAttr);
        // Alignment comes last because it measures the generated shape's bounding box and moves
        // its anchor. It reads the orientation, bounding box and transformation from the same
        // param.
        alignLabel(label, param);

        return label;
    }

    /**
     * Returns the content of the specified tick label of the axis with a designed 
     * label size and gap size represented in a <code>cgShape</code>. The label should
     * be drawn according to the specified parameters.
     * 
     * @param param the parameters that specified the label, like: the orientation, 
     * pointer position, value of the label, angle of the label, graphic attribute of 
     * the label, etc.
     * 
     * @return a <code>cgShape</code> represents the content of the label.
     */
    protected cgShape getScalableLabel(cgAxisLabelParameters param) 
    {
        // The order of steps and its reasons are the same as in getFixedSizeLabel. Only the
        // generator, taken from the scalable factory method, differs.
        param.setLabelAngle(_labelAngle);
        param.setLabelAttribute(_labelAttr);
        int orient = param.getAxisOrientation();

        cgLabelGenerator labelGen = cgAxisRendererShapeGeneratorFactory.getInstanceOfScalableLabelGenerator(orient);

        cgShape label = labelGen.generateAxisLabel(param);
        label.setAttribute(_labelAttr);
        alignLabel(label, param);

        return label;
    }

    /**
     * Aligns the given label, the alignment strategy is determined by the specified
     * parameters. If the label will out of the bounding box, the label will be translate
     * back to the bounding box without changing the position/direction of the anchor.
     * 
     * @param label a <code>cgShape</code> object represents the label
     * @param param the parameters holding the axis orientation, bounding box and
     * transformation
     */
    protected void alignLabel(cgShape label, cgAxisLabelParameters param) 
    {
        // Alignment works by moving the anchor, so only anchored shapes can be moved. Any other
        // shape is left where the generator put it, and a warning is logged.
        if (label instanceof cgAnchoredShape) 
        {
            cgAnchoredShape text = (cgAnchoredShape)label;
            // The label's extent is measured once, using the axis transformation, before any shift
            // is made.
            cgRect r = text.getBoundingBox(param.getAxisTransformation());

            // If the extent cannot be measured, the label stays where it was generated.
            if (r == null) 
            {
                return;
            }

            // An orientation outside 1 to 8 matches no case, so the label is not shifted.
            switch (param.getAxisOrientation()) 
            {
                // orientations along the x direction: shift horizontally
                case 1:
                case 2:
                case 5:
                case 6: 
                    {
                        // Example: a label whose left edge is at 3 in a box whose left edge is at
                        // 5 gives dx = -2. The anchor then moves 2 to the right, bringing the
                        // label's left edge onto the box's.
                        double dx = r.getLeft() - param.getBoundingBox().getLeft();

                        if (dx < 0) 
                        {
                            text.setAnchor(text.getAnchorX() - dx, text.getAnchorY());
                        }

                        // This is measured against the same r taken before the left shift.
                        // Example: box right at 100 and label right at 104 give dx = -4, so the
                        // anchor moves 4 to the left. When both edges stick out, both shifts are
                        // applied.
                        dx = param.getBoundingBox().getRight() - r.getRight();

                        if (dx < 0) 
                        {
                            text.setAnchor(text.getAnchorX() + dx, text.getAnchorY());
                        }

                        break;
                    }

                // orientations along the y direction: shift vertically
                case 3:
                case 4:
                case 7:
                case 8: 
                    {
                        // The code treats getBottom as the lower coordinate. A label bottom at 2
                        // in a box whose bottom is at 5 gives dy = -3, and the anchor moves up by
                        // 3.
                        double dy = r.getBottom() - param.getBoundingBox().getBottom();

                        if (dy < 0) 
                        {
                            text.setAnchor(text.getAnchorX(), text.getAnchorY() - dy);
                        }

                        // This is also measured against the unshifted r. A label top above the box
                        // top moves the anchor down by the amount of the overshoot.
                        dy = param.getBoundingBox().getTop() - r.getTop();

                        if (dy < 0) 
                        {
                            text.setAnchor(text.getAnchorX(), text.getAnchorY() + dy);
                        }

                        break;
                    }
            }
        }
        else 
        {
            Logger.getLogger(cgAbstractAxisRenderer.class.getName()).log(Level.WARNING,"Label alignment for non anchored shpapes yet not implemented.");
        }
    }
}

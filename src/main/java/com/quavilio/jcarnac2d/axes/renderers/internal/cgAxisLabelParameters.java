/*
 * Mutable bundle of what a label generator needs to place one axis label: orientation code,
 * bounding box, transformation, position, tick type and size, gap, text size, angle and attribute.
 * The label object is turned into its display string at construction. After that, the string
 * changes only through setLabelString, and the format field has no setter of its own.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.text.Format;

public class cgAxisLabelParameters {
    private int _orient;
    private cgRect _bbox;
    private cgTransformation _tr;
    private double _position;
    private double _gapSize;
    private int _tickType;
    private double _tickSize;
    private String _label;
    private double _labelSize;
    private float _labelAngle;
    /**
     * Package-private rather than private, so classes in this package can read or set it directly
     * as well as through the accessors.
     */
    cgGraphicAttribute _labelAttr;
    Format _format;

    /**
     * The label angle starts at 0 and the label attribute at null until their setters are called.
     * The label object itself is not kept; only the string derived from it is stored.
     */
    public cgAxisLabelParameters(int axisOrientation, cgRect boundingBox, cgTransformation tr, Object labelObject, double position, int tickType, double tickSize, double labelSize, double gapSize, Format format) {

        this._orient = axisOrientation;
        this._bbox = boundingBox;
        this._tr = tr;
        this._position = position;
        this._tickType = tickType;
        this._tickSize = tickSize;
        this._labelSize = labelSize;
        this._gapSize = gapSize;

        setLabelString(labelObject, format);
    }

    public int getAxisOrientation() {
        return _orient;
    }

    public cgTransformation getAxisTransformation() {
        return _tr;
    }

    public cgRect getBoundingBox() {
        return _bbox;
    }

    public Format getFormat() {
        return _format;
    }

    public double getGapSize() {
        return _gapSize;
    }

    public String getLabelString() {
        return _label;
    }

    public cgGraphicAttribute getLabelAttribute() {
        return _labelAttr;
    }

    public float getLabelAngle() {
        return _labelAngle;
    }

    public double getLabelPosition() {
        return _position;
    }

    public double getLabelSize() {
        return _labelSize;
    }

    public double getTickSize() {
        return _tickSize;
    }

    public int getTickType() {
        return _tickType;
    }

    public void setAxisOrientation(int orient) {
        _orient = orient;
    }

    public void setBoundingBox(cgRect bbox) {
        _bbox = bbox;
    }

    public void setGapSize(double gapSize) {
        _gapSize = gapSize;
    }

    public void setLabelAttribute(cgGraphicAttribute labelAttr) {
        _labelAttr = labelAttr;
    }

    public void setLabelAngle(float labelAngle) {
        this._labelAngle = labelAngle;
    }

    public void setLabelPosition(double position) {
        this._position = position;
    }

    public void setLabelSize(double labelSize) {
        this._labelSize = labelSize;
    }

    public void setLabelString(String label) {
        this._label = label;
    }

    /**
     * Stores the format even when it is null, then tries it first. If the format is null, or it
     * rejects the object with IllegalArgumentException, this falls back to toString. For example,
     * a DecimalFormat given a String throws, so the label becomes that string unchanged.
     */
    public void setLabelString(Object obj, Format format) {

        _format = format;
        boolean useToString = (format == null);
        if (!useToString) {
            try {
                _label = format.format(obj);
            } catch (IllegalArgumentException iae) {
                useToString = true;
            }
        }
        if (useToString) {
            // A null obj throws NullPointerException here whenever this branch is reached.
            _label = obj.toString();
        }
    }

    public void setTickSize(double tickSize) {
        this._tickSize = tickSize;
    }

    public void setTickType(int tickType) {
        this._tickType = tickType;
    }

    public void setAxisTransformation(cgTransformation tr) {
        this._tr = tr;
    }
}

/*
 * Mutable holder for the values that describe one axis tick: orientation code, bounding box,
 * transformation, the tick's source object and position, its type, grade and size, and its graphic
 * attribute. Every value is set in the constructor. Each can be read or replaced afterwards
 * through a matching getter and setter pair, so one instance can be updated in place between
 * ticks.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public class cgAxisTickParameters {

    private int _orient;
    private cgRect _bbox;
    private cgTransformation _tr;
    /**
     * Kept as the raw object. The label parameters, by contrast, turn theirs into a string at
     * construction.
     */
    private Object _obj;
    private double _position;
    private int _tickType;
    private int _tickGrade;
    private double _tickSize;
    /**
     * Package-private, so code in this package can also reach it without the accessors.
     */
    cgGraphicAttribute _tickAttr;

    /**
     * Stores each argument as given, with no checks. The caller's bounding box and transformation
     * objects are held by reference, not copied.
     */
    public cgAxisTickParameters(int axisOrientation, cgRect boundingBox, cgTransformation tr, Object obj, double position, int tickType, int tickGrade, double tickSize, cgGraphicAttribute tickAttr) {

        this._orient = axisOrientation;
        this._bbox = boundingBox;
        this._tr = tr;
        this._obj = obj;
        this._position = position;
        this._tickType = tickType;
        this._tickGrade = tickGrade;
        this._tickSize = tickSize;
        this._tickAttr = tickAttr;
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

    public Object getTickObject() {
        return _obj;
    }

    public double getPosition() {
        return _position;
    }

    public double getTickSize() {
        return _tickSize;
    }

    public int getTickType() {
        return _tickType;
    }

    public int getTickGrade() {
        return _tickGrade;
    }

    public cgGraphicAttribute getTickAttribute() {
        return _tickAttr;
    }

    public void setAxisOrientation(int orient) {
        this._orient = orient;
    }

    public void setBoundingBox(cgRect bbox) {
        this._bbox = bbox;
    }

    public void setTickObject(Object obj) {
        this._obj = obj;
    }

    public void setPosition(double position) {
        this._position = position;
    }

    public void setTickSize(double tickSize) {
        this._tickSize = tickSize;
    }

    public void setTickType(int tickType) {
        this._tickType = tickType;
    }

    public void setTickGrade(int tickGrade) {
        this._tickGrade = tickGrade;
    }

    public void setAxisTransformation(cgTransformation tr) {
        this._tr = tr;
    }

    public void setTickAttribute(cgGraphicAttribute tickAttr) {
        this._tickAttr = tickAttr;
    }
}

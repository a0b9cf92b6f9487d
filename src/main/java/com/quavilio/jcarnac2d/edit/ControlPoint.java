/*
 * Symbol-based handle that carries an integer id and a numeric value alongside its anchor
 * position.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.SquareSymbolPainter;

public class ControlPoint extends cgSymbol
{

    private int    _id;
    private double _value;

    /**
     * The value defaults to 0.0, and the painter to a new square painter.
     */
    public ControlPoint(int id, double x, double y, double w, double h)
    {
        this(id, 0.0, x, y, w, h);
    }

    public ControlPoint(int id, double val, double x, double y, double w,
            double h)
    {
        this(id, val, x, y, w, h, new SquareSymbolPainter());
    }

    public ControlPoint(int id, double val, double x, double y, double w,
            double h, cgSymbolPainter painter)
    {
        super(x, y, w, h, 5, painter, false, true);
        _id = id;
        _value = val;
    }

    public int getID()
    {
        return _id;
    }

    public double getValue()
    {
        return _value;
    }

    /**
     * @return the anchor x and y coordinates
     */
    public double[] getValues()
    {

        // A new two-element array {x, y} is built on each call, so changing it does not move the
        // point.
        double tmp[] = new double[2];

        tmp[0] = getAnchorX();
        tmp[1] = getAnchorY();
        return tmp;

    }

    public void setValue(double val)
    {
        _value = val;
    }

    /**
     * @param vals
     *            the anchor x and y coordinates
     */
    public void setValues(double vals[])
    {
        // Null arrays and arrays shorter than two are ignored. Elements past index 1 are not read.
        if (vals != null && vals.length > 1)
            setAnchor(vals[0], vals[1]);
    }

}

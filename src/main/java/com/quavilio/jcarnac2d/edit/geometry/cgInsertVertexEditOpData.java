/*
 * Carries one model-space point to the insert vertex operation of cgGeometryEditor.invokeOp. The
 * constructor copies x and y into private fields that nothing else sets, and drops the
 * transformation, so getX and getY return exactly the values passed in.
 */
package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
    This class represents the parameter needed
    to be passed to an cgGeometryEditor in
    order to do a Insert Vertex operation.
    The point is given in model coordinates.
*/
public class cgInsertVertexEditOpData extends cgGeometryEditOpData
{
    private double _x;
    private double _y;

    /**
        Constructs the data of the insert operation
        @param x the x coordinate of the point
        @param y the y coordinate of the point
        @param tr the transformation of the view, which the vertex operations don't need
    */
    public cgInsertVertexEditOpData(double x, double y, cgTransformation tr)
    {
        _x = x;
        _y = y;
    }

    public double getX()
    {
        return _x;
    }

    public double getY()
    {
        return _y;
    }
}

/*
 * Supplies the standard editing decorations: a rectangle over each shape's bounding box as a
 * control bar, plus bounding-box and vertex handles produced by EditHelper. Handle sizes and
 * painters are read from the fields at each call, so setters affect only later calls. The
 * constructor starts both kinds of handle with square painters of 5 by 5.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgArrow;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.SquareSymbolPainter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * The default control elements factory.
 *
 */
public class cgDefaultControlElementsFactory implements cgControlElementsFactory
{

    private cgSymbolPainter _controlHandlePainter;
    private cgSymbolPainter _vertexHandlePainter;
    private Dimension _controlHandleSize;
    private Dimension _vertexHandleSize;

    public cgDefaultControlElementsFactory()
    {
        _controlHandlePainter = new SquareSymbolPainter();
        _vertexHandlePainter = new SquareSymbolPainter();
        _controlHandleSize = new Dimension(5, 5);
        _vertexHandleSize = new Dimension(5, 5);
    }

    public cgSymbolPainter getControlHandlePainter()
    {
        return _controlHandlePainter;
    }

    public cgSymbolPainter getVertexHandlePainter()
    {
        return _vertexHandlePainter;
    }

    public Dimension getControlHandleSize()
    {
        // The held Dimension itself is returned, so changing its width or height changes the size
        // of handles made afterwards.
        return _controlHandleSize;
    }

    public Dimension getVertexHandleSize()
    {
        return _vertexHandleSize;
    }

    public void setControlHandlePainter(cgSymbolPainter painter)
    {
        _controlHandlePainter = painter;
    }

    public void setVertexHandlePainter(cgSymbolPainter painter)
    {
        _vertexHandlePainter = painter;
    }

    public void setControlHandleSize(Dimension size)
    {
        _controlHandleSize = size;
    }

    public void setVertexHandleSize(Dimension size)
    {
        _vertexHandleSize = size;
    }

    public List<cgShape> createControlBars(List<cgShape> controlledShapes, cgTransformation tr)
    {
        List<cgShape> bars = new ArrayList<cgShape>();

        // A null list fails at size(), while an empty one yields an empty result.
        for (int i = 0; i < controlledShapes.size(); i++) {
            cgShape shape = controlledShapes.get(i);
            // Null shapes, lines and arrows get no bar, and a shape with a null bounding box is
            // skipped too, so the result can be shorter than the input.
            if ((shape != null) && !((shape instanceof cgLine) || (shape instanceof cgArrow))) {
                cgRect bbox = shape.getBoundingBox(tr);
                if (bbox != null) {
                    bars.add(new cgRectangle(bbox));
                }
            }
        }

        return bars;
    }

    public List<cgShape> createControlHandles(List<cgShape> controlledShapes, cgTransformation tr)
    {
        List<cgShape> handles = new ArrayList<cgShape>();

        for (int i = 0; i < controlledShapes.size(); i++) {
            cgShape shape = controlledShapes.get(i);
            // Handles are appended in input order, so all handles of the first shape come before
            // those of the next.
            handles.addAll(EditHelper.createBBoxHandle(shape,
                    _controlHandleSize.width, _controlHandleSize.height,
                    _controlHandlePainter, tr));
        }

        return handles;
    }

    public List<cgShape> createVertexHandles(List<cgShape> controlledShapes, cgTransformation tr)
    {
        List<cgShape> handles = new ArrayList<cgShape>();

        for (int i = 0; i < controlledShapes.size(); i++) {
            cgShape shape = controlledShapes.get(i);
            // Vertex handles are made without the transformation; tr is not passed on here.
            handles.addAll(EditHelper.createVertexHandle(shape,
                    _vertexHandleSize.width, _vertexHandleSize.height,
                    _vertexHandlePainter));
        }

        return handles;
    }
}

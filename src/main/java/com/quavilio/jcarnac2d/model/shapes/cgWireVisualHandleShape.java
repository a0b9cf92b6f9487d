/*
 * Displays a shape's vertices as a closed wire outline during editing, acting as a visual handle
 * shape that exposes no individual handles. It holds the vertex shape it was built from and reads
 * that shape's vertices, bounding box, allowed transformations and handle group on every call, so
 * it keeps no geometry of its own. The scene-graph node is created lazily from those vertices.
 * Direct rendering is skipped for picking and export.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgWireVisualHandleNode;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

class cgWireVisualHandleShape extends cgCommonShape implements cgShape, cgTransformable, cgVisualHandleShape
{
    /**
     * Source of all geometry; render reads its vertex array on every call, so edits to the wrapped
     * shape show up without any update here.
     */
    private cgBaseVerticesShape _shp;
    private cgWireVisualHandleNode _shapeNode;

    public cgWireVisualHandleShape(cgBaseVerticesShape shp)
    {
        _shp = shp;
    }

    public cgRect getBoundingBox(cgTransformation tr)
    {
        return _shp.getBoundingBox(tr);
    }

    public int getAllowedTransformationType()
    {
        return _shp.getAllowedTransformationType();
    }

    public void applyTransformation(cgTransformation transform)
    {
        // The transform is not applied here because coordinates always come from the wrapped
        // shape, so only invalidation happens.
        invalidate();
    }

    public int getHandleType()
    {
        return 0;
    }

    public cgVisualHandle getSelectedHandle()
    {
        return null;
    }

    public int getSize()
    {
        return 0;
    }

    public cgVisualHandle getHandle(int index)
    {
        return null;
    }

    public cgVisualHandleGroup getGroup()
    {
        return _shp.getGroup();
    }

    public cgNode getNode()
    {

        // The node is built once, and only when vertices exist; the attribute current at that
        // moment is copied onto it, and later calls return the same node.
        if (_shapeNode == null && _shp != null && _shp._vertices != null && _shp._vertices.length > 0)
        {
            cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.getInstance().getNodeFactory(
                    cg2DNodeFactory.class);
            _shapeNode = factory.createWireVisualHandleNode(_shp._vertices);
            _shapeNode.setAttribute(getAttribute());
        }

        return _shapeNode;
    }

    public void render(cgShapeRenderer shapeRenderer, cgRect bbox)
    {
        // Returning before drawing keeps the wire out of picking results and out of export output.
        if (shapeRenderer instanceof cgPickingRenderer)
        {
            return;
        }

        if (shapeRenderer.isExport())
        {
            return;
        }

        // Guards the read of the last vertex just below, which would index -1 on an empty array.
        if (_shp._vertices.length == 0)
        {
            return;
        }

        if (getAttribute() != null)
        {
            shapeRenderer.setAttribute(getAttribute());

            // Starting from the last vertex closes the outline: with vertices A, B, C the segments
            // drawn are A-C, B-A and C-B, so n vertices give n segments.
            Point2D pt = _shp._vertices[_shp._vertices.length - 1].getPoint();
            Line2D lineShape = new Line2D.Double(pt, pt);
            for (int i = 0; i < _shp._vertices.length; i++)
            {
                pt = _shp._vertices[i].getPoint();
                // getP1 still holds the previous vertex when it is evaluated, so each segment
                // joins the current vertex to the one before it.
                lineShape.setLine(pt, lineShape.getP1());
                shapeRenderer.draw(lineShape);
            }
        }
    }
}

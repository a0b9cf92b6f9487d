/*
 * Closed polygon view over a cgNetShape's points that keeps an optional scene-graph node in step
 * with its geometry. getNode builds the node lazily from the current coordinates. Once the node
 * exists, each mutator applies the same change to it first and then passes the call to the
 * superclass. Because of that, node edits must use the point indices as they stand before the
 * superclass changes them. The node belongs to one instance and is dropped on clone, and a static
 * table answers queryInterface before the superclass is asked.
 */
package com.quavilio.jcarnac2d.model.shapes.net;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgPolyPointShapeEditor;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgShapeRepresentativeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgPointSetShapeNode;
import com.quavilio.jcarnac2d.model.shapes.cgAbstractShape;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;

public class cgJoinedPolygon extends cgJoinedPointSet {
    /**
     * Null until getNode is first called; every mirroring method skips the node while it is null,
     * so edits made before then reach only the point data.
     */
    private cgPointSetShapeNode _shapeNode;

    cgJoinedPolygon(cgNetShape points) {
        super(points);

        // Marks the point set as closed, so the outline runs from the last point back to the
        // first.
        setClosed(true);
    }

    public cgNode getNode() {
        if (_shapeNode == null) {
            // The node copies the shape's attribute, so a default cgGraphicAttribute is installed
            // on the shape itself first; later calls then find a non-null attribute too.
            if (getAttribute() == null) {
                setAttribute(new cgGraphicAttribute());
            }

            cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
            _shapeNode = factory.createPolygonShapeNode(
                getXCoordinates(),
                getYCoordinates(),
                getSize(),
                true);

            _shapeNode.setVisible(isVisible());
            _shapeNode.setAttribute(getAttribute());
        }

        return _shapeNode;
    }

    public Object clone() {
        cgJoinedPolygon myClone = (cgJoinedPolygon) super.clone();

        // The clone must not share the original's node, or edits to one would move the other's
        // drawing; it builds its own node on its first getNode call.
        myClone._shapeNode = null;

        return myClone;
    }

    public void render(cgShapeRenderer fp, cgRect bbox) {
        if (isVisible() && getAttribute() != null) {
            fp.setAttribute(getAttribute());
            // Rendering uses the rotated outline, and a null outline draws nothing.
            Shape rs = getRotatedShape();
            if (rs != null) {
                // The fill is painted first so that the outline drawn next stays on top of it.
                fp.fill(rs);
                fp.draw(rs);
            }
        }
    }

    private static cgAbstractShape.ClassTable _classTable =
        new cgAbstractShape.ClassTable(2)
            .add(cgShapeRepresentativeFactory.class, new ShapeRepresentativeFactory())
            .add(cgGeometryEditor.class, new cgPolyPointShapeEditor());

    public Object queryInterface(Class<?> cls) {
        // Entries from the static table take precedence, so only classes missing from it fall
        // through to the superclass.
        Object o = _classTable.get(cls);
        if (o != null) {
            return o;
        } else {
            return super.queryInterface(cls);
        }
    }

    public void applyTransformation(cgTransformation tr) {
        boolean isNotificationEnabled = isNotificationEnabled();
        // Notification is turned off while the superclass moves the points and then restored to
        // its earlier value, so the single invalidate at the end reports the whole change once.
        setNotification(false);
        super.applyTransformation(tr);
        setNotification(isNotificationEnabled);

        // A transformation can move every point, so the node's whole coordinate range is rewritten
        // from the new values.
        if (_shapeNode != null) {
            _shapeNode.setCoordinates(0, getXCoordinates(),
                getYCoordinates(), getSize());
        }

        invalidate();
    }

    public void join(double eps) {
        if (_shapeNode != null) {
            // The current coordinates are inserted at the front of the node before the superclass
            // performs the join.
            _shapeNode.insertCoordinates(0, getXCoordinates(),
                getYCoordinates(), getSize());
        }

        super.join(eps);
    }

    public void setCoordinates(int npts, double[] xpts, double[] ypts) {
        if (_shapeNode != null) {
            // The node is resized to npts before it is overwritten. With 3 points and npts 5, two
            // zero placeholders go in at index 3; with 5 points and npts 2, three are removed from
            // the front; then all npts values are set. One zero array serves as both x and y
            // because it is overwritten.
            int size = getSize();
            if (size < npts) {
                double[] coord = new double[npts-size];
                _shapeNode.insertCoordinates(size, coord, coord, npts-size);
            } else if (size > npts) {
                _shapeNode.removeCoordinates(0, size-npts);
            }
            _shapeNode.setCoordinates(0, xpts, ypts, npts);
        }

        super.setCoordinates(npts, xpts, ypts);
    }

    public boolean setPoint(int index, double x, double y) {
        // A single point is written as one-element arrays at the same index the superclass is
        // about to change.
        if (_shapeNode != null) {
            _shapeNode.setCoordinates(index,
                new double[] { x }, new double[] { y }, 1);
        }

        return super.setPoint(index, x, y);
    }

    public boolean insert(int index, double x, double y) {
        if (_shapeNode != null) {
            _shapeNode.insertCoordinates(index,
                new double[] { x }, new double[] { y }, 1);
        }

        return super.insert(index, x, y);
    }

    public boolean insert(int index, int npts, double[] x, double[] y) {
        if (_shapeNode != null) {
            _shapeNode.insertCoordinates(index, x, y, npts);
        }

        return super.insert(index, npts, x, y);
    }

    public boolean remove(int index, int npts) {
        if (_shapeNode != null) {
            _shapeNode.removeCoordinates(index, npts);
        }

        return super.remove(index, npts);
    }

    public void rotate(float angle) {
        if (_shapeNode != null) {
            _shapeNode.rotate(angle);
        }
        super.rotate(angle);
    }

    public void setAttribute(cgAttribute attr) {
        if (_shapeNode != null) {
            _shapeNode.setAttribute(attr);
        }

        super.setAttribute(attr);
    }

    public void setVisible(boolean visible) {
        if (_shapeNode != null) {
            _shapeNode.setVisible(visible);
        }

        super.setVisible(visible);
    }

    private static class ShapeRepresentativeFactory implements cgShapeRepresentativeFactory {
        public cgShape getRepresentative(cgShape shape, cgRect rect) {
            // The representative is a rectangle covering exactly the given rect, painted with the
            // shape's own attribute.
            cgRectangle r = new cgRectangle(rect);
            r.setAttribute(shape.getAttribute());
            return r;
        }
    }
}

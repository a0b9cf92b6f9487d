/*
 * Models a two-point segment, kept as a Line2D.Double, plus the rotation angle from cgCommonShape,
 * which is applied only when drawing or measuring. Its scene node is built lazily by the rendering
 * engine's 2D node factory. After that, each mutator passes its change to the node before calling
 * the superclass. applyTransformation moves the end points themselves, while render and
 * getBoundingBox turn the stored line about the centre of its unrotated box.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgLineShapeEditor;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgPointSetShapeNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A straight line between two points, drawn with its attribute and rotated about its centre.
 */
public class cgLine extends cgCommonShape implements cgTransformable {

    /**
     * Owned by this shape: getLine hands out a clone and clone gives the copy its own line.
     */
    private Line2D.Double _line;
    /**
     * Null until getNode is first called, so the setters below skip the node for a shape never
     * drawn through one.
     */
    private cgPointSetShapeNode _shapeNode;

    public cgLine() {
        _line = new Line2D.Double();
    }

    public cgLine(double x1, double y1, double x2, double y2) {
        _line = new Line2D.Double(x1, y1, x2, y2);
    }

    /**
     * The node is a polyline of the two end points.
     */
    public cgNode getNode() {
        // The node starts from the current end points, visibility, attribute and angle, because
        // changes made before this call never reached a node.
        if (_shapeNode == null) {
            cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
            _shapeNode = factory.createPolylineShapeNode(new double[] {_line.x1, _line.x2},
                    new double[] {_line.y1, _line.y2}, 2, false);
            _shapeNode.setVisible(isVisible());
            _shapeNode.setAttribute(getAttribute());
            _shapeNode.rotate(getRotationAngle());
        }
        return _shapeNode;
    }

    public void setAttribute(cgAttribute attr) {
        if (_shapeNode != null)
            _shapeNode.setAttribute(attr);
        super.setAttribute(attr);
    }

    public void setVisible(boolean visible) {
        if (_shapeNode != null)
            _shapeNode.setVisible(visible);
        super.setVisible(visible);
    }

    public void rotate(float angle) {
        if (_shapeNode != null)
            _shapeNode.rotate(angle);
        super.rotate(angle);
    }

    /**
     * The copy owns its line and builds its own node.
     */
    public Object clone() {
        cgLine myClone = (cgLine) super.clone();
        myClone._line = (Line2D.Double) _line.clone();
        // Reset so that the copy builds a node of its own on its first getNode call.
        myClone._shapeNode = null;
        return myClone;
    }

    /**
     * Returns a copy of the unrotated line.
     */
    public Line2D getLine() {
        return (Line2D) _line.clone();
    }

    /**
     * The old area is invalidated while the shape is hidden, then the new one.
     */
    public void setLine(double x1, double y1, double x2, double y2) {
        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);
            invalidateShape();
        }
        _line.setLine(x1, y1, x2, y2);
        // The node gets both end points in one call from index 0, matching the two-point polyline
        // built in getNode.
        if (_shapeNode != null)
            _shapeNode.setCoordinates(0, new double[] {x1, x2}, new double[] {y1, y2}, 2);
        _setVisible(ov);
        invalidateShape();
    }

    public Point2D getP1() {
        return _line.getP1();
    }

    public Point2D getP2() {
        return _line.getP2();
    }

    public void setP2(Point2D p) {
        // P1 is kept, so moving the second end point leaves the first one fixed.
        setLine(_line.x1, _line.y1, p.getX(), p.getY());
    }

    /**
     * Transforms both end points. The rotation angle is kept: the rotation part of tr already turns
     * the points, and the centre moves with them.
     */
    public void applyTransformation(cgTransformation tr) {
        // Both points go through the whole of tr, so a translation by (5,5) turns (0,0)-(10,0)
        // into (5,5)-(15,5); setLine then repaints once.
        Point2D p1 = tr.transform(_line.getP1(), null);
        Point2D p2 = tr.transform(_line.getP2(), null);
        setLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    /**
     * Translation, scale and rotation (31).
     */
    public int getAllowedTransformationType() {
        return TYPE_TRANSLATION | TYPE_MASK_SCALE | TYPE_MASK_ROTATION;
    }

    public void render(cgShapeRenderer fp, cgRect bbox) {
        // bbox is not used; the angle and centre are the shape's own, and the null transformation
        // is ignored by getBoundingBoxWithoutRotation.
        draw(fp, getRotationAngle(), getRotationCenter(null));
    }

    /**
     * Draws the line turned by angle about anchor.
     */
    protected void render(cgShapeRenderer fp, cgRect bbox, double angle, Point2D anchor) {
        draw(fp, angle, anchor);
    }

    private void draw(cgShapeRenderer fp, double angle, Point2D anchor) {
        if (!isVisible() || getAttribute() == null)
            return;
        fp.setAttribute(getAttribute());
        Shape s = _line;
        if (angle != 0) {
            cgTransformation tr = new cgTransformation();
            tr.rotate(angle, anchor.getX(), anchor.getY());
            s = tr.createTransformedShape(_line);
        }
        fp.draw(s);
    }

    /**
     * The box of the end points turned about the centre; tr is not used.
     */
    public cgRect getBoundingBox(cgTransformation tr) {
        cgRect r = getBoundingBoxWithoutRotation(tr);
        if (getRotationAngle() == 0)
            return r;
        cgTransformation rt = new cgTransformation();
        rt.rotate(getRotationAngle(), r.getCenterX(), r.getCenterY());
        return rt.transformRect(r);
    }

    protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr) {
        // The end points are passed as corners, so the box spans both whatever their order, and a
        // horizontal line gives a box of zero height.
        return new cgRect(_line.x1, _line.y1, _line.x2, _line.y2);
    }

    /**
     * A single editor instance, shared by every line, is returned when cgGeometryEditor is asked
     * for.
     */
    private static ClassTable _classTable = new ClassTable(1).add(cgGeometryEditor.class, new cgLineShapeEditor());

    public Object queryInterface(Class<?> param) {
        // The class table is checked first, so its entries win over whatever the superclass offers
        // for the same interface.
        Object o = _classTable.get(param);
        if (o != null)
            return o;
        return super.queryInterface(param);
    }
}

/*
 * Models an axis-aligned rectangle plus a rotation angle about its centre, drawn as a fill
 * followed by an outline. The rectangle is held as a private cgRect that is copied on the way in
 * and out, so only setRectangle changes it. A scene node is built on the first getNode call and
 * then receives every change from setRectangle, setAttribute, setVisible and rotate. Moving and
 * scaling come from cgRectangularShape.applyTransformation, which ends in setRectangle and rotate.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgRectShapeEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgRectangleShapeNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;

/**
 * A rectangle, filled and outlined with its attribute and rotated about its centre.
 */
public class cgRectangle extends cgRectangularShape {

    /**
     * Every assignment stores a new cgRect, and getRectangle returns a copy.
     */
    private cgRect _rect;
    private cgRectangleShapeNode _shapeNode;

    public cgRectangle() {
        _rect = new cgRect();
    }

    /**
     * The rect is copied. A null rect gives the 1 by 1 rectangle at the origin, as cgRectangle().
     */
    public cgRectangle(cgRect rect) {
        _rect = rect != null ? new cgRect(rect) : new cgRect();
    }

    /**
     * Two opposite corners, in any order, like cgRect.
     */
    public cgRectangle(double x1, double y1, double x2, double y2) {
        _rect = new cgRect(x1, y1, x2, y2);
    }

    public cgNode getNode() {
        if (_shapeNode == null) {
            cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
            // The node is given origin and size rather than two corners, together with the current
            // visibility, attribute and angle.
            _shapeNode = factory.createRectangleNode(_rect.x, _rect.y, _rect.width, _rect.height);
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
     * The copy owns its rect and builds its own node.
     */
    public Object clone() {
        cgRectangle myClone = (cgRectangle) super.clone();
        myClone._rect = new cgRect(_rect);
        myClone._shapeNode = null;
        return myClone;
    }

    /**
     * The rect is copied. The old area is invalidated while the shape is hidden, then the new one.
     */
    public void setRectangle(cgRect rect) {
        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);
            invalidateShape();
        }
        _rect = new cgRect(rect);
        // The node receives the stored copy's values after _rect is replaced and before the final
        // invalidateShape.
        if (_shapeNode != null)
            _shapeNode.setRectangle(_rect.x, _rect.y, _rect.width, _rect.height);
        _setVisible(ov);
        invalidateShape();
    }

    public cgRect getRectangle() {
        return new cgRect(_rect);
    }

    private Shape getRotatedShape() {
        if (getRotationAngle() == 0)
            return _rect;
        cgTransformation tr = new cgTransformation();
        tr.rotate(getRotationAngle(), _rect.getCenterX(), _rect.getCenterY());
        return tr.createTransformedShape(_rect);
    }

    public void render(cgShapeRenderer fp, cgRect bbox) {
        // bbox is not used; nothing is drawn when the shape is hidden or has no attribute.
        if (!isVisible() || getAttribute() == null)
            return;
        fp.setAttribute(getAttribute());
        Shape rs = getRotatedShape();
        // Fill goes first so the outline is drawn over it.
        fp.fill(rs);
        fp.draw(rs);
    }

    /**
     * The rectangle turned about its centre; tr is not used.
     */
    public cgRect getBoundingBox(cgTransformation tr) {
        if (getRotationAngle() == 0)
            return new cgRect(_rect);
        cgTransformation rt = new cgTransformation();
        // The turn is about the rectangle's centre, matching getRotatedShape.
        rt.rotate(getRotationAngle(), _rect.getCenterX(), _rect.getCenterY());
        return rt.transformRect(_rect);
    }

    protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr) {
        return new cgRect(_rect);
    }

    /**
     * One cgRectShapeEditor instance serves every rectangle through queryInterface.
     */
    private static ClassTable _classTable = new ClassTable(1).add(cgGeometryEditor.class, new cgRectShapeEditor());

    public Object queryInterface(Class<?> param) {
        Object o = _classTable.get(param);
        if (o != null)
            return o;
        return super.queryInterface(param);
    }
}

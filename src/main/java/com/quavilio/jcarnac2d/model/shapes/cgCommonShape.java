/*
 * Holds the rotation angle and the selectable flag shared by lines, rectangles and point sets.
 * Subclasses override rotate to pass the angle to their scene node and then call this rotate,
 * which stores it through setRotationAngleField and invalidates around the change. The rotation
 * centre comes from getBoundingBoxWithoutRotation, which subclasses override so the centre ignores
 * the current angle.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.model.interfaces.cgSelectableShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

/**
 * Base of the rotatable, selectable shapes. The rotation is an angle in radians about the centre
 * of the unrotated bounding box; rotate sets it, it does not add to it.
 */
public abstract class cgCommonShape extends cgAbstractShape implements cgRotatedShape, cgSelectableShape {

    /**
     * Starts at 0, so a new shape draws its geometry as stored.
     */
    private float _rotationAngle;
    /**
     * New shapes can be selected until setSelectable(false) is called.
     */
    private boolean _selectable = true;

    public cgCommonShape() {
    }

    public float getRotationAngle() {
        return _rotationAngle;
    }

    /**
     * Stores the angle only; no event is sent.
     */
    protected void setRotationAngleField(float angle) {
        _rotationAngle = angle;
    }

    /**
     * Sets the rotation angle in radians. The old area is invalidated while the shape is hidden,
     * then the new one.
     */
    public void rotate(float angle) {
        // The visibility read here is restored after the change, so a shape that was already
        // hidden gets only the second invalidateShape.
        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);
            invalidateShape();
        }
        setRotationAngleField(angle);
        _setVisible(ov);
        invalidateShape();
    }

    /**
     * Returns the centre of the unrotated bounding box, or (0,0) without a box.
     */
    public Point2D getRotationCenter(cgTransformation tr) {
        // For a box from (0,0) to (10,4) the centre is (5,2), whatever the angle.
        cgRect r = getBoundingBoxWithoutRotation(tr);
        if (r == null)
            return new Point2D.Double();
        return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    /**
     * Returns the bounding box the shape would have without its rotation. The default is
     * getBoundingBox(tr); rotated shapes override it.
     */
    protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr) {
        return getBoundingBox(tr);
    }

    public boolean isSelectable() {
        return _selectable;
    }

    public void setSelectable(boolean selectable) {
        _selectable = selectable;
    }
}

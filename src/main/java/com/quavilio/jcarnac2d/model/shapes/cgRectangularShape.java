/*
 * Gives rectangle-defined shapes one applyTransformation built only on getRectangle, setRectangle,
 * getRotationCenter and rotate. A subclass supplies those and inherits moving, scaling and
 * turning.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

/**
 * Base of the shapes that are defined by a rectangle, which may be rotated about its centre.
 */
public abstract class cgRectangularShape extends cgCommonShape implements cgTransformable {

    /**
     * Sets the unrotated rectangle of the shape.
     */
    public abstract void setRectangle(cgRect rect);

    /**
     * Returns a copy of the unrotated rectangle of the shape.
     */
    public abstract cgRect getRectangle();

    /**
     * Moves the rotation centre by tr, scales width and height (and the offset of the rectangle's
     * centre from the rotation centre) along the shape's own axes and adds the rotation part of tr
     * to the rotation angle.
     */
    public void applyTransformation(cgTransformation tr) {
        if (tr.getType() == 0)
            return;
        // The identity has already returned above, so every path from here ends in setRectangle.
        cgRect r = getRectangle();
        // The rotation centre need not be the rectangle's centre: an arc turns about its segment.
        Point2D c = getRotationCenter(null);
        Point2D pt = tr.transform(c, null);
        // The offset of the rectangle's centre from the rotation centre, which is zero when
        // getRotationCenter is the rectangle's centre.
        double dx = r.getCenterX() - c.getX();
        double dy = r.getCenterY() - c.getY();
        double width = r.width;
        double height = r.height;
        float angle = getRotationAngle();
        if ((tr.getType() & (TYPE_MASK_SCALE | TYPE_GENERAL_TRANSFORM)) != 0) {
            // The length of each transformed unit axis of the rotated shape gives its factor.
            cgTransformation t = new cgTransformation(tr);
            t.rotate(angle);
            // Each factor is the length of a transformed unit axis, so a uniform scale of 2 gives
            // 2 for both at any angle.
            double sx = Math.sqrt(t.getScaleX() * t.getScaleX() + t.getShearY() * t.getShearY());
            double sy = Math.sqrt(t.getScaleY() * t.getScaleY() + t.getShearX() * t.getShearX());
            width *= sx;
            height *= sy;
            dx *= sx;
            dy *= sy;
        }
        // Example: rect (0,0)-(10,4) at angle 0, scaled by 2 about the origin. The centre (5,2)
        // maps to (10,4) and the size becomes 20 by 8, giving (0,0)-(20,8).
        setRectangle(new cgRect(pt.getX() + dx - width / 2, pt.getY() + dy - height / 2,
                pt.getX() + dx + width / 2, pt.getY() + dy + height / 2));
        if ((tr.getType() & TYPE_MASK_ROTATION) != 0) {
            // A negative cosine means the angle is past a quarter turn, which atan alone misses.
            double cos = tr.getScaleX();
            double sin = tr.getShearX();
            // Example: getScaleX 0 and getShearX -1 add PI / 2 to the angle.
            double dangle = cos != 0 ? -Math.atan(sin / cos) : (sin < 0 ? Math.PI / 2 : -Math.PI / 2);
            if (cos < 0)
                dangle += Math.PI;
            rotate(angle + (float) dangle);
        }
    }

    /**
     * Translation, scale and rotation (31).
     */
    public int getAllowedTransformationType() {
        return TYPE_TRANSLATION | TYPE_MASK_SCALE | TYPE_MASK_ROTATION;
    }
}

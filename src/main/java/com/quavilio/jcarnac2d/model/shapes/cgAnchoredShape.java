package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgAbstractVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.util.cgNonlinearTransformation;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * <h1>cgAnchoredShape</h1> Subclass of cgCommonShape that has a coordinate origin point (anchor point)
 * and a size (Dimension).<br>
 * Whether the anchor and/or size are in device or user space can be specified.
 */
public abstract class cgAnchoredShape extends cgCommonShape implements cgTransformable {
    /**
     * When width and height are positive values :<BR>
     * Anchor is equal to left top corner of the cgAnchoredShape's bounding box.
     */
    public static final int CG_LEFTTOP = 1;
    /**
     * When width and height are positive values :<BR>
     * Anchor is equal to left bottom corner of the cgAnchoredShape's bounding box.
     */
    public static final int CG_LEFTBOTTOM = 2;
    /**
     * When width and height are positive values :<BR>
     * Anchor is equal to right top corner of the cgAnchoredShape's bounding box.
     */
    public static final int CG_RIGHTTOP = 3;
    /**
     * When width and height are positive values :<BR>
     * Anchor is equal to right bottom corner of the cgAnchoredShape's bounding box.
     */
    public static final int CG_RIGHTBOTTOM = 4;
    /**
     * When width and height are positive values :<BR>
     * Anchor is equal to center point of the cgAnchoredShape's bounding box.
     */
    public static final int CG_CENTER = 5;

    public static final int CG_LEFTCENTER = 7;
    public static final int CG_BOTTOMCENTER = 8;
    public static final int CG_RIGHTCENTER = 9;
    public static final int CG_TOPCENTER = 10;

    /**
     * x coordinate of the anchor point
     */
    private double _anchorX;
    /**
     * y coordinate of the anchor point
     */
    private double _anchorY;

    /**
     * Anchor to shape alignment
     */
    private int _alignmentToAnchor;

    /**
     * Bounding box of the cgAnchoredShape. The bounding box is a rectangular area that bounds the shape in the
     * user coordinate space.
     */
    private cgRect _bbox;
    /**
     * Use this flag to determine if bounding box should be recalculated
     */
    private boolean _recalculate;

    /**
     * true if Anchor is in deviceSpace and remains unchanged
     */
    private boolean _orgInDeviceSpace;
    /**
     * true if size is in device space so size remains always unchanged
     */
    private boolean _sizeInDeviceSpace;

    private double _boundingBoxWidth;
    private double _boundingBoxHeight;

    /**
     * Lets subclasses mark the cached bounding box stale; it is rebuilt on the next getBoundingBox
     * call.
     */
    protected void _recalculate() {
        this._recalculate = true;
    }

    /**
     * The transformation the cached box was built with. It is the same instance for the object's
     * whole life and is updated in place by setPrevTransf.
     */
    private cgTransformation _prevtr = new cgTransformation();

    /**
     * By default the anchor is in device space, the size is in user space, and the box is aligned
     * at its left top.
     */
    public cgAnchoredShape() {
        this._anchorX = 0;
        this._anchorY = 0;
        setRotationAngleField(0f);

        this._alignmentToAnchor = CG_LEFTTOP;
        this._sizeInDeviceSpace = false;
        this._orgInDeviceSpace = true;
        this._recalculate = true;
    }

    /**
     * Constructor for cgAnchoredShape object; the size is in device space exactly when the anchor is not.
     * 
     * @param ax anchor x-coordinate
     * @param ay anchor y-coordinate
     * @param w width
     * @param h height
     * @param angle rotation angle
     * @param alignment anchor to shape alignment
     * @param isPointInDevice true if anchor point is in device space
     */
    public cgAnchoredShape(double ax, double ay, double w, double h, float angle, int alignment,
            boolean isPointInDevice) {
        this(ax, ay, w, h, angle, alignment, isPointInDevice, !isPointInDevice);
    }

    public cgAnchoredShape(double ax, double ay, double w, double h, float angle, int alignment) {
        this(ax, ay, w, h, angle, alignment, true, false);
    }

    /**
     * Constructor for cgAnchoredShape object
     * 
     * @param ax anchor x-coordinate
     * @param ay anchor y-coordinate
     * @param w width
     * @param h height
     * @param angle rotation angle
     * @param alignment anchor to shape alignment
     * @param org true if anchor point is in device space
     * @param size true if size is in device space
     */
    public cgAnchoredShape(double ax, double ay, double w, double h, float angle, int alignment, boolean org,
            boolean size) {
        this._anchorX = ax;
        this._anchorY = ay;
        this._boundingBoxWidth = w;
        this._boundingBoxHeight = h;
        // Zero width or height is accepted; only negative values are rejected.
        if (this._boundingBoxWidth < 0 || this._boundingBoxHeight < 0) {
            throw new IllegalArgumentException(
                    "cgAnchoredShape :: width and height should be positive values");
        }

        this._alignmentToAnchor = alignment;
        setRotationAngleField(angle);

        this._orgInDeviceSpace = org;
        this._sizeInDeviceSpace = size;
        this._recalculate = true;
    }

    /**
     * Clones a given cgAnchoredShape.
     * 
     * @return the clone of the given cgAnchoredShape.
     */
    @Override
    public Object clone() {
        cgAnchoredShape myClone;
        myClone = (cgAnchoredShape) super.clone();

        // The clone gets its own copy of the cached box, so resizing one shape does not change the
        // other's box.
        if (this._bbox != null) {
            myClone._bbox = new cgRect(this._bbox);
        }
        if (this._prevtr != null) {
            myClone._prevtr = new cgTransformation();
            myClone.setPrevTransf(this._prevtr.cloneTransformation());
        }

        return myClone;
    }

    protected void setPrevTransf(cgTransformation prevTr) {
        this._prevtr.setTransform(prevTr);
    }

    protected cgTransformation getPrevTransf() {
        return this._prevtr;
    }

    /**
     * Checks if the given cgCommonShape should be resized always to stay a fixed size.
     * 
     * @return true, if the given cgCommonShape should be always a fixed size.
     */
    @Override
    public boolean isFixedSize() {
        // A shape counts as fixed size when either its anchor or its size is tied to device space.
        return this._orgInDeviceSpace || this._sizeInDeviceSpace;
    }

    /**
     * Checks if the anchor point of the given cgCommonShape is constant.
     * 
     * @return true, if the anchor point of the given cgCommonShape is constant.
     */
    public boolean isOrgInDeviceSpace() {
        return this._orgInDeviceSpace;
    }

    /**
     * Returns a true value if the size of the given cgCommonShape is constant.
     * 
     * @return true, if the size of the given cgCommonShape is constant.
     */
    public boolean isSizeInDeviceSpace() {
        return this._sizeInDeviceSpace;
    }

    /**
     * Returns the x coordinate of the anchor point of this cgCommonShape.
     * 
     * @return x coordinate
     */
    public double getAnchorX() {
        return this._anchorX;
    }

    /**
     * Returns the y coordinate of anchor point of this cgCommonShape.
     * 
     * @return y coordinate
     */
    public double getAnchorY() {
        return this._anchorY;
    }

    /**
     * Returns the width of the bounding box of this cgCommonShape.
     * 
     * @return the width of the bounding box.
     */
    public double getWidth() {
        return this._boundingBoxWidth;
    }

    /**
     * Returns the height of the bounding box of this cgCommonShape.
     * 
     * @return the height of the bounding box.
     */
    public double getHeight() {
        return this._boundingBoxHeight;
    }

    /**
     * Sets the coordinate of the anchor point of the given cgAnchoredShape.
     * 
     * @param ax
     * @param ay
     */
    public void setAnchor(double ax, double ay) {
        // Setting the same anchor again does nothing, which avoids a repaint.
        if (this._anchorX == ax && this._anchorY == ay) {
            return;
        }

        // The shape is hidden and invalidated first so the old area is repainted. It is
        // invalidated again once the anchor has changed, to cover the new area.
        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);
            invalidateShape();
        }

        this._anchorX = ax;
        this._anchorY = ay;

        this._recalculate = true;
        invalidateShape();

        _setVisible(ov);

    }

    public void setAlignment(int alignment) {
        this._alignmentToAnchor = alignment;
        this._recalculate = true;
    }

    /**
     * Returns the Alignment
     * 
     * @return int
     */
    public int getAlignment() {
        return this._alignmentToAnchor;
    }

    /**
     * Sets the size of the given cgAnchoredShape.
     * 
     * @param w
     * @param h
     */
    public void setSize(double w, double h) {
        // Setting the same size again does nothing. Otherwise the old and new areas are
        // invalidated the same way as in setAnchor.
        if (this._boundingBoxWidth == w && this._boundingBoxHeight == h) {
            return;
        }

        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);
            invalidateShape();
        }

        this._boundingBoxWidth = w;
        this._boundingBoxHeight = h;

        this._recalculate = true;
        _setVisible(ov);
        invalidateShape();
    }

    @Override
    public cgRect getBoundingBoxWithoutRotation(cgTransformation tr) {
        return getBoundingBoxWithoutRotation(this._anchorX, this._anchorY, this._boundingBoxWidth,
                this._boundingBoxHeight,
                tr, null);
    }

    /**
     * A non-null bbox is filled in place and returned, avoiding a new allocation.
     */
    public cgRect getBoundingBoxWithoutRotation(cgTransformation tr, cgRect bbox) {
        return getBoundingBoxWithoutRotation(this._anchorX, this._anchorY, this._boundingBoxWidth,
                this._boundingBoxHeight, tr, bbox);
    }

    protected cgRect getBoundingBoxWithoutRotation(double x, double y, double w, double h, cgTransformation tr,
            cgRect bbox) {
        return calcTransformedBox(x, y, w, h, tr, bbox, this._orgInDeviceSpace, this._sizeInDeviceSpace,
                this._alignmentToAnchor);
    }

    /**
     * Returns the bounding box of this cgCommonShape. This value is cached until the shape or the transformation
     * changes.
     * 
     * @return the bounding box of this cgCommonShape.
     */
    @Override
    public cgRect getBoundingBox(cgTransformation tr) {
        // The cached box is reused only while nothing has marked it stale and the transformation
        // equals the one it was built with. Any change to the anchor, size or angle, or a
        // different transformation, rebuilds it.
        if (this._recalculate || this._bbox == null || (!this._prevtr.equals(tr))) {
            if (tr != null) {
                this._recalculate = false;
                setPrevTransf(tr);
            } else {
                this._recalculate = true;
                setPrevTransf(new cgTransformation());
            }
            this._bbox = getBoundingBox(this._anchorX, this._anchorY, this._boundingBoxWidth,
                    this._boundingBoxHeight, tr);
        }
        // A shape whose box cannot be computed still reports a zero-size box at its anchor, so
        // callers never receive null.
        if (this._bbox == null) {
            this._bbox = new cgRect(this._anchorX, this._anchorY, 0, 0);
        }
        return this._bbox;
    }

    /**
     * Returns the axis-aligned box that encloses the rotated shape. It is computed in user space,
     * but the rotation is applied in whichever space the anchor and size live in.
     */
    protected cgRect getBoundingBox(double x, double y, double w, double h, cgTransformation tr) {
        cgRect box = getBoundingBoxWithoutRotation(x, y, w, h, tr, null);

        if (tr != null && box != null) {
            Shape sh = null;
            if (getRotationAngle() != 0) {
                // Both anchor and size are in user space, so the box is rotated about the anchor
                // and then replaced by the bounds of the rotated outline.
                if (!this._orgInDeviceSpace && !this._sizeInDeviceSpace) {
                    cgTransformation t = new cgTransformation();
                    t.rotate(getRotationAngle(), x, y);
                    sh = t.createTransformedShape(box);
                    Rectangle2D rbox = sh.getBounds2D();
                    box = new cgRect(rbox.getX(), rbox.getY(), rbox.getX() + rbox.getWidth(),
                            rbox.getY() + rbox.getHeight());
                } else if (this._orgInDeviceSpace && !this._sizeInDeviceSpace) {
                    // The anchor is a device point, so it is mapped back to user space to serve as
                    // the pivot.
                    cgRect point = new cgRect(x, y, x, y);
                    point = tr.inverseTransform(point);

                    cgTransformation t = new cgTransformation();
                    t.rotate(getRotationAngle(), point.x, point.y);
                    sh = t.createTransformedShape(box);
                    Rectangle2D rbox = sh.getBounds2D();
                    box = new cgRect(rbox.getX(), rbox.getY(), rbox.getX() + rbox.getWidth(),
                            rbox.getY() + rbox.getHeight());
                } else if (!this._orgInDeviceSpace && this._sizeInDeviceSpace) {
                    // The size is in device space, so the rotation is done on screen and the
                    // result is mapped back. This keeps the on-screen shape rigid under
                    // non-uniform scaling.
                    cgRect point = new cgRect(x, y, x, y);
                    point = tr.transformRect(point);
                    box = tr.transformRect(box);

                    // With a flipped y axis (negative y scale) the angle is negated, so the shape
                    // turns the same way on screen as it does with y pointing down.
                    double angle = tr.getScaleY() >= 0 ? getRotationAngle() : -getRotationAngle();

                    cgTransformation t = new cgTransformation();
                    t.rotate(angle, point.x, point.y);
                    sh = t.createTransformedShape(box);
                    Rectangle2D rbox = sh.getBounds2D();
                    box = new cgRect(rbox.getX(), rbox.getY(), rbox.getX() + rbox.getWidth(),
                            rbox.getY() + rbox.getHeight());
                    box = tr.inverseTransform(box);
                } else { // anchor and size both in device space
                    // x and y are the anchor's device coordinates here, so they are used directly
                    // as the pivot after the box is moved to device space.
                    box = tr.transformRect(box);

                    double angle = tr.getScaleY() >= 0 ? getRotationAngle() : -getRotationAngle();

                    cgTransformation t = new cgTransformation();
                    t.rotate(angle, x, y);
                    sh = t.createTransformedShape(box);
                    Rectangle2D rbox = sh.getBounds2D();
                    box = new cgRect(rbox.getX(), rbox.getY(), rbox.getX() + rbox.getWidth(),
                            rbox.getY() + rbox.getHeight());
                    box = tr.inverseTransform(box);
                }
            }
            return box;
        }
        return box;

    }

    protected cgRect calcBox(double x, double y, double w, double h, cgTransformation tr, cgRect bbox) {
        return calcBox(x, y, w, h, tr, bbox, this._alignmentToAnchor);
    }

    /**
     * Converts the anchor and size into user space before aligning the box. With a null
     * transformation, only a zero-size box at the anchor can be returned.
     */
    static cgRect calcTransformedBox(double x, double y, double w, double h, cgTransformation tr, cgRect bbox,
            boolean orgInDeviceSpace, boolean sizeInDeviceSpace, int alignment) {
        if (tr == null) {
            if (bbox != null) {
                bbox.setFrame(x, y, 0, 0);
                return bbox;
            }
            return new cgRect(x, y, x, y);
        }

        // A non-invertible transformation leaves the device coordinates unchanged rather than
        // failing.
        if (orgInDeviceSpace) {
            Point2D.Double src = new Point2D.Double(x, y);// Input point
            Point2D.Double dst = new Point2D.Double();// Output point
            try {
                tr.createInverse().transform(src, dst);
            } catch (NoninvertibleTransformException e) {
                dst = src;
            }
            x = dst.x;
            y = dst.y;
        }

        // A device-space size is converted into user units by dividing by the length ratio. For
        // example, 30 pixels at 2 pixels per user unit gives 15.
        if (sizeInDeviceSpace) {
            // A nonlinear transformation has no single ratio, so it is measured at the anchor, and
            // its sign is dropped so the size stays non-negative.
            if (tr instanceof cgNonlinearTransformation) {
                w /= Math.abs(tr.getLengthToXRatioAt(new Point2D.Double(x, y)));
                h /= Math.abs(tr.getLengthToYRatioAt(new Point2D.Double(x, y)));
            } else {
                w /= tr.getLengthToXRatioAt(null);
                h /= tr.getLengthToYRatioAt(null);
            }
        }

        return calcBox(x, y, w, h, tr, bbox, alignment);
    }

    /**
     * The four-argument cgRect constructor takes two corners, while setRect takes an origin and a
     * size. When bbox is given it is filled in place and returned, and no new rectangle is made.
     */
    static cgRect calcBox(double x, double y, double w, double h, cgTransformation tr, cgRect bbox,
            int alignment) {
        if (tr == null) {
            if (bbox != null) {
                bbox.setFrame(x, y, 0, 0);
                return bbox;
            }
            return new cgRect(x, y, x, y);
        }

        cgRect box = null;
        switch (alignment) {
        case CG_LEFTTOP:
            // A negative y scale flips the vertical axis, so "top" lies at the smaller y. For
            // example, with anchor (10,20), w 30 and h 5, the box runs from (10,15) to (40,20).
            if (tr.getScaleY() >= 0) {
                if (bbox != null) {
                    bbox.setRect(x, y, w, h);
                } else {
                    box = new cgRect(x, y, x + w, y + h);
                }
            } else {
                if (bbox != null) {
                    bbox.setRect(x, y - h, w, h);
                } else {
                    box = new cgRect(x, y - h, x + w, y);
                }
            }
            break;
        case CG_LEFTBOTTOM:
            if (tr.getScaleY() >= 0) {
                if (bbox != null) {
                    bbox.setRect(x, y - h, w, h);
                } else {
                    box = new cgRect(x, y - h, x + w, y);
                }
            } else {
                if (bbox != null) {
                    bbox.setRect(x, y, w, h);
                } else {
                    box = new cgRect(x, y, x + w, y + h);
                }
            }
            break;
        case CG_RIGHTTOP:
            if (tr.getScaleY() >= 0) {
                if (bbox != null) {
                    bbox.setRect(x - w, y, w, h);
                } else {
                    box = new cgRect(x - w, y, x, y + h);
                }
            } else {
                if (bbox != null) {
                    bbox.setRect(x - w, y - h, w, h);
                } else {
                    box = new cgRect(x - w, y - h, x, y);
                }
            }
            break;
        case CG_RIGHTBOTTOM:
            if (tr.getScaleY() >= 0) {
                if (bbox != null) {
                    bbox.setRect(x - w, y - h, w, h);
                } else {
                    box = new cgRect(x - w, y - h, x, y);
                }
            } else {
                if (bbox != null) {
                    bbox.setRect(x - w, y, w, h);
                } else {
                    box = new cgRect(x - w, y, x, y + h);
                }
            }
            break;
        // Centered alignments need no flip check because the box is symmetric about the anchor.
        // For example, x 10 and w 30 give -5..25.
        case CG_CENTER:
            if (bbox != null) {
                bbox.setRect(x - w / 2, y - h / 2, w, h);
            } else {
                box = new cgRect(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            }
            break;

        case CG_LEFTCENTER:
            if (bbox != null) {
                bbox.setRect(x, y - h / 2, w, h);
            } else {
                box = new cgRect(x, y - h / 2, x + w, y + h / 2);
            }
            break;
        case CG_BOTTOMCENTER:
            if (tr.getScaleY() >= 0) {
                if (bbox != null) {
                    bbox.setRect(x - w / 2, y - h, w, h);
                } else {
                    box = new cgRect(x - w / 2, y - h, x + w / 2, y);
                }
            } else {
                if (bbox != null) {
                    bbox.setRect(x - w / 2, y, w, h);
                } else {
                    box = new cgRect(x - w / 2, y, x + w / 2, y + h);
                }
            }
            break;
        case CG_RIGHTCENTER:
            if (bbox != null) {
                bbox.setRect(x - w, y - h / 2, w, h);
            } else {
                box = new cgRect(x - w, y - h / 2, x, y + h / 2);
            }
            break;
        case CG_TOPCENTER:
            if (tr.getScaleY() >= 0) {
                if (bbox != null) {
                    bbox.setRect(x - w / 2, y, w, h);
                } else {
                    box = new cgRect(x - w / 2, y, x + w / 2, y + h);
                }
            } else {
                if (bbox != null) {
                    bbox.setRect(x - w / 2, y - h, w, h);
                } else {
                    box = new cgRect(x - w / 2, y - h, x + w / 2, y);
                }
            }
            break;
        // Any other alignment value falls back to centering.
        default:
            if (bbox != null) {
                bbox.setRect(x - w / 2, y - h / 2, w, h);
            } else {
                box = new cgRect(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            }
        }
        if (bbox != null) {
            return bbox;
        }

        return box;
    }

    /**
     * Rotation for the whole cgAnchoredShape
     * 
     * @param angle the rotation angle
     */
    @Override
    public void rotate(float angle) {
        // normalize the angle into [0, 2*PI]
        while (angle < 0) {
            angle += (Math.PI * 2);
        }
        while (angle > Math.PI * 2) {
            angle -= (Math.PI * 2);
        }

        // Hiding and then re-showing invalidates the area of the old rotation before the angle
        // changes.
        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);
            invalidateShape();
        }

        _setVisible(ov);
        setRotationAngleField(angle);
        this._recalculate = true;
        // Clearing the stored transformation and the box forces the next getBoundingBox call to
        // rebuild the box with the new angle.
        setPrevTransf(new cgTransformation());
        this._bbox = null;
        invalidateShape();
    }

    /**
     * Gets point in device space
     * 
     * @param tr
     * @return the anchor point in device space
     */
    public Point2D.Double getAnchor(cgTransformation tr) {
        // When the anchor is in user space, tr must be non-null because it is used to map the
        // anchor to device space.
        if (!this._orgInDeviceSpace) {
            Point2D.Double src = new Point2D.Double(this._anchorX, this._anchorY);// Input point
            Point2D.Double dst = new Point2D.Double();// Output point
            tr.transform(src, dst);
            return dst;
        } else {
            return new Point2D.Double(this._anchorX, this._anchorY);
        }
    }

    public void applyTransformation(cgTransformation tr) {
        invalidate();

        // identity transformation
        if (tr.getType() == 0) {
            return;
        }

        boolean v = isVisible();
        if (v) {
            _setVisible(false);
        }

        // An anchor held in device space is left where it is; only a user-space anchor follows the
        // transformation.
        if (!isOrgInDeviceSpace()) {
            Point2D pt = tr.transform(new Point2D.Double(this._anchorX, this._anchorY), null);
            setAnchor(pt.getX(), pt.getY());
        }

        // scale or general transform
        if ((tr.getType() & (TYPE_MASK_SCALE | TYPE_GENERAL_TRANSFORM)) != 0
                && !isSizeInDeviceSpace()) {
            float angle = getRotationAngle();
            // The shape's own rotation is added to tr only while the ratios are measured, so width
            // and height are scaled along the shape's own axes. tr is restored afterwards.
            if (angle != 0) {
                tr.rotate(angle);
            }
            double height = getHeight() * tr.getLengthToYRatioAt(new Point2D.Double(this._anchorX, this._anchorY));
            double width = getWidth() * tr.getLengthToXRatioAt(new Point2D.Double(this._anchorX, this._anchorY));
            if (angle != 0) {
                tr.rotate(-angle);
            }

            setSize(width, height);
        }

        // rotation
        if ((tr.getType() & TYPE_MASK_ROTATION) != 0) {
            // The angle is taken from the x scale and x shear entries. atan only covers half a
            // turn, so a negative cosine adds PI. For example, scaleX -1 with shearX 0 gives PI,
            // and a zero cosine gives PI/2 or -PI/2 by the sign of the shear.
            double cos = tr.getScaleX();
            double sin = tr.getShearX();
            double dangle = cos != 0 ? -Math.atan(sin / cos) : (sin < 0 ? Math.PI / 2 : -Math.PI / 2);
            if (cos < 0) {
                dangle += Math.PI;
            }
            float angle = getRotationAngle() + (float) dangle;
            // rotate normalizes the summed angle and drops the cached box.
            rotate(angle);
        }
        this._recalculate = true;
        _setVisible(v);
        invalidate();
    }

    /**
     * Rotation (24, the same bits as the rotation test in applyTransformation) is always allowed.
     * Scale (6) is allowed only when neither the anchor nor the size is fixed to the device.
     * Translation (1) is allowed only for a user-space anchor.
     */
    public int getAllowedTransformationType() {
        // rotation is always allowed
        int mask = TYPE_MASK_ROTATION;
        if (!isFixedSize()) {
            // scale
            mask = mask | TYPE_MASK_SCALE;
        }
        if (!isOrgInDeviceSpace()) {
            // translation
            mask = mask | TYPE_TRANSLATION;
        }

        return mask;
    }

    /**
     * Returns rotation center in user space.
     * 
     * @return Point2D
     */
    @Override
    public Point2D getRotationCenter(cgTransformation tr) {
        // A device-space anchor is mapped back to user space. Without a given transformation, the
        // one the cached box was last built with is used.
        if (this._orgInDeviceSpace) {
            Point2D.Double src = new Point2D.Double(this._anchorX, this._anchorY);
            Point2D.Double dst = new Point2D.Double();
            try {
                if (tr == null) {
                    tr = this._prevtr;
                }
                if (tr != null) {
                    tr.inverseTransform(src, dst);
                }
                return dst;
            } catch (NoninvertibleTransformException e) {
                return src;
            }
        }
        return new Point2D.Double(this._anchorX, this._anchorY);
    }

    /**
     * Handle on the bounding box. The id bits select the edge: 1 left, 2 right, 8 top, 4 bottom; neither bit of a
     * pair means the center on that axis.
     */
    private final class RectVisualHandle extends cgAbstractVisualHandle {
        private int _id;

        RectVisualHandle(int id, cgVisualHandleGroup group) {
            this._id = id;
            setGroup(group);
        }

        public int getHandleBarEnum() {
            return this._id;
        }

        public int getPolyIndex() {
            return this._id;
        }

        /**
         * Drags one edge or corner of the unrotated bounding box while the opposite point stays
         * fixed on screen.
         */
        public void setPoint(Point2D pt) {
            Point2D pt0 = getOppositePoint();
            if (cgAnchoredShape.this.getRotationAngle() != 0) {
                // bring the point back into the unrotated frame
                cgTransformation tr = new cgTransformation();
                Point2D pc = cgAnchoredShape.this.getRotationCenter(cgAnchoredShape.this._prevtr);
                tr.rotate(-cgAnchoredShape.this.getRotationAngle(), pc.getX(), pc.getY());
                pt = tr.transform(pt, null);
            }
            cgRect bbox = cgAnchoredShape.this.getBoundingBoxWithoutRotation(cgAnchoredShape.this._prevtr);
            if (bbox == null) {
                bbox = new cgRect(0, 0, 0, 0);
            }
            double x = (this._id & 1) != 0 ? bbox.getLeft()
                    : (this._id & 2) != 0 ? bbox.getRight() : bbox.getCenterX();
            double y = (this._id & 8) != 0 ? bbox.getTop()
                    : (this._id & 4) != 0 ? bbox.getBottom() : bbox.getCenterY();
            double w_prev = bbox.width;
            double h_prev = bbox.height;
            setHandlesShapesVisible(false);
            boolean v = cgAnchoredShape.this.isVisible();
            if (v) {
                cgAnchoredShape.this._setVisible(false);
            }
            // An edge moves only if the width or height stays positive, so the box never collapses
            // or flips. For example, with right edge 100 and width 40, dragging to 130 gives width
            // 70, while dragging to 50 would give -10 and is ignored.
            if ((this._id & 2) != 0 && bbox.width + pt.getX() - x > 0) {
                bbox.width += pt.getX() - x;
            }
            if ((this._id & 8) != 0 && bbox.height + pt.getY() - y > 0) {
                bbox.height += pt.getY() - y;
            }
            if ((this._id & 1) != 0 && bbox.width + x - pt.getX() > 0) {
                bbox.width += x - pt.getX();
            }
            if ((this._id & 4) != 0 && bbox.height + y - pt.getY() > 0) {
                bbox.height += y - pt.getY();
            }
            // A device-space size is not changed by dragging.
            if (!cgAnchoredShape.this.isSizeInDeviceSpace()) {
                cgAnchoredShape.this.setSize(bbox.width, bbox.height);
            }
            // keep the opposite point in place
            Point2D pn = getOppositePoint();
            // Changing the size moves the box around the anchor according to the alignment. The
            // anchor is therefore shifted by the drift of the opposite point. If the anchor cannot
            // move, the old size is restored instead, so the drag has no effect.
            if (pt0.getX() != pn.getX() || pt0.getY() != pn.getY()) {
                if (!cgAnchoredShape.this.isOrgInDeviceSpace()) {
                    double ax = cgAnchoredShape.this.getAnchorX() + pt0.getX() - pn.getX();
                    double ay = cgAnchoredShape.this.getAnchorY() + pt0.getY() - pn.getY();
                    cgAnchoredShape.this.setAnchor(ax, ay);
                } else if (!cgAnchoredShape.this.isSizeInDeviceSpace()) {
                    cgAnchoredShape.this.setSize(w_prev, h_prev);
                }
            }
            if (v) {
                cgAnchoredShape.this._setVisible(true);
            }
            setHandlesShapesVisible(true);
        }

        /**
         * Returns the point across the box from this handle, with the shape's rotation applied.
         */
        private Point2D getOppositePoint() {
            cgRect bbox = cgAnchoredShape.this.getBoundingBoxWithoutRotation(cgAnchoredShape.this._prevtr);
            if (bbox == null) {
                bbox = new cgRect(0, 0, 0, 0);
            }
            double x = (this._id & 1) != 0 ? bbox.getRight()
                    : (this._id & 2) != 0 ? bbox.getLeft() : bbox.getCenterX();
            double y = (this._id & 8) != 0 ? bbox.getBottom()
                    : (this._id & 4) != 0 ? bbox.getTop() : bbox.getCenterY();
            Point2D pt = new Point2D.Double(x, y);
            if (cgAnchoredShape.this.getRotationAngle() != 0) {
                cgTransformation tr = new cgTransformation();
                Point2D pc = cgAnchoredShape.this.getRotationCenter(cgAnchoredShape.this._prevtr);
                tr.rotate(cgAnchoredShape.this.getRotationAngle(), pc.getX(), pc.getY());
                return tr.transform(pt, null);
            }
            return pt;
        }

        public Point2D getPoint() {
            cgRect bbox = cgAnchoredShape.this.getBoundingBoxWithoutRotation(cgAnchoredShape.this._prevtr);
            if (bbox == null) {
                bbox = new cgRect(0, 0, 0, 0);
            }
            double x = (this._id & 1) != 0 ? bbox.getLeft()
                    : (this._id & 2) != 0 ? bbox.getRight() : bbox.getCenterX();
            double y = (this._id & 8) != 0 ? bbox.getTop()
                    : (this._id & 4) != 0 ? bbox.getBottom() : bbox.getCenterY();
            Point2D pt = new Point2D.Double(x, y);
            // Handles are only built by getVisualHandle, which requires bit 0x40, so on a rotated
            // shape the handle point is always rotated.
            if (cgAnchoredShape.this.getRotationAngle() != 0 && (this._id & 0x40) != 0) {
                cgTransformation tr = new cgTransformation();
                Point2D pc = cgAnchoredShape.this.getRotationCenter(cgAnchoredShape.this._prevtr);
                tr.rotate(cgAnchoredShape.this.getRotationAngle(), pc.getX(), pc.getY());
                return tr.transform(pt, null);
            }
            return pt;
        }
    }

    /**
     * Ids with bit 0x40 set get a bounding box handle, all others are handled by the super class.
     */
    @Override
    protected cgAbstractVisualHandle getVisualHandle(int id, int num, cgVisualHandleGroup group) {
        if ((id & 0x40) == 0) {
            return super.getVisualHandle(id, num, group);
        }
        RectVisualHandle h = new RectVisualHandle(id, group);
        return h;
    }

    public final void setAnchorX(double x) {
        setAnchor(x, this._anchorY);
    }

    public final void setAnchorY(double y) {
        setAnchor(this._anchorX, y);
    }

    public final void setHeight(double height) {
        setSize(getWidth(), height);
    }

    public final void setWidth(double width) {
        setSize(width, getHeight());
    }

    /**
     * Only the flag changes; the stored anchor numbers are then read in the other space.
     */
    public void setOrgInDeviceSpace(boolean orgInDeviceSpace) {
        boolean v = isVisible();
        if (v) {
            _setVisible(false);
        }
        this._orgInDeviceSpace = orgInDeviceSpace;
        if (v) {
            _setVisible(true);
        }
    }

    public void setSizeInDeviceSpace(boolean sizeInDeviceSpace) {
        boolean v = isVisible();
        if (v) {
            _setVisible(false);
        }
        this._sizeInDeviceSpace = sizeInDeviceSpace;
        if (v) {
            _setVisible(true);
        }
    }

    protected double getBoundingBoxWidth() {
        return this._boundingBoxWidth;
    }

    protected void setBoundingBoxWidth(double boundingBoxWidth) {
        this._boundingBoxWidth = boundingBoxWidth;
    }

    protected double getBoundingBoxHeight() {
        return this._boundingBoxHeight;
    }

    protected void setBoundingBoxHeight(double boundingBoxHeight) {
        this._boundingBoxHeight = boundingBoxHeight;
    }
}

package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgTextShapeNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;

/**
 *
 * This class represents a lightweight text label
 */
public class cgLabel extends cgText {

    private cgTextShapeNode _shapeNode;

    /**
     * default constructor
     */
    public cgLabel() {
    }

    /**
     * constructor without text
     * @param x top left x
     * @param y top left y
     * @param w text shape width
     * @param h text shape height
     * @param angle the rotation angle
     * @param alignment the rotation anchor position
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed
     */
    protected cgLabel(double x, double y, double w, double h,
            float angle, int alignment,
            boolean fixedpoint, boolean fixedsize) {
        super(x, y, w, h, angle, alignment, fixedpoint, fixedsize);
    }

    /**
     * standard constructor
     * @param x top left x
     * @param y top left y
     * @param w text shape width
     * @param h text shape height
     * @param angle the rotation angle
     * @param alignment the rotation anchor position
     * @param text the string to render
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed
     */
    public cgLabel(double x, double y, double w, double h,
            float angle, int alignment,
            String text, boolean fixedpoint, boolean fixedsize) {
        super(x, y, w, h, angle, alignment, text, fixedpoint, fixedsize);
    }

    /**
     * convenience constructor
     *
     * @param x top left x
     * @param y top left y
     * @param w text shape width
     * @param h text shape height
     * @param text the string to render
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed
     */
    public cgLabel(double x, double y, double w, double h,
            String text, boolean fixedpoint, boolean fixedsize) {
        // Angle 0 and alignment 1, which maps to ANC_LEFTTOP.
        this(x, y, w, h, 0, 1, text, fixedpoint, fixedsize);
    }

    /**
     * convenience constructor
     *
     * @param x top left x
     * @param y top left y
     * @param w text shape width
     * @param h text shape height
     * @param alignment the rotation anchor position
     * @param text the string to render
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed
     */
    public cgLabel(double x, double y, double w, double h,
            int alignment, String text, boolean fixedpoint, boolean fixedsize) {
        this(x, y, w, h, 0, alignment, text, fixedpoint, fixedsize);
    }

    /**
     * A constructor for multi-line text
     * @param x top left x
     * @param y top left y
     * @param w text shape width
     * @param h text shape height (must be non zero)
     * @param angle the rotation angle
     * @param alignment the rotation anchor position
     * @param centering the text alignment
     * @param texts the array of strings to render
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed
     */
    public cgLabel(double x, double y, double w, double h,
            float angle, int alignment, int centering,
            String[] texts, boolean fixedpoint, boolean fixedsize) {
        super(x, y, w, h, angle, alignment, centering, texts, fixedpoint, fixedsize);
        // Checked after the superclass constructor has run. A zero height throws
        // IllegalArgumentException.
        if (h == 0) {
            throw new IllegalArgumentException("multi-line text should have non zero height");
        }
    }

    /**
     * convenience constructor
     * @param x top left x
     * @param y top left y
     * @param w text shape width
     * @param h text shape height (must be non zero)
     * @param centering the text alignment
     * @param texts the array of strings to render
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed
     */
    public cgLabel(double x, double y, double w, double h,
            int centering,
            String[] texts, boolean fixedpoint, boolean fixedsize) {
        // Angle 0 and alignment 1, which maps to ANC_LEFTTOP. The non-zero height rule of the full
        // constructor still applies.
        this(x, y, w, h, 0, 1, centering, texts, fixedpoint, fixedsize);
    }

    /**
     * convenience constructor
     * @param x top left x
     * @param y top left y
     * @param w text shape width
     * @param h text shape height (must be non zero)
     * @param alignment the rotation anchor position
     * @param centering the text alignment
     * @param texts the array of strings to render
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed
     */
    public cgLabel(double x, double y, double w, double h,
            int alignment, int centering,
            String[] texts, boolean fixedpoint, boolean fixedsize) {
        this(x, y, w, h, 0, alignment, centering, texts, fixedpoint, fixedsize);
    }

    /**
     * this method returns the scene-graph node underlying this object
     *
     * @return the associated scene-graph node
     */
    @Override
    public cgNode getNode() {
        // The node is built lazily on first call and cached. The setters below forward to it once
        // it exists.
        if (_shapeNode == null) {
            cgAttribute attr = getAttribute();
            // The node is always given an attribute, so a default cgGraphicAttribute is installed
            // when none is set. Because _shapeNode is still null at this point, setAttribute only
            // stores it on the superclass.
            if (attr == null) {
                setAttribute(new cgGraphicAttribute());
                attr = getAttribute();
            }
            cg2DNodeFactory factory = (cg2DNodeFactory) (cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class));
            // A single-line label has no text array, so its one string is wrapped in a one-element
            // array.
            String[] texts = (getTexts() != null) ? getTexts() : new String[]{getText()};
            // The last argument passes false for the node's final flag.
            _shapeNode = factory.createLabelNode(texts, getNodeTextAlignment(), getAnchorX(), getAnchorY(), getNodeAnchorAlignment(),
                    getWidth(), getHeight(),
                    isOrgInDeviceSpace(), isSizeInDeviceSpace(), false);
            _shapeNode.rotate(getRotationAngle());
            _shapeNode.setAttribute(getAttribute());
            _shapeNode.setVisible(isVisible());
        }
        return _shapeNode;
    }

    /**
     * sets the anchor point for a label
     * @param ax x coordinate of the anchor point
     * @param ay y coordinate of the anchor point
     */
    @Override
    public void setAnchor(double ax, double ay) {
        if (_shapeNode != null) {
            _shapeNode.setAnchorPoint(ax, ay);
        }
        super.setAnchor(ax, ay);
    }

    /**
     * sets the alignment of the anchor point with the object geometry
     * @param alignment the anchor point alignment
     */
    @Override
    public void setAlignment(int alignment) {
        // The superclass is updated first because getNodeAnchorAlignment reads getAlignment(). The
        // other setters push to the node before the superclass.
        super.setAlignment(alignment);
        if (_shapeNode != null) {
            _shapeNode.setAlignment(getNodeAnchorAlignment());
        }
    }

    /**
     * sets the size of the text
     *
     * @param width width
     * @param height height
     */
    @Override
    public void setSize(double width, double height) {
        if (_shapeNode != null) {
            _shapeNode.setSize(width, height);
        }
        super.setSize(width, height);
    }

    /**
     * sets whether or not the anchor point should be kept fixed on the output
     *
     * @param status fix the anchor point or not
     */
    @Override
    public void setOrgInDeviceSpace(boolean status) {
        if (_shapeNode != null) {
            _shapeNode.setOrgInDeviceSpace(status);
        }
        super.setOrgInDeviceSpace(status);
    }

    /**
     * sets whether or not the size should be kept fixed on the output
     *
     * @param status fix the size or not
     */
    @Override
    public void setSizeInDeviceSpace(boolean status) {
        if (_shapeNode != null) {
            _shapeNode.setSizeInDeviceSpace(status);
        }
        super.setSizeInDeviceSpace(status);
    }

    /**
     * sets/attaches the given attribute to the object
     *
     * @param attr the attribute
     */
    @Override
    public void setAttribute(cgAttribute attr) {
        if (_shapeNode != null) {
            _shapeNode.setAttribute(attr);
        }
        super.setAttribute(attr);
    }

    /**
     * toggles the visibility of the label
     *
     * @param visible whether or not to show
     */
    @Override
    public void setVisible(boolean visible) {
        if (_shapeNode != null) {
            _shapeNode.setVisible(visible);
        }
        super.setVisible(visible);
    }

    /**
     * rotates the label at the anchor position
     */
    @Override
    public void rotate(float angle) {
        if (_shapeNode != null) {
            _shapeNode.rotate(angle);
        }
        super.rotate(angle);
    }

    /**
     * sets the label string
     * @param text the text
     */
    @Override
    public void setText(String text) {
        if (_shapeNode != null) {
            // The node only takes arrays, so the single string is wrapped.
            _shapeNode.setText(new String[]{text});
        }
        super.setText(text);
    }

    /**
     * sets the array of strings
     * @param texts the array of strings
     */
    @Override
    public void setTexts(String[] texts) {
        // The node is given the new array before super.setTexts runs.
        if (_shapeNode != null) {
            _shapeNode.setText(texts);
        }
        super.setTexts(texts);
    }

    /**
     * sets the array of strings with a centering
     * @param centering the text alignment
     * @param texts the array of strings
     */
    @Override
    public void setTexts(int centering, String[] texts) {
        // As with the single-argument form, the node receives the new array before the superclass
        // stores the new array and centering. The centering reaches the node once it is stored.
        if (_shapeNode != null) {
            _shapeNode.setText(texts);
        }
        super.setTexts(centering, texts);
        if (_shapeNode != null) {
            _shapeNode.setTextAlignment(getNodeTextAlignment());
        }
    }

    /**
     * clones the current shape
     *
     * @return the cloned object
     */
    @Override
    public Object clone() {
        cgLabel myClone = (cgLabel) super.clone();
        // The clone builds its own node on first use instead of sharing this one.
        myClone._shapeNode = null;
        return myClone;
    }

    /**
     * draws the shape on the given shape renderer
     * @param shr the renderer to use
     * @param bbox bounding box of the region that demands repaint
     */
    @Override
    public void render(cgShapeRenderer shr, cgRect bbox) {
        if (isVisible()) {
            // Without an attribute nothing is drawn, including the text.
            if (getAttribute() == null) {
                return;
            }
            shr.setAttribute(getAttribute());
            //get shape
            cgTransformation orgTr = shr.getTransformation();
            Shape shape = getBoundingBoxWithoutRotation(orgTr);
            if (shape == null) {
                return;
            }
            //deal with rotations and fixed anchor
            if (isOrgInDeviceSpace() || isSizeInDeviceSpace()) {
                if (isOrgInDeviceSpace() && !isSizeInDeviceSpace()) {
                    //rotate first at the correct point and then transform
                    if (getRotationAngle() != 0) {
                        // The anchor is held in device space here, but the rotation is applied
                        // before the transformation. The anchor is therefore mapped back to model
                        // space through the inverse transform. Both corners of the rect are the
                        // anchor, so point.x and point.y give the mapped anchor.
                        cgRect point = new cgRect(getAnchorX(), getAnchorY(), getAnchorX(), getAnchorY());
                        point = orgTr.inverseTransform(point);
                        cgTransformation rot = new cgTransformation();
                        rot.rotate(getRotationAngle(), point.x, point.y);
                        shape = rot.createTransformedShape(shape);
                    }
                    shape = orgTr.createTransformedShape(shape);
                } else {
                    //transform first and then rotate at the correct point
                    shape = orgTr.createTransformedShape(shape);
                    if (getRotationAngle() != 0) {
                        // A negative Y scale mirrors the device space, so an angle applied after
                        // transforming has its sign flipped to turn the same visible way as in
                        // model space.
                        double angle = (shr.getTransformation().getScaleY() >= 0) ? (double) getRotationAngle() : -getRotationAngle();
                        if (isSizeInDeviceSpace() && !isOrgInDeviceSpace()) {
                            cgRect point = new cgRect(getAnchorX(), getAnchorY(), getAnchorX(), getAnchorY());
                            // Only the size is in device space, so the anchor is still in model
                            // coordinates. It is mapped forward so the rotation turns about the
                            // anchor's device position after the shape has been transformed.
                            point = orgTr.transformRect(point);
                            cgTransformation rot = new cgTransformation();
                            rot.rotate(angle, point.x, point.y);
                            shape = rot.createTransformedShape(shape);
                        } else {
                            // Both the origin and the size are in device space, so the anchor is
                            // already in device coordinates and is used as is.
                            cgTransformation rot = new cgTransformation();
                            rot.rotate(angle, getAnchorX(), getAnchorY());
                            shape = rot.createTransformedShape(shape);
                        }
                    }
                }
            } else {
                // With neither flag set, rotation stays in model space about the anchor, and the
                // renderer's own transformation is not applied here.
                if (getRotationAngle() != 0) {
                    cgTransformation rot = new cgTransformation();
                    rot.rotate(getRotationAngle(), getAnchorX(), getAnchorY());
                    shape = rot.createTransformedShape(shape);
                }
            }
            // Paints the rotated bounding shape with the current attribute, then hands over to
            // cgText rendering.
            shr.fill(shape);
            super.render(shr, bbox);
        }
    }

    /**
     * Text alignment codes 1 to 3 map to left, right and center. Any other value falls back to
     * ALG_LEFT.
     */
    private cgTextShapeNode.TextAlignment getNodeTextAlignment() {
        //return ALG_LEFT for invalid alignment
        switch (getTextAlignment()) {
            case 1:
                return cgTextShapeNode.TextAlignment.ALG_LEFT;
            case 2:
                return cgTextShapeNode.TextAlignment.ALG_RIGHT;
            case 3:
                return cgTextShapeNode.TextAlignment.ALG_CENTER;
            default:
                return cgTextShapeNode.TextAlignment.ALG_LEFT;
        }
    }

    /**
     * Alignment codes 1 to 5 and 7 to 10 have node equivalents. Any other value, including 6,
     * falls back to ANC_LEFTTOP.
     */
    private cgAnchoredShapeNode.AnchorAlignment getNodeAnchorAlignment() {
        //return ANC_LEFTTOP for invalid alignment
        switch (getAlignment()) {
            case 1:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
            case 2:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTBOTTOM;
            case 3:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTTOP;
            case 4:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTBOTTOM;
            case 5:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_CENTER;
            case 7:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTCENTER;
            case 8:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_BOTTOMCENTER;
            case 9:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTCENTER;
            case 10:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_TOPCENTER;
            default:
                return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
        }
    }
}

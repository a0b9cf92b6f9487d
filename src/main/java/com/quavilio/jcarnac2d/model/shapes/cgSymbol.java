package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgSymbolShapeEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgShapeRepresentativeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgSymbolPattern;
import com.quavilio.jcarnac2d.model.scenegraph.cgSymbolShapeNode;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.geom.Point2D;

/**
 * Class <code>cgSymbol</code>. This cgShape invokes user defined painter to
 * render symbol shape.
  */
public class cgSymbol extends cgAnchoredShape {
    /** User shape painter. */
    protected cgSymbolPainter _painter;
    /** Container for renderer specific node */
    private cgSymbolShapeNode _shapeNode;

    /**
     * Default constructor.
     */
    public cgSymbol() {
    }

    /**
     * Constructor.
     * @param x x-coordinate of the anchor point.
     * @param y y-coordinate of the anchor point.
     * @param w width of the symbol.
     * @param h height of the symbol.
     * @param alignment points of the rectangle aligned to specified
     * anchor values (alignment or rotation center points when shape will be
     * rotated).
     * @param painter user defined painter
     * @param orgInDeviceSpace need point within device space.
     * @param sizeInDeviceSpace need size within device space.
     */
    public cgSymbol(double x, double y, double w, double h, int alignment,
            cgSymbolPainter painter,
            boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {

        // Symbols are always built with a zero rotation angle, because rotate() always throws for
        // this class.
        super(x, y, w, h, 0f, alignment, orgInDeviceSpace, sizeInDeviceSpace);

        // No null check is made here, but getNode() and setSymbolPainter() call
        // _painter.getClass(), so the painter must be non-null before either runs.
        _painter = painter;
    }

    /**
     * Gets a renderer specific node.
     *
     * @return a renderer specific node
     */
    public cgNode getNode() {
        // The renderer node is created lazily on first request and then kept. Each setter below
        // forwards its change to the node only once the node exists.
        if (_shapeNode == null) {
            // The node's symbol pattern depends only on the painter's class, not on the painter
            // instance.
            cgSymbolPattern pattern = cgRenderingEngine.getInstance().getNodeUtilFactory().createSymbolPattern(_painter.getClass());
            cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
            _shapeNode = factory.createSymbolNode(pattern,
                    getAnchorX(), getAnchorY(),
                    getNodeAnchorAlignment(),
                    getWidth(), getHeight(),
                    isOrgInDeviceSpace(), isSizeInDeviceSpace());
            // Visibility and attribute are not constructor arguments of the node, so they are
            // copied here from the current shape state.
            _shapeNode.setVisible(isVisible());
            _shapeNode.setAttribute(getAttribute());
        }
        return _shapeNode;
    }

    /**
     * Sets the anchor location to the specified coordinates.<BR />
     * @param x X coordinate of the specified point to be set.
     * @param y Y coordinate of the specified point to be set.
     */
    public void setAnchor(double x, double y) {
        // The node is updated before the shape's own state, so both hold the new anchor once this
        // returns.
        if (_shapeNode != null) {
            _shapeNode.setAnchorPoint(x, y);
        }
        super.setAnchor(x, y);
    }

    /**
     * Sets the size of this shape to the specified width and height.<BR />
     * @param w specifies the width.
     * @param h specifies the height.
     */
    public void setSize(double w, double h) {
        if (_shapeNode != null) {
            _shapeNode.setSize(w, h);
        }
        super.setSize(w, h);
    }

    /**
     * Adjusts the specified point of the rectangle at the anchor point. By changing
     * alignment values shape anchor can be moved to the left-bottom, left-center,
     * left-top, top-center, right-bottom, right-center, right-top, bottom-center
     * or the center point.
     * @param alignment specifies alignment point of the shape
     */
    public void setAlignment(int alignment) {
        // The shape's alignment must be stored first, because getNodeAnchorAlignment() reads it
        // back through getAlignment().
        super.setAlignment(alignment);
        if (_shapeNode != null) {
            _shapeNode.setAlignment(getNodeAnchorAlignment());
        }
    }

    /**
     * Sets point position in the device space.
     * @param orgInDeviceSpace if <code>true</code> point location is measured
     * in device space, otherwise in user space
     */
    public void setOrgInDeviceSpace(boolean orgInDeviceSpace) {
        if (_shapeNode != null) {
            _shapeNode.setOrgInDeviceSpace(orgInDeviceSpace);
        }
        super.setOrgInDeviceSpace(orgInDeviceSpace);
    }

    /**
     * Sets size parameter in device space.
     * @param sizeInDeviceSpace if <code>true</code> size of the shape is
     * measured in device space, otherwise in user space
     */
    public void setSizeInDeviceSpace(boolean sizeInDeviceSpace) {
        if (_shapeNode != null) {
            _shapeNode.setSizeInDeviceSpace(sizeInDeviceSpace);
        }
        super.setSizeInDeviceSpace(sizeInDeviceSpace);
    }

    /**
     * Sets the rendering attribute for this shape.
     * @param attr the rendering attribute
     */
    public void setAttribute(cgAttribute attr) {
        if (_shapeNode != null) {
            _shapeNode.setAttribute(attr);
        }
        super.setAttribute(attr);
    }

    /**
     * Sets visibility of the node.
     *
     * @param visible specifies visibility of the shape.
     */
    public void setVisible(boolean visible) {
        if (_shapeNode != null) {
            _shapeNode.setVisible(visible);
        }
        super.setVisible(visible);
    }

    /**
     * Creates a copy of this symbol instance
     * @return a clone of this instance.
     */
    public Object clone() {
        // The clone must not share the node. With the field cleared, its first getNode() call
        // builds a separate node from the clone's own state.
        cgSymbol myClone = (cgSymbol) super.clone();

        // states of the shape nodes have to be different for cloned shapes
        myClone._shapeNode = null;

        return myClone;
    }

    /**
     * Sets a symbol painter of this <code>cgSymbol</code>.
     * New user defined painter <code>painter</code> replaces old painter immediately.
     * @param painter new user defined painter of this <code>cgSymbol</code>.
     */
    public void setSymbolPainter(cgSymbolPainter painter) {
        // A visible shape is hidden and invalidated first, so the area drawn by the old painter is
        // repainted. Visibility is then restored and the shape is invalidated again, so the new
        // painter draws.
        boolean wasVisible = isVisible();
        if (wasVisible) {
            _setVisible(false);
            invalidateShape();
        }
        _painter = painter;
        if (_shapeNode != null) {
            // Only an existing node needs a new pattern. A node created later takes the pattern
            // from the new painter in getNode().
            _shapeNode.setSymbolPattern(
                    cgRenderingEngine.getInstance().getNodeUtilFactory().createSymbolPattern(_painter.getClass()));
        }
        _setVisible(wasVisible);
        invalidateShape();
    }


    /**
     * Returns the symbol painter of this <code>cgSymbol</code>.
     *
     * @return user defined painter of this <code>cgSymbol</code>.
     */
    public cgSymbolPainter getSymbolPainter() {
        return _painter;
    }

    /**
     * Rotates shape around the rotation point.
     * @param angle Specifies rotation angle
     * @throws IllegalArgumentException Always throws. Symbol cannot be rotated
     */
    public void rotate(float angle) {
        // This always throws, so getRotationAngle() always reports zero.
        throw new IllegalArgumentException("cannot rotate Symbol:: by internal agreement Symbol cannot be rotated");
    }

    /**
     * Returns rotation angle of this shape.
     * @return amount of rotation, in radians.
     */
    public float getRotationAngle() {
        return 0f;
    }


    /**
     * Renders this shape.
     *
     * @param renderer specifies renderer in which shape will draw
     * @param bbox specifies clipping bounding box in user space, can be null
     */
    public void render(cgShapeRenderer renderer, cgRect bbox) {
        // Nothing is drawn without an attribute, and nothing is drawn without a painter.
        if (isVisible() && getAttribute() != null) {
            if (_painter != null) {
                cgTransformation oldtr = renderer.getTransformation();

                // For picking, only the bounding box is drawn and the painter is never called.
                // This return happens before the renderer's transformation is replaced, so nothing
                // needs restoring.
                if (renderer instanceof cgPickingRenderer) {
                    cgRect box = getBoundingBox(oldtr);
                    if (box != null) {
                        renderer.draw(box);
                    }
                    return;
                }

                // We provide identity transformation to the renderer and
                // the painter of this symbol is responsible for coordinate system
                // calculation needed for the design.
                if (renderer instanceof cgModelRenderer) {
                    ((cgModelRenderer) renderer).setTransformation(new cgTransformation());
                }
                renderer.setAttribute(getAttribute());

                // currently supported transformations are translation and scale
                int trType = oldtr.getType();
                // Transformation types with any of the 0x38 bits set take the general path below.
                // Other types use a simple rectangle fit.
                boolean complexTransform = (trType & (TYPE_MASK_ROTATION | TYPE_GENERAL_TRANSFORM)) != 0;

                cgTransformation fittr = null;

                if (!complexTransform) {
                    // Fit mode: the painter's local rectangle (0, 0, boundingBoxWidth,
                    // boundingBoxHeight) is mapped onto the device-space box. For example, a 10 x
                    // 5 local box fitted to a 100 x 50 device box gives a scale of 10.
                    cgRect box = getBoundingBoxWithoutRotation(oldtr);
                    if (box == null) {
                        return;
                    }
                    box = oldtr.transformRect(box);

                    cgRect rr = new cgRect(0, 0, getBoundingBoxWidth(), getBoundingBoxHeight());
                    fittr = new cgTransformation(rr, box, false, false);
                } else {
                    fittr = oldtr.cloneTransformation();

                    boolean orgInDevice = isOrgInDeviceSpace();
                    boolean sizeInDevice = isSizeInDeviceSpace();

                    // The scale along each axis is the length of the transformed unit vector,
                    // measured from the transformed origin. For example, a 90 degree rotation with
                    // scale 2 maps (1, 0) to (0, 2) relative to the origin, which gives scaleX =
                    // 2.
                    Point2D origin = new Point2D.Double(0, 0);
                    oldtr.transform(origin, origin);

                    Point2D pt = new Point2D.Double(1, 0);
                    oldtr.transform(pt, pt);
                    double tx = pt.getX() - origin.getX();
                    double ty = pt.getY() - origin.getY();
                    double scaleX = Math.sqrt(tx * tx + ty * ty);

                    pt = new Point2D.Double(0, 1);
                    oldtr.transform(pt, pt);
                    tx = pt.getX() - origin.getX();
                    ty = pt.getY() - origin.getY();
                    double scaleY = Math.sqrt(tx * tx + ty * ty);

                    // Each combination of the device-space flags cancels part of the current
                    // transformation. A size in device space divides out the scale. An origin in
                    // device space subtracts the transformed origin, so the anchor is read as a
                    // device offset.
                    if (!orgInDevice && !sizeInDevice) {
                        fittr.translate(getAnchorX(), getAnchorY());
                    } else if (!orgInDevice && sizeInDevice) {
                        fittr.scale(1 / scaleX, 1 / scaleY);
                        fittr.translate(scaleX * getAnchorX(), scaleY * getAnchorY());
                    } else if (orgInDevice && !sizeInDevice) {
                        fittr.translate(-origin.getX() / scaleX, -origin.getY() / scaleY);
                        fittr.translate(getAnchorX() / scaleX, getAnchorY() / scaleY);
                    } else if (orgInDevice && sizeInDevice) {
                        fittr.scale(1 / scaleX, 1 / scaleY);
                        fittr.translate(-origin.getX(), -origin.getY());
                        fittr.translate(getAnchorX(), getAnchorY());
                    } else {
                        throw new RuntimeException("Unhandled case");
                    }
                }
                // The painter draws using fittr while the renderer holds an identity
                // transformation. The original transformation is restored afterwards.
                _painter.draw(renderer, fittr, this);
                if (renderer instanceof cgModelRenderer) {
                    ((cgModelRenderer) renderer).setTransformation(oldtr);
                }
            }
        }
    }

    /**
     * The table is static and shared by all symbols. Lookups that miss it fall through to the
     * superclass in queryInterface().
     */
    private static cgAbstractShape.ClassTable _classTable = new cgAbstractShape.ClassTable(2).
            add(cgShapeRepresentativeFactory.class,
                    new ShapeRepresentativeFactory()).
            add(cgGeometryEditor.class,
                    new cgSymbolShapeEditor());

    public Object queryInterface(Class<?> param) {
        Object o = _classTable.get(param);
        return (o != null ? o : super.queryInterface(param));
    }

    private static class ShapeRepresentativeFactory implements cgShapeRepresentativeFactory {

        public cgShape getRepresentative(cgShape shape, cgRect rect) {
            cgRect r = rect;
            // The representative is a new symbol centred on rect: alignment 5 maps to ANC_CENTER
            // in getNodeAnchorAlignment(). It reuses the source's painter and attribute objects.
            cgSymbol s = new cgSymbol(r.getCenterX(), r.getCenterY(),
                    r.getWidth(), r.getHeight(), 5,
                    ((cgSymbol) shape).getSymbolPainter(), false, false);
            s.setAttribute(((cgSymbol) shape).getAttribute());
            return s;
        }
    }

    /**
     * Returns mask of allowed transformations.
     * @return mask of allowed transformations
     */
    public int getAllowedTransformationType() {
        // A fixed-size symbol gets no size bits, and a symbol whose origin is in device space gets
        // no position bit. When both hold, the mask is 0.
        int mask = 0;
        // size may be changed
        if (!isFixedSize()) {
            mask |= TYPE_MASK_SCALE;
        }
        // position may be changed
        if (!isOrgInDeviceSpace()) {
            mask |= TYPE_TRANSLATION;
        }

        return mask;
    }

    /**
     * Converts shape <code>Alignment</code> value to
     * <code>cgAnchoredShapeNode.AnchorAlignment</code> value.
     *
     * @return anchor alignment value
     */
    private cgAnchoredShapeNode.AnchorAlignment getNodeAnchorAlignment() {
        int alignment = getAlignment();
        cgAnchoredShapeNode.AnchorAlignment anchorAlignment;
        // Values 6, values above 10 and all other unlisted values fall back to ANC_LEFTTOP, the
        // same as 1.
        switch (alignment) {
            case 1:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
                break;
            case 2:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTBOTTOM;
                break;
            case 3:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTTOP;
                break;
            case 4:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTBOTTOM;
                break;
            case 5:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_CENTER;
                break;
            case 7:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTCENTER;
                break;
            case 8:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_BOTTOMCENTER;
                break;
            case 9:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTCENTER;
                break;
            case 10:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_TOPCENTER;
                break;
            default:
                anchorAlignment = cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
                break;
        }
        return anchorAlignment;
    }}

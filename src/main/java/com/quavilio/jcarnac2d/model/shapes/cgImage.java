package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgImageShapeEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgImageShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgImageBuffer;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgRGBImageBuffer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

/**
 *
 * A cgImage
 */
public class cgImage extends cgAnchoredShape {

    private BufferedImage _backingImage;
    private cgImageShapeNode _shapeNode;

    /**
     * generic constructor
     * @param x top left x
     * @param y top left y
     * @param w Image width
     * @param h Image height
     * @param angle rotation angle
     * @param alignment anchor point alignment
     * @param image backing buffered image
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed while zooming
     */
    public cgImage(double x, double y, double w, double h, float angle, int alignment, BufferedImage image, boolean fixedpoint, boolean fixedsize) {
        super(x, y, w, h, angle, alignment, fixedpoint, fixedsize);
        _backingImage = image;
    }

    /**
     * convenience constructor
     *
     * @param x top left x
     * @param y top left y
     * @param w Image width
     * @param h Image height
     * @param image backing buffered image
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed while zooming
     */
    public cgImage(double x, double y, double w, double h, BufferedImage image, boolean fixedpoint, boolean fixedsize) {
        // Angle 0 and alignment 1, which getNodeAnchorAlignment maps to ANC_LEFTTOP.
        this(x, y, w, h, 0, 1, image, fixedpoint, fixedsize);
    }

    /**
     * convenience constructor
     *
     * @param x top left x
     * @param y top left y
     * @param w Image width
     * @param h Image height
     * @param alignment anchor point alignment
     * @param image backing buffered image
     * @param fixedpoint whether to keep the anchor point fixed while zooming
     * @param fixedsize whether to keep the size fixed while zooming
     */
    public cgImage(double x, double y, double w, double h, int alignment, BufferedImage image, boolean fixedpoint, boolean fixedsize) {
        this(x, y, w, h, 0, alignment, image, fixedpoint, fixedsize);
    }

    /**
     * this method returns the scene-graph node underlying this object
     *
     * @return the associated scene-graph node
     */
    @Override
    public cgNode getNode() {
        // The node is built lazily on the first call and then cached. Every setter below forwards
        // to it once it exists.
        if (_shapeNode == null) {
            // With no backing image there is no node, and the cache stays empty. A later call
            // after setBackingImage can still build one.
            if (_backingImage == null) {
                return null;
            }
            cg2DNodeFactory factory = (cg2DNodeFactory) (cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class));
            // The node is built from a cgRGBImageBuffer wrapping the current backing image, then
            // seeded with this shape's current rotation, visibility and attribute.
            cgImageBuffer buffer = new cgRGBImageBuffer(_backingImage, false, false);
            _shapeNode = factory.createImageShapeNode(buffer,
                    getAnchorX(), getAnchorY(), getNodeAnchorAlignment(),
                    getWidth(), getHeight(),
                    isOrgInDeviceSpace(), isSizeInDeviceSpace());
            _shapeNode.rotate(getRotationAngle());
            _shapeNode.setVisible(isVisible());
            _shapeNode.setAttribute(getAttribute());
        }
        return _shapeNode;
    }

    /**
     * rotate the shape at the anchor position
     * @param angle rotation angle
     */
    @Override
    public void rotate(float angle) {
        if (_shapeNode != null) {
            _shapeNode.rotate(angle);
        }
        super.rotate(angle);
    }

    /**
     * sets the anchor point for an image shape
     * @param x x coordinate of the anchor point
     * @param y y coordinate of the anchor point
     */
    @Override
    public void setAnchor(double x, double y) {
        if (_shapeNode != null) {
            _shapeNode.setAnchorPoint(x, y);
        }
        super.setAnchor(x, y);
    }

    /**
     * sets the size of the image
     *
     * @param w width
     * @param h height
     */
    @Override
    public void setSize(double w, double h) {
        if (_shapeNode != null) {
            _shapeNode.setSize(w, h);
        }
        super.setSize(w, h);
    }

    /**
     * sets the alignment of the anchor point with the object geometry
     * @param alignment the anchor point alignment
     */
    @Override
    public void setAlignment(int alignment) {
        // The superclass is updated first here, unlike the other setters. getNodeAnchorAlignment
        // reads getAlignment(), so the node would otherwise get the old value.
        super.setAlignment(alignment);
        if (_shapeNode != null) {
            _shapeNode.setAlignment(getNodeAnchorAlignment());
        }
    }

    /**
     * sets whether or not the anchor point should be kept fixed on the output
     *
     * @param orgInDeviceSpace fix the anchor point or not
     */
    @Override
    public void setOrgInDeviceSpace(boolean orgInDeviceSpace) {
        if (_shapeNode != null) {
            _shapeNode.setOrgInDeviceSpace(orgInDeviceSpace);
        }
        super.setOrgInDeviceSpace(orgInDeviceSpace);
    }

    /**
     * sets whether or not the size should be kept fixed on the output
     *
     * @param sizeInDeviceSpace fix the size or not
     */
    @Override
    public void setSizeInDeviceSpace(boolean sizeInDeviceSpace) {
        if (_shapeNode != null) {
            _shapeNode.setSizeInDeviceSpace(sizeInDeviceSpace);
        }
        super.setSizeInDeviceSpace(sizeInDeviceSpace);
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
     * toggles the visibility of the image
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
     * Clones the current shape
     *
     * @return the cloned object
     */
    @Override
    public Object clone() {
        cgImage myClone = (cgImage) super.clone();
        if (_backingImage != null) {
            String propName = null;
            Object propObject = null;
            WritableRaster raster = null;
            // copyData with a null raster allocates a new raster holding a full copy of the
            // pixels, so the clone does not share pixel data with this image.
            raster = _backingImage.copyData(raster);
            // The image properties are carried over so the copied BufferedImage reports the same
            // ones.
            Hashtable<String, Object> properties = new Hashtable<String, Object>();
            String[] propNameList = _backingImage.getPropertyNames();
            if (propNameList != null) {
                for (int i = 0; i < propNameList.length; i++) {
                    if (propNameList[i] != null) {
                        propName = propNameList[i];
                    }
                    propObject = _backingImage.getProperty(propNameList[i]);
                    properties.put(propName, propObject);
                }
            }
            BufferedImage newImage = new BufferedImage(_backingImage.getColorModel(),
                    raster,
                    _backingImage.isAlphaPremultiplied(),
                    properties);
            myClone._backingImage = newImage;

        }
        // The clone must build its own node on first use rather than share this shape's node.
        myClone._shapeNode = null;
        return myClone;
    }

    /**
     * draws the shape on the given shape renderer
     * @param renderer the renderer to use
     * @param bbox bounding box of the region that demands repaint
     */
    @Override
    public void render(cgShapeRenderer renderer, cgRect bbox) {
        if (isVisible()) {
            // Without an attribute nothing is drawn.
            if (getAttribute() == null) {
                return;
            }
            renderer.setAttribute(getAttribute());
            //get shape
            cgRect box = getBoundingBoxWithoutRotation(renderer.getTransformation());
            if (box == null) {
                return;
            }
            //transform the shape
            box = renderer.getTransformation().transformRect(box);
            //draw the image
            if (_backingImage == null) {
                return;
            }
            // Maps the whole pixel rectangle onto the transformed box. For example, a 200x100
            // image drawn into a 400x50 box is scaled by 2 horizontally and 0.5 vertically.
            cgRect rr = new cgRect(0, 0, _backingImage.getWidth(), _backingImage.getHeight());
            renderer.drawImage(0, 0,
                    new cgTransformation(rr, box, false, false),
                    _backingImage);
        }
    }

    /**
     * Shared by all cgImage instances. A cgGeometryEditor query always returns the same
     * cgImageShapeEditor.
     */
    private static cgAbstractShape.ClassTable _classTable = new cgAbstractShape.ClassTable(1).add(cgGeometryEditor.class, new cgImageShapeEditor());

    /**
     * Types in the class table are answered here. Anything else goes to the superclass.
     */
    @Override
    public Object queryInterface(Class<?> type) {
        Object o = _classTable.get(type);
        if (o != null) {
            return o;
        }
        return super.queryInterface(type);
    }

    /**
     * Returns the image itself, not a copy, so pixel changes made through it show up in rendering.
     */
    protected BufferedImage getBackingImage() {
        return _backingImage;
    }

    /**
     * Only replaces the field. A scene-graph node built earlier is left as it is.
     */
    protected void setBackingImage(BufferedImage backingImage) {
        this._backingImage = backingImage;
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

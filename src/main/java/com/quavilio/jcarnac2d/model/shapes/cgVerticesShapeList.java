package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgAbstractVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * Class cgVerticesShapeList implements handle group based on cgVerticesShape.
 */
class cgVerticesShapeList implements cgVisualHandleGroup {

    public Iterator<cgShape> getOwners() {
        // A group always reports exactly one owner, the shape it was built for.
        return new SimpleIterator(_owner);
    }

    private cgVisualHandleShape[] _shapes;
    private cgShape _owner;
    /**
     * Maps handle positions 0 to 7 to handle ids. Any other value gives 0.
     */
    static int num2id(int num) {
        switch (num) {
            case 0:
                return 9;
            case 1:
                return 8;
            case 2:
                return 10;
            case 3:
                return 2;
            case 4:
                return 6;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 1;
        }
        return 0;
    }

    public cgVerticesShapeList(cgShape shape, double w, double h,
            cgManipulatorAttributePalette palette) {
        // With rotated set to false the else branch of the full constructor runs, so the half-size
        // vertex dimensions given here have no effect.
        this(shape, w, h, w / 2.0, h / 2.0, true, false, false, palette);
    }

    /**
     * Constructs new visual handle group for supported rotated shape.
     * @param shape shape.
     * @param w initial width
     * @param h initial height
     * @param wv initial width for vertices
     * @param hv initial height for vertices
     * @param bbox include bounding box
     * @param rotated if <code>true</code> shape will be represented as rotated
     * @param vertices if <code>true</code> vertices will be rendered too
     * @param palette manipulator attribute palette
     */
    public cgVerticesShapeList(cgShape shape, double w, double h,
            double wv, double hv, boolean bbox, boolean rotated, boolean vertices,
            cgManipulatorAttributePalette palette) {

        _owner = shape;

        // Without a palette, every handle shape keeps its own default attributes.
        cgAttribute atts = palette != null ? palette.getVertexAttribute() : null;

        cgAttribute att =
                palette != null ? palette.getHandleBarAttribute() : null;
        cgAttribute attw =
                palette != null ? palette.getCrossHairAttribute() : null;

        cgAttribute attSelected = palette != null ? palette.getSelectedVertexAttribute() : null;

        if (shape instanceof cgRotatedShape && rotated) {

            // Layout is [0] vertices, [1] wire built on the box shape, [2] box shape. getHandle()
            // and findHandle() search in this order.
            _shapes = new cgVisualHandleShape[bbox ? 3 : 1];

            if (shape instanceof cgPointGroupShape) {
                _shapes[0] = new PointGroupVerticesShape(shape, wv, hv, true, vertices, this, attSelected);
            } else {
                _shapes[0] = new VerticesShape(shape, wv, hv, true, vertices, this);
            }

            if (atts != null) {
                _shapes[0].setAttribute(atts);
            }

            if (bbox) {
               cgBaseVerticesShape v = null;

                v = new VerticesShape(shape, w, h, false, false, this);
            
                _shapes[2] = v;

                if (att != null) {
                    _shapes[2].setAttribute(att);
                }

                _shapes[1] = new cgWireVisualHandleShape(v);

                if (attw != null) {
                    _shapes[1].setAttribute(attw);
                }
            }
        } else {
            
            _shapes = new cgVisualHandleShape[2];

            VerticesShape v = new VerticesShape(shape, w, h, false, false, this);
            _shapes[0] = v;

            if (att != null) {
                _shapes[0].setAttribute(att);
            }

            _shapes[1] = new cgWireVisualHandleShape(v);

            if (attw != null) {
                _shapes[1].setAttribute(attw);
            }
        }
    }

    /**
     * Construct new visual handle group with specified handles.
     * @param shape shape.
     * @param wv initial width for vertices
     * @param hv initial height for vertices
     * @param palette manipulator attribute palette
     * @param h1 one handle
     * @param h2 another handle
     */
    public cgVerticesShapeList(cgShape shape, double wv, double hv,
            cgManipulatorAttributePalette palette,
            cgAbstractVisualHandle h1, cgAbstractVisualHandle h2) {

        _owner = shape;
        
        cgAttribute atts =
                palette != null ? palette.getVertexAttribute() : null;

        // This group holds a single shape, built around the two given handles.
        _shapes = new VerticesShape[1];
        
        if (shape instanceof cgPointGroupShape) {
           _shapes[0] = new PointGroupVerticesShape(shape, wv, hv, h1, h2, this, atts);
        } else {
           _shapes[0] = new VerticesShape(shape, wv, hv, h1, h2, this);
        }


        if (atts != null) {
            _shapes[0].setAttribute(atts);
        }
    }

    public cgVisualHandleShape[] getShapes() {
        return _shapes;
    }

    public cgVisualHandle getHandle(int index) {
        for (int i = 0; i < _shapes.length; i++) {
            // The index is passed to each shape in turn, and the first shape that returns a handle
            // wins. The index is therefore not an offset into the combined size from getSize().
            cgVisualHandle h = _shapes[i].getHandle(index);
            if (h != null) {
                return h;
            }
        }
        return null;
    }

    public cgVisualHandle findHandle(Point2D p, int mask) {

        cgVisualHandle h = null;
        double md = -1;

        // With no point given, the mask must equal the handle's bar value exactly. With a point,
        // any shared bit is enough.
        if (p == null) {
            // select handle whose handle bar enum equals the mask
            for (int i = 0; i < _shapes.length; i++) {
                for (int j = 0; j < _shapes[i].getSize(); j++) {
                    cgVisualHandle vh = _shapes[i].getHandle(j);
                    if (vh != null && vh.getHandleBarEnum() == mask) {
                        return vh;
                    } // we have found suitable handle
                } // iterate handles within this handle shape
            } // iterate handle shapes within this handle group

            return null;
        }

        // select the handle matching the mask that is closest to the point

        for (int i = 0; i < _shapes.length; i++) {
            for (int j = 0; j < _shapes[i].getSize(); j++) {
                cgVisualHandle v = _shapes[i].getHandle(j);
                if (v != null && (v.getHandleBarEnum() & mask) != 0) {
                    double d = p.distance(v.getPoint());
                    // A starting md of -1 means no match yet. Ties keep the first handle found,
                    // because the comparison is strict. The result is null if no handle matches.
                    if (md < 0 || md > d) {
                        h = v;
                        md = d;
                    }
                }
            }
        }

        // h is the nearest handle matching the mask
        return h;
    }

    public int getSize() {
        int l = 0;
        for (int i = 0; i < _shapes.length; i++) {
            l += _shapes[i].getSize();
        }
        return l;
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        cgRect r = null;
        for (int i = 0; i < _shapes.length; i++) {
            cgRect bbox = _shapes[i].getBoundingBox(tr);
            // Boxes with zero width and zero height are skipped so they do not stretch the union.
            // The result is null if every shape is empty.
            if (bbox != null && (bbox.width != 0 || bbox.height != 0)) {
                if (r == null) {
                    r = bbox;
                } else {
                    r = r.union(bbox);
                }
            }
        }

        return r;
    }
}

/*
 * Supplies the state every shape shares and the event path for changes. Setters and subclasses
 * call invalidateShape or notifyShapeEventListeners, which build a cgShapeEvent and hand it to a
 * copy of the listener list unless _notify is off. It also supplies default editing:
 * queryInterface returns one shared VisualHandleGroupFactory, and getVisualHandle offers a single
 * BoxHandle that turns a drag into a scaling applied through cgTransformable. Subclasses provide
 * render and getBoundingBox.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgAbstractVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;
import com.quavilio.jcarnac2d.event.cgEventCreator;
import com.quavilio.jcarnac2d.event.cgShapeEvent;
import com.quavilio.jcarnac2d.event.cgShapeEventListener;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgDynamicInterface;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgVisualHandleGroupFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeProxy;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of all shapes: user handle, visibility, attribute and the shape event listeners. Every
 * change a subclass makes ends in invalidateShape(), which tells the listeners while notification
 * is on. Constructors call no overridable method.
 */
public abstract class cgAbstractShape implements cgShape, cgDynamicInterface, cgNodeProxy {

    private Object _userHandle;
    private boolean _visible = true;
    /**
     * Gates every event of the shape, visibility events included; events raised while it is false
     * are dropped, not held back for later.
     */
    private boolean _notify = true;
    private cgAttribute _attribute;
    /**
     * Each instance has its own list; clone replaces it so copies never share listeners.
     */
    private List<cgShapeEventListener> _listeners = new ArrayList<cgShapeEventListener>();

    /**
     * The factory has no fields, so this one instance serves every shape.
     */
    private static final VisualHandleGroupFactory _handleGroupFactory = new VisualHandleGroupFactory();

    /**
     * Returns a copy that shares the geometry (subclasses replace it) but has its own, empty
     * listener list.
     */
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares _attribute and _userHandle
            // with the original.
            cgAbstractShape myClone = (cgAbstractShape) super.clone();
            // Without a fresh list, events of the clone would reach the original's listeners.
            myClone._listeners = new ArrayList<cgShapeEventListener>();
            return myClone;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public Object getUserHandle() {
        return _userHandle;
    }

    public void setUserHandle(Object o) {
        _userHandle = o;
    }

    public boolean isFixedSize() {
        return false;
    }

    public boolean isVisible() {
        return _visible;
    }

    /**
     * Sets the flag and sends CG_SHAPE_VISIBLE or CG_SHAPE_INVISIBLE.
     */
    public void setVisible(boolean visible) {
        // The flag is set before the event, so listeners that read isVisible see the new value.
        // Setting the same value again still sends an event.
        _visible = visible;
        if (visible)
            notifyShapeEventListeners(cgEventCreator.createShapeVisibleEvent(this, this));
        else
            notifyShapeEventListeners(cgEventCreator.createShapeInvisibleEvent(this, this));
    }

    /**
     * Sets the flag only; no event is sent.
     */
    protected void _setVisible(boolean visible) {
        _visible = visible;
    }

    public abstract void render(cgShapeRenderer renderer, cgRect clipBbox);

    public abstract cgRect getBoundingBox(cgTransformation tr);

    /**
     * @return the transformation the shape keeps of its own, or null where it keeps none
     */
    public cgTransformation getTransformation() {
        return null;
    }

    public void addShapeEventListener(cgShapeEventListener listener) {
        // Duplicates are kept: a listener added twice is told twice, and each remove takes out one
        // occurrence.
        _listeners.add(listener);
    }

    public void removeShapeEventListener(cgShapeEventListener listener) {
        _listeners.remove(listener);
    }

    public void removeAllShapeEventListeners() {
        _listeners.clear();
    }

    public cgShapeEventListener[] getShapeEventListeners() {
        // Returns a new array on each call; changing it leaves the list untouched.
        return _listeners.toArray(new cgShapeEventListener[_listeners.size()]);
    }

    /**
     * Sends an event with the given id and area to the listeners.
     */
    protected void notifyShapeEventListeners(int id, cgArea area) {
        notifyShapeEventListeners(new cgShapeEvent(this, area, id));
    }

    private void notifyShapeEventListeners(cgShapeEvent e) {
        if (!_notify)
            return;
        // A copy, so a listener may remove itself while being told.
        cgShapeEventListener[] ls = getShapeEventListeners();
        for (int i = 0; i < ls.length; i++)
            ls[i].shapeInvalidated(e);
    }

    /**
     * Returns the attribute, null by default.
     */
    public cgAttribute getAttribute() {
        return _attribute;
    }

    public void setAttribute(cgAttribute attr) {
        // The attribute is stored by reference and may be null; the event goes out after the
        // store, so listeners see the new attribute.
        _attribute = attr;
        invalidateShape();
    }

    public boolean isNotificationEnabled() {
        return _notify;
    }

    public void setNotification(boolean enable) {
        _notify = enable;
    }

    /**
     * Tells the listeners that the shape changed, for example after its geometry was transformed.
     */
    public void invalidate() {
        invalidateShape();
    }

    /**
     * Sends a shape-invalidated event (CG_SHAPE_ALL) for this shape.
     */
    public void invalidateShape() {
        notifyShapeEventListeners(cgEventCreator.createShapeInvalidatedEvent(this, this));
    }

    /**
     * Relays the change of a part, such as a child of a composite, to the listeners.
     */
    public void invalidateShape(cgShape shape) {
        // The source stays this shape, and the second argument names the part that changed.
        notifyShapeEventListeners(cgEventCreator.createShapeInvalidatedEvent(this, shape));
    }

    /**
     * Returns the shared handle group factory for cgVisualHandleGroupFactory, else null.
     */
    public Object queryInterface(Class<?> clazz) {
        // Class objects are compared by identity; any other class, including subclasses of the
        // key, gives null.
        if (clazz == cgVisualHandleGroupFactory.class)
            return _handleGroupFactory;
        return null;
    }

    /**
     * Returns null: shapes that have a scene node build it lazily.
     */
    public cgNode getNode() {
        return null;
    }

    /**
     * Returns the handle of the given id. Handle number 0 is a bounding box handle: the bits 1 left,
     * 2 right, 8 top and 4 bottom select the point, and bit 64 places it on the rotated box.
     * Other numbers give null.
     */
    protected cgAbstractVisualHandle getVisualHandle(int id, int num, cgVisualHandleGroup group) {
        // The base shape offers only one handle. For id, 9 (left and top) is the top-left corner,
        // 70 (right, bottom and 64) is the bottom-right corner on the rotated box, and 0 is the
        // centre of the box.
        if (num != 0)
            return null;
        return new BoxHandle(id, group);
    }

    /**
     * Bounding box handle of a shape that has no handles of its own. Dragging it resizes a
     * transformable shape through applyTransformation while the opposite point stays in place.
     */
    private final class BoxHandle extends cgAbstractVisualHandle {
        private int _id;

        BoxHandle(int id, cgVisualHandleGroup group) {
            _id = id;
            setGroup(group);
        }

        public int getHandleBarEnum() {
            return _id;
        }

        public int getPolyIndex() {
            return _id;
        }

        private double getAngle() {
            cgAbstractShape s = cgAbstractShape.this;
            // Without bit 64 or a rotated shape, the angle is 0 and the handle sits on the
            // axis-aligned box.
            return (_id & 64) != 0 && s instanceof cgRotatedShape ? ((cgRotatedShape) s).getRotationAngle() : 0;
        }

        private cgRect getBox() {
            cgAbstractShape s = cgAbstractShape.this;
            cgTransformation tr = new cgTransformation();
            // A rotated cgCommonShape supplies its unrotated box, and rotation() then applies the
            // angle to it.
            cgRect box = getAngle() != 0 && s instanceof cgCommonShape
                    ? ((cgCommonShape) s).getBoundingBoxWithoutRotation(tr) : s.getBoundingBox(tr);
            // The box is copied so the shape's own box is not shared; a null box puts every point
            // at 0, 0.
            return box != null ? new cgRect(box) : new cgRect(0, 0, 0, 0);
        }

        /** The point of the (unrotated) box that the bits select, or the opposite one. */
        private Point2D boxPoint(cgRect box, boolean opposite) {
            // opposite swaps left with right and top with bottom. Id 9 selects left and top, and
            // its opposite is right and bottom; id 1 selects left at the centre height, and its
            // opposite is right.
            int l = opposite ? 2 : 1, r = opposite ? 1 : 2, t = opposite ? 4 : 8, b = opposite ? 8 : 4;
            double x = (_id & l) != 0 ? box.getLeft() : (_id & r) != 0 ? box.getRight() : box.getCenterX();
            double y = (_id & t) != 0 ? box.getTop() : (_id & b) != 0 ? box.getBottom() : box.getCenterY();
            return new Point2D.Double(x, y);
        }

        private cgTransformation rotation(cgRect box, double angle) {
            cgTransformation tr = new cgTransformation();
            tr.rotate(angle, box.getCenterX(), box.getCenterY());
            return tr;
        }

        public Point2D getPoint() {
            cgRect box = getBox();
            return rotation(box, getAngle()).transform(boxPoint(box, false), null);
        }

        /**
         * Scales the box about the opposite point so that this point reaches pt. A move that would
         * collapse or flip the box is ignored.
         */
        public void setPoint(Point2D pt) {
            // Shapes that are not cgTransformable still show the handle but ignore drags.
            if (!(cgAbstractShape.this instanceof cgTransformable))
                return;
            cgRect box = getBox();
            double angle = getAngle();
            // The drag point is turned back into the unrotated frame of the box.
            Point2D p = rotation(box, -angle).transform(pt, null);
            Point2D h = boxPoint(box, false);
            Point2D o = boxPoint(box, true);
            // Each scale is the new distance from the opposite point divided by the old one. With
            // left 0 and right 100, dragging the right handle (id 2) to x 150 gives sx = 150 / 100
            // = 1.5. A handle with no horizontal bit, or a box of zero width, keeps sx at 1.
            double sx = (_id & 3) != 0 && h.getX() != o.getX() ? (p.getX() - o.getX()) / (h.getX() - o.getX()) : 1;
            double sy = (_id & 12) != 0 && h.getY() != o.getY() ? (p.getY() - o.getY()) / (h.getY() - o.getY()) : 1;
            // Zero would collapse the box and a negative value would flip it; dragging that handle
            // to x -10 gives sx -0.1, so the drag is ignored.
            if (sx <= 0 || sy <= 0)
                return;
            // Rotation, scaling about o and the opposite rotation are combined in this call order.
            // At angle 0 only the scaling about o remains, which turns the box 0..100 into 0..150
            // in the example above.
            cgTransformation tr = rotation(box, angle);
            tr.translate(o.getX(), o.getY());
            tr.scale(sx, sy);
            tr.translate(-o.getX(), -o.getY());
            tr.concatenate(rotation(box, -angle));
            // The handle shapes stay hidden while the shape is transformed.
            setHandlesShapesVisible(false);
            ((cgTransformable) cgAbstractShape.this).applyTransformation(tr);
            setHandlesShapesVisible(true);
        }
    }

    /**
     * Table of the objects that queryInterface returns, keyed by the queried class.
     */
    public static class ClassTable {
        private HashMap<Class<?>, Object> _table;

        public ClassTable(int capacity) {
            _table = new HashMap<Class<?>, Object>(capacity);
        }

        /**
         * Adds an entry and returns this table, so calls can be chained.
         */
        public ClassTable add(Class<?> key, Object impl) {
            // A second add for the same key replaces the first entry.
            _table.put(key, impl);
            return this;
        }

        /**
         * Returns the entry of the class, or null.
         */
        public Object get(Class<?> key) {
            return _table.get(key);
        }
    }

    /**
     * Default handle group factory. The type bits are 1 for the bounding box, 2 for the vertices
     * and 4 for a rotated representation; vertex handles (flag 64) stand on the rotated one, as
     * cgArrow's and cgScaleManipulator's use of type 2 expects.
     */
    public static class VisualHandleGroupFactory implements cgVisualHandleGroupFactory {

        public cgVisualHandleGroup getHandleGroup(cgShape shape, int param, cgManipulatorAttributePalette palette) {
            // (param & 6) is set by bit 2 or bit 4. Param 3 gives the flags true, true, true;
            // param 5 gives true, true, false; param 1 gives true, false, false.
            return new cgVerticesShapeList(shape, 6, 6, 3, 3, (param & 1) != 0, (param & 6) != 0,
                    (param & 2) != 0, palette);
        }
    }
}

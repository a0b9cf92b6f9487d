package com.quavilio.jcarnac2d.model.layers;

import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgCompositeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeProxy;
import com.quavilio.jcarnac2d.model.shapes.cgAbstractShape;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * cgShapeQuadLayer implementation uses a quad tree data structure to store
 * shapes. Note that bounding box calculations in this layer cannot be
 * enabled since shapes are already stored in a spatial data structure.
 * <b>Think twice before adding a shape
 * to this layer.</b> Do you have lots of static elements that are spatially
 * sensitive ? If the answer is yes then this layer is for you.
 *
 */

public class cgShapeQuadLayer extends cgContainerLayer {
    /**
     * The root quad holds every shape of the layer, and getTotalShapes and getShapes read only
     * from it.
     */
    private Quad _topquad;
    /**
     * This is a device-space margin in pixels that render adds to the view box on every side.
     */
    private int _span;
    /**
     * This rectangle is reused by every render call to hold the view box in device space.
     */
    private cgRect _devRect = new cgRect();
    private cgCompositeNode _node = null;

    /**
     * constructs a cgShapeQuadLayer object with specified bounding box and
     * max quad tree depth.
     * @param bbox bounding box of all shapes this layer will store.
     * If you know in advance how large is a device world of your
     * application, use that bounding box here. This will optimize calculations
     * of this data structure. If this is not possible just choose a large
     * bounding box.
     * @param maxdepth the maximum depth of the quad tree
     */
    public cgShapeQuadLayer(cgRect bbox, int maxdepth) {
        this(bbox, maxdepth, 0);
    }

    /**
     * constructs a cgShapeQuadLayer object with specified bounding box and
     * max quad tree depth and expands calculation with span pixels.
     * @param bbox bounding box of all shapes this layer will store.
     * @param maxdepth the maximum depth of the quad tree
     * @param span pixel expansion span of calculations
     */
    public cgShapeQuadLayer(cgRect bbox, int maxdepth, int span) {
        // With maxdepth 0 the tree is a single list, and every shape is tested on each render.
        _topquad = new Quad(bbox, maxdepth);
        setBoundingBox(bbox);
        _span = span;
    }

    /**
     * constructs a cgShapeQuadLayer with the given bounding box, using the
     * quad tree depth and extra span of the supplied layer. It will also
     * contain all the shapes of the supplied layer; shape event listeners of
     * those shapes are removed before they are added.
     */
    public cgShapeQuadLayer(cgShapeQuadLayer layer, cgRect bbox) {
        // The new tree takes the source's depth and span but the given bounding box, so shapes are
        // placed again from scratch.
        this(bbox, layer._topquad._depth, layer._span);
        // Notification stays off while the shapes are re-added, and is turned back on once all of
        // them are in.
        setNotification(false);
        Iterator<cgShape> iter = layer.getShapes();
        while (iter.hasNext()) {
            cgShape shape = iter.next();
            // Every listener is removed, not just the source layer. addShape then registers this
            // layer as the only listener.
            if (shape instanceof cgAbstractShape)
                ((cgAbstractShape) shape).removeAllShapeEventListeners();
            addShape(shape);
        }
        setNotification(true);
    }

    /**
     * sets visibility of this layer.
     * @param visible if set to false this layer and all its shapes
     * will not be rendered.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (_node != null)
            _node.setVisible(visible);
    }

    /**
     * gets the scenegraph node for this layer.
     * @return the cache composite node created by the 2D node factory of the
     * rendering engine, holding the nodes of all node proxy shapes.
     */
    public cgNode getNode() {
        // The node is built lazily from the current shapes. After that, addShape and removeShape
        // keep it in step with the quad tree.
        if (_node == null) {
            cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.getInstance()
                    .getNodeFactory(cg2DNodeFactory.class);
            _node = factory.createCacheCompositeNode();
            _node.setVisible(isVisible());
            Iterator<cgShape> iter = getShapes();
            while (iter.hasNext()) {
                cgShape shape = iter.next();
                if (shape instanceof cgNodeProxy) {
                    cgNodeProxy decorator = (cgNodeProxy) shape;
                    _node.addNode(decorator.getNode());
                }
            }
        }
        return _node;
    }

    /**
     * sets bounding box calculation mode.
     * @param enable of this layer, must be false for this class.
     * @exception IllegalArgumentException always when enable param is true.
     */
    public void setBoundingBoxCalculation(boolean enable) {
        // Only false is accepted, and accepting it changes nothing. Culling always comes from the
        // quad tree.
        if (enable)
            throw new IllegalArgumentException("cannot change mode of bounding box calculations:: should be false");
    }

    /**
     * returns total shapes that are contained in this layer.
     * @return total shapes.
     */
    public final int getTotalShapes() {
        return _topquad.size();
    }

    /**
     * adds a shape in this layer.
     * @param shape to be added in the internal shapes list of cgShapeQuadLayer.
     */
    public void addShape(cgShape shape) {
        // The shape goes into the tree before the layer registers as its listener and before
        // super.addShape runs.
        _topquad.add(shape);
        shape.addShapeEventListener(this);

        if (_node != null && shape instanceof cgNodeProxy) {
            cgNodeProxy decorator = (cgNodeProxy) shape;
            _node.addNode(decorator.getNode());
        }

        super.addShape(shape);
    }

    /**
     * removes a shape from the list of shapes contained by this layer.
     * @param shape that will be removed from this layer.
     */
    public void removeShape(cgShape shape) {
        // The shape's bounding box must still match its box at add time, or the tree removal
        // misses it.
        _topquad.remove(shape);
        shape.removeShapeEventListener(this);

        if (_node != null && shape instanceof cgNodeProxy) {
            cgNodeProxy decorator = (cgNodeProxy) shape;
            _node.removeNode(decorator.getNode());
        }

        super.removeShape(shape);
    }

    /**
     * removes all shapes from this layer.
     */
    public void removeAllShapes() {
        // This clears the tree and the cached node, and each removed shape is invalidated by the
        // quad walk.
        if (_topquad != null)
            _topquad.removeAllShapes(this);
        if (_node != null)
            _node.removeAll();
    }

    /**
     * returns an iterator to the internal shapes collection of this layer.
     * @return an iterator and enables access to all shapes of this layer.
     */
    public Iterator<cgShape> getShapes() {
        // A new iterator snapshots the current quads and does not support remove().
        return new ShapeIterator(_topquad);
    }

    /**
     * checks whether a shapes exists in this layer.
     * @param shape to be checked.
     * @return true if shape exists in this layer, false otherwise.
     */
    public boolean containsShape(cgShape shape) {
        // A null shape is reported as absent without searching the tree.
        return shape != null ? _topquad.contains(shape) : false;
    }

    /**
     * sets an extra span.
     * @param span the amount of pixel to be expanded.
     */
    public void setExtraSpan(int span) {
        // The new span takes effect at the next render.
        _span = span;
    }

    /**
     * gets the extra span.
     * @return the amount of pixel to be expanded.
     */
    public int getExtraSpan() {
        return _span;
    }

    /**
     * renders this layer.
     * @param fp where the layer will be rendered.
     * @param bbox bounding box of the view port.
     */
    public void render(cgModelRenderer fp, cgRect bbox) {
        render(fp, bbox, false);
    }

    /**
     * renders this layer.
     * @param fp where the layer will be rendered.
     * @param bbox bounding box of the view port.
     * @param rev if set to true iterates reversely.
     */
    public void render(cgModelRenderer fp, cgRect bbox, boolean rev) {
        // notes:
        // transformation::from model space to dev space
        // layer::in model space.
        // calculate expanded buffer in device space.
        // transform buffer back in model space.
        fp.getTransformation().transformRect(bbox, _devRect);
        // expanded buffer
        _devRect.setFrame(_devRect.x - _span, _devRect.y - _span,
                _devRect.width + 2 * _span, _devRect.height + 2 * _span);
        // back in model space
        bbox = fp.getTransformation().inverseTransform(_devRect);
        // render
        if (rev)
            _topquad.renderRev(fp, bbox);
        else _topquad.render(fp, bbox);
    }

    /**
     * A quad keeps its own shapes plus up to four children, each covering one quarter of its box
     * at one less depth.
     */
    private static class Quad {
        protected cgRect _bbox;
        protected int _depth;
        protected Quad _topleft, _topright, _bottomleft, _bottomright;
        protected ArrayList<cgShape> _shapes;
        private cgTransformation _tr = new cgTransformation();

        public Quad(cgRect bbox, int depth) {
            _shapes = new ArrayList<cgShape>();
            _depth = depth;
            _bbox = bbox;
        }

        public cgRect getBBox() {
            return _bbox;
        }

        public int size() {
            // Children are never created at depth zero, so only the own list counts.
            if (_depth == 0)
                return _shapes.size();
            else
                return _shapes.size() + (_topleft != null ? _topleft.size() : 0) +
                        (_topright != null ? _topright.size() : 0) +
                        (_bottomleft != null ? _bottomleft.size() : 0) +
                        (_bottomright != null ? _bottomright.size() : 0);
        }

        public boolean contains(cgShape shape) {
            if (_shapes.contains(shape)) return true;
            if (_depth > 0) {
                if (_topleft != null && _topleft.contains(shape)) return true;
                if (_topright != null && _topright.contains(shape)) return true;
                if (_bottomleft != null && _bottomleft.contains(shape)) return true;
                if (_bottomright != null && _bottomright.contains(shape)) return true;
            }
            return false;
        }

        public void add(cgShape shape) {
            // Anchored shapes placed in device space, or sized in model space, are never pushed
            // down. They stay in the list of the quad they were added to, which is the root for
            // layer calls, and every render that reaches that quad tests them.
            if (shape instanceof cgAnchoredShape &&
                    (((cgAnchoredShape) shape).isOrgInDeviceSpace() || !((cgAnchoredShape) shape).isSizeInDeviceSpace())) {
                _shapes.add(shape);
                return;
            }
            if (_depth == 0) {
                _shapes.add(shape);
            } else {
                // All four children are built together on the first add past depth zero. A
                // non-null _topleft therefore means the other three exist too.
                if (_topleft == null) {
                    _topleft = new Quad(new cgRect(_bbox.x, _bbox.y,
                            _bbox.x + _bbox.width / 2,
                            _bbox.y + _bbox.height / 2), _depth - 1);
                    _topright = new Quad(new cgRect(_bbox.x +
                            _bbox.width / 2,
                            _bbox.y,
                            _bbox.x + _bbox.width,
                            _bbox.y +
                                    _bbox.height / 2), _depth - 1);
                    _bottomleft = new Quad(new cgRect(_bbox.x,
                            _bbox.y +
                                    _bbox.height / 2,
                            _bbox.x + _bbox.width / 2,
                            _bbox.y +
                                    _bbox.height), _depth - 1);
                    _bottomright = new Quad(new cgRect(_bbox.x +
                            _bbox.width / 2,
                            _bbox.y +
                                    _bbox.height / 2,
                            _bbox.x + _bbox.width,
                            _bbox.y +
                                    _bbox.height), _depth - 1);
                }
                int hits = 0;
                Quad tmp = null;
                // The box is taken with this quad's own transformation object, not the renderer's.
                // So placement does not depend on the current view.
                cgRect shapeBBox = shape.getBoundingBox(_tr);
                if (shapeBBox != null) {
                    if (_topleft.getBBox().intersectsRect(shapeBBox)) {
                        hits++;
                        tmp = _topleft;
                    }
                    if (_topright.getBBox().intersectsRect(shapeBBox)) {
                        hits++;
                        tmp = _topright;
                    }
                    if (_bottomleft.getBBox().intersectsRect(shapeBBox)) {
                        hits++;
                        tmp = _bottomleft;
                    }
                    if (_bottomright.getBBox().intersectsRect(shapeBBox)) {
                        hits++;
                        tmp = _bottomright;
                    }
                }
                // A shape goes down only when exactly one child box intersects it. A shape that
                // straddles children, touches none, or has a null box stays at this level, so
                // inner quads may hold shapes reaching past their own box.
                if (hits == 1) {
                    tmp.add(shape);
                } else {
                    _shapes.add(shape);
                }
            }
        }

        /**
         * Removal must retrace the path add took. The shape's bounding box must still match the
         * box it had when added, or the search descends to the wrong quad and the shape stays
         * stored.
         */
        public void remove(cgShape shape) {
            // Anchored shapes may have been kept at this level by add, so this list is searched
            // before any descent.
            if (shape instanceof cgAnchoredShape) {
                int index = _shapes.indexOf(shape);
                if (index >= 0) {
                    _shapes.remove(index);
                    return;
                }
            }
            if (_depth == 0) {
                _shapes.remove(shape);
            } else {
                int hits = 0;
                Quad tmp = null;
                cgRect shapeBBox = shape.getBoundingBox(_tr);
                // child quads are created lazily on the first add
                if (shapeBBox != null && _topleft != null) {
                    if (_topleft.getBBox().intersectsRect(shapeBBox)) {
                        hits++;
                        tmp = _topleft;
                    }
                    if (_topright.getBBox().intersectsRect(shapeBBox)) {
                        hits++;
                        tmp = _topright;
                    }
                    if (_bottomleft.getBBox().intersectsRect(shapeBBox)) {
                        hits++;
                        tmp = _bottomleft;
                    }
                    if (_bottomright.getBBox().intersectsRect(shapeBBox)) {
                        hits++;
                        tmp = _bottomright;
                    }
                }
                if (hits == 1) {
                    tmp.remove(shape);
                } else {
                    _shapes.remove(shape);
                }
            }
        }

        public void removeAllShapes(cgShapeQuadLayer layer) {
            int shapesNum = _shapes.size();
            // Each shape stops notifying the layer and is invalidated before the list is cleared.
            // Afterwards the layer receives no events from removed shapes.
            for (int i = shapesNum - 1; i >= 0; i--) {
                cgShape shape = _shapes.get(i);
                shape.removeShapeEventListener(layer);
                layer.invalidate(shape);
            }
            _shapes.clear();
            if (_topleft != null)
                _topleft.removeAllShapes(layer);
            if (_topright != null)
                _topright.removeAllShapes(layer);
            if (_bottomleft != null)
                _bottomleft.removeAllShapes(layer);
            if (_bottomright != null)
                _bottomright.removeAllShapes(layer);
        }

        public void render(cgModelRenderer fp, cgRect bbox) {
            // recursion through children
            if (!bbox.intersects(_bbox))
                return;

            // Children render before this quad's own shapes. Shapes kept at a higher level, such
            // as straddling ones, are therefore drawn after the shapes below them.
            if (_depth != 0) {
                if (_topleft != null)
                    _topleft.render(fp, bbox);
                if (_topright != null)
                    _topright.render(fp, bbox);
                if (_bottomleft != null)
                    _bottomleft.render(fp, bbox);
                if (_bottomright != null)
                    _bottomright.render(fp, bbox);
            }

            // check against filters
            cgViewFilter viewFilter = fp.getViewFilter();
            // check against bounding box
            cgTransformation transformation = fp.getTransformation();
            // When the view box holds this whole quad, the per-shape box test is skipped. Shapes
            // with a null box are always rendered, whichever branch runs.
            boolean dontCheckForIntersection = bbox.contains(_bbox);
            if (dontCheckForIntersection) {
                if (viewFilter != null)
                    for (int i = 0; i < _shapes.size(); i++) {
                        cgShape shape = _shapes.get(i);
                        if (shape != null && shape.isVisible() && viewFilter.filter(fp, shape, bbox))
                            fp.render(shape, bbox);
                    }
                else
                    for (int i = 0; i < _shapes.size(); i++) {
                        cgShape shape = _shapes.get(i);
                        if (shape != null && shape.isVisible())
                            fp.render(shape, bbox);
                    }
            } else {
                if (viewFilter != null)
                    for (int i = 0; i < _shapes.size(); i++) {
                        cgShape shape = _shapes.get(i);
                        if (shape != null && shape.isVisible() && viewFilter.filter(fp, shape, bbox)) {
                            // check against bounding box
                            cgRect shapeBBox = shape.getBoundingBox(transformation);
                            if (shapeBBox == null) {
                                fp.render(shape, bbox);
                            } else if (bbox.intersectsRect(shapeBBox.x, shapeBBox.y, shapeBBox.width, shapeBBox.height)) {
                                fp.render(shape, bbox);
                            }
                        }
                    }
                else
                    for (int i = 0; i < _shapes.size(); i++) {
                        cgShape shape = _shapes.get(i);
                        if (shape != null && shape.isVisible()) {
                            cgRect shapeBBox = shape.getBoundingBox(transformation);
                            if (shapeBBox == null) {
                                fp.render(shape, bbox);
                            } else if (bbox.intersectsRect(shapeBBox.x, shapeBBox.y, shapeBBox.width, shapeBBox.height)) {
                                fp.render(shape, bbox);
                            }
                        }
                    }
            }
        }

        /**
         * Renders this quad and its children in the reverse of the order used by render.
         */
        public void renderRev(cgModelRenderer fp, cgRect bbox) {
            if (!bbox.intersects(_bbox))
                return;
            // check against filters
            cgViewFilter viewFilter = fp.getViewFilter();
            // check against bounding box
            cgTransformation transformation = fp.getTransformation();
            boolean dontCheckForIntersection = bbox.contains(_bbox);
            // In reverse mode this quad's own list is walked from last to first, and the walk
            // happens before the children are visited.
            if (dontCheckForIntersection) {
                if (viewFilter != null)
                    for (int i = _shapes.size() - 1; i >= 0; i--) {
                        cgShape shape = _shapes.get(i);
                        if (shape != null && shape.isVisible() && viewFilter.filter(fp, shape, bbox))
                            fp.render(shape, bbox);
                    }
                else
                    for (int i = _shapes.size() - 1; i >= 0; i--) {
                        cgShape shape = _shapes.get(i);
                        if (shape != null && shape.isVisible())
                            fp.render(shape, bbox);
                    }
            } else {
                if (viewFilter != null)
                    for (int i = _shapes.size() - 1; i >= 0; i--) {
                        cgShape shape = _shapes.get(i);
                        if (shape != null && shape.isVisible() && viewFilter.filter(fp, shape, bbox)) {
                            cgRect shapeBBox = shape.getBoundingBox(transformation);
                            if (shapeBBox == null) {
                                fp.render(shape, bbox);
                            } else if (bbox.intersectsRect(shapeBBox.x, shapeBBox.y, shapeBBox.width, shapeBBox.height)) {
                                fp.render(shape, bbox);
                            }
                        }
                    }
                else
                    for (int i = _shapes.size() - 1; i >= 0; i--) {
                        cgShape shape = _shapes.get(i);
                        if (shape != null && shape.isVisible()) {
                            cgRect shapeBBox = shape.getBoundingBox(transformation);
                            if (shapeBBox == null) {
                                fp.render(shape, bbox);
                            } else if (bbox.intersectsRect(shapeBBox.x, shapeBBox.y, shapeBBox.width, shapeBBox.height)) {
                                fp.render(shape, bbox);
                            }
                        }
                    }
            }
            // recursion through children
            if (_depth != 0) {
                if (_bottomright != null)
                    _bottomright.renderRev(fp, bbox);
                if (_bottomleft != null)
                    _bottomleft.renderRev(fp, bbox);
                if (_topright != null)
                    _topright.renderRev(fp, bbox);
                if (_topleft != null)
                    _topleft.renderRev(fp, bbox);
            }
        }
    }

    private static class ShapeIterator implements Iterator<cgShape> {
        private int _index = 0;
        private Stack<Quad> _quads = new Stack<Quad>();

        /**
         * The set of quads is fixed here. Child quads created by adds after construction are not
         * visited by this iterator.
         */
        public ShapeIterator(Quad q) {
            addQToStack(q);
        }

        /**
         * Quads are pushed in pre-order, so they pop in reverse. Iteration yields the deepest
         * bottom-right quad first and the root's own shapes last, with each list in insertion
         * order.
         */
        private void addQToStack(Quad q) {
            if (q != null) {
                _quads.push(q);
                addQToStack(q._topleft);
                addQToStack(q._topright);
                addQToStack(q._bottomleft);
                addQToStack(q._bottomright);
            }
        }

        public cgShape next() {
            if (hasNext()) {
                Quad q = _quads.peek();
                if (_index >= q._shapes.size()) {
                    _quads.pop();
                    _index = 0;
                    return next();
                } else {
                    cgShape obj = q._shapes.get(_index);
                    _index += 1;
                    return obj;
                }
            }
            throw new NoSuchElementException("Iteration has no more elements.");
        }

        /**
         * This call has side effects: it pops exhausted quads and resets the index. next() relies
         * on that, since the quad it peeks after hasNext() always has a shape left.
         */
        public boolean hasNext() {
            if (_quads.isEmpty())
                return false;
            Quad q = _quads.peek();
            if (_index >= q._shapes.size()) {
                _quads.pop();
                _index = 0;
                return hasNext();
            }
            return true;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }


}

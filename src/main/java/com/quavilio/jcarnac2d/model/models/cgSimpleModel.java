package com.quavilio.jcarnac2d.model.models;

import com.quavilio.jcarnac2d.model.interfaces.cgIndexedShapeCollection;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgTransactableShapeCollection;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgCompositeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.util.Iterator;

/**
 * This class is a simple model implementation and represent
 * this model as a list of shapes.
 */
public class cgSimpleModel extends cgCommonModel implements cgTransactableShapeCollection, cgIndexedShapeCollection {
    /**
     * All shapes live in this single layer; the model forwards to it.
     */
    private cgShapeListLayer _layer;
    private cgCompositeNode _node = null;
    private boolean _visible = true;

    /**
     * public constructor.
     */
    public cgSimpleModel() {
        // Registers as the layer's listener so shape changes reach this model's listeners. The
        // invalidateModel call has no listeners yet, so it notifies nobody.
        this._layer = new cgShapeListLayer(10);
        _layer.addLayerEventListener(this);
        invalidateModel();
    }

    /**
     * returns a boolean indicating the visibility of this model.
     *
     * @return boolean
     */
    public boolean isVisible() {
        if (_node != null) {
            return _node.isVisible();
        }
        return _visible;
    }

    /**
     * sets the visibility of this model.
     *
     * @param visible boolean
     */
    public void setVisible(boolean visible) {
        _visible = visible;
        if (_node != null) {
            _node.setVisible(visible);
        }
    }

    /**
     * returns the node associated to this model.
     *
     * @return cgNode object
     */
    @Override
    public cgNode getNode() {
        if (_node == null) {
            cg2DNodeFactory factory = (cg2DNodeFactory) (cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class));
            _node = factory.createCacheCompositeNode();
            _node.setVisible(_visible);
            // The layer's node is the only child of this model's node.
            _node.addNode(_layer.getNode());
        }
        return _node;
    }

    /**
     * disposes or releases the resources for this model.
     */
    public void dispose() {
        // Only detaches from the layer. This model's own listeners are kept.
        _layer.removeLayerEventListener(this);
    }

    /**
     * returns the total number of shapes in this shape collection.
     *
     * @return total number of shapes.
     */
    public int getTotalShapes() {
        return _layer.getTotalShapes();
    }

    /**
     * return the shape in the given position.
     *
     * @param index int
     * @return cgShape
     */
    public cgShape getShape(int index) {
        return _layer.getShape(index);
    }

    /**
     * Add a shape to the given index in the shape collection.
     *
     * @param shape cgShape to be added.
     * @param index int
     * @return position where the shape has been inserted.
     */
    public int addShapeAtIndex(cgShape shape, int index) {
        // The box is expanded before insertion. Unlike cgContainerModel, listeners are always
        // invalidated here. The returned index is the layer's and may differ from the one
        // requested.
        updateBoundingBox(shape);
        index = _layer.addShapeAtIndex(shape, index);
        invalidateModel();
        return index;
    }

    /**
     * remove all shapes in the shape collection.
     */
    public void removeAll() {
        // No invalidateModel call and no bounding-box shrink here. Listeners hear of the change
        // only if the layer reports it through layerChanged.
        _layer.removeAllShapes();
    }

    /**
     * returns a boolean if the shape collection contains the given shape.
     *
     * @param shape cgShape to be searched.
     * @return Returns a boolean if the shape collection contains the given shape
     */
    public boolean containsShape(cgShape shape) {
        return _layer.containsShape(shape);
    }

    /**
     * swap the given shapes within the shape collection.
     *
     * @param s1 first shape to swap.
     * @param s2 second shape to swap.
     */
    public void swapShape(cgShape s1, cgShape s2) {
        // Null or identical shapes are skipped without invalidating.
        if (s1 == null || s2 == null || s1 == s2) {
            return;
        }
        _layer.swapShape(s1, s2);
        invalidateModel();
    }

    /**
     * moves the given shape to the front.
     *
     * @param shape shape to be moved to the front.
     */
    public void moveShapeFront(cgShape shape) {
        _layer.moveShapeFront(shape);
        invalidateModel();
    }

    /**
     * moves the given shape to the back.
     *
     * @param shape shape to be moved to the back.
     */
    public void moveShapeBack(cgShape shape) {
        _layer.moveShapeBack(shape);
        invalidateModel();
    }

    /**
     * renders this model.
     *
     * @param renderer cgModelRenderer object to draw
     * @param bbox     cgRect to clip
     */
    @Override
    public void render(final cgModelRenderer renderer, final cgRect bbox) {
        if (_layer.isVisible()) {
            _layer.render(renderer, bbox);
        }
    }

    @Override
    public void render(final cgModelRenderer renderer, final cgRect bbox, final boolean reverse) {
        if (_layer.isVisible()) {
            if (reverse) {
                // The reverse flag is passed on only when true; otherwise the two-argument render
                // is used.
                _layer.render(renderer, bbox, reverse);
                return;
            }
            _layer.render(renderer, bbox);
        }
    }

    /**
     * removes all shapes from this shape collection.
     */
    public void removeAllShapes() {
        _layer.removeAllShapes();
    }

    /**
     * removes the given shape from this collection.
     *
     * @param shape cgShape
     */
    public void removeShape(final cgShape shape) {
        // The bounding box is not shrunk, and no direct invalidation is sent.
        _layer.removeShape(shape);
    }

    /**
     * add a shape to this collection.
     *
     * @param shape cgShape
     */
    public void addShape(final cgShape shape) {
        updateBoundingBox(shape);
        _layer.addShape(shape);
        invalidateModel();
    }

    /**
     * returns an iterator to the shapes of this collection.
     *
     * @return iterator of cgShape objects
     */
    public Iterator<cgShape> getShapes() {
        return _layer.getShapes();
    }

    /**
     * return the index of this shape in the shape collection.
     *
     * @param shape cgShape to be searched.
     * @return index of this shape.
     */
    public int getShapeIndex(cgShape shape) {
        return _layer.getShapeIndex(shape);
    }
}

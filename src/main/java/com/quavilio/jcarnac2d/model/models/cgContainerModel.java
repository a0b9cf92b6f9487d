package com.quavilio.jcarnac2d.model.models;

import com.quavilio.jcarnac2d.event.cgEventCreator;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgLayerInvalidater;
import com.quavilio.jcarnac2d.model.interfaces.cgLayeredModel;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgCompositeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeProxy;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * This class is a container of layers including: basic layers and/or composite layers. This
 * class is a cgLayeredModel (acts as an object composed of layers). It is important to notice
 * the difference between the container model and the composite layer.
 * <p>
 * The container model keeps different layers (basics and/or composites) and have control
 * of such layers (layer ordering, insertion and deletion). For example, the graphic editor
 * has a container model to handle the different layers in the model, i.e. background,
 * grids, interface layer, etc.
 * <p>
 * The composite layer may (or not) have control of sub layers.
 */
public class cgContainerModel extends cgCommonModel implements cgLayeredModel {
    /**
     * Index 0 is drawn first, so it ends up underneath; the last entry is drawn on top. Null
     * entries are tolerated and skipped when rendering.
     */
    private List<cgLayer> _layers;
    /**
     * Created lazily by getNode. Until then, visibility calls cannot be stored.
     */
    private cgCompositeNode _node = null;
    private boolean _visible = true;

    /**
     * constructor copies all layers reference to a new container model.
     *
     * @param other cgContainerModel object
     */
    public cgContainerModel(cgContainerModel other) {
        // The copy shares the same layer objects and bounding box, but does not register as their
        // listener and has no node yet. Changes to those layers therefore never reach this copy's
        // listeners.
        super(other);
        _layers = new ArrayList<cgLayer>();
        _layers.addAll(other._layers);
    }

    /**
     * public constructor.
     */
    public cgContainerModel() {
        _layers = new ArrayList<cgLayer>();
    }

    /**
     * returns a boolean indicating the visibility of this model.
     *
     * @return boolean
     */
    public boolean isVisible() {
        // A setVisible call made before getNode is kept until the node exists.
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
            // Only layers that are cgNodeProxy get a child node. When some layers are not proxies,
            // child positions can differ from layer indices.
            Iterator<cgLayer> iter = _layers.iterator();
            while (iter.hasNext()) {
                cgLayer layer = iter.next();
                if (layer instanceof cgNodeProxy) {
                    _node.addNode(((cgNodeProxy) layer).getNode());
                }
            }
        }
        return _node;
    }

    /**
     * returns the layer in the given position.
     *
     * @param index int
     * @return model layer
     */
    public cgLayer getLayer(final int index) {
        // An out-of-range index throws IndexOutOfBoundsException.
        return _layers.get(index);
    }

    /**
     * return the total number of layers in this model.
     *
     * @return int
     */
    public int getLayerNumber() {
        return _layers.size();
    }

    /**
     * add the layer to the top of the layers.
     *
     * @param layer cgLayer
     */
    public void addLayer(final cgLayer layer) {
        // Appended at the end, so it is drawn last, on top. Registering as listener routes the
        // layer's changes through layerChanged.
        _layers.add(layer);
        if (layer instanceof cgLayerInvalidater) {
            ((cgLayerInvalidater) layer).addLayerEventListener(this);
        }
        if (_node != null && layer instanceof cgNodeProxy) {
            _node.addNode(((cgNodeProxy) layer).getNode());
        }

        // With bounding-box calculation on, this returns without sending the layer-added event.
        // Listeners are notified only when calculation is off.
        if (updateBoundingBox(layer.getBoundingBox())) {
            return;
        }
        invalidate(cgEventCreator.createModelLayerAddedEvent(this, layer));
    }

    /**
     * removes the given layer.
     *
     * @param layer cgLayer
     */
    public void removeLayer(final cgLayer layer) {
        // Removes the first occurrence only. The listener is still unregistered and the removed
        // event still fires if the layer was absent. The bounding box is never shrunk.
        _layers.remove(layer);
        if (layer instanceof cgLayerInvalidater) {
            ((cgLayerInvalidater) layer).removeLayerEventListener(this);
        }
        if (_node != null && layer instanceof cgNodeProxy) {
            _node.removeNode(((cgNodeProxy) layer).getNode());
        }
        invalidate(cgEventCreator.createModelLayerRemovedEvent(this, layer));
    }

    /**
     * inserts the layer in the given position.
     *
     * @param layer cgLayer
     * @param index int
     */
    public void insertLayer(final cgLayer layer, final int index) {
        // Valid index range is 0 to size. A bad index throws here, before any listener or node is
        // touched.
        _layers.add(index, layer);
        if (layer instanceof cgLayerInvalidater) {
            ((cgLayerInvalidater) layer).addLayerEventListener(this);
        }
        if (_node != null && layer instanceof cgNodeProxy) {
            _node.insertNode(((cgNodeProxy) layer).getNode(), index);
        }
        if (updateBoundingBox(layer.getBoundingBox())) {
            return;
        }
        invalidate(cgEventCreator.createModelLayerAddedEvent(this, layer));
    }

    /**
     * swaps layers in position index1 and index2.
     *
     * @param index1 int
     * @param index2 int
     */
    public void swapLayers(int index1, int index2) {
        // Negative indices are ignored silently, but an index at or past the size throws from get.
        if (index1 < 0 || index2 < 0) {
            return;
        }

        cgLayer layer1 = _layers.get(index1);
        cgLayer layer2 = _layers.get(index2);
        if (layer1 == null || layer2 == null) {
            return;
        }

        // The list is swapped first; the scene-graph children are swapped afterwards to match.
        _layers.set(index2, layer1);
        _layers.set(index1, layer2);

        if (_node != null && layer1 instanceof cgNodeProxy && layer2 instanceof cgNodeProxy) {
            cgNode node1 = ((cgNodeProxy) layer1).getNode();
            cgNode node2 = ((cgNodeProxy) layer2).getNode();
            // look up the current child positions of both nodes in the composite node
            index1 = -1;
            index2 = -1;
            for (int i = _node.getNumberOfChildren() - 1; i >= 0; i--) {
                cgNode node = _node.getNode(i);
                if (node == node1) {
                    index1 = i;
                } else {
                    if (node == node2) {
                        index2 = i;
                    }
                }
            }
            // Nodes are swapped only when both were found among the children.
            if (index1 >= 0 && index2 >= 0) {
                _node.setNode(node1, index2);
                _node.setNode(node2, index1);
            }
        }
        invalidate(cgEventCreator.createModelLayerMovedEvent(this, new cgLayer[]{layer1, layer2}));
    }

    /**
     * set the layer in the given position first in the layers.
     *
     * @param index int
     */
    public void setLayerFirst(int index) {
        // Out-of-range throws. A null entry leaves the list untouched.
        cgLayer moved = _layers.get(index);
        if (moved == null) {
            return;
        }

        // Moving the layer to the end makes it drawn last, which puts it in front.
        _layers.remove(index);
        _layers.add(moved);

        if (_node != null && moved instanceof cgNodeProxy) {
            cgNode node = ((cgNodeProxy) moved).getNode();
            _node.removeNode(node);
            _node.addNode(node);
        }
        invalidate(cgEventCreator.createModelLayerMovedEvent(this, moved));
    }

    /**
     * set the layer in the given position last in the layers.
     *
     * @param index int
     */
    public void setLayerLast(int index) {
        cgLayer moved = _layers.get(index);
        if (moved == null) {
            return;
        }

        _layers.remove(index);
        // Moving the layer to index 0 makes it drawn first, which puts it at the back.
        _layers.add(0, moved);

        if (_node != null && moved instanceof cgNodeProxy) {
            cgNode node = ((cgNodeProxy) moved).getNode();
            _node.removeNode(node);
            _node.insertNode(node, 0);
        }
        invalidate(cgEventCreator.createModelLayerMovedEvent(this, moved));
    }

    /**
     * returns an iterator to all layers of this model.
     *
     * @return iterator
     */
    public Iterator<cgLayer> getLayers() {
        // A live view over the layer list. Changes made during iteration are visible, no
        // concurrent-modification check is done, and remove is unsupported.
        return new LayeredModelIterator();
    }

    /**
     * renders all visible layers of this model.
     *
     * @param renderer cgModelRenderer object
     * @param bbox     view rectangle
     */
    @Override
    public void render(final cgModelRenderer renderer, final cgRect bbox) {
        for (int i = 0; i < _layers.size(); i++) {
            cgLayer layer = _layers.get(i);
            if (layer == null) {
                continue;
            }
            if (layer.isVisible()) {
                // When a view filter is set, a layer is drawn only if the filter accepts it for
                // this renderer and rectangle.
                if (renderer.getViewFilter() != null) {
                    if (renderer.getViewFilter().filter(renderer, layer, bbox)) {
                        renderer.render(layer, bbox);
                    }
                } else {
                    renderer.render(layer, bbox);
                }
            }
        }
    }

    @Override
    public void render(final cgModelRenderer renderer, final cgRect bbox, final boolean reverse) {
        if (reverse) {
            // Walks from the top layer down. Each layer is rendered itself with the reverse flag
            // rather than through renderer.render.
            for (int i = _layers.size() - 1; i >= 0; i--) {
                cgLayer layer = _layers.get(i);
                if (layer == null) {
                    continue;
                }
                if (layer.isVisible()) {
                    if (renderer.getViewFilter() != null) {
                        if (renderer.getViewFilter().filter(renderer, layer, bbox)) {
                            layer.render(renderer, bbox, reverse);
                        }
                    } else {
                        layer.render(renderer, bbox, reverse);
                    }
                }
            }
        } else {
            render(renderer, bbox);
        }
    }

    /**
     * LayeredModelIterator is an iterator to all layers of this model.
     */
    class LayeredModelIterator implements Iterator<cgLayer> {
        private int _index = 0;

        /**
         * public constructor.
         */
        public LayeredModelIterator() {
        }

        /**
         * returns the next layer in the iteration.
         *
         * @return cgLayer object
         */
        public cgLayer next() {
            if (_index < _layers.size()) {
                cgLayer obj = _layers.get(_index);
                _index++;
                return obj;
            } else {
                throw new NoSuchElementException("Iteration has no more elements.");
            }
        }

        /**
         * returns a boolean indicating if the iteration has more elements.
         *
         * @return boolean
         */
        public boolean hasNext() {
            if (_index >= _layers.size()) {
                return false;
            }
            return true;
        }

        /**
         * removal is not supported by this iterator.
         */
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}

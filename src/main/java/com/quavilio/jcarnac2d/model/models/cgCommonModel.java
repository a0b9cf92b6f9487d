package com.quavilio.jcarnac2d.model.models;

import com.quavilio.jcarnac2d.event.cgAttributeEvent;
import com.quavilio.jcarnac2d.event.cgAttributeEventListener;
import com.quavilio.jcarnac2d.event.cgEventCreator;
import com.quavilio.jcarnac2d.event.cgLayerEvent;
import com.quavilio.jcarnac2d.event.cgLayerEventAdapter;
import com.quavilio.jcarnac2d.event.cgModelEvent;
import com.quavilio.jcarnac2d.event.cgModelEventListener;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgInvalidatable;
import com.quavilio.jcarnac2d.model.cgInvalidatableArea;
import com.quavilio.jcarnac2d.model.cgTransactable;
import com.quavilio.jcarnac2d.model.interfaces.cgModelInvalidater;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgTransactableModel;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeProxy;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.util.Vector;

/**
 * This class is the superclass for implementing concrete models in JCarnac.
 * All concrete models extend this implementation. This implementation keeps a
 * bounding box and a vector of model event listeners.
 */
public abstract class cgCommonModel extends cgLayerEventAdapter implements cgTransactableModel, cgAttributeEventListener,
        cgModelInvalidater, cgNodeProxy {
    /**
     * Starts as a zero-size rectangle rather than null. Later code still checks for null, because
     * setBoundingBox stores whatever it is given.
     */
    private cgRect _bbox = new cgRect(0, 0, 0, 0);
    private Vector<cgModelEventListener> _listeners = new Vector<cgModelEventListener>();
    private boolean _notify = true;
    /**
     * Off by default. While off, updateBoundingBox returns false, so callers go on to send their
     * own invalidation.
     */
    private boolean _calcbbox = false;
    /**
     * Passed to each area's getBoundingBox when the box is expanded. This class never changes it.
     */
    private cgTransformation _tr = new cgTransformation();

    /**
     * public constructor that creates a blank bounding box and listeners vector.
     */
    public cgCommonModel() {
    }

    /**
     * protected constructor copies the bounding box object.
     *
     * @param other cgCommonModel object
     */
    protected cgCommonModel(cgCommonModel other) {
        // Shares the same cgRect object with the other model. Listeners, flags and the
        // transformation are not copied, so the new model starts with no listeners and
        // notification on.
        _bbox = other._bbox;
    }

    /**
     * Allows the calculations of model bounding box.
     *
     * @param enabled boolean
     */
    public void setBoundingBoxCalculation(boolean enabled) {
        _calcbbox = enabled;
    }

    /**
     * returns a boolean indicating if the bounding box calculation is enable.
     *
     * @return boolean
     */
    public boolean isBoundingBoxCalculationEnabled() {
        return _calcbbox;
    }

    /**
     * returns the bounding box of this model.
     *
     * @return model bounding box
     */
    public cgRect getBoundingBox() {
        return _bbox;
    }

    /**
     * overwrites the model bounding box.
     *
     * @param b cgRect object
     */
    public void setBoundingBox(final cgRect b) {
        // The rectangle is stored by reference, and null is accepted. invalidateBoundingBox is an
        // empty hook here.
        _bbox = b;
        invalidateBoundingBox();
    }

    /**
     * add a model listener to this model.
     *
     * @param view cgModelEventListener object
     */
    public void addModelEventListener(final cgModelEventListener view) {
        _listeners.add(view);
    }

    /**
     * remove a model listener from this model.
     *
     * @param view cgModelEventListener object
     */
    public void removeModelEventListener(final cgModelEventListener view) {
        _listeners.remove(view);
    }

    /**
     * Forwards a layer change to every model listener. Listeners that are cgInvalidatable get a
     * bare invalidate() with no event; the rest get a model-invalidated event wrapping the layer
     * event.
     */
    @Override
    public void layerChanged(final cgLayerEvent e) {
        // if the notification is off then do nothing
        if (!_notify) {
            // While notification is off the change is dropped, not queued.
            JCarnac.db("Model Invalidate: notification is off ");
            return;
        }
        JCarnac.db("Model Invalidate: notify listeners ");
        // The size is re-read on every pass, so a listener added during the loop is also notified.
        for (int i = 0; i < _listeners.size(); i++) {
            if (_listeners.get(i) instanceof cgInvalidatable) {
                ((cgInvalidatable) (_listeners.get(i))).invalidate();
            } else {
                _listeners.get(i).modelInvalidated(cgEventCreator.createModelInvalidatedEvent(this, e));
            }
        }
    }

    public void invalidateModel() {
        invalidate();
    }

    public void invalidateModel(final cgRect bbox) {
        invalidate(bbox);
    }

    public void invalidateModel(final cgShape shape) {
        invalidate(shape);
    }

    public void attributeInvalidated(final cgAttributeEvent event) {
        invalidateModel();
    }

    /**
     * No node at this level. Subclasses that belong to a scene graph override this.
     */
    public cgNode getNode() {
        return null;
    }

    /**
     * this method must be implemented by the subclass.
     *
     * @param renderer cgModelRenderer object
     * @param bbox     cgRect object
     */
    public abstract void render(final cgModelRenderer renderer, final cgRect bbox);

    /**
     * When reverse is true, implementations draw their content in back-to-front reverse order.
     */
    public abstract void render(final cgModelRenderer renderer, final cgRect bbox, final boolean reverse);

    /**
     * returns a boolean indicating if the notification is on (by default is on).
     *
     * @return boolean
     */
    public boolean isNotificationEnabled() {
        return _notify;
    }

    /**
     * used in combination with the method closeTransaction. It
     * propagates this request to all model listeners.
     *
     * @return boolean
     */
    public boolean openTransaction() {
        // Every transactable listener is asked, even after one has refused. The result is true
        // only if none refused, which includes having no transactable listeners. Listeners that
        // did open are not closed again on failure.
        boolean res = true;
        for (int i = 0; i < _listeners.size(); i++) {
            if (_listeners.get(i) instanceof cgTransactable) {
                if (!((cgTransactable) (_listeners.get(i))).openTransaction()) {
                    res = false;
                }
            }
        }
        return res;
    }

    /**
     * used in combination with the method openTransaction. It
     * propagates this request to all model listeners.
     *
     * @return boolean
     */
    public boolean closeTransaction() {
        // Same rule as openTransaction: every transactable listener is asked, and the result is
        // false if any one refused.
        boolean res = true;
        for (int i = 0; i < _listeners.size(); i++) {
            if (_listeners.get(i) instanceof cgTransactable) {
                if (!((cgTransactable) (_listeners.get(i))).closeTransaction()) {
                    res = false;
                }
            }
        }
        return res;
    }

    /**
     * propagates an invalidate by an area request (received from a transactable)
     * to the model listeners.
     *
     * @param area cgArea object
     */
    public void invalidate(final cgArea area) {
        // Area-aware listeners receive the area itself; the others receive it wrapped in a
        // model-invalidated event. A layer sends each added or changed shape here, so with
        // calculation on the box grows to enclose it, even while notification is off.
        updateBoundingBox(area);
        if (!_notify) {
            return;
        }
        for (int i = 0; i < _listeners.size(); i++) {
            if (_listeners.get(i) instanceof cgInvalidatableArea) {
                ((cgInvalidatableArea) (_listeners.get(i))).invalidate(area);
            } else {
                _listeners.get(i).modelInvalidated(cgEventCreator.createModelInvalidatedEvent(this, area));
            }
        }
    }

    /**
     * propagates an invalidate by model request to the model listeners.
     */
    public void invalidate() {
        if (!_notify) {
            return;
        }
        // The whole current bounding box is invalidated. This can be the initial zero rectangle,
        // or null after setBoundingBox(null).
        final cgRect rect = getBoundingBox();
        for (int i = 0; i < _listeners.size(); i++) {
            if (_listeners.get(i) instanceof cgInvalidatableArea) {
                ((cgInvalidatableArea) (_listeners.get(i))).invalidate(rect);
            } else {
                _listeners.get(i).modelInvalidated(cgEventCreator.createModelInvalidatedEvent(this, rect));
            }
        }
    }

    /**
     * propagates an invalidate by model request to the model listeners, given the
     * model event as a notification.
     *
     * @param e cgModelEvent object
     */
    protected void invalidate(final cgModelEvent e) {
        // Area-aware listeners get only the bounding box, so only plain listeners ever see the
        // specific event, such as layer added, removed or moved.
        if (!_notify) {
            return;
        }
        final cgRect rect = getBoundingBox();
        for (int i = 0; i < _listeners.size(); i++) {
            if (_listeners.get(i) instanceof cgInvalidatableArea) {
                ((cgInvalidatableArea) (_listeners.get(i))).invalidate(rect);
            } else {
                _listeners.get(i).modelInvalidated(e);
            }
        }
    }

    /**
     * Package-private hook run after the bounding box changes. Only subclasses in this package can
     * override it.
     */
    void invalidateBoundingBox() {
    }

    /**
     * returns all the model listeners of this model.
     *
     * @return cgModelEventListener array
     */
    public cgModelEventListener[] getModelEventListeners() {
        // Returns a snapshot copy, so changing the array does not change the listener list.
        cgModelEventListener[] listeners = new cgModelEventListener[_listeners.size()];
        for (int i = 0; i < listeners.length; i++) {
            listeners[i] = _listeners.get(i);
        }
        return listeners;
    }

    /**
     * expands the bounding box of this model given an area. Enlarges the bounding box
     * to enclose the size of the given area when that area is not empty.
     *
     * @param rect cgArea
     * @return boolean, true if the bounding box calculation is enabled and the area is not null.
     */
    protected boolean updateBoundingBox(final cgArea rect) {
        // Returns false only when calculation is off or the area is null. True means the area was
        // processed, even if its box turned out empty and nothing grew.
        if (!_calcbbox) {
            return false;
        }
        if (rect == null) {
            return false;
        }
        cgRect bbox = rect.getBoundingBox(_tr);
        // An area with both width and height zero is ignored. A degenerate box such as width 5,
        // height 0 is still merged.
        if (bbox != null && (bbox.width != 0 || bbox.height != 0)) {
            // _bbox can be null here if setBoundingBox(null) was called.
            if (_bbox == null) {
                _bbox = bbox;
            } else {
                _bbox = _bbox.union(bbox);
            }
        }
        invalidateBoundingBox();
        return true;
    }

    /**
     * sets the notification enabled (true) or disabled (false).
     *
     * @param notificationEnabled boolean
     */
    public void setNotificationEnabled(boolean notificationEnabled) {
        // Invalidations made while disabled are lost. Re-enabling does not replay them.
        _notify = notificationEnabled;
    }
}

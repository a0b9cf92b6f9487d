/*
 * Adds change notification on top of the read-only attribute base. An attribute holds a list of
 * listeners and, when notify is switched on, forwards each change event to every listener's
 * attributeInvalidated. Events arriving from other attributes through attributeInvalidated are
 * passed on the same way, so attributes can chain changes. Notify starts false, so nothing is sent
 * until setNotify(true) is called.
 */
package com.quavilio.jcarnac2d.model.attributes;

import com.quavilio.jcarnac2d.event.cgAttributeEvent;
import com.quavilio.jcarnac2d.event.cgAttributeEventListener;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.util.JCarnac;

import java.util.Vector;

/**
 *
 * Generic class for attributes. It implements
 * basic functionality like event notification.
 *
 */
abstract class cgAbstractAttribute
        extends	cgAbstractReadonlyAttribute {

    /**
     * Null means no listeners; addAttributeEventListener creates the list on demand and
     * removeAllAttributeEventListeners drops it again.
     */
    private Vector<cgAttributeEventListener> _listeners;
    private boolean _notify;

    /**
     * The given model becomes the first listener, but notify is still false here, so it hears
     * nothing until notify is turned on.
     */
    public cgAbstractAttribute(cgAttributeEventListener model) {
        _listeners = new Vector<cgAttributeEventListener>();
        _listeners.add(model);
    }

    public cgAbstractAttribute() {
        _listeners = null;
    }

    public cgAttribute duplicate() {
        return (cgAttribute) clone();
    }

    @Override
    protected Object clone() {
        cgAbstractAttribute myClone = null;
        try {
            // Object.clone copies fields shallowly, so the clone would share this listener list;
            // clearing it keeps the clone's events from reaching the original's listeners.
            myClone = (cgAbstractAttribute) super.clone();
            myClone.removeAllAttributeEventListeners();
            return myClone;
        } catch (CloneNotSupportedException ex) {
            throw new UnsupportedOperationException(ex);
        }
    }

    @Override
    public void setNotify(boolean n) {
        _notify = n;
    }

    @Override
    public boolean isNotify() {
        return _notify;
    }

    @Override
    public void attributeInvalidated(cgAttributeEvent e) {
        attributeChanged(e);
    }

    @Override
    public void attributeChanged(cgAttributeEvent e) {
        if (_listeners != null && _notify) {
            // Indicate we have changed the state of ourselves
            JCarnac.db("Attribute notifies listeners of attribute change");
            for (int i = 0; i < _listeners.size(); i++) {
                _listeners.get(i).attributeInvalidated(e);
            }
        }
    }

    @Override
    public void addAttributeEventListener(cgAttributeEventListener lis) {
        if (_listeners == null) {
            _listeners = new Vector<cgAttributeEventListener>();
        }
        _listeners.add(lis);
    }

    @Override
    public void removeAttributeEventListener(cgAttributeEventListener lis) {
        if (_listeners != null) {
            _listeners.remove(lis);
        }
    }

    @Override
    public void removeAllAttributeEventListeners() {
        _listeners = null;
    }
}

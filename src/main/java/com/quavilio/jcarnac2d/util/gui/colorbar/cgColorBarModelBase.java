/*
 * Supplies the listener half of cgColorBarModel. Subclasses provide colors and labels, and call
 * fireStateChanged after changing them.
 */
package com.quavilio.jcarnac2d.util.gui.colorbar;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the change listeners of a color bar model.
 */
public abstract class cgColorBarModelBase implements cgColorBarModel
{
    private List<ChangeListener> _listeners = new ArrayList<ChangeListener>();

    public void addChangeListener(ChangeListener l)
    {
        // No duplicate check: a listener added twice is told twice.
        _listeners.add(l);
    }

    /**
     * Tells every listener, in the order added, with this model as the source.
     */
    protected void fireStateChanged()
    {
        // One event object is shared by all listeners.
        ChangeEvent e = new ChangeEvent(this);
        // Iterating over a copy lets a listener add another during notification without a
        // ConcurrentModificationException; the new one is first told on the next change.
        for (ChangeListener l : new ArrayList<ChangeListener>(_listeners))
            l.stateChanged(e);
    }
}

/*
 * Single callback for view changes; the event tells which of transformation, position or limits
 * changed.
 */
package com.quavilio.jcarnac2d.event;

import java.util.EventListener;

public interface cgViewChangeEventListener extends EventListener
{
    public void viewChanged(cgViewChangeEvent e);
}

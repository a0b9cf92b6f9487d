/*
 * Single callback for every view event; the id separates a transformation change from other
 * changes.
 */
package com.quavilio.jcarnac2d.event;

import java.util.EventListener;

public interface cgViewEventListener extends EventListener
{
    public void viewInvalidated(cgViewEvent e);
}

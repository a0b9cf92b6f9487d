/*
 * Single callback for every model event, specific or general, distinguished by its id.
 */
package com.quavilio.jcarnac2d.event;

import java.util.EventListener;

public interface cgModelEventListener extends EventListener
{
    public void modelInvalidated(cgModelEvent e);
}

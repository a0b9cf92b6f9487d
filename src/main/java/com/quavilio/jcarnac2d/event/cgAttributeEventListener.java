/*
 * Single callback that attribute event sources use for every attribute change, whatever its id.
 */
package com.quavilio.jcarnac2d.event;

import java.util.EventListener;

public interface cgAttributeEventListener extends EventListener
{
    public void attributeInvalidated(cgAttributeEvent e);
}

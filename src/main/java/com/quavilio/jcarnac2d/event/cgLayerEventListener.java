/*
 * Single callback for every layer event; the id inside tells what changed.
 */
package com.quavilio.jcarnac2d.event;

import java.util.EventListener;

public interface cgLayerEventListener extends EventListener
{
    public void layerInvalidated(cgLayerEvent e);
}

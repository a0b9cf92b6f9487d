/*
 * Single callback that shape event sources use for every shape change.
 */
package com.quavilio.jcarnac2d.event;

import java.util.EventListener;

public interface cgShapeEventListener extends EventListener
{
    public void shapeInvalidated(cgShapeEvent e);
}

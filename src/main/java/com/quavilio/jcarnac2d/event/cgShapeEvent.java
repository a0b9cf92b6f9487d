/*
 * Shape event for a geometry change, becoming visible or becoming invisible, or 0 for a general
 * change. The dst argument becomes the event parameter.
 */
package com.quavilio.jcarnac2d.event;

public class cgShapeEvent extends cgJCarnacEvent
{
    private static final long serialVersionUID = -658286460800574620L;
    // available event id
    public static final int CG_SHAPE_GEOMETRY = 1;
    public static final int CG_SHAPE_VISIBLE = 2;
    public static final int CG_SHAPE_INVISIBLE = 3;
    public static final int CG_SHAPE_ALL = 0;

    public cgShapeEvent(Object src, Object dst, int id)
    {
        super(src, dst, id);
    }
}

/*
 * Layer event that carries one of four specific ids, or 0 for a general change. Its constructor is
 * public, unlike the attribute event's.
 */
package com.quavilio.jcarnac2d.event;

public class cgLayerEvent extends cgJCarnacEvent
{
    private static final long serialVersionUID = -2380600441836116417L;
    // available event id
    public static final int CG_SHAPE_ADDED = 1;
    public static final int CG_SHAPE_REMOVED = 2;
    public static final int CG_LAYER_VISIBLE = 3;
    public static final int CG_LAYER_INVISIBLE = 4;
    /**
     * The adapter sends this id, and any id it does not match, to layerChanged.
     */
    public static final int CG_LAYER_ALL = 0;

    public cgLayerEvent(Object src, Object prm, int id)
    {
        super(src, prm, id);
    }
}

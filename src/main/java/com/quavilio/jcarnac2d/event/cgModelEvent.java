/*
 * Model event with ids for a layer added, removed or moved, and 0 for a general change, which the
 * model adapter routes directly to modelChanged.
 */
package com.quavilio.jcarnac2d.event;

public class cgModelEvent extends cgJCarnacEvent
{
    private static final long serialVersionUID = -3892306807542018956L;
    // available event id
    public static final int CG_LAYER_ADDED = 1;
    public static final int CG_LAYER_REMOVED = 2;
    public static final int CG_LAYER_MOVED = 3;
    public static final int CG_MODEL_ALL = 0;

    public cgModelEvent(Object src, Object prm, int id)
    {
        super(src, prm, id);
    }
}

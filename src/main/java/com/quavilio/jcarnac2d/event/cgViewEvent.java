/*
 * View event with only two ids: 1 for a transformation change and 0 for any other change.
 */
package com.quavilio.jcarnac2d.event;

public class cgViewEvent extends cgJCarnacEvent
{
    private static final long serialVersionUID = -5245267584157112758L;
    // available event id
    public static final int CG_VIEW_ALL = 0;
    /**
     * Has the same value as the view change event's transformation bit, but here it is a plain id,
     * not part of a mask.
     */
    public static final int CG_VIEW_TRANSFORMATION = 1;

    public cgViewEvent(Object src, Object dst, int id)
    {
        super(src, dst, id);
    }
}

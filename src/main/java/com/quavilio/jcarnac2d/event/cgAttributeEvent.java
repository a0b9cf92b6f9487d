/*
 * Carries an attribute change as an integer id from 0 to 6, where 0 means a general change. The
 * constructor is protected, so only this package and subclasses can create instances.
 */
package com.quavilio.jcarnac2d.event;

public class cgAttributeEvent extends cgJCarnacEvent
{
    private static final long serialVersionUID = 3912914781572301145L;

    // available event id
    public static final int CG_ATTR_ALL = 0;
    public static final int CG_ATTR_CONNECT = 1;
    public static final int CG_ATTR_DISCONNECT = 2;
    public static final int CG_ATTR_STROK = 3;
    public static final int CG_ATTR_FILL = 4;
    public static final int CG_ATTR_TEXT = 5;
    public static final int CG_ATTR_COMP = 6;

    protected cgAttributeEvent(Object src, Object prm, int id)
    {
        super(src, prm, id);
    }
}

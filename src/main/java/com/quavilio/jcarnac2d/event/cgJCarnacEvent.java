/*
 * Base class for every event here. Besides the EventObject source, it holds an arbitrary parameter
 * and an integer id, both set at construction and read-only afterwards.
 */
package com.quavilio.jcarnac2d.event;

import java.util.EventObject;

public class cgJCarnacEvent extends EventObject
{
    private static final long serialVersionUID = 3871115656472325043L;
    private int _id;
    private Object _param;

    public cgJCarnacEvent(Object source, Object param, int id)
    {
        super(source);
        this._param = param;
        this._id = id;
    }

    /**
     * Only delegates to EventObject and returns the same result.
     */
    public Object getSource(){
    	return super.getSource();
    }
    
    public Object getParameter()
    {
        return _param;
    }

    public int getID()
    {
        return _id;
    }
}

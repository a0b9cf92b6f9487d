/*
 * Sends id 1 to viewChangedTransformation and every other id to viewChanged. The transformation
 * hook also calls viewChanged unless overridden, and viewChanged does nothing by default.
 */
package com.quavilio.jcarnac2d.event;

public abstract class cgViewEventAdapter implements   cgViewEventListener
{
    public void viewInvalidated(cgViewEvent e)
    {
        switch(e.getID())
        {
            case cgViewEvent.CG_VIEW_TRANSFORMATION: viewChangedTransformation(e); break;
            default: viewChanged(e); break;
        }
    }

    /* 
     * hooks	 
     */
    public void viewChangedTransformation(cgViewEvent e) { viewChanged( e );}
    
   
    /*
     * the common hook
     */
    public void viewChanged(cgViewEvent e) {}
}

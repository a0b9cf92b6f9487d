/*
 * Dispatches modelInvalidated by id to three hooks that default to modelChanged. Id 0 and unknown
 * ids go there directly, so overriding modelChanged alone receives every model event.
 */
package com.quavilio.jcarnac2d.event;

public abstract class cgModelEventAdapter implements   cgModelEventListener
{
    public void modelInvalidated(cgModelEvent e)
    {
        switch(e.getID())
        {
            case cgModelEvent.CG_LAYER_ADDED: modelLayerAddedTo(e); break;
            case cgModelEvent.CG_LAYER_REMOVED: modelLayerRemovedFrom(e); break;
            case cgModelEvent.CG_LAYER_MOVED: modelLayerMoved(e); break;
            default: modelChanged(e); break;
        }
    }

    /* 
     * hooks	 
     */
    public void modelLayerAddedTo(cgModelEvent e) { modelChanged( e );}
    public void modelLayerRemovedFrom(cgModelEvent e) { modelChanged( e );}
    public void modelLayerMoved(cgModelEvent e) { modelChanged( e );}
    
   
    /*
     * the common hook
     */
    public void modelChanged(cgModelEvent e) { }
}

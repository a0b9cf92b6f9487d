/*
 * Splits layerInvalidated by id into four hooks that each fall back to layerChanged. Overriding
 * layerChanged alone therefore catches every layer event, and overriding one hook handles that
 * case separately.
 */
package com.quavilio.jcarnac2d.event;

public abstract class cgLayerEventAdapter implements   cgLayerEventListener
{
    public void layerInvalidated(cgLayerEvent e)
    {
        // Id 0 (CG_LAYER_ALL) and unknown ids skip the specific hooks. For example, id 3 calls
        // layerVisible, which then calls layerChanged unless it is overridden.
        switch(e.getID())
        {
            case cgLayerEvent.CG_SHAPE_ADDED: layerShapeAddedTo(e); break;
            case cgLayerEvent.CG_SHAPE_REMOVED: layerShapeRemovedFrom(e); break;
            case cgLayerEvent.CG_LAYER_VISIBLE: layerVisible(e); break;
            case cgLayerEvent.CG_LAYER_INVISIBLE: layerInvisible(e); break;
            default: layerChanged(e); break;
        }
    }

    /* 
     * hooks	 
     */
    public void layerShapeAddedTo(cgLayerEvent e) { layerChanged( e );}
    public void layerShapeRemovedFrom(cgLayerEvent e) { layerChanged( e );}
    public void layerVisible(cgLayerEvent e) { layerChanged( e );}
    public void layerInvisible(cgLayerEvent e) { layerChanged( e );}
    
   
    /*
     * the common hook
     */
    public void layerChanged(cgLayerEvent e) { }
}

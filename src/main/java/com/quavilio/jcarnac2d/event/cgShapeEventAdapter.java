/*
 * Routes shapeInvalidated by id to three hooks that default to shapeChanged; id 0 and unknown ids
 * go straight there. Override one hook to react to that case alone, or override shapeChanged to
 * receive all shape events.
 */
package com.quavilio.jcarnac2d.event;

public abstract class cgShapeEventAdapter implements   cgShapeEventListener
{
    public void shapeInvalidated(cgShapeEvent e)
    {
        switch(e.getID())
        {
            case cgShapeEvent.CG_SHAPE_GEOMETRY: shapeGeometryChanged(e); break;
            case cgShapeEvent.CG_SHAPE_VISIBLE: shapeVisible(e); break;
            case cgShapeEvent.CG_SHAPE_INVISIBLE: shapeInvisible(e); break;
            default: shapeChanged(e); break;
        }
    }

    /* 
     * hooks	 
     */
    public void shapeGeometryChanged(cgShapeEvent e) { shapeChanged( e );}
    public void shapeVisible(cgShapeEvent e) { shapeChanged( e );}
    public void shapeInvisible(cgShapeEvent e) { shapeChanged( e );}
    
   
    /*
     * the common hook
     */
    public void shapeChanged(cgShapeEvent e) { }
}

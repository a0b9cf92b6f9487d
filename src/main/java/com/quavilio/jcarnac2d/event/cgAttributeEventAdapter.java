/*
 * Turns the one listener callback into one hook per attribute event id. Every specific hook
 * forwards to attributeChanged by default, so a subclass can override that one catch-all method or
 * only the cases it needs.
 */
package com.quavilio.jcarnac2d.event;

public abstract class cgAttributeEventAdapter implements   cgAttributeEventListener
{
    public void attributeInvalidated(cgAttributeEvent e)
    {
        // CG_ATTR_ALL (0) and unknown ids go straight to attributeChanged. For example, id 4 calls
        // attributeFillChanged, which also ends in attributeChanged unless it is overridden.
        switch(e.getID())
        {
            case cgAttributeEvent.CG_ATTR_CONNECT: attributeConnected(e); break;
            case cgAttributeEvent.CG_ATTR_DISCONNECT: attributeDisconnected(e); break;
            case cgAttributeEvent.CG_ATTR_STROK: attributeStrokChanged(e); break;
            case cgAttributeEvent.CG_ATTR_FILL: attributeFillChanged(e); break;
            case cgAttributeEvent.CG_ATTR_TEXT: attributeTextChanged(e); break;
            case cgAttributeEvent.CG_ATTR_COMP: attributeCompositeChanged(e); break;
            default: attributeChanged(e); break;
        }
    }

    public void attributeConnected(cgAttributeEvent e) { attributeChanged( e );}
    public void attributeDisconnected(cgAttributeEvent e) { attributeChanged( e );}
    public void attributeStrokChanged(cgAttributeEvent e) { attributeChanged( e );}
    public void attributeFillChanged(cgAttributeEvent e) { attributeChanged( e );}
    public void attributeTextChanged(cgAttributeEvent e) { attributeChanged( e );}
    public void attributeCompositeChanged(cgAttributeEvent e) { attributeChanged( e );}
    /**
     * Empty by default, so an event whose hooks are not overridden is silently dropped.
     */
    public void attributeChanged(cgAttributeEvent e) { }
}

/*
 * Serves as the base of the shape creators: it holds a data set of model, layer and view, where
 * finished shapes are added, and a control set, where temporary rubber-band shapes live.
 * ProcessMouseEvent does nothing until SetEnabled(true) has been called, and then routes each
 * event type to one of five hook methods that are empty here and overridden by subclasses.
 * Subclasses read both sets through the protected getters, convert view points with
 * calcTransformation, style shapes with the optional attribute and record their result with
 * setLastShape for callers of getLastShape.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.cgStackedPlotView;

import java.awt.Point;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A creator that is attached to the mouse events to create a shape.
 */

public class cgShapeCreatorAdapter implements cgShapeCreator
{
    /**
     * Data set: the model, layer and view that receive the finished shape.
     */
    private cgContainerModel _data_model;
    private cgContainerLayer _data_layer;
    private cgCarnacComponent _data_view;

    /**
     * Control set: where rubber-band feedback is drawn; the three-argument constructor makes it
     * the same objects as the data set.
     */
    private cgContainerModel _control_model;
    private cgContainerLayer _control_layer;
    private cgCarnacComponent _control_view;

    /**
     * Starts false in both constructors, so every mouse event is ignored until a caller enables
     * this creator.
     */
    private boolean _is_shape_enabled;
    protected cgShape _shape;
    /**
     * Stays null unless setAttribute is called; subclasses treat null as a request to build their
     * own default attribute.
     */
    protected cgGraphicAttribute _attribute = null;

    /**
     * Constructs shape creator.
     */
    public cgShapeCreatorAdapter (cgContainerModel data_model,
                                  cgContainerLayer data_layer,
                                  cgCarnacComponent data_view)
    {
        _data_model = data_model;
        _data_layer = data_layer;
        _data_view = data_view;

        // Aliasing the control set to the data set lets a subclass detect this case by comparing
        // the two layers for identity.
        _control_model = data_model;
        _control_layer = data_layer;
        _control_view = data_view;

        _is_shape_enabled = false;  // default
    }

    public cgShapeCreatorAdapter(cgContainerModel data_model,
                                 cgContainerLayer data_layer,
                                 cgCarnacComponent data_view,
                                 cgContainerModel control_model,
                                 cgContainerLayer control_layer,
                                 cgCarnacComponent control_view)
    {
        _data_model = data_model;
        _data_layer = data_layer;
        _data_view = data_view;

        _control_model = control_model;
        _control_layer = control_layer;
        _control_view = control_view;
        _is_shape_enabled = false;
    }

    /**
     * Returns true if this object enabled to process mouse events.
     */
    public boolean GetEnabled() 
    {
        return _is_shape_enabled;
    }

    /**
     * Set this object enabled to process mouse events.
     */
    public void SetEnabled(boolean enabled) 
    {
        _is_shape_enabled = enabled;
    }

    /**
     * Gets the graphic attribute for the drawn shape.
     */
    protected cgGraphicAttribute getAttribute() {
        return _attribute;
    }

    public void setAttribute(cgGraphicAttribute attribute) {
        _attribute = attribute;
    }

    /**
     * Handles the mouse events.
     */
    public void ProcessMouseEvent(Point p, int MouseEventType)
    {
        // Subclasses call SetEnabled(false) when a shape is finished, so this check stops further
        // events from reaching the hooks.
        if (_is_shape_enabled == false)
            return;

        // Each known event type reaches exactly one hook; an unknown type is logged at WARNING
        // level and otherwise dropped, with no exception thrown.
        switch (MouseEventType)
        {
        case MouseEventConstants.MOUSE_BUTTON1_PRESS_EVENT:
            handle_mouse1_down(p);
            break;

        case MouseEventConstants.MOUSE_BUTTON3_PRESS_EVENT:
            handle_mouse3_down(p);
            break;

        case MouseEventConstants.MOUSE_MOVE_EVENT:
            handle_mouse_move(p);
            break;

        case MouseEventConstants.MOUSE_DRAGGED_EVENT:
            handle_mouse_dragged(p);
            break;

        case MouseEventConstants.MOUSE_RELEASED_EVENT:
            handle_mouse_release(p);
            break;

        default:
            Logger.getLogger(cgShapeCreatorAdapter.class.getName()).log(Level.WARNING, "Unknown mouse event type: " + MouseEventType);
            break;
        }
    }

    
    /**
     * Gets the shape created by this object.
     */
    public cgShape getLastShape()
    {
        // Returns null until a subclass calls setLastShape; nothing here clears it, so it keeps
        // the previous shape across later creations.
        return _shape;
    }

    /**
     * Sets the shape created by this object.
     */
    protected void setLastShape(cgShape shape)
    {
        _shape = shape;
    }

    /**
     * Get view-to-world transformation.
     */
    protected cgTransformation calcTransformation(cgCarnacComponent view)
    {
        // Only cgPlotView and cgStackedPlotView provide their own transformation; any other view,
        // including null since instanceof is false for null, gets a freshly constructed
        // cgTransformation.
        cgTransformation tr;

        // Calculate transformation
        if (view instanceof cgPlotView)
            tr = ((cgPlotView)view).getTransformation();
        else if (view instanceof cgStackedPlotView)
            tr = ((cgStackedPlotView)view).getTransformation();
        else
            tr = new cgTransformation();

        return tr;
    }

    protected cgContainerModel get_data_model()
    {
        return _data_model;
    }

    protected cgContainerLayer get_data_layer()
    {
        return _data_layer;
    }
    
    protected cgCarnacComponent get_data_view()
    {
        return _data_view;
    }

    protected cgContainerModel get_control_model()
    {
        return _control_model;
    }

    protected cgContainerLayer get_control_layer()
    {
        return _control_layer;
    }

    protected cgCarnacComponent get_control_view()
    {
        return _control_view;
    }

    /**
     * Default hooks do nothing, so a subclass only overrides the events it needs and the rest are
     * silently ignored.
     */
    protected void handle_mouse1_down(Point p) {}
    protected void handle_mouse3_down(Point p) {}
    protected void handle_mouse_move(Point p) {}
    protected void handle_mouse_dragged(Point p) {}
    protected void handle_mouse_release(Point p) {}
}  // end of cgShapeCreatorAdapter class

package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * A creator that is attached to the mouse events to create a line shape.
 */

public class cgLineShapeCreator extends cgShapeCreatorAdapter
{
	/**
	 * Set once the button is held while moving. A release without a drag is ignored, so a click,
	 * move, click line is finished by the second press instead.
	 */
	private boolean _bLineDragged = false;
	private cgLine  _line = null;
	/**
	 * World-space start of the line in progress. Null means the next primary press starts a new
	 * line.
	 */
	private Point2D.Double _StartPoint = null;

	public cgLineShapeCreator (cgContainerModel data_model,
                               cgContainerLayer data_layer,
                               cgCarnacComponent data_view)
    {
        super(data_model, data_layer, data_view);
    }

    public cgLineShapeCreator (cgContainerModel data_model,
                               cgContainerLayer data_layer,
                               cgCarnacComponent data_view,
                               cgContainerModel control_model,
                               cgContainerLayer control_layer,
                               cgCarnacComponent control_view)
    {
        super(data_model, data_layer, data_view, control_model, control_layer, control_view);
    }
	
   /**
    * Handles the mouse press event. 
    */
   @Override
    protected void handle_mouse1_down(Point mp)
	{
        // Create a rectangle point
        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        // Get transformation
        cgTransformation tr = calcTransformation(get_data_view());

        // Transform from the window-space to the world-space
        trBox = tr.inverseTransform(trBox);

        // The first press starts a zero-length rubber band. A press while a line is in progress
        // ends it at its current end point.
        if (_StartPoint == null)
        {
            // Create a rubber-band line
            _line = new cgLine(trBox.x, trBox.y, trBox.x, trBox.y);

            // Set up the graphic attribute
            if (getAttribute() == null)
            {
                // The rubber band first lives in the control layer, so its default attribute
                // belongs to the control model.
                cgGraphicAttribute attr = new cgGraphicAttribute(get_control_model());
                attr.setLineColor(Color.black);
                attr.setLineStyle(1);
                attr.setFillStyle(2);
                attr.setLineWidth(1.0f);
                _line.setAttribute(attr);
            }
            else
                _line.setAttribute(getAttribute());

            // Add it to the control layer
            get_control_layer().addShape(_line);

            // Keep the starting point
            _StartPoint = new Point2D.Double(trBox.x, trBox.y);

            // Set the shape
            setLastShape(_line);
        }
        else
        {
            // The second press finishes the line as a release after a drag does, which also moves
            // it to the data layer.
            _bLineDragged = true;
            handle_mouse_release(mp);
        }
    }

   /**
    * Handles the mouse movement event. 
    */
    @Override
    protected void handle_mouse_move(Point mp)
	{
        // Moves before the first press, or after a line is finished, are ignored.
        if ((_StartPoint == null) || (_line == null))
            return;

        // Create a rectangle point
        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        // Get transformation
        cgTransformation tr = calcTransformation(get_data_view());

        // Transform from the window-space to the world-space
        trBox = tr.inverseTransform(trBox);

        // Update the line end point
		_line.setLine(_StartPoint.x, _StartPoint.y, trBox.x, trBox.y);
	}
	
   /**
    * Handles the mouse press and drag event. 
    */
    @Override
    protected void handle_mouse_dragged(Point mp)
	{
        // Set a flag for the mouse release event
        _bLineDragged = true;

        // Process the mouse dragging as the moving event
        handle_mouse_move(mp);
	}

   /**
    * Handles the mouse release event. 
    */
    @Override
    protected void handle_mouse_release(Point mp)
	{
    	// A plain click leaves the line in progress, and the next press finishes it.
    	if (_bLineDragged == false)
    		return;

        // Create a rectangle point
        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        // Get transformation
        cgTransformation tr = calcTransformation(get_data_view());

        // Transform from the window-space to the world-space
        trBox = tr.inverseTransform(trBox);

        // Set the last created shape
        setLastShape(_line);
        
    	// State is cleared before disabling so that a re-enabled creator starts a fresh line.
    	_StartPoint = null;
		_bLineDragged = false;
		
        // Disable this object to process mouse events
        SetEnabled(false);

        // Get the line bounding-box
        cgRect bbox = _line.getBoundingBox(calcTransformation(get_control_view()));

        // The control layer can be the same as data layer
        if (get_control_layer() != get_data_layer())
        {
            // Remove the rubber-band from the control layer
            get_control_layer().removeShape(_line);

            // Set up the graphic attribute
            if (getAttribute() == null)
            {
                // Create a default graphic attribute for the line
                cgGraphicAttribute attr = new cgGraphicAttribute(get_data_model());
                // Same default as the rubber band, but owned by the data model because the line
                // now moves to the data layer. When both layers are the same object, the line
                // keeps its rubber-band attribute.
                attr.setLineColor(Color.black);
                attr.setLineStyle(1);
                attr.setFillStyle(2);
                attr.setLineWidth(1.0f);
                _line.setAttribute(attr);
            }
            else
                _line.setAttribute(getAttribute());

            // Add it to the data layer
            get_data_layer().addShape(_line);
        }

        // Repaint the affected region only
        if (bbox != null)
            get_control_view().repaint((int)(bbox.x - trBox.x), (int)(bbox.y - trBox.y), (int)bbox.width, (int)bbox.height);
        else
            get_control_view().repaint();
	}

} // end of cgLineShapeCreator class

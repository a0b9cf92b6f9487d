package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgLabel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JOptionPane;

/**
 * A creator that is attached to the mouse events to create a label shape.
 */

public class cgLabelShapeCreator extends cgBoundingBoxShapeCreator
{
    /**
     * Label built on the last release. It is also recorded as the last shape.
     */
    private cgLabel _label = null;
	
	/**
	 * Uses the data model, layer and view as the control ones too.
	 */
	public cgLabelShapeCreator (cgContainerModel data_model, 
                                cgContainerLayer data_layer, 
                                cgCarnacComponent data_view)
    {
        super(data_model, data_layer, data_view);
    }
	
    public cgLabelShapeCreator (cgContainerModel data_model, 
                                cgContainerLayer data_layer, 
                                cgCarnacComponent data_view,
                                cgContainerModel control_model, 
                                cgContainerLayer control_layer,
                                cgCarnacComponent control_view)
    {
        super(data_model, data_layer, data_view, control_model, control_layer, control_view);
    }

    @Override
    protected cgShape make_shape (double x0,
                                  double y0, 
                                  double x1,
                                  double y1)
    {
        return new cgRectangle(x0, y0, x1, y1);
    }
    
   /**
    * Handles the mouse release event. Opens a dialog to input label text.
    */
    @Override
    protected void handle_mouse_release(Point mp) 
    {
        // Disable this object to process mouse events
        SetEnabled(false);

        // Hide the rubber-band shape
        get_rband().setVisible(false);

        // Remove the rubber-band from the control layer
        get_control_layer().removeShape(get_rband());

        // Get the selection band bounding-box adjusting to the world-coordinate system
        cgRect bbox = get_rband().getBoundingBox(calcTransformation(get_control_view()));
        // With no bounding box we return before the text prompt, leaving the creator disabled.
        if (bbox == null)
            return;
       
        // Pick up a text string
        String sTextStringData = JOptionPane.showInputDialog(null, ResourceLoader.getString("@336.ENTER_THE_TEXT"), ResourceLoader.getString("@337.NEW_TEXT_FIELD"), JOptionPane.QUESTION_MESSAGE);
        if (sTextStringData == null)
            return;
        
        // Create the label object from the text entered
        _label = new cgLabel(bbox.x, bbox.y, bbox.width, bbox.height, sTextStringData, false, false);   
        
        // Set the graphic attribute to the label
        if (getAttribute() == null)
        {
            // Default look is a yellow fill with a blue outline, owned by the data model. No label
            // is added when the prompt is cancelled and returns null text.
            cgGraphicAttribute attr = new cgGraphicAttribute(get_data_model());
            attr.setFillColor(Color.yellow);
            attr.setLineColor(Color.blue);
            _label.setAttribute(attr);
        }
        else
            _label.setAttribute(getAttribute());

        // Add the new label shape to the data layer
        get_data_layer().addShape(_label);

        // Set the new shape
        setLastShape(_label);

        // This repaint runs on every path that adds a label.
        get_data_view().repaint();
    }

}  // end of cgLabelShapeCreator class

package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgArc;
import com.quavilio.jcarnac2d.model.shapes.cgEllipse;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

public class cgArcShapeCreator extends cgBoundingBoxShapeCreator
{

    private cgArc              _arc       = null; // The arc object

    private double             _startAngle    = 0.0; // Start angle of the arc
                                                   // measuring
    // in degrees.

    private double             _extentOfAngle = 90.0; // Extent of the angle in
                                                                                            // degrees.

    private int                _typeOfArc = 0; // Arc type:
    // 0 (open arc)
    // 1 (arc chord)
    // 2 (arc pie)

    private Frame              _mainFrameWindow = null; // Handle to the main Frame.

    private cgGraphicAttribute _attr      = null; // The graphic attribute

    /**
     * Constructor
     * 
     * Creates an cgArcShapeCreator to create an arc using bounding box technique
     * 
     * @param data_model
     *            the cgCarnac model
     * @param data_layer
     *            the principal layer
     * @param data_view
     *            the principal cgCarnacComponent view
     * @param mainFrameWindow
     *            the main frame window
     */
    public cgArcShapeCreator(cgContainerModel data_model,
            cgContainerLayer data_layer, cgCarnacComponent data_view, Frame mainFrameWindow)
    {
        super(data_model, data_layer, data_view);
        _mainFrameWindow = mainFrameWindow;
        // Opens the modal setup dialog, so creating this object blocks until the user closes it.
        createInitialArc();
    }

    /**
     * Constructor
     * 
     * Creates an cgArcShapeCreator to create an arc using bounding box technique
     * 
     * 
     * @param data_model
     *            the cgCarnac model
     * @param data_layer
     *            the principal layer
     * @param data_view
     *            the principal cgCarnacComponent view
     * @param control_model
     *            the control cgCarnac model
     * @param control_layer
     *            the control layer
     * @param control_view
     *            the control cgCarnacComponent view
     * @param mainFrameWindow
     *            the main frame window
     */
    public cgArcShapeCreator(cgContainerModel data_model,
            cgContainerLayer data_layer, cgCarnacComponent data_view,
            cgContainerModel control_model, cgContainerLayer control_layer,
            cgCarnacComponent control_view, Frame mainFrameWindow)
    {
        super(data_model, data_layer, data_view, control_model, control_layer,
                control_view);
        _mainFrameWindow = mainFrameWindow;
        createInitialArc();
    }

    /**
     * Set the graphic attribute used for the arc
     */
    public void setAttribute(cgGraphicAttribute attribute)
    {
            _attr = attribute;
            if (_arc != null)
                    _arc.setAttribute(_attr);
    }

    public void createInitialArc()
    {
        // Defaults are start 0, extent 90 and an open arc; these remain if the user cancels or
        // closes the dialog.
        ArcShapeSetupData arcParams = new ArcShapeSetupData(0.0, 90.0, 0);

        ArcShapeSetupDialog setupDialog = new ArcShapeSetupDialog(arcParams,
                _mainFrameWindow);

        // Modal: returns only after OK, Cancel or close, and by then arcParams holds the final
        // choice.
        setupDialog.setVisible(true); // The dialog box is running now.

        _startAngle = arcParams.startAngle; // Save the values.
        _extentOfAngle = arcParams.extentOfAngle;
        _typeOfArc = arcParams.typeOfArc;

        // A zero-size arc; resize_rubberband_shape gives it its box while the user drags.
        _arc = new cgArc(0.0, 0.0, 0.0, 0.0, _startAngle, _extentOfAngle,
                _typeOfArc);

        // check if attributes have been set so far
        if (_attr == null)
        {
            // A default look when setAttribute has not supplied one: black line of width 1. This
            // attribute is not stored in _attr.
            cgGraphicAttribute attr = new cgGraphicAttribute(get_control_model());
            attr.setLineColor(Color.black);
            attr.setLineStyle(1);
            attr.setFillStyle(2);
            attr.setLineWidth(1.0F);
            // set default attributes for the cgArc.
            _arc.setAttribute(attr);
        }
        else
            _arc.setAttribute(_attr);

        // The arc starts on the control layer as drag feedback; handle_mouse_release moves it to
        // the data layer.
        get_control_layer().addShape(_arc);

        setLastShape(_arc);
    }

    /**
     * Returns the rubberband shape that defines the bounding box the user desired
     * rband_box The geometric view on screen
     */
    protected cgShape get_rubberband_shape(cgRect rband_box)
    {
        return new cgEllipse(rband_box);
    }

    /**
     * Resizes the current rubberband shape argument.
     */
    protected void resize_rubberband_shape(cgShape rband_shape, double x0,
            double y0, double x1, double y1)
    {
        cgEllipse ellipse_rband = (cgEllipse) rband_shape;

        Ellipse2D.Double el = new Ellipse2D.Double(x0, y0, x1 - x0, y1 - y0);
        ellipse_rband.setEllipse(el);
        
        // Angles and type are read back from the arc itself, so every resize keeps the settings
        // chosen in the dialog.
        _startAngle = _arc.getArc().getAngleStart();
        _extentOfAngle = _arc.getArc().getAngleExtent();
        _typeOfArc = _arc.getArc().getArcType();
        
        // Width and height are the drag deltas: (10,20) to (50,40) gives 40 by 20.
        Arc2D.Double newArc = new Arc2D.Double(x0, y0, x1 - x0, y1 - y0, _startAngle, _extentOfAngle, _typeOfArc);
        _arc.setArc(newArc);
        
    }

    /**
     * Makes an ellipse fitting the box spanned by (x0,y0) and (x1,y1).
     */
    protected cgShape make_shape(double x0, double y0, double x1, double y1)
    {
        // Passes the box center and half sizes: box (10,20) to (50,40) gives (30,30), 20 and 10.
        return new cgEllipse(x0 + (x1 - x0) / 2, y0 + (y1 - y0) / 2,
                (x1 - x0) / 2, (y1 - y0) / 2);
    }

    /**
     * Handle mouse button release events
     */
    protected void handle_mouse_release(Point mp)
    {
        // A one-pixel box at the mouse in view coordinates, turned into model coordinates below;
        // its x and y then offset the repaint area.
        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        // Converts mouse ViewCoord value to the ModelCoord value
        // in the current model system:
        cgTransformation tr = calcTransformation(get_data_view());

        // Converts trBox to the model coordinate in the current model space:
        trBox = tr.inverseTransform(trBox);

        SetEnabled(false); // Return to idle state

        // Finished with the rubberband shape; hide it:
        get_rband().setVisible(false);
        get_control_layer().removeShape(get_rband());

        // Catch damaged area from shape creation:
        cgRect bbox = get_rband().getBoundingBox(
                calcTransformation(get_control_view()));

        // Move the arc from the control layer to the data layer:
        if (get_control_layer() != get_data_layer())
        {
            // Only when the two layers differ; with one shared layer the arc is already in place.
            get_control_layer().removeShape(_arc);
            get_data_layer().addShape(_arc);
        }

        // Finally, repaint view on screen:
        if (bbox != null)
            get_control_view().repaint((int) (bbox.x - trBox.x),
                    (int) (bbox.y - trBox.y), (int) bbox.width, (int) bbox.height);
        else
            get_control_view().repaint();
        // _arc is not replaced, so the field still refers to the shape now on the data layer.
        setLastShape(_arc);
    }
}

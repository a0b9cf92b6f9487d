package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Point;

/**
 * Abstract base class for drawn boxes.
 *
 * Sub-classes implement make_shape(...) and may override get_rubberband_shape(...)
 *
 */
public abstract class cgBoundingBoxShapeCreator extends cgShapeCreatorAdapter
{

    /*
     * Rubber-band box
     */
    private cgShape _rband;
    /*
     * Rubber-band start x, y (double)
     */
    private double _xrub = -1;
    private double _yrub = -1;
    /*
     * Current x, y (double)
     */
    private double _xcur = -1;
    private double _ycur = -1;

    /**
     * The coordinates stay at -1 and the rubber band stays null until the first press. Drag and
     * release do nothing before that press.
     */
    public cgBoundingBoxShapeCreator(cgContainerModel data_model,
            cgContainerLayer data_layer,
            cgCarnacComponent data_view)
    {
        super(data_model, data_layer, data_view);
    }

    public cgBoundingBoxShapeCreator(cgContainerModel data_model,
            cgContainerLayer data_layer,
            cgCarnacComponent data_view,
            cgContainerModel control_model,
            cgContainerLayer control_layer,
            cgCarnacComponent control_view)
    {
        super(data_model, data_layer, data_view,
                control_model, control_layer, control_view);
    }

    /**
     * Handle left mouse down - start the moving box shape
     *
     * @param mp The view point where the pointer went down
     */
    @Override
    protected void handle_mouse1_down(Point mp)
    {
        // Set start/current point
        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        // A one-pixel view box, inverse-transformed, gives the pointer position in model
        // coordinates.
        cgTransformation tr = calcTransformation(get_data_view());
        trBox = tr.inverseTransform(trBox);

        _xrub = trBox.x;
        _yrub = trBox.y;

        _xcur = _xrub;
        _ycur = _yrub;

        // The start and current points coincide, so the rubber band begins as a zero-size box.
        cgRect box = new cgRect(_xrub, _yrub, _xcur, _ycur);
        _rband = get_rubberband_shape(box);

        if (getAttribute() == null) {
            // The default rubber-band attribute has no model and uses line style 4. The final
            // shape uses style 1, so the temporary box can be drawn differently.
            cgGraphicAttribute rband_attrib = new cgGraphicAttribute();
            rband_attrib.setLineColor(Color.black);
            rband_attrib.setLineWidth(1.0f);
            rband_attrib.setLineStyle(4);
            rband_attrib.setFillStyle(2);
            _rband.setAttribute(rband_attrib);
        } else {
            _rband.setAttribute(getAttribute());
        }

        // Add the rubber band shape
        get_control_layer().addShape(_rband);
        _rband.setVisible(true);
    }

    /**
     * Handle mouse drag - resize the moving box shape
     *
     * @param mp The view point point where the cursor id
     */
    @Override
    protected void handle_mouse_dragged(Point mp)
    {
        // Drags with no preceding press are ignored.
        if (_rband == null) {
            return;
        }

        // Set current currentpoint
        cgRect box = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        cgTransformation tr = calcTransformation(get_data_view());
        box = tr.inverseTransform(box);

        // Clear before resizing
        get_control_view().repaint((int) (_xrub - box.x),
                (int) (_yrub - box.y),
                (int) ((_xcur - _xrub) + 1.0),
                (int) ((_ycur - _yrub) + 1.0));


        // Set current point from the box
        _xcur = box.x;
        _ycur = box.y;

        // The current point is kept at or right of and below the start point, so the box never
        // flips. Dragging past the start pins that side one unit beyond it. Example: start x 10,
        // pointer x 4 gives current x 11.
        if (_xcur < _xrub) {
            _xcur = _xrub + 1.0;
        }
        if (_ycur < _yrub) {
            _ycur = _yrub + 1.0;
        }

        // A subclass with a non-rectangle rubber band must override this resize too.
        resize_rubberband_shape(_rband, _xrub, _yrub, _xcur, _ycur);
    }

    /**
     * Handle left mouse button up - End the moving box operation
     * Finalize box shape, and add it to the layer
     *
     * @param mp The view point where the left mouse released
     */
    @Override
    protected void handle_mouse_release(Point mp)
    {
        // A release without a press is ignored, and so is a second release after the shape is
        // made.
        if (_rband == null) {
            return;
        }

        cgRect box = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        cgTransformation tr = calcTransformation(get_data_view());
        box = tr.inverseTransform(box);

        // Finish shape
        SetEnabled(false);
        // The outline is hidden and repainted before the final shape is built, so it does not stay
        // on screen.
        _rband.setVisible(false);
        get_control_view().repaint((int) (_xrub - box.x),
                (int) (_yrub - box.y),
                (int) (_xcur - _xrub),
                (int) (_ycur - _yrub));

        // Here x0 <= x1 and y0 <= y1 always hold. With no drag the box has zero size.
        cgShape new_shape = make_shape(_xrub, _yrub, _xcur, _ycur);
        setLastShape(new_shape);

        if (getAttribute() == null) {
            // The final default attribute is built against the data model because the shape goes
            // on the data layer.
            cgGraphicAttribute attrib =
                    new cgGraphicAttribute(get_data_model());

            attrib.setLineColor(Color.black);
            attrib.setLineWidth(1.0f);
            attrib.setLineStyle(1);
            attrib.setFillStyle(2);

            new_shape.setAttribute(attrib);
        } else {
            new_shape.setAttribute(getAttribute());
        }

        get_data_layer().addShape(new_shape);

        // Remove temp control shape
        get_control_layer().removeShape(_rband);
        // Setting this to null returns the creator to its idle state.
        _rband = null;



    }

    /**
     * Create rubber-band shape - default implementation creates cgRectangle
     *
     * @param rband_box Rubber band box - a rectangular area that will contain the shape at the end of this operation.
     *
     */
    protected cgShape get_rubberband_shape(cgRect rband_box)
    {
        return (new cgRectangle(rband_box));
    }

    /**
     * Get the rubber-band shape for this creating operation.
     */
    protected cgShape get_rband()
    {
        return (_rband);
    }

    /**
     * Resize the rubber-band shape for the specified shape determined by x0,y0,x1,y1.
     *
     * The default implementation assumes a cgRectangle was created by get_rubberband_shape(...) method. If you override the get_rubberband_shape(...) to return a shape other than a cgRectangle then to resize the rubber-band during the mouse dragging you will have to override this method too.
     *
     * @param rband_shape Rubber band shape
     * @param x0 Start x
     * @param y0 Start y
     * @param x1 Current x
     * @param y1 Current y
     *
     */
    protected void resize_rubberband_shape(cgShape rband_shape,
            double x0, double y0, double x1, double y1)
    {
        // This cast throws ClassCastException if get_rubberband_shape was overridden to return
        // another shape type.
        cgRectangle rect_rband = (cgRectangle) rband_shape;
        cgRect dbox = new cgRect(x0, y0, x1, y1);
        rect_rband.setRectangle(dbox);
    }

    /**
     * Make the shape - pure virtual
     *
     * @param x0 Starting point x
     * @param y0 Starting point y
     * @param x1 Ending point x
     * @param y1 Ending point y
     * @return The shape
     */
    protected abstract cgShape make_shape(double x0, double y0, double x1, double y1);
}

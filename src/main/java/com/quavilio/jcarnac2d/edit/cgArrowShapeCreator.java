/*
 * Interactively draws an arrow from a start point to an end point. The arrow sits on the control
 * layer as temporary graphics and is then handed to the data layer. Two gestures work: press, drag
 * and release, or click, move the pointer and click again. The press records the start point and
 * creates a zero-length arrow, moves and drags stretch its base line, and the release finishes it.
 * A second press without a drag calls the release handler itself. _StartPoint, _arrow and
 * _bLineDragged carry the state between these event calls.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgArrow;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;

public class cgArrowShapeCreator extends cgShapeCreatorAdapter
{


    /**
     * True once a drag has happened or a second press has arrived; only then does the release
     * handler finish the arrow, so a plain click leaves it open.
     */
    private boolean _bLineDragged;
    private cgArrow _arrow;
    /**
     * Start point in data coordinates; null means no arrow is in progress.
     */
    private Point2D.Double _StartPoint;

    public cgArrowShapeCreator(cgContainerModel data_model,
            cgContainerLayer data_layer,
            cgCarnacComponent data_view)
    {
        super(data_model, data_layer, data_view);

        _bLineDragged = false;
        _arrow = null;
        _StartPoint = null;
    }

    public cgArrowShapeCreator(cgContainerModel data_model,
            cgContainerLayer data_layer,
            cgCarnacComponent data_view,
            cgContainerModel control_model,
            cgContainerLayer control_layer,
            cgCarnacComponent control_view)
    {
        super(data_model, data_layer, data_view,
                control_model, control_layer, control_view);

        _bLineDragged = false;
        _arrow = null;
        _StartPoint = null;
    }

    @Override
    protected void handle_mouse1_down(Point mp)
    {
        // The view point becomes a one-pixel box that is inverse-transformed to data coordinates;
        // only its x and y are used afterwards.
        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        cgTransformation tr = calcTransformation(get_data_view());
        trBox = tr.inverseTransform(trBox);

        int _tipLength = 8;

        if (_StartPoint == null) {

            // Init the line
            _arrow = new cgArrow(trBox.x, trBox.y, trBox.x, trBox.y, _tipLength, 45, 25);

            if (getAttribute() == null) {
                cgGraphicAttribute attr = new cgGraphicAttribute(get_control_model());

                attr.setLineColor(Color.black);
                attr.setLineStyle(1);
                attr.setFillStyle(2);
                attr.setLineWidth(1.0f);
                _arrow.setAttribute(attr);
            } else {
                _arrow.setAttribute(getAttribute());
            }

            get_control_layer().addShape(_arrow);

            // Setting the start point marks the arrow as in progress, so the next press takes the
            // else branch.
            _StartPoint = new Point2D.Double(trBox.x, trBox.y);

            setLastShape(_arrow);

        } else {
            // second mouse click clicked - so finish the line as a release after a drag does
            _bLineDragged = true;
            handle_mouse_release(mp);
        }

    }

    @Override
    protected void handle_mouse_move(Point mp)
    {
        // Moves before the first press, or after the arrow is finished, change nothing.
        if ((_StartPoint == null) || (_arrow == null)) {
            return;
        }

        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        cgTransformation tr = calcTransformation(get_data_view());
        trBox = tr.inverseTransform(trBox);

        _arrow.setArrowBaseLine(_StartPoint.x, _StartPoint.y,
                trBox.x, trBox.y);
    }

    @Override
    protected void handle_mouse_dragged(Point mp)
    {
        // The flag is set before the update so that the following release finishes the arrow.
        _bLineDragged = true;
        handle_mouse_move(mp);
    }

    @Override
    protected void handle_mouse_release(Point mp)
    {
        if (!_bLineDragged) {
            return;   // plain clicks are finished by the next press
        }

        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        cgTransformation tr = calcTransformation(get_data_view());
        trBox = tr.inverseTransform(trBox);

        setLastShape(_arrow);

        // Clearing the start point makes the next press begin a new arrow and stops later moves
        // from changing this one.
        _StartPoint = null;

        // drag finished - so finish the line, and add it to the layer
        _bLineDragged = false;
        SetEnabled(false);

        cgRect bbox = _arrow.getBoundingBox(calcTransformation(get_control_view()));

        // When control and data are separate layers, the arrow moves across and gets an attribute
        // built against the data model. When they are the same layer, it already sits where it
        // belongs.
        if (get_control_layer() != get_data_layer()) {
            get_control_layer().removeShape(_arrow);

            if (getAttribute() == null) {
                cgGraphicAttribute attr = new cgGraphicAttribute(get_data_model());

                attr.setLineColor(Color.black);
                attr.setLineStyle(1);
                attr.setFillStyle(2);
                attr.setLineWidth(1.0f);
                _arrow.setAttribute(attr);
            } else {
                _arrow.setAttribute(getAttribute());
            }

            get_data_layer().addShape(_arrow);
        }

        if (bbox != null) {
            get_control_view().repaint((int) (bbox.x - trBox.x),
                    (int) (bbox.y - trBox.y),
                    (int) bbox.width,
                    (int) bbox.height);
        } else {
            // Without a bounding box the whole control view is repainted.
            get_control_view().repaint();
        }
    }
}

package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.model.shapes.cgPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Point;

/**
 * A creator that is attached to the mouse events to create a polyline or a polygon.
 */

public class cgPolylineShapeCreator extends cgShapeCreatorAdapter
{
    /**
     * Fixed vertex capacity. Presses past it are ignored, because the arrays are never grown.
     */
    private static final int MAX_POINTS = 100;
    /**
     * True makes the third-button press finish a cgPolygon; false makes it finish a cgPolyline.
     */
    private boolean _bClosedShape = false;
    private double[] _PointArrayX;
    private double[] _PointArrayY;
    /**
     * _Lines[i] is the segment starting at vertex i. The last one is the rubber band that follows
     * the cursor.
     */
    private cgLine[] _Lines;
    /**
     * Number of vertices recorded, which is also the number of lines in _Lines. Zero means no
     * shape is in progress.
     */
    private int      _point_index;

    public cgPolylineShapeCreator (cgContainerModel data_model,
                                   cgContainerLayer data_layer,
                                   cgCarnacComponent data_view,
                                   boolean closedShape)
    {
        super(data_model, data_layer, data_view);
        _bClosedShape = closedShape;
        init();
    }

    public cgPolylineShapeCreator (cgContainerModel data_model,
                                   cgContainerLayer data_layer,
                                   cgCarnacComponent data_view,
                                   cgContainerModel control_model,
                                   cgContainerLayer control_layer,
                                   cgCarnacComponent control_view,
                                   boolean closedShape)
    {
        super(data_model, data_layer, data_view, control_model, control_layer, control_view);
        _bClosedShape = closedShape;
        init();
    }
 /**
    * Cancels all the lines in the control layer.
    */
    public void cancelCurrentShapeCreation() 
    {
        // A finished or never-started creator is disabled, so there is nothing to cancel.
        if (GetEnabled() == false)
            return;

        // Remove all line objects from the control layer
        for (int i = 0; i < _point_index; i++)
        {
            get_control_layer().removeShape(_Lines[i]);
            _Lines[i] = null;
        }
        double minX = GetMinArrayElement(_PointArrayX, _point_index);
        double minY = GetMinArrayElement(_PointArrayY, _point_index);
        double maxX = GetMaxArrayElement(_PointArrayX, _point_index);
        double maxY = GetMaxArrayElement(_PointArrayY, _point_index);

        // Repaint the affected region only
        get_control_view().repaint((int)minX, (int)minY, (int)maxX, (int)maxY);
        // Fresh arrays are allocated and the count is reset, so the next press starts a new shape.
        init();
    }

    /**
     * Puts the creator back in the no-shape-in-progress state with empty arrays of MAX_POINTS
     * entries.
     */
    private void init()
    {
        // Reset point index
        _point_index = 0;

        // Create coordinate arrays of a fixed size
        _PointArrayX = new double[MAX_POINTS];
        _PointArrayY = new double[MAX_POINTS];

        // Create an array of lines to hold the lines
        _Lines = new cgLine[MAX_POINTS];
    }

    /**
     * Handles the mouse press event. Builds on each other line section and 
     * adds each line to the control layer.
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

        // With no attribute set, each press builds its own default. Otherwise every segment shares
        // the one set attribute.
        cgGraphicAttribute attr;
        // Set up the graphic attribute
        if (getAttribute() == null)
        {
            attr = new cgGraphicAttribute(get_control_model());
            attr.setLineColor(Color.black);
            attr.setLineStyle(1);
            attr.setFillStyle(2);
            attr.setLineWidth(1.0f);
        }
        else
            attr = getAttribute();

        // The first press records the start vertex and adds a zero-length rubber band at it.
        if (_point_index == 0)
        {
            _PointArrayX[_point_index] = trBox.x;
            _PointArrayY[_point_index] = trBox.y;
            _point_index++;
            
            // Create a rubber-band line
            _Lines[0] = new cgLine(_PointArrayX[0], _PointArrayY[0], _PointArrayX[0], _PointArrayY[0]);
            _Lines[0].setAttribute(attr);
            get_control_layer().addShape(_Lines[0]);
            get_control_view().repaint((int)_PointArrayX[0], (int)_PointArrayY[0], (int)_PointArrayX[0], (int)_PointArrayY[0]);
        }
        else if(_point_index < MAX_POINTS)
        {
            // Add the line end point to the arrays
            _Lines[_point_index - 1].setLine(_PointArrayX[_point_index - 1], _PointArrayY[_point_index - 1], trBox.x, trBox.y);
            // The previous rubber band is fixed at the pressed point, and a new zero-length one
            // starts there. After presses at A and B, _point_index is 2, _Lines[0] runs A to B,
            // and _Lines[1] starts at B.
            _PointArrayX[_point_index] = trBox.x;
            _PointArrayY[_point_index] = trBox.y;
            _point_index++;
            // Create a line
            _Lines[_point_index - 1] = new cgLine(_PointArrayX[_point_index - 1], _PointArrayY[_point_index - 1], _PointArrayX[_point_index - 1], _PointArrayY[_point_index - 1]);
            _Lines[_point_index - 1].setAttribute(attr);
            get_control_layer().addShape(_Lines[_point_index - 1]);
            get_control_view().repaint((int)_PointArrayX[_point_index - 1], (int)_PointArrayY[_point_index - 1], (int)_PointArrayX[_point_index - 1], (int)_PointArrayY[_point_index - 1]);
        }
    }


    /**
     * Handles the mouse press event (3rd mouse button). 
     */
    @Override
    protected void handle_mouse3_down(Point mp) 
    {
        // A third-button press with no vertex does nothing and leaves the creator enabled.
        if (_point_index > 0)
        {
            // Disable this object to process events
            SetEnabled(false);

            // Remove the rubber-band from the control layer
            get_control_layer().removeShape(_Lines[_point_index - 1]);

            // The finished shape goes into the data layer, so its default attribute belongs to the
            // data model.
            cgGraphicAttribute attr;
            // Set up the graphic attribute
            if (getAttribute() == null)
            {
                attr = new cgGraphicAttribute(get_data_model());
                attr.setLineColor(Color.black);
                attr.setLineStyle(1);
                attr.setFillStyle(2);
                attr.setLineWidth(1.0f);
            }
            else
                attr = getAttribute();

            // Create a closed polygon
            if (_bClosedShape == true)
            {
                // Only the first _point_index entries are vertices; the rubber band's moving end
                // is not added. A single press gives a one-vertex shape.
                cgPolygon Polygon = new cgPolygon(_point_index, _PointArrayX, _PointArrayY);
                Polygon.setAttribute(attr);
                get_data_layer().addShape(Polygon);
                setLastShape(Polygon);
            }
            else    // Create a polyline
            {
                cgPolyline Polyline = new cgPolyline(_point_index, _PointArrayX, _PointArrayY);
                Polyline.setAttribute(attr);
                get_data_layer().addShape(Polyline);
                setLastShape(Polyline);
            }

            // Remove all line objects from the control layer
            for (int i = 0; i < _point_index; i++)
            {
                get_control_layer().removeShape(_Lines[i]);
                _Lines[i] = null;
            }

            double minX = GetMinArrayElement(_PointArrayX, _point_index);
            double minY = GetMinArrayElement(_PointArrayY, _point_index);
            double maxX = GetMaxArrayElement(_PointArrayX, _point_index);
            double maxY = GetMaxArrayElement(_PointArrayY, _point_index);

            // Repaint the affected region only
            get_control_view().repaint((int)minX, (int)minY, (int)maxX, (int)maxY);

            // Reset points index
            _point_index = 0;
        }
    }
    

   /**
    * Handles the mouse movement event. 
    */
    @Override
    protected void handle_mouse_move(Point mp) 
    {
        // With no vertex there is no rubber band to move.
        if (_point_index > 0)
        {
            // Create a rectangle point
            cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

            // Get transformation
            cgTransformation tr = calcTransformation(get_data_view());

            // Transform from the window-space to the world-space
            trBox = tr.inverseTransform(trBox);

            // Update the last line end point
            if (_Lines[_point_index - 1] != null)
                _Lines[_point_index - 1].setLine(_PointArrayX[_point_index - 1], _PointArrayY[_point_index - 1], trBox.x, trBox.y);
        }
    }


    /**
     * Smallest of the first ArraySize entries, or 0 for an empty range. For {3, -2, 5} with size 3
     * this returns -2.
     */
    private double GetMinArrayElement(double[] CoordinateArray, int ArraySize)
    {
        if (ArraySize <= 0)
            return 0;

        double currentValue = CoordinateArray[0];

        for (int i = 0; i < ArraySize; i++)
        {
            if (CoordinateArray[i] < currentValue)
                currentValue = CoordinateArray[i];
        }

        return currentValue;
    }

    /**
     * Largest of the first ArraySize entries. The running value starts at 0, so the result is
     * never below 0: {-4, -1} gives 0, and an empty range gives 0.
     */
    private double GetMaxArrayElement(double[] CoordinateArray, int ArraySize)
    {
        double currentValue = 0;

        for (int i = 0; i < ArraySize; i++)
        {
            if (CoordinateArray[i] > currentValue)
                currentValue = CoordinateArray[i];
        }

        return currentValue;
    }

}  // end of cgPolylineShapeCreator class

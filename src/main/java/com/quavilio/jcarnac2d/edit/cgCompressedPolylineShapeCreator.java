package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgCompressedPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgCompressedPolyline;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Color;
import java.awt.Point;

/**
 *
 * Interactively creates cgCompressedPolyline and cgCompressedPolygon shapes.
 *
 * This shape creator provides assistance for creating polylines and polygons interactively. Left clicks add points - a right-click finishes the polyline. The same method will create a polygon if the "closed" parameter is set in the constructor.
 *
 */
public class cgCompressedPolylineShapeCreator extends cgShapeCreatorAdapter
{

    // Maximum number of points allowed in shape
    private final static int MAX_POINTS = 100;
    // If true the shape is a polygon, else a polyline
    private boolean _bClosedShape = false;
    // Array of X vertex coordinates to show in on-screen drawing
    private double[] _PointArrayX;
    // Array of Y vertex coordinates to show in on-screen drawing
    private double[] _PointArrayY;
    // Temp lines array to show in on-screen drawing
    private cgLine[] _Lines;
    // Number of points currently in shape == insertion point
    private int _point_index;

    /**
     * Constructor that creates shapes in the data model, using it also for the temp graphics.
     *
     * @param data_model The data model. This is where the shape is created.
     * @param data_layer The layer in the data model. This is where the shape is added before viewing.
     * @param data_view The viewing component.
     * @param closedShape true if the resulting shapes should be closed (polygons), false to create unclosed shapes (aka polylines)
     *
     */
    public cgCompressedPolylineShapeCreator(cgContainerModel data_model,
            cgContainerLayer data_layer,
            cgCarnacComponent data_view,
            boolean closedShape)
    {
        super(data_model, data_layer, data_view);

        // Fixed at construction; the same creator always makes the same kind of shape.
        _bClosedShape = closedShape;

        init();
    }

    /**
     * Constructor - All the data model information is specified explicitly.
     *
     * This way we can have a temp shape (or model) to modify where the
     * graphic shape created will have the model defined by data_model.
     *
     * @param data_model The data model. This is where the shape is created.
     * @param data_layer The layer in the data model. This is where the shape is added before viewing.
     * @param data_view The viewing component.
     * @param control_model The control model. This is where temp graphics are added before the style is fixed.
     * @param control_layer The layer in the temp-graphics model. This is where temp shapes are added.
     * @param control_view The viewing component that is addressing the control model. It may be the same component as the data view, or another component.
     * @param closedShape true if the resulting shapes should be closed (polygons), false to create unclosed shapes (aka polylines)
     */
    public cgCompressedPolylineShapeCreator(cgContainerModel data_model,
            cgContainerLayer data_layer,
            cgCarnacComponent data_view,
            cgContainerModel control_model,
            cgContainerLayer control_layer,
            cgCarnacComponent control_view,
            boolean closedShape)
    {
        super(data_model, data_layer, data_view,
                control_model, control_layer, control_view);

        _bClosedShape = closedShape;

        init();
    }

    /**
     * All three arrays hold MAX_POINTS entries. _point_index counts the stored points, and
     * _Lines[i] starts at point i, so the last line is the one following the pointer.
     */
    private void init()
    {
        _point_index = 0;

        _PointArrayX = new double[MAX_POINTS];
        _PointArrayY = new double[MAX_POINTS];
        _Lines = new cgLine[MAX_POINTS];
    }

    /**
     * Method for handling mouse left-button press. Adds a temp line on the control layer.
     */
    @Override
    protected void handle_mouse1_down(Point mp)
    {
        // Clicks beyond MAX_POINTS points are ignored.
        if (_point_index >= MAX_POINTS) return;

        // A one-pixel view box, inverse-transformed, gives the click in model coordinates.
        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);

        cgTransformation tr = calcTransformation(get_data_view());
        trBox = tr.inverseTransform(trBox);

        cgGraphicAttribute attr;

        // The attribute is chosen on every click. The default is built against the control model
        // because temporary lines go on the control layer. A user attribute is shared by all the
        // lines and the final shape.
        if (getAttribute() == null) {
            attr = new cgGraphicAttribute(get_control_model());

            attr.setLineColor(Color.black);
            attr.setLineStyle(1);
            attr.setFillStyle(2);
            attr.setLineWidth(1.0f);

        } else {
            // Use user parameter
            attr = getAttribute();
        }

        // First click: store point 0 and a zero-length line at it.
        if (_point_index == 0) {

            // Set first point
            _PointArrayX[_point_index] = trBox.x;
            _PointArrayY[_point_index] = trBox.y;
            _point_index++;

            // Set the first line
            _Lines[0] = new cgLine(_PointArrayX[0], _PointArrayY[0],
                    _PointArrayX[0], _PointArrayY[0]);

            // Add the first line
            _Lines[0].setAttribute(attr);
            get_control_layer().addShape(_Lines[0]);

            get_control_view().repaint((int) _PointArrayX[0], (int) _PointArrayY[0],
                    (int) _PointArrayX[0], (int) _PointArrayY[0]);
        } else {
            // Update end point of last line - the current Line
            _Lines[_point_index - 1].setLine(_PointArrayX[_point_index - 1],
                    _PointArrayY[_point_index - 1],
                    trBox.x, trBox.y);


            // Get new start point, and increase the point_index
            _PointArrayX[_point_index] = trBox.x;
            _PointArrayY[_point_index] = trBox.y;
            // After this increment, _point_index - 1 is the point just added.
            _point_index++;

            // Initialize the current Line to the last end point
            _Lines[_point_index - 1] = new cgLine(_PointArrayX[_point_index - 1],
                    _PointArrayY[_point_index - 1],
                    _PointArrayX[_point_index - 1],
                    _PointArrayY[_point_index - 1]);

            // Add current line to view
            _Lines[_point_index - 1].setAttribute(attr);
            get_control_layer().addShape(_Lines[_point_index - 1]);

            // Update display
            get_control_view().repaint((int) _PointArrayX[_point_index - 1],
                    (int) _PointArrayY[_point_index - 1],
                    (int) _PointArrayX[_point_index - 1],
                    (int) _PointArrayY[_point_index - 1]);
        }
    }

    /**
     * Handles right mouse button press. It finishes adding of in-progress line or polyline.
     */
    @Override
    protected void handle_mouse3_down(Point mp)
    {
        // A right-click with no points is ignored, and the creator stays enabled.
        if(_point_index <= 0) return;

        // close CREATE_LINE shape
        SetEnabled(false);

        // Remove current line
        get_control_layer().removeShape(_Lines[_point_index - 1]);

        cgGraphicAttribute attr;

        // The final default attribute is built against the data model because the shape goes on
        // the data layer.
        if (getAttribute() == null) {
            attr = new cgGraphicAttribute(get_data_model());

            attr.setLineColor(Color.black);
            attr.setLineStyle(1);
            attr.setFillStyle(2);
            attr.setLineWidth(1.0f);

        } else {
            // Use user parameter
            attr = getAttribute();
        }

        // Create polyline for data_layer
        if (_bClosedShape) {
            // Only the first _point_index entries of the MAX_POINTS-long arrays are vertices.
            cgCompressedPolygon polygon = new cgCompressedPolygon(_point_index,
                    _PointArrayX, _PointArrayY);
            polygon.setAttribute(attr);

            get_data_layer().addShape(polygon);
            setLastShape(polygon);
        } else {
            cgCompressedPolyline polyline = new cgCompressedPolyline(_point_index,
                    _PointArrayX, _PointArrayY);
            polyline.setAttribute(attr);

            get_data_layer().addShape(polyline);
            setLastShape(polyline);
        }

        // Remove all the temp layer lines
        for (int i = 0; i < _point_index; i++) {
            get_control_layer().removeShape(_Lines[i]);
            _Lines[i] = null;
        }

        // Get max- min X, Y vertices
        double minX = GetMinArrayElement(_PointArrayX, _point_index);
        double minY = GetMinArrayElement(_PointArrayY, _point_index);
        double maxX = GetMaxArrayElement(_PointArrayX, _point_index);
        double maxY = GetMaxArrayElement(_PointArrayY, _point_index);

        // Update display area
        get_control_view().repaint((int) minX, (int) minY,
                (int) maxX, (int) maxY);

        // Reset the index so if a new polygon is started, we can create
        // a new group of lines starting at 0 (off the zero
        // index)
        _point_index = 0;
    }

    /**
     * Handle moving the mouse - updates line in-progress for end point
     */
    @Override
    protected void handle_mouse_move(Point mp)
    {
        cgRect trBox = new cgRect(mp.x, mp.y, mp.x + 1, mp.y + 1);
        cgTransformation tr = calcTransformation(get_data_view());
        trBox = tr.inverseTransform(trBox);

        // Moves before the first click, or after a right-click finishes the shape, change nothing.
        if ((_point_index > 0) && (_Lines[_point_index - 1] != null)) {
            // Update the current line
            _Lines[_point_index - 1].setLine(_PointArrayX[_point_index - 1],
                    _PointArrayY[_point_index - 1],
                    trBox.x, trBox.y);

        }
    }

    /**
     * Get minimum array element
     *
     * @param CoordinateArray Array of coordinats
     * @param ArraySize Number of elements to search
     * @return Minimum element found
     */
    private double GetMinArrayElement(double[] CoordinateArray, int ArraySize)
    {
        // With no points the result is 0.
        if (ArraySize <= 0) {
            return 0;
        }

        // Seeded with the first element, so negative coordinates can also be the minimum.
        double currentValue = CoordinateArray[0];

        // Loop through data
        for (int i = 0; i < ArraySize; i++) {
            if (CoordinateArray[i] < currentValue) {
                currentValue = CoordinateArray[i];
            }
        }

        return currentValue;
    }

    /**
     * Get maximum array element
     *
     * @param CoordinateArray Array of coordinats
     * @param ArraySize Number of elements to search
     * @return Maximum element found
     */
    private double GetMaxArrayElement(double[] CoordinateArray, int ArraySize)
    {
        double currentValue = 0;
        // Loop through data
        for (int i = 0; i < ArraySize; i++) {
            if (CoordinateArray[i] > currentValue) {
                currentValue = CoordinateArray[i];
            }
        }

        return currentValue;
    }

}

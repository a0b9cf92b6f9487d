/*
 * Supplies a rectangle as the shape built by its bounding-box creator base class, which obtains it
 * through make_shape; the two constructors only hand their models, layers and views to that base.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

/**
 * A creator that is attached to the mouse events to create a rectangle shape.
 */

public class cgRectShapeCreator extends cgBoundingBoxShapeCreator
{
    /**
     * Takes only the data model, layer and view; no separate control set is passed up.
     */
    public cgRectShapeCreator (cgContainerModel data_model,
                                cgContainerLayer data_layer,
                                cgCarnacComponent data_view)
    {
        super(data_model, data_layer, data_view);
    }

    public cgRectShapeCreator (cgContainerModel data_model,
                                cgContainerLayer data_layer,
                                cgCarnacComponent data_view,
                                cgContainerModel control_model,
                                cgContainerLayer control_layer,
                                cgCarnacComponent control_view)
    {
        super(data_model, data_layer, data_view, control_model, control_layer, control_view);
    }

    /**
     * Forwards the four coordinates to cgRectangle unchanged and in the same order, so any corner
     * handling is left to that shape.
     */
    @Override
    protected cgShape make_shape (double x0,
                                  double y0,
                                  double x1,
                                  double y1)
    {
        return new cgRectangle(x0, y0, x1, y1);
    }

}  // end of cgRectShapeCreator class

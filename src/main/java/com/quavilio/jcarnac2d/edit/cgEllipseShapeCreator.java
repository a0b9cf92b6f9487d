/*
 * Creates ellipses by dragging a bounding box, a flow driven by cgBoundingBoxShapeCreator. It
 * supplies an ellipse as the rubber band, reshapes that ellipse to the dragged corners, and builds
 * the final cgEllipse from the two corners.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgEllipse;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.geom.Ellipse2D;

public class cgEllipseShapeCreator extends cgBoundingBoxShapeCreator
{
	 public cgEllipseShapeCreator(cgContainerModel data_model,
							  cgContainerLayer data_layer,
							  cgCarnacComponent data_view)
	 {
	   super(data_model, data_layer, data_view);
	 }

	 public cgEllipseShapeCreator(cgContainerModel data_model,
							  cgContainerLayer data_layer,
							  cgCarnacComponent data_view,
							  cgContainerModel control_model,
							  cgContainerLayer control_layer,
							  cgCarnacComponent control_view)
	 {
	   super(data_model, data_layer, data_view,
			 control_model, control_layer, control_view);
	 }

	 @Override
	 protected cgShape get_rubberband_shape( cgRect rband_box )
	 {
	   return new cgEllipse(rband_box);
	 }

	 /**
	  * Ellipse2D.Double takes x, y, width and height, so the corner pair is turned into an origin
	  * plus extents before the rubber band is updated.
	  */
	 @Override
	 protected void resize_rubberband_shape( cgShape rband_shape,
		   double _x0, double _y0, double _x1, double _y1 )
	 {
	   cgEllipse ellipse_rband = (cgEllipse)rband_shape;
	   Ellipse2D.Double el = 
		   new Ellipse2D.Double(_x0, _y0, _x1-_x0, _y1-_y0 ); 
	   ellipse_rband.setEllipse(el);
	 }

	 /**
	  * Converts the corners into a center and half-extents. Corners (0,0) and (10,4) give center
	  * (5,2), half-width 5 and half-height 2.
	  */
	 @Override
	 protected cgShape make_shape( double _x0, double _y0, double _x1, double _y1 )
	 {
	   return new cgEllipse(_x0 + (_x1 - _x0) / 2, _y0 + (_y1 - _y0) / 2,
						 (_x1 - _x0) / 2, (_y1 - _y0) / 2);
	 }
}

package com.quavilio.jcarnac2d.selection;

import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.shapes.cgPolygon;
import com.quavilio.jcarnac2d.selection.strategy.cgIgnoreFillPointSelectionStrategy;
import com.quavilio.jcarnac2d.selection.strategy.cgPickmodeShapeSelectionStrategy;
import com.quavilio.jcarnac2d.selection.strategy.cgPointSelectionStrategy;
import com.quavilio.jcarnac2d.selection.strategy.cgShapeSelectionStrategy;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

/**
 * This class lets you select by coordinates relative to the <i>model</i>
 * where the selected objects reside.
 *
 */
public class cgModelSelection {

	/**
	 * Every member is static, and the private constructor keeps the class from being instantiated
	 * from outside it.
	 */
	private cgModelSelection() {
	}

	/**
	 * Selects all shapes that are located below the point specified. The
	 * evaluation uses the exact location of the shape. So it can be possible
	 * (if the shape is drawn with a stroke) to select by clicking near a shape.
	 * The shape has to be part of the model to get selected. Best suited for
	 * complex models with lots of shapes.
	 *
	 * @param model
	 *            The model where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Model "x" coordinate.
	 * @param y
	 *            Model "y" coordinate.
	 * @param xradius
	 *            Radius of selection, model coordinates:
	 * @param yradius
	 *            The y radius of selection, model coordinates.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPoint(double,
	 *      double, cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByPoint(cgModel model, cgTransformation tr,
			double x, double y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to model.
		cgPointSelectionStrategy strategy = new cgIgnoreFillPointSelectionStrategy();
		// x, y and both radii are already in model units, yet tr still goes to the strategy along
		// with them. The doubles are used as given, with no rounding to pixels.
		strategy.setModelPoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// A new renderer is built per call, so no state carries across selections.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null, as documented, and is forwarded unchanged.
		pfp.setViewFilter(pf);
		// The renderer gets the same tr that the strategy received.
		pfp.setTransformation(tr);
		// The clip box is built straight from the model point and radii, without tr, as its two
		// corners. For example, x=10, y=20, xradius=2 and yradius=3 give (8, 17) and (12, 23).
		// Zero radii give a box with no area at the point itself.
		cgRect bbox = new cgRect(x - xradius, y - yradius,
                x + xradius, y + yradius);
        // render clips to bbox, and the strategy decides each match. model must be non-null.
        model.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located below the point specified. The
	 * evaluation uses the exact location of the shape. So it can be possible
	 * (if the shape is drawn with a stroke) to select by clicking near a shape.
	 * The shape has to be part of the model to get selected. Best suited for
	 * complex models with lots of shapes. The layers are scanned from top to
	 * bottom. This returns the shape of the upper layer first, followed by the
	 * next one that is located below the clicked point.
	 *
	 * @param model
	 *            The model where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Model "x" coordinate.
	 * @param y
	 *            Model "y" coordinate.
	 * @param xradius
	 *            Radius of selection, model coordinates:
	 * @param yradius
	 *            The radius of selection, model coordinates.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPoint(double,
	 *      double, cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByPointTopToBottom(cgModel model,
			cgTransformation tr, double x, double y, double xradius,
			double yradius, cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to
		// model.
		cgPointSelectionStrategy strategy = new cgIgnoreFillPointSelectionStrategy();
		// The setup matches selectByPoint for a model. Only the pick order set below differs.
		strategy.setModelPoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// A fresh renderer is created for this call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);

		// A null pf is allowed.
		pfp.setViewFilter(pf);
		// This is the same tr given to setModelPoint.
		pfp.setTransformation(tr);
		// This must be set before render below. selectByPoint leaves the renderer's default order.
		pfp.setPickOrderFromTopToBottom(true);
		// The box spans x±xradius and y±yradius in model units. For example, x=0, y=0 with radii 1
		// and 4 give corners (-1, -4) and (1, 4).
		cgRect bbox = new cgRect(x - xradius, y - yradius, x + xradius, y
				+ yradius);
		// Shapes are delivered top to bottom during this call.
		pfp.renderTopToBottom(model, bbox);
		// A null is sent after render returns, even when nothing matched, so callbacks must accept
		// null. It is skipped if render throws.
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that intersect with the point specified. The
	 * evaluation does not use the exact location of the shape. So it will be
	 * possible (if the shape is drawn with a stroke) to select by clicking near
	 * a shape. The shape has to be part of the model to get selected. Best
	 * suited for complex layers with lots of shapes.
	 *
	 * @param model
	 *            The model where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Model "x" coordinate.
	 * @param y
	 *            Model "y" coordinate.
	 * @param xradius
	 *            Radius of selection, model coordinates:
	 * @param yradius
	 *            The y radius of selection, model coordinates.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPoint(double,
	 *      double, cgSelectorCallback, cgViewFilter)
	 */

	public static final void selectByIntersectPoint(cgModel model,
			cgTransformation tr, double x, double y, double xradius,
			double yradius, cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to model.
		cgPointSelectionStrategy strategy = new cgPointSelectionStrategy();
		// The model point and radii are handed to the strategy in model units.
		strategy.setModelPoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// The renderer is per call and carries this strategy and callback.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null.
		pfp.setViewFilter(pf);
		// The renderer and the strategy share tr.
		pfp.setTransformation(tr);
		// The clip box is built directly in model units, with corners at x-xradius, y-yradius and
		// x+xradius, y+yradius.
		cgRect bbox = new cgRect(x - xradius, y - yradius, x + xradius, y
				+ yradius);
		// model must be non-null, since render is called on it unconditionally.
		model.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that intersect with the point specified. The
	 * evaluation does not use the exact location of the shape. So it will be
	 * possible (if the shape is drawn with a stroke) to select by clicking near
	 * a shape. The shape has to be part of the model to get selected. Best
	 * suited for complex models with lots of shapes. The layers are scanned
	 * from top to bottom. This returns the shape of the upper layer first,
	 * followed by the next one that is located below the clicked point.
	 *
	 * @param model
	 *            The model where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Model "x" coordinate.
	 * @param y
	 *            Model "y" coordinate.
	 * @param xradius
	 *            Radius of selection, model coordinates:
	 * @param yradius
	 *            The radius of selection, model coordinates.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPoint(double,
	 *      double, cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByIntersectPointTopToBottom(cgModel model,
			cgTransformation tr, double x, double y, double xradius,
			double yradius, cgSelectorCallback callback, cgViewFilter pf) {

		// first the transfer point & radius to coordinates relative to
		// model.
		cgPointSelectionStrategy strategy = new cgPointSelectionStrategy();
		// The setup matches selectByIntersectPoint for a model, apart from the pick order below.
		strategy.setModelPoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// A new renderer is created on each call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// A null pf is accepted.
		pfp.setViewFilter(pf);
		// This is the same tr as setModelPoint.
		pfp.setTransformation(tr);
		// This has to be set before render reads it.
		pfp.setPickOrderFromTopToBottom(true);
		// The box is built from the model point and radii with no transformation. With x=5, y=5
		// and radii 0.5 it runs from (4.5, 4.5) to (5.5, 5.5).
		cgRect bbox = new cgRect(x - xradius, y - yradius, x + xradius, y
				+ yradius);
		// Matches arrive top to bottom.
		pfp.renderTopToBottom(model, bbox);
		// The null closes the sequence once render returns.
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located below the point specified. The
	 * evaluation uses the exact location of the shape. So it can be possible
	 * (if the shape is drawn with a stroke) to select by clicking near a shape.
	 * The shape has to be part of the model to get selected. Best suited for
	 * complex layers with lots of shapes.
	 *
	 * @param layer
	 *            The layer where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Model "x" coordinate.
	 * @param y
	 *            Model "y" coordinate.
	 * @param xradius
	 *            Radius of selection, model coordinates.
	 * @param yradius
	 *            The radius of selection, model coordinates.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPoint(double,
	 *      double, cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByPoint(cgLayer layer, cgTransformation tr,
			double x, double y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to model.
		cgPointSelectionStrategy strategy = new cgIgnoreFillPointSelectionStrategy();
		// This is the layer overload, so only shapes in this layer can be offered to the callback.
		// Coordinates are in model units.
		strategy.setModelPoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// A fresh renderer is created per call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null.
		pfp.setViewFilter(pf);
		// tr is shared with setModelPoint.
		pfp.setTransformation(tr);
		// The clip box is made of two corners taken directly from the model point and radii.
		cgRect bbox = new cgRect(x - xradius, y - yradius, x + xradius, y
				+ yradius);
		// layer must be non-null, since render is called on it unconditionally.
		layer.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located below the point specified. The
	 * evaluation uses the exact location of the shape. So it can be possible
	 * (if the shape is drawn with a stroke) to select by clicking near a shape.
	 * The shape has to be part of the model to get selected. Best suited for
	 * complex layers with lots of shapes. The layers are scanned from top to
	 * bottom. This returns the shape of the upper layer first, followed by the
	 * next one that is located below the clicked point.
	 *
	 * @param layer
	 *            The layer where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Model "x" coordinate.
	 * @param y
	 *            Model "y" coordinate.
	 * @param xradius
	 *            Radius of selection, model coordinates.
	 * @param yradius
	 *            The radius of selection, model coordinates.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPoint(double,
	 *      double, cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByPointTopToBottom(cgLayer layer,
			cgTransformation tr, double x, double y, double xradius,
			double yradius, cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to
		// model.
		cgPointSelectionStrategy strategy = new cgIgnoreFillPointSelectionStrategy();
		// This is the layer counterpart of selectByPointTopToBottom for a model.
		strategy.setModelPoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// Renderer state, including the order flag, is local to this call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);

		// A null pf is allowed.
		pfp.setViewFilter(pf);
		// This is the same tr given to the strategy.
		pfp.setTransformation(tr);
		// This must precede pfp.render.
		pfp.setPickOrderFromTopToBottom(true);
		// The box is built in model units with no transformation, as in selectByPoint.
		cgRect bbox = new cgRect(x - xradius, y - yradius, x + xradius, y
				+ yradius);
		// Only this layer is traversed, from top to bottom.
		pfp.render(layer, bbox);
		// A null is sent after the pass, and only if render returned normally.
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that intersect with the point specified. The
	 * evaluation does not use the exact location of the shape. So it will be
	 * possible (if the shape is drawn with a stroke) to select by clicking near
	 * a shape. The shape has to be part of the model to get selected. Best
	 * suited for complex layers with lots of shapes.
	 *
	 * @param layer
	 *            The layer where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Model "x" coordinate.
	 * @param y
	 *            Model "y" coordinate.
	 * @param xradius
	 *            Radius of selection, model coordinates:
	 * @param yradius
	 *            The y radius of selection, model coordinates.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPoint(double,
	 *      double, cgSelectorCallback, cgViewFilter)
	 */

	public static final void selectByIntersectPoint(cgLayer layer,
			cgTransformation tr, double x, double y, double xradius,
			double yradius, cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to model.
		cgPointSelectionStrategy strategy = new cgPointSelectionStrategy();
		// Unlike the other point methods in this class, the clip box here comes from
		// strategy.getPickingBoundingBox(tr). It therefore has to be read after setModelPoint.
		strategy.setModelPoint(new Point2D.Double(x, y), xradius, yradius, tr);
		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// A new renderer is created per call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null.
		pfp.setViewFilter(pf);
		// This is the same tr used for the point and the box.
		pfp.setTransformation(tr);
		// Only the given layer is traversed, clipped by the strategy-derived box.
		layer.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that intersect with the point specified. The
	 * evaluation does not use the exact location of the shape. So it will be
	 * possible (if the shape is drawn with a stroke) to select by clicking near
	 * a shape. The shape has to be part of the model to get selected. Best
	 * suited for complex layers with lots of shapes. The layers are scanned
	 * from top to bottom. This returns the shape of the upper layer first,
	 * followed by the next one that is located below the clicked point.
	 *
	 * @param layer
	 *            The layer where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Model "x" coordinate.
	 * @param y
	 *            Model "y" coordinate.
	 * @param xradius
	 *            Radius of selection, model coordinates:
	 * @param yradius
	 *            The radius of selection, model coordinates.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPoint(double,
	 *      double, cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByIntersectPointTopToBottom(cgLayer layer,
			cgTransformation tr, double x, double y, double xradius,
			double yradius, cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to
		// model.
		cgPointSelectionStrategy strategy = new cgPointSelectionStrategy();
		// As in selectByIntersectPoint for a layer, bbox comes from the strategy and so must
		// follow setModelPoint.
		strategy.setModelPoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// The renderer is per call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// A null pf is accepted.
		pfp.setViewFilter(pf);
		// tr is shared with the strategy.
		pfp.setTransformation(tr);
		// This must be set before pfp.render, which reads it. The non-TopToBottom layer variant
		// renders the layer directly.
		pfp.setPickOrderFromTopToBottom(true);
		// Matches arrive from top to bottom within this layer.
		pfp.render(layer, bbox);
		// The null ends the sequence, so callbacks must accept it.
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located within the 'rect' parameter, that is
	 * defined in model coordinates. This method only selects shapes in the
	 * specified model. It is best suited for simpler models. It also lets you
	 * exclude shapes that have been drawn on top of each other. If pf is not
	 * null, this object is used to filter the layers by various properties
	 * (choose by id, by selected,...). It can also be a complex object that
	 * queues layers, sorts them and lets you filter them (choose only the first
	 * 3 alphabetically sorted layers). However the renderable objects are not
	 * queued. They are filtered on the fly. If for example the layer id is
	 * pair, just override the shouldTraverse method and return false every time
	 * id's are pair.
	 *
	 * @param model
	 *            The model where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param rect
	 *            The rectangle that selects all the shapes immersed in it.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
     * @param pickingMode The picking mode used to
	 *            at rectangular selection (only). Basically, we have
	 *            cgShape.PARTLY_INSIDE and cgShape.FULLY_INSIDE.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolyLine(cgPolyLine,
	 *      cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByRect(cgModel model, cgTransformation tr,
			cgRect rect, cgSelectorCallback callback, cgViewFilter pf,
			int pickingMode) {
		// prepare the rect object:
		cgShapeSelectionStrategy strategy = new cgPickmodeShapeSelectionStrategy(
				pickingMode);
		// rect is already in model units and is given to setModelShape with tr. pickingMode is
		// passed unchecked; its documented values are cgShape.PARTLY_INSIDE and
		// cgShape.FULLY_INSIDE. The rect and polygon variants never set a pick order.
		strategy.setModelShape(rect, tr);
		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// A fresh renderer is created for this call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null.
		pfp.setViewFilter(pf);
		// This is the same tr given to setModelShape.
		pfp.setTransformation(tr);
		// bbox comes from the strategy after setModelShape. model must be non-null.
		model.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located within the 'rect' parameter, that is
	 * defined in model coordinates. This method only selects shapes in the
	 * specified layer. It is best suited for simpler models. It also lets you
	 * exclude shapes that have been drawn on top of each other. If pf is not
	 * null, this object is used to filter the layers by various properties
	 * (choose by id, by selected,...). It can also be a complex object that
	 * queues layers, sorts them and lets you filter them (choose only the first
	 * 3 alphabetically sorted layers). However the renderable objects are not
	 * queued. They are filtered on the fly. If for example the layer id is
	 * pair, just override the shouldTraverse method and return false every time
	 * id's are pair.
	 *
	 * @param layer
	 *            The layer where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param rect
	 *            The rectangle that selects all the shapes immersed in it.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
     * @param pickingMode The picking mode used to
	 *            at rectangular selection (only). Basically, we have
	 *            cgShape.PARTLY_INSIDE and cgShape.FULLY_INSIDE.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolyLine(cgPolyLine,
	 *      cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByRect(cgLayer layer, cgTransformation tr,
			cgRect rect, cgSelectorCallback callback, cgViewFilter pf,
			int pickingMode) {
		// prepare rect object:
		cgShapeSelectionStrategy strategy = new cgPickmodeShapeSelectionStrategy(
				pickingMode);
		// This is the layer overload of selectByRect in model units, with pickingMode forwarded
		// unchecked.
		strategy.setModelShape(rect, tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// The renderer is per call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// A null pf is allowed.
		pfp.setViewFilter(pf);
		// tr is shared with setModelShape.
		pfp.setTransformation(tr);
		// Only this layer is traversed.
		layer.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located within the 'polygon' parameter, that
	 * is defined in model coordinates. This method only selects shapes in the
	 * specified model. It is best suited for simpler models. It also lets you
	 * exclude shapes that have been drawn on top of each other. If pf is not
	 * null, this object is used to filter the layers by various properties
	 * (choose by id, by selected,...). It can also be a complex object that
	 * queues layers, sorts them and lets you filter them (choose only the first
	 * 3 alphabetically sorted layers). However the renderable objects are not
	 * queued. They are filtered on the fly. If for example the layer id is
	 * pair, just override the shouldTraverse method and return false every time
	 * id's are pair.
	 *
	 * @param model
	 *            The model where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param polygon
	 *            The polygon that selects all the shapes immersed in it.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
     * @param pickingMode The picking mode used to
	 *            at rectangular selection (only). Basically, we have
	 *            cgShape.PARTLY_INSIDE and cgShape.FULLY_INSIDE.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByRect(cgRect,
	 *      cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByPolygon(cgModel model,
			cgTransformation tr, cgPolygon polygon,
			cgSelectorCallback callback, cgViewFilter pf, int pickingMode) {
		// prepare rect object:
		cgShapeSelectionStrategy strategy = new cgPickmodeShapeSelectionStrategy(
				pickingMode);
		// getPolyShape is called on polygon, so a null polygon throws NullPointerException before
		// any callback is invoked. The shape is in model units.
		strategy.setModelShape(polygon.getPolyShape(), tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// A new renderer is created per call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null.
		pfp.setViewFilter(pf);
		// This is the same tr the strategy used.
		pfp.setTransformation(tr);
		// bbox comes from the strategy after setModelShape.
		model.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located within the 'polygon' parameter, that
	 * is defined in model coordinates. This method only selects shapes in the
	 * specified layer. It is best suited for simpler models. It also lets you
	 * exclude shapes that have been drawn on top of each other. If pf is not
	 * null, this object is used to filter the layers by various properties
	 * (choose by id, by selected,...). It can also be a complex object that
	 * queues layers, sorts them and lets you filter them (choose only the first
	 * 3 alphabetically sorted layers). However the renderable objects are not
	 * queued. They are filtered on the fly. If for example the layer id is
	 * pair, just override the shouldTraverse method and return false every time
	 * id's are pair.
	 *
	 * @param layer
	 *            The layer where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param polygon
	 *            The polygon that selects all the shapes immersed in it.
	 * @param callback
	 *            The callback that gets the list of selected shapes one by
	 *            one.
	 * @param pf
	 *            If not null, a cgViewFilter object that is used to
	 *            immediately reject layers and cgViewFilter objects. Free
	 *            performance increase is possible.
     * @param pickingMode The picking mode used to
	 *            at rectangular selection (only). Basically, we have
	 *            cgShape.PARTLY_INSIDE and cgShape.FULLY_INSIDE.
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByShape(Shape,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByPolygon(cgPolygon,
	 *      cgSelectorCallback, cgViewFilter)
	 * @see com.quavilio.jcarnac2d.selection.cgLayerSelection#selectByRect(cgRect,
	 *      cgSelectorCallback, cgViewFilter)
	 */
	public static final void selectByPolygon(cgLayer layer,
			cgTransformation tr, cgPolygon polygon,
			cgSelectorCallback callback, cgViewFilter pf, int pickingMode) {
		// prepare rect object:
		cgShapeSelectionStrategy strategy = new cgPickmodeShapeSelectionStrategy(
				pickingMode);
		// polygon must be non-null, since getPolyShape is called on it. It is read in model units.
		strategy.setModelShape(polygon.getPolyShape(), tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// The renderer is per call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// A null pf is accepted.
		pfp.setViewFilter(pf);
		// tr is shared with setModelShape.
		pfp.setTransformation(tr);
		// Only the given layer is traversed.
		layer.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

}

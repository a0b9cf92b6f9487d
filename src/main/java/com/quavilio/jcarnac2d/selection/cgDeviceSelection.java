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
 * let's you select by coordinates relative to the device.
 *
 *
 */
public class cgDeviceSelection {

	/**
	 * Every member is static, and the private constructor keeps the class from being instantiated
	 * from outside it.
	 */
	private cgDeviceSelection() {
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
	 *            Device "x" coordinate.
	 * @param y
	 *            Device "y" coordinate.
	 * @param xradius
	 *            Radius of selection, device coordinates:
	 * @param yradius
	 *            The y radius of selection, device coordinates.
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
			int x, int y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to model.
		cgPointSelectionStrategy strategy = new cgIgnoreFillPointSelectionStrategy();
		// The device point arrives as int pixels and is widened into a Point2D.Double. tr carries
		// the point and both radii into model space, so it has to be the transformation the view
		// is currently drawn with, or the pick lands away from what the user sees. The radii are
		// separate so the pick area can be elongated, for example 3 pixels wide and 5 high.
		strategy.setDevicePoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// A new strategy and renderer are built on every call, so nothing carries over from one
		// selection to the next. The callback and the strategy travel together inside the
		// renderer.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null, as the contract above allows. It is handed on unchanged.
		pfp.setViewFilter(pf);
		// The renderer receives the same tr that converted the point, so the strategy and the
		// renderer work in one coordinate mapping.
		pfp.setTransformation(tr);
		// bbox is read only after setDevicePoint, so it reflects this point and these radii. It
		// bounds what render visits, while the strategy decides whether each visited shape
		// matches. model must be non-null because render is called on it unconditionally.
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
	 *            Device "x" coordinate.
	 * @param y
	 *            Device "y" coordinate.
	 * @param xradius
	 *            Radius of selection, device coordinates:
	 * @param yradius
	 *            The radius of selection, device coordinates.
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
			cgTransformation tr, int x, int y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to
		// model.
		cgPointSelectionStrategy strategy = new cgIgnoreFillPointSelectionStrategy();
		// The setup matches the model overload of selectByPoint. The only difference is the pick
		// order set further down.
		strategy.setDevicePoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// ok, we got a transformed bounding box for clipping
		// purposes.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// The renderer is built before bbox here, the reverse of selectByPoint. bbox still has to
		// be read after setDevicePoint above so it covers this point.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// pf may be null and is passed through as given.
		pfp.setViewFilter(pf);
		// This is the same tr that converted the point into model space.
		pfp.setTransformation(tr);
		// This must be set before render below, which reads it. The non-TopToBottom variants skip
		// this call and keep the renderer's default order.
		pfp.setPickOrderFromTopToBottom(true);
		// Shapes reach the callback during this call, before the closing null below.
		pfp.renderTopToBottom(model, bbox);
		// A null shape is sent once render returns, even when nothing matched, so every callback
		// must accept null. If render throws, the null is never sent.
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
	 *            Device "x" coordinate.
	 * @param y
	 *            Device "y" coordinate.
	 * @param xradius
	 *            Radius of selection, device coordinates:
	 * @param yradius
	 *            The y radius of selection, device coordinates.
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
			cgTransformation tr, int x, int y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to model.
		cgPointSelectionStrategy strategy = new cgPointSelectionStrategy();
		// This uses cgPointSelectionStrategy itself rather than its
		// cgIgnoreFillPointSelectionStrategy subclass. That choice is the only difference from
		// selectByPoint.
		strategy.setDevicePoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// A fresh renderer is created per call and bound to this strategy and callback.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// A null pf is allowed and passed on.
		pfp.setViewFilter(pf);
		// The renderer and the strategy share tr.
		pfp.setTransformation(tr);
		// bbox comes from the strategy after setDevicePoint, so it already covers the converted
		// radii.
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
	 *            Device "x" coordinate.
	 * @param y
	 *            Device "y" coordinate.
	 * @param xradius
	 *            Radius of selection, device coordinates:
	 * @param yradius
	 *            The radius of selection, device coordinates.
	 * @param callback
	 *            The callback that gets the 'shape' objects one by one.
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
			cgTransformation tr, int x, int y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {

		// first the transfer point & radius to coordinates relative to
		// model.
		cgPointSelectionStrategy strategy = new cgPointSelectionStrategy();
		// This is the plain cgPointSelectionStrategy, as in selectByIntersectPoint. The only
		// addition over that method is the top-to-bottom order.
		strategy.setDevicePoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// ok, we got a transformed bounding box for clipping
		// purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// Renderer state is per call, so the order flag set below cannot leak into later
		// selections.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null.
		pfp.setViewFilter(pf);
		// This is the same tr given to setDevicePoint above.
		pfp.setTransformation(tr);
		// This must precede render, which hands the layers to pfp from the top one down.
		pfp.setPickOrderFromTopToBottom(true);
		// Matches are delivered in top-to-bottom order during this call.
		pfp.renderTopToBottom(model, bbox);

		// This null closes the sequence after render returns, so callbacks must handle a null
		// shape.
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
	 *            Device "x" coordinate.
	 * @param y
	 *            Device "y" coordinate.
	 * @param xradius
	 *            Radius of selection, device coordinates:
	 * @param yradius
	 *            The y radius of selection, device coordinates.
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
			int x, int y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to model.
		cgPointSelectionStrategy strategy = new cgIgnoreFillPointSelectionStrategy();
		// This is the layer overload. Only the given layer is rendered, so shapes in other layers
		// of the model are never offered to the callback.
		strategy.setDevicePoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// A new renderer is created per call. It holds this callback and the ignore-fill strategy.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null and is forwarded as is.
		pfp.setViewFilter(pf);
		// tr must be the transformation used for setDevicePoint above.
		pfp.setTransformation(tr);
		// layer must be non-null. bbox, taken after setDevicePoint, bounds what is visited.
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
	 *            Device "x" coordinate.
	 * @param y
	 *            Device "y" coordinate.
	 * @param xradius
	 *            Radius of selection, device coordinates:
	 * @param yradius
	 *            The radius of selection, device coordinates.
	 * @param callback
	 *            The callback that gets the 'shape' objects one by one.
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
			cgTransformation tr, int x, int y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to
		// model.
		cgPointSelectionStrategy strategy = new cgIgnoreFillPointSelectionStrategy();
		// This is the layer counterpart of the model selectByPointTopToBottom, with the same
		// strategy and radii handling.
		strategy.setDevicePoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// ok, we got a transformed bounding box for clipping
		// purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// This renderer is built after bbox here. Neither ordering affects the point already set
		// on the strategy.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// A null pf is accepted.
		pfp.setViewFilter(pf);
		// tr is shared with the strategy call above.
		pfp.setTransformation(tr);
		// This has to be set before pfp.render, which reads it during the pass.
		pfp.setPickOrderFromTopToBottom(true);
		// Only this layer is traversed, in top-to-bottom order.
		pfp.render(layer, bbox);
		// A null is sent after the pass, even when nothing matched. Callbacks must accept it.
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that intersect with the point specified. The
	 * evaluation does not use the exact location of the shape. So it will be
	 * possible (if the shape is drawn with a stroke) to select by clicking near
	 * a shape. The shape has to be part of the model to get selected. Best
	 * suited for complex model with lots of shapes.
	 *
	 * @param layer
	 *            The layer where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Device "x" coordinate.
	 * @param y
	 *            Device "y" coordinate.
	 * @param xradius
	 *            Radius of selection, device coordinates:
	 * @param yradius
	 *            The y radius of selection, device coordinates.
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
			cgTransformation tr, int x, int y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to
		// model.
		cgPointSelectionStrategy strategy = new cgPointSelectionStrategy();
		// This is the plain cgPointSelectionStrategy, so it is the layer form of the model
		// selectByIntersectPoint.
		strategy.setDevicePoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// ok, we got a transformed bounding box for clipping
		// purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// The renderer is fresh per call and carries this strategy and callback.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null.
		pfp.setViewFilter(pf);
		// This is the same tr the strategy used.
		pfp.setTransformation(tr);
		// Only the given layer is traversed. bbox was read after setDevicePoint.
		layer.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that intersect with the point specified. The
	 * evaluation does not use the exact location of the shape. So it will be
	 * possible (if the shape is drawn with a stroke) to select by clicking near
	 * a shape. The shape has to be part of the model to get selected. Best
	 * suited for complex model with lots of shapes. Selects the shapes from top
	 * to bottom. So the first returned shapes are upper shapes.
	 *
	 * @param layer
	 *            The layer where the shapes reside.
	 * @param tr
	 *            The current viewing transformation, used to detect the model
	 *            coordinates from device coordinates.
	 * @param x
	 *            Device "x" coordinate.
	 * @param y
	 *            Device "y" coordinate.
	 * @param xradius
	 *            Radius of selection, device coordinates:
	 * @param yradius
	 *            The radius of selection, device coordinates.
	 * @param callback
	 *            The callback that gets the 'shape' objects one by one.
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
			cgTransformation tr, int x, int y, double xradius, double yradius,
			cgSelectorCallback callback, cgViewFilter pf) {
		// first the transfer point & radius to coordinates relative to
		// model.
		cgPointSelectionStrategy strategy = new cgPointSelectionStrategy();
		// The strategy matches selectByIntersectPoint for a layer. Only the pick order differs.
		strategy.setDevicePoint(new Point2D.Double(x, y), xradius, yradius, tr);

		// ok, we got a transformed bounding box for clipping
		// purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// Renderer state does not outlive this call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// A null pf is passed on unchanged.
		pfp.setViewFilter(pf);
		// tr is shared with setDevicePoint.
		pfp.setTransformation(tr);
		// This must be set before render. The non-TopToBottom layer variant leaves the default
		// order.
		pfp.setPickOrderFromTopToBottom(true);
		// Matches reach the callback from top to bottom during this call.
		pfp.render(layer, bbox);
		// The null marks the end of the pass and is only reached if render returns normally.
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located within the 'rect' parameter, that is
	 * defined in device coordinates. This method only selects shapes in the
	 * specified model. It is best suited for simpler models. It also lets you
	 * exclude shapes that have been drawn on top of each other. If pf is not
	 * null, this object is used to filter the layers by various properties
	 * (choose by id, by selected,...). It can also be a complex object that
	 * queues layers, sorts them and lets you filter them (choose only the first
	 * 3 alphabetically sorded layers). However the renderable objects are not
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
	 * @param pickingMode
	 *            The picking mode used to at rectangular selection and other
	 *            similar browsings (only). Basically, we have PARTLY_INSIDE and
	 *            FULLY_INSIDE.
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
		// rect is in device pixels, and tr takes it into model space. pickingMode reaches the
		// strategy unchecked; its documented values are PARTLY_INSIDE and FULLY_INSIDE. The rect
		// and polygon variants never set a pick order.
		strategy.setDeviceShape(rect, tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// The renderer is built per call around the shape strategy.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null.
		pfp.setViewFilter(pf);
		// tr must be the same one given to setDeviceShape.
		pfp.setTransformation(tr);
		// bbox is derived from the converted rect, so it is read after setDeviceShape.
		model.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located within the 'rect' parameter, that is
	 * defined in device coordinates. This method only selects shapes in the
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
	 * @param pickingMode
	 *            The picking mode used to at rectangular selection and other
	 *            similar browsings (only). Basically, we have PARTLY_INSIDE and
	 *            FULLY_INSIDE.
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
		// This is the layer overload of selectByRect. rect is in device pixels, and pickingMode is
		// passed on unchecked.
		strategy.setDeviceShape(rect, tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// A fresh renderer is created, holding this strategy and callback.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// A null pf is accepted.
		pfp.setViewFilter(pf);
		// This is the same tr used for the rect above.
		pfp.setTransformation(tr);
		// Only this layer is traversed, clipped by the bbox read after setDeviceShape.
		layer.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located within the 'polygon' parameter, that
	 * is defined in device coordinates. This method only selects shapes in the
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
	 * @param pickingMode
	 *            The picking mode used to at rectangular selection and other
	 *            similar browsings (only). Basically, we have PARTLY_INSIDE and
	 *            FULLY_INSIDE.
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
		// getPolyShape is called on polygon, so a null polygon throws NullPointerException here,
		// before any callback is invoked. The resulting shape follows the same setDeviceShape path
		// as a rect.
		strategy.setDeviceShape(polygon.getPolyShape(), tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// The renderer is per call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// pf may be null.
		pfp.setViewFilter(pf);
		// tr is shared with setDeviceShape.
		pfp.setTransformation(tr);
		// bbox covers the converted polygon. model must be non-null.
		model.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

	/**
	 * Selects all shapes that are located within the 'polygon' parameter, that
	 * is defined in device coordinates. This method only selects shapes in the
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
	 * @param pickingMode
	 *            The picking mode used to at rectangular selection and other
	 *            similar browsings (only). Basically, we have PARTLY_INSIDE and
	 *            FULLY_INSIDE.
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
		// polygon must be non-null, since getPolyShape is called on it. Its device coordinates are
		// converted by tr.
		strategy.setDeviceShape(polygon.getPolyShape(), tr);

		// ok, we got a transformed bounding box for clipping purposes.
		cgRect bbox = strategy.getPickingBoundingBox(tr);
		// A fresh renderer is created for this call.
		cgPickingRenderer pfp = new cgPickingRenderer(callback, strategy);
		// A null pf is allowed.
		pfp.setViewFilter(pf);
		// This is the same tr the polygon was converted with.
		pfp.setTransformation(tr);
		// Only the given layer is traversed.
		layer.render(pfp, bbox);
		// reset reference to shape selected
		callback.shapeSelected((cgShape) null);
	}

}

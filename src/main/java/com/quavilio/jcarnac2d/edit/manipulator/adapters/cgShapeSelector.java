package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgRenderableContainer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.shapes.cgCompositeShape;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.selection.cgSelectorCallback;
import com.quavilio.jcarnac2d.selection.strategy.cgAbstractShapeSelectionStrategy;
import com.quavilio.jcarnac2d.selection.strategy.cgPickmodeShapeSelectionStrategy;
import com.quavilio.jcarnac2d.selection.strategy.cgShapeSelectionStrategy;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgModelTransformation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A kind of pick strategy. This will insert shapes in the attached container.
 * Container should implement the cgRenderableContainer interface. Surround a
 * block of piped cgShapeAdapter with openTransaction() and closeTransaction()
 * to propagate the pick state.
 */
public class cgShapeSelector extends cgBaseTransactableAdapter {

    /**
     * The pick accuracy.
     */
    private int _pickMode = 2;

    /**
     * Null means no filter; the value goes unchanged to every cgPickingRenderer built in select().
     */
    private cgViewFilter _viewFilter = null;

    /**
     * The pick selected shape.
     */
    private cgShape _selected;

    /**
     * The shaped container to use.
     */
    private cgRenderableContainer _selectableContainer = null;

    /**
     * The propagation transformation.
     */
    private cgModelTransformation _view;

    /**
     * The boundingbox of all inserted shapes.
     */
    private cgRect _rect = null;

    /**
     * If the selection should be performed on all inserted shapes, used when
     * _byBoudingBox is false.
     */
    private List<Shape> _shapes = new ArrayList<Shape>();

    /**
     * The converter between shape and strategy.
     */
    private ShapeConverter _converter = new ShapeConverter();

    /**
     * If the selection should be based on the total rect of all the inserted
     * shapes.
     */
    private boolean _byBoundingBox = false;

    /**
     * The selector strategy..
     */
    private cgAbstractShapeSelectionStrategy _strategy;

    /**
     * Constructs an cgShapeSelector using the default pick mode.
     *
     * @param selectableContainer the shape collection to select.
     * @param trans               the model to device transformation.
     * @param intersection        if set to true, the selection uses the union
     *                            of the bounding boxes of the inserted shapes;
     *                            otherwise it uses the inserted shapes
     *                            themselves.
     */

    public cgShapeSelector(cgRenderableContainer selectableContainer,
            cgModelTransformation trans, boolean intersection) {
        // This constructor always installs a cgShapeSelectionStrategy, so _pickMode has no effect
        // unless the strategy is later set to null.
        this._selectableContainer = selectableContainer;
        this._view = trans;
        this._byBoundingBox = intersection;
        this._strategy = new cgShapeSelectionStrategy();
    }

    /**
     * Constructs an cgShapeSelector using the given selection strategy.
     *
     * @param selectableContainer the shape collection to select.
     * @param trans               the model to device transformation.
     * @param intersection        if set to true, the selection uses the union
     *                            of the bounding boxes of the inserted shapes;
     *                            otherwise it uses the inserted shapes
     *                            themselves.
     * @param strategy            the selection strategy.
     */

    public cgShapeSelector(cgRenderableContainer selectableContainer,
            cgModelTransformation trans, boolean intersection,
            cgAbstractShapeSelectionStrategy strategy) {
        this._selectableContainer = selectableContainer;
        this._view = trans;
        this._byBoundingBox = intersection;
        this._strategy = strategy;
    }

    /**
     * Insert a new shape.If bbox of the shape is null, shape is not inserted.
     *
     * @param shape the shape to be inserted.
     */
    public boolean insert(cgShape shape) {

        // The bounding box is taken with the current view transformation, so _rect and the
        // zero-size test below are in device coordinates.
        cgTransformation tr = _view.getTransformation();
        //
        // Find the bounding box in the device coordinates of
        // the passed shape.
        //

        cgRect bbox = shape.getBoundingBox(tr);

        // A shape is rejected only when both sides are zero. A box of width 0 and height 10, such
        // as a vertical line, is still accepted.
        if (bbox == null || bbox.width == 0 && bbox.height == 0) {
            return false;
        }

        // In shape mode the converter renders the shape, and only its fill() calls add outlines to
        // _shapes. Geometry that is only drawn adds nothing.
        if (!_byBoundingBox) {
            // Use shape vertices
            _converter.render(shape, bbox);
        } else {
            // Use bouding boxes
            if (_rect == null) {
                // The first accepted box becomes the pick rectangle as it is. Later boxes widen
                // it: 0,0,10,10 joined with 20,0,5,5 gives 0,0,25,10.
                _rect = bbox;
            } else if (bbox != null) {
                _rect = _rect.union(bbox);
            }
        }

        return true;

    }

    /**
     * Redefinition of the closeBaseTransaction method.
     * <p>
     * </p>
     *
     * @return true if shape were selected.
     */
    protected boolean closeBaseTransaction() {

        // With nothing collected the downstream adapter is never opened, so it sees no empty
        // transaction.
        if (_rect == null && _shapes.isEmpty()) {
            return false;
        }

        // The downstream transaction must be open before picking, because the callback inserts
        // picked shapes into it while the container renders.
        if (!getAdapter().openTransaction()) {
            return false;
        }

        // Cleared so that the return value shows only what this pass picked, not a pick from an
        // earlier transaction.
        this._selected = null;

        // Collected outlines take priority over the rectangle. Each outline is picked on its own,
        // so one shape hit by two outlines reaches the adapter twice, and _selected ends as the
        // last hit.
        if (!_shapes.isEmpty()) {
            Iterator<Shape> itr = _shapes.iterator();
            while (itr.hasNext()) {
                Shape shape = itr.next();
                // Picking always runs with topToBottom false, whatever order the container would
                // use by default.
                select(shape, _pickMode, new SelectorCallbackTrue(),
                        _selectableContainer, false);
            }
        } else {
            select(_rect, _pickMode, new SelectorCallbackTrue(),
                    _selectableContainer, false);
        }

        // Both stores are emptied after picking, so the next transaction starts clean even if
        // openBaseTransaction is bypassed.
        _rect = null;
        _shapes.clear();

        // closeTransaction is evaluated first, so the downstream adapter is always closed. True
        // needs a successful close and at least one non-composite hit.
        return getAdapter().closeTransaction() && _selected != null;
    }

    /**
     * To be overriden for custom selection.
     *
     * @see cgPickingRenderer
     */
    protected void select(Shape shape, int pickMode, cgSelectorCallback callback,
            cgRenderableContainer selectableContainer, boolean topToBottom) {

        // Picking uses the configured strategy. The pick-mode strategy built from pickMode is used
        // only when no strategy is set.
        cgPickingRenderer pfp = null;
        cgAbstractShapeSelectionStrategy strategy = _strategy != null ? _strategy
                : new cgPickmodeShapeSelectionStrategy(pickMode);

        // The pick shape and both transformations come from the same view, so the shape, its
        // picking box and the renderer share one coordinate space.
        strategy.setModelShape(shape, _view.getTransformation());

        // The container is asked to render only inside the strategy's picking box, which limits
        // how many shapes are tested.
        cgRect bbox = strategy.getPickingBoundingBox(_view.getTransformation());

        pfp = new cgPickingRenderer(callback, strategy);
        pfp.setViewFilter(_viewFilter);
        pfp.setPickOrderFromTopToBottom(topToBottom);

        pfp.setTransformation(_view.getTransformation());

        // The container renders into the picking renderer, which calls back into the given
        // callback for each hit.
        selectableContainer.render(pfp, bbox, topToBottom);

    }

    /**
     * Reset internal variables to a clear state.
     * <p>
     * </p>
     */
    public void abort() {
        // Only the collected pick geometry is dropped. _selected and the downstream adapter are
        // left as they are.
        _rect = null;
        _shapes.clear();
    }

    /**
     * Initialize internal storage if needed to get shape list.
     * <p>
     * </p>
     *
     * @return true to start a transaction.
     */
    protected boolean openBaseTransaction() {
        // Starts each transaction with no rectangle and no outlines, so the next close picks only
        // what is inserted after this point.
        _rect = null;
        _shapes.clear();
        return true;
    }

    /**
     * Get the pick result.
     *
     * @return the pick result.
     */
    public cgShape getLastSelected() {
        // Null until a close has picked a non-composite shape. It is reset to null at the start of
        // every pick pass.
        return _selected;
    }

    /**
     * Protected setter. Should be used when redefining select() method.
     *
     * @param shape the selected shape.
     */
    protected void setLastSelected(cgShape shape) {
        // Overriding select() can record its own result here. closeBaseTransaction() reads
        // _selected to decide what it returns.
        this._selected = shape;
    }

    /**
     * An cgSelectorCallback that returns true always.
     */
    private class SelectorCallbackTrue implements cgSelectorCallback {

        /**
         * cgSelectorCallback implementation.
         *
         * @param shape the picked shape.
         */
        public boolean shapeSelected(cgShape shape) {

            // Composite shapes are neither forwarded nor recorded as selected. Only the shapes
            // reported for them can become the pick result.
            if (shape instanceof cgCompositeShape) {
                return true;
            }

            // The hit is forwarded only while the selector is active, but it becomes the pick
            // result either way.
            if (isActive()) {
                getAdapter().insert(shape);
            }

            _selected = shape;

            return true;
        }

        /**
         * cgSelectorCallback implementation.
         */
        public boolean shapeSelected(Shape shape) {
            // Raw geometry hits are accepted without being forwarded or recorded.
            return true;
        }

        /**
         * cgSelectorCallback implementation.
         */
        public boolean shapeSelected(cgLayer layer) {
            // Layer hits are accepted without being forwarded or recorded.
            return true;
        }

    }

    /**
     * Set the selector view filter.
     *
     * @param viewFilter the view filter to use during selection.
     */
    public void setSelectionViewFilter(cgViewFilter viewFilter) {
        _viewFilter = viewFilter;
    }

    /**
     * Get the private shape collection to scan on selection.
     *
     * @return the private shape collection to scan on selection.
     */
    protected List<Shape> getPickShapes() {
        // This returns the live list, not a copy. Changes made through it alter what the next
        // close picks against.
        return _shapes;
    }

    /**
     * Get the private rect to scan.
     *
     * @return the private rect to scan.
     */
    protected cgRect getPickRect() {
        // Null outside bounding-box mode and after every close or abort.
        return _rect;
    }

    /**
     * An cgShapeRenderer that set shape's vertices to the shape list.
     */
    private class ShapeConverter implements cgShapeRenderer {

        /**
         * Returns the drawing clipping.
         * Can be null if clipping is disabled or unknown.
         * <p>
         * </p>
         *
         * @return the current clipping or null.
         */
        public Rectangle getClipping() {
            // No clipping is reported, so the whole outline of each filled primitive is collected.
            return null;
        }

        /**
         * Set the drawing clipping to the given value.
         * <p>
         * </p>
         *
         * @param x the rect.x value.
         * @param y the rect.y value.
         *          <p/>
         *          This method may be unsupported by the implementation return
         *          a null value in getClipping().
         */
        public void setClipping(int x, int y, int width, int height) {
        }

        /**
         * Set the drawing clipping to the given value.
         * <p>
         * </p>
         *
         * @param shape the clipping shape to use.
         *              <p/>
         *              The shape will be transformed to the current transformation.
         *              <p/>
         *              This method may be unsupported by the implementation return
         *              a null value in getClipping().
         */
        public void setClipping(Shape shape) {
        }

        /**
         * Get the current graphics context to use.
         * <p>
         * </p>
         *
         * @return the current graphics context to use.
         *         <p/>
         *         <P><B>WARNING</B><BR>
         *         The graphics context should be returned in its initial state,
         *         for example: If the graphics transformation is changed, the
         *         graphics transformation should be restored with graphics.restore();
         *         Note also that the internal transformation will usualy be different
         *         from the graphics transformation. <BR>
         *         Other problem may result from stroke:
         *         Stroke is set using the attribute setAttribute() method and should
         *         not be modified from there.
         *         </p>
         * @see com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer#getTransformation()
         * @see cgModelTransformation#getTransformation()
         */
        public Graphics2D getGraphics() {
            // No graphics context is offered. This renderer only collects geometry and never
            // paints.
            return null;
        }

        // -------------------------------------------------------------
        // Attributes accession
        // -------------------------------------------------------------

        /**
         * Set the current attributes to render with.
         * <p>
         * </p>
         *
         * @param attr the attributes to be set.
         *             <p/>
         *             If methods setStroke() or setColor() are used, they should override
         *             the given cgAttribute.
         */
        public void setAttribute(cgAttribute attr) {
        }

        /**
         * Return the current tranformation from the world coordinates to the device
         * coordinates (to the current volume).
         * <p>
         * </p>
         *
         * @return the current tranformation from the world coordinates to the device
         *         coordinates (to the current volume).
         *         <p/>
         *         <P><B>WARNING</B><BR>
         *         The graphics context should be returned in its initial state,
         *         for example: If the graphics transformation is changed, the
         *         graphics transformation should be restored with graphics.restore();
         *         Note also that the internal transformation will usualy be different
         *         from the graphics transformation. <BR>
         *         Other problem may result from stroke:
         *         Stroke is set using the attribute setAttribute() method and should
         *         not be modified from there.
         *         </p>
         * @see cgModelTransformation#getTransformation()
         */
        public cgTransformation getTransformation() {
            // Uses the selector's current view transformation, the same one insert() used to
            // compute the bounding box passed in.
            return cgShapeSelector.this._view.getTransformation();
        }

        // -------------------------------------------------------------
        // Draw primitives
        // -------------------------------------------------------------

        /**
         * Draw the given shape using internal drawing (anti-aliased, etc..).
         *
         * @param shape the shape to be draw.
         *              <p/>
         *              The shape will be transformed to the current transformation.
         */
        public void draw(Shape shape) {
            // NOTHING
        }

        /**
         * Paint the given shape with internal filling (anti-aliased, etc..).
         *
         * @param shape the shape to be painted.
         *              <p/>
         *              The shape will be transformed to the current transformation.
         */
        public void fill(Shape shape) {
            // A GeneralPath copy is stored, so later changes to the passed Shape object do not
            // change the collected pick outline.
            _shapes.add(new GeneralPath(shape));
        }

        /**
         * Draw an image with a corner specification in the given location.
         * <p>
         * </p>
         *
         * @param x     the corner x coordinate.
         * @param y     the corner y coordinate.
         * @param tr    the given transformation specifying the specified corner.
         * @param image the image to be drawn
         */
        public void drawImage(double x, double y, cgTransformation tr, Image image) {
            // NOTHING
        }

        /**
         * Draw the given string in the given transformation.
         * <p>
         * </p>
         *
         * @param x            the x corner specification.
         * @param y            the y corner specification.
         * @param tr           the text transformation.
         * @param stringToDraw the string to be drawn.
         */
        public void drawText(double x, double y, cgTransformation tr, String stringToDraw) {
            // NOTHING
        }

        /**
         * Draw the given string with outline in the given transformation.
         * <p>
         * </p>
         *
         * @param x            the x corner specification.
         * @param y            the y corner specification.
         * @param tr           the text transformation.
         * @param stringToDraw the string to be rendered.
         */
        public void drawTextOutLine(double x, double y, cgTransformation tr, String stringToDraw) {
            // NOTHING
        }

        /**
         * To be called to render the given shape with the given bbox using
         * the internal transformation.
         * <p>
         * </p>
         *
         * @param shape      the shape to render.
         * @param renderBBox the rendering bounding box to render with.
         */
        public void render(cgShape shape, cgRect renderBBox) {
            // The shape renders itself back into this converter, which is how its fill() calls
            // reach the _shapes list.
            shape.render(this, renderBBox);
        }

        /**
         * Returns true if the renderer is export only, false if the renderer
         * renders on screen.
         * <p>
         * </p>
         *
         * @return true if the renderer is export only, false if the renderer
         *         renders on screen.
         */
        public boolean isExport() {
            // Reports itself as an export renderer rather than an on-screen one.
            return true;
        }

    }

    /**
     * Get the shape container to pick.
     *
     * @return the shape container to pick.
     */

    public cgRenderableContainer getSelectableContainer() {
        return _selectableContainer;
    }

    /**
     * Set the shape container to pick.
     *
     * @param selectable the container to pick.
     */
    public void setSelectableContainer(cgRenderableContainer selectable) {
        // Takes effect on the next closeBaseTransaction(). A pick pass already running keeps the
        // container it was given.
        this._selectableContainer = selectable;
    }

    /**
     * Get the selection strategy.
     *
     * @return the selection strategy.
     */
    public cgAbstractShapeSelectionStrategy getSelectionStrategy() {
        return this._strategy;
    }

    /**
     * Set the cgSelectionStrategy, that must interact with the
     * selectable container.
     *
     * @param strategy the selection strategy to set.
     */
    public void setSelectionStrategy(cgAbstractShapeSelectionStrategy strategy) {
        // Setting null makes select() fall back to a cgPickmodeShapeSelectionStrategy built from
        // _pickMode.
        this._strategy = strategy;
    }

}

package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * renderer for intercepting shape specific rendering attributes
 *
 */
class RendererX implements cgShapeRenderer, cgModelRenderer {
    /**
     * Stays null when the wrapped renderer is not a cgModelRenderer, so the model-rendering
     * methods below do nothing.
     */
    private cgModelRenderer _mr;

    private cgShapeRenderer _sr;
    /**
     * Last attribute passed to setAttribute. fill() reads it, so an attribute must be set before
     * the first fill.
     */
    private cgAttribute _attr;
    /**
     * Shape that FitPaint fills are fitted to. render(cgShape, ...) swaps it for the duration of a
     * nested render.
     */
    private cgShape cur_shape;

    private RendererX(cgShapeRenderer r, cgShape s) {
        _sr = r;
        cur_shape = s;

        // model rendering calls are only forwarded when the wrapped renderer supports them
        if (r instanceof cgModelRenderer)
            _mr = (cgModelRenderer) r;
    }

    /**
     * Every call returns a new wrapper, so interception state is never shared between shapes.
     */
    static cgShapeRenderer getRenderer(cgShapeRenderer r, cgShape s) {
        return new RendererX(r, s);
    }

    //--------------------------------------------------------------------------------------------
    //
    // Methods that are passed on as is
    //
    //--------------------------------------------------------------------------------------------
    @Override
    public Rectangle getClipping() {
        return _sr.getClipping();
    }

    @Override
    public void setClipping(int x1, int y1, int x2, int y2) {
        _sr.setClipping(x1, y1, x2, y2);
    }

    @Override
    public void setClipping(Shape shape) {
        _sr.setClipping(shape);
    }

    @Override
    public void setGraphics(Graphics2D g) {
        // NOT SUPPORTED
    }

    @Override
    public Graphics2D getGraphics() {
        return _sr.getGraphics();
    }

    @Override
    public void setAttribute(cgAttribute attr) {
        _attr = attr;

        // A FitPaint fill is refitted to the current shape's bounding box under the current
        // transformation before it reaches the wrapped renderer. When the box is null, the paint
        // keeps its previous fit.
        if (attr.getFillColor() instanceof FitPaint) {
            cgRect bbox = cur_shape.getBoundingBox(getTransformation());
            if (bbox != null) ((FitPaint) attr.getFillColor()).update(getTransformation(), bbox);
        }

        _sr.setAttribute(attr);
    }

    @Override
    public cgTransformation getTransformation() {
        return _sr.getTransformation();
    }

    @Override
    public void draw(Shape shape) {
        _sr.draw(shape);
    }

    /**
     * <p>Handles shapes for use as fill images. A shape fill is rendered clipped to the filled shape,
     * then the previous clipping and attribute are restored.</p>
     *
     * @param shape the shape being filled
     */
    @Override
    public void fill(Shape shape) {
        // A fill color that is itself a shape is drawn as a pattern inside the filled area, not
        // handed to the wrapped fill.
        if (_attr.getFillColor() instanceof cgShape) {
            Rectangle2D r = shape.getBounds2D();
            // The current clipping is saved here because the pattern render replaces it.
            Rectangle clip = _sr.getClipping();

            // The clip is set in device space, so the shape is first mapped through the current
            // transformation. The pattern is rendered through a fresh wrapper, so nested shape
            // fills and FitPaints are intercepted too.
            _sr.setClipping(getTransformation().createTransformedShape(shape));
            ((cgShape) _attr.getFillColor()).render(new RendererX(_sr, cur_shape), new cgRect(r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY()));
            // With no previous clipping, the pattern clip is cleared. The saved rectangle is
            // restored through the corner-based overload, using min and max corners.
            if (clip != null) {
                _sr.setClipping((int) clip.getMinX(), (int) clip.getMinY(), (int) clip.getMaxX(), (int) clip.getMaxY());
            } else {
                _sr.setClipping((Shape) null);
            }
            // The pattern's own render sets other attributes, so the outer attribute is reapplied
            // for later drawing.
            _sr.setAttribute(_attr);
        } else _sr.fill(shape);
    }

    @Override
    public void drawImage(double x, double y, cgTransformation tr, Image image) {
        _sr.drawImage(x, y, tr, image);
    }

    @Override
    public void drawText(double x, double y, cgTransformation tr, String text) {
        _sr.drawText(x, y, tr, text);
    }

    @Override
    public void drawTextOutLine(double x, double y, cgTransformation tr, String text) {
        _sr.drawTextOutLine(x, y, tr, text);
    }

    @Override
    public void reset() {
        // NOT SUPPORTED
    }

    @Override
    public void render(cgShape shape, cgRect renderBBox) {
        // The nested shape becomes current so FitPaint fills inside it fit its own box. The outer
        // shape is put back afterwards.
        cgShape s = cur_shape;
        cur_shape = shape;
        _sr.render(shape, renderBBox);
        cur_shape = s;
    }

    @Override
    public boolean isExport() {
        return _sr.isExport();
    }

    //--------------------------------------------------------------------------------------------
    //
    // Methods that are passed on as is (for model rendering)
    //
    //--------------------------------------------------------------------------------------------

    /**
     * <p>Renders a cgLayer.</p>
     *
     * @param layer    the cgLayer to render
     * @param renderBB the rectangle bounds as hint (may be null)
     */
    @Override
    public void render(cgLayer layer, cgRect renderBB) {
        if (_mr != null) _mr.render(layer, renderBB);
    }

    /**
     * <p>Set the transformation for the rendering of this model</p>
     *
     * @param tr the transformation
     */
    @Override
    public void setTransformation(cgTransformation tr) {
        if (_mr != null) _mr.setTransformation(tr);
    }

    /**
     * <p>Sets the a filter for this renderer. When set, the renderer will not render
     * anything which does not pass the filter</p>
     *
     * @param filter a filter or null if no filters should be used
     */
    @Override
    public void setViewFilter(cgViewFilter filter) {
        if (_mr != null) _mr.setViewFilter(filter);
    }

    /**
     * <p>Returns the view filter</p>
     *
     * @return the filter or null for no filter
     */
    @Override
    public cgViewFilter getViewFilter() {
        // Returns null when the wrapped renderer has no model support.
        if (_mr != null) return _mr.getViewFilter();
        return null;
    }
}

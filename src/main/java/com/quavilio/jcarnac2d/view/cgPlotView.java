/*
 * Keeps the model, the live transformation, the view position and a few flags. Nearly all
 * rendering state is forwarded to the delegate, which is marked dirty whenever something that
 * changes the picture is set. Swing calls paintComponent, which chooses between the cache image
 * and direct painting. Export and print bypass the delegate and draw through renderModel with a
 * fresh cgJava2DRenderer at a given transformation. The limits come from the model's bounding box
 * under the transformation, so changes to either go through scaleLimits. The mouse listener
 * methods are empty.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.event.cgModelEvent;
import com.quavilio.jcarnac2d.event.cgModelEventListener;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgInvalidatableArea;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.models.cgCommonModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgJava2DViewDelegate;
import com.quavilio.jcarnac2d.view.delegate.cgViewDelegate;
import com.quavilio.jcarnac2d.view.internal.cgScaleMethods;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.IOException;

/**
 * The cgPlotView class is the Swing component that shows a model. The model is mapped to device
 * space by the view's transformation; the device area it covers is the view's limits, and the
 * component shows the window of the limits that starts at the view position. Rendering and the
 * cache image are left to a view delegate, by default a cgJava2DViewDelegate.
 * <p>
 * Changes of view position, limits or transformation are told to the change listeners
 * (cgPlot listens to move its scroll bars).
 */
public class cgPlotView extends cgCarnacComponent
        implements cgView, cgConfigurableView, cgDirtyComponent, cgModelEventListener, cgInvalidatableArea,
        MouseListener, MouseMotionListener {

    private static final long serialVersionUID = 2851873629304751386L;

    /**
     * May be null: renderModel then renders nothing, and paintComponent passes the null on to the
     * delegate.
     */
    private cgCommonModel _model;
    /**
     * The live transformation: getTransformation hands out this object and callers may change it.
     */
    private cgTransformation _tr = new cgTransformation();
    /**
     * Created by the no-argument constructor; setBackground and invalidate still accept a null
     * delegate.
     */
    private cgViewDelegate _delegate;
    /**
     * When true, paintComponent neither refreshes nor redraws the cache and only copies the
     * existing image.
     */
    private boolean _cacheHeld = false;
    /**
     * Only stored and returned here; no painting code in this class reads it.
     */
    private boolean _paintFilter = false;
    /**
     * Added, rounded, to the y of the export bounds in print.
     */
    private double _printDepthOffset = 0.0;

    /**
     * Creates a view with no model and an identity transformation.
     */
    public cgPlotView() {
        super();
        // _viewpos must exist before setViewDelegate, which reads it.
        _viewpos = new Point(0, 0);
        setViewDelegate(new cgJava2DViewDelegate());
    }

    /**
     * Creates a view of the model with an identity transformation.
     */
    public cgPlotView(cgCommonModel model) {
        this(model, new cgTransformation());
    }

    /**
     * Creates a view of the model with the given transformation. The limits are the model's
     * bounding box under that transformation.
     */
    public cgPlotView(cgCommonModel model, cgTransformation tr) {
        // this() creates the delegate first, which setModel and the calls below need.
        this();
        // setModel runs while _tr is still the identity; scaleLimits at the end uses the given
        // transformation.
        setModel(model);
        // The given object is kept, not copied, so the caller shares it with the view.
        _tr = tr;
        _delegate.setTransformation(tr);
        scaleLimits();
    }

    public cgCommonModel getModel() {
        return _model;
    }

    /**
     * Shows the given model; the view listens to it and repaints when it is invalidated.
     */
    public void setModel(cgCommonModel model) {
        // The listener moves from the old model to the new one; setting the same model again
        // removes it and adds it back.
        if (_model != null) {
            _model.removeModelEventListener(this);
        }
        _model = model;
        if (_model != null) {
            _model.addModelEventListener(this);
        }
        // Marks the view dirty and repaints, but does not recompute the limits.
        invalidate();
    }

    public cgTransformation getTransformation() {
        // Changing the returned object recomputes nothing and marks nothing dirty until
        // setTransformation is called with it.
        return _tr;
    }

    public void setTransformation(cgTransformation tr) {
        setTransformation(tr, true);
    }

    /**
     * Installs the transformation and recomputes the limits from the model's bounding box.
     *
     * @param forceRedraw <code>true</code> to repaint afterwards
     */
    public void setTransformation(cgTransformation tr, boolean forceRedraw) {
        _tr = tr;
        _delegate.setTransformation(tr);
        // Marked dirty before the limits change, and listeners are told afterwards, so they see
        // the new limits.
        _delegate.setDirty(true);
        scaleLimits();
        notifyChangeListeners();
        if (forceRedraw) {
            repaint();
        }
    }

    public void setTransformationWithoutRepaint(cgTransformation tr) {
        setTransformation(tr, false);
    }

    /**
     * Sets the limits to the model's bounding box under the current transformation, measured from
     * the device origin. A view without a model or with an empty box keeps its limits.
     */
    public void scaleLimits() {
        // With no model, an empty box or a null transformation, the current limits stay as they
        // are.
        cgRect box = (_model == null) ? null : _model.getBoundingBox();
        if (box != null && !box.isEmpty() && _tr != null) {
            cgRect d = _tr.transformRect(box);
            // The limits are the rounded right and top of the transformed box, not its width and
            // height. For example, a right of 199.6 and a top of 100.4 give limits of 200 by 100.
            setLimits((int) Math.round(d.getRight()), (int) Math.round(d.getTop()));
        }
    }

    /**
     * Returns a copy of the size of the device area the model covers.
     */
    public Dimension getLimits() {
        return _delegate.getLimits();
    }

    public void setLimits(int w, int h) {
        // Nothing is derived from the model here; the next scaleLimits overwrites these values.
        _delegate.setLimits(w, h);
        _delegate.setDirty(true);
        notifyChangeListeners();
    }

    public Dimension getScrollableAmount() {
        // The scroll range equals the limits.
        return getLimits();
    }

    public void setViewPosition(int x, int y) {
        setViewPositionWithoutRepaint(x, y);
        repaint();
    }

    public void setViewPositionWithoutRepaint(int x, int y) {
        // A new Point each time rather than changing the old one.
        _viewpos = new Point(x, y);
        _delegate.setViewPosition(x, y);
        // The adaptive cache holds only the visible window, so it must be redrawn.
        if (_delegate.getCacheMode() == 2) {
            _delegate.setDirty(true);
        }
        // Listeners are told even when the position has not changed.
        notifyChangeListeners();
    }

    /**
     * Multiplies the device space by the scale factors and keeps the device point (x,y) in place,
     * or the view position scaled when addViewPos is set.
     */
    public void scaleTo(int x, int y, double xScale, double yScale, boolean addViewPos) {
        // Scales the live transformation in place, then reinstalls it so the delegate, limits and
        // listeners follow.
        _tr.scaleTransformation(xScale, yScale);
        setTransformation(_tr, false);
        Point vp = new Point(_viewpos);
        // The helper works on a copy of the old position, so _viewpos stays unchanged until
        // setViewPositionWithoutRepaint; the result is read back from vp.
        cgScaleMethods.calculateViewPositionInDeviceSpace(x, y, xScale, yScale, this, getLimits(), vp, addViewPos);
        // Neither scaleTo method repaints; that is left to the caller.
        setViewPositionWithoutRepaint(vp.x, vp.y);
    }

    /**
     * Multiplies the device space by the scale factors and centres the model point (x,y).
     */
    public void scaleTo(double x, double y, double xScale, double yScale) {
        _tr.scaleTransformation(xScale, yScale);
        setTransformation(_tr, false);
        Point vp = new Point(_viewpos);
        // Receives the already scaled _tr, so the model point is placed using the new scale.
        cgScaleMethods.calculateViewPositionInModelSpace(x, y, this, getLimits(), _tr, vp);
        setViewPositionWithoutRepaint(vp.x, vp.y);
    }

    public cgViewDelegate getViewDelegate() {
        return _delegate;
    }

    /**
     * Binds the delegate to this view and hands it the view's state.
     */
    public void setViewDelegate(cgViewDelegate delegate) {
        // The old delegate's limits carry over to the new one; on the first call there is no old
        // delegate and the new one keeps its own limits.
        Dimension lim = (_delegate == null) ? null : _delegate.getLimits();
        _delegate = delegate;
        // init binds the delegate to this view before it receives any state.
        _delegate.init(this);
        _delegate.setTransformation(_tr);
        _delegate.setViewPosition(_viewpos.x, _viewpos.y);
        // getBackground can return the parent's colour when none is set on this component.
        _delegate.setBackgroundColor(getBackground());
        if (lim != null) {
            _delegate.setLimits(lim.width, lim.height);
        }
    }

    public Container getAsContainer() {
        return this;
    }

    public void setBackground(Color bg) {
        super.setBackground(bg);
        if (_delegate != null) {
            _delegate.setBackgroundColor(bg);
        }
    }

    public void setModelClip(Shape clip) {
        // A clip change invalidates the cache but does not repaint.
        _delegate.setModelClip(clip);
        _delegate.setDirty(true);
    }

    public Shape getModelClip() {
        return _delegate.getModelClip();
    }

    public void setViewFilter(cgViewFilter filter) {
        _delegate.setViewFilter(filter);
        _delegate.setDirty(true);
    }

    public cgViewFilter getViewFilter() {
        return _delegate.getViewFilter();
    }

    /**
     * Mode 1 caches the whole limits, mode 2 the visible window, mode 3 has no cache.
     */
    public void setCacheMode(int mode) {
        // Neither marks dirty nor repaints.
        _delegate.setCacheMode(mode);
    }

    public int getCacheMode() {
        return _delegate.getCacheMode();
    }

    /**
     * While the cache is held, painting only copies the cache image.
     */
    public void holdCache() {
        // Both only set the flag; releasing does not repaint.
        _cacheHeld = true;
    }

    public void releaseCache() {
        _cacheHeld = false;
    }

    public boolean isCacheHeld() {
        return _cacheHeld;
    }

    public boolean isDirty() {
        return _delegate.isDirty();
    }

    public void setDirtyMark(boolean mark) {
        _delegate.setDirty(mark);
    }

    public boolean getPaintFilter() {
        return _paintFilter;
    }

    public void setPaintFilter(boolean f) {
        _paintFilter = f;
    }

    /**
     * Sets the model's bounding box and the limits it covers.
     */
    public void setBoundingBox(cgRect bbox) {
        // Without a model the box is ignored and nothing changes.
        if (_model != null) {
            _model.setBoundingBox(bbox);
            scaleLimits();
        }
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // The render target follows the component size, and the resized cache needs a full redraw.
        _delegate.setRenderTargetSize(w, h);
        _delegate.setDirty(true);
    }

    /**
     * Marks the view dirty and repaints. Swing's own layout invalidation comes here too.
     */
    public void invalidate() {
        // Every invalidation, including Swing layout ones, forces a full redraw of the cache.
        super.invalidate();
        if (_delegate != null) {
            _delegate.setDirty(true);
            repaint();
        }
    }

    public void invalidate(cgArea area) {
        // The area is ignored: any change redraws everything.
        invalidate();
    }

    public void modelInvalidated(cgModelEvent e) {
        invalidate();
    }

    /**
     * Paints through the delegate: the model is drawn into the cache when the cache is dirty and
     * not held, and the cache is copied to the screen. Without a cache image the model is drawn
     * directly.
     */
    protected void paintComponent(Graphics g) {
        // Sets the target size on every paint, before the cache is updated, so the cache matches
        // the current component size.
        _delegate.setRenderTargetSize(getWidth(), getHeight());
        if (!_cacheHeld) {
            // updateCache runs before getCache, so a cache created or resized here is seen by the
            // checks below.
            _delegate.updateCache();
        }
        if (_delegate.getCache() != null) {
            // A held cache is copied as it is even when dirty, so the screen may lag until the
            // cache is released and repainted.
            if (!_cacheHeld && _delegate.isDirty()) {
                _delegate.paintModelToCache(null, _model);
            }
            _delegate.paintCacheToRenderTarget(g);
        } else if (_delegate.getCacheMode() == 3) {
            // Mode 3 has no cache, so the model is painted straight into the component's Graphics.
            _delegate.paintModelToRenderTarget(g, _model);
        } else {
            // A cache mode whose image could not be created (not displayable, headless): the
            // delegate paints unshifted, so the view position is applied here.
            Graphics sg = g.create();
            try {
                sg.translate(-_viewpos.x, -_viewpos.y);
                _delegate.paintModelToRenderTarget(sg, _model);
            } finally {
                sg.dispose();
            }
        }
    }

    public Dimension getExportSize() {
        return getLimits();
    }

    /**
     * Draws the whole limits area, not only the visible window, into the export bounds of the
     * image.
     */
    public void exportContentToBI(BufferedImage bi) {
        // Moves the origin to the export bounds and clips to their size, so nothing in bi outside
        // them is touched.
        Rectangle eb = getExportBounds();
        Graphics2D g = bi.createGraphics();
        try {
            g.translate(eb.x, eb.y);
            g.clipRect(0, 0, eb.width, eb.height);
            // A view that is not opaque leaves bi's existing pixels under the content.
            if (isOpaque()) {
                g.setColor(_delegate.getBackgroundColor());
                g.fillRect(0, 0, eb.width, eb.height);
            }
            // Rendering starts at device 0,0, ignoring the view position, and uses the view's own
            // scale without fitting the content to the bounds.
            renderModel(g, _tr, new Rectangle(0, 0, eb.width, eb.height));
        } finally {
            g.dispose();
        }
    }

    public void exportContent(cgCGMEncoder encoder) throws IOException {
        encoder.exportContent(this);
    }

    public void setPrintDepthOffset(double printDepthOffset) {
        _printDepthOffset = printDepthOffset;
    }

    /**
     * Prints the part of the export bounds that falls on the page at the printer's position for
     * this index. The limits are scaled to the export bounds, and the bounds are shifted down by
     * the print depth offset.
     */
    public void print(Graphics g, PageFormat pform, int index, cgPrinter prn) {
        // With no clip nothing is printed; the clip size is taken as the page size.
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            return;
        }
        Point pp = prn.getPrintPosition(pform, index);
        Rectangle pageBounds = new Rectangle(pp.x, pp.y, clip.width, clip.height);
        Rectangle printBounds = new Rectangle(getExportBounds());
        // Example: export bounds at y 100 and an offset of 20.4 give y 120.
        printBounds.y += (int) Math.round(_printDepthOffset);
        if (!pageBounds.intersects(printBounds)) {
            return;
        }
        // vp is how far into the view the page starts.
        Point vp = new Point(Math.max(0, pp.x - printBounds.x), Math.max(0, pp.y - printBounds.y));
        // Take print bounds (50,120,400,300). A page at (0,0), 300 by 200, gives the intersection
        // (50,120,250,80), vp (0,0) and clipRect (50,120). A page at (300,0) gives the
        // intersection (300,120,150,80), vp (250,0) and clipRect (0,120,150,80).
        Rectangle clipRect = pageBounds.intersection(printBounds);
        clipRect.translate(-pp.x, -pp.y);
        if (isOpaque()) {
            g.setColor(_delegate.getBackgroundColor());
            g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        }
        Graphics2D pg = (Graphics2D) g.create();
        try {
            // After this translation, the view point vp lands on clipRect's corner; vp (250,0)
            // with clipRect (0,120) gives a translation of (-250,120).
            pg.translate(clipRect.x - vp.x, clipRect.y - vp.y);
            Rectangle area = new Rectangle(vp.x, vp.y, clipRect.width, clipRect.height);
            // In the translated space this clip is exactly the part of the view that falls on this
            // page.
            pg.setClip(area);
            Dimension es = getExportSize();
            // A clone, so printing leaves the view's own transformation untouched.
            cgTransformation tr = _tr.cloneTransformation();
            if (es.width > 0 && es.height > 0) {
                // Scales the copy so the limits fill the print bounds; limits of 800 by 600 and
                // print bounds of 400 by 300 scale by 0.5 on each axis. Empty limits skip the
                // scaling.
                tr.scaleTransformation(printBounds.getWidth() / es.width, printBounds.getHeight() / es.height);
            }
            renderModel(pg, tr, area);
        } finally {
            pg.dispose();
        }
    }

    // Renders the model with an export renderer into the device area of g.
    private void renderModel(Graphics2D g, cgTransformation tr, Rectangle area) {
        // The model clip is in model space, so it is mapped with the same transformation before it
        // clips g.
        if (getModelClip() != null) {
            g.clip(tr.createTransformedShape(getModelClip()));
        }
        // A fresh renderer draws straight into g, bypassing the delegate and its cache.
        cgJava2DRenderer renderer = new cgJava2DRenderer();
        renderer.setGraphics(g);
        renderer.setTransformation(tr);
        renderer.setViewFilter(getViewFilter());
        if (_model != null) {
            // Only the model region behind the device area is rendered, found through the inverse
            // transformation.
            _model.render(renderer, tr.inverseTransform(area));
        }
    }

    /**
     * All mouse listener methods are empty; the view does not react to mouse events itself.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}

/*
 * Stacks child components in one area and keeps them in step: every child is sized to the whole
 * view and gets a copy of the transformation, the common limits and the view position. Adding a
 * child, setting a transformation or scaling pushes state down through setTransformation,
 * setLimits and setViewPositionWithoutRepaint, in that order, so each child ends up scrolled to
 * the same point. The view delegate holds the limits, position and dirty mark and does the
 * drawing; publishViews paints all children through it, through a cache when there is one. Export
 * and printing give each child the stacked export bounds and let it draw in turn.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgJava2DViewDelegate;
import com.quavilio.jcarnac2d.view.delegate.cgViewDelegate;
import com.quavilio.jcarnac2d.view.internal.cgScaleMethods;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cgStackedPlotView class shows several views (cgPlotView, cgStackedPlotView or any other
 * component) one over another. Every child covers the whole stacked view and the children are
 * painted in the order they were added, the first one at the back. The children share the
 * stacked view's transformation, limits and view position: scrolling or zooming the stacked view
 * moves them all.
 */
public class cgStackedPlotView extends cgCarnacComponent
        implements cgView, cgConfigurableView, cgDirtyComponent {

    private static final long serialVersionUID = -3360215893184640527L;

    /**
     * Children receive cloneTransformation results rather than this instance; scale changes this
     * one in place and hands out fresh clones.
     */
    private cgTransformation _tr = new cgTransformation();
    private cgViewDelegate _delegate;
    /**
     * Set by holdCache and cleared by releaseCache; while set, publishViews neither updates nor
     * redraws the cache and only shows what it already holds.
     */
    private boolean _cacheHeld = false;

    public cgStackedPlotView() {
        super();
        // Must come before setViewDelegate, which reads _viewpos to place the new delegate.
        _viewpos = new Point(0, 0);
        setViewDelegate(new cgJava2DViewDelegate());
    }

    /**
     * Returns the child views in painting order.
     */
    public List<Component> getViews() {
        // A new list on each call, so callers may change it without touching the children; the
        // order is the container order, which is also the painting order.
        return new ArrayList<Component>(Arrays.asList(getComponents()));
    }

    /**
     * A new child covers the stacked view. The stacked limits grow to hold the child's limits, and
     * every child gets the stacked limits and view position.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        // Added first so that getComponents already includes comp when setLimits below pushes the
        // limits to every child.
        super.addImpl(comp, constraints, index);
        // Covers the current full size; doLayout keeps this true after later resizes.
        comp.setBounds(0, 0, getWidth(), getHeight());
        if (comp instanceof cgView) {
            ((cgView) comp).setTransformation(_tr.cloneTransformation());
        }
        // Example: stacked limits 400x300 and a child with 500x200 give 500x300, which setLimits
        // then applies to every child, comp included. A child that is neither cgPlotView nor
        // cgStackedPlotView leaves the limits as they are.
        Dimension lim = getLimits();
        Dimension cl = childLimits(comp);
        if (cl != null) {
            lim.setSize(Math.max(lim.width, cl.width), Math.max(lim.height, cl.height));
        }
        // Also re-sends the current view position to every child, so the new one starts scrolled
        // like the others.
        setLimits(lim.width, lim.height);
    }

    /**
     * Returns the live instance, not a copy; scale changes it in place.
     */
    public cgTransformation getTransformation() {
        return _tr;
    }

    /**
     * Gives every child a copy of the transformation. The stacked limits then become the largest
     * limits of the children.
     */
    public void setTransformation(cgTransformation tr) {
        // Stored as given, while each child below receives its own clone.
        _tr = tr;
        _delegate.setTransformation(tr);
        // Unlike addImpl this starts from 0x0 rather than the current limits, so the limits can
        // shrink; with no child that has limits they become 0x0.
        Dimension lim = new Dimension(0, 0);
        for (Component c : getComponents()) {
            if (c instanceof cgView) {
                ((cgView) c).setTransformation(tr.cloneTransformation());
            }
            Dimension cl = childLimits(c);
            if (cl != null) {
                lim.setSize(Math.max(lim.width, cl.width), Math.max(lim.height, cl.height));
            }
        }
        setLimits(lim.width, lim.height);
        repaint();
    }

    public Dimension getLimits() {
        return _delegate.getLimits();
    }

    /**
     * Sets the limits of the stacked view and of every child.
     */
    public void setLimits(int w, int h) {
        // Only cgPlotView and cgStackedPlotView children take limits; other components keep their
        // own.
        _delegate.setLimits(w, h);
        for (Component c : getComponents()) {
            if (c instanceof cgPlotView) {
                ((cgPlotView) c).setLimits(w, h);
            } else if (c instanceof cgStackedPlotView) {
                ((cgStackedPlotView) c).setLimits(w, h);
            }
        }
        // Re-sends the unchanged position so the delegate and every child see it against the new
        // limits; this also marks the view dirty and notifies listeners.
        setViewPositionWithoutRepaint(_viewpos.x, _viewpos.y);
    }

    public Dimension getScrollableAmount() {
        return getLimits();
    }

    public void setViewPosition(int x, int y) {
        setViewPositionWithoutRepaint(x, y);
        repaint();
    }

    /**
     * Moves the stacked view and every scrollable child to the position.
     */
    public void setViewPositionWithoutRepaint(int x, int y) {
        // Stored first, because setLimits and scale read _viewpos back.
        _viewpos = new Point(x, y);
        _delegate.setViewPosition(x, y);
        // Marks the stacked view dirty so the next publishViews redraws the cache.
        _delegate.setDirty(true);
        for (Component c : getComponents()) {
            if (c instanceof cgScrollableComponent) {
                ((cgScrollableComponent) c).setViewPositionWithoutRepaint(x, y);
            }
        }
        // Listeners hear of every move, including those made by setLimits and scale.
        notifyChangeListeners();
    }

    /**
     * Scale changes the transformation and limits, cgScaleMethods then adjusts vp in place around
     * the device point, and the result is applied without repainting, so the caller repaints.
     */
    public void scaleTo(int x, int y, double xScale, double yScale, boolean addViewPos) {
        Point vp = scale(xScale, yScale);
        cgScaleMethods.calculateViewPositionInDeviceSpace(x, y, xScale, yScale, this, getLimits(), vp, addViewPos);
        setViewPositionWithoutRepaint(vp.x, vp.y);
    }

    /**
     * Same sequence, but the fixed point is in model coordinates and _tr is already the scaled
     * transformation when the position is computed.
     */
    public void scaleTo(double x, double y, double xScale, double yScale) {
        Point vp = scale(xScale, yScale);
        cgScaleMethods.calculateViewPositionInModelSpace(x, y, this, getLimits(), _tr, vp);
        setViewPositionWithoutRepaint(vp.x, vp.y);
    }

    // Scales the device space, gives the children the scaled transformation and scales the limits.
    private Point scale(double xScale, double yScale) {
        // Changes _tr in place, so the delegate and the children must be given it again below.
        _tr.scaleTransformation(xScale, yScale);
        _delegate.setTransformation(_tr);
        for (Component c : getComponents()) {
            if (c instanceof cgView) {
                ((cgView) c).setTransformation(_tr.cloneTransformation());
            }
        }
        // Example: limits 400x300 with xScale 2 and yScale 0.5 become 800x150; Math.round takes
        // the nearest whole pixel.
        Dimension lim = getLimits();
        setLimits((int) Math.round(lim.width * xScale), (int) Math.round(lim.height * yScale));
        // A copy, so the caller's position calculation can change vp without moving the view
        // before setViewPositionWithoutRepaint applies it.
        return new Point(_viewpos);
    }

    /**
     * Limits of the children that have them, or null for any other component so the callers skip
     * it.
     */
    private static Dimension childLimits(Component c) {
        if (c instanceof cgPlotView) {
            return ((cgPlotView) c).getLimits();
        } else if (c instanceof cgStackedPlotView) {
            return ((cgStackedPlotView) c).getLimits();
        }
        return null;
    }

    public void setViewDelegate(cgViewDelegate delegate) {
        // Null on the first call from the constructor, so the new delegate keeps its own limits;
        // on a later swap the old limits carry over.
        Dimension lim = (_delegate == null) ? null : _delegate.getLimits();
        _delegate = delegate;
        // The new delegate gets the transformation, position and background held by the view
        // before the carried-over limits.
        _delegate.init(this);
        _delegate.setTransformation(_tr);
        _delegate.setViewPosition(_viewpos.x, _viewpos.y);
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
        // The delegate is null until the constructor assigns one, so calls made before that reach
        // only the superclass.
        if (_delegate != null) {
            _delegate.setBackgroundColor(bg);
        }
    }

    public Shape getModelClip() {
        return _delegate.getModelClip();
    }

    public void setCacheMode(int mode) {
        _delegate.setCacheMode(mode);
    }

    public int getCacheMode() {
        return _delegate.getCacheMode();
    }

    public void holdCache() {
        _cacheHeld = true;
    }

    public void releaseCache() {
        _cacheHeld = false;
    }

    public boolean isCacheHeld() {
        return _cacheHeld;
    }

    /**
     * The stacked view is dirty when its own mark is set or any child is dirty.
     */
    public boolean isDirty() {
        // Children that are not cgDirtyComponent are skipped by the &&; every other child is
        // asked, even after one has reported dirty.
        boolean dirty = _delegate.isDirty();
        for (Component c : getComponents()) {
            dirty |= (c instanceof cgDirtyComponent) && ((cgDirtyComponent) c).isDirty();
        }
        return dirty;
    }

    public void setDirtyMark(boolean mark) {
        _delegate.setDirty(mark);
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // A resize makes the drawn target out of date, so it is sized anew and marked dirty before
        // the children are laid out again.
        _delegate.setRenderTargetSize(w, h);
        _delegate.setDirty(true);
        doLayout();
    }

    /**
     * Every child covers the whole stacked view.
     */
    public void doLayout() {
        for (Component c : getComponents()) {
            c.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * The children are painted by publishViews, never by Swing. Swing calls paintChildren even when
     * an opaque child makes it skip paintComponent.
     */
    protected void paintChildren(Graphics g) {
        publishViews(g);
    }

    /**
     * Paints the views in list order through the delegate, into the cache when there is one.
     *
     * @param g the graphics of this component
     */
    protected void publishViews(Graphics g) {
        // Sized on every paint, before the cache is updated, so the cache follows the current
        // component size.
        _delegate.setRenderTargetSize(getWidth(), getHeight());
        if (!_cacheHeld) {
            _delegate.updateCache();
        }
        if (_delegate.getCache() != null) {
            // Redrawn into the cache only when something changed; otherwise the cached image is
            // shown as it is.
            if (!_cacheHeld && isDirty()) {
                // The delegate reads the clip of the graphics it gets; the whole target is redrawn.
                Graphics cg = g.create();
                cg.setClip(0, 0, getWidth(), getHeight());
                _delegate.paintViewsToCache(cg, getViews());
                cg.dispose();
                // Cleared only after a full redraw, so while the cache is held the view stays
                // dirty for the first paint after release.
                _delegate.setDirty(false);
            }
            // The views paint their visible window at the cache's origin, but mode 1 draws the
            // cache shifted back by the view position: that shift is undone here.
            Graphics tg = g.create();
            if (_delegate.getCacheMode() == 1) {
                tg.translate(_viewpos.x, _viewpos.y);
            }
            _delegate.paintCacheToRenderTarget(tg);
            tg.dispose();
        } else {
            // Without a cache the views are drawn straight onto g on every paint.
            _delegate.paintViewsToRenderTarget(g, getViews());
            _delegate.setDirty(false);
        }
    }

    public Dimension getExportSize() {
        return getLimits();
    }

    /**
     * Every exportable child gets the stacked export bounds and draws into the image in turn.
     */
    public void exportContentToBI(BufferedImage bi) {
        Rectangle eb = getExportBounds();
        // A view that is not opaque leaves the image's existing pixels under the children.
        if (isOpaque()) {
            Graphics g = bi.createGraphics();
            g.setColor(_delegate.getBackgroundColor());
            g.fillRect(eb.x, eb.y, eb.width, eb.height);
            g.dispose();
        }
        // Children draw in container order, so later ones cover earlier ones, as on screen.
        for (Component c : getComponents()) {
            if (c.isVisible() && c instanceof cgBIExportableComponent) {
                ((cgBIExportableComponent) c).setExportBounds(new Rectangle(eb));
                ((cgBIExportableComponent) c).exportContentToBI(bi);
            }
        }
    }

    public void exportContent(cgCGMEncoder encoder) throws IOException {
        for (Component c : getComponents()) {
            if (c.isVisible() && c instanceof cgCGMExportableComponent) {
                ((cgCGMExportableComponent) c).setExportBounds(new Rectangle(getExportBounds()));
                ((cgCGMExportableComponent) c).exportContent(encoder);
            }
        }
    }

    /**
     * Passed unchanged to every printable child; other children are skipped.
     */
    public void setPrintDepthOffset(double printDepthOffset) {
        for (Component c : getComponents()) {
            if (c instanceof cgPrintableComponent) {
                ((cgPrintableComponent) c).setPrintDepthOffset(printDepthOffset);
            }
        }
    }

    /**
     * Prints the visible children in order, each with the stacked export bounds.
     */
    public void print(Graphics g, PageFormat pform, int index, cgPrinter prn) {
        for (Component c : getComponents()) {
            if (c.isVisible() && c instanceof cgPrintableComponent) {
                ((cgPrintableComponent) c).setExportBounds(new Rectangle(getExportBounds()));
                ((cgPrintableComponent) c).print(g, pform, index, prn);
            }
        }
    }
}

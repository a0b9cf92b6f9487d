package com.quavilio.jcarnac2d.view.delegate;

import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.models.cgCommonModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgConfigurableView;
import com.quavilio.jcarnac2d.view.cgSmartCacheManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.List;

/**
 * Implements an interface for encapsulation of the rendering mechanism provided
 * by view implementations.
 *
 * The methods of this interface may be or may not be considered by a view
 * implementor, according to its peculiarities.
 *
 */
public interface cgViewDelegate
	extends Cloneable
{

    /**
     * Initializes the delegate.
     *
     * @param renderTarget  The view to which the delegate is bound.
     */
    public void init(cgConfigurableView renderTarget);

    /**
     * Releases the delegate reference.
     */
    public void release();

    /**
     * Clones the objects.
     */
    public cgViewDelegate cloneDelegate();

    /**
     * Sets the background color of the render device.
     *
     * @param color  The background as java.awt.Color fromat.
     */
    public void setBackgroundColor(Color color);

    /**
     * Returns the background color of the render device.
     *
     * @return The background color.
     */
    public Color getBackgroundColor();

    /**
     * Sets the custom transformation applied to the physical coordinate system.
     *
     * @param transformation The custom transformation that can be applied on
     * top of the negative Ydev axis.
     */
    public void setTransformation(cgTransformation transformation);

    /**
     * Returns the custom transformation applied to the physical coordinate system.
     *
     * @return Returns the transformation
     */
    public cgTransformation getTransformation();

    /**
     * Sets shape outside the clipping of render device limits.
     * This property can be used to set a custom clipping shape beside render
     * device' clip bounds defined by {@link #setLimits}.
     *
     * @param subClip The subClip to set.
     */
    public void setModelClip(Shape subClip);

    /**
     * Returns shape outside the clipping of render device limits.
     *
     * @return  The subClip.
     */
    public Shape getModelClip();

    /**
     * Sets the graphics object view filter.
     * The view filter allows to control the view of graphics object.
     *
     * @param viewFilter The view filter to set.
     */
    public void setViewFilter(cgViewFilter viewFilter);

    /**
     * Returns the graphics object view filter.
     *
     * @return The view filter.
     */
    public cgViewFilter getViewFilter();

    /**
     * Sets the position of the render position in the render device coordinates.
     *
     * @param x The view postion x-coordinate.
     * @param y The view postion y-coordinate.
     */
    public void setViewPosition(int x, int y);

    /**
     * Returns the position of the render position in the render device coordinates.
     *
     * @return The view postion.
     */
    public Point getViewPosition();

    /**
     * Sets the size of the render device.
     *
     * @param width  The width of the render device.
     * @param height The height of the render device.
     */
    public void setLimits(int width, int height);

    /**
     * Returns the size of the render device.
     *
     * @return The device size.
     */
    public Dimension getLimits();

    /**
     * Sets the size of the render target.
     * This method does not do anything if the function does not make sense for
     * a specific implementation.
     *
     * @param width  The width of the render target.
     * @param height The height of the render target.
     */
    public void setRenderTargetSize(int width, int height);

    /**
     * Returns the size of the target.
     *
     * @return The render target size.
     */
    public Dimension getRenderTargetSize();

    /**
     * Paints a model to the cache image.
     * Does nothing if no cache image is set.
     *
     * @param g       Graphics to draw to cache.
     * @param model   The model to draw to cache.
     */
    public void paintModelToCache(Graphics g, cgCommonModel model);

    /**
     * Paints the model to the render target.
     * This method paints the model directly to the render target using the
     * immediate rendering mode.
     *
     * @param g        Graphics to draw to render target.
     * @param model    The model to draw to render target.
     */
    public void paintModelToRenderTarget(Graphics g, cgCommonModel model);

    /**
     * Paints the list of views to the cache image.
     * Does nothing if no cache image is set.
     *
     * @param g        Graphics to draw to cache.
     * @param views    The list of views to draw to cache.
     */
    public void paintViewsToCache(Graphics g, List<? extends Component> views);

    /**
     * Paints the list of views to the render target.
     *
     * @param g       Graphics to draw to render target.
     * @param views   The list of views to draw to render target.
     */
    public void paintViewsToRenderTarget(Graphics g, List<? extends Component> views);

    /**
     * Paints the cahced image to the render target.
     *
     * @param g                Graphics to draw cached image to.
     */
    public void paintCacheToRenderTarget(Graphics g);

    /**
     * Indicates whether the double-buffering feature is supported.
     *
     * @return <code>true</code> if this double buffering is supported,
     * otherwise <code>false</code>
     *
     * @see #setCacheMode
     */
    public boolean supportCaching();

    /**
     * Sets the caching mode of the cached image.
     *
     * @param cacheMode  Mode of caching.
     */
    public void setCacheMode(int cacheMode);

    /**
     * Returns caching mode of the cached image.
     *
     * @return The cache mode.
     */
    public int getCacheMode();

    /**
     * Sets the smart cache manager for this view.
     *
     * @param smartCacheManager    The smart cache manager to set.
     */
    public void setSmartCacheManager(cgSmartCacheManager smartCacheManager);

    /**
     * Returns the smart cache manager.
     *
     * @return  The smart cache manager.
     */
    public cgSmartCacheManager getSmartCacheManager();

    /**
     * Enables automatic management of cache buffering.
     *
     * @param status   Enabling status.
     */
    public void setSmartCache(boolean status);

    /**
     * Returns the smart caching mode status.
     *
     * @return  Enabling status.
     */
    public boolean isSmartCache();

    /**
     * Sets the smart caching limit.
     *
     * @param limit   Smart caching limit.
     */
    public void setSmartCacheLimit(int limit);

    /**
     * Returns the smart caching limit.
     *
     * @return  Smart caching limit.
     */
    public int getSmartCacheLimit();

    /**
     * Updates the cache image.
     * If there is a caching setting, the implementations
     * must create a cache image to the given size.
     */
    public void updateCache();

    /**
     * Returns cached image.
     *
     * @return The cached image
     */
    public Image getCache();

    /**
     * Sets the dirty mark.
     * Dirty mark is set by the delegate in case
     * it needs a full repaint. The repainting can be performed in
     * implementor's classes by checking this flag and do the necessary
     * things in this case.
     *
     * @param mark
     */
    public void setDirty(boolean mark);

    /**
     * Returns the dirty mark.
     *
     * @return <code>true</code> if the view need a full repaint,
     * <code>false</code> otherwise.
     */
    public boolean isDirty();

    /**
     * Enables/disables the child to be rendered.
     *
     * @param child   The child to allow/disallow.
     *
     * @return <code>true</code> if the child is allowed to be rendered, <code>false</code> otherwise.
     */
    public boolean allowChild(Component child);

    /**
     * Sets the bounding rectangle for the regeneration of the
     * viewport's cache image.
     * In ADAPTIVE mode the viewport's cache contents
     * outside the rectangle remains unmodified.
     *
     * @param invalidateRectangle   The bounding rectangle for the regeneration.
     */
    public void setInvalidateRect(cgRect invalidateRectangle);

    /**
     * Returns the bounding rectangle for the regeneration of the
     * viewport's cache image.
     *
     * @return   The bounding rectangle for the regeneration.
     */
    public cgRect getInvalidateRect();

    /**
     * Adds a Java AWT mouse listener to the delegate.
     * If the delegate needs in special mouse operations such as
     * multi-touch operations, this methods can be overriden and
     * appropriate listeners can be used.
     *
     * @param listener   The listener to add
     */
    public void addMouseListener(MouseListener listener);

    /**
     * Adds a Java AWT mouse motion listener to the delegate.
     * If the delegate needs in special mouse operations such as
     * multi-touch operations, this methods can be overriden and
     * appropriate listeners can be used.
     *
     * @param listener   The listener to add
     */
    public void addMouseMotionListener(MouseMotionListener listener);

    /**
     * Adds a Java AWT mouse wheel listener to the delegate.
     * If the delegate needs in special mouse operations such as
     * multi-touch operations, this methods can be overriden and
     * appropriate listeners can be used.
     *
     * @param listener   The listener to add
     */
    public void addMouseWheelListener(MouseWheelListener listener);

    /**
     * Removes a Java AWT mouse listener from the delegate.
     * If the delegate handles mouse events directly
     * (even drawing a magnifier rectangle), this method
     * must remove a listener added by addMouseListener(MouseListener)
     * method.
     *
     * @param listener The listener to remove
     */
    public void removeMouseListener(MouseListener listener);

    /**
     * Removes a Java AWT mouse motion listener from the delegate.
     * If the delegate handles mouse events directly
     * (even drawing a magnifier rectangle), this method
     * must remove a listener added by addMouseMotionListener(MouseMotionListener)
     * method.
     *
     * @param listener The listener to remove
     */
    public void removeMouseMotionListener(MouseMotionListener listener);

    /**
     * Removes a Java AWT mouse wheel listener from the delegate.
     * If the delegate handles mouse events directly
     * (even drawing a magnifier rectangle), this method
     * must remove a listener added by addMouseWheelListener(MouseWheelListener)
     * method.
     *
     * @param listener The listener to remove
     */
    public void removeMouseWheelListener(MouseWheelListener listener);

}

package com.quavilio.jcarnac2d.view.delegate;

import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.models.cgCommonModel;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgConfigurableView;
import com.quavilio.jcarnac2d.view.cgDirtyComponent;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.cgSmartCacheManager;
import com.quavilio.jcarnac2d.view.cgStackedPlotView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Implements a {@link cgViewDelegate} to render models to a 2D view using the Java rendering system.
 *
 */

	public class cgJava2DViewDelegate 
	implements cgViewDelegate
{
	/**
	 * Renderer whose isExport() always returns false; this delegate's constructors and init() use
	 * it for all of their drawing.
	 */
	private static class NotExportJavaRenderer extends cgJava2DRenderer {
		@Override
		public boolean isExport() {
			return false;
		}
	}

    /**
     * Starts as a weak reference to null, so get() may always be called, and the delegate never
     * keeps its view alive. Every use checks get() for null.
     */
    private WeakReference<cgConfigurableView> _renderTarget = new WeakReference<cgConfigurableView>(null);
    private Color _backgroundColor;
    private cgModelRenderer _renderer;
    private Point _viewPosition;
    private Dimension _deviceSize;
    private Dimension _renderTargetSize;
    private cgTransformation _tr;
    private Shape _subClip;
    private cgViewFilter _viewFilter;
    private int _cacheMode;
    private cgSmartCacheManager _smartCacheManager;
    private boolean _smartCache;
    private int _smartCacheLimit;
    private Image _cacheImage;
    private boolean _dirtyMark;
    private cgRect _invalidateRect;

    private static boolean disable_dithering = false;

    static {
    	try {
	    	String v = System.getProperty("int.jcarnac.dithering");
	    	disable_dithering = "false".equalsIgnoreCase(v);
    	} catch (SecurityException se) {
    		Logger.getLogger(cgJava2DViewDelegate.class.getName()).log(Level.WARNING, "int.jcarnac.dithering is not available because security exception. Default hint is used.", se);
    	}
    }
    
    /**
     * Constructs the object.
     */
    public cgJava2DViewDelegate() {
        super();

        _backgroundColor = new Color(255, 255, 255);

        _renderer = new NotExportJavaRenderer();

        _viewPosition = new Point(0, 0);
        _deviceSize = new Dimension(0, 0);
        _renderTargetSize = new Dimension(0, 0);

        _tr = null;

        // Mode 3 is the default. updateCache() creates no cache image in this mode.
        _cacheMode = 3;
        _smartCacheManager = new cgSmartCacheManager();
        _smartCache = false;
        _smartCacheLimit = 1;

        _dirtyMark = true;
    }

    /**
     * Constructs the object with another deleagte import the state from.
     * @param other cgJava2DViewDelegate
     */
    private cgJava2DViewDelegate(cgJava2DViewDelegate other) {
        super();

        // new Color(int) builds an opaque colour, so the alpha of the source colour is not carried
        // over.
        _backgroundColor = new Color(other._backgroundColor.getRGB());

        // Each copy gets its own renderer, so copies never share the renderer's graphics.
        _renderer = new NotExportJavaRenderer();

        _viewPosition = new Point(other._viewPosition.x, other._viewPosition.y);
        _deviceSize = new Dimension(other._deviceSize.width, other._deviceSize.height);
        _renderTargetSize = new Dimension(other._renderTargetSize.width, other._renderTargetSize.height);

        if(other._tr != null)
        	_tr = other._tr.cloneTransformation();
        else
        	_tr = null;

        // The cache image is shared by reference. Drawing into one delegate's cache shows in the
        // other until updateCache() replaces it.
        _cacheImage = other._cacheImage;
        _cacheMode = other._cacheMode;

        _smartCache = other._smartCache;
        // The copy gets a fresh manager. The render target, model clip, view filter and invalidate
        // rectangle are not copied. The copy stays unbound until init(), and _dirtyMark starts
        // false.
        _smartCacheManager = new cgSmartCacheManager();
        _smartCacheLimit = other._smartCacheLimit;

    }

    /**
     * Initializes the delegate.
     *
     * @param renderTarget  The view to which the delegate is bound.
     */
    public void init(cgConfigurableView renderTarget) {
        // Resets position, limits, transformation and all cache settings. The background colour,
        // cache image and dirty mark are kept. renderTarget and its container must be non-null.
        _renderTarget = new WeakReference<cgConfigurableView>(renderTarget);

        _renderer = new NotExportJavaRenderer();

        _viewPosition = new Point(0, 0);
        _deviceSize = new Dimension(0, 0);
        _renderTargetSize = renderTarget.getAsContainer().getSize();

        _tr = null;

        this._cacheMode = 3;
        this._smartCacheManager = new cgSmartCacheManager();
        this._smartCache = false;
        this._smartCacheLimit = 1;
    }

    /**
     * Releases the delegate reference.
     */
    public void release() {
        // After this call, background fills and smart caching are skipped, and updateCache()
        // cannot create an image.
        _renderTarget = new WeakReference<cgConfigurableView>(null);
    }

    /** Clones the objects. */
    public cgViewDelegate cloneDelegate() {
        return new cgJava2DViewDelegate(this);
    }

    /**
     * Sets the background color of the render device.
     *
     * @param color  The background as java.awt.Color fromat.
     */
    public void setBackgroundColor(Color color) {
    	// A null colour is ignored and the previous colour stays.
    	if(color != null)
    		_backgroundColor = color;
    }

    /**
     * Returns the background color of the render device.
     *
     * @return The background color.
     */
    public Color getBackgroundColor() {
        return _backgroundColor;
    }

    /**
     * Sets the custom transformation applied to the physical coordinate system.
     *
     * @param transformation The custom transformation that can be applied on
     * top of the negative Ydev axis.
     */
    public void setTransformation(cgTransformation transformation) {
        _tr = transformation;
    }

    /**
     * Returns the custom transformation applied to the physical coordinate system.
     *
     * @return Returns the transformation
     */
    public cgTransformation getTransformation() {
        return _tr;
    }

    /**
     * Sets shape outside the clipping of render device limits.
     * This property can be used to set a custom clipping shape beside render
     * device' clip bounds defined by {@link cgViewDelegate#setLimits}.
     *
     * @param subClip The subClip to set.
     */
    public void setModelClip(Shape subClip) {
        _subClip = subClip;
    }

    /**
     * Returns shape outside the clipping of render device limits.
     *
     * @return  The subClip.
     */
    public Shape getModelClip() {
        return _subClip;
    }

    /**
     * Sets the graphics object view filter.
     * The view filter allows to control the view of graphics object.
     *
     * @param viewFilter The view filter to set.
     */
    public void setViewFilter(cgViewFilter viewFilter) {
       _viewFilter = viewFilter;
    }

    /**
     * Returns the graphics object view filter.
     *
     * @return The view filter.
     */
    public cgViewFilter getViewFilter() {
        return _viewFilter;
    }

    /**
     * Sets the position of the render position in the render device coordinates.
     *
     * @param x The view postion x-coordinate.
     * @param y The view postion y-coordinate.
     */
    public void setViewPosition(int x, int y) {
        // A new Point is stored, but getViewPosition() hands out the stored Point itself, so
        // changing that object moves the view.
        _viewPosition = new Point(x, y);
    }

    /**
     * Returns the position of the render position in the render device coordinates.
     *
     * @return The view postion.
     */
    public Point getViewPosition() {
        return _viewPosition;
    }

    /**
     * Sets the size of the render device.
     *
     * @param width  The width of the render device.
     * @param height The height of the render device.
     */
    public void setLimits(int width, int height) {
        // Changed in place. getLimits() returns a copy, so callers cannot alter it.
        _deviceSize.width = width;
        _deviceSize.height = height;
    }

    /**
     * Returns the size of the render device.
     *
     * @return The device size.
     */
    public Dimension getLimits() {
        return new Dimension(_deviceSize);
    }

    /**
     * Sets the size of the render target.
     *
     * @param width  The width of the render target.
     * @param height The height of the render target.
     */
    public void setRenderTargetSize(int width, int height) {
        _renderTargetSize.width = width;
        _renderTargetSize.height = height;
    }

    /**
     * Returns the size of the target.
     *
     * @return The render target size.
     */
    public Dimension getRenderTargetSize() {
        return new Dimension(_renderTargetSize);
    }

    /**
     * Paints a model to the cache image.
     * Does nothing if no cache image is set.
     *
     * @param g       Graphics to draw to cache.
     * @param model   The model to draw to cache.
     */
    public void paintModelToCache(Graphics g, cgCommonModel model) {

        if(_cacheImage == null)
            return;

        // In mode 2 the cache covers the render target, starting at the view position. The
        // caller's clip is in target coordinates and is shifted into device coordinates. Example:
        // clip (10,20,50,50) with view (100,0) becomes (110,20,50,50).
        if(_cacheMode == 2) {
            Rectangle clip = null;

            boolean needDispose = false;
            if(g != null){
            	clip = g.getClipBounds();
            	clip.x += _viewPosition.x;
            	clip.y += _viewPosition.y;
            } else {
            	// Without a caller graphics, drawing goes into the cache's own graphics. It is
            	// disposed at the end only because it was created here.
            	g = _cacheImage.getGraphics();
            	if(g != null)
                	needDispose = true;
            }

            try {
                // A dirty cache repaints its whole area. Otherwise the pending invalidate
                // rectangle widens the clip.
                if(_dirtyMark) {
                    clip = new Rectangle(_viewPosition.x, _viewPosition.y,
                                         _cacheImage.getWidth(null), _cacheImage.getHeight(null));
                } else if(_invalidateRect != null) {
                    Rectangle r = _invalidateRect.getBounds();
                    clip = (clip == null)? r : clip.union(r);
                }

                Rectangle viewRectangle = new Rectangle(_viewPosition.x, _viewPosition.y, _cacheImage.getWidth(null), _cacheImage.getHeight(null));
                // Example: with view (100,0) and a 400x300 cache, clip (450,20,100,50) is cut to
                // (450,20,50,50). A clip with no overlap is replaced by the whole view rectangle.
                if(clip != null && clip.intersects(viewRectangle))
                    clip = clip.intersection(viewRectangle);
                else
                    clip = viewRectangle;

                Graphics g2 = null;
                try {
                    // Translating by the negative view position maps device x 110 with view x 100
                    // to cache pixel 10. setClip then replaces the clip that create() set.
                    g2 = g.create(-_viewPosition.x, -_viewPosition.y, clip.width, clip.height);
                    g2.setClip(clip);
                    // This call clears _dirtyMark and _invalidateRect.
                    paintModelToGraphics(g2, model);
                } finally {
                    if(g2 != null)
                        g2.dispose();
                }

            } finally {
            	if(needDispose)
            		g.dispose();
            }

        } else {
            // Other modes paint the full cache area in unshifted coordinates.
            // paintCacheToRenderTarget() applies the view offset for mode 1.
            boolean needDispose = false;
            if(g == null){
            	g = _cacheImage.getGraphics();
            	if(g != null)
                	needDispose = true;
            }
            try {
	            // Replaces any clip on a graphics the caller passed in.
	            g.setClip(new Rectangle(0, 0, _cacheImage.getWidth(null), _cacheImage.getHeight(null)));
	            paintModelToGraphics(g, model);
            } finally {
            	if(needDispose)
            		g.dispose();
            }
        }
    }

    /**
     * Paints the model to the render target.
     * This method paints the model directly to the render target using the
     * immediate rendering mode.
     *
     * @param g        Graphics to draw to render target.
     * @param model    The model to draw to render target.
     */
    public void paintModelToRenderTarget(Graphics g, cgCommonModel model) {

        paintModelToGraphics(g, model);
    }

    /**
     * Paints the list of views to the render target.
     *
     * @param g       Graphics to draw to render target.
     * @param views   The list of views to draw to render target.
     */
    public void paintViewsToRenderTarget(Graphics g, List<? extends Component> views) {

        paintViewsToGraphics(g, views);
    }

    /**
     * Paints the list of views to the cache image.
     * Does nothing if no cache image is set.
     *
     * @param g        Graphics to draw to cache.
     * @param views    The list of views to draw to cache.
     */
    public void paintViewsToCache(Graphics g, List<? extends Component> views) {

        if(_cacheImage == null)
            return;

        // The caller's clip is reused on the cache graphics unchanged, with no view offset.
        // Without g the whole cache is repainted. The caller's g is never drawn to.
        Rectangle clip = null;
        if(g != null)
            clip = g.getClipBounds();

        Graphics ig = _cacheImage.getGraphics();
        try {

        	if (clip != null)
        		ig.setClip(clip);
        	else
        		ig.setClip(0, 0, _cacheImage.getWidth(null), _cacheImage.getHeight(null));
	
	        paintViewsToGraphics(ig, views);

        } finally {
        	ig.dispose();
        }
    }

    /**
     * Paints the cahced image to the render target.
     *
     * @param g                Graphics to draw cached image to.
     */
    public void paintCacheToRenderTarget(Graphics g) {

        // g must be a Graphics2D because of the cast below.
        if(_cacheImage == null)
            return;

        ((Graphics2D)g).setRenderingHints(JCarnac.getRenderingHints());

        // Mode 2 draws at the origin because the cache already matches the target. Mode 1 is
        // shifted: view (100,40) draws the image at (-100,-40). Any other mode draws nothing.
        if(_cacheMode == 2)
            g.drawImage(_cacheImage, 0, 0, null);
        else if(_cacheMode == 1)
            g.drawImage(_cacheImage, -_viewPosition.x, -_viewPosition.y, null);
    }

    /**
     * Indicates whether the double-buffering feature is supported.
     * Javad2D implemetnation always returns <code>true</code>.
     * @return <code>true</code>
     */
    public boolean supportCaching() {
        return true;
    }

    /**
     * Sets the caching mode of the cached image.
     *
     * @param cacheMode  Mode of caching.
     */
    public void setCacheMode(int cacheMode) {

        // Setting the same mode keeps the cache. A change drops the image and marks the view
        // dirty, so the next updateCache() rebuilds it.
        if(cacheMode == _cacheMode)
            return;

        _cacheMode = cacheMode;
        _cacheImage = null;
        _dirtyMark = true;
    }

    /**
     * Returns caching mode of the cached image.
     *
     * @return The cache mode.
     */
    public int getCacheMode() {
        return _cacheMode;
    }

    /**
     * Sets the smart cache manager for this view.
     *
     * @param smartCacheManager    The smart cache manager to set.
     */
    public void setSmartCacheManager(cgSmartCacheManager smartCacheManager) {
        _smartCacheManager = smartCacheManager;
    }

    /**
     * Returns the smart cache manager.
     *
     * @return  The smart cache manager.
     */
    public cgSmartCacheManager getSmartCacheManager() {
        return _smartCacheManager;
    }

    /**
     * Enables automatic management of cache buffering.
     *
     * @param status   Enabling status.
     */
    public void setSmartCache(boolean status) {
        _smartCache = status;

        // May change the cache mode at once, which drops the cache image.
        updateSmartCache();
    }

    /**
     * Returns the smart caching mode status.
     *
     * @return  Enabling status.
     */
    public boolean isSmartCache() {
        return _smartCache;
    }

    /**
     * Sets the smart caching limit.
     *
     * @param limit   Smart caching limit.
     */
    public void setSmartCacheLimit(int limit) {
        _smartCacheLimit = limit;

        updateSmartCache();
    }

    /**
     * Returns the smart caching limit.
     *
     * @return  Smart caching limit.
     */
    public int getSmartCacheLimit() {
        return _smartCacheLimit;
    }

    /**
     * Updates the cache image.
     * If there is a caching setting, the implementations
     * must create a cache image to the given size.
     */
    public void updateCache() {
        // Smart caching runs first because it may change the mode checked below.
        updateSmartCache();

        if(_cacheMode == 3)
            return;

        int w, h;


        // Mode 2 sizes the cache to the render target. Other modes take the larger of limits and
        // target in each axis. Example: limits 2000x500 and target 800x600 give 2000x600.
        if(_cacheMode == 2) {
            w = this.getRenderTargetSize().width;
            h = this.getRenderTargetSize().height;
        } else {
            w = Math.max(this.getLimits().width, this.getRenderTargetSize().width);
            h = Math.max(this.getLimits().height, this.getRenderTargetSize().height);
        }

        // A zero or negative size leaves any existing image in place.
        if(w <= 0 || h <= 0)
            return;

        if(_cacheImage != null) {
            if((w != _cacheImage.getWidth(null)) || (h != _cacheImage.getHeight(null)) ) {

                // If the view is gone, the old image stays at its old size and the dirty mark is
                // unchanged.
                cgConfigurableView view = _renderTarget.get();
                if(view != null && view.getAsContainer() != null) {
                    _cacheImage = view.getAsContainer().createImage(w, h);
                    _dirtyMark = true;
                }
            }

        } else {
            cgConfigurableView view = _renderTarget.get();
            // First creation needs a displayable container. The dirty mark is set even when no
            // image is created.
            if(view != null && view.getAsContainer() != null && view.getAsContainer().isDisplayable()) {
                _cacheImage = view.getAsContainer().createImage(w, h);
            }
            _dirtyMark = true;
        }
    }

    /**
     * Returns cached image.
     *
     * @return The cached image
     */
    public Image getCache() {
        return _cacheImage;
    }

    /**
     * Sets the dirty mark.
     * Dirty mark is set by the delegate in case
     * it needs a full repaint. The repainting can be performed in
     * implementor's classes by checking this flag and do the necessary
     * things in this case.
     *
     * @param mark
     */
    public void setDirty(boolean mark) {
        _dirtyMark = mark;
    }

    /**
     * Returns the dirty mark.
     *
     * @return <code>true</code> if the view need a full repaint,
     * <code>false</code> otherwise.
     */
    public boolean isDirty() {
        // Also true when only an invalidate rectangle is pending.
        return (_dirtyMark || _invalidateRect != null);
    }

    /**
     * Enables/disables the child to be rendered.
     * Default behaviour is to switch off any child.
     *
     * @param child   The child to allow/disallow.
     *
     * @return <code>true</code> if the child is allowed to be rendered, <code>false</code> otherwise.
     */
    public final boolean allowChild(Component child) {
    	// Final, and refuses every child.
    	return false;
    }

    /**
     * Sets the bounding rectangle for the regeneration of the
     * viewport's cache image.
     * In ADAPTIVE mode the viewport's cache contents
     * outside the rectangle remains unmodified.
     *
     * @param invalidateRectangle   The bounding rectangle for the regeneration.
     */
    public void setInvalidateRect(cgRect invalidateRectangle) {
        // Kept by reference until the next model paint clears it. In mode 2 its bounds widen the
        // repaint clip.
        _invalidateRect = invalidateRectangle;
    }

    /**
     * Returns the bounding rectangle for the regeneration of the
     * viewport's cache image.
     *
     * @return   The bounding rectangle for the regeneration.
     */
    public cgRect getInvalidateRect() {
    	return _invalidateRect;
    }

    /**
     * Adds a Java AWT mouse listener to the delegate.
     * Default implementation does nothing.
     *
     * @param listener   The listener to add
     */
    public void addMouseListener(MouseListener listener){}

    /**
     * Adds a Java AWT mouse motion listener to the delegate.
     * Default implementation does nothing.
     *
     * @param listener   The listener to add
     */
    public void addMouseMotionListener(MouseMotionListener listener){}

    /**
     * Adds a Java AWT mouse wheel listener to the delegate.
     * Default implementation does nothing.
     *
     * @param listener   The listener to add
     */
    public void addMouseWheelListener(MouseWheelListener listener){}

    /**
     * Removes a Java AWT mouse listener from the delegate.
     * This delegate does not handle mouse events directly,
     * so this method does nothing.
     *
     * @param listener The listener to remove
     */
    public void removeMouseListener(MouseListener listener){}

    /**
     * Removes a Java AWT mouse motion listener from the delegate.
     * This delegate does not handle mouse events directly,
     * so this method does nothing.
     *
     * @param listener The listener to remove
     */
    public void removeMouseMotionListener(MouseMotionListener listener){}

    /**
     * Removes a Java AWT mouse wheel listener from the delegate.
     * This delegate does not handle mouse events directly,
     * so this method does nothing.
     *
     * @param listener The listener to remove
     */
    public void removeMouseWheelListener(MouseWheelListener listener){}

    // Renders the model's components to specified Graphics
    private void paintModelToGraphics(Graphics g, cgCommonModel model) {

        Shape subbox;
        Rectangle clip;
        cgRect mBox;

        // Painting clears the dirty state
        _dirtyMark = false;
        _invalidateRect = null;

        // The flags above are cleared before any check, so a pass that draws nothing still counts
        // as painted.
        clip = g.getClipBounds();

        // Only Graphics2D targets are drawn to.
        if(g instanceof Graphics2D) {

            // This is optimal repaint case - fill image area by background color first.
            if(clip == null)
                return;

            cgConfigurableView view = _renderTarget.get();
            // The background is filled only for an opaque container, in g's coordinates before any
            // view offset.
            if(view != null && view.getAsContainer() != null && view.getAsContainer().isOpaque()) {
                g.setColor(_backgroundColor);
                g.fillRect(clip.x, clip.y, clip.width, clip.height);
            }

            boolean needDispose = false;
            try {
            	// Mode 3 has no cache, so it applies the same view offset as the mode 2 cache
            	// path. The created graphics is disposed at the end, and the caller's g is left as
            	// it was.
            	if(_cacheMode == 3) {
	                g = g.create(-_viewPosition.x, -_viewPosition.y, clip.width, clip.height);
	                needDispose = true;
	                clip.x += _viewPosition.x;
	                clip.y += _viewPosition.y;
	
	                g.setClip(clip);
            	}

	            // The model clip is transformed by _tr into device space and intersected with the
	            // current clip.
	            if(_subClip != null) {
	                subbox = _subClip;
	                if(_tr != null)
	                    subbox = _tr.createTransformedShape(_subClip);
	
	                ((Graphics2D) g).clip(subbox);
	            }
	
	            // Reset first so state from an earlier pass is not reused. Without _tr an identity
	            // transformation is set.
	            _renderer.reset();
	            _renderer.setGraphics((Graphics2D)g);
	            if(_tr != null)
	                _renderer.setTransformation(_tr);
	            else
	                _renderer.setTransformation(new cgTransformation());
	
	            _renderer.setViewFilter(_viewFilter);
	
	            // mBox is the clip mapped back through _tr into model coordinates, and it is the
	            // area passed to the model.
	            mBox = new cgRect();
	            if(_tr != null) {
	                _tr.inverseTransform(clip, mBox);
	            } else
	                mBox.setRect(clip);

	            // Set after the background fill. Outside mode 3 the hint stays on the caller's
	            // graphics after return.
	            if(disable_dithering)
	            	((Graphics2D) g).setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
	            
	            // With a null model the background is still filled and the flags are still
	            // cleared.
	            if(model != null)
	                model.render(_renderer, mBox);

            } finally {
	            if(needDispose)
	            	g.dispose();
            }
        }
    }

    // Renders the list of views using specified Graphics
    private void paintViewsToGraphics(Graphics g, List<? extends Component> views) {

        Rectangle clip;
        cgPlotView rpv = null;
        cgStackedPlotView rspv = null;
        cgDirtyComponent dpv = null;

        // The fill uses g's clip bounds. Views are painted in list order, so later views are drawn
        // over earlier ones.
        cgConfigurableView cview = _renderTarget.get();
        if(cview != null && cview.getAsContainer() != null && cview.getAsContainer().isOpaque()) {
            clip = g.getClipBounds();
            g.setColor(_backgroundColor);
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
        }
        Iterator<? extends Component> iter = views.iterator();
        // Only the first visible view can be opaque, and only if the container is. Later views are
        // made transparent so they do not cover earlier ones.
        boolean mostBackgroundView = true;

        while(iter.hasNext()) {

            Component v = iter.next();
            if(v.isVisible()) {
                if(!(v instanceof JComponent)) {
                    // Views that are not JComponents are always painted and then marked clean.
                    v.paint(g);
                    if(v instanceof cgDirtyComponent)
                        ((cgDirtyComponent)v).setDirtyMark(false);
                    mostBackgroundView = false;
                } else {
	                JComponent pv = (JComponent)v;
	                if(cview != null && cview.getAsContainer() != null)
	                	pv.setOpaque(mostBackgroundView && cview.getAsContainer().isOpaque());
	                mostBackgroundView = false;

	                // Non-opaque views are switched to cache mode 3.
	                if(!pv.isOpaque()){
	                    if(pv instanceof cgPlotView)
	                        (((cgPlotView)pv)).setCacheMode(3);
	                    else if(pv instanceof cgStackedPlotView)
	                        (((cgStackedPlotView)pv)).setCacheMode(3);
	                }


	                if(pv instanceof cgDirtyComponent) {
	                    dpv = (cgDirtyComponent)pv;
	                    // A dirty view is painted and its mark cleared.
	                    if(dpv.isDirty()) {
	                        // This component is dirty - have to repaint here.
	                        pv.paint(g);
		                    dpv.setDirtyMark(false);
	                    } else {
	
	                        if(pv instanceof cgPlotView) {
	                            rpv = (cgPlotView)pv;
	
	                            // Hold the cache during this paint() call unless it is already held.
	                            boolean cacheWasFrozen = rpv.isCacheHeld();
	                            // The cache is held only during this paint() call. It is released
	                            // only if it was not already held before, so an outer hold
	                            // survives.
	                            if(rpv.getCacheMode() != 3 && !cacheWasFrozen)
	                                rpv.holdCache();
	                            pv.paint(g);
	                            if(!cacheWasFrozen)
	                                rpv.releaseCache();
	
	                        } else if(pv instanceof cgStackedPlotView) {
	                            rspv = (cgStackedPlotView)pv;
	
	                            // Hold the cache during this paint() call unless it is already held.
	                            boolean cacheWasFrozen = rspv.isCacheHeld();
	                            if(rspv.getCacheMode() != 3 && !cacheWasFrozen)
	                            	rspv.holdCache();
	                            rspv.paint(g);
	                            if(!cacheWasFrozen)
	                                rspv.releaseCache();
	
	                        } else
	                            pv.paint(g);
	                    }
	                } else
	                    pv.paint(g);
                }
            }
        }
    }

    // Updates smart cache mode
    private void updateSmartCache() {
        cgPlotView view;

        // Acts only when the render target is a cgPlotView. The mode comes from the manager, and
        // setCacheMode() drops the cache if the mode differs.
        if(_smartCache) {
            cgConfigurableView comp = _renderTarget.get();
            if(comp instanceof cgPlotView) {
                view = (cgPlotView)comp;
                this.setCacheMode(_smartCacheManager.getCacheMode(view));
            }
        }

    }

}

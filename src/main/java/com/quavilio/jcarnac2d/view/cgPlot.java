package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Plot component made of a central view, up to eight annotations placed
 * around it (north, south, west, east and the four corners) and optional
 * horizontal and vertical scroll bars. Components are arranged by a
 * <code>cgGenericPlotLayout</code>. The plot keeps scrolling, scaling,
 * transformation, printing and export of its parts in sync.
 *
 * @see	com.quavilio.jcarnac2d.view.cgView
 * @see	com.quavilio.jcarnac2d.view.cgPlotView
 * @see	com.quavilio.jcarnac2d.view.cgStackedPlotView
 */
public class cgPlot extends cgCarnacComponent 
		implements ChangeListener, ComponentListener, AdjustmentListener, cgView {

	/**
	 * Default serial version UID value. 
	 */
	private static final long serialVersionUID = -725480618181022123L;

	/**
	 * Horizontal scroll bar.
	 */
	private JScrollBar _horizontalScrollBar;
	/**
	 * Vertical scroll bar.
	 */
	private JScrollBar _verticalScrollBar;
	
	/**
	 * Central component of the plot. Annotations and scroll bars follow
	 * this component.
	 */
	private JComponent _centralViewComponent;
	/**
	 * North annotation of the plot (annotation at the top).
	 */
	private JComponent _nannotation;
	/**
	 * South annotation of the plot (annotation at the bottom).
	 */
	private JComponent _sannotation;
	/**
	 * West annotation of the plot (annotation at the left).
	 */
	private JComponent _wannotation;
	/**
	 * East annotation of the plot (annotation at the right).
	 */
	private JComponent _eannotation;
	/**
	 * North_east annotation of the plot (annotation at the top right corner).
	 */
	private JComponent _neannotation;
	/**
	 * North_west annotation of the plot (annotation at the top left corner).
	 */
	private JComponent _nwannotation;
	/**
	 * South_east annotation of the plot (annotation at the bottom right corner).
	 */
	private JComponent _seannotation;
	/**
	 * South_west annotation of the plot (annotation at the bottom left corner).
	 */
	private JComponent _swannotation;

	/**
	 * Flag indicating whether north annotation scrolls horizontally
	 * with the central component.
	 */
	private boolean _na_adj;
	/**
	 * Flag indicating whether south annotation scrolls horizontally
	 * with the central component.
	 */
	private boolean _sa_adj;
	/**
	 * Flag indicating whether west annotation scrolls vertically
	 * with the central component.
	 */
	private boolean _wa_adj;
	/**
	 * Flag indicating whether east annotation scrolls vertically
	 * with the central component.
	 */
	protected boolean _ea_adj;
	
	/**
	 * Keep value of horizontal scroll bar position.
	 */
	private int _hsValue = -1;
	/**
	 * Keep value of vertical scroll bar position.
	 */
	private int _vsValue = -1;
	
	/**
	 * Whether caching of axis views is disabled.
	 */
	private boolean _axisViewCacheDisabled = false;

	/**
	 * Points per inch, used to express page sizes in inches.
	 */
	private static final double PTS_PER_IN = 72;

	/**
	 * Creates a plot without a central view. Use <code>setView</code>
	 * to set one.
	 * @see #setView(JComponent view)
	 * @see #addAnnotation(String name, JComponent ann)
	 * @see #addScrollbar(String constraint)
	 */
	public cgPlot() {
		this(null);
	}
	
	/**
	 * Creates a plot with the given central view and a default
	 * <code>cgGenericPlotLayout</code>.
	 * @param view any <code>JComponent</code> object
	 * @see #cgPlot(JComponent view, cgGenericPlotLayout layout)
	 */
	public cgPlot(JComponent view) {
		this(view, new cgGenericPlotLayout());
	}
	
	/**
	 * Creates a plot with the given central view and layout.
	 * @param view any <code>JComponent</code> object
	 * @param layout any subclass of <code>cgGenericPlotLayout</code>
	 * @see #cgPlot(JComponent view)
	 */
	public cgPlot(JComponent view, cgGenericPlotLayout layout) {
		super();
		setOpaque(true);
		setBackground(Color.white);
		// The layout must be in place before setView, because the central view is added under the
		// "Center" constraint, which this layout handles.
		setLayout(layout);
		setView(view);
	}
	
	/**
	 * Sets new view component to the plot, replacing the previous one.
	 * View component is central component of the plot.
	 * @param view JComponent object that will be inside this plot, or
	 * <code>null</code> to only remove the current one
	 * @see cgPlotView
	 * @see cgStackedPlotView
	 */
	public void setView(JComponent view) {
		// The old view is unhooked first, so its resize and change events stop reaching this plot
		// before a new view is registered.
		if(_centralViewComponent != null) {
			// unregister event listeners
			_centralViewComponent.removeComponentListener(this);
			if(_centralViewComponent instanceof cgCarnacComponent)
				((cgCarnacComponent)_centralViewComponent).removeChangeListener(this);
			// remove central component
			remove(_centralViewComponent);
			// set cenral component to null
			_centralViewComponent = null;
		}
		if(view != null) {
			_centralViewComponent = view;
			// register event listeners
			_centralViewComponent.addComponentListener(this);
			if(_centralViewComponent instanceof cgCarnacComponent)
				((cgCarnacComponent)_centralViewComponent).addChangeListener(this);
			// Registered as "Center", the name getAnnotation also answers to.
			add("Center", _centralViewComponent);
		}
	}
	
	/**
	 * Adds annotation component in this plot, without scrolling it
	 * together with the central view.
	 * @param constraints Where components we add. Possible values are: <i>North</i>,
	 * <i>South</i>, <i>West</i>, <i>East</i>, <i>NorthEast</i>, <i>NorthWest</i>,
	 * <i>SouthEast</i> and <i>SouthWest</i>.
	 * @param ann Annotation component object.
	 */
	public void addAnnotation(String constraints, JComponent ann) {
		addAnnotation(constraints, ann, false);
	}
	
	/**
	 * Add new annotation in the plot layout constraints, with possible horizontal, 
	 * or vertical alignment. Unknown constraints are ignored.
	 * @param constraints Where components we add. Possible values are: <i>North</i>,
	 * <i>South</i>, <i>West</i>, <i>East</i>, <i>NorthEast</i>, <i>NorthWest</i>,
	 * <i>SouthEast</i> and <i>SouthWest</i>.
	 * @param ann Annotation component object.
	 * @param scroll If <code>true</code>, a north or south annotation scrolls
	 * horizontally and a west or east annotation scrolls vertically with the
	 * central view component. Ignored for corner annotations.
	 */
	public void addAnnotation(String constraints, JComponent ann, boolean scroll) {
		// A null constraint throws NullPointerException here; an unknown one adds nothing. The
		// scroll flag is stored only for the four sides, so corners never scroll.
		if(constraints.equals("North")) {
			_na_adj = scroll;
			_nannotation = ann;
			add("NorthAnnotation", _nannotation);
		} else if(constraints.equals("South")) {
			_sa_adj = scroll;
			_sannotation = ann;
			add("SouthAnnotation", _sannotation);
		} else if(constraints.equals("West")) {
			_wa_adj = scroll;
			_wannotation = ann;
			add("WestAnnotation", _wannotation);
		} else if(constraints.equals("East")) {
			_ea_adj = scroll;
			_eannotation = ann;
			add("EastAnnotation", _eannotation);
		} else if(constraints.equals("NorthEast")) {
			_neannotation = ann;
			add("NorthEastAnnotation", _neannotation);
		} else if(constraints.equals("NorthWest")) {
			_nwannotation = ann;
			add("NorthWestAnnotation", _nwannotation);
		} else if(constraints.equals("SouthEast")) {
			_seannotation = ann;
			add("SouthEastAnnotation", _seannotation);
		} else if(constraints.equals("SouthWest")) {
			_swannotation = ann;
			add("SouthWestAnnotation", _swannotation);
		}
	}
	
	/**
	 * Remove specified annotation.
	 * @param constraints Where components we add. Possible values are: <i>North</i>,
	 * <i>South</i>, <i>West</i>, <i>East</i>, <i>NorthEast</i>, <i>NorthWest</i>,
	 * <i>SouthEast</i> and <i>SouthWest</i>.
	 */
	public void removeAnnotation(String constraints) {
		// The scroll flag is cleared together with the annotation. A null constraint throws
		// NullPointerException; an unknown one changes nothing.
		if(constraints.equals("North")) {
			_na_adj = false;
			if(_nannotation != null)
				remove(_nannotation);
			_nannotation = null;
		} else if(constraints.equals("South")) {
			_sa_adj = false;
			if(_sannotation != null)
				remove(_sannotation);
			_sannotation = null;
		} else if(constraints.equals("West")) {
			_wa_adj = false;
			if(_wannotation != null)
				remove(_wannotation);
			_wannotation = null;
		} else if(constraints.equals("East")) {
			_ea_adj = false;
			if(_eannotation != null)
				remove(_eannotation);
			_eannotation = null;
		} else if(constraints.equals("NorthEast")) {
			if(_neannotation != null)
				remove(_neannotation);
			_neannotation = null;
		} else if(constraints.equals("NorthWest")) {
			if(_nwannotation != null)
				remove(_nwannotation);
			_nwannotation = null;
		} else if(constraints.equals("SouthEast")) {
			if(_seannotation != null)
				remove(_seannotation);
			_seannotation = null;
		} else if(constraints.equals("SouthWest")) {
			if(_swannotation != null)
				remove(_swannotation);
			_swannotation = null;
		}
	}
	
	/**
	 * Get plot horizontal scroll bar.
	 * @return If there is no horizontal scroll bar <code>null</code> will be 
	 * returned.
	 * @see #addScrollbar(String constraint)
	 */
	public JScrollBar getHorizontalScrollbar() {
		return _horizontalScrollBar;
	}
	
	/**
	 * Get plot vertical scroll bar.
	 * @return If there is no vertical scroll bar <code>null</code> will be 
	 * returned.
	 * @see #addScrollbar(String constraint)
	 */
	public JScrollBar getVerticalScrollbar() {
		return _verticalScrollBar;
	}
	
	/**
	 * Add new scrollbar in cgPlot object. North and south add a horizontal
	 * scroll bar, west and east a vertical one. Scroll bar ranges are taken
	 * from the central view component.
	 * @throws IllegalArgumentException when new scroll bar constraint is unknown
	 * @param constraints Where components we add. Possible values are: <i>North</i>,
	 * <i>South</i>, <i>West</i> and <i>East</i>.
	 * @see #getHorizontalScrollbar
	 * @see #getVerticalScrollbar
	 */
	public void addScrollbar(String constraints) {
		JScrollBar sb;
		boolean enabled;
		int sa = 0, va = 0;
		// North and South both produce the horizontal bar and West and East the vertical one; a
		// second call for the same direction replaces the stored bar.
		if(constraints.equals("North") || constraints.equals("South")) {
			// horizontal scroll bar
			_horizontalScrollBar = sb = new JScrollBar(JScrollBar.HORIZONTAL);
			if(_centralViewComponent != null) {
				if(_centralViewComponent instanceof cgScrollableComponent) {
					// A scrollable view reports its own ranges; for any other view its size is
					// used for both, leaving nothing to scroll.
					sa = ((cgScrollableComponent) _centralViewComponent)
						.getScrollableAmount().width;
					va = ((cgScrollableComponent) _centralViewComponent)
						.getVisibleAmount().width;
				} else {
					// define scrollbar values according to surface
					sa = _centralViewComponent.getSize().width;
					va = _centralViewComponent.getSize().width;
				}
			}
			enabled = (sb.getWidth() < sa? true : false);
		} else if(constraints.equals("West") || constraints.equals("East")) {
			// vertical scroll bar
			_verticalScrollBar = sb = new JScrollBar(JScrollBar.VERTICAL);
			if(_centralViewComponent != null) {
				if(_centralViewComponent instanceof cgScrollableComponent) {
					sa = ((cgScrollableComponent) _centralViewComponent)
						.getScrollableAmount().height;
					va = ((cgScrollableComponent) _centralViewComponent)
						.getVisibleAmount().height;
				} else {
					// define scrollbar values according to surface
					sa = _centralViewComponent.getSize().height;
					va = _centralViewComponent.getSize().height;
				}
			}
			enabled = (sb.getHeight() < sa? true : false);
		} else throw 
			new IllegalArgumentException("Can not add scrollbar: unknown contraints");
		// set scrollbar values and add it
		sb.setValues(0, va, 0, sa);
		sb.setEnabled(enabled);
		sb.addAdjustmentListener(this);
		add(constraints, sb);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent e) {
		// The event argument is never read, so stateChanged and setBounds pass null. Sizes are
		// read under the AWT tree lock, the same lock layout work uses.
		synchronized(getTreeLock()) {
			int sa = 0, va = 0, pos = 0;
			if(_horizontalScrollBar != null) {
				if(_centralViewComponent != null) {
					if(_centralViewComponent instanceof cgScrollableComponent) {
						cgScrollableComponent sc = ((cgScrollableComponent) _centralViewComponent);
						sa = sc.getScrollableAmount().width;
						va = sc.getVisibleAmount().width;
						// Position is clamped to the last valid start. Example: scrollable 1000,
						// visible 300, view at 800 gives pos = min(800, 700) = 700. If visible
						// exceeds scrollable, sa - va is negative and Math.max(0, pos) below makes
						// it 0.
						pos = Math.min(sc.getViewPosition().x, sa - va);
					} else {
						sa = _centralViewComponent.getSize().width;
						va = _centralViewComponent.getSize().width;
						pos = 0;
					}
				} else {
					sa = 0;
					va = 0;
					pos = 0;
				}
				// setValues applies value, extent, minimum and maximum in one call, so the model
				// never clamps against a mix of old and new limits.
				_horizontalScrollBar.setValues(Math.max(0, pos), va, 0, sa);
				_horizontalScrollBar.setEnabled(va < sa);
			}
			if(_verticalScrollBar != null) {
				if(_centralViewComponent != null) {
					if(_centralViewComponent instanceof cgScrollableComponent) {
						cgScrollableComponent sc = (cgScrollableComponent) _centralViewComponent;
						sa = sc.getScrollableAmount().height;
						va = sc.getVisibleAmount().height;
						pos = Math.min(sc.getViewPosition().y, sa - va);
					} else {
						sa = _centralViewComponent.getSize().height;
						va = _centralViewComponent.getSize().height;
						pos = 0;
					}
				} else {
					sa = 0;
					va = 0;
					pos = 0;
				}
				_verticalScrollBar.setValues(Math.max(0, pos), va, 0, sa);
				_verticalScrollBar.setEnabled(va < sa);
			}
		}
	}
	
	/**
	 * Get current plot view transformation, taken from the central view
	 * when it is a <code>cgPlotView</code> or <code>cgStackedPlotView</code>.
	 * @return Transformation of the central view, or a new default
	 * transformation otherwise
	 * @see cgPlotView#getTransformation
	 * @see cgStackedPlotView#getTransformation
	 */
	public cgTransformation getTransformation() {
		if(_centralViewComponent != null) {
			if(_centralViewComponent instanceof cgPlotView) {
				return ((cgPlotView) _centralViewComponent).getTransformation();
			} else if(_centralViewComponent instanceof cgStackedPlotView) {
				return ((cgStackedPlotView) _centralViewComponent).getTransformation();
			}
		}
		// no plot view in the center -> return default transformation
		return new cgTransformation();
	}
	
	/**
	 * Return plot limits, taken from the central view when it is a
	 * <code>cgPlotView</code> or <code>cgStackedPlotView</code>.
	 * @return Plot limits, or the size of this plot otherwise
	 */
	public Dimension getLimits() {
		if(_centralViewComponent != null) {
			if(_centralViewComponent instanceof cgPlotView) {
				return ((cgPlotView) _centralViewComponent).getLimits();
			} else if(_centralViewComponent instanceof cgStackedPlotView) {
				return ((cgStackedPlotView) _centralViewComponent).getLimits();
			}
		}
		// no plot view in the center -> return own size
		return getSize();
	}	

	/**
	 * Get the size left for the central view: the plot size minus the
	 * annotations and scroll bars around it.
	 * @return Central view size, never negative
	 * @see #addAnnotation(String name, JComponent ann)
	 */
	public Dimension getMainViewSize() {
		// calculate drawable area that is occupied by panel
		// get central drawing surface amount
		int h = getHeight();
		// The north band is as tall as its tallest member among the north annotation and the two
		// north corners. Example: plot height 400, north 30, north-east 40, south 20, scroll bar
		// 15 leaves 400 - 40 - 20 - 15 = 325.
		int mheight = 0;
		// get north annotation height
		if(_nannotation != null) mheight = _nannotation.getHeight();
		if(_neannotation != null) mheight = Math.max(mheight, _neannotation.getHeight());
		if(_nwannotation != null) mheight = Math.max(mheight, _nwannotation.getHeight());
		h -= mheight;
		// get south annotation height
		mheight = 0;
		if(_sannotation != null) mheight = _sannotation.getHeight();
		if(_seannotation != null) mheight = Math.max(mheight, _seannotation.getHeight());
		if(_swannotation != null) mheight = Math.max(mheight, _swannotation.getHeight());
		h -= mheight;
		// get horizontal scrollbar height
		if(getHorizontalScrollbar() != null) h -= getHorizontalScrollbar().getHeight();
		// get central drawing surface amount
		int w = getWidth();
		// West width is the widest of the west annotation and the two west corners; the east side
		// is handled the same way below.
		int mwidth = 0;
		// get west annotation width
		if(_wannotation != null) mwidth = _wannotation.getWidth();
		if(_nwannotation != null) mwidth = Math.max(mwidth, _nwannotation.getWidth());
		if(_swannotation != null) mwidth = Math.max(mwidth, _swannotation.getWidth());
		w -= mwidth;
		// get east annotation width
		mwidth = 0;
		if(_eannotation != null) mwidth = _eannotation.getWidth();
		if(_neannotation != null) mwidth = Math.max(mwidth, _neannotation.getWidth());
		if(_seannotation != null) mwidth = Math.max(mwidth, _seannotation.getWidth());
		w -= mwidth;
		// get vertical scroll bar width
		if(getVerticalScrollbar() != null) w -= getVerticalScrollbar().getWidth();
		// check range correctness
		if(h < 0) h = 0;
		if(w < 0) w = 0;
		return new Dimension(w, h);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		// Scroll bars are brought up to date before listeners are told, so a listener sees bars
		// that match the changed view.
		componentResized(null);
		notifyChangeListeners(e);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		// invalidate because we have to reposition child components properly 
		// before repaint
		invalidate();
		componentResized(null);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		JScrollBar sb = (JScrollBar) e.getSource();
		// update horizontal scroll bar
		if(sb.getOrientation() == JScrollBar.HORIZONTAL) {
			// check if scrolling is necessary
			if(e.getValue() == _hsValue) return;
			else _hsValue = e.getValue();
			// adjust central view (if central view is scrollable)
			if(_centralViewComponent != null) {
				// A view that listens for adjustments gets the event itself and scrolls on its
				// own. Only otherwise is the scroll position set directly, keeping the other
				// coordinate unchanged.
				if(_centralViewComponent instanceof AdjustmentListener) 
					((AdjustmentListener) _centralViewComponent).adjustmentValueChanged(e);
				else if(_centralViewComponent instanceof cgScrollableComponent) {
					cgScrollableComponent sc = (cgScrollableComponent) _centralViewComponent;
					sc.setViewPositionWithoutRepaint(sb.getValue(), sc.getViewPosition().y);
				}
			}
			// adjust horizontal scroll on adjustable axis
			if(_na_adj) {
				if(_nannotation instanceof AdjustmentListener) 
					((AdjustmentListener) _nannotation).adjustmentValueChanged(e);
				else if(_nannotation instanceof cgScrollableComponent) {
					cgScrollableComponent sc = (cgScrollableComponent) _nannotation;
					sc.setViewPositionWithoutRepaint(sb.getValue(), sc.getViewPosition().y);
				}
			}
			if(_sa_adj) {
				if(_sannotation instanceof AdjustmentListener) 
					((AdjustmentListener) _sannotation).adjustmentValueChanged(e);
				else if(_sannotation instanceof cgScrollableComponent) {
					cgScrollableComponent sc = (cgScrollableComponent) _sannotation;
					sc.setViewPositionWithoutRepaint(sb.getValue(), sc.getViewPosition().y);
				}
			}
			// The event may come from a different scroll bar than the stored one. Setting the
			// value only when it differs keeps the stored bar in step without firing an extra
			// event.
			if(_horizontalScrollBar != null)
				if(_horizontalScrollBar.getValue() != e.getValue())
					_horizontalScrollBar.setValue(e.getValue());
		}
		// update vertical scroll bar
		if(sb.getOrientation() == JScrollBar.VERTICAL) {
			// check if scrolling is necessary 
			if(e.getValue() == _vsValue) return;
			else _vsValue = e.getValue();
			// adjust central view (if central view is scrollable)
			if(_centralViewComponent != null) {
				if(_centralViewComponent instanceof AdjustmentListener) 
					((AdjustmentListener) _centralViewComponent).adjustmentValueChanged(e);
				else if(_centralViewComponent instanceof cgScrollableComponent) {
					cgScrollableComponent sc = (cgScrollableComponent) _centralViewComponent;
					sc.setViewPositionWithoutRepaint(sc.getViewPosition().x, sb.getValue());
				}
			}
			// adjust vertical scroll on adjustable axis
			if(_wa_adj) {
				if(_wannotation instanceof AdjustmentListener) 
					((AdjustmentListener) _wannotation).adjustmentValueChanged(e);
				else if(_wannotation instanceof cgScrollableComponent) {
					cgScrollableComponent sc = (cgScrollableComponent) _wannotation;
					sc.setViewPositionWithoutRepaint(sc.getViewPosition().x, sb.getValue());
				}
			}
			if(_ea_adj) {
				if(_eannotation instanceof AdjustmentListener) 
					((AdjustmentListener) _eannotation).adjustmentValueChanged(e);
				else if(_eannotation instanceof cgScrollableComponent) {
					cgScrollableComponent sc = (cgScrollableComponent) _eannotation;
					sc.setViewPositionWithoutRepaint(sc.getViewPosition().x, sb.getValue());
				}
			}
			if(_verticalScrollBar != null)
				if(_verticalScrollBar.getValue() != e.getValue())
					_verticalScrollBar.setValue(e.getValue());
		}
		// notify that plot has changed
		notifyChangeListeners();
		
		repaint();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		// Only the clip rectangle is filled; a non-opaque plot paints nothing of its own here.
		if(isOpaque()) {
			g.setColor(getBackground());
			Rectangle clip = g.getClipBounds();
			g.fillRect(clip.x, clip.y, clip.width, clip.height);
		}
	}
	
	/**
	 * Enable or disable caching of axis views. The setting is passed on to
	 * nested plots; when disabling, the cache mode of contained axis views
	 * is switched off.
	 * @param disableCache Are we disabling the cache
	 * @see #isAxisViewCacheDisabled()
	 */
	public void disableAxisViewCache(boolean disableCache) {
		// Nested plots get the same setting. Axis views are changed only when disabling; enabling
		// sets the flag alone and leaves axis cache modes as they are.
		_axisViewCacheDisabled = disableCache;
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Component comp = getComponent(i);
			if(comp instanceof cgPlot) {
				cgPlot plot = (cgPlot) comp;
				plot.disableAxisViewCache(disableCache);
			} else if(comp instanceof cgAxisView && disableCache) {
				cgAxisView axisView = (cgAxisView) comp;
				axisView.setCacheMode(3);
			}
		}
	}

	/**
	 * Determine whether caching of axis views is disabled.
	 * @return <code>true</code> if the cache is disabled
	 * @see #disableAxisViewCache(boolean)
	 */
	public boolean isAxisViewCacheDisabled() {
		return _axisViewCacheDisabled;
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgScaleableComponent#scaleTo(int, int, double, double, boolean)
	 */
	public void scaleTo(int x, int y, double xScale, double yScale, boolean addviewpos) {
		// check if central area view exists and is it scaleable
		if(_centralViewComponent != null &&
			_centralViewComponent instanceof cgScaleableComponent) 
				((cgScaleableComponent) _centralViewComponent)
					.scaleTo(x, y, xScale, yScale, addviewpos);
		if(_nannotation != null && 
			_nannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _nannotation)
					.scaleTo(x, y, xScale, yScale, addviewpos);
		if(_sannotation != null && 
			_sannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _sannotation)
					.scaleTo(x, y, xScale, yScale, addviewpos);
		if(_wannotation != null && 
			_wannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _wannotation)
					.scaleTo(x, y, xScale, yScale, addviewpos);
		if(_eannotation != null && 
			_eannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _eannotation)
					.scaleTo(x, y, xScale, yScale, addviewpos);
		if(_neannotation != null && 
			_neannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _neannotation)
					.scaleTo(x, y, xScale, yScale, addviewpos);
		if(_nwannotation != null && 
			_nwannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _nwannotation)
					.scaleTo(x, y, xScale, yScale, addviewpos);
		if(_seannotation != null && 
			_seannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _seannotation)
					.scaleTo(x, y, xScale, yScale, addviewpos);
		if(_swannotation != null && 
			_swannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _swannotation)
					.scaleTo(x, y, xScale, yScale, addviewpos);
		// scaling changes view position and limits, so scroll bars must follow
		updateScrollBars();
	}
	
	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgScaleableComponent#scaleTo(double, double, double, double)
	 */
	public void scaleTo(double x, double y, double xScale, double yScale) {
		if(_centralViewComponent != null &&
			_centralViewComponent instanceof cgScaleableComponent) 
				((cgScaleableComponent) _centralViewComponent).scaleTo(x,y,xScale,yScale);
		if(_nannotation != null && 
			_nannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _nannotation).scaleTo(x,y,xScale,yScale);
		if(_sannotation != null && 
			_sannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _sannotation).scaleTo(x,y,xScale,yScale);
		if(_wannotation != null && 
			_wannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _wannotation).scaleTo(x,y,xScale,yScale);
		if(_eannotation != null && 
			_eannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _eannotation).scaleTo(x,y,xScale,yScale);
		if(_neannotation != null && 
			_neannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _neannotation).scaleTo(x,y,xScale,yScale);
		if(_nwannotation != null && 
			_nwannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _nwannotation).scaleTo(x,y,xScale,yScale);
		if(_seannotation != null && 
			_seannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _seannotation).scaleTo(x,y,xScale,yScale);
		if(_swannotation != null && 
			_swannotation instanceof cgScaleableComponent) 
				((cgScaleableComponent) _swannotation).scaleTo(x,y,xScale,yScale);
		updateScrollBars();
	}
	
	/**
	 * Swap x and y axes of the current transformation, apply it to all
	 * views and reset the scale.
	 *@see #setTransformation(cgTransformation tr)
	 */
	public void swapAxes() {
		// The transformation is swapped and then handed to every part through setTransformation;
		// the scale is reset to 1 afterwards.
		cgTransformation tr = getTransformation();
		tr.swapAxes();
		setTransformation(tr);
		scaleTo(0, 0, 1, 1);
	}
	
	/**
	 * Update scroll bar values from the current view position, limits and
	 * central view size, and remember the new positions.
	 */
	private void updateScrollBars() {
		if(_centralViewComponent != null &&
			_centralViewComponent instanceof cgCarnacComponent) {
			Point vp = getViewPosition();
			Dimension lim = getLimits();
			Dimension size = _centralViewComponent.getSize();
			// update horizontal scrollbar
			if(_horizontalScrollBar != null) {
				// Recording the position before setValues matters: the scroll bar reports the
				// change back through adjustmentValueChanged, which then sees a value equal to
				// _hsValue and returns without moving the views again.
				_hsValue = vp.x;
				_horizontalScrollBar.setValues(vp.x, size.width, 0, lim.width);
				_horizontalScrollBar.setEnabled(_horizontalScrollBar.getWidth() < lim.width);
			}
			// update vertical scrollbar
			if(_verticalScrollBar != null) {
				// Same as the horizontal case: _vsValue is stored first so the adjustment event
				// fired by setValues is dropped as already applied.
				_vsValue = vp.y;
				_verticalScrollBar.setValues(vp.y, size.height, 0, lim.height);
				_verticalScrollBar.setEnabled(_verticalScrollBar.getHeight() < lim.height);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgScrollableComponent#getViewPosition()
	 */
	public Point getViewPosition( ) {
		if(_centralViewComponent != null &&
			_centralViewComponent instanceof cgScrollableComponent) {
			return ((cgScrollableComponent) _centralViewComponent).getViewPosition();
		}
		// Without a scrollable central view the position is always the origin.
		return new Point(0, 0);
	}
	
	/**
	 * Scroll view to specified position and repaint.
	 * @param x scroll position in x axis
	 * @param y scroll position in y axis
	 * @see #setViewPositionWithoutRepaint(int x, int y)
	 */
	public void setViewPosition(int x, int y) {
		setViewPositionWithoutRepaint(x, y);
		repaint();
	}
	
	/**
	 * Set component postion without component repaint. A coordinate outside
	 * the scrollable range is not applied to the views.
	 * @param x Value in x axis to set
	 * @param y Value in y axis to set
	 */
	public void setViewPositionWithoutRepaint(int x, int y) {
		// control scroll position
		boolean hflag = true, vflag = true;
		// Valid x runs from 0 to ceil(scrollable - visible). Example: scrollable width 1000 and
		// visible width 300 accept 0..700; x = 750 is not passed to any view. Each axis is checked
		// separately, so a bad y does not block a good x.
		if(x < 0 || x > Math.ceil(getScrollableAmount().getWidth() - getVisibleAmount().getWidth())) 
			hflag = false;
		if(y < 0 || y > Math.ceil(getScrollableAmount().getHeight() - getVisibleAmount().getHeight()))
			vflag = false;
		if(_centralViewComponent != null && hflag &&
			_centralViewComponent instanceof cgScrollableComponent) {
			cgScrollableComponent sc = (cgScrollableComponent) _centralViewComponent;
			sc.setViewPositionWithoutRepaint(x, sc.getViewPosition().y);
		}
		if(_na_adj && hflag && _nannotation instanceof cgScrollableComponent) {
			cgScrollableComponent sc = (cgScrollableComponent) _nannotation;
			sc.setViewPositionWithoutRepaint(x, sc.getViewPosition().y);
		}
		if(_sa_adj && hflag && _sannotation instanceof cgScrollableComponent) {
			cgScrollableComponent sc = (cgScrollableComponent) _sannotation;
			sc.setViewPositionWithoutRepaint(x, sc.getViewPosition().y);
		}
		if(_centralViewComponent != null && vflag &&
			_centralViewComponent instanceof cgScrollableComponent) {
			cgScrollableComponent sc = (cgScrollableComponent) _centralViewComponent;
			sc.setViewPositionWithoutRepaint(sc.getViewPosition().x, y);
		}
		if(_wa_adj && vflag && _wannotation instanceof cgScrollableComponent) {
			cgScrollableComponent sc = (cgScrollableComponent) _wannotation;
			sc.setViewPositionWithoutRepaint(sc.getViewPosition().x, y);
		}
		if(_ea_adj && vflag && _eannotation instanceof cgScrollableComponent) {
			cgScrollableComponent sc = (cgScrollableComponent) _eannotation;
			sc.setViewPositionWithoutRepaint(sc.getViewPosition().x, y);
		}
		// update scroll bars
		if(_horizontalScrollBar != null)
			_horizontalScrollBar.setValue(x);
		if(_verticalScrollBar != null)
			_verticalScrollBar.setValue(y);
		// Listeners hear about the move only when at least one coordinate was passed to the views.
		if(hflag || vflag)
			// notify that plot has changed
			notifyChangeListeners();
	}
	
	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgScrollableComponent#getVisibleAmount()
	 */
	public Dimension getVisibleAmount() {
		if(_centralViewComponent != null) {
			if(_centralViewComponent instanceof cgScrollableComponent) {
				return ((cgScrollableComponent) _centralViewComponent).getVisibleAmount();
			} else {
				return _centralViewComponent.getSize();
			}
		} else return new Dimension(0,0);
	}
	
	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgScrollableComponent#getScrollableAmount()
	 */
	public Dimension getScrollableAmount() {
		if(_centralViewComponent != null) {
			if(_centralViewComponent instanceof cgScrollableComponent) {
				return ((cgScrollableComponent) _centralViewComponent).getScrollableAmount();
			} else {
				return _centralViewComponent.getSize();
			}
		} else return new Dimension(0,0);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgPrintableComponent#setPrintDepthOffset(double offset)
	 */
	public void setPrintDepthOffset(double offset) {
		if(_centralViewComponent != null &&
				_centralViewComponent instanceof cgPrintableComponent)
			((cgPrintableComponent) _centralViewComponent).setPrintDepthOffset(offset);
		if(_nannotation != null &&
				_nannotation instanceof cgPrintableComponent)
			((cgPrintableComponent) _nannotation).setPrintDepthOffset(offset);
		if(_sannotation != null &&
				_sannotation instanceof cgPrintableComponent)
			((cgPrintableComponent) _sannotation).setPrintDepthOffset(offset);
		if(_wannotation != null &&
				_wannotation instanceof cgPrintableComponent)
			((cgPrintableComponent) _wannotation).setPrintDepthOffset(offset);
		if(_eannotation != null &&
				_eannotation instanceof cgPrintableComponent)
			((cgPrintableComponent) _eannotation).setPrintDepthOffset(offset);
		if(_neannotation != null &&
				_neannotation instanceof cgPrintableComponent)
			((cgPrintableComponent) _neannotation).setPrintDepthOffset(offset);
		if(_nwannotation != null &&
				_nwannotation instanceof cgPrintableComponent)
			((cgPrintableComponent) _nwannotation).setPrintDepthOffset(offset);
		if(_seannotation != null &&
				_seannotation instanceof cgPrintableComponent)
			((cgPrintableComponent) _seannotation).setPrintDepthOffset(offset);
		if(_swannotation != null &&
				_swannotation instanceof cgPrintableComponent)
			((cgPrintableComponent) _swannotation).setPrintDepthOffset(offset);
	}
	
	/**
	 * Print specified component if it is printable.
	 */
	private void printComponent(Graphics g, PageFormat pform, int index, 
			cgPrinter prn, JComponent cmp) {
		// check component existance
		if(cmp == null) return;
		else if(cmp instanceof cgPrintableComponent)
			((cgPrintableComponent) cmp).print(g, pform, index, prn);
	}
	
	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgPrintableComponent#print(java.awt.Graphics, java.awt.print.PageFormat, int, cgPrinter)
	 */
    public void print(Graphics g, PageFormat pform, int index, cgPrinter prn) {
    	// Page sizes are logged once, for the first page only.
    	if(index == 0) {
	    	Logger my_logger = Logger.getLogger(cgPlot.class.getName());
	    	my_logger.log(Level.CONFIG, "Printing with "+pageSizeToString(pform)+" "+imageableSizeToString(pform));
    	}
		// print component: center drawing view component
		printComponent(g, pform, index, prn, _centralViewComponent);
		// print component: north annotation view component
		printComponent(g, pform, index, prn, _nannotation);
		// print component: west annotation view component
		printComponent(g, pform, index, prn, _wannotation);
		// print component: east annotation view component
		printComponent(g, pform, index, prn, _eannotation);
		// print component: south annotation view component
		printComponent(g, pform, index, prn, _sannotation);
		// print component: north-east annotation view component
		printComponent(g, pform, index, prn, _neannotation);
		// print component: north-west annotation view component
		printComponent(g, pform, index, prn, _nwannotation);
		// print component: south-east annotation view component
		printComponent(g, pform, index, prn, _seannotation);
		// print component: south-west annotation view component
		printComponent(g, pform, index, prn, _swannotation);
    }
    
	private static String pageSizeToString(PageFormat pf) {
		NumberFormat nf=NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		// Page sizes are given in points. Example: a width of 612 points is 612 / 72 = 8.5 inches.
		// At most two fraction digits are shown.
		return "PageFormat : "+nf.format(pf.getWidth()/PTS_PER_IN)+" x "+
			nf.format(pf.getHeight()/PTS_PER_IN);
	}
	
	private static String imageableSizeToString(PageFormat pf) {
		NumberFormat nf=NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		return "PageFormat.Imageable : ("+
			nf.format(pf.getImageableX()/PTS_PER_IN)+","+
			nf.format(pf.getImageableY()/PTS_PER_IN)+") "+
			nf.format(pf.getImageableWidth()/PTS_PER_IN)+" x "+
			nf.format(pf.getImageableHeight()/PTS_PER_IN);
	}	

	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent#exportContent(com.quavilio.jcarnac2d.cgm.cgCGMEncoder)
	 */
	public void exportContent(cgCGMEncoder encoder) throws IOException {
		if(_centralViewComponent != null && 
				_centralViewComponent instanceof cgCGMExportableComponent)
			((cgCGMExportableComponent) _centralViewComponent).exportContent(encoder);
		if(_nannotation != null && 
				_nannotation instanceof cgCGMExportableComponent)
			((cgCGMExportableComponent) _nannotation).exportContent(encoder);
		if(_wannotation != null && 
				_wannotation instanceof cgCGMExportableComponent)
			((cgCGMExportableComponent) _wannotation).exportContent(encoder);
		if(_eannotation != null && 
				_eannotation instanceof cgCGMExportableComponent)
			((cgCGMExportableComponent) _eannotation).exportContent(encoder);
		if(_sannotation != null && 
				_sannotation instanceof cgCGMExportableComponent)
			((cgCGMExportableComponent) _sannotation).exportContent(encoder);
		if(_neannotation != null && 
				_neannotation instanceof cgCGMExportableComponent)
			((cgCGMExportableComponent) _neannotation).exportContent(encoder);
		if(_nwannotation != null && 
				_nwannotation instanceof cgCGMExportableComponent)
			((cgCGMExportableComponent) _nwannotation).exportContent(encoder);
		if(_seannotation != null && 
				_seannotation instanceof cgCGMExportableComponent)
			((cgCGMExportableComponent) _seannotation).exportContent(encoder);
		if(_swannotation != null && 
				_swannotation instanceof cgCGMExportableComponent)
			((cgCGMExportableComponent) _swannotation).exportContent(encoder);
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgExportableComponent#
	 * 	setExportBounds(java.awt.Rectangle)
	 */
	public void setExportBounds(Rectangle eBounds) {
		Rectangle ownBounds = null;
		// With no bounds given, the plot's own export size is used, placed at the origin.
		if(eBounds != null)
			ownBounds = eBounds;
		else ownBounds = new Rectangle(getExportSize());
		
		// The plot keeps the whole rectangle; the parts get their shares of it below.
		super.setExportBounds(ownBounds);

		// Parts that are missing or not exportable count as 0 x 0, so they take no room in the
		// layout below.
		Dimension naps = new Dimension(0, 0);
		Dimension saps = new Dimension(0, 0);
		Dimension waps = new Dimension(0, 0);
		Dimension eaps = new Dimension(0, 0);
		Dimension neaps = new Dimension(0, 0);
		Dimension nwaps = new Dimension(0, 0);
		Dimension seaps = new Dimension(0, 0);
		Dimension swaps = new Dimension(0, 0);
		Dimension vps = new Dimension(0, 0);
		
		if(_nannotation != null && _nannotation instanceof cgExportableComponent)
			naps = ((cgExportableComponent) _nannotation).getExportSize();
		if(_sannotation != null && _sannotation instanceof cgExportableComponent)
			saps = ((cgExportableComponent) _sannotation).getExportSize();
		if(_wannotation != null && _wannotation instanceof cgExportableComponent)
			waps = ((cgExportableComponent) _wannotation).getExportSize();
		if(_eannotation != null && _eannotation instanceof cgExportableComponent)
			eaps = ((cgExportableComponent) _eannotation).getExportSize();
		if(_neannotation != null && _neannotation instanceof cgExportableComponent)
			neaps = ((cgExportableComponent) _neannotation).getExportSize();
		if(_nwannotation != null && _nwannotation instanceof cgExportableComponent)
			nwaps = ((cgExportableComponent) _nwannotation).getExportSize();
		if(_seannotation != null && _seannotation instanceof cgExportableComponent)
			seaps = ((cgExportableComponent) _seannotation).getExportSize();
		if(_swannotation != null && _swannotation instanceof cgExportableComponent)
			swaps = ((cgExportableComponent) _swannotation).getExportSize();
		
		// calculate new surface division of the plot: west amount
		int wwidth = Math.max(swaps.width, nwaps.width);
		wwidth = Math.max(wwidth, waps.width);
		// calculate new surface division of the plot: east amount
		int ewidth = Math.max(neaps.width, seaps.width);
		ewidth = Math.max(ewidth, eaps.width);
		// calculate new surface division of the plot: north amount
		int nheight = Math.max(neaps.height, nwaps.height);
		nheight = Math.max(nheight, naps.height);
		// calculate new surface division of the plot: south amount
		int sheight = Math.max(seaps.height, swaps.height);
		sheight = Math.max(sheight, saps.height);
		// define view surface window
		vps = new Dimension(ownBounds.width - wwidth - ewidth, 
				ownBounds.height - nheight - sheight);
		
		// set components export bounds
		int nx = ownBounds.x + wwidth, ny = ownBounds.y, 
		sx = ownBounds.x + wwidth, sy = ownBounds.y + nheight + vps.height,
		wx = ownBounds.x, wy = ownBounds.y + nheight, 
		ex = ownBounds.x + wwidth + vps.width, ey = ownBounds.y + nheight, 
		vx = ownBounds.x + wwidth, vy = ownBounds.y + nheight,
		vw = ownBounds.width - wwidth - ewidth, 
		vh = ownBounds.height - nheight - sheight; 
		
		if(_nannotation != null && _nannotation instanceof cgExportableComponent)
			((cgExportableComponent) _nannotation).
				setExportBounds(new Rectangle(nx, ny, vw, nheight));
		if(_sannotation != null && _sannotation instanceof cgExportableComponent)
			((cgExportableComponent) _sannotation).
				setExportBounds(new Rectangle(sx, sy, vw, sheight));
		if(_wannotation != null && _wannotation instanceof cgExportableComponent)
			((cgExportableComponent) _wannotation).
				setExportBounds(new Rectangle(wx, wy, wwidth, vh));
		if(_eannotation != null && _eannotation instanceof cgExportableComponent)
			((cgExportableComponent) _eannotation).
				setExportBounds(new Rectangle(ex, ey, ewidth, vh));
		if(_nwannotation != null && _nwannotation instanceof cgExportableComponent)
			((cgExportableComponent) _nwannotation).
				setExportBounds(new Rectangle(wx, ny, wwidth, nheight));
		if(_neannotation != null && _neannotation instanceof cgExportableComponent)
			((cgExportableComponent) _neannotation).
				setExportBounds(new Rectangle(ex, ny, ewidth, nheight));
		if(_swannotation != null && _swannotation instanceof cgExportableComponent)
			((cgExportableComponent) _swannotation).
				setExportBounds(new Rectangle(wx, sy, wwidth, sheight));
		if(_seannotation != null && _seannotation instanceof cgExportableComponent)
			((cgExportableComponent) _seannotation).
				setExportBounds(new Rectangle(ex, sy, ewidth, sheight));
		if(_centralViewComponent != null && _centralViewComponent instanceof cgExportableComponent)
			((cgExportableComponent) _centralViewComponent).
				setExportBounds(new Rectangle(vx, vy, vw, vh));
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgExportableComponent#getExportSize()
	 */
	public Dimension getExportSize() {
		// obtain central view size
		Dimension d = null, wad = null, swad = null;
		// Total size is the central size plus the tallest north and south members and the widest
		// east and west members. Example: center 400 x 300, north 30, north-east 40, south 20,
		// east 50, west 60 gives 510 x 360.
		d = getExportDimension(_centralViewComponent);
		
		// obtain northern height
		Dimension nead, nwad, nad;
		int height;
		nead = getExportDimension(_neannotation);
		nwad = getExportDimension(_nwannotation);
		height = Math.max(nead.height, nwad.height);
		nad = getExportDimension(_nannotation);
		height = Math.max(height, nad.height);
		// Height and width are added onto d, the dimension returned for the central view.
		d.height += height;
		
		// obtain southern height
		Dimension 	sead, sad;
		sead = getExportDimension(_seannotation);
		swad = getExportDimension(_swannotation);
		height = Math.max(sead.height, swad.height);
		sad = getExportDimension(_sannotation);
		height = Math.max(height, sad.height);
		d.height += height;
		
		// obtain eastern width
		int width;
		Dimension ead;
		width = Math.max(nead.width, sead.width);
		ead = getExportDimension(_eannotation);
		width = Math.max(ead.width, width);
		d.width += width;
		
		// obtain western width
		width = Math.max(nwad.width, swad.width);
		wad = getExportDimension(_wannotation);
		width = Math.max(wad.width, width);
		d.width += width;
		
		return d;
	}

	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgBIExportableComponent#exportContentToBI(java.awt.image.BufferedImage)
	 */
	public void exportContentToBI(BufferedImage bi) {
		Rectangle r = getExportBounds();
		// paint background
		Graphics2D g = bi.createGraphics();
		// The background covers the whole export area first, so the parts painted afterwards sit
		// on top of it. The graphics context is released even if filling fails.
		try {
			g.setColor( getBackground() );
			g.fillRect(r.x, r.y, r.width, r.height);
		} finally {
			g.dispose();
		}
		// paint central and leading components
		if(_centralViewComponent != null && 
				_centralViewComponent instanceof cgBIExportableComponent)
			((cgBIExportableComponent) _centralViewComponent).exportContentToBI(bi);
		if(_nannotation != null && 
				_nannotation instanceof cgBIExportableComponent)
			((cgBIExportableComponent) _nannotation).exportContentToBI(bi);
		if(_wannotation != null && 
				_wannotation instanceof cgBIExportableComponent)
			((cgBIExportableComponent) _wannotation).exportContentToBI(bi);
		if(_eannotation != null && 
				_eannotation instanceof cgBIExportableComponent)
			((cgBIExportableComponent) _eannotation).exportContentToBI(bi);
		if(_sannotation != null && 
				_sannotation instanceof cgBIExportableComponent)
			((cgBIExportableComponent) _sannotation).exportContentToBI(bi);
		if(_neannotation != null && 
				_neannotation instanceof cgBIExportableComponent)
			((cgBIExportableComponent) _neannotation).exportContentToBI(bi);
		if(_nwannotation != null && 
				_nwannotation instanceof cgBIExportableComponent)
			((cgBIExportableComponent) _nwannotation).exportContentToBI(bi);
		if(_seannotation != null && 
				_seannotation instanceof cgBIExportableComponent)
			((cgBIExportableComponent) _seannotation).exportContentToBI(bi);
		if(_swannotation != null && 
				_swannotation instanceof cgBIExportableComponent)
			((cgBIExportableComponent) _swannotation).exportContentToBI(bi);
	}
	
	/**
	 * Return dimension of <code>Component</code> object (stadard
	 * or exportable). For standard component we call 
	 * <code>Component.getSize()</code> method.
	 * @param comp Component that dimension we want to obtain
	 * @return Dimension of the component, or an empty dimension for
	 * <code>null</code>
	 */
	private Dimension getExportDimension(JComponent comp) {
		Dimension dim;
		if(comp != null) {
			// Exportable parts report their export size; any other part reports its on-screen
			// size.
			if(comp instanceof cgExportableComponent)
				dim = ((cgExportableComponent) comp).getExportSize();
			else dim = comp.getSize();
		}
		else dim = new Dimension(0, 0);
		return dim;
	}
	
	/* (non-Javadoc)
	 * @see com.quavilio.jcarnac2d.view.cgView#setTransformation(com.quavilio.jcarnac2d.util.cgTransformation)
	 */
	public void setTransformation(cgTransformation tr) {
		// set transformation to central view
		if(_centralViewComponent != null && 
				_centralViewComponent instanceof cgView) 
					((cgView) _centralViewComponent).setTransformation(tr.cloneTransformation());
		// set transformation to north annotation
		if(_nannotation != null && 
				_nannotation instanceof cgView) 
					((cgView) _nannotation).setTransformation(tr.cloneTransformation());
		// set transformation to south annotation
		if(_sannotation != null && 
				_sannotation instanceof cgView) 
					((cgView) _sannotation).setTransformation(tr.cloneTransformation());
		// set transformation to east annotation
		if(_eannotation != null && 
				_eannotation instanceof cgView) 
					((cgView) _eannotation).setTransformation(tr.cloneTransformation());
		// set transformation to west annotation
		if(_wannotation != null && 
				_wannotation instanceof cgView) 
					((cgView) _wannotation).setTransformation(tr.cloneTransformation());
		// set transformation to north-east annotation
		if(_neannotation != null && 
				_neannotation instanceof cgView) 
					((cgView) _neannotation).setTransformation(tr.cloneTransformation());
		// set transformation to south-east annotation
		if(_seannotation != null && 
				_seannotation instanceof cgView) 
					((cgView) _seannotation).setTransformation(tr.cloneTransformation());
		// set transformation to north-west annotation
		if(_nwannotation != null && 
				_nwannotation instanceof cgView) 
					((cgView) _nwannotation).setTransformation(tr.cloneTransformation());
		// set transformation to south-west annotation
		if(_swannotation != null && 
				_swannotation instanceof cgView) 
					((cgView) _swannotation).setTransformation(tr.cloneTransformation());
		// set scroll bars
		updateScrollBars();
	}
	
	/**
	 * Plot annotation object based on specified constraints.
	 * @param constrains Specified plot annotation constraints.
	 * @return Plot annotation object understand this object like
	 * <code>Component</code>. Method will return <code>null</code>
	 * for all unknown annotations (including <i>null</i> constraint). 
	 */
	protected Component getAnnotation(String constrains) {
		// Comparing the constant to the argument makes a null constraint return null instead of
		// throwing. Besides the eight annotations, "Center" returns the central view.
		if("West".equals(constrains))
			return _wannotation;
		if("East".equals(constrains))
			return _eannotation;
		if("South".equals(constrains))
			return _sannotation;
		if("North".equals(constrains))
			return _nannotation;
		if("NorthEast".equals(constrains))
			return _neannotation;
		if("NorthWest".equals(constrains))
			return _nwannotation;
		if("SouthEast".equals(constrains))
			return _seannotation;
		if("SouthWest".equals(constrains))
			return _swannotation;
		if("Center".equals(constrains))
			return _centralViewComponent;
		return null;
	}

	/**
	 * Plot annotation object based on specified constraints.
	 * @param constrains Specified plot annotation constraints.
	 * @return Plot annotation object understand this object like
	 * <code>Component</code>. Method will return <code>null</code>
	 * for all unknown annotations (including <i>null</i> constraint). 
	 */
	public Component getPlotAnnotation(String constrains) {
		return getAnnotation(constrains);
	}
	
	/**
	 * Check if north annotation of the plot is horizontaly adjusted with 
	 * central view componen.
	 * @return Is north annotation adjusted
	 */
	protected boolean isNorthAnnotationAdjusted() { return _na_adj; }
	
	/**
	 * Check if south annotation of the plot is horizontaly adjusted with 
	 * central view componen.
	 * @return Is south annotation adjusted
	 */
	protected boolean isSouthAnnotationAdjusted() { return _sa_adj; }
	
	/**
	 * Check if west annotation of the plot is verticaly adjusted with 
	 * central view componen.
	 * @return Is west annotation adjusted
	 */
	protected boolean isWestAnnotationAdjusted() { return _wa_adj; }
	
	/**
	 * Check if east annotation of the plot is verticaly adjusted with 
	 * central view componen.
	 * @return Is east annotation adjusted
	 */
	protected boolean isEastAnnotationAdjusted() { return _ea_adj; }

	/**
	 * Set specified layout manager. When both the old and the new manager
	 * are <code>cgGenericPlotLayout</code>, the new one takes over the
	 * components of the old one.
	 * @param mgr Layout manager
	 */
	public void setLayout(LayoutManager mgr) {
		LayoutManager old_mgr = getLayout();
		// The new layout takes over the components placed in the old one, so swapping layouts
		// keeps every annotation, view and scroll bar in its slot.
		if(old_mgr instanceof cgGenericPlotLayout &&
				mgr instanceof cgGenericPlotLayout) { 
			((cgGenericPlotLayout) mgr).initComponentsFrom((cgGenericPlotLayout) old_mgr);
		}
		super.setLayout(mgr);
	}
	
	/**
	 * Set external vertical scroll bar.
	 * @param scroller Scrol bar that we want to set
	 */
	public void setExternalVerticalScrollBar(JScrollBar scroller) {
		int sa = 0, va = 0;
		// remove old
		if(_verticalScrollBar != null) {
			// The old bar is detached from this plot and removed from it. The new bar is only
			// listened to, not added to this container, so the caller places it.
			_verticalScrollBar.removeAdjustmentListener(this);
			remove(_verticalScrollBar);
		}
		_verticalScrollBar = scroller;
		// add new
		if(_verticalScrollBar != null) {
			if(_centralViewComponent != null) {
				if(_centralViewComponent instanceof cgScrollableComponent) {
					sa = ((cgScrollableComponent) _centralViewComponent)
						.getScrollableAmount().height;
					va = ((cgScrollableComponent) _centralViewComponent)
						.getVisibleAmount().height;
				} else {
					// define scrollbar values according to surface
					sa = _centralViewComponent.getSize().height;
					va = _centralViewComponent.getSize().height;
				}
			}
			// The bar is enabled only when there is more to scroll than is visible. Example:
			// scrollable 800, visible 500 enables it; 500 and 500 does not.
			boolean enabled = (va < sa? true : false);
			_verticalScrollBar.setValues(0, va, 0, sa);
			_verticalScrollBar.setEnabled(enabled);
			_verticalScrollBar.addAdjustmentListener(this);
		}
	}
	
	/**
	 * Set external horizontal scroll bar.
	 * @param scroller Scrol bar that we want to set
	 */
	public void setExternalHorizontalScrollBar(JScrollBar scroller) {
		int sa = 0, va = 0;
		// remove old
		if(_horizontalScrollBar != null) {
			_horizontalScrollBar.removeAdjustmentListener(this);
			remove(_horizontalScrollBar);
		}
		_horizontalScrollBar = scroller;
		// add new
		if(_horizontalScrollBar != null) {
			if(_centralViewComponent != null) {
				if(_centralViewComponent instanceof cgScrollableComponent) {
					sa = ((cgScrollableComponent) _centralViewComponent)
						.getScrollableAmount().width;
					va = ((cgScrollableComponent) _centralViewComponent)
						.getVisibleAmount().width;
				} else {
					// define scrollbar values according to surface
					sa = _centralViewComponent.getSize().width;
					va = _centralViewComponent.getSize().width;
				}
			}
			// As for the vertical bar, it is enabled only when scrollable exceeds visible.
			boolean enabled = (va < sa? true : false);
			_horizontalScrollBar.setValues(0, va, 0, sa);
			_horizontalScrollBar.setEnabled(enabled);
			_horizontalScrollBar.addAdjustmentListener(this);
		}
	}
	
	/**
	 * Get this plot central view component object. Method will return
	 * null if central view is not set.
	 * @return Central view component
	 */
	protected JComponent getCentralViewComponent() { return _centralViewComponent; }
	
	/**
	 * Set this plot central view component object. 
	 * @param centralViewComponent Central view component that we want to set
	 */
	protected void setCentralViewComponent(JComponent centralViewComponent) { 
		// This only replaces the field. It does not move listeners or change which component the
		// layout holds, unlike setView.
		_centralViewComponent = centralViewComponent; 
	}
	
}

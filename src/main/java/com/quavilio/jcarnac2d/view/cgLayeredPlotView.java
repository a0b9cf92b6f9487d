package com.quavilio.jcarnac2d.view;

import java.awt.Component;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JComponent;

/**
 * The cgLayeredPlotView class represents a panel used to display a group of 
 * plots (or other components) located one over another inside viewport.
 * 
 */
public class cgLayeredPlotView extends cgStackedPlotView {

	/** 
	 * Serial version identifier for the class.
	 */
	private static final long serialVersionUID = 7648302691835964681L;

	/**
	 * Publishes views content over the window.
	 * 
	 * @param gc the graphic object which contains the view taken into account 
	 *           the clipping mask.
	 */
	@Override
	protected void publishViews(Graphics gc) {

		cgPlotView rpv = null;
		cgStackedPlotView rspv = null;
		cgDirtyComponent dpv = null;

		List<Component> views = this.getViews();
		for(int i = 0; i < views.size(); i++) {
			Component pv = views.get(i);
        	// Hidden views are skipped.
        	if(pv.isVisible()) {
        		if(pv instanceof JComponent) {
        			((JComponent)pv).setOpaque(true);
        		}
				//Claim the graphic context
				Graphics g = gc.create(pv.getBounds().x, pv.getBounds().y, pv.getBounds().width, pv.getBounds().height);
				try {
					//Paint the view only if it intersects the clip
					if(pv.getBounds().intersects(gc.getClipBounds())) {
						if(pv instanceof cgDirtyComponent) {
							dpv = (cgDirtyComponent)pv;
							// A dirty view repaints fully and then clears its mark.
							if(dpv.isDirty()) {
								pv.paint(g);
								dpv.setDirtyMark(false);
							} else {
								// A clean plot or stacked view holds its cache around the paint
								// unless its cache mode is 3, and always releases the cache
								// afterwards.
								if(pv instanceof cgPlotView) {
									rpv = (cgPlotView)pv;
									if(rpv.getCacheMode() != 3) {
										rpv.holdCache();
									}
									pv.paint(g);
									rpv.releaseCache();
								} else if(pv instanceof cgStackedPlotView) {
									rspv = (cgStackedPlotView)pv;
									if(rspv.getCacheMode() != 3) {
										rspv.holdCache();
									}
									rspv.paint(g);
									rspv.releaseCache();
								} else {
									pv.paint(g);
								}
							}
						} else {
							pv.paint(g);
						}
					}
				} finally {
					// The per-view context is disposed even if painting fails.
					if(g != null) {
						g.dispose();
					}
				}
        	}
		}		
	}
}

/*
 * Picks cache mode 1 when the view's limit area fits within the delegate's smart-cache limit, and
 * mode 2 otherwise.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Dimension;

public class cgSmartCacheManager {

	public cgSmartCacheManager() {
	}

	public int getCacheMode(cgPlotView view) {
		Dimension limit = view.getLimits();
		// The cast to long keeps width times height from overflowing int before the comparison.
		if ((long) limit.width * limit.height <= view.getViewDelegate().getSmartCacheLimit()) {
			return 1;
		} else {
			return 2;
		}
	}
}

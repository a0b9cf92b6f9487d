package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.shapes.cgAbstractLegend;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgLegendView;

/**
 * Interface for factory objects that create a legend.
 */

public interface cgLegendFactory 
{
	/**
	 * Creates a legend object to be displayed at the location.
	 * @param view 
	 * @param location
	 */
	public cgAbstractLegend createLegend(cgLegendView view, cgRect location);
}

/*
 * Reports which aspects of a view changed as a combinable bit mask, and reads current values from
 * the source view instead of storing them. The constructor is package-private, so these events are
 * built in this package. getView casts the source back to cgView for the accessors.
 */
package com.quavilio.jcarnac2d.event;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgView;

import java.awt.Dimension;
import java.awt.Point;

public class cgViewChangeEvent extends cgJCarnacEvent
{
    private static final long serialVersionUID = 4083979531928743179L;

    // event id bits, may be combined
    public static final int CG_VIEW_TRANSFORMATION = 1;
    
    /**
     * Bit value 2; it can be combined with the others, so ids range from 0 to 7.
     */
    public static final int CG_VIEW_POSITION = 2;
    
    /**
     * Bit value 4; it is tested by isScrollableAmountChanged.
     */
    public static final int CG_VIEW_LIMITS = 4;

    cgViewChangeEvent(cgView src, Object dst, int id)
    {
        super(src, dst, id);
    }

    
    /**
	 * get event source as cgView
	 */
    public cgView getView()
    {
        return (cgView) getSource();
    }

    
    /**
	 * get view transformation
	 */
    public cgTransformation getTransformation()
    {
        // Reads the view at call time, so a listener sees the current transformation, not a
        // snapshot taken when the event was created.
        return getView().getTransformation();
    }

    /**
	 * shorthand of <code>getView().getViewPosition()</code> method
	 */
    public Point getViewPosition()
    {
        return getView().getViewPosition();
    }

    /**
	 * shorthand of <code>getView().getScrollableAmount()</code> method
	 */
    public Dimension getScrollableAmount()
    {
        return getView().getScrollableAmount();
    }

    
    public boolean isTransformationChanged()
    {
        // Each test masks a single bit. For example, id 5 reports the transformation and the
        // scrollable amount as changed, but not the position.
        return (getID() & CG_VIEW_TRANSFORMATION) != 0;
    }

    public boolean isPositionChanged()
    {
        return (getID() & CG_VIEW_POSITION) != 0;
    }

    
    public boolean isScrollableAmountChanged()
    {
        // Tests the bit set by the factory's isLimitsChanged flag.
        return (getID() & CG_VIEW_LIMITS) != 0;
    }
}

package com.quavilio.jcarnac2d.view;

/**
 * cgCarnacPageFormat is a subclass of <code>PageFormat</code> that
 * extends the <code>PageFormat</code> functionality by adding the property
 * <code>marginUnit</code> that can be used to specify witch is the default
 * unit for measure the page margins of the format.
 */
public final class cgCarnacPageFormat extends java.awt.print.PageFormat {
    /** 
     * The inch unit constant (default). 
     */
    public static final int UNIT_INCH = 0;
    
    /** 
     * The cm unit constant. 
     */
    public static final int UNIT_CM = 1;
    /**
     * 0 is UNIT_INCH, which makes inch the default.
     */
    private int _unit = 0;
    
    /**
     * Sets the preferred unit for the page user margins. Set this value to 
     * <code>UNIT_INCH</code> (default value) or <code>UNIT_CM</code> depending
     * on the preferred unit to use.
     * 
     * @param unit the page format margin unit to use (inch or cm).
     */
    public void setMarginUnit(int unit) {
        // Any int is stored without checking it against UNIT_INCH or UNIT_CM.
        this._unit = unit;
    }
    
    /**
     * Returns the preferred unit for the page user margins.
     * 
     * @return pageformat margin unit (inch or cm).
     */
    public int getMarginUnit() {
        return _unit;
    }
}

package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.util.cgTransformation;

/**
    This class represents the parameter needed
    to be passed to an cgGeometryEditor in
    order to do a Translate operation
*/ 
public class cgTranslateEditOpData extends cgGeometryEditOpData
{
    //------------------------------------------------------------------------
    // Private members
    //------------------------------------------------------------------------
    private double _deltaX = 0.0d;
    /**
     * Deltas default to 0, so an object from the empty constructor translates by nothing until
     * putDeltaX and putDeltaY set them.
     */
    private double _deltaY = 0.0d;
    /**
     * May be null: the empty constructor leaves it unset, and neither the constructor nor
     * putTransformation checks it.
     */
    private cgTransformation _tr;

    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------

    /**
        Constructs an empty object
    */ 
    public cgTranslateEditOpData() { }

    /**
        Constructs a cgTranslateEditOpData object and
        sets the delta X and delta Y of the translate 
        operation
        @param deltaX the delta x of the translation
        @param deltaY the delta y of the translation
        @param tr the transformation to apply
    */ 
    public cgTranslateEditOpData(double deltaX, double deltaY, cgTransformation tr)
    {
        this._deltaX = deltaX;
        this._deltaY = deltaY;
        // The reference is stored as given, so later changes the caller makes to tr are seen
        // through getTransformation.
        this._tr= tr;
    }

    //------------------------------------------------------------------------
    // Public methods
    //------------------------------------------------------------------------

    public double getDeltaX()
    {
        return _deltaX;
    }

    public void putDeltaX(double dx) {
        _deltaX = dx;
    }

    public double getDeltaY()
    {
        return _deltaY;
    }

    public void putDeltaY(double dy) {
        _deltaY = dy;
    }

    /**
        Sets the cgTransformation object
        @param tr cgTransformation object to apply
    */ 
    public void putTransformation(cgTransformation tr) {
        _tr = tr;
    }

    /**
        Returns the cgTransformation object
        @return the cgTransformation object
    */ 
    public cgTransformation getTransformation() {
        return _tr;
    }
}
//----------------------------------------------------------------------------
// EOF
//----------------------------------------------------------------------------

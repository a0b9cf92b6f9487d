package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * Container of the data needed to run the FIT_TO_BOX operation.
 */
public class cgFitToBoxEditOpData extends cgGeometryEditOpData {
    
    //**************   Fields  **********************
    /** Target bounding box for fit operation */
    private cgRect _bbox = null;
    /**
     * Transformation kept with the target box. It may be null.
     */
    private cgTransformation _tr;
    //************** Methods     **********************

    ////////////////////////////////////////////////////////////////////////////
    /** Constructor.
     * @param bbox target bouding box for the fit to box operation */
    public cgFitToBoxEditOpData(cgRect bbox, cgTransformation tr) {
        // The box is stored by reference, so later changes to it by the caller are seen here. A
        // null box makes the fit-to-box handlers leave the shape unchanged.
        this._bbox = bbox;
        this._tr = tr;
    }

    ////////////////////////////////////////////////////////////////////////////
    /** Get target bounding box for fit to box operation*/
    public cgRect getBoundingBox() {
        return _bbox;
    }

    /**
     * Replaces the target box. Passing null turns the fit-to-box operation into a no-op.
     */
    public void putBoundingBox(cgRect bbox) {
        this._bbox = bbox;
    }

    public void putTransformation(cgTransformation tr) {
        this._tr = tr;
    }

    public cgTransformation getTransformation() {
        return _tr;
    }

} //end cgFitToBoxEditOpData

/*
 * Keeps the state that selection strategies share: the attribute of the shape being picked, and
 * the current model-to-device transformation with its inverse. Subclasses read fill and line width
 * through the helpers, and convert shapes with getTransformation and getBackTransformation.
 */
package com.quavilio.jcarnac2d.selection.strategy;

import com.quavilio.jcarnac2d.model.interfaces.cgAttributeProperty;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;

/**
 * The cgAbstractSelectionStrategy class is base class for cgSelectionStrategy strategies.
 */

public abstract class cgAbstractSelectionStrategy implements cgSelectionStrategy {
    
    private cgTransformation _transformation = null;
    private AffineTransform _backTransformation = null;
    
    private cgAttributeProperty _att = null;
    
    /**
     * Sets the attribute of the target shape(s) that the renderer eventually 
     * will draw.
     *
     * @param attr A cgAttribute object.
     */
    public void setAttribute(cgAttributeProperty attr) {
        _att = attr;
    }
    
    /**
     * A null attribute counts as unfilled; any fill style other than 2 counts as filled.
     */
    protected boolean isFilled() {
        if(_att==null) return false;
        return _att.getFillStyle() != 2;
    }
    
    /**
     * Zero when there is no attribute or the line style is 2, else the attribute's width.
     */
    protected float lineWidth() {
        if(_att==null) return 0;
        if(_att.getLineStyle() == 2) return 0;
        return _att.getLineWidth();
    }
    
    public void setTransformation( cgTransformation transformation ) {
        // An equal transformation returns early and keeps the cached inverse. A non-invertible one
        // leaves the inverse null, which subclasses must check.
        if (transformation.equals(_transformation))
            return;
        
        _transformation = transformation;
        
        try {
            _backTransformation = transformation.createInverse();
        } catch (NoninvertibleTransformException e) {
            _backTransformation = null;
        }
    }
    
    public abstract boolean pick(Shape s, boolean flattern);
    
    protected static GeneralPath getGeneralPath(Shape s) {
        return (s instanceof GeneralPath) ? (GeneralPath) s : new GeneralPath(s);
    }
    
    protected cgTransformation getTransformation() {
        return _transformation;
    }
    
    protected AffineTransform getBackTransformation() {
        return _backTransformation;
    }
}

package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.util.SquareSymbolPainter;

/**
 * This class represents the control point for a cg shape object
 */
public class ShapeSelectionControlPoint extends ControlPoint {
    /**
     * The shape this handle edits; setSelsectedShape can replace it.
     */
    private cgShape _selected;

    /**
     * Constructor
     * 
     * @param id
     * @param x
     * @param y
     * @param w
     * @param h
     * @param selected
     */
    public ShapeSelectionControlPoint(int id, double x, double y, double w,
	    double h, cgShape selected) {
	this(id, x, y, w, h, new SquareSymbolPainter(), selected);
    }

    /**
     * Constructor
     * 
     * @param id
     * @param x
     * @param y
     * @param w
     * @param h
     * @param painter
     * @param selected
     */
    public ShapeSelectionControlPoint(int id, double x, double y, double w,
	    double h, cgSymbolPainter painter, cgShape selected) {
	// The value is always 0.0 here; the link to the shape is kept in _selected.
	super(id, 0.0, x, y, w, h, painter);
	_selected = selected;

    }

    /**
     * Get the associated shape
     * 
     * @return shape
     */
    public cgShape getSelectedShape() {
	return _selected;
    }

    /**
     * Set the associated shape
     * 
     * @param shape
     */
    public void setSelsectedShape(cgShape shape) {
	_selected = shape;

    }
}

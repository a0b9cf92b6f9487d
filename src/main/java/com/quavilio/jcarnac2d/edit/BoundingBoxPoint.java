package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.util.SquareSymbolPainter;

/**
 * This class represents the control point for a bounding box
 */
public class BoundingBoxPoint extends ShapeSelectionControlPoint {
    /**
     * These values become the control point id, so a handle's id tells its position. EditHelper
     * creates the eight positions and never uses NO_ORIENTATION.
     */
    public static final int NO_ORIENTATION = 0;

    public static final int TOP_LEFT = 1;

    public static final int TOP_MIDDLE = 2;

    public static final int TOP_RIGHT = 3;

    public static final int BOTTOM_LEFT = 4;

    public static final int BOTTOM_MIDDLE = 5;

    public static final int BOTTOM_RIGHT = 6;

    public static final int RIGHT_MIDDLE = 7;

    public static final int LEFT_MIDDLE = 8;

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
    public BoundingBoxPoint(int id, double x, double y, double w, double h,
            cgShape selected) {
        // Uses a square symbol when no painter is given.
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
    public BoundingBoxPoint(int id, double x, double y, double w, double h,
            cgSymbolPainter painter, cgShape selected) {
        super(id, x, y, w, h, painter, selected);
    }

}

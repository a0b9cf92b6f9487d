/*
 * A cgPolygon under another type name: both constructors only delegate, so it is closed, filled
 * and keeps its lazily built node in step with its points.
 */
package com.quavilio.jcarnac2d.model.shapes;

/**
 * <p>
 * cgDynamicPolygon is a closed polygon which can be modified dynamically, the closed and filled
 * twin of cgDynamicPolyline. The last point is connected with the first.
 */
public class cgDynamicPolygon extends cgPolygon {

    /**
     * Constructs a new empty polygon.
     */
    public cgDynamicPolygon() {
    }

    /**
     * Constructs a polygon with specific coordinates.
     * @param npoints
     * @param x
     * @param y
     */
    public cgDynamicPolygon(int npoints, double x[], double y[]) {
        super(npoints, x, y);
    }
}

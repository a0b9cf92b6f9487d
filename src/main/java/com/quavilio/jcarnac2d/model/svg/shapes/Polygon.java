/*
 * Polygon shape whose plain and rotated render overloads both pass the renderer through
 * RendererX.getRenderer before delegating to cgPolygon.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgPolygon;
import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.geom.Point2D;

public final class Polygon extends cgPolygon {
	
	public Polygon() {
		super();
	}
	
	public Polygon(int npts, double[] xpts, double[] ypts) {
		super(npts, xpts, ypts);
	}
	
	public void render(cgShapeRenderer fp, cgRect bbox) {
		super.render(RendererX.getRenderer(fp, this), bbox);
	}
	
	/**
	 * Overriding the rotated overload too keeps renderer substitution when an angle and anchor are
	 * supplied.
	 */
	protected void render(cgShapeRenderer fp, cgRect bbox, double angle, Point2D anchor) {
		super.render(RendererX.getRenderer(fp, this), bbox,angle, anchor);
	}
	
}

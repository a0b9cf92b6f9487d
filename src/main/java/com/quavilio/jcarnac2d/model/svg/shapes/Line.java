/*
 * Line shape whose plain and angle-with-anchor render entry points both pass the renderer through
 * RendererX.getRenderer before delegating to cgLine.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.geom.Point2D;

public final class Line extends cgLine {

	public Line() {
		super();
	}

	public Line(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
	}
	
	public void render(cgShapeRenderer fp, cgRect bbox) {
		super.render(RendererX.getRenderer(fp, this), bbox);
	}
	
	/**
	 * Overriding this overload as well means rotated drawing gets the same renderer substitution.
	 */
	protected void render(cgShapeRenderer fp, cgRect bbox, double angle, Point2D anchor) {
		super.render(RendererX.getRenderer(fp, this), bbox,angle, anchor);
	}
}

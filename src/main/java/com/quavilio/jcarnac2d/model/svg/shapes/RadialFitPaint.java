/*
 * Radial gradient whose centre _p1 and radius _p2 are fractions of a box. update scales them into
 * the transformed parent and writes the absolute values into RoundGradientPaint through the
 * superclass setters.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class RadialFitPaint extends RoundGradientPaint implements FitPaint {
	private Point2D _p1;
	private Point2D _p2;

	public RadialFitPaint(Point2D.Double p1, Color color1, Point2D.Double p2, Color color2, float offs1, float offs2) {
		// The relative points double as the superclass's absolute values until the first update.
		super(p1.getX(), p1.getY(), color1, p2.getX(), p2.getY(), color2, offs1, offs2);
		_p1 = p1;
		_p2 = p2;
	}
	public RadialFitPaint() {
		_p1 = new Point2D.Double(0, 0);
		_p2 = new Point2D.Double(0.5, 0.5);
	}
	public void update(cgTransformation t, cgRect parent) {
		Rectangle2D box = t.transformRect(parent);
		// Example: box at x 0 with width 200, _p1.x 0.5 and _p2.x 0.5 give centre x 100 and
		// horizontal radius 100.
		super.setCenter(new Point2D.Float((float)(box.getMinX() + box.getWidth()*_p1.getX()), (float)(box.getMinY() + box.getHeight()*_p1.getY())));
		super.setRadius(new Point2D.Float((float)(box.getWidth()*_p2.getX()), (float)(box.getHeight()*_p2.getY() )));
	}

	/**
	 * These overrides read and replace only the relative values; update calls super.setCenter and
	 * super.setRadius directly to reach the absolute ones.
	 */
	@Override
	public Point2D getCenter() {
		return _p1;
	}

	@Override
	public void setCenter(Point2D value) {
		_p1 = value;
	}

	@Override
	public Point2D getRadius() {
		return _p2;
	}
	
	@Override
	public void setRadius(Point2D value) {
		_p2 = value;
	}
}

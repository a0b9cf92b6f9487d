/*
 * Linear gradient Paint whose endpoints _p1 and _p2 are fractions of a box, not absolute
 * coordinates. update maps them into the transformed parent rectangle and rebuilds the wrapped
 * GradientPaint there. createContext then hands that gradient's points and colours, with _offs1
 * and _offs2, to GradientPaintContextOffs. Drawing therefore uses the points from the last update,
 * or the constructor's points before any update.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class LinearFitPaint implements Paint, FitPaint {
	private Point2D _p1;
	private Point2D _p2;
	private GradientPaint _gp;
	private float _offs1 = 0, _offs2 = 1;

	public LinearFitPaint(Point2D.Double p1, Color color1, Point2D.Double p2, Color color2, boolean cyclic, float offs1, float offs2) {
		_p1 = p1;
		_p2 = p2;
		_gp = new GradientPaint(p1, color1, p2, color2, cyclic);
		_offs1 = offs1;
		_offs2 = offs2;
	}

	/**
	 * Relative points run from the box's top-left (0,0) to bottom-right (1,1); the black and white
	 * colours survive each update.
	 */
	public LinearFitPaint() {
		_p1 = new Point2D.Double(0, 0);
		_p2 = new Point2D.Double(1, 1);
		_gp = new GradientPaint(0, 0, Color.black, 0, 1, Color.white, false);
	}

	public void update(cgTransformation t, cgRect parent) {
		// Example: parent box at x 10, width 100 and _p1.x 0.25 gives a start x of 10 + 100*0.25 =
		// 35; colours and the cyclic flag carry over from the previous gradient.
		Rectangle2D box = t.transformRect(parent);
		_gp = new GradientPaint((float)(box.getMinX() + box.getWidth()*_p1.getX()), (float)(box.getMinY() + box.getHeight()*_p1.getY()), _gp.getColor1(),
								(float)(box.getMinX() + box.getWidth()*_p2.getX()), (float)(box.getMinY() + box.getHeight()*_p2.getY()), _gp.getColor2(), _gp.isCyclic());
		
	}
	
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
		// A new context is built on every call from the absolute points of the last update.
		return new GradientPaintContextOffs(cm, _gp.getPoint1(), _gp.getPoint2(), xform, _gp.getColor1(), _gp.getColor2(), _gp.isCyclic(), _offs1, _offs2);
	}

	public int getTransparency() {
		return _gp.getTransparency();
	}
	
	public Point2D getPoint1() {
		// Returns a copy so the stored relative point cannot be changed through the result; null
		// when unset.
		if(_p1 == null) return null;
		return new Point2D.Double(_p1.getX(), _p1.getY());
	}

	public void setPoint1(Point2D value) {
		// A new point takes effect only at the next update, since _gp still holds the old absolute
		// points.
		_p1 = value;
	}

	public Color getColor1() {
		return _gp.getColor1();
	}

	public void setColor1(Color value) {
		// GradientPaint has no setters, so this and the other colour and cyclic setters rebuild it
		// from the current points and values.
		_gp = new GradientPaint(_gp.getPoint1(), value, _gp.getPoint2(), _gp.getColor2(), _gp.isCyclic());
	}

	public Point2D getPoint2() {
		if(_p2 == null) return null;
		return new Point2D.Double(_p2.getX(), _p2.getY());
	}

	public void setPoint2(Point2D value) {
		_p2 = value;
	}

	public Color getColor2() {
		return _gp.getColor2();
	}

	public void setColor2(Color value) {
		_gp = new GradientPaint(_gp.getPoint1(), _gp.getColor1(), _gp.getPoint2(), value, _gp.isCyclic());
	}

	public boolean isCyclic() {
		return _gp.isCyclic();
	}

	public void setCyclic(boolean value) {
		_gp = new GradientPaint(_gp.getPoint1(), _gp.getColor1(), _gp.getPoint2(), _gp.getColor2(), value);
	}
	public float getOffs1() {
		return _offs1;
	}
	public float getOffs2() {
		return _offs2;
	}
	public void setOffs1(float value) {
		// Offsets are read only when the next context is created.
		_offs1 = value;
	}
	public void setOffs2(float value) {
		_offs2 = value;
	}
}

/*
 * Draws a possibly rounded rectangle and keeps an accumulated transformation _tr for what the base
 * rectangle and rotation angle do not take up. Corner radii are stored as fractions of width and
 * height, so they scale with the rectangle. getRotatedShape turns them into arc sizes, rotates
 * about the centre and then applies _tr. getBoundingBox applies _tr to the base box the same way.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Rect extends cgRectangle {
	private double _rx = 0, _ry = 0;
	private cgTransformation _tr;

	public Rect() {
		super();
	}

	public Rect(double x1, double y1, double x2, double y2, double rx, double ry) {
		super(x1, y1, x2, y2);
		// Radii are stored relative to side length: rx 5 on a width of 20 becomes 0.25.
		_rx = rx / Math.abs(x2 - x1);
		_ry = ry / Math.abs(y2 - y1);
	}

	public void render(cgShapeRenderer fp, cgRect bbox) {
		fp = RendererX.getRenderer(fp, this);

		if (isVisible() && getAttribute() != null) {
			fp.setAttribute(getAttribute());
			Shape r = getRotatedShape();
			fp.fill(r);
			fp.draw(r);
		}
	}

	public double getRadiusX() {
		return _rx;
	}

	public double getRadiusY() {
		return _ry;
	}

	/**
	 * Setters take fractions of the side, unlike the constructor's absolute rx and ry.
	 */
	public void setRadiusX(double value) {
		_rx = value;
	}

	public void setRadiusY(double value) {
		_ry = value;
	}

	@Override
	public cgRect getBoundingBox(cgTransformation tr) {
		cgRect r = super.getBoundingBox(tr);
		if (_tr != null && r != null)
			r = _tr.transformRect(r);
		return r;
	}

	private Shape getRotatedShape() {
		RectangularShape bbox = super.getRectangle();
		Shape ret = bbox;
		// Example: width 20 and _rx 0.25 give an arc width of 2*20*0.25 = 10, the radius 5 given
		// to the constructor.
		if (_rx > 0 || _ry > 0)
			// The arc sizes are diameters, twice the radii.
			ret = new RoundRectangle2D.Double(bbox.getX(), bbox.getY(), bbox.getWidth(), bbox.getHeight(), 2 * bbox.getWidth() * _rx, 2 * bbox.getHeight()* _ry);
		if (getRotationAngle() != 0) {
			cgTransformation tr = new cgTransformation();
			tr.rotate(getRotationAngle(), bbox.getCenterX(), bbox.getCenterY());
			ret = tr.createTransformedShape(ret);
		}
		if (_tr != null)
			ret = _tr.createTransformedShape(ret);
		return ret;
	}

	public void applyTransformation(cgTransformation tr) {
		cgTransformation iTr = new cgTransformation();
		double oldAngle = this.getRotationAngle();
		// State is captured before the base call so the rotation delta and size ratio it produces
		// can be rebuilt in t.
		Point2D pt0 = this.getRotationCenter(iTr);
		cgRect bbox = this.getRectangle();
		double sx = bbox.getWidth();
		double sy = bbox.getHeight();
		
		super.applyTransformation(tr);
		cgTransformation t = new cgTransformation();
		bbox = this.getRectangle();
		Point2D pt = this.getRotationCenter(iTr);
		t.rotate(this.getRotationAngle() - oldAngle, pt.getX(), pt.getY());

		// Example: width 10 becoming 30 gives scalex 3.
		double scalex = bbox.getWidth() / sx;
		double scaley = bbox.getHeight() / sy;
		t.scale(scalex, scaley);
		// The translation is divided by the scale so t carries the old rotation centre onto the
		// new one.
		t.translate(pt.getX()/scalex - pt0.getX(), pt.getY()/scaley - pt0.getY());

		try {
			tr = tr.cloneTransformation();
			// Working on a clone keeps the caller's tr unchanged while t's inverse is composed in.
			tr.concatenate(t.createInverse());
		} catch (NoninvertibleTransformException e) {
			Logger.getLogger(Rect.class.getName()).log(Level.INFO,"NoninvertibleTransformException", e);
			// A non-invertible t is logged, then surfaced as an unchecked ArithmeticException.
			throw new ArithmeticException("NoninvertibleTransformException: "+ e.getMessage());
		}

		if (_tr == null) {
			_tr = tr.cloneTransformation();
		} else {
			// The new remainder is applied after whatever _tr already held.
			_tr.preConcatenate(tr);
		}
		invalidate();
	}

}

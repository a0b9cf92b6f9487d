/*
 * Draws an ellipse and keeps an extra accumulated transformation, _tr, for the part of an applied
 * transform that the base ellipse's rectangle and rotation angle do not take up.
 * applyTransformation lets the base class absorb what it can, then composes the remainder into
 * _tr. getBoundingBox and getRotatedShape both apply _tr after the base geometry, so drawing and
 * bounds stay consistent.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgEllipse;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Ellipse extends cgEllipse {
	private cgTransformation _tr;

	public Ellipse() {
		super();
	}

	public Ellipse(double centerX, double centerY, double radiusX, double radiusY) {
		super(centerX, centerY, radiusX, radiusY);
	}

	public void render(cgShapeRenderer fp, cgRect bbox) {
		// The renderer may be replaced by the one RendererX.getRenderer picks for this shape
		// before anything is drawn.
		fp = RendererX.getRenderer(fp, this);

		if (isVisible() && getAttribute() != null) {
			fp.setAttribute(getAttribute());
			Shape rs = getRotatedShape();
			// A null shape from getRotatedShape skips drawing, though the attribute has already
			// been set on the renderer.
			if(rs != null) {
				fp.fill(rs);
				fp.draw(rs);
			}
		}
	}
	
	@Override
	public cgRect getBoundingBox(cgTransformation tr) {
		cgRect r = super.getBoundingBox(tr);
		if(_tr != null && r !=null) r = _tr.transformRect(r);
		return r;
	}

	private Shape getRotatedShape() {
		Ellipse2D.Double bbox = super.getEllipse();
		Shape ret = bbox;
		// Rotation pivots on the ellipse centre, and _tr is applied only after that rotation.
		if (getRotationAngle() != 0 && bbox!=null) {
			cgTransformation tr = new cgTransformation();
			tr.rotate(getRotationAngle(), bbox.getCenterX(), bbox.getCenterY());
			ret = tr.createTransformedShape(bbox);
		}
		if(_tr != null && ret!=null) ret = _tr.createTransformedShape(ret);
		return ret;
	}


	public void applyTransformation(cgTransformation tr) {
		cgTransformation iTr = new cgTransformation();
		double oldAngle = this.getRotationAngle();
		// Angle, rotation centre and size are recorded before super.applyTransformation so the
		// change it makes can be rebuilt in t.
		Point2D pt0 = this.getRotationCenter(iTr);
		cgRect bbox = this.getRectangle();
		double sx = bbox.getWidth();
		double sy = bbox.getHeight();
		
		super.applyTransformation(tr);
		cgTransformation t = new cgTransformation();
		bbox = this.getRectangle();
		Point2D pt = this.getRotationCenter(iTr);
		t.rotate(this.getRotationAngle() - oldAngle, pt.getX(), pt.getY());

		double scalex = bbox.getWidth() / sx;
		double scaley = bbox.getHeight() / sy;
		t.scale(scalex, scaley);
		// Dividing by the scale makes t map the old centre pt0 onto the new centre pt: translate
		// gives pt/scale, scale gives pt, and rotating about pt leaves it there.
		t.translate(pt.getX()/scalex - pt0.getX(), pt.getY()/scaley - pt0.getY());

		try {
			// tr is cloned so the caller's object is left untouched before t's inverse is composed
			// into it.
			tr = tr.cloneTransformation();
			tr.concatenate(t.createInverse());
		} catch (NoninvertibleTransformException e) {
			Logger.getLogger(Ellipse.class.getName()).log(Level.INFO,"NoninvertibleTransformException", e);
			// A non-invertible t, for instance from a size ratio of zero, is logged and rethrown
			// as an unchecked ArithmeticException.
			throw new ArithmeticException("NoninvertibleTransformException: "+ e.getMessage());
		}

		if (_tr == null) {
			_tr = tr.cloneTransformation();
		} else {
			// preConcatenate applies the new remainder after the transformation already
			// accumulated.
			_tr.preConcatenate(tr);
		}
		invalidate();
	}

}

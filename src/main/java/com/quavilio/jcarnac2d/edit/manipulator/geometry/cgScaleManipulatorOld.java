/*
 * Scales the selected shapes about a pivot while a sizing handle is dragged, on top of the
 * translation the base manipulator tracks. Each drag must start with resetTransformation, which
 * picks the handle opposite the grabbed one, makes its point the center and stores its enum in
 * _id. move then turns each pointer position into clamped scale factors measured from that center
 * against the base point. createTransformation adds those factors to a transformation supplied by
 * the caller, choosing per-axis or uniform scaling from the shape's allowed types and rotation.
 */
package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.util.logging.Level;
import java.util.logging.Logger;

public class cgScaleManipulatorOld
		extends cgTranslateManipulator
{
/**
 * Per-axis factors and _scale, the pointer-to-center distance over the base-to-center distance;
 * all three are 1 between drags.
 */
private double	_scaleX	= 1;
private double	_scale	= 1;
private double	_scaleY	= 1;
/**
 * Low four bits tell move which axis stays fixed.
 */
private int		_id		= 0;

public cgScaleManipulatorOld(cgTransformationAdapter adapter)
{
	super(adapter);
}

private boolean isHandle()
{
	cgVisualHandle vh = getAdapter().getSelectedVisualHandle();
	if(vh != null && (vh.getHandleBarEnum() & 0xF) != 0)
		return true;
	return false;
}

@Override
public void move(double x,double y)
{
	if(isHandle()) {
		int num = _id & 0xF;
		if(num != 0) try {
			Point2D center = getCenter();
			// Example: center (0,0), base point (10,4), pointer (25,4) and low bits 1 give _scaleY
			// 1, _scaleX 2.5 and _scale sqrt(641/116), about 2.35.
			if(num == 1 || num == 2)
				_scaleY = 1;
			else
				_scaleY = (y - center.getY()) / (getBasePoint().getY() - center.getY());
			if(num == 8 || num == 4)
				_scaleX = 1;
			else
				_scaleX = (x - center.getX()) / (getBasePoint().getX() - center.getX());

			_scale = Math.sqrt( ((x - center.getX())*(x - center.getX()) + (y - center.getY())*(y - center.getY()))/( (getBasePoint().getX() - center.getX())*(getBasePoint().getX() - center.getX()) + (getBasePoint().getY() - center.getY())*(getBasePoint().getY() - center.getY())));

			_scaleY = checkScale(_scaleY);
			_scaleX = checkScale(_scaleX);
			_scale = checkScale(_scale);
		} catch(Exception e) {
			Logger.getLogger(cgScaleManipulatorOld.class.getName()).log(Level.WARNING, "Scaling error", e);
			_scale = 1;
			_scaleY = 1;
			_scaleX = 1;
		}
	}
	super.move(x, y);
}

/**
 * Magnitude is held in [0.01, 100] with the sign kept, so 250 becomes 100, -0.001 becomes -0.01
 * and exactly 0 becomes 0.01.
 */
private double checkScale(double scale)
{
	if(scale < 0)
		return Math.max(-100,Math.min(-0.01, scale));
	else
		return Math.min(100,Math.max(0.01, scale));
}

@Override
public void resetTransformation()
{
	_scale = 1;
	_scaleY = 1;
	_scaleX = 1;
	super.resetTransformation();
	if(!isHandle())
		return;
	cgVisualHandle vh = getAdapter().getSelectedVisualHandle();
	if(vh == null)
		return;
	int on = getOppositeNum(vh.getHandleBarEnum());
	cgVisualHandle oh = vh.getGroup().findHandle(null, on);
	if(oh == null)
		return;
	// The opposite handle is the pivot, so the far side stays put.
	setCenter(oh.getPoint());
	_id = oh.getHandleBarEnum();
	// Without the 0x40 bit, a handle with the 0x10 bit at the same point takes over as pivot and
	// _id when one exists.
	if((_id & 0x40) == 0) {
		cgVisualHandle rh = vh.getGroup().findHandle(oh.getPoint(), 0x10);
		if(rh != null) {
			setCenter(rh.getPoint());
			_id = rh.getHandleBarEnum();
		}
	}
}

public int getVisualHandleEnum()
{
	cgVisualHandle h = getAdapter().getSelectedVisualHandle();
	if(h == null)
		return 0;
	int hndEnum = h.getHandleBarEnum();
	if((hndEnum & 0x10) != 0) {
		cgVisualHandle v = h.getGroup().findHandle(h.getPoint(), 0x20);
		if(v != null)
			return v.getHandleBarEnum();
	}
	return hndEnum;
}

/**
 * Keeps bits 0x40 and 0x20 and swaps the low nibble: 1 and 2, 4 and 8, 5 and 0xA, 6 and 9, so 0x45
 * maps to 0x4A; any other nibble gives 0.
 */
private int getOppositeNum(int num)
{
	int f = (num & 0x40) | (num & 0x20);
	switch(num & 0xF) {
		case 1:
			return f | 2;
		case 2:
			return f | 1;
		case 4:
			return f | 8;
		case 5:
			return f | 0xA;
		case 6:
			return f | 0x9;
		case 8:
			return f | 4;
		case 9:
			return f | 6;
		case 0xA:
			return f | 5;
	}
	return 0;
}

@Override
public cgTransformation createTransformation(cgTransformation tr, int allowedTypeTransformation, cgShape shape)
{
	try {
		if(!isHandle())
			return super.createTransformation(tr, allowedTypeTransformation, shape);
		int baseEnum = getVisualHandleEnum();
		// Returns tr untouched when neither axis factor changed, even if _scale is not 1.
		if(_scaleX == 1 && _scaleY == 1)
			return tr;
		double centerX = getCenter().getX();
		double centerY = getCenter().getY();
		// A negative factor means a flip, refused unless the shape allows TYPE_FLIP.
		if((_scaleX < 0 || _scaleY < 0)&&(allowedTypeTransformation & cgTransformable.TYPE_FLIP) == 0)
			return tr;
		cgVisualHandle vh = getAdapter().getSelectedVisualHandle();
		if(vh == null)
			return tr;
		cgShape baseShape = vh.getGroup().getOwners().next();
		float angle = baseShape instanceof cgRotatedShape ? ((cgRotatedShape)baseShape).getRotationAngle() : 0;
		if(angle > 0.001 || angle < -0.001) { //rotated shape: scale in its own frame, side handles leave it unscaled
			tr.translate(centerX, centerY);
			tr.rotate(angle);

			vh = getAdapter().getSelectedVisualHandle();
			if(vh == null)
				return tr;
			int num = vh.getHandleBarEnum();
			if((num & 0x20) != 0)
				tr.scale(_scale, _scale);
			else {
				switch(_id & 0xF) {
					case 1:
					case 2:
						break;
					case 4:
					case 8:
						break;
					default:
						tr.scale(_scale, _scale);
						break;
				}
			}
			tr.rotate(-angle);
			tr.translate(-centerX, -centerY);
		} else {
			tr.translate(centerX, centerY);
			// With only uniform scaling, every handle kind gets _scale; with neither type allowed,
			// only the two cancelling translations are added.
			if((allowedTypeTransformation & cgTransformable.TYPE_GENERAL_SCALE)!=0) {
				tr.scale(_scaleX, _scaleY);
			} else if((allowedTypeTransformation & cgTransformable.TYPE_UNIFORM_SCALE)!=0) {
				switch(baseEnum & 0xF) {
					case 1:
					case 2:
						tr.scale(_scale, _scale);
						break;
					case 4:
					case 8:
						tr.scale(_scale, _scale);
						break;
					default:
						tr.scale(_scale, _scale);
						break;
				}
			}
			tr.translate(-centerX, -centerY);
		}
		return tr;
	} catch(RuntimeException e) {
		Logger.getLogger(cgScaleManipulatorOld.class.getName()).log(Level.WARNING, "create transformation error", e);
		return tr;
	}
}
}

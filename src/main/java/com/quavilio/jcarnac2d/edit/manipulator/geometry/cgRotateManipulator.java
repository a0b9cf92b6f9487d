/*
 * Rotates the edited shapes around a centre when a visual handle is selected, and otherwise falls
 * back to the inherited translation. start picks the centre from the handle group's single owner.
 * move turns the drag into a signed angle between the base point and the current point as seen
 * from that centre. createTransformation wraps that angle in a rotation about a centre chosen per
 * shape or for the whole group. resetTransformation clears the angle once it has been applied.
 */
package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * This class performs rotation programmatically.
 */
public class cgRotateManipulator extends cgTranslateManipulator
{
	/**
	 * Angle in radians set by move; zero makes createTransformation return tr unchanged.
	 */
	private double _angleTrans;

	public cgRotateManipulator(cgTransformationAdapter adapter)
	{
		super(adapter);

		_angleTrans = 0;
	}

	@Override
	public void move(double x, double y)
	{
		cgVisualHandle h = getAdapter().getSelectedVisualHandle();
		if (h == null)
		{
			super.move(x, y);	
			
			return;
		}
		
		Point2D center = getCenter();

		double ax = x - center.getX();
		double ay = y - center.getY();

		double bx = getBasePoint().getX() - center.getX();
		double by = getBasePoint().getY() - center.getY();

		switch(h.getHandleBarEnum())
		{
			default: 

				// The angle is the arccos of the dot product over the product of the lengths,
				// clamped to [-1, 1] against rounding, and zero when either point sits on the
				// centre. The cross-product sign sets the direction. Example: centre (0,0), base
				// (1,0), pointer (0,1): the dot product 0 gives π/2, the cross product 0·0−1·1 =
				// −1 is not positive, so the angle stays +π/2.
				double len = Math.sqrt((ax*ax+ay*ay)*(bx*bx+by*by));
				_angleTrans = len == 0 ? 0 : Math.acos(Math.max(-1.0, Math.min(1.0, (ax*bx+ay*by)/len)));

				if (ax*by-bx*ay > 0) _angleTrans = -_angleTrans;

				break;
		}

		update(x, y);
	}

	@Override
	public cgTransformation createTransformation(cgTransformation tr, int allowedTypeTransformation, cgShape shape)
	{
		if (getAdapter().getSelectedVisualHandle() == null)
		{
			return super.createTransformation(tr, allowedTypeTransformation, shape);
		}
		
		if (_angleTrans == 0)
		{
			return tr;
		}

		double centerX = 0, centerY = 0;
		
		// A single shape turns about its rotation centre or its box centre. In a group, or with no
		// shape, it turns about the operation rectangle's centre, or about (0,0) when there is
		// none.
		if (isGroup() == false && shape != null)
		{
			if (shape instanceof cgRotatedShape)
			{
				Point2D r = ((cgRotatedShape)shape).getRotationCenter(tr);
				centerX = r.getX();
				centerY = r.getY();
			}
			else
			{
				cgRect bbox = shape.getBoundingBox(tr);
				if (bbox == null)
				{
					return tr;
				}
	
				centerX = bbox.getCenterX();
				centerY = bbox.getCenterY();
			}
		}
		else
		{
			cgRect r = getAdapter().getOperationRectangle();
			if (r != null)
			{
				centerX = r.getCenterX();
				centerY = r.getCenterY();
			}
		}

		// Translating to the centre, rotating and translating back turns the shape about that
		// centre rather than the origin.
		tr.translate(centerX, centerY);

		// With quadrant rotation only, 1.0 rad snaps to π/2 (1.0/(π/2) ≈ 0.64 rounds to 1) and 0.7
		// rad snaps to 0; with neither bit set, only the two cancelling translations are added.
		if ((allowedTypeTransformation & cgTransformable.TYPE_GENERAL_ROTATION) != 0)
		{
			tr.rotate(_angleTrans);
		}
		else if ((allowedTypeTransformation & cgTransformable.TYPE_QUADRANT_ROTATION) != 0)
		{
			// snap to multiples of a right angle
			tr.rotate(Math.round(_angleTrans / (Math.PI / 2)) * Math.PI / 2);
		}

		tr.translate(-centerX, -centerY);

		return tr;
	}

	@Override
	public void resetTransformation()
	{
		_angleTrans = 0;

		super.resetTransformation();
	}

	@Override
	public boolean start(double x, double y)
	{
		boolean res = super.start(x, y);

		cgVisualHandle vh = getAdapter().getSelectedVisualHandle();

		if (vh != null)
		{
			Iterator<cgShape> itr = vh.getGroup().getOwners();

			if (itr.hasNext())
			{
				cgShape shape = itr.next();

				// The centre is taken from the owner only when the group has exactly one;
				// otherwise the centre set by the superclass start stays.
				if (itr.hasNext() == false)
				{
					if (shape instanceof cgRotatedShape)
					{
						Point2D r = ((cgRotatedShape)shape).getRotationCenter(new cgTransformation());
						setCenter(r);
					}
					else
					{
						cgRect bbox = shape.getBoundingBox(new cgTransformation());
						if (bbox != null)
						{
							setCenter(new Point2D.Double(bbox.getCenterX(), bbox.getCenterY()));
						}
						else
						{
							setCenter(new Point2D.Double(0.0, 0.0));
						}
					}
				}
			}
		}
		
		return res;
	}
}

/*
 * Applies rotate, scale, translate and fit-to-box edits to a cgImage. Rotation goes through the
 * image's own rotate or applyTransformation. The other edits recompute the image's anchor point
 * and size. Scaling adjusts the unrotated bounding box, taken under the op data's transformation,
 * for the chosen orientation, while fitting uses the requested box as is. In both, the anchor is
 * the point of the box picked by the image's alignment code, with top and bottom codes swapped
 * when the transformation's y scale is negative. invokeOp dispatches by operation name and op data
 * subtype.
 */
package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgImage;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

/**
 * This class is responsible for modifying the image shape.
 */
public class cgImageShapeEditor implements cgGeometryEditor
{
	protected static class Rotate
	{
		/**
		 * A fixed-size image is not rotated. Without a point, the image rotates itself by the
		 * angle; with a point, a rotation about that point is built and applied to the image as a
		 * transformation.
		 */
		protected void ExecuteOp(cgShape theShape, cgRotateEditOpData theOpData)
		{
			if (((cgImage)theShape).isFixedSize())
				return;
			Point2D.Double center = theOpData.getPointOfRotation();
			if(center == null){
				((cgImage)theShape).rotate(theOpData.getAngle());
			}else{
				cgTransformation rotationTr = new cgTransformation();
				rotationTr.rotate(theOpData.getAngle(), center.x, center.y);
				((cgImage)theShape).applyTransformation(rotationTr);				
			}
		}
	}
	protected static class Scale
	{
		/**
		 * Skipped when the image's size is in device space or when the op data has no
		 * transformation, which both the box and the flip test need. Unlike the path editor,
		 * shrinking past zero never aborts; sizes clamp or collapse to zero instead.
		 */
		protected void ExecuteOp(cgShape theShape, cgScaleEditOpData theOpData)
		{
			cgRect bbox=null;
			cgImage imageShape = (cgImage) theShape;
			if (imageShape.isSizeInDeviceSpace())
				return;
			if (theOpData.getTransformation() == null)
				return;
			bbox = imageShape.getBoundingBoxWithoutRotation(theOpData.getTransformation());
			if (bbox == null )
				return;
			// Edits below go to a new cgRect built from the returned box, not to the returned
			// object itself.
			bbox = new cgRect(bbox);
			// A negative y scale means the y axis is flipped, so top and bottom alignments trade
			// places: 1 with 2, 3 with 4, and 8 with 10. 7, 9 and any other code are left as they
			// are.
			boolean isFlipped = (theOpData.getTransformation().getScaleY() < 0);
			double x, y;
			int alignment = imageShape.getAlignment();
			int tempAlignment = alignment;
			// a flipped y axis swaps the vertical sense of the alignment
			if (isFlipped)
			{
				switch (alignment)
				{
					case 1:
						tempAlignment = 2;
						break;
					case 2:
						tempAlignment = 1;
						break;
					case 3:
						tempAlignment = 4;
						break;
					case 4:
						tempAlignment = 3;
						break;
					case 8:
						tempAlignment = 10;
						break;
					case 10:
						tempAlignment = 8;
						break;
					default:;
				}
			}
			switch (theOpData.getOperateMode())
			{
				case 2: // vertical scaling
					if (theOpData.getOrientation() == 2)
					{//a side element
						// Orientation 2 adds deltaY to the height at a fixed bbox.y, clamped at
						// zero.
						bbox.height += theOpData.getDeltaY();
						//normalize in case of a negative delta
						if (bbox.height < 0)
							bbox.height = 0;

					}
					if (theOpData.getOrientation() == 5)
					{//a side element
						// Orientation 5 moves the bbox.y edge by deltaY and keeps bbox.y + height
						// fixed. If that edge would reach or pass the other one, the box collapses
						// to zero height there. Example: with y 10 and height 20, deltaY 5 gives y
						// 15 and height 15, while deltaY 25 gives y 30 and height 0.
						double bottomY = bbox.y + bbox.height;
						if (bbox.y + theOpData.getDeltaY() >= bottomY)
						{
							bbox.y = bottomY;
							bbox.height = 0;
						}
						else
						{
							bbox.height -= theOpData.getDeltaY();
							bbox.y += theOpData.getDeltaY();
						}
					}
					// The anchor is the point of the new box named by the possibly swapped
					// alignment. 1 is (x, y), 2 is (x, y + h), 3 is (x + w, y) and 4 is (x + w, y
					// + h). 8 and 10 are the middles of the y + h and y edges, and 9 and 7 are the
					// middles of the x + w and x edges. Any other code gives the centre.
					switch (tempAlignment)
					{
						case 1:
							x = bbox.x;
							y = bbox.y;
							break;
						case 2:
							x = bbox.x;
							y = bbox.y + bbox.height;
							break;
						case 3:
							x = bbox.x + bbox.width;
							y = bbox.y;
							break;
						case 4:
							x = bbox.x + bbox.width;
							y = bbox.y + bbox.height;
							break;
						case 8:
							x = bbox.x + (bbox.width/2);
							y = bbox.y + bbox.height;
							break;
						case 10:
							x = bbox.x + (bbox.width/2);
							y = bbox.y;
							break;
						case 9:
							x = bbox.x + bbox.width;
							y = bbox.y + bbox.height/2;
							break;
						case 7:
							x = bbox.x;
							y = bbox.y + bbox.height/2;
							break;
						default:
							x = bbox.x + (bbox.width/2);
							y = bbox.y + bbox.height/2;
					}

					// The image keeps its own alignment code; the swapped code only chose the
					// anchor point.
					imageShape.setAlignment(alignment);
					imageShape.setAnchor(x,y);
					imageShape.setSize(bbox.width, bbox.height);
					break;
				case 1: // horizontal scaling
					// Horizontal counterpart: orientation 7 adds deltaX to the width at a fixed
					// bbox.x, clamped at zero. Orientation 8 moves the bbox.x edge and collapses
					// to zero width at bbox.x + width once it would pass it.
					if (theOpData.getOrientation() == 7)
					{//a side element
						bbox.width += theOpData.getDeltaX();
						//normalize in case of a negative delta
						if (bbox.width < 0)
							bbox.width = 0;
					}
					if (theOpData.getOrientation() == 8)
					{//a side element
						double rightX = bbox.x + bbox.width;
						if (bbox.x + theOpData.getDeltaX() >= rightX)
						{
							bbox.x = rightX;
							bbox.width = 0;
						}
						else
						{
							bbox.width -= theOpData.getDeltaX();
							bbox.x += theOpData.getDeltaX();
						}

					}
					// The anchor is chosen the same way as in the vertical case.
					switch (tempAlignment)
					{
						case 1:
							x = bbox.x;
							y = bbox.y;
							break;
						case 2:
							x = bbox.x;
							y = bbox.y + bbox.height;
							break;
						case 3:
							x = bbox.x + bbox.width;
							y = bbox.y;
							break;
						case 4:
							x = bbox.x + bbox.width;
							y = bbox.y + bbox.height;
							break;
						case 8:
							x = bbox.x + (bbox.width/2);
							y = bbox.y + bbox.height;
							break;
						case 10:
							x = bbox.x + (bbox.width/2);
							y = bbox.y;
							break;
						case 9:
							x = bbox.x + bbox.width;
							y = bbox.y + bbox.height/2;
							break;
						case 7:
							x = bbox.x;
							y = bbox.y + bbox.height/2;
							break;
						default:
							x = bbox.x + (bbox.width/2);
							y = bbox.y + bbox.height/2;
					}

					imageShape.setAlignment(alignment);
					imageShape.setAnchor(x,y);
					imageShape.setSize(bbox.width, bbox.height);
					break;
				case 3: // scaling in both directions
					// Corner orientations combine the single-axis rules. 3 grows width and height
					// from a fixed (x, y), 1 moves the x edge and grows the height, 6 grows the
					// width and moves the y edge, and 4 moves both the x and y edges. Each axis
					// clamps or collapses to zero on its own.
					if (theOpData.getOrientation() == 3)
					{
						bbox.width += theOpData.getDeltaX();
						bbox.height += theOpData.getDeltaY();
						//normalize in case of a negative delta
						if (bbox.width < 0)
							bbox.width = 0;
						if (bbox.height < 0)
							bbox.height = 0;
					}
					if (theOpData.getOrientation() == 1)
					{
						bbox.height += theOpData.getDeltaY();
						//normalize in case of a negative delta
						if (bbox.height < 0)
							bbox.height = 0;
						double rightX = bbox.x + bbox.width;
						if (bbox.x + theOpData.getDeltaX() >= rightX)
						{
							bbox.x = rightX;
							bbox.width = 0;
						}
						else
						{
							bbox.width -= theOpData.getDeltaX();
							bbox.x += theOpData.getDeltaX();
						}
					}
					if (theOpData.getOrientation() == 6)
					{
						bbox.width += theOpData.getDeltaX();
						//normalize in case of a negative delta
						if (bbox.width < 0)
							bbox.width = 0;
						double bottomY = bbox.y + bbox.height;
						if (bbox.y + theOpData.getDeltaY() >= bottomY)
						{
							bbox.y = bottomY;
							bbox.height = 0;
						}
						else
						{
							bbox.height -= theOpData.getDeltaY();
							bbox.y += theOpData.getDeltaY();
						}
					}
					if (theOpData.getOrientation() == 4)
					{
						double rightX = bbox.x + bbox.width;
						if (bbox.x + theOpData.getDeltaX() >= rightX)
						{
							bbox.x = rightX;
							bbox.width = 0;
						}
						else
						{
							bbox.width -= theOpData.getDeltaX();
							bbox.x += theOpData.getDeltaX();
						}
						double bottomY = bbox.y + bbox.height;
						if (bbox.y + theOpData.getDeltaY() >= bottomY)
						{
							bbox.y = bottomY;
							bbox.height = 0;
						}
						else
						{
							bbox.height -= theOpData.getDeltaY();
							bbox.y += theOpData.getDeltaY();
						}
					}
					switch (tempAlignment)
					{
						case 1:
							x = bbox.x;
							y = bbox.y;
							break;
						case 2:
							x = bbox.x;
							y = bbox.y + bbox.height;
							break;
						case 3:
							x = bbox.x + bbox.width;
							y = bbox.y;
							break;
						case 4:
							x = bbox.x + bbox.width;
							y = bbox.y + bbox.height;
							break;
						case 8:
							x = bbox.x + (bbox.width/2);
							y = bbox.y + bbox.height;
							break;
						case 10:
							x = bbox.x + (bbox.width/2);
							y = bbox.y;
							break;
						case 9:
							x = bbox.x + bbox.width;
							y = bbox.y + bbox.height/2;
							break;
						case 7:
							x = bbox.x;
							y = bbox.y + bbox.height/2;
							break;
						default:
							x = bbox.x + (bbox.width/2);
							y = bbox.y + bbox.height/2;
					}

					imageShape.setAlignment(alignment);
					imageShape.setAnchor(x,y);
					imageShape.setSize(bbox.width, bbox.height);
					break;
				default:
					;
			}
		}
	}
	protected static class Translate
	{
		/**
		 * An image whose origin is in device space is not moved. Otherwise the deltas are added to
		 * the anchor, and size and alignment stay untouched.
		 */
		protected void ExecuteOp(cgShape theShape, cgTranslateEditOpData theOpData)
		{
			double x, y;

			cgImage imageShape = (cgImage) theShape;
			if (imageShape.isOrgInDeviceSpace())
				return;
			x = imageShape.getAnchorX();
			y = imageShape.getAnchorY();
			x += theOpData.getDeltaX();
			y += theOpData.getDeltaY();
			imageShape.setAnchor(x,y);

		}
	}

	protected static class FitToBox
	{
		/**
		 * The requested box is used with no emptiness test, so a zero-sized box gives a zero-sized
		 * image. The method returns early only for a device-space size, a missing transformation
		 * or a null box.
		 */
		protected void ExecuteOp(cgShape theShape, cgFitToBoxEditOpData theOpData)
		{
			cgRect bbox = null;
			cgImage imageShape = (cgImage) theShape;
			if (imageShape.isSizeInDeviceSpace())
				return;
			if (theOpData.getTransformation() == null)
				return;
			bbox = theOpData.getBoundingBox();
			if (bbox == null )
				return;
			// Applies the same flip swap as Scale, then anchors the image at the point of the
			// requested box picked by the resulting alignment.
			boolean isFlipped = (theOpData.getTransformation().getScaleY() < 0);
			double x,y;
			int alignment = imageShape.getAlignment();
			int tempAlignment = alignment;
			// a flipped y axis swaps the vertical sense of the alignment
			if (isFlipped)
			{
				switch (alignment)
				{
					case 1:
						tempAlignment = 2;
						break;
					case 2:
						tempAlignment = 1;
						break;
					case 3:
						tempAlignment = 4;
						break;
					case 4:
						tempAlignment = 3;
						break;
					case 8:
						tempAlignment = 10;
						break;
					case 10:
						tempAlignment = 8;
						break;
					default:;
				}
			}
			switch (tempAlignment)
			{
				case 1:
					x = bbox.x;
					y = bbox.y;
					break;
				case 2:
					x = bbox.x;
					y = bbox.y + bbox.height;
					break;
				case 3:
					x = bbox.x + bbox.width;
					y = bbox.y;
					break;
				case 4:
					x = bbox.x + bbox.width;
					y = bbox.y + bbox.height;
					break;
				case 8:
					x = bbox.x + (bbox.width/2);
					y = bbox.y + bbox.height;
					break;
				case 10:
					x = bbox.x + (bbox.width/2);
					y = bbox.y;
					break;
				case 9:
					x = bbox.x + bbox.width;
					y = bbox.y + bbox.height/2;
					break;
				case 7:
					x = bbox.x;
					y = bbox.y + bbox.height/2;
					break;
				default:
					x = bbox.x + (bbox.width/2);
					y = bbox.y + bbox.height/2;
			}

			imageShape.setAlignment(alignment);
			imageShape.setAnchor(x,y);
			imageShape.setSize(bbox.width, bbox.height);
		}
	}
	/**
	 * Per-instance operation objects, none of which keeps any fields.
	 */
	private Rotate RotateOp = new Rotate();
	private Scale ScaleOp = new Scale();
	private Translate TranslateOp = new Translate();
	private FitToBox FitToBoxOp = new FitToBox();

	/**
	 * Names are compared, ignoring case, with strings loaded by ResourceLoader. An unknown name or
	 * an op data object of the wrong subtype throws IllegalArgumentException before any cast.
	 */
	public void invokeOp(String op_name, cgShape theShape, cgGeometryEditOpData theOpData)
	{
		if (op_name.equalsIgnoreCase(ResourceLoader.getString("@338.ROTATE")))
		{
			if (!(theOpData instanceof cgRotateEditOpData))
				throw new IllegalArgumentException("The parameter must be of type cgRotateEditOpData");
			RotateOp.ExecuteOp(theShape, (cgRotateEditOpData)theOpData);
		}
		else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE")))
		{
			if (!(theOpData instanceof cgScaleEditOpData))
				throw new IllegalArgumentException("The parameter must be of type cgScaleEditOpData");
			ScaleOp.ExecuteOp(theShape, (cgScaleEditOpData)theOpData);
		}
		else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@327.TRANSLATE")))
		{
			if (!(theOpData instanceof cgTranslateEditOpData))
				throw new IllegalArgumentException("The parameter must be of type cgTranslateEditOpData");
			TranslateOp.ExecuteOp(theShape, (cgTranslateEditOpData)theOpData);
		}
		else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@329.FIT_TO_BOX")))
		{
			if (!(theOpData instanceof cgFitToBoxEditOpData))
				throw new IllegalArgumentException("The parameter must be of type cgFitToBoxEditOpData");
			FitToBoxOp.ExecuteOp(theShape, (cgFitToBoxEditOpData)theOpData);
		}
		else
		{
			String excepMessage = "This editor does not support the operation \"" + op_name + "\"";
			throw new IllegalArgumentException(excepMessage);
		}
	}
}

/*
 * Applies rotate, scale, translate and fit-to-box edits to a cgGeneralPath by building
 * cgTransformation objects and passing them to the path's transform or rotate methods. invokeOp
 * compares the operation name, ignoring case, with strings loaded by ResourceLoader, checks that
 * the op data has the matching subtype, and passes it to one of four nested operation objects held
 * in static fields. Scaling and fitting read the path's bounding box under the op data's
 * transformation and leave the path unchanged when that box is null or empty.
 */
package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgGeneralPath;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * This class is responsible for modifying the general path shape.
 */
public class cgGeneralPathEditor  implements cgGeometryEditor,Serializable{
	private static final long serialVersionUID = 6826418053627210644L;


	protected static class Rotate
	{
		/**
		 * Without a point of rotation, the path rotates itself. With a point, the path is rotated
		 * by the same angle and then moved by a box-to-box mapping, so its unrotated bounding box
		 * follows where the rotation sends the path's own rotation centre, resized by the
		 * rotation's length ratios at that centre.
		 */
		public void ExecuteOp(cgShape theShape, cgRotateEditOpData theOpData)
		{
	    	cgTransformation iTr;
			Point2D pRotateCenter;
			Point2D pTemp;
			cgRect rect;
			double height, width;
	    	Point2D.Double center = theOpData.getPointOfRotation();
	    	if(center == null)
	    		((cgGeneralPath)theShape).rotate(theOpData.getAngle());
	    	else
	    	{
				cgTransformation rotationTr = new cgTransformation();
				rotationTr.rotate(theOpData.getAngle(), center.x, center.y);
				
				iTr = new cgTransformation();
	    		// iTr starts as a fresh cgTransformation passed to getRotationCenter, and the same
	    		// object is reused below as the fallback mapping.
	    		pRotateCenter = ((cgGeneralPath)theShape).getRotationCenter(iTr);
	    		double scaleX = rotationTr.getLengthToXRatioAt(pRotateCenter);
	    		double scaleY = rotationTr.getLengthToYRatioAt(pRotateCenter);
	    		
	    		rect =  ((cgGeneralPath) theShape).getBoundingBoxWithoutRotation();
				// A null box is replaced by a new cgRect so the arithmetic below still runs.
				// oldrect keeps the unmoved box as the source of the mapping.
				if(rect == null)
					rect = new cgRect();
				cgRect oldrect = new cgRect(rect);
				pTemp = rotationTr.transform(pRotateCenter, null);
				// Shift the box by the distance the rotation moves the path's rotation centre.
				// Example: box (0,0,10,4) with the centre moved by (5,3) becomes (5,3,10,4); with
				// both ratios at 1, the mapping is a pure translation by (5,3).
				rect.x += (pTemp.getX()-pRotateCenter.getX());
				rect.y += (pTemp.getY()-pRotateCenter.getY());
				height = rect.height * scaleX;
				width = rect.width * scaleY;
				// Offset x and y by half the size change, so the resized box keeps the centre it
				// had after the shift.
				rect.x += (rect.width-width)/2.0;
	    		rect.y += (rect.height-height)/2.0;
	    		rect.width = width;
	    		rect.height = height;
	    		
				//create transformation rectangle -> rectangle
	    		cgTransformation rectToRect = new cgTransformation(oldrect, rect, false, false);
				// When the source box has zero width or height, the box-to-box mapping is replaced
				// by iTr, mutated here: it is translated by the centre's displacement and scaled
				// by the two ratios.
				if(oldrect.width == 0.0 || oldrect.height == 0.0){
					cgTransformation newTr = iTr;
					newTr.translate(pTemp.getX()-pRotateCenter.getX(), pTemp.getY()-pRotateCenter.getY());
					newTr.scale(scaleX, scaleY);
					rectToRect = newTr;
				}
				//apply new rotation
				((cgGeneralPath)theShape).rotate(theOpData.getAngle());
	    		
				//apply rectangle mapping
	    		if (!rectToRect.isIdentity())
	    			((cgGeneralPath)theShape).transform(rectToRect);
	    		
	    	}
		}
	}
	protected static class Scale
	{
		/**
		 * Keeps one edge or corner of the bounding box fixed, chosen by the orientation, and
		 * scales the path away from it. The mode picks the axes. Any other mode or orientation
		 * leaves the path unchanged, as does a new width or height of zero or less.
		 */
		public void ExecuteOp(cgShape theShape, cgScaleEditOpData theOpData)
		{
			double factor, factorX, factorY, newWidth, newHeight;
			cgTransformation tr;
			cgRect bbox = theShape.getBoundingBox(theOpData.getTransformation());
			if (bbox == null || bbox.isEmpty())
				return;
			cgGeneralPath pathShape = (cgGeneralPath) theShape;
			switch (theOpData.getOperateMode())
			{
				case 2: // vertical scaling
					if (theOpData.getOrientation() == 2)
					{//a side element
						// Orientation 2 adds deltaY to the height and pins y = bbox.y, because
						// factor*bbox.y + bbox.y*(1-factor) = bbox.y. Example: y 10, height 20 and
						// deltaY 5 give factor 1.25 and offset -2.5, so y 10 stays 10 and y 30
						// goes to 35.
						newHeight = bbox.height + theOpData.getDeltaY();
						if (newHeight <=0)
							return;
						factor = newHeight / bbox.height;
						tr = new cgTransformation(1, (factor), 0, bbox.y*(1-factor));
						pathShape.transform(tr);
					}
					if (theOpData.getOrientation() == 5)
					{//a side element
						// Orientation 5 subtracts deltaY instead and pins the other edge, bbox.y +
						// bbox.height.
						newHeight = bbox.height - theOpData.getDeltaY();
						if (newHeight <=0)
							return;
						factor = newHeight / bbox.height;
						tr = new cgTransformation(1, (factor), 0, (bbox.y+bbox.height)*(1-factor));
						pathShape.transform(tr);
					}
					break;
				case 1: // horizontal scaling
					if (theOpData.getOrientation() == 7)
					{//a side element
						// Works like the vertical case on x: orientation 7 pins bbox.x and adds
						// deltaX, while orientation 8 pins bbox.x + bbox.width and subtracts it.
						newWidth = bbox.width + theOpData.getDeltaX();
						if (newWidth <=0)
							return;
						factor = newWidth / bbox.width;
						tr = new cgTransformation(factor, 1, bbox.x*(1-factor), 0);
						pathShape.transform(tr);
					}
					if (theOpData.getOrientation() == 8)
					{//a side element
						newWidth = bbox.width - theOpData.getDeltaX();
						if (newWidth <=0)
							return;
						factor = newWidth / bbox.width;
						tr = new cgTransformation(factor, 1, (bbox.x+bbox.width)*(1-factor), 0);
						pathShape.transform(tr);
					}
						
					break;
				case 3: // scaling in both directions
					// Corner orientations combine the single-axis rules: 3 pins (x, y), 1 pins (x
					// + width, y), 6 pins (x, y + height) and 4 pins (x + width, y + height). A
					// non-positive size on either axis returns before any transform is applied.
					if (theOpData.getOrientation() == 3)
					{
						newWidth = bbox.width + theOpData.getDeltaX();
						if (newWidth <=0)
							return;
						newHeight = bbox.height + theOpData.getDeltaY();
						if (newHeight <=0)
							return;
						factorX = newWidth / bbox.width;
						factorY = newHeight / bbox.height;
						tr = new cgTransformation(factorX, factorY, bbox.x*(1-factorX), bbox.y*(1-factorY));
						pathShape.transform(tr);
					}
					if (theOpData.getOrientation() == 1)
					{
						newWidth = bbox.width - theOpData.getDeltaX();
						if (newWidth <=0)
							return;
						newHeight = bbox.height + theOpData.getDeltaY();
						if (newHeight <=0)
							return;
						factorX = newWidth / bbox.width;
						factorY = newHeight / bbox.height;
						tr = new cgTransformation(factorX, factorY, (bbox.x+bbox.width)*(1-factorX), bbox.y*(1-factorY));
						pathShape.transform(tr);
					}
					if (theOpData.getOrientation() == 6)
					{
						newWidth = bbox.width + theOpData.getDeltaX();
						if (newWidth <=0)
							return;
						newHeight = bbox.height - theOpData.getDeltaY();
						if (newHeight <=0)
							return;
						factorX = newWidth / bbox.width;
						factorY = newHeight / bbox.height;
						tr = new cgTransformation(factorX, factorY, bbox.x*(1-factorX), (bbox.y+bbox.height)*(1-factorY));
						pathShape.transform(tr);
					}
					if (theOpData.getOrientation() == 4)
					{
						newWidth = bbox.width - theOpData.getDeltaX();
						if (newWidth <=0)
							return;
						newHeight = bbox.height - theOpData.getDeltaY();
						if (newHeight <=0)
							return;
						factorX = newWidth / bbox.width;
						factorY = newHeight / bbox.height;
						tr = new cgTransformation(factorX, factorY, (bbox.x+bbox.width)*(1-factorX), (bbox.y+bbox.height)*(1-factorY));
						pathShape.transform(tr);
					}
						
					break;
				default:
					;
			}
		}
	}
	protected static class Translate
	{
		public void ExecuteOp(cgShape theShape, cgTranslateEditOpData theOpData)
		{
			cgTransformation tr = new cgTransformation(1, 1, theOpData.getDeltaX(), theOpData.getDeltaY());
    		((cgGeneralPath)theShape).transform(tr);
		}
	}
	protected static class FitToBox
	{
		public void ExecuteOp(cgShape theShape, cgFitToBoxEditOpData theOpData)
		{
			// Maps the current bounding box, taken under the op data's transformation, onto the
			// requested box.
			cgRect oldBox = theShape.getBoundingBox(theOpData.getTransformation());
			cgRect newBox = theOpData.getBoundingBox();
			if (oldBox == null || newBox == null || oldBox.isEmpty() || newBox.isEmpty())
				return;
			cgTransformation tr = new cgTransformation(oldBox, newBox, false, false);
			((cgGeneralPath)theShape).transform(tr);
		}
	}

	/**
	 * Shared by every editor instance; the operation classes have no fields.
	 */
	private static final Rotate			RotateOp = new Rotate();
	private static final Scale			ScaleOp = new Scale();
	private static final Translate	    TranslateOp = new Translate();
	private static final FitToBox	    FitToBoxOp = new FitToBox();

	/**
	 * A wrong op data subtype or an unknown name throws IllegalArgumentException, and a null
	 * op_name fails at the first comparison.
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

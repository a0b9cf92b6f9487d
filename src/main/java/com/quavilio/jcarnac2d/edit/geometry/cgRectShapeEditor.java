package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgRectangularShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * A concrete implementation that can compute
 * geometric deformations on any shape that extends 
 * cgRectangularShape
 */
public class cgRectShapeEditor implements cgGeometryEditor, Serializable {


	/**
	 * The operation objects hold no fields, so one static instance of each serves every editor.
	 * Being static, they are not part of the serialized form.
	 */
	private static final long serialVersionUID = 2942247326218692326L;
	private static Rotate RotateOp = new Rotate();
	private static Scale ScaleOp = new Scale();
	private static Translate TranslateOp = new Translate();
	private static FitToBox FitToBoxOp = new FitToBox();
		
	/**
	 * Rotates a rectangular shape either about its own default point or about an explicit point
	 * from the op data.
	 */
	protected static class Rotate {


	    /**
	     * Executes the geometric deformation on the
	     * specified shape
	     * 
	     * @param shape - the shape on which to perform the
	     *  geometric deformation
	     *  @param opData - parameter specifying the details
	     *  of this operation
	     */
	    public void ExecuteOp(cgShape shape, cgRotateEditOpData opData)
	    {
	    	// Any shape that is not a cgRectangularShape fails here with a ClassCastException.
	    	cgRectangularShape rectShape = (cgRectangularShape)shape;

            //first check whether a pt of rotation was given.
		    //if it was not, then use the shape's default pt of rotation
		    Point2D.Double center = opData.getPointOfRotation();
		    if(center == null)
		    {
		        rectShape.rotate(opData.getAngle());
		    }
		    //if it was, then apply a rotation transformation to all the shape's points
		    else
		    {
                //apply rotation transformation about point of rotation
		    	cgTransformation rotationTr = new cgTransformation();
		    	// The angle is passed through from the op data unchanged. Rotating about a point
		    	// other than the shape's own rotation point also moves the shape.
		    	rotationTr.rotate(opData.getAngle(), center.x, center.y);
		    	rectShape.applyTransformation(rotationTr);
		    }
	    	
	    	
	    }
	};

	/**
	 * Resizes the shape by editing its bounding box in device coordinates. Mode 1 changes only the
	 * width, mode 2 only the height, and mode 3 both. The orientation picks which edge or corner
	 * moves. Any other mode leaves the shape untouched. An orientation the mode does not handle
	 * writes back the box unchanged.
	 */
	protected static class Scale {


	    /**
	     * Executes the geometric deformation on the
	     * specified shape
	     * 
	     * @param shape - the shape on which to perform the
	     *  geometric deformation
	     *  @param opData - parameter specifying the details
	     *  of this operation
	     */
	    public void ExecuteOp(cgShape shape, cgScaleEditOpData opData)
	    {
	    	/* get the shape's current bounding box, in device coords */
	    	cgRect bbox = shape.getBoundingBox(opData.getTransformation());
	    	// With no bounding box there is nothing to resize, so the op does nothing.
	    	if(bbox == null)
	    	{
	    		return;
	    	}

	    	cgRectangularShape rectShape = (cgRectangularShape)shape;

	    	//first copy out the rectangle so we can make modifications
			bbox = new cgRect(bbox);
			
	    	switch(opData.getOperateMode())
	    	{
				case 1:
				{
				   	//check the orientation of the anchor point 
			    	//and adjust the bounding rectangle's width
			    	if(opData.getOrientation() == 7)
			    	{
			    		//move the shape if necessary by resizing its bounding
			    		//rect
			    		bbox.width += opData.getDeltaX();
			    		// Width is clamped at zero: width 10 with deltaX -15 gives 0, not -5.
			    		if (bbox.width < 0)
			    		{
			    			bbox.width = 0;
			    		}
			    		
			    	}

			    	
			    	if(opData.getOrientation() == 8)
			    	{
			    		// Moving the x edge keeps x + width fixed. For example, take x=10 and
			    		// width=20, so the fixed side is at 30. A deltaX of 5 gives x=15 and
			    		// width=15. A deltaX of 25 would pass the fixed side, so the box collapses
			    		// to zero width at x=30 instead of turning negative.
			    		double rightSide = bbox.x + bbox.width;
			    		if ((bbox.x + opData.getDeltaX()) >= rightSide)
			    		{
			    			bbox.x = rightSide;
			    			bbox.width = 0.0;
			    		}
			    		else
			    		{
			    			bbox.width -= opData.getDeltaX(); //this is a polishing adjustment
			    			bbox.x     += opData.getDeltaX();//move the shape by the delta
			    		}
			    	}
			    	
			    	//set back in the new values
			    	rectShape.setRectangle(bbox);
			    	break;
				}
				case 2:
				{
				   	//check the orientation of the anchor point 
			    	//and adjust the bounding rectangle's height
		    		if(opData.getOrientation() == 2)
		    		{
		    			bbox.height += opData.getDeltaY();
		    			if (bbox.height < 0)
			    		{
			    			bbox.height = 0;
			    		}

		    		  	
		    		}
		    		if(opData.getOrientation() == 5)
			    	{
			    		// Same rule on the y axis. The side at y + height stays fixed, and the box
			    		// collapses to zero height there rather than inverting.
			    		double topSide = bbox.y + bbox.height;
			    		if ((bbox.y + opData.getDeltaY()) >= topSide)
			    		{
			    			bbox.y = topSide;
			    			bbox.height = 0.0;
			    		}
			    		else
			    		{
			    			bbox.height -= opData.getDeltaY(); //this is a polishing adjustment
			    			bbox.y+=opData.getDeltaY();
			    		}
			    		
			    	}
		    		
		    		rectShape.setRectangle(bbox);
			    	break;
				}
				case 3:
				{

					//check the orientation of the anchor point 
					//and adjust the bounding rectangle's width and/or height

					if(opData.getOrientation() == 3)
					{
						
						// Both sizes grow by their deltas, and each is clamped at zero on its own.
						bbox.width += opData.getDeltaX();
						bbox.height += opData.getDeltaY();
						
				     	if (bbox.width < 0)
			    		{
			    			bbox.width = 0;
			    		}				     	
				     	if (bbox.height < 0)
			    		{
			    			bbox.height = 0;
			    		}	
			    	}
			    	// Combines height growth on one axis with the fixed-side x edge move on the
			    	// other.
			    	if(opData.getOrientation() == 1)
			    	{
			    		bbox.height += opData.getDeltaY();
						if (bbox.height < 0)
			    		{
			    			bbox.height = 0;
			    		}			    			
				     	
			    		double rightSide = bbox.x + bbox.width;
			    		if ((bbox.x + opData.getDeltaX()) >= rightSide)
			    		{
			    			bbox.x = rightSide;
			    			bbox.width = 0.0;
			    		}
			    		else
			    		{
			    			bbox.width -= opData.getDeltaX(); //this is a polishing adjustment
			    			bbox.x     += opData.getDeltaX();//move the shape by the delta
			    		}			    			
			    		
			    	}
			    	// Combines width growth with the fixed-side y edge move.
			    	if(opData.getOrientation() == 6)
			    	{
			    		bbox.width += opData.getDeltaX();
						if (bbox.width < 0)
			    		{
			    			bbox.width = 0;
			    		}			    			

			    		double topSide = bbox.y + bbox.height;
			    		if ((bbox.y + opData.getDeltaY()) >= topSide)
			    		{
			    			bbox.y = topSide;
			    			bbox.height = 0.0;
			    		}
			    		else
			    		{
			    			bbox.height -= opData.getDeltaY(); //this is a polishing adjustment
			    			bbox.y += opData.getDeltaY();//move the shape by the delta
			    		}			    			

			    	}	
					// Moves both the x and y edges. Each one collapses to zero independently when
					// it passes its fixed side.
					if(opData.getOrientation() == 4)
					{
			    		double rightSide = bbox.x + bbox.width;
			    		if ((bbox.x + opData.getDeltaX()) >= rightSide)
			    		{
			    			bbox.x = rightSide;
			    			bbox.width = 0.0;
			    		}
			    		else
			    		{
			    			bbox.width -= opData.getDeltaX(); //this is a polishing adjustment
			    			bbox.x     += opData.getDeltaX();//move the shape by the delta
			    		}			    			

			    		double topSide = bbox.y + bbox.height;
			    		if ((bbox.y + opData.getDeltaY()) >= topSide)
			    		{
			    			bbox.y = topSide;
			    			bbox.height = 0.0;
			    		}
			    		else
			    		{
			    			bbox.height -= opData.getDeltaY(); //this is a polishing adjustment
			    			bbox.y += opData.getDeltaY();//move the shape by the delta
			    		}			    			
					}

					rectShape.setRectangle(bbox);
					break;
				}
	    	}
	    	
	    }

	};

	/**
	 * Moves the shape by shifting its device-space bounding box. Width and height are kept.
	 */
	protected static class Translate {


	    /**
	     * Executes the geometric deformation on the
	     * specified shape
	     * 
	     * @param shape - the shape on which to perform the
	     *  geometric deformation
	     *  @param opData - parameter specifying the details
	     *  of this operation
	     */
	    public void ExecuteOp(cgShape shape, cgTranslateEditOpData opData)
	    {
	    	/* get the shape's current bounding box, in device coords */
	    	cgRect bbox = shape.getBoundingBox(opData.getTransformation());
	    	// With no bounding box there is nothing to move, so the op does nothing.
	    	if(bbox == null)
	    	{
	    		return;
	    	}

	    	cgRectangularShape rectShape = (cgRectangularShape)shape;

	    	//first copy out the rectangle so we can make modifications
			bbox = new cgRect(bbox);
			
	    	//translate the bounding rect by the delta
	    	bbox.x += opData.getDeltaX();
	    	bbox.y += opData.getDeltaY();
	    	
	    	//set back in the new bounding rect
	    	rectShape.setRectangle(bbox);
	    	
	    }

	};	
	
	/**
	 * Replaces the shape's rectangle with the target box from the op data. The box's
	 * transformation is not consulted, and a null box leaves the shape unchanged.
	 */
	protected static class FitToBox {


	    /**
	     * Executes the geometric deformation on the
	     * specified shape
	     * 
	     * @param shape - the shape on which to perform the
	     *  geometric deformation
	     *  @param opData - parameter specifying the details
	     *  of this operation
	     */
	    public void ExecuteOp(cgShape shape, cgFitToBoxEditOpData opData)
	    {
	    	cgRect bbox = opData.getBoundingBox();
	    	if(bbox == null)
	    	{
	    		return;
	    	}

	    	cgRectangularShape rectShape = (cgRectangularShape)shape;

	    	rectShape.setRectangle(bbox);
	    	
	    }

	};	
	
	
	/**
	 * Invokes a geometric editing operation to modify the 
	 * associated geometric shape
	 * 
	 * @param op_name - the name of the edit operation
	 * @param opData - any parameters associated with the edit operation  
	 */
	public void invokeOp(String op_name, cgShape shape, cgGeometryEditOpData opData)
	{
		// Operation names are matched case-insensitively against resource strings, tried in the
		// order rotate, scale, translate, fit-to-box. The first match wins.
		String excepMessage;


		//if the editor should rotate the shape
		if(op_name.equalsIgnoreCase(ResourceLoader.getString("@338.ROTATE")))
		{
            // Checking the type first turns a wrong op data class into an IllegalArgumentException
            // rather than a ClassCastException. A null opData also fails this check.
            if(!(opData instanceof cgRotateEditOpData))
            {
            	throw new IllegalArgumentException("The parameter must be "+
            									   "of type cgRotateEditOpData");
            }

            RotateOp.ExecuteOp(shape, (cgRotateEditOpData)opData);
            return;
		}
		//if the editor should scale the shape
		else if(op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE")))
		{
            if(!(opData instanceof cgScaleEditOpData))
            {
            	throw new IllegalArgumentException("The parameter must be "+
            									   "of type cgScaleEditOpData");
            }

            ScaleOp.ExecuteOp(shape, (cgScaleEditOpData)opData);
            return;
		}
		//if the editor should translate the shape
		else if(op_name.equalsIgnoreCase(ResourceLoader.getString("@327.TRANSLATE")))
		{
            if(!(opData instanceof cgTranslateEditOpData))
            {
            	throw new IllegalArgumentException("The parameter must be "+
            									   "of type cgTranslateEditOpData");
            }

            TranslateOp.ExecuteOp(shape, (cgTranslateEditOpData)opData);
            return;
		}
		//if the editor should fit the shape to a box
		else if(op_name.equalsIgnoreCase(ResourceLoader.getString("@329.FIT_TO_BOX")))
		{
            if(!(opData instanceof cgFitToBoxEditOpData))
            {
            	throw new IllegalArgumentException("The parameter must be "+
            									   "of type cgFitToBoxEditOpData");
            }

            FitToBoxOp.ExecuteOp(shape, (cgFitToBoxEditOpData)opData);
            return;
		}
		//if unknown operation
		else
		{
            //generate exception message
		    excepMessage = "This editor does not support the operation \"" + 
		                   op_name + "\"";
            
             //throw exception
			throw new IllegalArgumentException(excepMessage);
		}
	}
	

}

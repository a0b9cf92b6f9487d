package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgRect;

/**
 * A concrete implementation of the cgGeometryEditor interface that can perform
 * edit operations on any geometric shape that may be inscribed by a cgSymbol
 */
public class cgSymbolShapeEditor implements cgGeometryEditor {

	/**
	 * Unlike cgRectShapeEditor these are instance fields, but the operation classes hold no state
	 * either way.
	 */
	private Scale ScaleOp = new Scale();
	private Translate TranslateOp = new Translate();
	private FitToBox FitToBoxOp = new FitToBox();


	/**
	 * Resizes a symbol by editing its device-space bounding box the same way cgRectShapeEditor
	 * does. It then rebuilds the symbol from an anchor point and a size instead of setting the box
	 * directly. The flipped alignment is used only to choose the anchor point, and the symbol
	 * keeps its original alignment value. A symbol sized in device space, a null transformation or
	 * a null box leaves the symbol unchanged.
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
		protected void ExecuteOp(cgShape shape, cgScaleEditOpData opData)
		{
			boolean isFlipped = false;
			// Any shape that is not a cgSymbol fails here with a ClassCastException.
			cgSymbol symbolShape = (cgSymbol)shape;

			//check that this symbol is allowed to be
            //scaled according to its scale mode
            /*So when sizeInDeviceSpace() is true, it just
            *means the size is fixed and *not* affected
            *by the view zoom, so we don't want to resize
            *the symbol.                                     */

		    if(symbolShape.isSizeInDeviceSpace())
		    {
		        return;
		    }

			/* get the canvas transformation that transforms the shape from
            it's local coords to device coords. */

		    if(opData.getTransformation() == null)
		    {
		        return;
		    }

			/* get the shape's current bounding box, in device coords */
			cgRect bbox = shape.getBoundingBox(opData.getTransformation());
			if(bbox == null)
			{
				return;
			}
			//first copy out the rect so we can make modifications
			bbox = new cgRect(bbox);

			//check if the scaling transformation is flipped
			//along the Y axis
			//if it is, then we need to flip the locations
			//of things like top the bottom, right to left, etc
			if(opData.getTransformation().getScaleY() < 0)
			{
			    isFlipped = true;
			}

		    //find out where the symbol is currently aligned
		    int alignment = symbolShape.getAlignment();

		    // here is a temp place holder for the alignment
		    int tempAlignment = alignment;

		    //flip the alignment if we are in a flipped transformation
		    if(isFlipped)
		    {
		        //use a modified alignment that is correct for the transformation
		        switch(alignment)
		        {
		            // Under a negative Y scale, alignments 8 and 10, 1 and 2, and 3 and 4 swap.
		            // Alignments 7, 9 and any other value keep their own number.
		            case 8:
		            {
		                tempAlignment = 10;
		                break;
		            }
		            case 1:
		            {
		                tempAlignment = 2;
		                break;
		            }
		            case 2:
		            {
		                tempAlignment = 1;
		                break;
		            }
		            case 3:
		            {
		                tempAlignment = 4;
		                break;
		            }
		            case 4:
		            {
		                tempAlignment = 3;
		                break;
		            }
		            case 10:
		            {
		                tempAlignment = 8;
		                break;
		            }
		        }
		    }


			// Every anchor switch below ends in a default branch, so x and y are always assigned
			// before use. A mode other than 1, 2 or 3 skips the update entirely.
			double x,y;//used for setting position of shape's anchor pt

			//depending on the mode of  resize, change the bounding
		    //rectangle's width and/or height
			switch(opData.getOperateMode())
		    {
		        //if it is an X scale
				case 1:
								{
			    	//check the orientation of the anchor point
			    	//and adjust the bounding rectangle's width.
			    	if(opData.getOrientation() == 7)
			    	{
			    		//move the shape if necessary by resizing its bounding
			    		//rect
			    		bbox.width += opData.getDeltaX();
			    		// Width is clamped at zero, as in cgRectShapeEditor.
			    		if (bbox.width < 0)
			    		{
			    			bbox.width = 0;
			    		}

			    	}

			    	if(opData.getOrientation() == 8)
			    	{
			    		double rightSide = bbox.x + bbox.width;
			    		// The side at x + width stays fixed. Passing it collapses the width to
			    		// zero at that side.
			    		if ((bbox.x + opData.getDeltaX()) >= rightSide)
			    		{
			    			bbox.x = rightSide;
			    			bbox.width = 0;
			    		}
			    		else
			    		{
			    			bbox.width -= opData.getDeltaX(); //this is a polishing adjustment
			    			bbox.x     += opData.getDeltaX();//move the shape by the delta
			    		}
			    	}


			    	//position the anchor of the shape depending on its alignment
			    	switch(tempAlignment)
			    	{
			    		// The anchor is read off the edited box. With x=10, y=20, width=40 and
			    		// height=30, alignment 7 gives (10, 35) and 9 gives (50, 35). Alignment 10
			    		// gives (30, 20), 4 gives (50, 50), and the default gives the center (30,
			    		// 35).
			    		case 7:
			    		{
			    			x = bbox.x;
			    			y = bbox.y + (bbox.height/2);
			    			break;
			    		}
			    		case 9:
			    		{
			    			x = bbox.x + bbox.width;
			    			y = bbox.y + (bbox.height/2);
			    			break;
			    		}
			    		case 10:
			    		{
			    			x = bbox.x + (bbox.width/2);
			    			y = bbox.y;
			    			break;
			    		}
			    		case 8:
			    		{
			    			x = bbox.x + (bbox.width/2);
			    			y = bbox.y + bbox.height;
			    			break;
			    		}
			    		case 1:
			    		{
			    			x = bbox.x;
			    			y = bbox.y;
			    			break;
			    		}
			    		case 2:
			    		{
			    			x = bbox.x;
			    			y = bbox.y + bbox.height;
			    			break;
			    		}
			    		case 3:
			    		{
			    			x = bbox.x + bbox.width;
			    			y = bbox.y;
			    			break;
			    		}
			    		case 4:
			    		{
			    			x = bbox.x + bbox.width;
			    			y = bbox.y + bbox.height;
			    			break;
			    		}
			    		default:
			    		{
			    			x = bbox.x + (bbox.width/2);
			    			y = bbox.y + (bbox.height/2);
			                break;
			    		}
			    	}

			    	//align the shape the old way
			    	symbolShape.setAlignment(alignment);

			    	//set the new anchor coord
			    	symbolShape.setAnchor(x,y);

			    	//now set the new bounding rect of the symbol in the shape.
			    	//we cant set the symbol bounds - too much hassle with the gravity of the symbol
			    	//so, instead, call the size setter to get the symbol to re-size itself
			    	symbolShape.setSize(bbox.width,bbox.height);

			    	break;
								}
				//if it is a Y scale
				case 2:
								{
			    		if(opData.getOrientation() == 2)
			    		{
			    			//move the shape if necessary by re-setting
			    			//its bounding rect
			    			bbox.height += opData.getDeltaY();
			    			if (bbox.height < 0)
			    			{
			    				bbox.height = 0.0;
			    			}

			    		}

			    		if(opData.getOrientation() == 5)
			    		{
			    			double topSide = bbox.y + bbox.height;
			    			// The side at y + height stays fixed. Passing it collapses the height
			    			// to zero there.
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

			    		//position the anchor of the shape depending on its alignment
			    		switch(tempAlignment)
			    		{
			    			case 7:
			    			{
			    				x = bbox.x;
			    				y = bbox.y + (bbox.height/2);
			    				break;
			    			}
			    			case 9:
			    			{
			    				x = bbox.x + bbox.width;
			    				y = bbox.y + (bbox.height/2);
			    				break;
			    			}
			    			case 10:
			    			{
			    				x = bbox.x + (bbox.width/2);
			    				y = bbox.y;
			    				break;
			    			}
			    			case 8:
			    			{
			    				x = bbox.x + (bbox.width/2);
			    				y = bbox.y + bbox.height;
			    				break;
			    			}
			    			case 1:
			    			{
			    				x = bbox.x;
			    				y = bbox.y;
			    				break;
			    			}
			    			case 2:
			    			{
			    				x = bbox.x;
			    				y = bbox.y + bbox.height;
			    				break;
			    			}
			    			case 3:
			    			{
			    				x = bbox.x + bbox.width;
			    				y = bbox.y;
			    				break;
			    			}
			    			case 4:
			    			{
			    				x = bbox.x + bbox.width;
			    				y = bbox.y + bbox.height;
			    				break;
			    			}
			    			default:
			    			{
			    				x = bbox.x + (bbox.width/2);
			    				y = bbox.y + (bbox.height/2);
			                    break;
			    			}
			    		}


			    		//align the shape the old way
			    		symbolShape.setAlignment(alignment);

			    		//set the new anchor coord
			    		symbolShape.setAnchor(x,y);

			    		//now set the new bounding rect of the symbol in the shape.
			    		//we cant set the symbol bounds - too much hassle with the gravity of the symbol
			    		//so, instead, call the size setter to get the symbol to re-size itself
			    		symbolShape.setSize(bbox.width,bbox.height);

			    		break;
								}
				// Handles the same four orientations as mode 3 in cgRectShapeEditor, with the same
				// zero clamps and fixed sides.
				case 3:
				{
					if(opData.getOrientation() == 3)
					{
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

					// Height grows by deltaY while the x edge moves against the fixed side x +
					// width.
					if(opData.getOrientation() == 1)
			    	{
			    		bbox.height += opData.getDeltaY();
						if (bbox.height < 0)
			    		{
			    			bbox.height = 0.0;
			    		}
				     	double rightSide = bbox.x + bbox.width;
			    		if ((bbox.x + opData.getDeltaX()) >= rightSide)
			    		{
			    			bbox.x = rightSide;
			    			bbox.width = 0;
			    		}
			    		else
			    		{
			    			bbox.width -= opData.getDeltaX(); //this is a polishing adjustment
			    			bbox.x     += opData.getDeltaX();//move the shape by the delta
			    		}

			    	}
			    	// Width grows by deltaX while the y edge moves against the fixed side y +
			    	// height.
			    	if(opData.getOrientation() == 6)
			    	{
			    		bbox.width += opData.getDeltaX();
						if (bbox.width < 0)
			    		{
			    			bbox.width = 0.0;
			    		}

			    		double topSide = bbox.y + bbox.height;
			    		if ((bbox.y + opData.getDeltaY()) >= topSide)
			    		{
			    			bbox.y = topSide;
			    			bbox.height = 0;
			    		}
			    		else
			    		{
			    			bbox.height -= opData.getDeltaY(); //this is a polishing adjustment
			    			bbox.y += opData.getDeltaY();//move the shape by the delta
			    		}

			    	}
					// Both edges move, and each collapses to zero independently.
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
			    			bbox.height = 0;
			    		}
			    		else
			    		{
			    			bbox.height -= opData.getDeltaY(); //this is a polishing adjustment
			    			bbox.y += opData.getDeltaY();//move the shape by the delta
			    		}

					}

			    	//position the anchor of the shape depending on its alignment
			    	switch(tempAlignment)
			    	{
			    		case 7:
			    		{
			    			x = bbox.x;
			    			y = bbox.y + (bbox.height/2);
			    			break;
			    		}
			    		case 9:
			    		{
			    			x = bbox.x + bbox.width;
			    			y = bbox.y + (bbox.height/2);
			    			break;
			    		}
			    		case 10:
			    		{
			    			x = bbox.x + (bbox.width/2);
			    			y = bbox.y;
			    			break;
			    		}
			    		case 8:
			    		{
			    			x = bbox.x + (bbox.width/2);
			    			y = bbox.y + bbox.height;
			    			break;
			    		}
			    		case 1:
			    		{
			    			x = bbox.x;
			    			y = bbox.y;
			    			break;
			    		}
			    		case 2:
			    		{
			    			x = bbox.x;
			    			y = bbox.y + bbox.height;
			    			break;
			    		}
			    		case 3:
			    		{
			    			x = bbox.x + bbox.width;
			    			y = bbox.y;
			    			break;
			    		}
			    		case 4:
			    		{
			    			x = bbox.x + bbox.width;
			    			y = bbox.y + bbox.height;
			    			break;
			    		}
			    		default:
			    		{
			    			x = bbox.x + (bbox.width/2);
			    			y = bbox.y + (bbox.height/2);
			                break;
			    		}
			    	}


			    	//align the shape the old way
			    	symbolShape.setAlignment(alignment);

			    	//set the new anchor coord
			    	symbolShape.setAnchor(x,y);

			    	//now set the new bounding rect of the symbol in the shape.
			    	//we cant set the symbol bounds - too much hassle with the gravity of the symbol
			    	//so, instead, call the size setter to get the symbol to re-size itself
			    	symbolShape.setSize(bbox.width,bbox.height);

					break;
				}
		    }

		}

	};

	/**
	 * Moves the symbol by shifting its anchor by the deltas. Size, alignment and the op data's
	 * transformation are not used.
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
		protected void ExecuteOp(cgShape shape, cgTranslateEditOpData opData)
		{
		    cgSymbol symbolShape = (cgSymbol)shape;

		    //a symbol whose origin is in device space is not translated
		    if(symbolShape.isOrgInDeviceSpace())
		    {
		        return;
		    }

		    // Deltas are added to the anchor with no transformation applied. For example, anchor
		    // (5, 5) with delta (3, -2) becomes (8, 3).
		    double x = symbolShape.getAnchorX();
		    double y = symbolShape.getAnchorY();
		    x += opData.getDeltaX();
		    y += opData.getDeltaY();
		    symbolShape.setAnchor(x, y);

		}

	};


	/**
	 * Places and sizes the symbol to the target box from the op data. The transformation is only
	 * checked for null and for a negative Y scale. The box is used as given, with no copy or
	 * clamp.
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
		protected void ExecuteOp(cgShape shape, cgFitToBoxEditOpData opData)
		{
		    boolean isFlipped = false;
		    cgSymbol symbolShape = (cgSymbol)shape;

		    //check that this symbol is allowed to be
		    //scaled according to its scale mode
		    /*So when sizeInDeviceSpace() is true, it just
		     *means the size is fixed and *not* affected
		     *by the view zoom, so we don't want to resize
		     *the symbol.                                     */
		    
		    if(symbolShape.isSizeInDeviceSpace())
		    {
		        return;
		    }

		    /* get the canvas transformation that transforms the shape from
		     it's local coords to device coords. */
		    if(opData.getTransformation() == null)
		    {
		        return;
		    }

		    /* get the target bounding box */
		    cgRect bbox = opData.getBoundingBox();


		    //check if the scaling transformation is flipped
		    //along the Y axis
		    //if it is, then we need to flip the locations
		    //of things like top the bottom, right to left, etc
		    if(opData.getTransformation().getScaleY() < 0)
		    {
		        // A negative Y scale swaps the same alignment pairs as in Scale.
		        isFlipped = true;
		    }

		    //find out where the symbol is currently aligned
		    int alignment = symbolShape.getAlignment();

		    // here is a temp place holder for the alignment
		    int tempAlignment = alignment;

		    //flip the alignment if we are in a flipped transformation
		    if(isFlipped)
		    {
		        //use a modified alignment that is correct for the transformation
		        switch(alignment)
		        {
		            case 8:
		            {
		                tempAlignment = 10;
		                break;
		            }
		            case 1:
		            {
		                tempAlignment = 2;
		                break;
		            }
		            case 2:
		            {
		                tempAlignment = 1;
		                break;
		            }
		            case 3:
		            {
		                tempAlignment = 4;
		                break;
		            }
		            case 4:
		            {
		                tempAlignment = 3;
		                break;
		            }
		            case 10:
		            {
		                tempAlignment = 8;
		                break;
		            }
		        }
		    }


		    double x,y;//used for setting position of shape's anchor pt

		    //position the anchor of the shape depending on its alignment
		    switch(tempAlignment)
		    {
		        // Same anchor rule as in Scale, applied to the target box. For example, box (0, 0,
		        // 20, 10) with alignment 9 anchors at (20, 5).
		        case 7:
		        {
		            x = bbox.x;
		            y = bbox.y + (bbox.height/2);
		            break;
		        }
		        case 9:
		        {
		            x = bbox.x + bbox.width;
		            y = bbox.y + (bbox.height/2);
		            break;
		        }
		        case 10:
		        {
		            x = bbox.x + (bbox.width/2);
		            y = bbox.y;
		            break;
		        }
		        case 8:
		        {
		            x = bbox.x + (bbox.width/2);
		            y = bbox.y + bbox.height;
		            break;
		        }
		        case 1:
		        {
		            x = bbox.x;
		            y = bbox.y;
		            break;
		        }
		        case 2:
		        {
		            x = bbox.x;
		            y = bbox.y + bbox.height;
		            break;
		        }
		        case 3:
		        {
		            x = bbox.x + bbox.width;
		            y = bbox.y;
		            break;
		        }
		        case 4:
		        {
		            x = bbox.x + bbox.width;
		            y = bbox.y + bbox.height;
		            break;
		        }
		        default:
		        {
		            x = bbox.x + (bbox.width/2);
		            y = bbox.y + (bbox.height/2);
		            break;
		        }
		    }

		    //align the shape the old way
		    symbolShape.setAlignment(alignment);

		    //set the new anchor coord
		    symbolShape.setAnchor(x,y);

		    //now set the new bounding rect of the symbol in the shape.
		    //we cant set the symbol bounds - too much hassle with the gravity of the symbol
		    //so, instead, call the size setter to get the symbol to re-size itself
		    symbolShape.setSize(bbox.width,bbox.height);

		}

	};



	/**
	 * Invokes a geometric editing operation to modify the
	 * underlying geometric shape.
	 *
	 * @param op_name - the name of the edit operation
	 * @param opData - any parameters associated with the edit operation
	 */
	public void invokeOp(String op_name, cgShape shape, cgGeometryEditOpData opData)
	{
		// No rotate branch exists in this editor. Only scale, translate and fit-to-box names are
		// accepted, and any other name throws IllegalArgumentException.
		String excepMessage;


		//if the editor should scale the shape
		if(op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE")))
		{
			// A wrong op data class or a null opData gives an IllegalArgumentException rather than
			// a ClassCastException.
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

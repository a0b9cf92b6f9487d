/*
 * Applies rotate, scale, translate and fit-to-box edits to a cgEllipse, with invokeOp dispatching
 * by operation name to nested handlers that declare no fields. Every handler except rotation works
 * on a rectangle. It finishes by building an Ellipse2D.Double from the left and bottom and the
 * right-minus-left and top-minus-bottom extents, then passes it to setEllipse. Scaling moves sides
 * of the shape's bounding box while keeping width and height from going negative, translate moves
 * that box, and fit-to-box replaces it with the target box.
 */
package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgEllipse;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/** Ellipse Editor Object
 */
public class cgEllipseShapeEditor implements cgGeometryEditor {
    
    //********************************** Fields *****************************************
    /** Rotation Operation Object. */
    private Rotate RotateOp = new Rotate();
  
  /** Scale Operation Object. */
    private Scale ScaleOp = new Scale();

  /** Transation Operation */
    private Translate TranslateOp = new Translate();
  
    /** FIT_TO_BOX operation */
    private FitToBox FitToBoxOp = new FitToBox();
  
       
    //********************************** Methods ****************************************

    /** This class encaplates the rotation  operation for this object.
     */
    protected static class Rotate  {
    
        protected Rotate() {}
    
        /** Execute the rotation operation.
         * @param shape the model object to operate against 
         * @param oData container with the data for running this operation.
         */
         protected void ExecuteOp(cgShape shape, cgRotateEditOpData oData) {
            // With no pivot the ellipse's own rotate(angle) is called; with a pivot, a
            // cgTransformation rotating about that point is applied instead.
            Point2D.Double point = oData.getPointOfRotation();
            if (point == null) {
                        ((cgEllipse)shape).rotate(oData.getAngle());
            } else {
                cgTransformation transform = new cgTransformation();
                transform.rotate(oData.getAngle(),point.x,point.y);
                ((cgEllipse)shape).applyTransformation(transform);
            }                
       }              
    } //end Rotate

    /** This class encaplates the scaling operation for this object.
     */
    protected static class Scale {
      
        protected Scale() {}
        
        /** Execute the scaling operation.
         * @param shape the model object to operate against 
         * @param oData container with the data for running this operation.
         */
         
        protected void ExecuteOp(cgShape shape, cgScaleEditOpData oData) {
            // There is no emptiness check here, so a zero-size box is still rebuilt. Edits are
            // made on a copy of the box, which is then turned into the new ellipse.
            cgRect bbox = shape.getBoundingBox(oData.getTransformation());
            
            if (bbox == null) return;
     
            bbox = new cgRect(bbox);
            
            cgEllipse ellipseShape = (cgEllipse)shape;
            Ellipse2D.Double el = null;
              
            // Mode 1 resizes horizontally, mode 2 vertically and mode 3 both. Within a mode, only
            // the orientations tested change the box; any other orientation rebuilds the ellipse
            // from the unchanged box. Modes other than 1 to 3 leave the ellipse untouched.
            switch (oData.getOperateMode()) {
            case 1:
                // Orientation 7 moves the right side by deltaX with the left side fixed, clamping
                // the width at zero.
                if (oData.getOrientation() == 7) {
                    bbox.width += oData.getDeltaX();
                    if (bbox.width < 0) bbox.width = 0;
                }         
                // Orientation 8 moves the left side by deltaX with the right side fixed. If the
                // left side would reach or pass the right side, the box collapses to zero width at
                // the right side. E.g. x 10, width 30: deltaX 5 gives x 15, width 25, while deltaX
                // 35 gives x 40, width 0.
                if (oData.getOrientation() == 8) {
		    double rightSide = bbox.x + bbox.width;
		    if (bbox.x + oData.getDeltaX() >= rightSide) {
		        bbox.x = rightSide;
                	bbox.width = 0;
		     } else {
         		bbox.width -= oData.getDeltaX();
         		bbox.x += oData.getDeltaX();
		    }  
               }         
                el = new Ellipse2D.Double(bbox.getLeft(), bbox.getBottom(), bbox.getRight() - bbox.getLeft(), bbox.getTop() - bbox.getBottom());
                ellipseShape.setEllipse(el);             
                break;
            case 2:
                 // Orientation 2 moves the top by deltaY, with the height clamped at zero.
                 // Orientation 5 moves the bottom with the top fixed, collapsing to zero height at
                 // the top if deltaY reaches it.
                 if (oData.getOrientation() == 2) {
                    bbox.height += oData.getDeltaY();
                    if (bbox.height < 0) bbox.height = 0;
                }         
                if (oData.getOrientation() == 5) {
		    double topSide = bbox.y + bbox.height;
                    if (bbox.y + oData.getDeltaY() >= topSide) {
                	bbox.y = topSide;
                        bbox.height = 0;
                    } else {
                	bbox.height -= oData.getDeltaY();
        	        bbox.y += oData.getDeltaY(); 
		    }         
                }  
               el = new Ellipse2D.Double(bbox.getLeft(), bbox.getBottom(), bbox.getRight() - bbox.getLeft(), bbox.getTop() - bbox.getBottom());
                ellipseShape.setEllipse(el);
               
                break;
            case 3:
                 // Mode 3 combines the one-sided rules for each axis. Orientation 3 moves the
                 // right side and the top, 1 moves the left side and the top, 6 moves the right
                 // side and the bottom, and 4 moves the left side and the bottom.
                 if (oData.getOrientation() == 3) {
                    bbox.width += oData.getDeltaX();
                    bbox.height += oData.getDeltaY();
                    if (bbox.width < 0) bbox.width = 0;
                    if (bbox.height < 0) bbox.height = 0;
                } 

                 if (oData.getOrientation() == 1) {
                    bbox.height += oData.getDeltaY();
                    if (bbox.height < 0) bbox.height = 0;
            	    double rightSide = bbox.x + bbox.width;
        	    if (bbox.x + oData.getDeltaX() >= rightSide) {
        		bbox.x = rightSide;
            		bbox.width = 0;
        	    } else {
        		bbox.width -= oData.getDeltaX();
                	bbox.x += oData.getDeltaX();
        	    }
                }
                 if (oData.getOrientation() == 6) {
                    bbox.width += oData.getDeltaX();
                    if (bbox.width < 0) bbox.width = 0;
		    double topSide = bbox.y + bbox.height;
                    if (bbox.y + oData.getDeltaY() >= topSide) {
                	bbox.y = topSide;
                        bbox.height = 0;
                    } else {
                	bbox.height -= oData.getDeltaY();
        	        bbox.y += oData.getDeltaY(); 
		    }         
                }              
                 if (oData.getOrientation() == 4) {
                     
            	     double rightSide = bbox.x + bbox.width;
        	    if (bbox.x + oData.getDeltaX() >= rightSide) {
        		bbox.x = rightSide;
            		bbox.width = 0;
        	    } else {
        		bbox.width -= oData.getDeltaX();
                	bbox.x += oData.getDeltaX();
        	    }
		    double topSide = bbox.y + bbox.height;
                    if (bbox.y + oData.getDeltaY() >= topSide) {
                	bbox.y = topSide;
                        bbox.height = 0;
                    } else {
                	bbox.height -= oData.getDeltaY();
        	        bbox.y += oData.getDeltaY(); 
		    }         
                }
               el = new Ellipse2D.Double(bbox.getLeft(), bbox.getBottom(), bbox.getRight() - bbox.getLeft(), bbox.getTop() - bbox.getBottom());
                ellipseShape.setEllipse(el);
                

                 
                break;      

            default:
                break;
            } //end switch
        
        }              
    } //end Scale

    /** This class encaplates the translation operation for this object.
     */
    protected static class Translate  {
    
        protected Translate() {}
        
        /** Execute the translation operation.
         * @param shape the model object to operate against 
         * @param oData container with the data for running this operation.
         */
        protected void ExecuteOp(cgShape shape, cgTranslateEditOpData oData) {
          
        	// Only the box origin moves by the deltas; width and height are kept, so the rebuilt
        	// ellipse has the same size.
        	cgRect bbox = shape.getBoundingBox(oData.getTransformation());
        	if (bbox == null) return;
        	bbox.x += oData.getDeltaX();
        	bbox.y += oData.getDeltaY();
        	Ellipse2D.Double el  = new Ellipse2D.Double(bbox.getLeft(), bbox.getBottom(), bbox.getRight() - bbox.getLeft(), bbox.getTop() - bbox.getBottom());
        	((cgEllipse) shape).setEllipse(el);
        }
    } //end Translate
      
     protected static class FitToBox {
     
	protected FitToBox()  {}
     
	/**
	 * The ellipse is replaced by one inscribed in the target box, whatever its current size or
	 * position. The data's transformation is not read, and a null box leaves the shape unchanged.
	 */
	protected void ExecuteOp(cgShape shape, cgFitToBoxEditOpData oData) {
        cgRect bbox = oData.getBoundingBox();
        if (bbox == null) return;
        Ellipse2D.Double el  = new Ellipse2D.Double(bbox.getLeft(), bbox.getBottom(), bbox.getRight() - bbox.getLeft(), bbox.getTop() - bbox.getBottom());
        ((cgEllipse) shape).setEllipse(el);
     
    }
	} //end FitToBox
	
    /** Constructor.
     */
    public cgEllipseShapeEditor () {
    }

    
    /** Dispatch operation to the appropiate operation handler.
     * @param op_name name of the operation to execute.
     * @param shape the model object to operate against 
     * @param oData container with the data for running this operation.
     */
    public void invokeOp(String op_name,
                         cgShape shape,
                         cgGeometryEditOpData oData) {                                   
                                             
            // The operation name is matched case-insensitively against localized names, so op_name
            // must not be null. A wrong data class, or a name that matches none of the four,
            // throws IllegalArgumentException before the shape is touched.
            if(op_name.equalsIgnoreCase(ResourceLoader.getString("@338.ROTATE"))) {
                if (oData instanceof cgRotateEditOpData) {
                    RotateOp.ExecuteOp(shape,(cgRotateEditOpData)oData);
                } else {
                    throw new IllegalArgumentException("The parameter must be of type cgRotateEditOpData");
                }
            }  else if(op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE"))) {
                if (oData instanceof cgScaleEditOpData) {
                    ScaleOp.ExecuteOp(shape,(cgScaleEditOpData)oData);
                } else {
                    throw new IllegalArgumentException("The parameter must be of type cgScaleEditOpData");
                }
            }  else if(op_name.equalsIgnoreCase(ResourceLoader.getString("@327.TRANSLATE"))) {
                if (oData instanceof cgTranslateEditOpData) {
                    TranslateOp.ExecuteOp(shape,(cgTranslateEditOpData)oData);
                } else {
                    throw new IllegalArgumentException("The parameter must be of type cgTranslateEditOpData");
                }
            }  else if(op_name.equalsIgnoreCase(ResourceLoader.getString("@329.FIT_TO_BOX"))) {
                if (oData instanceof cgFitToBoxEditOpData) {
                    FitToBoxOp.ExecuteOp(shape,(cgFitToBoxEditOpData)oData);
                } else {
                    throw new IllegalArgumentException("The parameter must be of type cgFitToBoxEditOpData");
                }
            }  else {
                String excepMessage = "This editor does not support the operation \"" + op_name + "\"";
                throw new IllegalArgumentException(excepMessage);
            }           
            

    }
} //end cgEllipseShapeEditor

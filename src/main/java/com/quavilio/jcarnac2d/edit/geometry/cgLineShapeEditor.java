/*
 * Applies rotate, endpoint-drag scale, translate and fit-to-box edits to a line shape. invokeOp
 * compares the operation name, ignoring case, against strings from ResourceLoader, checks that the
 * op data has the matching subtype, and passes both to one of four nested operation objects held
 * in fields. Each operation casts the shape to cgLine, so any other shape type fails with
 * ClassCastException, and writes the new endpoints back through setLine or a transformation. The
 * nested operation classes declare no fields, so one editor instance can serve any number of
 * calls.
 */
package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class cgLineShapeEditor implements cgGeometryEditor{
  
  /**
   * One instance of each operation is created per editor and reused by every invokeOp call.
   */
  private Rotate RotateOp = new Rotate();
  private Scale ScaleOp = new Scale();
  private Translate TranslateOp = new Translate();
  private FitToBox FitToBoxOp = new FitToBox();  
    
  protected static class Rotate{
   
    protected void ExecuteOp(cgShape shape, cgRotateEditOpData opData){
      Point2D.Double center = opData.getPointOfRotation();
      if ( center == null )
      {
          // rotate around geometry center 
          ((cgLine)shape).rotate(opData.getAngle() );
      }
      else
      {
          // rotate around center   
          cgTransformation rotationTr = new cgTransformation();
          // The rotation is built as a transformation about the given point and applied to the
          // whole line, so both endpoints move together.
          rotationTr.rotate(opData.getAngle(),center.x,center.y);
          ((cgLine)shape).applyTransformation(rotationTr);
      }        
    }
    
  }
  
  protected static class Scale{
    
    /**
     * Moves only one endpoint: index 0 is (x1,y1) and index 1 is (x2,y2). Any other index, or a
     * mode other than 1 to 3, leaves the line unchanged. Example: mode 3, index 1, line
     * (0,0)-(10,0) and delta (2,3) give (0,0)-(12,3).
     */
    protected void ExecuteOp(cgShape shape, cgScaleEditOpData opData){
        cgLine lineShape = (cgLine)shape;
        Line2D line = lineShape.getLine();
        double x1 = line.getX1();
        double x2 = line.getX2();
        double y1 = line.getY1();
        double y2 = line.getY2();
    
        switch ( opData.getOperateMode() )
        {
            case 1:
                // move the selected line end horizontally
                if ( opData.getPolyPointIndex() == 0 )
                {
                    lineShape.setLine(x1+opData.getDeltaX(),y1,x2,y2);
                }
                if ( opData.getPolyPointIndex() == 1 )
                {
                    lineShape.setLine(x1,y1,x2+opData.getDeltaX(),y2);
                }
                break;
            case 2:
                // move the selected line end vertically
                if ( opData.getPolyPointIndex() == 0 )
                {
                    lineShape.setLine(x1,y1+opData.getDeltaY(),x2,y2);
                }
                if ( opData.getPolyPointIndex() == 1 )
                {
                    lineShape.setLine(x1,y1,x2,y2+opData.getDeltaY());
                }
                break;
            case 3:
                // move the selected line end freely
                if ( opData.getPolyPointIndex() == 0 )
                {
                    lineShape.setLine(x1+opData.getDeltaX(),y1+opData.getDeltaY(),x2,y2);
                }
                if ( opData.getPolyPointIndex() == 1 )
                {
                    lineShape.setLine(x1,y1,x2+opData.getDeltaX(),y2+opData.getDeltaY());
                }
                break;
        }
    }  
  }
    
  protected static class Translate{

    /**
     * Shifts both endpoints by the same delta, so the line keeps its length and direction.
     */
    protected void ExecuteOp (cgShape shape, cgTranslateEditOpData opData){
        cgLine lineShape = (cgLine)shape;    
        Line2D line = lineShape.getLine();
        double x1 = line.getX1();
        double x2 = line.getX2();
        double y1 = line.getY1();
        double y2 = line.getY2();
        lineShape.setLine(x1+opData.getDeltaX(),y1+opData.getDeltaY(),
                          x2+opData.getDeltaX(),y2+opData.getDeltaY());
    }
    
  }    
    
  protected static class FitToBox{  
      
    /**
     * Sets the endpoints to opposite corners of the box while keeping the line's direction on each
     * axis. Example: line (5,8)-(1,2) and box x=0, y=0, width=4, height=6: x1>x2, so x2=0 and
     * x1=4; y1>y2, so y2=0 and y1=6, giving (4,6)-(0,0).
     */
    protected void ExecuteOp (cgShape shape, cgFitToBoxEditOpData opData){
      
        cgRect bbox = opData.getBoundingBox();
        
        if (bbox == null){
          return; // no target box
        }
            
        cgLine lineShape = (cgLine)shape;    
        Line2D line = lineShape.getLine();
        double x1 = line.getX1();
        double x2 = line.getX2();
        double y1 = line.getY1();
        double y2 = line.getY2();
        
        // Equal coordinates count as ascending, so a vertical line becomes a diagonal across the
        // full box width.
        if ( x1 <= x2 )
        {
            x1 = bbox.x;
            x2 = bbox.x + bbox.width;
        }
        else
        {
            x2 = bbox.x;
            x1 = bbox.x + bbox.width;
        }
        
        if ( y1 <= y2 )
        { 
            y1 = bbox.y;
            y2 = bbox.y + bbox.height;
        }
        else
        {
            y2 = bbox.y;
            y1 = bbox.y + bbox.height;
        }

        lineShape.setLine(x1,y1,x2,y2);
    }
  }  
    
  /**
   * Operation names are looked up through ResourceLoader, so callers must pass the same resource
   * string; matching ignores case. A null op_name throws NullPointerException, and a data object
   * of the wrong subtype throws IllegalArgumentException before the shape is touched.
   */
  public void invokeOp(String op_name, cgShape shape, cgGeometryEditOpData opData){
    
    if (op_name.equalsIgnoreCase( ResourceLoader.getString ("@338.ROTATE") ) ){
     
        if (!(opData instanceof cgRotateEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgRotateEditOpData");
        }
      
        RotateOp.ExecuteOp(shape, (cgRotateEditOpData)opData);
    }
    else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE") ) ){
     
        if (!(opData instanceof cgScaleEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgScaleEditOpData");
        }
      
        ScaleOp.ExecuteOp(shape, (cgScaleEditOpData)opData);    
    }
    else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@327.TRANSLATE") ) ){
     
        if (!(opData instanceof cgTranslateEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgTranslateEditOpData");
        }
      
        TranslateOp.ExecuteOp(shape, (cgTranslateEditOpData)opData);    
    }  
    else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@329.FIT_TO_BOX") ) ){
     
        if (!(opData instanceof cgFitToBoxEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgFitToBoxEditOpData");
        }
      
        FitToBoxOp.ExecuteOp(shape, (cgFitToBoxEditOpData)opData);
        
    } else {
      
        // Reached for any name that matches none of the four operations; the rejected name is
        // quoted in the message.
        String excepMessage = "This editor does not support the operation \"" + op_name + "\"";
        throw new IllegalArgumentException(excepMessage); 
    }
      
  }      
}

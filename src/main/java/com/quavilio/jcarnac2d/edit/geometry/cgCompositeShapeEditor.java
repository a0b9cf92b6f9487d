package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgDynamicInterface;
import com.quavilio.jcarnac2d.model.shapes.cgCompositeShape;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * This class defines the behavior for the editing of a composite shape.
 */
public class cgCompositeShapeEditor implements cgGeometryEditor
{    
   /**
    * This class defines the behavior of the rotate operator.
    */
   protected static class Rotate
   {
       /**
        * Executes the rotate operation.
        *
        * @param shape  The composite shape
        * @param opData The parameters of the rotate operation
        */
      protected void ExecuteOp(cgShape shape, 
                               cgRotateEditOpData opData)
      {
          // A null point rotates the composite with its own rotate(). Otherwise it is rotated
          // about the point by a transformation.
          Point2D.Double center = opData.getPointOfRotation();
          if (center == null)
          {
              ((cgCompositeShape)shape).rotate(opData.getAngle());
          }
          else
          {
              cgTransformation rotationTr = new cgTransformation();
              rotationTr.rotate(opData.getAngle(),center.x,center.y);
              ((cgCompositeShape)shape).applyTransformation(rotationTr);
          }
      }
   }

   /**
    * This class defines the behavior of the scale operator.
    */
   protected static class Scale
   {
       /**
        * Executes the scale operation.
        *
        * @param shape  The composite shape
        * @param opData The parameters of the scale operation
        */
      public void ExecuteOp(cgShape shape, cgScaleEditOpData opData)
      {
            // The same opData, with the same deltas and orientation, is handed to every child, so
            // each child scales by its own editor's rules. Children that are not
            // cgDynamicInterface, or that return no editor, are skipped without notice.
            cgGeometryEditor geometry_editor = null;
            
            // Iterate over all the geometries of the edited composite shape
            Iterator<cgShape> iter = ((cgCompositeShape)shape).getShapes();
            // This holds the caller's mode while a point-group child is scaled with mode 4. The
            // value -1 only stands before any point group has been seen.
            int operation = -1;
            while (iter.hasNext())
            {
                cgShape currentShape = iter.next();
                
                // If the current shape is a point group, switch the operation
                // mode to the multiple points mode
                if (currentShape instanceof cgPointGroupShape)
                {
                    operation = opData.getOperateMode();
                    // opData is shared by all children, so this change is undone after the child
                    // is scaled. Without that, later children would also receive mode 4.
                    opData.putOperateMode(4);
                }
                
                if (currentShape instanceof cgDynamicInterface)
                {
                    ///////////////////////////////////////////////////
                    // Query the current shape for its geometry editor interface
                    ///////////////////////////////////////////////////
                    geometry_editor = (cgGeometryEditor)
                                    ((cgDynamicInterface)currentShape).queryInterface(cgGeometryEditor.class);
                    if (null != geometry_editor)
                    {
                        ///////////////////////////////////////////////////
                        // Scale the current shape
                        ///////////////////////////////////////////////////
                        geometry_editor.invokeOp(ResourceLoader.getString("@328.SCALE"), 
                            currentShape, opData);
                    }
                }
                
                // Put the old operation mode
                if (currentShape instanceof cgPointGroupShape)
                {
                    // This restores the mode saved above, so opData is left as the caller passed
                    // it when the loop completes.
                    opData.putOperateMode(operation);
                }
            }
      }
   }

   /**
    * This class defines the behavior of the Translate operator.
    */
   protected static class Translate
   {
       /**
        * Executes the translate operation.
        *
        * @param shape  The composite shape
        * @param opData The parameters of the operation
        */
      public void ExecuteOp(cgShape shape, 
                            cgTranslateEditOpData opData)
      {
            // Every child that offers a geometry editor is shifted by the same deltas, and other
            // children are skipped.
            cgGeometryEditor geometry_editor = null;
            
            // Iterate over all the geometries of the edited composite shape
            Iterator<cgShape> iter = ((cgCompositeShape)shape).getShapes();
            while (iter.hasNext())
            {
                cgShape currentShape = iter.next();
                if (currentShape instanceof cgDynamicInterface)
                {                
                    ///////////////////////////////////////////////////
                    // Query the current shape for its geometry editor interface
                    ///////////////////////////////////////////////////
                    geometry_editor = (cgGeometryEditor)
                                        ((cgDynamicInterface)currentShape).queryInterface(cgGeometryEditor.class);
                    if (null != geometry_editor)
                    {
                        ///////////////////////////////////////////////////
                        // Translate the current shape
                        ///////////////////////////////////////////////////
                        geometry_editor.invokeOp(ResourceLoader.getString("@327.TRANSLATE"), 
                            currentShape, opData);
                    }
                }
            }
    }
   }
   
    ////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////

    /**
     * Executes the rotate operation.
     */
    private Rotate RotateOp = new Rotate();

    /**
     * Executes the scale operation.
     */
    private Scale ScaleOp = new Scale();

    /**
     * Executes the translate operation.
     */
    private Translate TranslateOp = new Translate();

   ////////////////////////////////////////////////////////////////////////
   // Implementation of cgGeometryEditor interface
   ////////////////////////////////////////////////////////////////////////

   /**
    * Invokes an operation. If the parameter opData is not of the correct
    * type, an IllegalArgumentException is thrown.
    *
    * @param op_name     The name of the operation
    * @param shape     The composite shape
    * @param opData    The parameters of the operation
    * @exception IllegalArgumentException if parameters have wrong values
    */
   public void invokeOp(String op_name, cgShape shape, 
                        cgGeometryEditOpData opData)
   {
       // Only rotate, scale and translate are dispatched. A fit-to-box name, like any other
       // unknown name, falls to the unsupported branch below.
       if (op_name.equalsIgnoreCase(ResourceLoader.getString("@338.ROTATE")))
       {
            if (!(opData instanceof cgRotateEditOpData))
            {
                throw new IllegalArgumentException("The parameter must be of type cgRotateEditOpData");
            }
           RotateOp.ExecuteOp(shape, (cgRotateEditOpData)opData);
       }
       else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE")))
       {
            // The type check comes before the cast, so a null or mismatched opData gives
            // IllegalArgumentException.
            if (!(opData instanceof cgScaleEditOpData))
            {
                throw new IllegalArgumentException("The parameter must be of type cgScaleEditOpData");
            }
            ScaleOp.ExecuteOp(shape, (cgScaleEditOpData)opData);
       }
       else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@327.TRANSLATE")))
       {
            if (!(opData instanceof cgTranslateEditOpData))
            {
                throw new IllegalArgumentException("The parameter must be of type cgTranslateEditOpData");
            }
            TranslateOp.ExecuteOp(shape, (cgTranslateEditOpData)opData);
       }
       else
       {
             String excepMessage = "This editor does not support the operation " + "\"" + op_name + "\"";
           throw new IllegalArgumentException(excepMessage);
       }
   }
}

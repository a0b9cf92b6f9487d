package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgArrow;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * This class defines the behavior for the editing of an arrow shape.
 */
public class cgArrowShapeEditor implements cgGeometryEditor
{
    /**
     * This class defines the behavior of the rotate operator.
     */
    protected static class Rotate
    {
        /**
         * Execute the rotate operation.
         *
         * @param shape  The arrow
         * @param opData The parameters of the operation
         */
        protected void ExecuteOp(cgShape shape, 
                                 cgRotateEditOpData opData)
        {
            // A null point of rotation uses the arrow's own rotate(). Otherwise the arrow is
            // rotated about the given point through a transformation.
            Point2D.Double center = opData.getPointOfRotation();
            if (center == null)
            {
                ((cgArrow)shape).rotate(opData.getAngle());
            }
            else
            {
                cgTransformation rotationTr = new cgTransformation();
                rotationTr.rotate(opData.getAngle(),center.x,center.y);
                ((cgArrow)shape).applyTransformation(rotationTr);
            }
        }
    }
    /**
     * This class defines the behavior of the scale operator.
     */
    protected static class Scale
    {
        /**
         * Execute the scale operation.
         *
         * @param shape  The arrow
         * @param opData The parameters of the operation
         */
        protected void ExecuteOp(cgShape shape, cgScaleEditOpData opData)
        {
            // Scaling moves one end of the base line, chosen by getPolyPointIndex: 0 is the start
            // and 1 is the end. Any other index, or an operate mode other than 1 to 3, leaves the
            // arrow unchanged. No clamp applies, so one end may cross the other.
            cgArrow arrowShape = (cgArrow)shape;

            // Get the arrow's base line
            Line2D line = arrowShape.getArrowBaseLine();
            // All four coordinates are read before any change, so the end that is not moved is
            // written back as it was.
            double x1 = line.getX1();
            double x2 = line.getX2();
            double y1 = line.getY1();
            double y2 = line.getY2();

            switch (opData.getOperateMode())
            {
                // Scale in x only
                case 1:

                    // Scale the start point
                    if (opData.getPolyPointIndex() == 0)
                    {
                        arrowShape.setArrowBaseLine(x1 + opData.getDeltaX(),y1,x2,y2);
                    }

                    // Scale the end point
                    if (opData.getPolyPointIndex() == 1)
                    {
                        arrowShape.setArrowBaseLine(x1,y1,x2 + opData.getDeltaX(),y2);
                    }
                    break;

                // Scale in y only
                case 2:

                    // Scale the start point
                    if (opData.getPolyPointIndex() == 0)
                    {
                        arrowShape.setArrowBaseLine(x1,y1 + opData.getDeltaY(),x2,y2);
                    }

                    // Scale the end point
                    if (opData.getPolyPointIndex() == 1)
                    {
                        arrowShape.setArrowBaseLine(x1,y1,x2,y2 + opData.getDeltaY());
                    }
                    break;

                // Scale in x and y
                case 3:

                    // Scale the start point
                    if (opData.getPolyPointIndex() == 0)
                    {
                        arrowShape.setArrowBaseLine(x1 + opData.getDeltaX(),y1 + opData.getDeltaY(),x2,y2);
                    }

                    // Scale the end point
                    if (opData.getPolyPointIndex() == 1)
                    {
                        arrowShape.setArrowBaseLine(x1,y1,x2 + opData.getDeltaX(),y2 + opData.getDeltaY());
                    }
                    break;
            }
        }
    };

    /**
     * This class defines the behavior of the translate operator.
     */
    protected static class Translate
    {
        /**
         * Execute the translate operation.
         *
         * @param shape  The arrow
         * @param opData The parameters of the operation
         */
        protected void ExecuteOp(cgShape shape, cgTranslateEditOpData opData)
        {
            cgArrow arrowShape = (cgArrow)shape;

            // Get the arrow's base line
            Line2D line = arrowShape.getArrowBaseLine();
            double x1 = line.getX1();
            double x2 = line.getX2();
            double y1 = line.getY1();
            double y2 = line.getY2();

            // Both ends move by the same deltas, so the length and direction of the arrow are
            // kept.
            arrowShape.setArrowBaseLine(x1 + opData.getDeltaX(),y1 + opData.getDeltaY(),x2 + opData.getDeltaX(),y2 + opData.getDeltaY());
        }
    };

   /**
    * This class defines the behavior of the Fit to box operator.
    */
   protected static class FitToBox
   {
       /**
        * Execute the Fit to box operation.
        *
        * @param shape  The arrow
        * @param opData The parameters of the operation
        */
       protected void ExecuteOp(cgShape shape, cgFitToBoxEditOpData opData)
       {
           // A null box leaves the arrow unchanged.
           cgRect bbox = opData.getBoundingBox();
           if (bbox == null)
           {
               return;
           }

           cgArrow arrowShape = (cgArrow)shape;
           Line2D line = arrowShape.getArrowBaseLine();
           double x1 = line.getX1();
           double x2 = line.getX2();
           double y1 = line.getY1();
           double y2 = line.getY2();
           // Keep the direction of the arrow while fitting it to the box
           if (x1 <= x2)
           {
               x1 = bbox.x;
               x2 = bbox.x + bbox.width;
           }
           else
           {
               x2 = bbox.x;
               x1 = bbox.x + bbox.width;
           }
           if (y1 <= y2)
           {
               y1 = bbox.y;
               y2 = bbox.y + bbox.height;
           }
           else
           {
               y2 = bbox.y;
               y1 = bbox.y + bbox.height;
           }
           arrowShape.setArrowBaseLine(x1, y1, x2, y2);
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

    /**
     * Executes the Fit to box operation.
     */
    private FitToBox FitToBoxOp = new FitToBox();

    ////////////////////////////////////////////////////////////////////////
    // Implementation of cgGeometryEditor
    ////////////////////////////////////////////////////////////////////////

    /**
     * Invokes an operation. If an opData is not of the correct
     * type, an IllegalArgumentException is generated.
     *
     * @param op_name   The name of the operation
     * @param shape     The shape
     * @param opData    The parameters of the operation
     * @exception       IllegalArgumentException If parameters have wrong values
     */
    public void invokeOp(String op_name, cgShape shape,
                         cgGeometryEditOpData opData)
    {
        // The name is matched, ignoring case, against the ResourceLoader strings. opData is
        // type-checked before each cast, so a wrong or null opData throws
        // IllegalArgumentException.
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
        else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@329.FIT_TO_BOX")))
        {
            if (!(opData instanceof cgFitToBoxEditOpData))
            {
                throw new IllegalArgumentException("The parameter must be of type cgFitToBoxEditOpData");
            }
            FitToBoxOp.ExecuteOp(shape, (cgFitToBoxEditOpData)opData);
        }
        else
        {
            String excepMessage = "This editor does not support the operation " + "\"" + op_name + "\"";
            throw new IllegalArgumentException(excepMessage);
        }
    }
}

/*
 * Applies named geometry edits (rotate, scale, translate and fit to box) to an arc shape by
 * sending each request from invokeOp to one of four nested operator objects, created once per
 * editor and holding no state of their own. Rotation is handed to the arc itself, either directly
 * or as a transformation about a given point. Scale and translate read the arc's ellipse bounding
 * box, change its origin or size, and rebuild the Arc2D with the old start angle, extent and
 * closure type, so only the frame moves. Fit to box builds the frame straight from the requested
 * box.
 */
package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgArc;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

/**
 * This class defines the behavior for the editing of an arc shape.
 */
public class cgArcShapeEditor implements cgGeometryEditor
{
    /**
     * This class defines the behavior of the rotate operator.
     */
    protected static class Rotate 
    {
        /**
         * Executes the Rotate operation.
         *
         * @param shape     The shape
         * @param opData    The parameters of the rotate operation
         */
        protected void ExecuteOp(cgShape shape, 
                                 cgRotateEditOpData opData) 
        {
            // A null point means the arc's own rotate(angle) handles the turn; otherwise the
            // rotation is built about the given point and applied as a transformation.
            Point2D.Double center = opData.getPointOfRotation();
            if (center == null)
            {
                ((cgArc)shape).rotate(opData.getAngle());
            }
            else
            {
                // The rotation is set up on a fresh transformation before it is applied, so
                // nothing from another edit is mixed into it.
                cgTransformation rotationTr = new cgTransformation();
                rotationTr.rotate(opData.getAngle(),center.x,center.y);
                ((cgArc)shape).applyTransformation(rotationTr);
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
         * @param shape     The shape
         * @param opData    The parameters of the scale operation
         */
        protected void ExecuteOp(cgShape shape, cgScaleEditOpData opData) 
        {
            // The cast throws ClassCastException if this editor is given a shape that is not a
            // cgArc.
            cgArc arcShape = (cgArc)shape;
            
            // Use the ellipse of the arc as a bounding box
            cgRect bbox =  
                arcShape.getEllipseBoundingBox(opData.getTransformation());

            // Each case fills these in again before building the new arc, so no value carries over
            // between cases.
            Arc2D.Double oldArc;
            Arc2D.Double arc; 
            // Modes 1, 2 and 3 are handled; any other mode matches no case and leaves the arc
            // unchanged.
            switch (opData.getOperateMode()) 
            {
                // Scale in x only
                case 1:
                    // With orientation 7 the x origin stays put and only the width changes,
                    // clamped at zero: width 10 and deltaX -15 give -5, stored as 0.
                    if (opData.getOrientation() == 7) 
                    {
                        bbox.width += opData.getDeltaX();
                        if (bbox.width < 0.0) 
                        {
                            bbox.width = 0.0;
                        }
                    }
                    // With orientation 8 the edge at x + width stays fixed while x moves by
                    // deltaX, so the width shrinks by the same amount.
                    if (opData.getOrientation() == 8) 
                    {
                        double rightSide = bbox.x + bbox.width;
                        // If x would reach or pass the fixed edge, the box collapses to zero width
                        // at that edge instead of going negative: with x 0 and width 10, deltaX 4
                        // gives x 4 and width 6, while deltaX 12 gives x 10 and width 0.
                        if ((bbox.x + opData.getDeltaX()) >= rightSide) 
                        {
                            bbox.x = rightSide;
                            bbox.width = 0.0;
                        }
                        else 
                        {
                            bbox.width -= opData.getDeltaX();
                            bbox.x += opData.getDeltaX();
                        }
                    }

                    //////////////////////////////////////////////
                    // Set the bounding box of the ellipse
                    //////////////////////////////////////////////
                    oldArc = arcShape.getArc();
                    // The frame's y comes from bbox.getBottom() rather than bbox.y, the same as in
                    // the other scale cases and in translate; fit to box alone passes bbox.y.
                    arc = new Arc2D.Double(bbox.x, bbox.getBottom(), 
                           bbox.width, bbox.height, oldArc.getAngleStart(), 
                           oldArc.getAngleExtent(), oldArc.getArcType());
                    // setArc replaces the shape's arc, so the next edit starts from this new
                    // frame.
                    arcShape.setArc(arc);
                    break;

                // Scale in y only
                case 2:
                    // With orientation 2 the y origin stays put and only the height changes by
                    // deltaY, clamped at zero.
                    if (opData.getOrientation() == 2) 
                    {
                        bbox.height += opData.getDeltaY();
                        if (bbox.height < 0.0) 
                        {
                            bbox.height = 0.0;
                        }
                    }
                    // With orientation 5 the edge at y + height stays fixed while y moves by
                    // deltaY.
                    if (opData.getOrientation() == 5) 
                    {
                        double topSide = bbox.y + bbox.height;
                        // Same collapse rule as for x: with y 0 and height 8, deltaY 3 gives y 3
                        // and height 5, while deltaY 9 gives y 8 and height 0.
                        if ((bbox.y + opData.getDeltaY()) >= topSide) 
                        {
                            bbox.y = topSide;
                            bbox.height = 0.0;
                        }
                        else 
                        {
                            bbox.height -= opData.getDeltaY();
                            bbox.y += opData.getDeltaY();
                        }
                    }

                    //////////////////////////////////////////////
                    // Set the bounding box of the ellipse
                    //////////////////////////////////////////////
                    oldArc = arcShape.getArc();
                    arc = new Arc2D.Double(bbox.x, bbox.getBottom(), 
                           bbox.width, bbox.height, oldArc.getAngleStart(), 
                           oldArc.getAngleExtent(), oldArc.getArcType());
                    arcShape.setArc(arc);
                    break;

                // Scale in x and y
                case 3:
                    // With orientation 3 the origin stays put and width and height both grow by
                    // their deltas, each clamped at zero on its own, so one axis may collapse
                    // while the other keeps its size.
                    if (opData.getOrientation() == 3) 
                    {
                        bbox.width += opData.getDeltaX();
                        bbox.height += opData.getDeltaY();
                        if (bbox.width < 0.0) 
                        {
                            bbox.width = 0.0;
                        }
                        if (bbox.height < 0.0) 
                        {
                            bbox.height = 0.0;
                        }
                    }
                    // Orientation 1 mixes the rules: the height grows from a fixed y, while x
                    // moves toward the fixed edge at x + width.
                    if (opData.getOrientation() == 1) 
                    {
                        bbox.height += opData.getDeltaY();
                        if (bbox.height < 0.0) 
                        {
                            bbox.height = 0.0;
                        }
                        double rightSide = bbox.x + bbox.width;
                        // Collapse check on the x side only; the height was already clamped above.
                        if ((bbox.x + opData.getDeltaX()) >= rightSide) 
                        {
                            bbox.x = rightSide;
                            bbox.width = 0.0;
                        }
                        else 
                        {
                            bbox.width -= opData.getDeltaX();
                            bbox.x += opData.getDeltaX();
                        }
                    }
                    // Orientation 6 is the mirror case: the width grows from a fixed x, while y
                    // moves toward the fixed edge at y + height.
                    if (opData.getOrientation() == 6) 
                    {
                        bbox.width += opData.getDeltaX();
                        if (bbox.width < 0.0) 
                        {
                            bbox.width = 0.0;
                        }
                        double topSide = bbox.y + bbox.height;
                        if ((bbox.y + opData.getDeltaY()) >= topSide) 
                        {
                            bbox.y = topSide;
                            bbox.height = 0.0;
                        }
                        else 
                        {
                            bbox.height -= opData.getDeltaY();
                            bbox.y += opData.getDeltaY();
                        }
                    }
                    // With orientation 4 both x and y move and the corner at (x + width, y +
                    // height) stays fixed. Each axis collapses on its own: with a box at (0, 0) of
                    // size 10 by 8, deltas (3, 9) give x 3, width 7, y 8 and height 0.
                    if (opData.getOrientation() == 4) 
                    {
                        double rightSide = bbox.x + bbox.width;
                        if ((bbox.x + opData.getDeltaX()) >= rightSide) 
                        {
                            bbox.x = rightSide;
                            bbox.width = 0.0;
                        }
                        else 
                        {
                            bbox.width -= opData.getDeltaX();
                            bbox.x += opData.getDeltaX();
                        }
                        double topSide = bbox.y + bbox.height;
                        if ((bbox.y + opData.getDeltaY()) >= topSide) 
                        {
                            bbox.y = topSide;
                            bbox.height = 0.0;
                        }
                        else 
                        {
                            bbox.height -= opData.getDeltaY();
                            bbox.y += opData.getDeltaY();
                        }
                    }

                    //////////////////////////////////////////////
                    // Set the bounding box of the ellipse
                    //////////////////////////////////////////////
                    oldArc = arcShape.getArc();
                    // Same rebuild as in the other modes, with angles and arc type taken from the
                    // current arc.
                    arc = new Arc2D.Double(bbox.x, bbox.getBottom(), 
                           bbox.width, bbox.height, oldArc.getAngleStart(), 
                           oldArc.getAngleExtent(), oldArc.getArcType());
                    arcShape.setArc(arc);
                    break;
            }
        }
    }

    /**
     * This class defines the behavior of the translate operator.
     */
    protected static class Translate 
    {
        /**
         * Executes the translate operation.
         *
         * @param shape     The shape
         * @param opData    The parameters of the translate operation
         */
        protected void ExecuteOp(cgShape shape, cgTranslateEditOpData opData) 
        {
            // The cast throws ClassCastException for shapes that are not cgArc.
            cgArc arcShape = (cgArc)shape;

            // Use the ellipse of the arc as a bounding box
            cgRect ellipseBBox = 
                arcShape.getEllipseBoundingBox(opData.getTransformation());

            //////////////////////////////////////////////
            // Compute the bounding box of the ellipse
            //////////////////////////////////////////////
            ellipseBBox.x += opData.getDeltaX();
            // Only the origin moves and the size is kept: a box at (2, 3) shifted by (5, -1) ends
            // at (7, 2).
            ellipseBBox.y += opData.getDeltaY();

            //////////////////////////////////////////////
            // Set the bounding box of the ellipse
            //////////////////////////////////////////////
            Arc2D.Double oldArc = arcShape.getArc();
            // Built the same way as in scale, with getBottom() as the frame's y, so both operators
            // place the frame by the same rule.
            Arc2D.Double arc = new Arc2D.Double(ellipseBBox.x, ellipseBBox.getBottom(), 
                ellipseBBox.width, ellipseBBox.height, 
                oldArc.getAngleStart(), oldArc.getAngleExtent(), 
                oldArc.getArcType());

            arcShape.setArc(arc);
        }
    }

    /**
     * This class defines the behavior of the fit to box operator.
     */
    protected static class FitToBox
    {
        /**
         * Executes the fit to box operation.
         * 
         * @param shape     The shape
         * @param opData    The parameters of the fit to box operation
         */
        protected void ExecuteOp(cgShape shape, cgFitToBoxEditOpData opData) 
        {
            // The cast comes before the null check, so a shape of the wrong type fails even when
            // no box is given.
            cgArc arcShape = (cgArc)shape;
            cgRect bbox = opData.getBoundingBox();
            // A null box leaves the arc as it is and does not throw.
            if (bbox == null) 
            {
                return;
            }
            Arc2D.Double oldArc = arcShape.getArc();
            // The requested box becomes the frame directly, with bbox.y as its y, and no
            // transformation or clamping is applied; a box with negative size is passed on as it
            // is.
            Arc2D.Double arc = new Arc2D.Double(bbox.x, bbox.y, 
                bbox.width, bbox.height, oldArc.getAngleStart(), 
                oldArc.getAngleExtent(), oldArc.getArcType());
            // The start angle, extent and closure type are kept from the old arc, so the same
            // sweep is fitted into the new frame.
            arcShape.setArc(arc);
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
     * Executes the fit to box operation.
     */
    private FitToBox FitToBoxOp = new FitToBox();

    ////////////////////////////////////////////////////////////////////////
    // Implementation of cgGeometryEditor interface
    ////////////////////////////////////////////////////////////////////////

    /**
     * Invokes an operation. If the parameter opData is not of the correct
     * type, an IllegalArgumentException is thrown.
     *
     * @param op_name   The name of the operation
     * @param shape     The arc shape
     * @param opData    The parameters of the operation
     * @exception       IllegalArgumentException if parameters have wrong values
     */
    public void invokeOp(String op_name, cgShape shape, 
                         cgGeometryEditOpData opData) 
    {
        // Names are compared without regard to case against localized strings loaded on each call,
        // and tested in this order: rotate, scale, translate, fit to box. A null op_name throws
        // NullPointerException here.
        if (op_name.equalsIgnoreCase(ResourceLoader.getString("@338.ROTATE"))) 
        {
            // instanceof is false for null, so a null opData also ends in IllegalArgumentException
            // rather than reaching the operator.
            if (!(opData instanceof cgRotateEditOpData))
            {
                throw new IllegalArgumentException("The parameter must be of type cgRotateEditOpData");
            }
            // The cast is made only after the instanceof check, so it cannot fail here.
            RotateOp.ExecuteOp(shape, (cgRotateEditOpData)opData);
        }
        else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE"))) 
        {
            // The data type must match the operation chosen by name; scale data sent under the
            // rotate name fails the earlier check.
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
            // The message quotes the name as it was given, so a caller can see which string was
            // not matched.
            String excepMessage = "This editor does not support the operation " + "\"" + op_name + "\"";
            throw new IllegalArgumentException(excepMessage);
        }
    }
}

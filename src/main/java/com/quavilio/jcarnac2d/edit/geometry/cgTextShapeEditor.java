/*
 * Applies rotate, scale, translate and fit-to-box edits to text shapes. invokeOp compares the
 * operation name, ignoring case, against names fetched from ResourceLoader, checks the data
 * object's class, and passes both to one of four nested operation objects. Each operation casts
 * the shape to cgText, so any other shape fails with a ClassCastException. Scale and FitToBox work
 * out a target box, pick an anchor point on it from the text's alignment code (remapped when the
 * transformation's Y scale is negative), then set alignment, anchor and size in that order.
 * Translate only shifts the anchor by the deltas.
 */
package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

public class cgTextShapeEditor implements cgGeometryEditor
{
    //------------------------------------------------------------------------
    // Private members
    //------------------------------------------------------------------------
    private Rotate RotateOp = new Rotate();
    /**
     * The nested operation classes have no fields, so one instance of each serves every call made
     * on this editor.
     */
    private Scale ScaleOp = new Scale();
    private Translate TranslateOp = new Translate();
    private FitToBox FitToBoxOp = new FitToBox();

    //------------------------------------------------------------------------
    // Public methods
    //------------------------------------------------------------------------
    /**
        Executes a geometry operation
        @param op_name the name of the operation
        @param shape the shape to edit
        @param opData a cgGeometryEditOpData object stating the
        geometry operation data
    */ 
    public void invokeOp(String op_name, cgShape shape, cgGeometryEditOpData opData)
    {
        // Names are tried in order and the first match wins; a null op_name throws
        // NullPointerException here, before any lookup matches.
        if (op_name.equalsIgnoreCase(ResourceLoader.getString("@338.ROTATE"))) {
            // instanceof is false for null, so a null opData is rejected here with
            // IllegalArgumentException rather than failing later inside the operation.
            if (!(opData instanceof cgRotateEditOpData))
                throw new IllegalArgumentException("The parameter must be of type cgRotateEditOpData");
            RotateOp.ExecuteOp(shape, (cgRotateEditOpData)opData);
        }else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE"))) {
            if (!(opData instanceof cgScaleEditOpData))
                throw new IllegalArgumentException("The parameter must be of type cgScaleEditOpData");
            ScaleOp.ExecuteOp(shape, (cgScaleEditOpData)opData);
        }else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@327.TRANSLATE"))) {
            if (!(opData instanceof cgTranslateEditOpData))
                throw new IllegalArgumentException("The parameter must be of type cgTranslateEditOpData");
            TranslateOp.ExecuteOp(shape, (cgTranslateEditOpData)opData);
        }else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@329.FIT_TO_BOX"))) {
            if (!(opData instanceof cgFitToBoxEditOpData))
                throw new IllegalArgumentException("The parameter must be of type cgFitToBoxEditOpData");
            FitToBoxOp.ExecuteOp(shape, (cgFitToBoxEditOpData)opData);
        }else {
            // Any name that matches none of the four looked-up names ends here, so the shape is
            // never touched.
            String excepMessage = "This editor does not support the operation \"" + op_name + "\"";
            throw new IllegalArgumentException(excepMessage);
        }
    }

    //------------------------------------------------------------------------
    // Protected internal classes
    //------------------------------------------------------------------------
    protected static class Rotate
    {
        /**
         * Without a point of rotation the angle goes straight to cgText.rotate; with one, a
         * cgTransformation that rotates about that point is built and applied to the text instead.
         */
        protected void ExecuteOp(cgShape shape, cgRotateEditOpData opData)
        {
            Point2D.Double center = opData.getPointOfRotation();
            if (center == null)
                ((cgText)shape).rotate(opData.getAngle());
            else {
                cgTransformation rotationTr = new cgTransformation();
                rotationTr.rotate(opData.getAngle(), center.x, center.y);
                ((cgText)shape).applyTransformation(rotationTr);
            }
        }
    }
    //------------------------------------------------------------------------
    protected static class Scale
    {
        /**
         * Rebuilds the text's box from the drag deltas, keeping the edge opposite the dragged
         * handle in place, then places the anchor on the new box and resizes the text to it.
         */
        protected void ExecuteOp(cgShape shape, cgScaleEditOpData opData)
        {
            boolean isFlipped = false;
            cgText  textShape = (cgText)shape;
            // Text sized in device space is left alone, and this check comes before the scalable
            // flags are touched.
            if (textShape.isSizeInDeviceSpace()) {
                return;
            }

            // The transformation must be present because it is needed both to measure the box and
            // to detect a vertical flip.
            if (opData.getTransformation() == null) {
                return;
            }

            // Both scalable flags are switched off before the box is measured, and they stay off
            // even when the method returns early because the box is null or the operate mode is
            // unknown.
            textShape.setScalableHeightEnabled(false);
            textShape.setScalableWidthEnabled(false);

            cgRect bbox = textShape.getBoundingBoxWithoutRotation(opData.getTransformation());
            if (bbox == null) {
                return;
            }
            // All edits below act on this new cgRect, not on the object returned by
            // getBoundingBoxWithoutRotation.
            bbox = new cgRect(bbox);

            if ( opData.getTransformation().getScaleY()  < 0.0 ) 
                isFlipped = true;

            double x, y;
            int alignment , tempAlignment;
            
            // alignment is what gets written back to the shape, while tempAlignment only decides
            // which point of the box becomes the anchor.
            alignment = textShape.getAlignment();
            tempAlignment = alignment;
            
            // a vertically flipped transformation swaps top and bottom alignments
            if ( isFlipped ) {
	            	switch(alignment){
	                    case 1: tempAlignment = 2;break;
	                    case 2: tempAlignment = 1;break;
	                    case 3: tempAlignment = 4;break;
	                    case 4: tempAlignment = 3;break;
	                    case 10: tempAlignment = 8;break;
	                    case 8: tempAlignment = 10;break;
	                    default: break;
	                }
            }
            
            // Mode 1 changes only width, mode 2 only height, mode 3 both; any other mode falls to
            // the default and calls no setter.
            switch(opData.getOperateMode()){
            	case 1:
            		// Orientation 7 moves the far x edge: width grows by deltaX and is clamped at
            		// zero, so width 50 with deltaX -70 gives 0.
            		if ( opData.getOrientation() == 7 ){
                        bbox.width += opData.getDeltaX();
                        if (bbox.width < 0.0)
                            bbox.width = 0.0;
            		}
            		// Orientation 8 moves the near x edge: with x 10 and width 40, deltaX 15 gives
            		// x 25 and width 25, while deltaX 45 reaches the far edge at 50 and collapses
            		// to x 50 with width 0.
            		if ( opData.getOrientation() == 8 ){
            			double along = bbox.x + bbox.width;
            			if ( bbox.x + opData.getDeltaX() >= along){
            				bbox.x = along ;
            				bbox.width = 0.0;
            			}else {
            				bbox.width -= opData.getDeltaX();
            				bbox.x += opData.getDeltaX();
            			}
            		}
            		
            		// The anchor is a corner, edge midpoint or centre of the new box; for x 10, y
            		// 20, width 40, height 30, case 4 gives (50, 50), case 10 gives (30, 20) and
            		// the default gives (30, 35).
            		switch (tempAlignment) {
                        case 1:
                            x = bbox.x; y = bbox.y;
                            break;
                        case 2:
                        	x = bbox.x; y = bbox.y + bbox.height;
                            break;
                        case 3:
                            x = bbox.x + bbox.width; y = bbox.y;
                            break;
                        case 4:
                            x = bbox.x + bbox.width; y = bbox.y + bbox.height;
                            break;
                        case 10:
                            x = bbox.x + bbox.width / 2; y = bbox.y;
                            break;
                        case 8:
                            x = bbox.x + bbox.width / 2; y = bbox.y + bbox.height;
                            break;
                        case 7:
                            x = bbox.x ; y = bbox.y + bbox.height / 2 ;
                            break;
                        case 9:
                            x = bbox.x + bbox.width ; y = bbox.y + bbox.height / 2;
                            break;
                        default:
                            x = bbox.x + bbox.width / 2;
                            y = bbox.y + bbox.height / 2;
                            break;
                    }

            		// The unchanged alignment is set first, then the anchor and size computed from
            		// the same box.
            		textShape.setAlignment(alignment); 
            		textShape.setAnchor(x, y);
                    textShape.setSize(bbox.width, bbox.height);

            		break;
            	case 2:
            		// Height is clamped to Double.MIN_VALUE instead of zero, so height stays
            		// positive here while width in mode 1 can reach exactly zero.
            		if ( opData.getOrientation() == 2 ){
                        bbox.height += opData.getDeltaY();
                        if (bbox.height <= 0.0)
                            bbox.height = Double.MIN_VALUE;
            		}
            		// Orientation 5 moves the near y edge the same way orientation 8 moves the
            		// near x edge, but a collapse leaves the smallest positive height just below
            		// the far edge.
            		if ( opData.getOrientation() == 5 ){
            			double along = bbox.y + bbox.height;
            			if ( bbox.y + opData.getDeltaY() >= along){
            				bbox.y = along - Double.MIN_VALUE;
            				bbox.height = Double.MIN_VALUE;
            			}else {
            				bbox.height -= opData.getDeltaY();
            				bbox.y += opData.getDeltaY();
            			}
            		}
            		
            		switch (tempAlignment) {
            		case 1:
                        x = bbox.x; y = bbox.y;
                        break;
                    case 2:
                    	x = bbox.x; y = bbox.y + bbox.height;
                        break;
                    case 3:
                        x = bbox.x + bbox.width; y = bbox.y;
                        break;
                    case 4:
                        x = bbox.x + bbox.width; y = bbox.y + bbox.height;
                        break;
                    case 10:
                        x = bbox.x + bbox.width / 2; y = bbox.y;
                        break;
                    case 8:
                        x = bbox.x + bbox.width / 2; y = bbox.y + bbox.height;
                        break;
                    case 7:
                        x = bbox.x ; y = bbox.y + bbox.height / 2 ;
                        break;
                    case 9:
                        x = bbox.x + bbox.width ; y = bbox.y + bbox.height / 2;
                        break;
                    default:
                        x = bbox.x + bbox.width / 2;
                        y = bbox.y + bbox.height / 2;
                        break;
                    }

            		textShape.setAlignment(alignment);  
            		textShape.setAnchor(x, y);
                    textShape.setSize(bbox.width, bbox.height);

            		break;
            	case 3:
            		// Orientation 3 moves both far edges, clamping width at zero and height at
            		// Double.MIN_VALUE, with y and x unchanged.
            		if ( opData.getOrientation() == 3 ){
	                    bbox.width += opData.getDeltaX();
	                    bbox.height += opData.getDeltaY();
	                    
	                    if (bbox.width < 0.0)
                            bbox.width = 0.0;
                        
                        if (bbox.height <= 0.0)
                            bbox.height = Double.MIN_VALUE;
                        
            		}
            		// Orientation 1 grows height at the far y edge and moves the near x edge,
            		// collapsing width to zero at the far x edge if deltaX reaches it.
            		if ( opData.getOrientation() == 1 ){
            			
            			bbox.height += opData.getDeltaY();
                        if (bbox.height <= 0.0)
                            bbox.height = Double.MIN_VALUE;
                        double along = bbox.x + bbox.width;
        				if ( bbox.x + opData.getDeltaX() >= along){
        					bbox.x = along ;
        					bbox.width = 0.0;
        				}else {
        					bbox.width -= opData.getDeltaX();
        					bbox.x += opData.getDeltaX();
        				}
            		}
            		
            		// Orientation 6 grows width at the far x edge and moves the near y edge, with
            		// the same height collapse as orientation 5.
            		if ( opData.getOrientation() == 6 ){
            			
            			bbox.width += opData.getDeltaX();
                        if (bbox.width < 0.0)
                            bbox.width = 0.0;
            			double along = bbox.y + bbox.height;
            			if ( bbox.y + opData.getDeltaY() >= along){
            				bbox.y = along - Double.MIN_VALUE;
            				bbox.height = Double.MIN_VALUE;
            			}else {
            				bbox.height -= opData.getDeltaY();
            				bbox.y += opData.getDeltaY();
            			}
            		}
            		
            		// Orientation 4 moves both near edges; each axis is checked against its own
            		// far edge, so one can collapse while the other shrinks normally.
            		if ( opData.getOrientation() == 4 ){
            			
            			double topSide = bbox.y + bbox.height;
        				if ( bbox.y + opData.getDeltaY() >= topSide){
        					bbox.y = topSide - Double.MIN_VALUE;
        					bbox.height = Double.MIN_VALUE;
        				}else {
        					bbox.height -= opData.getDeltaY();
        					bbox.y += opData.getDeltaY();
        				}
        				
        				double rightSide = bbox.x + bbox.width;
        				if ( bbox.x + opData.getDeltaX() >= rightSide){
        					bbox.x = rightSide ;
        					bbox.width = 0.0;
        				}else {
        					bbox.width -= opData.getDeltaX();
        					bbox.x += opData.getDeltaX();
        				}
            		}
            		
            		// The anchor mapping here matches the one used in modes 1 and 2 and in
            		// FitToBox, so a change to one should be made to every copy.
            		switch (tempAlignment) {
            		case 1:
                        x = bbox.x; y = bbox.y;
                        break;
                    case 2:
                    	x = bbox.x; y = bbox.y + bbox.height;
                        break;
                    case 3:
                        x = bbox.x + bbox.width; y = bbox.y;
                        break;
                    case 4:
                        x = bbox.x + bbox.width; y = bbox.y + bbox.height;
                        break;
                    case 10:
                        x = bbox.x + bbox.width / 2; y = bbox.y;
                        break;
                    case 8:
                        x = bbox.x + bbox.width / 2; y = bbox.y + bbox.height;
                        break;
                    case 7:
                        x = bbox.x ; y = bbox.y + bbox.height / 2 ;
                        break;
                    case 9:
                        x = bbox.x + bbox.width ; y = bbox.y + bbox.height / 2;
                        break;
                    default:
                        x = bbox.x + bbox.width / 2;
                        y = bbox.y + bbox.height / 2;
                        break;
                    }

            		textShape.setAlignment(alignment); 
            		textShape.setAnchor(x, y);
                    textShape.setSize(bbox.width, bbox.height);

            		break;
            	default:
            		break;
            }
        }
    }
    //------------------------------------------------------------------------
    protected static class Translate
    {
        /**
            Executes the geometry Operation
            @param shape the shape that will be modified
            @param opData the cgTranslateEditOpData that holds the 
            geometry operation data
        */ 
        protected void ExecuteOp(cgShape shape, cgTranslateEditOpData opData)
        {
            // The transformation carried by the op data is not read; only the two deltas are used.
            cgText textShape = (cgText)shape;
            // Text whose origin is in device space keeps its anchor.
            if (textShape.isOrgInDeviceSpace()) {
                return;
            }

            double x = textShape.getAnchorX();
            double y = textShape.getAnchorY();

            // With an anchor at (100, 40) and deltas (5, -10) the new anchor is (105, 30).
            x += opData.getDeltaX();
            y += opData.getDeltaY();
            textShape.setAnchor(x, y);
        }
    }
    //------------------------------------------------------------------------
    protected static class FitToBox
    {
        /**
         * Fits the text to the box supplied in the op data as given, without changing it and
         * without touching the scalable flags as Scale does.
         */
        protected void ExecuteOp(cgShape shape, cgFitToBoxEditOpData opData)
        {
            boolean isFlipped = false;
            cgText textShape = (cgText)shape;
            if (textShape.isSizeInDeviceSpace()) {
                return;
            }

            // A null box or a null transformation ends the method with no change to the shape.
            cgRect bbox = opData.getBoundingBox();
            if (bbox == null) {
                return;
            }

            if (opData.getTransformation() == null) {
                return;
            }

            // The transformation is read only for the sign of its Y scale.
            if ( opData.getTransformation().getScaleY()  < 0.0 ) 
                isFlipped = true;

            double x, y;
            int alignment = ((cgText)shape).getAlignment();
            int tempAlignment = alignment;
            // a vertically flipped transformation swaps top and bottom alignments
            if ( isFlipped ) {
	            	switch(alignment){
	                    case 1: tempAlignment = 2;break;
	                    case 2: tempAlignment = 1;break;
	                    case 3: tempAlignment = 4;break;
	                    case 4: tempAlignment = 3;break;
	                    case 10: tempAlignment = 8;break;
	                    case 8: tempAlignment = 10;break;
	                    default: break;
	                }
            }
            
            // With a flip, alignment 1 is treated as 2, so for x 0, y 0, width 100, height 20 the
            // anchor is (0, 20) instead of (0, 0).
            switch (tempAlignment) {
                case 1:
                    x = bbox.x; y = bbox.y;
                    break;
                case 2:
                	x = bbox.x; y = bbox.y + bbox.height;
                    break;
                case 3:
                    x = bbox.x + bbox.width; y = bbox.y;
                    break;
                case 4:
                    x = bbox.x + bbox.width; y = bbox.y + bbox.height;
                    break;
                case 10:
                    x = bbox.x + bbox.width / 2; y = bbox.y;
                    break;
                case 8:
                    x = bbox.x + bbox.width / 2; y = bbox.y + bbox.height;
                    break;
                case 7:
                    x = bbox.x ; y = bbox.y + bbox.height / 2 ;
                    break;
                case 9:
                    x = bbox.x + bbox.width ; y = bbox.y + bbox.height / 2;
                    break;
                default:
                    x = bbox.x + bbox.width / 2;
                    y = bbox.y + bbox.height / 2;
                    break;
            }
            // Alignment, anchor and size are set in the same order as in Scale, with size taken
            // straight from the box.
            textShape.setAlignment(alignment); 
            textShape.setAnchor(x, y);
            textShape.setSize(bbox.width, bbox.height);
        }
    }
}
//----------------------------------------------------------------------------
// EOF
//----------------------------------------------------------------------------

/*
 * Applies rotate, scale, translate and fit-to-box edits to a compressed point set. invokeOp
 * matches the operation name against localized names and hands the typed data object to one of
 * four nested handlers held in fields. Each handler casts the shape to cgCompressedPointSet and
 * rewrites its points in place through getXAt, getYAt and setPoint, except rotation, which hands a
 * transformation to the set. Scaling either moves one indexed point or shifts every point by a
 * share of the delta weighted by its position in the shape's bounding box. Fit-to-box maps the
 * points' own extent onto a target rectangle.
 */
package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgCompressedPointSet;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

public class cgCompressedPolyPointShapeEditor implements cgGeometryEditor {

    //********************************** Fields *****************************************
    /** Rotation Operation Object. */
    private Rotate RotateOp = new Rotate();

    /** Scale Operation Object. */
    private Scale ScaleOp = new Scale();

    /** Translation Operation */
    private Translate TranslateOp = new Translate();

    /** FIT_TO_BOX operation */
    private FitToBox FitToBoxOp = new FitToBox();
    //********************************** Methods ****************************************

    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * This class encaplates the rotation  operation for this object.
     */
    protected static class Rotate {

        ///////////////////////////////////////////////////////////////////////////////////
        /**
         * Constructor.
         */
        protected Rotate() {
        }

        ///////////////////////////////////////////////////////////////////////////////////
        /**
         * Execute the rotation operation.
         *
         * @param shape the model object to operate against
         * @param oData container with the data for running this operation.
         */
        protected void ExecuteOp(cgShape shape, cgRotateEditOpData oData) {
            // A null pivot means the point set's own rotate(angle) is used. Otherwise a
            // transformation rotating by the same angle around the given point is built and
            // applied through the set.
            Point2D.Double point = oData.getPointOfRotation();
            if (point == null) {
                ((cgCompressedPointSet) shape).rotate(oData.getAngle());
            } else {
                cgTransformation transform = new cgTransformation();
                transform.rotate(oData.getAngle(), point.x, point.y);
                ((cgCompressedPointSet) shape).applyTransformation(transform);
            }
        }
    } //end Rotate

    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * This class encaplates the scaling operation for this object.
     */
    protected static class Scale {

        ///////////////////////////////////////////////////////////////////////////////////
        /**
         * Constructor.
         */
        protected Scale() {
        }

        ///////////////////////////////////////////////////////////////////////////////////
        /**
         * Execute the scaling operation.
         *
         * @param shape the model object to operate against
         * @param oData container with the data for running this operation.
         */
        protected void ExecuteOp(cgShape shape, cgScaleEditOpData oData) {
            // The box is measured under the transformation carried in the data object. It is taken
            // before any mode runs, so a null or empty box stops even the single-point modes 1 to
            // 3.
            cgRect bbox = shape.getBoundingBox(oData.getTransformation());

            if (bbox == null || bbox.isEmpty()) {
                return;
            }

            // originalBBox keeps the pre-edit extent that every weight in mode 4 is measured
            // against, fixed while the points are rewritten one by one.
            cgRect originalBBox = new cgRect(bbox);

            bbox = new cgRect(bbox);

            double x, y;
            cgCompressedPointSet is = (cgCompressedPointSet) shape;
            // Modes 1 to 3 move only the point at getPolyPointIndex, mode 4 moves every point, and
            // any other mode leaves the shape as it is.
            switch (oData.getOperateMode()) {
                ///////////// Scale changing directly a point poInt shape ///////////
                case 1:
                    x = is.getXAt(oData.getPolyPointIndex());
                    y = is.getYAt(oData.getPolyPointIndex());
                    x += oData.getDeltaX();
                    is.setPoint(oData.getPolyPointIndex(), x, y);
                    break;

                ///////////// Scale changing directly a point poInt shape ///////////
                case 2:
		   // Mode 2: the indexed point's y gains deltaY and its x is kept.
		   x = is.getXAt(oData.getPolyPointIndex());
                    y = is.getYAt(oData.getPolyPointIndex());
                    y += oData.getDeltaY();
                    is.setPoint(oData.getPolyPointIndex(), x, y);
                    break;

                ///////////// Scale changing directly a point poInt shape ///////////
                case 3:
                    // Mode 3: the indexed point gains both deltaX and deltaY.
                    x = is.getXAt(oData.getPolyPointIndex());
                    y = is.getYAt(oData.getPolyPointIndex());
                    x += oData.getDeltaX();
                    y += oData.getDeltaY();
                    is.setPoint(oData.getPolyPointIndex(), x, y);
                    break;

                case 4:

                    //////////////////Scale shape changing all the polypoInt shapes /////////
                    int size = is.getSize();
                    // An empty set has nothing to scale, so the method returns before the
                    // weighting loops.
                    if (size <= 0) {
                        return;
                    }

                    // The orientation tests below are separate ifs on the same value, so at most
                    // one loop runs, and an orientation none of them matches changes nothing.
                    // Orientation 3 weights x by distance from the left edge and y by distance
                    // from the bottom, so points on those edges stay put and points on the far
                    // edges take the full delta. E.g. left 0, bottom 0, width 10, height 20, point
                    // (5,10), deltaX 4, deltaY 6: both weights are 0.5, giving (7,13).
                    if (oData.getOrientation() == 3) {
                        for (int i = 0; i < size; i++) {
				 x = is.getXAt(i);
				y = is.getYAt(i);
		   
                            // Clamping the weight to 0..1 keeps a point lying outside originalBBox
                            // from moving more than the full delta or in the opposite direction.
                            double delta_x = (x - originalBBox.getLeft()) / originalBBox.width;
                            if (delta_x > 1) {
                                delta_x = 1;
                            }
                            if (delta_x < 0) {
                                delta_x = 0;
                            }
                            x += (oData.getDeltaX()) * delta_x;
                            double delta_y = (y - originalBBox.getBottom()) / originalBBox.height;
                            if (delta_y > 1) {
                                delta_y = 1;
                            }
                            if (delta_y < 0) {
                                delta_y = 0;
                            }
                            y += (oData.getDeltaY()) * delta_y;
                            is.setPoint(i, x, y);
                        }
                    }

                    // Orientation 1 measures x from the right edge, so the left edge takes the
                    // full deltaX and the right edge stays fixed; y is weighted from the bottom as
                    // in orientation 3. E.g. right 10, width 10, x 2, deltaX -5: the weight is
                    // 0.8, so x moves to -2.
                    if (oData.getOrientation() == 1) {
                        for (int i = 0; i < size; i++) {
			   x = is.getXAt(i);
                            y = is.getYAt(i);
                            double delta_x = (originalBBox.getRight() - x) / originalBBox.width;
                            if (delta_x > 1) {
                                delta_x = 1;
                            }
                            if (delta_x < 0) {
                                delta_x = 0;
                            }
                            x += (oData.getDeltaX()) * delta_x;
                            double delta_y = (y - originalBBox.getBottom()) / originalBBox.height;
                            if (delta_y > 1) {
                                delta_y = 1;
                            }
                            if (delta_y < 0) {
                                delta_y = 0;
                            }
                            y += (oData.getDeltaY()) * delta_y;
                            is.setPoint(i, x, y);
                        }
                    }

                    // Orientation 6 weights x from the left edge and y from the top edge, so the
                    // top takes the full deltaY and the bottom does not move.
                    if (oData.getOrientation() == 6) {
                        for (int i = 0; i < size; i++) {
			   x = is.getXAt(i);
                            y = is.getYAt(i);
                            double delta_x = (x - originalBBox.getLeft()) / originalBBox.width;
                            if (delta_x > 1) {
                                delta_x = 1;
                            }
                            if (delta_x < 0) {
                                delta_x = 0;
                            }
                            x += (oData.getDeltaX()) * delta_x;
                            double delta_y = (originalBBox.getTop() - y) / originalBBox.height;
                            if (delta_y > 1) {
                                delta_y = 1;
                            }
                            if (delta_y < 0) {
                                delta_y = 0;
                            }
                            y += (oData.getDeltaY()) * delta_y;
                            is.setPoint(i, x, y);
                        }
                    }

                    // Orientation 4 weights x from the right edge and y from the top edge, the
                    // mirror of orientation 3.
                    if (oData.getOrientation() == 4) {
                        for (int i = 0; i < size; i++) {
			   x = is.getXAt(i);
                            y = is.getYAt(i);

                            double delta_x = (originalBBox.getRight() - x) / originalBBox.width;
                            if (delta_x > 1) {
                                delta_x = 1;
                            }
                            if (delta_x < 0) {
                                delta_x = 0;
                            }
                            x += (oData.getDeltaX()) * delta_x;
                            double delta_y = (originalBBox.getTop() - y) / originalBBox.height;
                            if (delta_y > 1) {
                                delta_y = 1;
                            }
                            if (delta_y < 0) {
                                delta_y = 0;
                            }
                            y += (oData.getDeltaY()) * delta_y;
                            is.setPoint(i, x, y);
                        }
                    }

                    // Orientation 2 moves only y, weighted from the bottom edge, so the bottom
                    // stays fixed; x is written back unchanged.
                    if (oData.getOrientation() == 2) {
                        bbox.height -= oData.getDeltaY();

                        for (int i = 0; i < size; i++) {
			   x = is.getXAt(i);
                            y = is.getYAt(i);
                            double delta_y = (y - originalBBox.getBottom()) / originalBBox.height;
                            if (delta_y > 1) {
                                delta_y = 1;
                            }
                            if (delta_y < 0) {
                                delta_y = 0;
                            }
                            y += (oData.getDeltaY()) * delta_y;
                            is.setPoint(i, x, y);
                        }
                    }

                    // Orientation 5 moves only y, weighted from the top edge, so the bottom edge
                    // takes the full deltaY and the top stays fixed.
                    if (oData.getOrientation() == 5) {
                        for (int i = 0; i < size; i++) {
			   x = is.getXAt(i);
                            y = is.getYAt(i);
                            double delta_y = (originalBBox.getTop() - y) / originalBBox.height;
                            if (delta_y > 1) {
                                delta_y = 1;
                            }
                            if (delta_y < 0) {
                                delta_y = 0;
                            }
                            y += (oData.getDeltaY()) * delta_y;
                            is.setPoint(i, x, y);
                        }
                    }

                    // Orientation 7 moves only x, weighted from the left edge, so the left edge
                    // stays fixed and the right edge takes the full deltaX.
                    if (oData.getOrientation() == 7) {
                        bbox.width -= oData.getDeltaX();

                        for (int i = 0; i < size; i++) {
			   x = is.getXAt(i);
                            y = is.getYAt(i);

                            double delta_x = (x - originalBBox.getLeft()) / originalBBox.width;
                            if (delta_x > 1) {
                                delta_x = 1;
                            }
                            if (delta_x < 0) {
                                delta_x = 0;
                            }
                            x += (oData.getDeltaX()) * delta_x;
                            is.setPoint(i, x, y);
                        }
                    }

                    // Orientation 8 moves only x, weighted from the right edge, so the right edge
                    // stays fixed.
                    if (oData.getOrientation() == 8) {
                        for (int i = 0; i < size; i++) {
			   x = is.getXAt(i);
                            y = is.getYAt(i);
                            double delta_x = (originalBBox.getRight() - x) / originalBBox.width;
                            if (delta_x > 1) {
                                delta_x = 1;
                            }
                            if (delta_x < 0) {
                                delta_x = 0;
                            }
                            x += (oData.getDeltaX()) * delta_x;
                            is.setPoint(i, x, y);
                        }
                    }
                    break;
            } //end switch

        }
    } //end Scale

    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * This class encaplates the translation operation for this object.
     */
    protected static class Translate {

        ///////////////////////////////////////////////////////////////////////////////////
        /**
         * Constructor.
         */
        protected Translate() {
        }

        ///////////////////////////////////////////////////////////////////////////////////
        /**
         * Execute the translation operation.
         *
         * @param shape the model object to operate against
         * @param oData container with the data for running this operation.
         */
        protected void ExecuteOp(cgShape shape, cgTranslateEditOpData oData) {
            // The same deltaX and deltaY are added to each point, so the shape moves without
            // changing form. Unlike Scale, this handler reads neither a bounding box nor the
            // data's transformation.
            cgCompressedPointSet is = (cgCompressedPointSet) shape;


            int size = is.getSize();
            if (size <= 0) {
                return;
            }

            for (int i = 0; i < size; i++) {
		  double x = is.getXAt(i);
                double y = is.getYAt(i);
	     
                x += oData.getDeltaX();
                y += oData.getDeltaY();
                is.setPoint(i, x, y);
            }

        }
    } //end Translate

    /**
     * Stretches the points independently along x and y so that their own extent fills the target
     * rectangle from the data object.
     */
    protected static class FitToBox {

        ///////////////////////////////////////////////////////////////////////////////////
        /**
         * Constructor.
         */
        protected FitToBox() {
        }

        ///////////////////////////////////////////////////////////////////////////////////
        /**
         * Execute the fit to box operation.
         *
         * @param shape the model object to operate against
         * @param oData container with the data for running this operation.
         */
        protected void ExecuteOp(cgShape shape, cgFitToBoxEditOpData oData) {
            double x, y;
            cgCompressedPointSet is = (cgCompressedPointSet) shape;


            int size = is.getSize();
            if (size <= 0) {
                return;
            }
            // The extremes are seeded from point 0, so the empty check must come first. The scan
            // then widens them to the set's extent, measured from the raw points rather than from
            // a transformed bounding box.
            double top_most = is.getYAt(0), bottom_most = is.getYAt(0), left_most = is.getXAt(0), right_most = is.getXAt(0);

            cgRect bbox = oData.getBoundingBox();
            // A missing target box aborts before any point is changed.
            if (bbox == null) {
                return;
            }

            for (int i = 0; i < size; i++) {
		  x = is.getXAt(i);
                y = is.getYAt(i);
	     
                if (y > top_most) {
                    top_most = y;
                }
                if (y < bottom_most) {
                    bottom_most = y;
                }
                if (x > right_most) {
                    right_most = x;
                }
                if (x < left_most) {
                    left_most = x;
                }

            }
            double width = right_most - left_most;
            double height = top_most - bottom_most;

            for (int i = 0; i < size; i++) {
		  x = is.getXAt(i);
                y = is.getYAt(i);
	     

                // Each point keeps its relative position, so new x = bbox.x + share * bbox.width,
                // and the same holds for y. A zero width or height, as for a single point, sends
                // every coordinate on that axis to bbox.x or bbox.y instead of dividing by zero.
                // E.g. points (0,0), (10,5), (4,2) into x 100, y 200, width 20, height 10: (4,2)
                // has shares 0.4 and 0.4 and becomes (108,204).
                double delta_x = width == 0 ? 0 : (x - left_most) / width;
                if (delta_x > 1) {
                    delta_x = 1;
                }
                if (delta_x < 0) {
                    delta_x = 0;
                }
                x = delta_x * bbox.width + bbox.x;
                double delta_y = height == 0 ? 0 : (y - bottom_most) / height;
                if (delta_y > 1) {
                    delta_y = 1;
                }
                if (delta_y < 0) {
                    delta_y = 0;
                }
                y = delta_y * bbox.height + bbox.y;

                is.setPoint(i, x, y);
            }

        }
    } //end FitToBox

    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * Constructor.
     */
    public cgCompressedPolyPointShapeEditor() {
    }

    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * Dispatch operation to the appropiate operation handler.
     *
     * @param op_name name of the operation to execute.
     * @param shape the model object to operate against
     * @param oData container with the data for running this operation.
     */
    public void invokeOp(String op_name,
            cgShape shape,
            cgGeometryEditOpData oData) {

        // The name is compared case-insensitively with the localized name from ResourceLoader, so
        // op_name must not be null. A matching name with the wrong data class, or a name that
        // matches none of the four, throws IllegalArgumentException before the shape is touched.
        if (op_name.equalsIgnoreCase(ResourceLoader.getString("@338.ROTATE"))) {
            if (oData instanceof cgRotateEditOpData) {
                RotateOp.ExecuteOp(shape, (cgRotateEditOpData) oData);
            } else {
                throw new IllegalArgumentException("The parameter must be of type cgRotateEditOpData");
            }
        } else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE"))) {
            if (oData instanceof cgScaleEditOpData) {
                ScaleOp.ExecuteOp(shape, (cgScaleEditOpData) oData);
            } else {
                throw new IllegalArgumentException("The parameter must be of type cgScaleEditOpData");
            }
        } else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@327.TRANSLATE"))) {
            if (oData instanceof cgTranslateEditOpData) {
                TranslateOp.ExecuteOp(shape, (cgTranslateEditOpData) oData);
            } else {
                throw new IllegalArgumentException("The parameter must be of type cgTranslateEditOpData");
            }
        } else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@329.FIT_TO_BOX"))) {
            if (oData instanceof cgFitToBoxEditOpData) {
                FitToBoxOp.ExecuteOp(shape, (cgFitToBoxEditOpData) oData);
            } else {
                throw new IllegalArgumentException("The parameter must be of type cgFitToBoxEditOpData");
            }
        } else {
            String excepMessage = "This editor does not support the operation \"" + op_name + "\"";
            throw new IllegalArgumentException(excepMessage);
        }
    }
} //end cgCompressedPolyPointShapeEditor

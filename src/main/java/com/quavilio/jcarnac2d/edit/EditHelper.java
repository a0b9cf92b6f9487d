/*
 * Builds selection handles for a shape: vertex handles at its defining points, and eight
 * bounding-box handles at its corners and edge midpoints. Each handle keeps a reference to the
 * shape and uses the caller's size and painter. Both methods return an empty list, never null,
 * when the shape has no handles of that kind.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgArrow;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the creation of vertex and bounding box handles
 */
class EditHelper {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private EditHelper() {
	// private
    }

    /**
     * Handle ids are vertex indices: 0 and 1 for a line's end points or an arrow's base-line ends,
     * and i for point i of a point group. Any other shape type yields an empty list.
     */
    public static List<cgShape> createVertexHandle(cgShape shape, double w,
	    double h, cgSymbolPainter painter) {
	List<cgShape> vertexHandles = new ArrayList<cgShape>();

	// The type checks run in this order, so a shape matching more than one type gets the first
	// matching kind of handles.
	if (shape instanceof cgLine) {
	    cgLine line = (cgLine) shape;

	    Point2D p1 = line.getP1();
	    Point2D p2 = line.getP2();
	    vertexHandles.add(new ShapeSelectionControlPoint(0, p1.getX(), p1
		    .getY(), w, h, painter, shape));
	    vertexHandles.add(new ShapeSelectionControlPoint(1, p2.getX(), p2
		    .getY(), w, h, painter, shape));
	} else if (shape instanceof cgArrow) {
	    Line2D line = ((cgArrow) shape).getArrowBaseLine();
	    double x1 = line.getX1();
	    double x2 = line.getX2();
	    double y1 = line.getY1();
	    double y2 = line.getY2();
	    vertexHandles.add(new ShapeSelectionControlPoint(0, x1, y1, w, h,
		    painter, shape));
	    vertexHandles.add(new ShapeSelectionControlPoint(1, x2, y2, w, h,
		    painter, shape));
	} else if (shape instanceof cgPointGroupShape) {
	    cgPointGroupShape pointSet = (cgPointGroupShape) shape;
	    // A point group of size n gives n handles with ids 0 to n-1. Size 0 gives none.
	    for (int i = 0; i < pointSet.getSize(); i++) {
		vertexHandles.add(new ShapeSelectionControlPoint(i, pointSet
			.getXAt(i), pointSet.getYAt(i), w, h, painter, shape));
	    }
	}
	return vertexHandles;
    }

    /**
     * Ids are BoundingBoxPoint orientation constants, not indices. The list holds the corners
     * first and then the midpoints, so callers should identify handles by id.
     */
    public static List<cgShape> createBBoxHandle(cgShape shape, double w,
	    double h, cgSymbolPainter painter, cgTransformation tr) {
	List<cgShape> bBoxHandles = new ArrayList<cgShape>();

	// Lines and arrows get only vertex handles.
	if (shape instanceof cgLine || shape instanceof cgArrow) {
	    // no bounding box
	    return bBoxHandles;
	}

	// The box is computed under tr, so handle coordinates are in the space that tr maps to.
	cgRect bbox = shape.getBoundingBox(tr);

	if (bbox == null)
	    return bBoxHandles;

	BoundingBoxPoint p = new BoundingBoxPoint(BoundingBoxPoint.TOP_LEFT,
		bbox.getLeft(), bbox.getTop(), w, h, painter, shape);
	bBoxHandles.add(p);
	p = new BoundingBoxPoint(BoundingBoxPoint.BOTTOM_LEFT,
		bbox.getLeft(), bbox.getBottom(), w, h, painter, shape);
	bBoxHandles.add(p);
	p = new BoundingBoxPoint(BoundingBoxPoint.TOP_RIGHT,
		bbox.getRight(), bbox.getTop(), w, h, painter, shape);
	bBoxHandles.add(p);
	p = new BoundingBoxPoint(BoundingBoxPoint.BOTTOM_RIGHT,
		bbox.getRight(), bbox.getBottom(), w, h, painter, shape);
	bBoxHandles.add(p);
	// Midpoints average opposite edges: a box from left 10 to right 30 puts the top-middle handle
	// at x 20.
	p = new BoundingBoxPoint(BoundingBoxPoint.TOP_MIDDLE, (bbox.getLeft() + bbox
		.getRight()) / 2, bbox.getTop(), w, h, painter, shape);
	bBoxHandles.add(p);
	p = new BoundingBoxPoint(BoundingBoxPoint.BOTTOM_MIDDLE, (bbox.getLeft() + bbox
		.getRight()) / 2, bbox.getBottom(), w, h, painter, shape);
	bBoxHandles.add(p);
	p = new BoundingBoxPoint(BoundingBoxPoint.LEFT_MIDDLE, bbox.getLeft(), (bbox
		.getTop() + bbox.getBottom()) / 2, w, h, painter, shape);
	bBoxHandles.add(p);
	p = new BoundingBoxPoint(BoundingBoxPoint.RIGHT_MIDDLE, bbox.getRight(), (bbox
		.getTop() + bbox.getBottom()) / 2, w, h, painter, shape);
	bBoxHandles.add(p);
	return bBoxHandles;
    }
}

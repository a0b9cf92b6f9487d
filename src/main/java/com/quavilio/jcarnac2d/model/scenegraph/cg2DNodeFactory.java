/*
 * Declares one creation method for each kind of 2D scene-graph node, extending the empty
 * cgNodeFactory, so callers can build composites, transforms and shapes without naming
 * implementation classes. Each method returns a node interface from this package, so the node can
 * later be changed through that interface's setters. Anchored kinds all take the same trailing
 * group: an anchor point, an AnchorAlignment, a width and height, and two flags saying whether the
 * origin and the size are in device space.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.cgColorTable;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgImageBuffer;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgColorBarModel;

import java.awt.Shape;
import java.util.List;

public interface cg2DNodeFactory extends cgNodeFactory {

	public cgCompositeNode createCompositeNode();

	/**
	 * The declared return type is plain cgCompositeNode, so callers see no difference from
	 * createCompositeNode at the type level.
	 */
	public cgCompositeNode createCacheCompositeNode();

	public cgTransformCompositeNode createTransformCompositeNode();

	public cgTransformNode createTransformNode();

	public cgGeneralPathShapeNode createGeneralPathNode(Shape shape);
	
	/**
	 * x and y are parallel coordinate arrays, and noPoints is the point count passed along with
	 * them.
	 */
	public cgPointSetShapeNode createPolylineShapeNode(double x[], double y[],
			                            int noPoints, boolean orgInDeviceSpace);
	
	/**
	 * This has the same signature and return type as the polyline method, so the returned type
	 * does not tell open shapes from closed ones.
	 */
	public cgPointSetShapeNode createPolygonShapeNode(double x[], double y[],
                                        int noPoints, boolean orgInDeviceSpace);
	
	public cgArrowShapeNode createArrowNode(double fromX, double fromY,
		  double toX, double toY, int arrowLength, int arrowWidth, int arrowInset,
		  cgArrowShapeNode.ArrowType arrowType, cgArrowShapeNode.ArrowStyle arrowStyle);

	public cgTextShapeNode createTextNode(String text[], cgTextShapeNode.TextAlignment alignment,
			   double anchorX, double anchorY, cgAnchoredShapeNode.AnchorAlignment anchorAlignment,
			   double width, double height, boolean orgInDeviceSpace, boolean sizeInDeviceSpace);

	/**
	 * This takes the same parameters as createTextNode plus a trailing boxed flag, and returns the
	 * same node type.
	 */
	public cgTextShapeNode createLabelNode(String text[], cgTextShapeNode.TextAlignment alignment,
			   double anchorX, double anchorY, cgAnchoredShapeNode.AnchorAlignment anchorAlignment,
			   double width, double height, boolean orgInDeviceSpace, boolean sizeInDeviceSpace, boolean boxed);

	public cgSymbolShapeNode createSymbolNode(cgSymbolPattern symbolPattern, double anchorX, double anchorY,
			   cgAnchoredShapeNode.AnchorAlignment anchorAlignment, double width, double height,
			   boolean orgInDeviceSpace, boolean sizeInDeviceSpace);

	public cgMultiSymbolShapeNode createMultiSymbolNode(double x[], double y[], int noPoints,
			                    cgSymbolPattern pattern, cgAnchoredShapeNode.AnchorAlignment anchorAlignment,
						        double width, double height, boolean orgInDeviceSpace, boolean sizeInDeviceSpace);

	/**
	 * This overload builds the node from a single cgControlPoints, while the next builds it from a
	 * list of shape nodes.
	 */
	public cgControlPointsNode createControlPointsNode(cgControlPoints controlPoints,
			                                           double width, double height,
			                                           cgSymbolPattern controlPointPattern);
	
	public cgControlPointsNode createControlPointsNode(List<cgShapeNode> shapeNodes,
								                       double width, double height,
								                       cgSymbolPattern controlPointPattern);

	public cgWireVisualHandleNode createWireVisualHandleNode(cgVisualHandle handles[]);

	public cgImageShapeNode createImageShapeNode(cgImageBuffer imageBuffer, double anchorX, double anchorY,
			   cgAnchoredShapeNode.AnchorAlignment anchorAlignment, double width, double height,
			   boolean orgInDeviceSpace, boolean sizeInDeviceSpace);

	/**
	 * The indexed image takes an index buffer together with a cgColorTable and an int alpha, ahead
	 * of the usual anchored-node parameters.
	 */
	public cgIndexedImageShapeNode createIndexedImageShapeNode(cgImageBuffer indexBuffer, cgColorTable colorTable, int alpha,
															   double anchorX, double anchorY,
								   					           cgAnchoredShapeNode.AnchorAlignment anchorAlignment,
								   					           double width, double height, boolean orgInDeviceSpace, boolean sizeInDeviceSpace);

	public cgColorBarLegendShapeNode createColorBarLegendNode(double x, double y, double width, double height,
			  											      String title, cgColorBarModel colorBarModel, cgColorBarLegendShapeNode.LegendOrientation legendOrientation);

	public cgTextLegendShapeNode createTextLegendNode(double x, double y, double width, double height,
			   String legendTexts[], boolean enable3DShading, int shadingFactor);
	
	public cgRectangleShapeNode createRectangleNode(double x, double y, double width, double height);

	public cgEllipseShapeNode createEllipseNode(double x, double y, double width, double height);

	/**
	 * angle and arcExtent are passed through as the start and extent of the arc, and arcType is
	 * one of OPEN, CHORD or PIE.
	 */
	public cgArcShapeNode createArcNode(double x, double y, double width, double height,
										double angle, double arcExtent, cgArcShapeNode.ArcType arcType);

}

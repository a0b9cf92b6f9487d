/*
 * Parses an SVG document from a URL or a stream with Batik, builds Batik's static graphics-node
 * tree from it, and walks that tree to add matching library shapes to a caller-supplied
 * collection, returning the union of their bounding boxes. The recursive walk in
 * nodeToShapeTranscoder carries a running transformation and opacity down the tree. It clones the
 * transformation before adding a node's own transform, so sibling nodes never see each other's
 * changes. Shape nodes are split per painter into (shape, attribute) pairs, with strokes turned
 * into filled outlines; a text node becomes one text shape, and raster images and canvas
 * backgrounds become image and rectangle shapes. The only per-instance state is the document
 * loader, which is created on the first bridge context and reused afterwards; at CONFIG level the
 * node tree and the resulting shapes are also logged.
 */
package com.quavilio.jcarnac2d.util.svg;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.shapes.cgCommonShape;
import com.quavilio.jcarnac2d.model.shapes.cgGeneralPath;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.model.shapes.image.cgRectangularImage;
import com.quavilio.jcarnac2d.model.shapes.image.cgSubImageRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.util.svg.shapes.CarnacLinearGradientPaint;
import com.quavilio.jcarnac2d.util.svg.shapes.CarnacRadialGradientPaint;
import com.quavilio.jcarnac2d.model.svg.shapes.Ellipse;
import com.quavilio.jcarnac2d.model.svg.shapes.Path;
import com.quavilio.jcarnac2d.model.svg.shapes.Rect;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgent;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.bridge.svg12.SVG12BridgeContext;
import org.apache.batik.dom.svg.SVGOMDocument;
import org.apache.batik.ext.awt.LinearGradientPaint;
import org.apache.batik.ext.awt.RadialGradientPaint;
import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.apache.batik.ext.awt.geom.ShapeExtender;
import org.apache.batik.ext.awt.image.renderable.ClipRable;
import org.apache.batik.ext.awt.image.renderable.Filter;
import org.apache.batik.gvt.CanvasGraphicsNode;
import org.apache.batik.gvt.CompositeGraphicsNode;
import org.apache.batik.gvt.CompositeShapePainter;
import org.apache.batik.gvt.FillShapePainter;
import org.apache.batik.gvt.GVTTreeWalker;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.gvt.ProxyGraphicsNode;
import org.apache.batik.gvt.RasterImageNode;
import org.apache.batik.gvt.ShapeNode;
import org.apache.batik.gvt.ShapePainter;
import org.apache.batik.gvt.StrokeShapePainter;
import org.apache.batik.gvt.TextNode;
import org.apache.batik.gvt.TextPainter;
import org.apache.batik.gvt.filter.Mask;
import org.apache.batik.gvt.renderer.StrokingTextPainter;
import org.apache.batik.gvt.text.TextPaintInfo;
import org.apache.batik.util.XMLResourceDescriptor;

/**
 * <p>
 * SVG Shape builder using Batik. This supports a sub-set of SVG syntax, but it
 * does not support scripting and does not support animated graphics.</p>
 */
public class BatikShapeBuilder implements SVGShapeBuilder
{
	// - M E M B E R - S T O R A G E
	// ---------------------------------------------------------------------

	/** Logging facility. */
	private static Logger _my_logger = Logger.getLogger(BatikShapeBuilder.class
			.getName());

	/** SVG document factory. */
	private static final BatikLocalDTDDocumentFactory _my_doc_factory;

	/** Document loader required by Batik user agent. */
	private DocumentLoader _doc_loader;

	/**
	 * Runs once when the class loads: the factory class is given this class's logger first, then
	 * the shared factory is built with the parser class name that Batik's resource descriptor
	 * reports.
	 */
	static
	{
		// propogate the logger and create the factory
		//
		BatikLocalDTDDocumentFactory.setLogger(_my_logger);

		_my_doc_factory = new BatikLocalDTDDocumentFactory(
				XMLResourceDescriptor.getXMLParserClassName());
	}

	// - P U B L I C - M E T H O D S
	// ------------------------------------------------------------------

	public Logger getLogger()
	{
		// The logger is static, so every builder instance and the document factory share it.
		return _my_logger;
	}

	/**
	 * {@inheritDoc}
	 */
	public cgRect build(URL url, cgShapeCollection shapes)
			throws SVGShapeBuilderException
	{
		cgRect doc_bounds_rect = null;

		// Parse failures come out of createDoc as SVGShapeBuilderException. Shapes are appended to
		// the given collection, so any shapes already in it also count toward the returned bounds.
		SVGOMDocument doc = createDoc(url);

		doc_bounds_rect = buildShapes(doc, shapes);

		return doc_bounds_rect;
	}

	/**
	 * {@inheritDoc}
	 */
	public cgRect build(InputStream is, cgShapeCollection shapes)
			throws SVGShapeBuilderException
	{
		cgRect doc_bounds_rect = null;

		// Works like the URL variant, except that the document is parsed from the stream rather
		// than fetched by address.
		SVGOMDocument doc = createDoc(is);

		doc_bounds_rect = buildShapes(doc, shapes);

		return doc_bounds_rect;
	}

	// - P R I V A T E - M E T H O D S
	// ---------------------------------------------------------------

	private SVGOMDocument createDoc(URL url) throws SVGShapeBuilderException
	{
		SVGOMDocument rtn_doc = null;

		assert (url != null);
		assert (_my_doc_factory != null);

		try
		{
			// The URL is handed to the factory in its string form; an IOException is logged at
			// SEVERE and rethrown wrapped, with the original exception kept as the cause.
			rtn_doc = (SVGOMDocument) _my_doc_factory.createSVGDocument(url
					.toString());
		}
		catch (IOException io_ex)
		{
			_my_logger.log(Level.SEVERE, "IOException ", io_ex);
			throw new SVGShapeBuilderException(io_ex.getMessage(), io_ex);
		}

		return rtn_doc;
	}

	private SVGOMDocument createDoc(InputStream is)
			throws SVGShapeBuilderException
	{
		SVGOMDocument rtn_doc = null;

		assert (is != null);
		assert (_my_doc_factory != null);

		try
		{
			// The null first argument is the document URI, so the document is built from the
			// stream contents alone.
			rtn_doc = (SVGOMDocument) _my_doc_factory.createSVGDocument(null, is);
		}
		catch (IOException io_ex)
		{
			_my_logger.log(Level.SEVERE, "IOException ", io_ex);
			throw new SVGShapeBuilderException(io_ex.getMessage(), io_ex);
		}

		return rtn_doc;
	}

	/**
	 * Parses the document and creates the shapes. Returning the bounds of the
	 * document.
	 * 
	 * @param doc
	 * @param shapeDest
	 * @return the amalgamation of the bounds of all the shapes in doc - an
	 *         empty rectangle when there are no shapes.
	 * @throws SVGShapeBuilderException
	 */
	private cgRect buildShapes(SVGOMDocument doc, cgShapeCollection shapeDest)
			throws SVGShapeBuilderException
	{
		cgRect shape_bounds = null;

		_my_logger.log(Level.CONFIG, "Building Shapes for {0}", doc
				.getDocumentURI());

		// A dynamic document is only reported, not rejected: the context is then forced static
		// below, so scripting and animation are not run and the build carries on.
		BridgeContext bridge_ctx = createBridgeContext(doc);
		if (bridge_ctx.isDynamicDocument(doc))
		{
			_my_logger.log(Level.SEVERE,
					"Dynamic SVG documents are not supported.");
		}

		// we only deal with static SVG doc
		//
		bridge_ctx.setDynamic(false);

		GVTBuilder builder = new GVTBuilder();
		// The builder turns the DOM into Batik's graphics-node tree; its root is where the
		// transcoding walk starts.
		GraphicsNode graphicsNode = builder.build(bridge_ctx, doc);

		logGVTTree(graphicsNode);

		// The walk starts from an identity transformation and full opacity 1.0; each group level
		// can add its own transform and lower the opacity.
		cgTransformation trans = new cgTransformation();
		nodeToShapeTranscoder(graphicsNode, shapeDest, trans, 1.0F);

		// log the shapes
		//
		logShapes(shapeDest);

		// iterate through the shapes computing the union of all bounding rects
		//
		shape_bounds = sumShapesBounds(shapeDest);

		_my_logger.log(Level.CONFIG, "Returning bounds {0}", shape_bounds);

		return shape_bounds;
	}

	private void logShapes(cgShapeCollection shapeDest)
	{
		// For each shape in the collection, including shapes that were there before this build,
		// logs the shape, then the path bounds for general paths and the fill and line style and
		// colour of common shapes.
		if ((shapeDest != null) && (_my_logger.isLoggable(Level.CONFIG)))
		{
			Iterator<cgShape> it = shapeDest.getShapes();
			while (it.hasNext())
			{
				cgShape shape = it.next();
				_my_logger.log(Level.CONFIG, "Returning shape {0}", shape);

				// more detailed information
				if (_my_logger.isLoggable(Level.CONFIG))
				{
					if (shape instanceof cgGeneralPath)
					{
						cgGeneralPath path = (cgGeneralPath) shape;
						_my_logger.log(Level.CONFIG, "path bounds is {0}", path
								.getGeneralPath().getBounds());
					}

					if (shape instanceof cgCommonShape)
					{
						cgCommonShape commonShape = (cgCommonShape) shape;
						cgAttribute attr = commonShape.getAttribute();
						_my_logger.log(
								Level.CONFIG,
								"attributue is "
										+ attr
										+ "\n\t fill is "
										+ attr.getFillStyle()
										+ ","
										+ attr.getFillColor()
										+ " line is "
										+ attr.getLineStyle()
										+ ","
										+ attr.getLineColor());
					}
				} // end if at debug loggable
			} // end of while iter hasnext
		} // end if at config level

	}

	private void logGVTTree(GraphicsNode root)
	{
		// The root is logged by hand first, then the walker supplies the following nodes; its last
		// call returns null, which logGraphicsNode ignores and which ends the loop. Everything
		// goes into one buffer, so the whole tree is written as a single CONFIG record.
		if ((root != null) && (_my_logger.isLoggable(Level.CONFIG)))
		{
			// write out the tree of shapes
			//
			GVTTreeWalker walker = new GVTTreeWalker(root);

			StringBuffer treeStringBuffer = new StringBuffer();
			logGraphicsNode(root, treeStringBuffer);
			GraphicsNode node = null;
			do
			{
				node = walker.nextGraphicsNode();
				logGraphicsNode(node, treeStringBuffer);
			} while (node != null);

			_my_logger.log(Level.CONFIG, "GVT tree is {0}", treeStringBuffer
					.toString());

		}
	}

	/**
	 * Depth is the number of parent links up to the root: the root gives 0, its child 1, a
	 * grandchild 2, and a null node also gives 0.
	 */
	private int getLevel(GraphicsNode node)
	{
		Object current = node;
		int level = 0;

		if (current == null)
			return 0;

		for (;;)
		{
			CompositeGraphicsNode parent = ((GraphicsNode) current).getParent();
			if (parent == null)
				break;

			level++;
			current = parent;
		}

		return level;
	}

	private void logGraphicsNode(GraphicsNode node, StringBuffer treeStringBuffer)
	{
		if (node == null)
			return;

		// Each node starts on a new line indented three spaces per level and prefixed with +--,
		// and its details go one level deeper. A child of the root at level 1 therefore prints as
		// three spaces, then +--ShapeNode, with its detail lines indented six spaces.
		int level = getLevel(node);

		treeStringBuffer.append('\n');
		indent(treeStringBuffer, level);

		String sn = simpleClassName(node);

		treeStringBuffer.append("+--");
		treeStringBuffer.append(sn);

		AffineTransform at = node.getTransform();
		if (at != null)
		{
			treeStringBuffer.append('\n');
			indent(treeStringBuffer, level + 1);
			treeStringBuffer.append("tr ");
			treeStringBuffer.append(at.toString());
		}

		Rectangle2D b = node.getBounds();
		if (b != null)
		{
			treeStringBuffer.append('\n');
			indent(treeStringBuffer, level + 1);
			treeStringBuffer.append("bounds ");
			treeStringBuffer.append(b.toString());

			Rectangle2D gb = node.getGeometryBounds();
			// Geometry bounds are appended only when they exist and differ from the bounds already
			// printed.
			if ((gb != null) && (!gb.equals(b)))
			{
				treeStringBuffer.append('\n');
				indent(treeStringBuffer, level + 1);
				treeStringBuffer.append("geometry bounds ");
				treeStringBuffer.append(gb.toString());
			}
		}

		ClipRable clip = node.getClip();
		if (clip != null)
		{
			treeStringBuffer.append('\n');
			indent(treeStringBuffer, level + 1);
			treeStringBuffer.append("clip " + simpleClassName(clip) + " bounds "
					+ clip.getBounds2D());
		}

		Mask mask = node.getMask();
		if (mask != null)
		{
			treeStringBuffer.append('\n');
			indent(treeStringBuffer, level + 1);
			treeStringBuffer.append("mask " + mask);
		}

		// Type-specific details follow. A CanvasGraphicsNode is also a CompositeGraphicsNode, so a
		// canvas gets both the child count line and its canvas lines.
		if (node instanceof ShapeNode)
			logShapeAttributes((ShapeNode) node, treeStringBuffer, level);

		if (node instanceof CompositeGraphicsNode)
			logCompositeAttributes((CompositeGraphicsNode) node,
					treeStringBuffer, level);

		if (node instanceof CanvasGraphicsNode)
			logCanvasAttributes((CanvasGraphicsNode) node, treeStringBuffer,
					level);
	}

	private void logCompositeAttributes(CompositeGraphicsNode node,
			StringBuffer treeStringBuffer, int level)
	{
		treeStringBuffer.append('\n');
		indent(treeStringBuffer, level + 1);

		treeStringBuffer.append("num children " + node.size()
				+ ", background enabled " + node.getBackgroundEnable());
	}

	private void logCanvasAttributes(CanvasGraphicsNode node,
			StringBuffer treeStringBuffer, int level)
	{
		// Viewing and position transforms are printed only when set and not the identity.
		AffineTransform vt = node.getViewingTransform();
		if (vt != null && !vt.isIdentity())
		{
			treeStringBuffer.append('\n');
			indent(treeStringBuffer, level + 1);
			treeStringBuffer.append("view tr " + vt);
		}

		AffineTransform pt = node.getPositionTransform();
		if (pt != null && !pt.isIdentity())
		{
			treeStringBuffer.append('\n');
			indent(treeStringBuffer, level + 1);
			treeStringBuffer.append("pos tr " + pt);
		}

		Paint bp = node.getBackgroundPaint();
		if (bp != null)
		{
			treeStringBuffer.append('\n');
			indent(treeStringBuffer, level + 1);
			treeStringBuffer.append("background paint ");
			stringify(bp, treeStringBuffer);
		}
	}

	private void logShapeAttributes(ShapeNode node,
			StringBuffer treeStringBuffer, int level)
	{
		// The painter is rendered into its own fresh buffer and then appended after the shape
		// line.
		Shape shape = node.getShape();

		treeStringBuffer.append('\n');
		indent(treeStringBuffer, level + 1);
		treeStringBuffer.append("shape ");
		treeStringBuffer.append(shape.toString());

		ShapePainter painter = node.getShapePainter();
		treeStringBuffer.append('\n');
		indent(treeStringBuffer, level + 1);
		treeStringBuffer.append("painter ");

		StringBuffer buf = new StringBuffer();
		treeStringBuffer.append(stringify(painter, buf).toString());
	}

	/**
	 * Recurses into composite painters, with commas only between children. A filled and stroked
	 * shape thus prints as CompositeShapePainter (FillShapePainter followed by its paint, then
	 * StrokeShapePainter followed by its paint).
	 */
	private StringBuffer stringify(ShapePainter painter, StringBuffer buf)
	{
		if (painter instanceof CompositeShapePainter)
		{
			buf.append("CompositeShapePainter (");
			CompositeShapePainter csp = (CompositeShapePainter) painter;
			int nsp = csp.getShapePainterCount();
			for (int i = 0; i < nsp; i++)
			{
				ShapePainter childsp = csp.getShapePainter(i);
				stringify(childsp, buf);
				if (i < nsp - 1)
					buf.append(',');
			}
			buf.append(")");
		}
		else if (painter instanceof FillShapePainter)
		{
			buf.append("FillShapePainter ");
			stringify(((FillShapePainter) painter).getPaint(), buf);
		}
		else if (painter instanceof StrokeShapePainter)
		{
			buf.append("StrokeShapePainter ");
			stringify(((StrokeShapePainter) painter).getPaint(), buf);
		}
		else
		{
			buf.append(simpleClassName(painter));
		}

		return buf;
	}

	private StringBuffer stringify(Paint paint, StringBuffer buf)
	{
		// Colours print through toString, Batik linear gradients by start and end point, radial
		// gradients by radius, centre and focus, null as the word null, and any other paint by its
		// simple class name.
		if (paint == null)
		{
			buf.append("null");
		}
		else if (paint instanceof Color)
		{
			buf.append(((Color) paint).toString());
		}
		else if (paint instanceof LinearGradientPaint)
		{
			LinearGradientPaint lgp = (LinearGradientPaint) paint;
			buf.append("LinearGradientPaint s ");
			buf.append(lgp.getStartPoint());
			buf.append(" e ");
			buf.append(lgp.getEndPoint());
		}
		else if (paint instanceof RadialGradientPaint)
		{
			RadialGradientPaint rgp = (RadialGradientPaint) paint;
			buf.append("RadialGradientPaint r ");
			buf.append(rgp.getRadius());
			buf.append(" c ");
			buf.append(rgp.getCenterPoint());
			buf.append(" f ");
			buf.append(rgp.getFocusPoint());
		}
		else
		{
			buf.append(simpleClassName(paint));
		}

		return buf;
	}

	private String simpleClassName(Object o)
	{
		// Drops the package prefix, so org.apache.batik.gvt.ShapeNode becomes ShapeNode. A name
		// with no dot, or one ending in a dot, is returned unchanged, and a nested class keeps its
		// Outer$Inner form because only dots are cut.
		String ln = o.getClass().getName();

		int dotIndex = ln.lastIndexOf('.');
		if (dotIndex >= 0 && dotIndex != ln.length() - 1)
			ln = ln.substring(dotIndex + 1);

		return ln;
	}

	private void indent(StringBuffer buf, int level)
	{
		for (int i = 0; i < level; i++)
			buf.append("   ");
	}

	/**
	 * The type tests overlap only for canvases: CanvasGraphicsNode is a CompositeGraphicsNode, so
	 * it reaches the composite branch, which adds its background and then walks its children.
	 */
	private void nodeToShapeTranscoder(GraphicsNode node,
			cgShapeCollection shapes, cgTransformation tr, float alpha)
			throws SVGShapeBuilderException
	{
		// check the composite anyway
		//

		Composite composite = node.getComposite();

		_my_logger.log(Level.FINE, "Transcoding node {0}", node);

		// Opacity accumulates: a node with alpha 0.5 inside a group with alpha 0.8 passes 0.4 down
		// to its shapes and children. Only an AlphaComposite contributes; any other composite, or
		// none, leaves alpha unchanged.
		if (composite instanceof AlphaComposite)
			alpha = alpha * ((AlphaComposite) composite).getAlpha();

		// ============ shape
		//
		if (node instanceof ShapeNode)
		{
			transcode((ShapeNode) node, shapes, tr, alpha);
		}
		else if (node instanceof TextNode)
		{
			transcode((TextNode) node, shapes, tr, alpha);
		}
		else if (node instanceof RasterImageNode)
		{
			transcode((RasterImageNode) node, shapes, tr, alpha);
		}
		else if (node instanceof ProxyGraphicsNode)
		{
			// The proxy's own transform is applied before recursing into its source node. Any
			// transform on the source is then added by that node's own handling.
			ProxyGraphicsNode pnode = (ProxyGraphicsNode) node;
			AffineTransform nodeTr = pnode.getTransform();
			if (nodeTr != null)
			{
				// Concatenate node transform
				// (we DON'T alter tr's content!)
				tr = tr.cloneTransformation();
				tr.concatenate(nodeTr);
			}

			GraphicsNode snode = pnode.getSource();
			nodeToShapeTranscoder(snode, shapes, tr, alpha);
		}
		else if (node instanceof CompositeGraphicsNode)
		{
			CompositeGraphicsNode cnode = (CompositeGraphicsNode) node;
			AffineTransform nodeTr = cnode.getTransform();
			if (nodeTr != null)
			{
				// Concatenate node transform
				// (we DON'T alter tr's content!)
				tr = tr.cloneTransformation();
				tr.concatenate(nodeTr);
			}

			// The canvas background rectangle is added ahead of the children, using the transform
			// that already includes the canvas node's own.
			if (node instanceof CanvasGraphicsNode)
				transcode((CanvasGraphicsNode) node, shapes, tr, alpha);

			int count = cnode.size();
			for (int i = 0; i < count; i++)
			{
				// Children are visited in index order, so their shapes reach the collection in
				// tree order; each child receives the same parent transform and alpha.
				GraphicsNode child = (GraphicsNode) cnode.get(i);
				nodeToShapeTranscoder(child, shapes, tr, alpha);
			}
		}
		else
		{
			// An unrecognised node type is logged, and neither it nor anything below it adds
			// shapes.
			_my_logger.log(Level.SEVERE, "Unknown node {0}", node);
		}

		_my_logger.log(Level.FINE, "Completed Transcoding for node {0}", node);
	}

	private void transcode(RasterImageNode rnode, cgShapeCollection shapes,
			cgTransformation tr, float alpha) throws SVGShapeBuilderException
	{
		// A hidden node or a node without an image adds nothing. A clip, when present, replaces
		// the image as the filter that gets rendered, so the clipped result is what is rasterised.
		if (rnode.isVisible() == false)
			return;

		Object image = rnode.getImage();
		if (image == null)
			return;

		ClipRable clipRable = rnode.getClip();
		if (clipRable != null)
			image = clipRable;

		AffineTransform nodeTr = rnode.getTransform();
		if (nodeTr != null)
		{
			// Concatenate node transform
			// (we DON'T alter tr's content!)
			tr = tr.cloneTransformation();
			tr.concatenate(nodeTr);
		}

		Filter filter = (Filter) image;
		// The filter's bounds set both the placement and the pixel size of the rendering, with
		// sizes truncated to whole pixels. Bounds from 10,20 to 110.7,70 render a 100 by 50 image
		// stretched over those corners; null bounds add nothing.
		Rectangle2D rect = ((Filter) image).getBounds2D();
		if (rect == null)
			return;

		RenderedImage renderedImage = filter.createScaledRendering((int) rect
				.getWidth(), (int) rect.getHeight(), rnode.getRenderingHints());

		cgRectangularImage shapeImage = new cgRectangularImage(rect.getMinX(),
				rect.getMinY(), rect.getMaxX(), rect.getMaxY(), renderedImage);

		// set the image renderer to just sub images
		//
		shapeImage.setImageRenderer(new cgSubImageRenderer());

		cgGraphicAttribute attr = new cgGraphicAttribute();
		attr.setLineStyle(2);
		attr.setFillStyle(2);
		shapeImage.setAttribute(attr);

		// The image rectangle is built in the node's coordinates and only then given the
		// accumulated transform, including the node's own.
		shapeImage.applyTransformation(tr);

		shapes.addShape(shapeImage);

		_my_logger.log(Level.FINE, "Added image {0}", shapeImage);
	}

	private void transcode(CanvasGraphicsNode cnode, cgShapeCollection shapes,
			cgTransformation tr, float alpha) throws SVGShapeBuilderException
	{
		// Adds one rectangle covering the canvas geometry bounds, filled with the background
		// paint, and nothing when the canvas is hidden or has no background. Only a plain Color
		// has the accumulated alpha folded in; any other paint is used as it is.
		if (cnode.isVisible() == false)
			return;

		Paint paint = cnode.getBackgroundPaint();
		if (paint == null)
			return;

		if (paint instanceof Color)
			paint = ColorWithAlpha((Color) paint, alpha);

		Rectangle2D rect = cnode.getGeometryBounds();

		Rect rc = new Rect(rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect
				.getMaxY(), 0.0, 0.0);
		rc.applyTransformation(tr);

		cgGraphicAttribute attr = new cgGraphicAttribute();
		attr.setLineStyle(2);
		attr.setFillColor(paint);
		rc.setAttribute(attr);

		shapes.addShape(rc);

		_my_logger.log(Level.FINE, "Added canvas {0}", rc);

	}

	private void transcode(ShapeNode snode, cgShapeCollection shapes,
			cgTransformation tr, float alpha) throws SVGShapeBuilderException
	{
		// A hidden node adds nothing. Otherwise the node transform is folded into a local copy of
		// tr, each painter yields a (shape, attribute) pair, and each pair becomes one library
		// shape under that combined transform.
		if (snode.isVisible() == false)
			return;

		AffineTransform nodeTr = snode.getTransform();
		if (nodeTr != null)
		{
			// Concatenate node transform
			// (we DON'T alter tr's content!)
			tr = tr.cloneTransformation();
			tr.concatenate(nodeTr);
		}

		// The combined transform is passed on because gradient fills join it with their own
		// gradient transform.
		List<Map.Entry<Shape, cgGraphicAttribute>> shapesMap = calcShapeNodeAttributes(
				snode, shapes, tr, alpha);

		// Only the clip's path is used, and it is tested against the painter shapes in the same
		// coordinates before tr is applied.
		Shape clip = null;
		ClipRable clipRable = snode.getClip();
		if (clipRable != null)
		{
			clip = clipRable.getClipPath();
		}

		Iterator<Map.Entry<Shape, cgGraphicAttribute>> iter = shapesMap
				.iterator();
		while (iter.hasNext())
		{
			Map.Entry<Shape, cgGraphicAttribute> entry = iter.next();
			Shape shape = entry.getKey();
			cgGraphicAttribute attr = entry.getValue();

			cgCommonShape cs = null;

			if (shape == null)
				continue;

			// A shape the clip path does not contain is cut to it, and carried as a Path.
			if (clip != null && !clip.contains(shape.getBounds2D()))
			{
				Area area = new Area(shape);
				area.intersect(new Area(clip));
				shape = area;
			}

			// Each shape maps to its nearest library counterpart: rectangles and ellipses keep
			// their geometry, and everything else becomes a path, with the winding rule carried
			// over where the source exposes one.
			if (shape instanceof Rectangle2D)
			{
				Rectangle2D rect = (Rectangle2D) shape;
				// The rectangle is given by its minimum and maximum corners, so a 30 by 10
				// rectangle at 5,5 becomes corners 5,5 and 35,15.
				Rect rc = new Rect(rect.getMinX(), rect.getMinY(), rect
						.getMaxX(), rect.getMaxY(), 0, 0);
				rc.applyTransformation(tr);
				cs = rc;
			}
			else if (shape instanceof Ellipse2D)
			{
				Ellipse2D e = (Ellipse2D) shape;

				// An ellipse framed at 0,0 with width 40 and height 20 becomes centre 20,10 with
				// radii 20 and 10.
				Ellipse el = new Ellipse(e.getCenterX(), e.getCenterY(), e
						.getWidth() * 0.5, e.getHeight() * 0.5);
				el.applyTransformation(tr);
				cs = el;
			}
			else if (shape instanceof Line2D)
			{
				Line2D line = (Line2D) shape;

				// A line becomes a two-point polyline only under an identity transform, with its x
				// values and y values passed as separate arrays. Otherwise it is appended to a
				// non-zero path, which then receives the transform.
				if (tr.isIdentity())
				{
					cs = new cgPolyline(2, new double[] { line.getX1(),
							line.getX2() }, new double[] { line.getY1(),
							line.getY2() });
				}
				else
				{
					Path cp = new Path();
					cp.setWindingRule(GeneralPath.WIND_NON_ZERO);
					cp.append(shape, false);
					cp.applyTransformation(tr);
					cs = cp;
				}
			}
			else if (shape instanceof GeneralPath)
			{
				// A GeneralPath is caught here, ahead of the Path2D name test below, so that test
				// only meets other Path2D classes such as Path2D.Float and Path2D.Double.
				GeneralPath p = (GeneralPath) shape;
				Path cp = new Path();
				cp.setWindingRule(p.getWindingRule());
				cp.append(p, false);
				cp.applyTransformation(tr);
				cs = cp;
			}
			else if (shape instanceof ExtendedGeneralPath)
			{
				ExtendedGeneralPath ep = (ExtendedGeneralPath) shape;
				Path cp = new Path();
				cp.setWindingRule(ep.getWindingRule());
				cp.append(ep, false);
				cp.applyTransformation(tr);
				cs = cp;
			}
			else if (shape instanceof ShapeExtender)
			{
				// A Batik shape extender reports its winding rule through its extended path
				// iterator.
				ShapeExtender ep = (ShapeExtender) shape;
				Path cp = new Path();
				cp.setWindingRule(ep.getExtendedPathIterator().getWindingRule());
				cp.append(ep, false);
				cp.applyTransformation(tr);
				cs = cp;
			}
			else if (shape instanceof Polygon)
			{
				Polygon p = (Polygon) shape;
				Path cp = new Path();
				// A java.awt.Polygon uses even-odd insideness, so that rule is set on the path.
				cp.setWindingRule(GeneralPath.WIND_EVEN_ODD);
				cp.append(p, false);
				cp.applyTransformation(tr);
				cs = cp;
			}

			else if (shape.getClass().getName().startsWith("java.awt.geom.Path2D"))
			{
				// read the winding rule of the Path2D subclass by reflection
				Integer rule = GeneralPath.WIND_NON_ZERO;
				try
				{
					// getMethod finds the public getWindingRule, and invoke boxes its int result.
					// Any failure is logged and leaves the default non-zero rule in place.
					Class<?> clazz = shape.getClass();
					Method method = clazz.getMethod("getWindingRule");
					rule = (Integer) method.invoke(shape);
				}
				catch (Exception e)
				{
					_my_logger.log(Level.SEVERE, "Unknown problem", e);
				}

				Path cp = new Path();
				cp.setWindingRule(rule);
				cp.append(shape, false);
				cp.applyTransformation(tr);
				cs = cp;

			}
			else
			{
				// Any other shape, including an Area produced by clipping, is copied into a
				// non-zero path.
				Path cp = new Path();
				cp.setWindingRule(GeneralPath.WIND_NON_ZERO);
				cp.append(shape, false);
				cp.applyTransformation(tr);

				cs = cp;
			}

			// A pair becomes a library shape only when both the shape and its attribute exist.
			if (cs != null && attr != null)
			{
				cs.setAttribute(attr);
				shapes.addShape(cs);

				_my_logger.log(Level.FINE, "Added shape {0}", cs);
			}
		}
	}

	private void transcode(TextNode node, cgShapeCollection shapes,
			cgTransformation tr, float alpha) throws SVGShapeBuilderException
	{
		if (node.isVisible() == false)
		{
			// do not transcode invisible elements
			return;
		}

		// A StrokingTextPainter exposes per-run paint information; if the node yields no runs, the
		// loop never runs and no text shape is added. Any other painter falls back to black.
		TextPainter tp = node.getTextPainter();
		if (tp instanceof StrokingTextPainter)
		{
			AttributedCharacterIterator iter = node
					.getAttributedCharacterIterator();
			StrokingTextPainter stp = (StrokingTextPainter) tp;
			List<?> textRuns = stp.getTextRuns(node, iter);
			for (int i = 0; i < textRuns.size(); i++)
			{
				StrokingTextPainter.TextRun textRun = (StrokingTextPainter.TextRun) textRuns
						.get(i);

				AttributedCharacterIterator runaci = textRun.getACI();

				// first() moves the iterator to the start of the run, so the paint info that is
				// read belongs to the run's first character.
				runaci.first();
				TextPaintInfo tpi = (TextPaintInfo) runaci
						.getAttribute(StrokingTextPainter.PAINT_INFO);
				runaci.getAttribute(StrokingTextPainter.TEXTPATH);
				// One text shape covers the whole node, coloured by the first run's fill paint.
				createText(node, shapes, tr, tpi.fillPaint, alpha);
				break;
			}
		}
		else
		{

			// unknown text painter - just use black for now
			//
			createText(node, shapes, tr, Color.black, alpha);
		}
	}

	private void createText(TextNode tnode, cgShapeCollection shapes,
			cgTransformation tr, Paint paint, float alpha)
	{
		// The text shape spans the node's bounds: the anchor is the minimum x and y, and the size
		// is the bounds' width and height, both flagged as model space rather than device space. A
		// null bounds skips the node.
		Rectangle2D r = tnode.getBounds();
		if (r == null)
		{
			_my_logger.log(Level.CONFIG,
					"Skipping text node with null bounds {0}", tnode);
			return;
		}

		cgText text = new cgText();

		// build required attributes
		//
		cgGraphicAttribute attr = new cgGraphicAttribute();

		// attributes for positioning float data
		//
		text.setOrgInDeviceSpace(false);
		text.setSizeInDeviceSpace(false);

		text.setAnchor(r.getMinX(), r.getMinY());
		text.setSize(r.getWidth(), r.getHeight());
		text.setAlignment(1);

		text.setText(tnode.getText());

		// Only a Color paint sets colours, and it sets both fill and line colour with the opacity
		// folded in; a gradient leaves the attribute's colours unset.
		if (paint instanceof Color)
		{
			Color col = ColorWithAlpha((Color) paint, alpha);
			attr.setFillColor(col);
			attr.setLineColor(col);
		}

		text.setAttribute(attr);
		text.applyTransformation(tr);
		shapes.addShape(text);

		_my_logger.log(Level.FINE, "Added text {0}", text);
	}

	private Color ColorWithAlpha(Color c, float alpha)
	{
		// An alpha above 0.999 returns the colour unchanged. Otherwise only the alpha channel is
		// scaled and truncated: alpha 200 at opacity 0.5 gives 100, and 255 at 0.3 gives 76.
		if (alpha > 0.999)
			return c;

		int cr = c.getRed();
		int cg = c.getGreen();
		int cb = c.getBlue();
		int ca = c.getAlpha();

		ca = (int) (ca * alpha);

		return new Color(cr, cg, cb, ca);
	}

	private List<Map.Entry<Shape, cgGraphicAttribute>> calcShapeNodeAttributes(
			ShapeNode snode, cgShapeCollection shapes, cgTransformation tr,
			float alpha) throws SVGShapeBuilderException
	{
		// A node without a shape gives an empty list, so the caller adds nothing. Otherwise the
		// painter tree is flattened into at most one pair per fill or stroke painter, in painter
		// order.
		List<Map.Entry<Shape, cgGraphicAttribute>> shapesMap = new ArrayList<Map.Entry<Shape, cgGraphicAttribute>>();

		Shape shape = snode.getShape();
		if (shape == null)
		{
			_my_logger.log(Level.CONFIG,
					"Skipping shape node with null shape {0}", snode);
			return shapesMap;
		}

		ShapePainter painter = snode.getShapePainter();
		calcShapeAttribute(shapesMap, shapes, painter, painter.getShape(), tr,
				alpha);

		return shapesMap;
	}

	/**
	 * A small mutable pair used as a list element; it defines no equals or hashCode, so pairs
	 * compare by identity.
	 */
	private static final class Entry implements
			Map.Entry<Shape, cgGraphicAttribute>
	{
		private Shape shape;
		private cgGraphicAttribute attr;

		public Entry(Shape shape, cgGraphicAttribute attr)
		{
			this.shape = shape;
			this.attr = attr;
		}

		public Shape getKey()
		{
			return shape;
		}

		public cgGraphicAttribute getValue()
		{
			return attr;
		}

		public cgGraphicAttribute setValue(cgGraphicAttribute attr)
		{
			cgGraphicAttribute oldAttr = this.attr;
			this.attr = attr;
			return oldAttr;
		}
	}

	private void calcShapeAttribute(
			List<Map.Entry<Shape, cgGraphicAttribute>> shapesMap,
			cgShapeCollection shapes, ShapePainter painter, Shape shape,
			cgTransformation tr, float alpha) throws SVGShapeBuilderException
	{
		_my_logger.log(Level.FINER, "Calculating shape attribute for painter {0}", painter);

		// -- fill: the shape filled with the fill paint
		// -- stroke: the stroked outline of the shape filled with the stroke
		// paint
		// -- composite: each child painter in turn

		if (painter instanceof CompositeShapePainter)
		{
			// Each child painter is handled with its own shape, so a filled and stroked node
			// yields a fill pair followed by an outline pair.
			CompositeShapePainter compositePainter = (CompositeShapePainter) painter;
			int count = compositePainter.getShapePainterCount();
			for (int i = 0; i < count; i++)
			{
				ShapePainter childPainter = compositePainter.getShapePainter(i);
				calcShapeAttribute(shapesMap, shapes, childPainter,
						childPainter.getShape(), tr, alpha);
			}
		}
		else if (painter instanceof FillShapePainter)
		{
			cgGraphicAttribute attr = new cgGraphicAttribute();
			attr.setLineStyle(2);

			// The accumulated transform is passed along so that a gradient fill can be mapped into
			// the final coordinate space.
			calcFillAttribute(((FillShapePainter) painter).getPaint(), attr, tr, alpha);

			shapesMap.add(new Entry(shape, attr));

		}
		else if (painter instanceof StrokeShapePainter)
		{
			cgGraphicAttribute attr = new cgGraphicAttribute();
			attr.setLineStyle(2);

			StrokeShapePainter strokePainter = (StrokeShapePainter) painter;

			Paint paint = strokePainter.getPaint();
			Stroke stroke = strokePainter.getStroke();
			// Batik gives an unstroked shape a stroke painter without paint: it draws nothing.
			if (paint == null)
				return;
			// Only a Color sets a line colour and line style 1. Any other stroke paint keeps line
			// style 2 and becomes the fill the way calcFillAttribute builds a fill paint.
			if (paint instanceof Color)
			{
				attr.setLineStyle(1);
				paint = ColorWithAlpha((Color) paint, alpha);
				attr.setLineColor((Color) paint);
			}

			if (stroke != null)
			{
				// The stroke turns the outline into a region that is then filled. With a centred
				// stroke of width 2, a 10 by 10 square becomes a ring that is 12 wide on the
				// outside and 8 wide on the inside, painted with the stroke paint.
				shape = stroke.createStrokedShape(shape);
				if (paint instanceof Color)
					attr.setFillColor(paint);
				else
					calcFillAttribute(paint, attr, tr, alpha);
			}
			else
			{
				// With no stroke object, the original shape is kept and the fill is cleared, so
				// only a Color paint's line colour remains set.
				attr.setFillColor(null);
			}

			shapesMap.add(new Entry(shape, attr));
		}
		else
		{
			_my_logger.log(Level.SEVERE, "Unknown shape painter {0}", painter);
		}
	}

	private void calcFillAttribute(Paint paint, cgAttribute attr,
			AffineTransform tr, float alpha)
	{
		_my_logger.log(Level.FINER, "Calculating fill attribute for paint {0}", paint);

		// Gradients are rebuilt with the accumulated transform and opacity, a Color only gets the
		// opacity folded in, other paints pass through unchanged, and null clears the fill.
		if (paint instanceof LinearGradientPaint)
		{
			attr.setFillColor(createLinearGradientPaint(
					(LinearGradientPaint) paint, attr, tr, alpha));
		}
		else if (paint instanceof RadialGradientPaint)
		{
			attr.setFillColor(createRadialGradientPaint(
					(RadialGradientPaint) paint, tr, alpha));
		}
		else if (paint != null)
		{
			if (paint instanceof Color)
				paint = ColorWithAlpha((Color) paint, alpha);

			attr.setFillColor(paint);
		}
		else
		{
			attr.setFillColor(null);
		}

		_my_logger.log(Level.FINER, "Attribute is now {0}", attr);
	}

	private Paint createRadialGradientPaint(RadialGradientPaint rpaint,
			AffineTransform tr, float alpha)
	{
		// tr is cloned and the gradient's own transform is concatenated after it, mapping gradient
		// space through node space into the output space while the caller's transform stays
		// unchanged.
		AffineTransform trAB = (AffineTransform) tr.clone();
		trAB.concatenate(rpaint.getTransform());
		// The opacity scales the alpha of every stop colour.
		Color[] colors = rpaint.getColors().clone();
		for (int i = 0; i < colors.length; i++)
			colors[i] = ColorWithAlpha(colors[i], alpha);

		CarnacRadialGradientPaint newPaint = new CarnacRadialGradientPaint(
				rpaint.getCenterPoint(), rpaint.getRadius(), rpaint
						.getFocusPoint(), rpaint.getFractions(), colors, rpaint.getCycleMethod(), rpaint
						.getColorSpace(), trAB);

		return newPaint;
	}

	private Paint createLinearGradientPaint(LinearGradientPaint paint,
			cgAttribute attr, AffineTransform tr, float alpha)
	{
		// Built the same way as the radial gradient: a cloned transform joined with the gradient's
		// own transform, and a copied colour array with each stop scaled by the opacity.
		AffineTransform trAB = (AffineTransform) tr.clone();
		trAB.concatenate(paint.getTransform());
		Color[] colors = paint.getColors().clone();
		for (int i = 0; i < colors.length; i++)
			colors[i] = ColorWithAlpha(colors[i], alpha);

		CarnacLinearGradientPaint newPaint = new CarnacLinearGradientPaint(
				paint.getStartPoint(), paint.getEndPoint(),
				paint.getFractions(), colors,
				paint.getCycleMethod(), paint.getColorSpace(), trAB);

		return newPaint;
	}

	protected BridgeContext createBridgeContext(SVGOMDocument doc)
	{
		// Each call makes a new user agent and bridge context, but the document loader is created
		// only once, with the first call's user agent, and later calls on this builder share it.
		// SVG 1.2 documents get the SVG 1.2 bridge context.
		UserAgent userAgent = new UserAgentAdapter();
		if (_doc_loader == null)
		{
			_doc_loader = new DocumentLoader(userAgent);
		}

		BridgeContext ctx;
		if (doc.isSVG12())
		{
			ctx = new SVG12BridgeContext(userAgent, _doc_loader);
		}
		else
		{
			ctx = new BridgeContext(userAgent, _doc_loader);
		}

		return ctx;
	}

	private cgRect sumShapesBounds(cgShapeCollection shapes)
	{
		// A null or empty collection gives an empty rectangle at the origin.
		if (shapes == null)
			return new cgRect(0.0, 0.0, 0.0, 0.0);

		// Each shape's box is taken under an identity transformation. A null box is skipped
		// wherever it appears, because a union that is still null is replaced by the next box.
		// Boxes spanning 0..10 by 0..10 and 5..20 by 5..8 combine to 0..20 by 0..10.
		Iterator<cgShape> iter = shapes.getShapes();
		if (!iter.hasNext())
			return new cgRect(0.0, 0.0, 0.0, 0.0);

		cgTransformation tr = new cgTransformation();
		cgRect modelSpace = null;

		while (iter.hasNext())
		{
			cgShape shape = iter.next();
			cgRect shapeBox = shape.getBoundingBox(tr);

			if (modelSpace == null)
			{
				modelSpace = shapeBox;
				continue;
			}

			if (shapeBox != null)
			{
				modelSpace = modelSpace.union(shapeBox);
			}
		}

		// When every box was null, the same empty rectangle as for an empty collection is
		// returned.
		if (modelSpace == null)
			modelSpace = new cgRect(0.0, 0.0, 0.0, 0.0);

		return modelSpace;
	}
} // end of BatikShapeBuilder class

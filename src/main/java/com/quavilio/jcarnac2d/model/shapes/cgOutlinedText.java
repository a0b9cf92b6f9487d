/*
 * Draws a single line of text as glyph outlines at a fixed on-screen size, anchored at a model
 * point by one of the alignment codes. The text is measured lazily from the attribute's font in
 * getBoundingBox or render, and the size and glyph vector stay cached until setAttribute clears
 * them. Bounding boxes convert the pixel size back into model units by the current scale, while
 * render maps only the anchor into device space and keeps the size in pixels. A scene-graph text
 * node is created on demand and kept in step with attribute, visibility and rotation changes.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgTextShapeNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * 
 * Draw the text as a shape's outline
 * Attributes that can be set in the text are,
 * foreground and background colors and line styles
 * Text can align to left-center, left-top, left-bottom,
 * right-center, right-top, right-bottom ,center-center,
 * top-center, bottom-center
 */

public class cgOutlinedText extends cgCommonShape
{
	
	public static final int CG_LEFTTOP = 1;

	public static final int CG_LEFTBOTTOM = 2;

	public static final int CG_RIGHTTOP = 3;

	public static final int CG_RIGHTBOTTOM = 4;

	public static final int CG_CENTER = 5;

	public static final int CG_LEFTCENTER = 7;
	public static final int CG_BOTTOMCENTER = 8;
	public static final int CG_RIGHTCENTER = 9;
	public static final int CG_TOPCENTER = 10;
	
	
	/**
	 * Shared by every instance, with an identity transform, no antialiasing and fractional
	 * metrics; measuring and glyph layout lock on it.
	 */
	private static FontRenderContext _fc = new FontRenderContext(null, false, true);
	private double _ox;
	private double _oy;
	/**
	 * _ow and _oh hold the text size in device pixels and are valid only while _initiated is true.
	 */
	private double _ow;
	private double _oh;
	private String _txt;
	private boolean _initiated;
	private int _alignment;
	/**
	 * Glyph outlines laid out from the origin; built on the first render and reused until
	 * setAttribute discards them.
	 */
	private GlyphVector _glyph;
	private cgTextShapeNode _shapeNode;
	
	
	public cgOutlinedText(double x, double y, String txt, int align)
	{
		_ox = x;
		_oy = y;
		_txt = txt;
		_initiated = false;
		_alignment = align;
	}
	

	public Object clone()
	{
		cgOutlinedText myClone = (cgOutlinedText) super.clone();
		// The copy drops the node so that it builds its own in getNode instead of sharing this
		// one.
		myClone._shapeNode = null;
		return myClone;
	}
	
	public cgRect getBoundingBox(cgTransformation tr)
	{
		
		if (!_initiated)
		{
			cgAttribute attr = getAttribute();
			if (attr != null && _txt != null)
			{
				synchronized (_fc)
				{
					Rectangle2D d = attr.getFont().
										getStringBounds(_txt, _fc);
					_ow = d.getWidth();
					_oh = d.getHeight();
					_initiated = true;
				}
				// The measured size is in pixels, so dividing by the scale keeps the text fixed on
				// screen: 40 pixels wide at scaleX 2 spans 20 model units.
				if (tr != null)
					return calcBox(_ox, _oy, _ow / tr.getScaleX(),
									_oh / tr.getScaleY());
				return calcBox(_ox, _oy, _ow, _oh);
			}
			// With no attribute or no text, the box has no size.
			return new cgRect(_ox, _oy, _ox, _oy);
		}

		if (tr != null)
			return calcBox(_ox, _oy, _ow / tr.getScaleX(), _oh / tr.getScaleY());
		return calcBox(_ox, _oy, _ow, _oh);
	}

	public boolean isFixedSize()
	{
		return true;
	}

	public void setAttribute(cgAttribute attr)
	{
		// Clearing the cache makes the next getBoundingBox or render measure and lay out the text
		// again with the new font.
		_glyph = null;
		_initiated = false;
		if (_shapeNode != null)
			_shapeNode.setAttribute(attr);
		super.setAttribute(attr);
	}

	public void setVisible(boolean visible)
	{
		if (_shapeNode != null)
			_shapeNode.setVisible(visible);
		super.setVisible(visible);
	}
	
	public void rotate(float angle)
	{
		if (_shapeNode != null)
			_shapeNode.rotate(angle);
		super.rotate(angle);
	}
	
	public cgNode getNode()
	{
		if (_shapeNode == null)
		{
			String[] text = { _txt };
			cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.
												getInstance().
												getNodeFactory(cg2DNodeFactory.class);
			// The node is built from the cached size, which stays zero until the text has been
			// measured.
			_shapeNode = factory.createTextNode(text,
										cgTextShapeNode.TextAlignment.ALG_LEFT,
										_ox, _oy,
										cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP,
										_ow, _oh, false, true);
			_shapeNode.setVisible(isVisible());
			_shapeNode.setAttribute(getAttribute());
		}

		return _shapeNode;
	}
	
	public void render(cgShapeRenderer renderer, cgRect box)
	{

		if (_txt == null || _txt.length() == 0)
			return;

		cgAttribute attr = getAttribute();

		// Measuring also happens here because render may run before any bounding-box query.
		if (!_initiated && attr != null)
		{
			synchronized (_fc)
			{
				Rectangle2D d = attr.getFont().
									getStringBounds(_txt, _fc);
				_ow = d.getWidth();
				_oh = d.getHeight();
				_initiated = true;
			}
		}

		// Without an attribute there is no font to measure, so nothing is drawn.
		if (!_initiated)
			return;
		
		cgTransformation oldTr = renderer.getTransformation();
		// Only the anchor is transformed, and the box keeps its pixel size. With _ox 10, scaleX 2
		// and translateX 5, x is 25, and CG_RIGHTTOP with _ow 40 spans x from -15 to 25.
		double x = _ox * oldTr.getScaleX() + oldTr.getTranslateX();
		double y = _oy * oldTr.getScaleY() + oldTr.getTranslateY();
		cgRect rect = calcBox(x, y, _ow, _oh);

		if (_glyph == null)
		{
			synchronized (_fc)
			{
				Font font = attr.getFont();
				TextLayout layout = new TextLayout(_txt, font, _fc);
				// The layout's direction picks the matching glyph-layout flag, so right-to-left
				// text keeps its order.
				if (layout.isLeftToRight())
					_glyph = font.
								layoutGlyphVector(_fc,
										  _txt.toCharArray(),
										  0,
										  _txt.length(),
										  Font.LAYOUT_LEFT_TO_RIGHT);
				else
					_glyph = font.
									layoutGlyphVector(_fc,
													   _txt.toCharArray(),
													   0,
													   _txt.length(),
										  			Font.LAYOUT_RIGHT_TO_LEFT);
			}
		}

		// The outline is placed with its baseline at the box top plus the measured height.
		Shape outlined = _glyph.getOutline((float) rect.x,
												(float) (rect.y + _oh));
		
		// Java2D renderers draw directly on the Graphics2D
		Graphics2D g2d = renderer.getGraphics();
		// Java2D renderers are drawn on directly, using the fill color for the interior and the
		// line color for the outline. Other renderers receive the attribute and draw the shape
		// themselves.
		if (renderer instanceof cgJava2DRenderer && g2d != null)
		{
			g2d.setFont(attr.getFont());
			if (attr.getFillStyle() != 2)
			{
				// setPaint takes a plain Color as well as any other Paint.
				g2d.setPaint(attr.getFillColor());
				g2d.fill(outlined);
			}
	
			if (attr.getLineStyle() != 2)
			{
				g2d.setColor(attr.getLineColor());
				g2d.draw(outlined);
			}
		}
		else
		{
			renderer.setAttribute(attr);
			if (attr.getFillStyle() != 2)
			{
				renderer.fill(outlined);
			}
	
			if (attr.getLineStyle() != 2)
			{
				renderer.draw(outlined);
			}
		}
	}


    /**
     * Turns an anchor point and a size into box corners according to the alignment code; CG_CENTER
     * and any unlisted code centre the box on the point. For CG_LEFTCENTER with x 0, y 10, w 40
     * and h 12, the box runs from (0, 4) to (40, 16).
     */
    private cgRect calcBox(double x, double y, double w, double h) 
    {        
        switch (_alignment) 
        {
	        case CG_LEFTTOP:
	            return new cgRect(x, y, x + w, y + h);
	            
	        case CG_LEFTBOTTOM:
	            return new cgRect(x, y - h, x + w, y);
	            
	        case CG_RIGHTTOP:
	            return new cgRect(x - w, y, x, y + h);
	            
	        case CG_RIGHTBOTTOM:
	            return new cgRect(x - w, y - h, x, y);
	            
	        case CG_LEFTCENTER:
	            return new cgRect(x, y - h / 2.0, x + w, y + h / 2.0);
	            
	        case CG_BOTTOMCENTER:
	            return new cgRect(x - w / 2.0, y - h, x + w / 2.0, y);
	            
	        case CG_RIGHTCENTER:
	            return new cgRect(x - w, y - h / 2.0, x, y + h / 2.0);
	            
	        case CG_TOPCENTER:
	            return new cgRect(x - w / 2.0, y, x + w / 2.0, y + h);
	            
	        default:
	            return new cgRect(x - w / 2.0, y - h / 2.0, x + w / 2.0, y + h / 2.0);
        }
    }



	/**
	 * The box is never rotated, so this returns the same result as getBoundingBox.
	 */
	protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr)
	{
		return getBoundingBox(tr);
	}
}

package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * The class responsible for creating <code>Text</code> objects from text
 * element.
 * 
 */
public class TextParser extends ShapeParser {

	/**
	 * Pen position shared by recursive calls, so a tspan starts where the preceding text ended and
	 * the outer element continues after the tspan.
	 */
	private double x, y;
	
	/**
	 * If TextCarnac25 is true, texts are created as <code>cgText</code>
	 * shapes, otherwise as SVG <code>Text</code> shapes.
	 */
	public static boolean TextCarnac25 = true;	

	/**
	 * @see com.quavilio.jcarnac2d.model.svg.ShapeParser#parse(org.w3c.dom.Element, com.quavilio.jcarnac2d.model.svg.ParserContext)
	 */
	public cgArea parse(Element e, ParserContext context) throws SVGException {
		// The fields outlive a call, so each new text element starts from the origin. The text's
		// font sets em and ex for its own lengths; they are restored for the elements after it.
		y = 0;
		x = 0;
		float em = getDocumentParser().getUnit("em"), ex = getDocumentParser().getUnit("ex");
		try {
			return parseText(e, context);
		} finally {
			getDocumentParser().setUnit("em", em);
			getDocumentParser().setUnit("ex", ex);
		}
	}

	private cgArea parseText(Element e, ParserContext context)
			throws SVGException {
		// The current position is the default, so a missing x or y keeps the pen where it is, e.g.
		// for a tspan without its own coordinates.
		x = parseCoordinateX(e.getAttribute("x"), x, context);
		y = parseCoordinateY(e.getAttribute("y"), y, context);

		// dx and dy are relative offsets added to the position; absent means 0.
		x += parseCoordinateX(e.getAttribute("dx"), 0, context);
		y += parseCoordinateY(e.getAttribute("dy"), 0, context);

		double rotate = parseCoordinate(e.getAttribute("rotate"), 0, context);

		String data = "";

		Style style = parseStyle(e, context.getStyle());

		boolean underline = false;
		boolean lineThrough = false;

		// Text decoration: underline or line-through
		CSSLexeme lexdeco = style.get("text-decoration");
		if (lexdeco != null) {

			// Concatenating with "" turns a null string value into "null", which matches neither
			// keyword.
			String deco = "" + lexdeco.getStringValue();
			underline = validateStr(deco) && deco.equals("underline");
			lineThrough = validateStr(deco) && deco.equals("line-through");
		}

		// Nested tspans get a context carrying this element's style.
		context = new ParserContext(context, context.getTransformation(), style);
		cgAttribute att = getGraphicAttributes(style, context, null, true);
		// A text's box needs a transformation; at the root there is none, so the identity serves.
		cgTransformation btr = context.getTransformation() != null ? context.getTransformation() : new cgTransformation();

		for (Node node = e.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() == Node.TEXT_NODE) {
				// Each text node is trimmed before joining, so whitespace at the edges of every
				// chunk is dropped.
				String s = ((Text) node).getData().trim();
				// Text is accumulated until a child element or the end is reached
				data += s;
			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (((Element) node).getTagName().equals("tspan")) {
					// Pending text is emitted before descending, so it is placed first and x
					// advances by its width.
					if (data.length() > 0) {
						// Text object creation if there is text before the
						// element tspan

						if (TextCarnac25) {
							cgText text = new cgText(x, y, 0, 0, (float) rotate,
									2, data, false, false);
							if (att.getFillColor() instanceof Color)
								att.setLineColor((Color) att.getFillColor());
							text.setAttribute(att);
							text.refresh();
							cgRect bbox = text.getBoundingBox(btr);
							// Without a bounding box x is not advanced and the next run starts at
							// the same spot.
							if (bbox != null)
								x += bbox.getWidth();
							appendShape(text, e, context);
						} else {
							com.quavilio.jcarnac2d.model.svg.shapes.Text text = new com.quavilio.jcarnac2d.model.svg.shapes.Text(
									data, x, y);

							text.setLineThrough(lineThrough);
							text.setUnderline(underline);
							text.setAttribute(att);

							x += text.getStringBounds().getWidth();
							appendShape(text, e, context);
						}
						data = "";
					}

					// The shape returned by the nested call is not used; only its effect on x and
					// y carries over.
					parseText((Element) node, context);
				} else if (((Element) node).getTagName().equals("tref")) {
					if (data.length() > 0) {

						if (TextCarnac25) {
							cgText text = new cgText(x, y, 0, 0, (float) rotate,
									2, data, false, false);
							if (att.getFillColor() instanceof Color)
								att.setLineColor((Color) att.getFillColor());
							text.setAttribute(att);
							text.refresh();
							cgRect bbox = text.getBoundingBox(btr);
							if (bbox != null)
								x += bbox.getWidth();
							appendShape(text, e, context).getBoundingBox(
									context.getTransformation());
						} else {
							com.quavilio.jcarnac2d.model.svg.shapes.Text text = new com.quavilio.jcarnac2d.model.svg.shapes.Text(
									data, x, y);

							text.setLineThrough(lineThrough);
							text.setUnderline(underline);
							text.setAttribute(att);

							x += text.getStringBounds().getWidth();
							appendShape(text, e, context);
						}
						data = "";
					}

					// Only a reference to a text element is followed; its result is returned at
					// once, so later siblings of the tref are not parsed.
					ElementStyle es = context.getStyle().getElement(
							((Element) node).getAttribute("xlink:href"));

					if ((es != null) && es.getElement().getTagName().equals("text"))
						return parseText(es.getElement(), context);
				}
			}
		}

		// Only the last run decides the return value.
		if (data.length() > 0) {
			// Remaining text after the last child element
			if (TextCarnac25) {
				cgText text = new cgText(x, y, 0, 0, (float) rotate,
						2, data, false, false);
				if (att.getFillColor() instanceof Color)
					att.setLineColor((Color) att.getFillColor());
				text.setAttribute(att);
				cgRect bbox = text.getBoundingBox(btr);
				if (bbox != null)
					x += bbox.getWidth();
				return appendShape(text, e, context).getBoundingBox(btr);
			}
			com.quavilio.jcarnac2d.model.svg.shapes.Text text = new com.quavilio.jcarnac2d.model.svg.shapes.Text(
					data, x, y);
			text.setLineThrough(lineThrough);
			text.setUnderline(underline);
			text.setAttribute(att);

			x += text.getStringBounds().getWidth();
			return appendShape(text, e, context);
		}

		// Null is returned when no text follows the last child, even if shapes were appended for
		// earlier runs.
		return null;
	}

	/**
	 * @see com.quavilio.jcarnac2d.model.svg.AbstractParser#getName()
	 */
	public String getName() {
		return "text";
	}
}

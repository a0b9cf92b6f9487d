package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import org.w3c.dom.Element;

/**
 * The class responsible for parsing use element and putting a clone of the
 * element sourcing at the appropriate place.
 * 
 */
public class UseParser extends AbstractParser {

	/**
	 * @see com.quavilio.jcarnac2d.model.svg.AbstractParser#parse(org.w3c.dom.Element,
	 *      com.quavilio.jcarnac2d.model.svg.ParserContext)
	 */
	public cgArea parse(Element e, ParserContext context) throws SVGException {
		double x = parseCoordinateX(e.getAttribute("x"), 0, context);
		double y = parseCoordinateY(e.getAttribute("y"), 0, context);
		// Width and height default to 100 when absent.
		double height = parseHeight(e.getAttribute("height"), 100,
				context);
		double width = parseWidth(e.getAttribute("width"), 100,
				context);
		// Target viewport, used only to fit a symbol's viewBox.
		cgRect rect = new cgRect(x, y, x + width, y + height);
		// -- transform
		cgTransformation tr = context.getTransformation();
		// The element's own transform is combined with the inherited one.
		tr = concatenateTransformation(parseTransform(e
				.getAttribute("transform")), tr);
		// --
		Style style = parseStyle(e, context.getStyle());
		ElementStyle elementStyle = context.getStyle().getElement(
				e.getAttribute("xlink:href"));
		// An unresolved reference produces no shape and no error.
		if (elementStyle == null)
			return null;
		Element element = elementStyle.getElement();
		if (element == null)
			return null;
		// A symbol with a viewBox is scaled into the viewport by preserveAspectRatio. The viewBox
		// becomes the view box of the symbol's content only, not of the use's siblings.
		ParserContext boxContext = new ParserContext(context, tr, style);
		cgRect box = "symbol".equals(element.getTagName()) ? parseBox(element
					.getAttribute("viewBox"), boxContext) : null;
		if (box != null) {
				String ratio = element.getAttribute("preserveAspectRatio");
				tr = transformAspectRatio(tr, rect, box, ratio);
		} else {
			cgTransformation identity = new cgTransformation();
			// Any other target, and a symbol without a viewBox, is only shifted by x, y; width and
			// height play no part.
			tr = tr == null ? new cgTransformation() : tr.cloneTransformation();
			tr.translate(x, y);
			tr = concatenateTransformation(identity, tr);
		}
		// SymbolParser draws nothing where the symbol stands, so its content is parsed as a group.
		if ("symbol".equals(element.getTagName())) {
			GroupParser symbol = new GroupParser();
			symbol.setDocumentParser(getDocumentParser());
			return symbol.parse(element, new ParserContext(boxContext, tr, style));
		}
		return getDocumentParser().parseElement(element,
				new ParserContext(boxContext, tr, style));
	}

	/**
	 * @see com.quavilio.jcarnac2d.model.svg.AbstractParser#getName()
	 */
	public String getName() {
		return "use";
	}
}

/*
 * Feeds CSS into a Style through the shared CSS parser. parse reads the text inside a style
 * element and parseStylesSheet reads an external file; both install a StyleHandler for the
 * duration and remove it afterwards.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StyleParser extends AbstractParser {
    public cgArea parse(Element e, ParserContext context) throws SVGException {
        CSSParser sac = getDocumentParser().getCSSParser();
        // Rules land in the context's style, so they reach elements that are later parsed with
        // that style.
        sac.setCSSHandler(new StyleHandler(context.getStyle()));
        
        for (Node g = e.getFirstChild(); g != null; g = g.getNextSibling()) {
            // Each text or CDATA child is parsed separately.
            if (g.getNodeType() == Node.CDATA_SECTION_NODE || g.getNodeType() == Node.TEXT_NODE)
                sac.parseInternalStyleSheet(((CharacterData)g).getData());
        }
        sac.setCSSHandler(null);
        
        // A style element yields no area.
        return null;
    }

    public void parseStylesSheet(String href, Style style) throws SVGException {
        CSSParser sac = getDocumentParser().getCSSParser();
        sac.setCSSHandler(new StyleHandler(style));
        sac.parseExternalStyleSheet(href);
        sac.setCSSHandler(null);
    }

    public String getName() {
        return "style";
    }
}

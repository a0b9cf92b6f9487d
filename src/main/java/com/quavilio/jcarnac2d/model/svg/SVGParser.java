/*
 * Entry point that turns a DOM SVG document into shapes added to a shape collection. Element
 * parsers are kept by tag name. The inner DocumentParserImpl is shared with every registered
 * parser; it dispatches each element to the parser for its tag and exposes the CSS parser, the
 * stylesheet base path and the aspect-ratio flag. parse first loads external stylesheets named by
 * processing instructions, then parses the root element and returns its bounding box. At the end
 * it clears the shared definitions and styles, so the same parser can handle another document.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.util.GetToolkitInfo;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

public class SVGParser {

    private static Logger _package_logger = null;
    /**
     * Maps a tag name to its parser; registering a parser under an existing name replaces the old
     * one.
     */
    private Hashtable<String, ElementParser> _parsers = new Hashtable<String, ElementParser>();
    private String _urlCSS = "";
    private CSSParser _cssParser = null;
    /**
     * Created during field initialisation, before the constructor body runs, so the constructor
     * can already call setUnit and setElementParser.
     */
    private DocumentParser _impl = new DocumentParserImpl();
    /**
     * Initial view box given to the root context.
     */
    private cgRect _box = new cgRect(0., 0., 100., 100.);
    private boolean ignoreAspectRatio = false;
    
    private class DocumentParserImpl extends DocumentParser {
        @Override public cgArea parseElement(Element e, ParserContext context) throws SVGException {
            // Tags without a registered parser yield null, so the element is not turned into a
            // shape.
            ElementParser p = _parsers.get(e.getTagName());
            if (p != null) return p.parse(e, context);
            return null;
        }
        
        @Override public CSSParser getCSSParser() {
            return _cssParser;
        }
        
        @Override public String getDefaultPath() {
            return _urlCSS;
        }
        
        @Override public boolean isIgnoreAspectRatio() { return ignoreAspectRatio; }
    };
    
    public SVGParser() {
        this(new CSSParserImpl());
    }
    
    public SVGParser(CSSParser css) {
        super();
        _cssParser = css;

        setElementParser(new LineParser());
        setElementParser(new RectParser());
        setElementParser(new TextParser());
        setElementParser(new CircleParser());
        setElementParser(new EllipseParser());
        setElementParser(new PolylineParser());
        setElementParser(new PolygonParser());
        setElementParser(new PathParser());
        setElementParser(new GroupParser());

        setElementParser(new AParser());
        setElementParser(new SwitchParser());
        
        setElementParser(new ESvgParser());
        setElementParser(new DefsParser());
        
        setElementParser(new StyleParser());

        setElementParser(new UseParser());
        setElementParser(new SymbolParser());
        
        setElementParser(new ImageParser());
        
        // Unit factors are pixels per unit at the screen resolution: at 96 dpi a centimetre is
        // 0.3937*96 ≈ 37.8 px and an inch is 96 px.
        double CmToInch = 0.3937;
        double MmToInch = 0.03937;
        int dpi = com.quavilio.util.GetToolkitInfo.getScreenResolution();
        setUnit("px", 1f);
        setUnit("cm", (float)(CmToInch*dpi));
        setUnit("mm", (float)(MmToInch*dpi));
        setUnit("pt", (float)(0.0139*dpi));
        setUnit("pc", (float)(0.167*dpi));
        setUnit("in", dpi);
        // em and ex use the same factor as in.
        setUnit("em", dpi);
        setUnit("ex", dpi);
    }

    /**
     * Links the parser to the shared document parser before storing it, so the parser can dispatch
     * child elements and reach the CSS parser.
     */
    public final void setElementParser(ElementParser parser) {
        parser.setDocumentParser(_impl);
        _parsers.put(parser.getName(), parser);
    }

    public final void setDefaultPath(String css) {
        _urlCSS = css;
    }
    
    public final void setUnit(String key, float value) {
        _impl.setUnit(key, value);
    }
    
    public cgRect parse(Document doc, cgShapeCollection list) throws SVGException {
        cgRect rect = null;
        NodeList nl = doc.getChildNodes();
        
        // Stylesheet rules are loaded into the shared definitions style, which the root context
        // then uses.
        Style style = _impl.getDefs();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE 
                    && "xml-stylesheet".equals(((ProcessingInstruction)n).getTarget())) {
                String d = ((ProcessingInstruction)n).getData();
                // Only a double-quoted href is recognised; 6 is the length of href=", so for
                // href="a.css" the substring is a.css.
                int hrefStart = d.indexOf("href=\"");
                if (hrefStart != -1) {
                    hrefStart += 6;
                    int hrefEnd = d.indexOf("\"", hrefStart);
                    if (hrefEnd != -1) {
                        String href = d.substring(hrefStart, hrefEnd);

                        // A sheet is read only when its path, resolved against the default path,
                        // stays inside that path; any other sheet is logged and skipped.
                        if (isInsideDefaultPath(href)) {
                            StyleParser ssp = new StyleParser();
                            ssp.setDocumentParser(_impl);
                            ssp.parseStylesSheet(new File(_urlCSS, href).getPath(), style);
                        } else {
                            getLogger().warning("Style sheet " + href + " lies outside of " + new File(_urlCSS, "").getPath());
                        }
                    }
                }
            }
        }
        
        
        Element root = doc.getDocumentElement();
        if (root != null) {
            root.normalize();
            // The root context has no parent, the caller's list as target, and the loaded style.
            ParserContext context = new ParserContext(null, list, null, style);
            context.setViewBox(_box);
            // A null area, such as for an unregistered root tag, leaves the result null.
            cgArea area = _impl.parseElement(root, context);
            if (area != null) rect = area.getBoundingBox(context.getTransformation());
            
            if (rect != null) getLogger().finest( ( "Shape view's bounding box is "+rect.toString()));
        }
        // Definitions and styles live in _impl between calls, so they are emptied before
        // returning.
        _impl.getDefs().clear();
        _impl.getStyles().clear();
        return rect;
    }

    /**
     * Canonical forms resolve .. segments and links before the prefix test, so an href of ../x.css
     * is rejected; an I/O failure also counts as outside.
     */
    private boolean isInsideDefaultPath(String href) {
        try {
            File dir = new File(_urlCSS, "").getCanonicalFile();
            File file = new File(_urlCSS, href).getCanonicalFile();
            return file.toPath().startsWith(dir.toPath());
        } catch (IOException ex) {
            return false;
        }
    }

    public final cgRect getViewBox() {
        return _box;
    }
    
    public final void setViewBox(cgRect box) {
        _box = box;
    }

    public void setIgnoreAspectRatio(boolean value) {
        ignoreAspectRatio = value;
    }
    
    public boolean isIgnoreAspectRatio() {
        return ignoreAspectRatio;
    }
    
    /**
     * Creates the package logger on first use and returns the same instance afterwards.
     */
    static Logger getLogger() {
        if (_package_logger ==  null) {
            _package_logger = Logger.getLogger(SVGParser.class.getPackage().getName());
        }
        return _package_logger;
    }
}

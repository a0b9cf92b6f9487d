/*
 * Tests SVGParser end to end. Each test wraps a body in HEAD, a 200×100 svg root, writes it to a
 * temporary file and reads it with the JDK DOM builder. The resulting Document goes to
 * SVGParser.parse, which fills a CompositeShape and returns a rectangle. Helpers flatten nested
 * composites, find shapes whose user handle equals the SVG id, and draw onto a transparent ARGB
 * image, so unpainted pixels read 0. The tests check element coverage, the style cascade, viewBox
 * scaling, markers, gradients and text runs, and that state does not carry over between elements
 * or parses. The last test compares the default CSS path with a Batik SAC parser.
 */
package com.quavilio.jcarnac2d.model.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgCompositeShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.model.svg.shapes.CompositeShape;
import com.quavilio.jcarnac2d.model.svg.shapes.LinearFitPaint;
import com.quavilio.jcarnac2d.model.svg.shapes.RoundGradientPaint;
import com.quavilio.jcarnac2d.model.svg.sac.SACAdapter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * SVGParser on SVG files written to a temporary folder and read with the JDK's DOM parser.
 */
public class SVGParserTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so files written by
     * parse do not pile up.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The root's 200×100 size is the document box that percentages resolve against. The xlink
     * namespace is needed for the href attributes of use and image. parse appends the closing svg
     * tag.
     */
    private static final String HEAD = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n"
            + "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"200\" height=\"100\">\n";

    /** Parses the SVG body (inside a 200×100 root) into a fresh collection. */
    private CompositeShape parse(String body, cgRect[] box) throws Exception {
        // A new SVGParser on each call means no style rules or other parser state reach the next
        // document.
        return parse(new SVGParser(), body, box);
    }

    /**
     * This overload takes the parser from the caller, so one parser can be reused across documents
     * to test that nothing carries over.
     */
    private CompositeShape parse(SVGParser parser, String body, cgRect[] box) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), (HEAD + body + "</svg>\n").getBytes(StandardCharsets.UTF_8));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // The DOCTYPE in HEAD names an external DTD. Turning this feature off stops the builder
        // from trying to load it while parsing.
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = dbf.newDocumentBuilder().parse(f);
        CompositeShape list = new CompositeShape();
        // The returned rectangle is passed back through the one-element array when the caller
        // supplies one.
        cgRect r = parser.parse(doc, list);
        if (box != null)
            box[0] = r;
        return list;
    }

    /**
     * The walk is depth-first and keeps document order. Nested composites are descended into but
     * are not added themselves, so only drawable leaves are counted.
     */
    private static List<cgShape> leaves(cgCompositeShape c, List<cgShape> out) {
        for (int i = 0; i < c.getTotalShapes(); i++) {
            cgShape s = c.getShape(i);
            if (s instanceof cgCompositeShape)
                leaves((cgCompositeShape) s, out);
            else
                out.add(s);
        }
        return out;
    }

    /**
     * Returns the first leaf in document order whose handle equals id. An AssertionError naming
     * the id fails the test when no leaf matches.
     */
    private static cgShape byId(CompositeShape list, String id) {
        for (cgShape s : leaves(list, new ArrayList<cgShape>()))
            if (id.equals(s.getUserHandle()))
                return s;
        throw new AssertionError("no shape " + id);
    }

    private static Paint fill(CompositeShape list, String id) {
        return byId(list, id).getAttribute().getFillColor();
    }

    /**
     * Encodes a 2×2 image as base64 PNG, so the image element can use a data URI instead of a
     * file.
     */
    private static String png() throws Exception {
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * The ARGB image is not filled first, so any pixel no shape touches reads as 0. An identity
     * transformation keeps SVG user units equal to pixels.
     */
    private static BufferedImage render(CompositeShape list) {
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(g);
        r.setTransformation(new cgTransformation());
        r.render(list, new cgRect(0., 0., 200., 100.));
        g.dispose();
        return img;
    }

    @Test
    public void parsesEveryElementWithItsStyles() throws Exception {
        cgRect[] box = new cgRect[1];
        // The stylesheet has a type rule for rect, a class rule for .c and an id rule for #e. The
        // defs rect and the symbol are drawn only through the two use elements.
        CompositeShape list = parse("<style type=\"text/css\">rect { stroke: blue } .c { fill: lime } #e { fill: #0000ff }</style>\n"
                + "<defs><linearGradient id=\"lg\"><stop offset=\"0\" stop-color=\"red\"/><stop offset=\"1\" style=\"stop-color:blue\"/></linearGradient>\n"
                + "<rect id=\"sym\" x=\"0\" y=\"0\" width=\"1\" height=\"1\" fill=\"black\"/></defs>\n"
                + "<symbol id=\"sy\"><circle id=\"sc\" cx=\"5\" cy=\"5\" r=\"5\"/></symbol>\n"
                + "<rect id=\"r\" x=\"10\" y=\"10\" width=\"20\" height=\"10\" fill=\"red\" stroke-width=\"2\"/>\n"
                + "<circle id=\"c\" class=\"c\" cx=\"50\" cy=\"50\" r=\"10\" fill=\"red\"/>\n"
                + "<ellipse id=\"e\" cx=\"80\" cy=\"50\" rx=\"10\" ry=\"5\" style=\"stroke:green;stroke-dasharray:none\"/>\n"
                + "<line id=\"l\" x1=\"0\" y1=\"0\" x2=\"10\" y2=\"10\" stroke=\"black\"/>\n"
                + "<polyline id=\"pl\" points=\"0,0 10,10 20,0\"/>\n"
                + "<polygon id=\"pg\" points=\"0,0 10,10 20,0\" style=\"fill:yellow;fill-opacity:1\" fill=\"orange\"/>\n"
                + "<path id=\"p\" d=\"M10 10 h 20 v 20 z\"/>\n"
                + "<text id=\"t\" x=\"10\" y=\"90\" font-size=\"large\">Hi</text>\n"
                + "<g transform=\"translate(100,0)\"><a><rect id=\"g\" x=\"0\" y=\"0\" width=\"10\" height=\"10\" fill=\"url(#lg)\"/></a></g>\n"
                + "<switch><rect id=\"s\" x=\"0\" y=\"0\" width=\"5\" height=\"5\"/></switch>\n"
                + "<use xlink:href=\"#sym\" x=\"150\" y=\"50\"/><use xlink:href=\"#sy\" x=\"0\" y=\"60\"/>\n"
                + "<image id=\"i\" x=\"180\" y=\"80\" width=\"20\" height=\"20\" xlink:href=\"data:image/png;base64," + png() + "\"/>\n"
                + "<svg x=\"150\" y=\"0\" width=\"50\" height=\"50\" viewBox=\"0 0 10 10\"><rect id=\"n\" x=\"0\" y=\"0\" width=\"10\" height=\"10\"/></svg>\n", box);

        List<cgShape> shapes = leaves(list, new ArrayList<cgShape>());
        // The 14 leaves are r, c, e, l, pl, pg, p, t, g, s, i and n, plus one copy each of sym and
        // sc drawn through use.
        assertEquals(14, shapes.size());
        assertTrue(byId(list, "t") instanceof cgText);
        // large on the default 12: 14.4, truncated to whole points
        assertEquals(14, byId(list, "t").getAttribute().getFont().getSize());
        assertNotNull(byId(list, "i"));
        assertEquals(Color.red, fill(list, "r"));
        // The stroke comes only from the rect type rule, since the element has no stroke
        // attribute.
        assertEquals(Color.blue, byId(list, "r").getAttribute().getLineColor());
        assertEquals(2f, byId(list, "r").getAttribute().getLineWidth(), 0);
        // the class rule wins over the fill attribute
        assertEquals(new Color(0, 255, 0), fill(list, "c"));
        // The ellipse has no fill attribute, so its blue fill comes from the #e id rule.
        assertEquals(Color.blue, fill(list, "e"));
        // The keyword green is (0,128,0), not Color.green; lime, used for .c above, is (0,255,0).
        assertEquals(new Color(0, 128, 0), byId(list, "e").getAttribute().getLineColor());
        // stroke-dasharray none yields a BasicStroke without a dash array.
        assertEquals(null, ((BasicStroke) byId(list, "e").getAttribute().getStroke()).getDashArray());
        // the inline style wins over the presentation attribute
        assertEquals(new Color(255, 255, 0), fill(list, "pg"));
        // M10 10 h20 v20 reaches (30,30), so the path spans 10..30 on both axes.
        assertEquals(new cgRect(10., 10., 30., 30.), byId(list, "p").getBoundingBox(null));
        // translate(100,0) on the g passes through the nested a, moving the 10-wide rect to x
        // 100..110.
        assertEquals(new cgRect(100., 0., 110., 10.), byId(list, "g").getBoundingBox(null));
        // The lg gradient has no gradientUnits, and its fill comes back as a LinearFitPaint.
        assertTrue(fill(list, "g") instanceof LinearFitPaint);
        // use with x 150 y 50 moves the 1×1 defs rect from the origin to 150..151 × 50..51.
        assertEquals(new cgRect(150., 50., 151., 51.), byId(list, "sym").getBoundingBox(null));
        // the symbol is drawn once, through its use
        assertEquals(new cgRect(0., 60., 10., 70.), byId(list, "sc").getBoundingBox(null));
        // The viewBox maps 10 units onto 50 pixels, a scale of 5, so the 10×10 rect fills 150..200
        // × 0..50.
        assertEquals(new cgRect(150., 0., 200., 50.), byId(list, "n").getBoundingBox(null));
        // The returned box is the root's 200×100 size.
        assertEquals(new cgRect(0., 0., 200., 100.), box[0]);
    }

    @Test
    public void rendersShapesWhereTheSvgPutsThem() throws Exception {
        BufferedImage img = render(parse("<rect x=\"10\" y=\"10\" width=\"20\" height=\"10\" fill=\"red\"/>\n"
                + "<g transform=\"scale(2)\"><circle cx=\"50\" cy=\"25\" r=\"5\" fill=\"blue\"/></g>\n"
                + "<path d=\"M150 50 h 20 v 20 h -20 z\" style=\"fill:#00ff00;stroke:none\"/>\n", null));
        // The red rect spans x 10..30 and y 10..20, so (20,15) is inside it. getRGB reports an
        // opaque pixel with alpha 0xff.
        assertEquals(0xffff0000, img.getRGB(20, 15));
        // scale(2) moves the circle's centre from (50,25) to (100,50) and its radius from 5 to 10.
        assertEquals(0xff0000ff, img.getRGB(100, 50));
        // The path is a 20-unit square from (150,50) to (170,70).
        assertEquals(0xff00ff00, img.getRGB(160, 60));
        assertEquals(0, img.getRGB(5, 5));
        // (100,65) is 15 below the scaled centre, outside radius 10, so it stays transparent.
        assertEquals(0, img.getRGB(100, 65));
    }

    @Test
    public void viewBoxesNumbersStopsAndMarkers() throws Exception {
        // The 10×10 viewBox in a 100×50 viewport scales uniformly by min(10,5)=5 to 50×50. xMax
        // pushes it to x 50..100; YMid leaves y at 0 because the heights already match.
        CompositeShape list = parse("<svg width=\"100\" height=\"50\" viewBox=\"0 0 10 10\" preserveAspectRatio=\"xMaxYMid\">"
                + "<rect id=\"ar\" x=\"0\" y=\"0\" width=\"10\" height=\"10\"/></svg>\n"
                + "<path id=\"p\" d=\"M0,0 L10,10 +5,5 L1e1,2E+1\"/>\n"
                + "<symbol id=\"sy\" viewBox=\"0 0 10 10\"><rect x=\"0\" y=\"0\" width=\"10\" height=\"10\"/></symbol>\n"
                + "<use xlink:href=\"#sy\" x=\"0\" y=\"0\" width=\"20\" height=\"20\"/>\n"
                + "<rect id=\"pc\" x=\"0\" y=\"0\" width=\"50%\" height=\"10\"/>\n"
                + "<marker id=\"m\" orient=\"auto\"><path d=\"M0,0 L2,1 L0,2 z\"/></marker>\n"
                + "<path id=\"mp\" d=\"M0,0 L10,0\" stroke=\"black\" marker-end=\"url(#m)\"/>\n"
                + "<radialGradient id=\"rg\" gradientUnits=\"userSpaceOnUse\" cx=\"50\" cy=\"50\" r=\"10\">"
                + "<stop offset=\"0\" style=\"stop-color:#ff0000\"/><stop offset=\"1\" style=\"stop-color:#0000ff\"/></radialGradient>\n"
                + "<circle id=\"rc\" cx=\"50\" cy=\"50\" r=\"10\" fill=\"url(#rg)\"/>\n", null);
        // xMax: the 50-wide square of the viewBox sits at the right end of the 100-wide viewport
        assertEquals(new cgRect(50., 0., 100., 50.), byId(list, "ar").getBoundingBox(null));
        // a '+' sign and exponents are part of the numbers
        assertEquals(new cgRect(0., 0., 10., 20.), byId(list, "p").getBoundingBox(null));
        // the symbol's viewBox does not become the view box of the use's siblings
        assertEquals(100., byId(list, "pc").getBoundingBox(null).width, 1e-9);
        RoundGradientPaint rg = (RoundGradientPaint) fill(list, "rc");
        // the stop colours come from the stops' style: red at the centre, blue at the radius
        int centre = ((int[]) rg.createContext(null, null, null, new AffineTransform(), null).getRaster(49, 49, 1, 1).getDataElements(0, 0, null))[0];
        assertTrue((centre >> 16 & 0xff) > 0xe0 && (centre & 0xff) < 0x20);
        // (39,49) is 11 from the centre, past radius 10, so it gets exactly the final blue stop.
        assertEquals(0xff0000ff, ((int[]) rg.createContext(null, null, null, new AffineTransform(), null).getRaster(39, 49, 1, 1).getDataElements(0, 0, null))[0]);
        // a marker without a viewBox is drawn in stroke-width units at the end point
        boolean marker = false;
        // The marker's 2×2 path at stroke width 1 sits at the end (10,0). The path runs along +x,
        // so orient auto does not turn it and the box is 10..12 × 0..2.
        for (cgShape m : leaves(list, new ArrayList<cgShape>()))
            marker |= new cgRect(10., 0., 12., 2.).equals(m.getBoundingBox(null));
        assertTrue(marker);
    }

    @Test
    public void gradientsAndRoundCornersRender() throws Exception {
        // The gradient runs in user space from x 100 to x 200 across the lower rect. The second
        // rect has rx 20 on a 40 square.
        BufferedImage img = render(parse("<defs><linearGradient id=\"lg\" gradientUnits=\"userSpaceOnUse\" x1=\"100\" y1=\"0\" x2=\"200\" y2=\"0\">"
                + "<stop offset=\"0\" stop-color=\"#ff0000\"/><stop offset=\"1\" stop-color=\"#0000ff\"/></linearGradient></defs>\n"
                + "<rect x=\"100\" y=\"60\" width=\"100\" height=\"40\" fill=\"url(#lg)\"/>\n"
                + "<rect x=\"0\" y=\"0\" width=\"40\" height=\"40\" rx=\"20\" fill=\"black\"/>\n", null));
        // x 102 is 2% along the gradient, so red still dominates.
        assertTrue((img.getRGB(102, 80) & 0xff0000) > 0xf00000);
        // x 198 is 98% along, so blue dominates.
        assertTrue((img.getRGB(198, 80) & 0xff) > 0xf0);
        // rx 20 on a 40 square is a circle: its box corner stays empty
        assertEquals(0, img.getRGB(5, 5));
        // (20,20) is the centre of the rounded square, which stays filled black.
        assertEquals(0xff000000, img.getRGB(20, 20));
    }

    @Test
    public void nothingLeaksIntoLaterElementsOrParses() throws Exception {
        SVGParser parser = new SVGParser();
        // One parser reads both documents, so the rect rule from this stylesheet must not reach
        // the second one.
        CompositeShape list = parse(parser, "<style type=\"text/css\">rect { fill: red }</style>\n"
                + "<rect id=\"em1\" width=\"1em\" height=\"1\"/><text x=\"0\" y=\"50\" font-size=\"20\">Hi</text>\n"
                + "<rect id=\"em2\" width=\"1em\" height=\"1\"/>\n"
                + "<marker id=\"m\" viewBox=\"0 0 10 10\"><path d=\"M0,0 L2,1 L0,2 z\"/></marker>\n"
                + "<path d=\"M0,0 L10,0\" stroke=\"black\" marker-end=\"url(#m)\"/>\n"
                + "<pattern id=\"pt\" width=\"10\" height=\"10\" patternUnits=\"userSpaceOnUse\" viewBox=\"0 0 10 10\">"
                + "<rect width=\"5\" height=\"5\"/></pattern><rect width=\"20\" height=\"20\" fill=\"url(#pt)\"/>\n"
                + "<rect id=\"pc\" width=\"50%\" height=\"10\"/>\n", null);
        // em is the text's font size only inside the text
        assertEquals(byId(list, "em1").getBoundingBox(null).width, byId(list, "em2").getBoundingBox(null).width, 0);
        // the marker's and the pattern's viewBox stay theirs: 50% of the 200-wide document
        assertEquals(100., byId(list, "pc").getBoundingBox(null).width, 1e-9);
        // The stylesheet's rect rule still fills pc red inside its own document.
        assertEquals(Color.red, fill(list, "pc"));
        // the CSS rule of the first document is gone in the next one
        assertEquals(Color.black, fill(parse(parser, "<rect id=\"r\" width=\"1\" height=\"1\"/>", null), "r"));
        // the clip of a pattern fill is gone for the next shape
        BufferedImage img = render(parse("<pattern id=\"pt\" width=\"10\" height=\"10\" patternUnits=\"userSpaceOnUse\"><rect width=\"5\" height=\"5\" fill=\"blue\"/></pattern>"
                + "<rect width=\"20\" height=\"20\" fill=\"url(#pt)\" stroke=\"none\"/><rect x=\"100\" y=\"50\" width=\"20\" height=\"20\" fill=\"red\" stroke=\"none\"/>", null));
        // The red rect spans 100..120 × 50..70. A clip left from the pattern fill at 0..20 would
        // leave (110,60) transparent.
        assertEquals(0xffff0000, img.getRGB(110, 60));
    }

    @Test
    public void textRunsFollowEachOtherAndTakeGradients() throws Exception {
        // The first text is split by the tspan into three runs (Hello, X, World). The second text
        // has a gradient fill.
        CompositeShape list = parse("<linearGradient id=\"lg\"><stop offset=\"0\" stop-color=\"red\"/><stop offset=\"1\" stop-color=\"blue\"/></linearGradient>\n"
                + "<text x=\"10\" y=\"50\">Hello<tspan>X</tspan>World</text><text id=\"g\" x=\"10\" y=\"90\" fill=\"url(#lg)\">G</text>\n", null);
        List<cgShape> runs = leaves(list, new ArrayList<cgShape>());
        // An identity transformation, not null, is passed so that the boxes are measured in the
        // same units.
        cgTransformation id = new cgTransformation();
        // with no viewBox (no transformation) each run starts where the one before ended
        assertEquals(runs.get(0).getBoundingBox(id).getMaxX(), runs.get(1).getBoundingBox(id).getMinX(), 1e-9);
        assertEquals(runs.get(1).getBoundingBox(id).getMaxX(), runs.get(2).getBoundingBox(id).getMinX(), 1e-9);
        assertTrue(fill(list, "g") instanceof LinearFitPaint);
    }

    @Test
    public void markersFollowOrient() throws Exception {
        // Marker a turns with the path's direction; marker f has no orient and is never turned.
        CompositeShape list = parse("<marker id=\"a\" orient=\"auto\"><path id=\"ma\" d=\"M0,0 L2,1 L0,2 z\"/></marker>\n"
                + "<marker id=\"f\"><path id=\"mf\" d=\"M0,0 L2,1 L0,2 z\"/></marker>\n"
                + "<path d=\"M0,0 L0,10\" stroke=\"black\" marker-end=\"url(#a)\"/><path d=\"M10,0 L0,0\" stroke=\"black\" marker-end=\"url(#a)\"/>\n"
                + "<path d=\"M0,0 L10,10\" stroke=\"black\" marker-end=\"url(#f)\"/>\n"
                + "<path d=\"M0,0 L10,0\" transform=\"translate(50,20)\" stroke=\"black\" marker-end=\"url(#f)\"/>\n", null);
        // Boxes are collected in document order: the two paths with marker a, then the two with
        // marker f.
        List<cgRect> boxes = new ArrayList<cgRect>();
        for (cgShape m : leaves(list, new ArrayList<cgShape>()))
            if ("ma".equals(m.getUserHandle()) || "mf".equals(m.getUserHandle()))
                boxes.add(m.getBoundingBox(null));
        // auto: pointing down, pointing left; no orient: not turned along the diagonal
        assertEquals(new cgRect(-2., 10., 0., 12.), boxes.get(0));
        // Heading left, a half turn negates both axes, giving -2..0 on each, at the end point
        // (0,0).
        assertEquals(new cgRect(-2., -2., 0., 0.), boxes.get(1));
        assertEquals(new cgRect(10., 10., 12., 12.), boxes.get(2));
        // the path's own transform moves its marker too
        assertEquals(new cgRect(60., 20., 62., 22.), boxes.get(3));
    }

    @Test
    public void rotationKeepsStrokeWidth() throws Exception {
        // rotate(90 50 50) turns the line without scaling it, so its stroke width of 3 must come
        // through unchanged.
        CompositeShape list = parse("<g transform=\"rotate(90 50 50)\"><line id=\"l\" x1=\"0\" y1=\"0\" x2=\"10\" y2=\"0\" stroke=\"black\" stroke-width=\"3\"/></g>", null);
        assertEquals(3f, byId(list, "l").getAttribute().getLineWidth(), 1e-5);
    }

    @Test
    public void gradientsParseTheSameThroughBatikSac() throws Exception {
        // The same gradient body is parsed once with the default parser and once through
        // SACAdapter, and the two results are compared.
        String body = "<linearGradient id=\"lg\" gradientUnits=\"userSpaceOnUse\"><stop offset=\"0\" stop-color=\"red\"/><stop offset=\"1\" stop-color=\"blue\"/></linearGradient>\n"
                + "<rect id=\"r\" width=\"10\" height=\"10\" fill=\"url(#lg)\"/>\n";
        GradientPaint a = (GradientPaint) fill(parse(body, null), "r");
        GradientPaint b = (GradientPaint) fill(parse(new SVGParser(new SACAdapter(new org.apache.batik.css.parser.Parser())), body, null), "r");
        assertEquals(a.getColor1(), b.getColor1());
        assertEquals(a.getColor2(), b.getColor2());
        // Besides both stop colours, the gradient's end point must match, so both paths must
        // resolve the userSpaceOnUse geometry the same way.
        assertEquals(a.getPoint2(), b.getPoint2());
    }
}

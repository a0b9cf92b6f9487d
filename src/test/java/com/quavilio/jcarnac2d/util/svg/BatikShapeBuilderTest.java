/*
 * Builds shapes with BatikShapeBuilder from small SVG files written to a temporary folder and
 * checks the CompositeShape it fills and the box it returns. The first test builds the same file
 * from a URL and from an InputStream and expects equal boxes. The second covers a clip path,
 * gradient fill and stroke, group opacity as seen in a rendered image, and an SVG with no shapes.
 */
package com.quavilio.jcarnac2d.util.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.svg.shapes.CompositeShape;
import com.quavilio.jcarnac2d.model.svg.shapes.Ellipse;
import com.quavilio.jcarnac2d.model.svg.shapes.Rect;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.util.svg.shapes.CarnacLinearGradientPaint;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BatikShapeBuilder on an SVG file with the SVG 1.1 DOCTYPE, read from a URL and from a stream
 * (the DTD comes from Batik's jar, not the network).
 */
public class BatikShapeBuilderTest {

    /**
     * TemporaryFolder creates the folder before each test and deletes it with its files
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void buildsShapesFromFileAndStream() throws Exception {
        File f = tmp.newFile("a.svg");
        Files.write(f.toPath(), ("<?xml version=\"1.0\"?>\n"
                + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n"
                + "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"100\">\n"
                + "<rect x=\"10\" y=\"20\" width=\"30\" height=\"40\" fill=\"red\"/>\n"
                + "<ellipse cx=\"100\" cy=\"50\" rx=\"5\" ry=\"2\" fill=\"blue\"/>\n"
                + "</svg>\n").getBytes(StandardCharsets.UTF_8));

        SVGShapeBuilder builder = new BatikShapeBuilder();
        CompositeShape shapes = new CompositeShape();
        // The builder appends the parsed shapes to the given CompositeShape and returns their
        // combined bounding box.
        cgRect box = builder.build(f.toURI().toURL(), shapes);
        assertEquals(2, shapes.getTotalShapes());
        assertTrue(shapes.getShape(0) instanceof Rect);
        assertTrue(shapes.getShape(1) instanceof Ellipse);
        // In corner form: x runs from the rect's left edge 10 to the ellipse's right edge 100 + 5
        // = 105, and y from the rect's top 20 to its bottom 20 + 40 = 60. The ellipse's 48..52
        // lies inside that.
        assertEquals(new cgRect(10., 20., 105., 60.), box);

        CompositeShape fromStream = new CompositeShape();
        // The stream is closed in finally so a failed assertion does not leave the file open.
        InputStream in = new FileInputStream(f);
        try {
            assertEquals(box, builder.build(in, fromStream));
        } finally {
            in.close();
        }
        assertEquals(2, fromStream.getTotalShapes());
    }

    @Test
    public void clipsGradientOpacityAndEmptyDocument() throws Exception {
        File f = tmp.newFile("b.svg");
        Files.write(f.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"100\">\n"
                + "<clipPath id=\"c\"><rect x=\"0\" y=\"0\" width=\"50\" height=\"50\"/></clipPath>\n"
                + "<linearGradient id=\"g\"><stop offset=\"0\" stop-color=\"red\"/><stop offset=\"1\" stop-color=\"red\"/></linearGradient>\n"
                + "<circle cx=\"50\" cy=\"50\" r=\"40\" fill=\"blue\" clip-path=\"url(#c)\"/>\n"
                + "<rect x=\"100\" y=\"0\" width=\"50\" height=\"50\" fill=\"url(#g)\" opacity=\"0.5\"/>\n"
                + "<rect x=\"160\" y=\"10\" width=\"20\" height=\"20\" fill=\"none\" stroke=\"url(#g)\"/>\n"
                + "</svg>\n").getBytes(StandardCharsets.UTF_8));
        CompositeShape shapes = new CompositeShape();
        new BatikShapeBuilder().build(f.toURI().toURL(), shapes);
        // the circle is cut to the clip rectangle
        assertEquals(new cgRect(10., 10., 50., 50.), shapes.getShape(0).getBoundingBox(new cgTransformation()));
        // a gradient stroke is rebuilt like a gradient fill
        assertTrue(shapes.getShape(shapes.getTotalShapes() - 1).getAttribute().getFillColor() instanceof CarnacLinearGradientPaint);

        // ARGB is used so pixels the renderer never touches stay 0, fully transparent.
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(g);
        r.setTransformation(new cgTransformation());
        r.render(shapes, new cgRect(0., 0., 200., 100.));
        g.dispose();
        // (50, 70) is inside the circle but below the clip rectangle, so nothing may be drawn
        // there.
        assertEquals(0, img.getRGB(50, 70));
        // (40, 40) is inside both the circle and the clip, so it shows opaque blue.
        assertEquals(0xff0000ff, img.getRGB(40, 40));
        // the opacity reaches the gradient's colours
        assertEquals(127, img.getRGB(125, 25) >>> 24, 1);

        File empty = tmp.newFile("e.svg");
        Files.write(empty.toPath(), "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"100\"/>".getBytes(StandardCharsets.UTF_8));
        // A document without shapes gives an all-zero box rather than an error.
        assertEquals(new cgRect(0., 0., 0., 0.), new BatikShapeBuilder().build(empty.toURI().toURL(), new CompositeShape()));
    }
}

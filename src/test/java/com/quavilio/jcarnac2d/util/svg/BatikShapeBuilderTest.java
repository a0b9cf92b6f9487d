package com.quavilio.jcarnac2d.util.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.svg.shapes.CompositeShape;
import com.quavilio.jcarnac2d.model.svg.shapes.Ellipse;
import com.quavilio.jcarnac2d.model.svg.shapes.Rect;
import com.quavilio.jcarnac2d.util.cgRect;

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
        cgRect box = builder.build(f.toURI().toURL(), shapes);
        assertEquals(2, shapes.getTotalShapes());
        assertTrue(shapes.getShape(0) instanceof Rect);
        assertTrue(shapes.getShape(1) instanceof Ellipse);
        assertEquals(new cgRect(10., 20., 105., 60.), box);

        CompositeShape fromStream = new CompositeShape();
        InputStream in = new FileInputStream(f);
        try {
            assertEquals(box, builder.build(in, fromStream));
        } finally {
            in.close();
        }
        assertEquals(2, fromStream.getTotalShapes());
    }
}

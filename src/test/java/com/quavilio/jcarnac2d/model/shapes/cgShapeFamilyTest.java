package com.quavilio.jcarnac2d.model.shapes;

import static com.quavilio.jcarnac2d.model.shapes.cgShapeTest.assertRect;
import static com.quavilio.jcarnac2d.model.shapes.cgShapeTest.attr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.image.cgAnchoredImage;
import com.quavilio.jcarnac2d.model.shapes.image.cgRectangularImage;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.cgDefaultColorTable;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.cgIndexedImage;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgFloatImageBuffer;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgIntImageBuffer;
import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgRGBImageBuffer;
import com.quavilio.jcarnac2d.util.CircleSymbolPainter;
import com.quavilio.jcarnac2d.util.CrossSymbolPainter;
import com.quavilio.jcarnac2d.util.DiamondSymbolPainter;
import com.quavilio.jcarnac2d.util.DotSymbolPainter;
import com.quavilio.jcarnac2d.util.PlusSymbolPainter;
import com.quavilio.jcarnac2d.util.SquareSymbolPainter;
import com.quavilio.jcarnac2d.util.StarSymbolPainter;
import com.quavilio.jcarnac2d.util.TriangleSymbolPainter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import org.junit.Test;

/**
 * The shape families beside the basic ones: arc, general path, texts, symbol sets, images and
 * indexed images. Each is created, rendered, measured, cloned, rotated and transformed.
 */
public class cgShapeFamilyTest {

    static final int W = Color.WHITE.getRGB(), R = Color.RED.getRGB(), B = Color.BLUE.getRGB();

    static BufferedImage render(cgTransformation tr, cgShape... shapes) {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(g);
        r.setTransformation(tr);
        for (cgShape s : shapes)
            r.render(s, new cgRect(-1000, -1000, 1000, 1000));
        g.dispose();
        return img;
    }

    static BufferedImage render(cgShape... shapes) {
        return render(new cgTransformation(), shapes);
    }

    static cgTransformation scale(double s) {
        cgTransformation tr = new cgTransformation();
        tr.scale(s, s);
        return tr;
    }

    /** Counts the pixels of colour rgb inside [x1,x2) x [y1,y2). */
    static int count(BufferedImage img, int rgb, int x1, int y1, int x2, int y2) {
        int n = 0;
        for (int x = Math.max(0, x1); x < Math.min(100, x2); x++)
            for (int y = Math.max(0, y1); y < Math.min(100, y2); y++)
                if (img.getRGB(x, y) == rgb)
                    n++;
        return n;
    }

    static BufferedImage image(Color c, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    @Test
    public void arc() {
        // x=10, y=20, w=3, h=4 gives the frame (7, 16, 6, 8).
        assertRect(7, 16, 6, 8, new cgArc(10, 20, 3, 4, 0, 90, Arc2D.PIE).getRectangle());

        // A quarter pie from 3 o'clock to 12 o'clock: the segment bounds, not the frame.
        cgArc arc = new cgArc(50, 50, 20, 20, 0, 90, Arc2D.PIE);
        arc.setAttribute(attr(Color.RED));
        assertRect(50, 30, 20, 20, arc.getBoundingBox(null));
        BufferedImage img = render(arc);
        assertEquals(R, img.getRGB(52, 48));
        assertEquals(W, img.getRGB(68, 32));
        assertEquals(W, img.getRGB(45, 55));

        cgArc copy = (cgArc) arc.clone();
        assertEquals(0, copy.getShapeEventListeners().length);
        copy.setRectangle(new cgRect(0, 0, 10, 10));
        assertRect(30, 30, 40, 40, arc.getRectangle());

        // Turned about the centre of the segment bounds (60,40): the pie's corner goes to (70,30).
        arc.rotate((float) Math.PI);
        assertRect(50, 30, 20, 20, arc.getBoundingBox(null));
        img = render(arc);
        assertEquals(R, img.getRGB(68, 32));
        assertEquals(W, img.getRGB(52, 48));
        arc.rotate(0f);

        // A half turn about the circle centre (the arc editor's rotate) puts the pie lower left.
        cgTransformation tr = new cgTransformation();
        tr.rotate(Math.PI, 50, 50);
        arc.applyTransformation(tr);
        img = render(arc);
        assertEquals(R, img.getRGB(45, 55));
        assertEquals(W, img.getRGB(52, 48));
        assertRect(30, 50, 20, 20, arc.getBoundingBox(null));

        arc.applyTransformation(scale(0.5));
        assertRect(15, 25, 10, 10, arc.getBoundingBox(null));
    }

    @Test
    public void generalPath() {
        cgGeneralPath path = new cgGeneralPath();
        path.moveTo(10, 10);
        path.lineTo(50, 10);
        path.lineTo(50, 40);
        path.closePath();
        path.setAttribute(attr(Color.RED));
        assertRect(10, 10, 40, 30, path.getBoundingBox(null));
        BufferedImage img = render(path);
        assertEquals(R, img.getRGB(45, 15));
        assertEquals(W, img.getRGB(15, 35));

        cgGeneralPath copy = (cgGeneralPath) path.clone();
        assertEquals(0, copy.getShapeEventListeners().length);
        copy.lineTo(90, 90);
        assertRect(10, 10, 40, 30, path.getBoundingBox(null));

        // Half a turn about the box centre (30,25) swaps the two test points.
        path.rotate((float) Math.PI);
        assertRect(10, 10, 40, 30, path.getBoundingBox(null));
        img = render(path);
        assertEquals(R, img.getRGB(15, 35));
        assertEquals(W, img.getRGB(45, 15));
        path.rotate(0f);

        cgTransformation tr = new cgTransformation();
        tr.translate(5, 0);
        path.transform(tr);
        assertRect(15, 10, 40, 30, path.getBoundingBox(null));
        assertTrue(path.contains(50, 15));
    }

    @Test
    public void textLabelAndOutlinedText() {
        // Centred on (50,50) in a 60 by 20 box: ink stays inside it.
        cgText text = new cgText(50, 50, 60, 20, cgAnchoredShape.CG_CENTER, "HHHH", false, false);
        text.setAttribute(attr(Color.RED));
        assertRect(20, 40, 60, 20, text.getBoundingBox(new cgTransformation()));
        BufferedImage img = render(text);
        assertTrue(count(img, R, 20, 40, 80, 60) > 50);
        assertEquals(0, count(img, R, 0, 0, 100, 38) + count(img, R, 0, 62, 100, 100));

        cgText copy = (cgText) text.clone();
        assertEquals(0, copy.getShapeEventListeners().length);
        copy.setAnchor(0, 0);
        assertEquals(50, text.getAnchorX(), 0);

        // A quarter turn about the anchor makes the box 20 wide and 60 high.
        text.rotate((float) (Math.PI / 2));
        assertRect(40, 20, 20, 60, text.getBoundingBox(new cgTransformation()));
        img = render(text);
        assertTrue(count(img, R, 40, 20, 60, 80) > 50);
        assertEquals(0, count(img, R, 0, 0, 38, 100) + count(img, R, 62, 0, 100, 100));
        text.rotate(0f);

        // Two lines under a y scale of 2 fill their device box 20..80 x 30..70, the second line
        // the lower half.
        cgText lines = new cgText(50, 25, 60, 20, cgAnchoredShape.CG_CENTER, 1, new String[] {"HH", "HH"}, false, false);
        lines.setAttribute(attr(Color.RED));
        cgTransformation sy = new cgTransformation();
        sy.scale(1, 2);
        img = render(sy, lines);
        assertTrue(count(img, R, 20, 52, 80, 70) > 50);
        assertEquals(0, count(img, R, 82, 0, 100, 100));

        cgTransformation tr = new cgTransformation();
        tr.translate(-10, 0);
        tr.scale(0.5, 0.5);
        text.applyTransformation(tr);
        assertRect(0, 20, 30, 10, text.getBoundingBox(new cgTransformation()));

        // A label fills its box with the fill colour, then draws the text with the line colour.
        cgLabel label = new cgLabel(20, 20, 60, 20, "HHHH", false, false);
        cgGraphicAttribute a = attr(Color.RED);
        a.setFillColor(Color.BLUE);
        label.setAttribute(a);
        img = render(label);
        assertEquals(B, img.getRGB(21, 21));
        assertTrue(count(img, R, 20, 20, 80, 40) > 50);
        assertEquals(W, img.getRGB(50, 45));

        // The measured size is divided by the scale, on every call.
        cgOutlinedText out = new cgOutlinedText(50, 50, "HH", cgOutlinedText.CG_CENTER);
        a = attr(Color.RED);
        a.setFont(new Font("Dialog", Font.BOLD, 30));
        out.setAttribute(a);
        double w = a.getFont().getStringBounds("HH", new FontRenderContext(null, false, true)).getWidth();
        assertEquals(w / 2, out.getBoundingBox(scale(2)).width, 1e-9);
        assertEquals(w / 2, out.getBoundingBox(scale(2)).width, 1e-9);
        img = render(out);
        cgRect box = out.getBoundingBox(new cgTransformation());
        assertTrue(count(img, R, (int) box.x, (int) box.y, (int) box.getMaxX() + 1, (int) box.getMaxY() + 1) > 50);
        assertEquals(W, img.getRGB(5, 5));
    }

    @Test
    public void polysymbolMultiSymbolAndPainters() {
        cgPolysymbol poly = new cgPolysymbol(new double[] {20, 60}, new double[] {20, 60}, 2, 10, 10,
                cgAnchoredShape.CG_CENTER, new SquareSymbolPainter(), false, false);
        poly.setAttribute(attr(Color.RED));
        assertRect(15, 15, 50, 50, poly.getBoundingBox(new cgTransformation()));
        BufferedImage img = render(poly);
        assertEquals(R, img.getRGB(17, 17));
        assertEquals(R, img.getRGB(63, 63));
        assertEquals(W, img.getRGB(40, 40));
        cgPolysymbol pcopy = (cgPolysymbol) poly.clone();
        pcopy.setPoint(0, 80, 80);
        assertEquals(20, poly.getXAt(0), 0);
        try {
            poly.rotate(1f);
            fail("symbols cannot be rotated");
        } catch (IllegalArgumentException expected) {
        }

        // bb.x 10, bb.width 40, sb.x -2 and sb.width 4 give the horizontal edges 8 and 52.
        cgMultiSymbol multi = new cgMultiSymbol(new double[] {10, 50}, new double[] {10, 30}, 2, 4, 4,
                cgAnchoredShape.CG_CENTER, new SquareSymbolPainter(), false, false);
        assertRect(8, 8, 44, 24, multi.getBoundingBox(new cgTransformation()));
        // With sx of 2 a device-space box 10 wide becomes 5 wide.
        cgMultiSymbol dev = new cgMultiSymbol(new double[] {10}, new double[] {10}, 1, 10, 10,
                cgAnchoredShape.CG_CENTER, new SquareSymbolPainter(), false, true);
        assertEquals(5, dev.getBoundingBox(scale(2)).width, 1e-9);

        cgMultiSymbol mcopy = (cgMultiSymbol) multi.clone();
        assertEquals(0, mcopy.getShapeEventListeners().length);
        mcopy.setPoint(0, 0, 0);
        assertEquals(10, multi.getXAt(0), 0);

        // Scaling by 2 moves the points to (20,20) and (100,60) and makes the squares 8 wide.
        multi.setAttribute(attr(Color.RED));
        multi.applyTransformation(scale(2));
        img = render(multi);
        assertEquals(R, img.getRGB(17, 17));
        assertEquals(R, img.getRGB(23, 23));
        assertEquals(W, img.getRGB(26, 26));

        // Each painter draws into the symbol's 20 by 20 box centred on (50,50): the middle is
        // inked by all, the corner (41,41) only by the box-filling and diagonal ones.
        cgSymbolPainter[] painters = {new CircleSymbolPainter(), new CrossSymbolPainter(), new DiamondSymbolPainter(),
            new DotSymbolPainter(), new PlusSymbolPainter(), new SquareSymbolPainter(), new StarSymbolPainter(),
            new TriangleSymbolPainter()};
        boolean[] corner = {false, true, false, true, false, true, true, false};
        for (int i = 0; i < painters.length; i++) {
            cgMultiSymbol one = new cgMultiSymbol(new double[] {50}, new double[] {50}, 1, 20, 20,
                    cgAnchoredShape.CG_CENTER, painters[i], false, false);
            one.setAttribute(attr(Color.RED));
            img = render(one);
            String name = painters[i].getClass().getSimpleName();
            assertEquals(name, R, img.getRGB(50, 50));
            assertEquals(name, corner[i] ? R : W, img.getRGB(41, 41));
            assertEquals(name, W, img.getRGB(35, 50));
        }
        // The triangle's corners are (0,h), (w,h) and (w/2,0): its bottom edge is inked.
        assertEquals(R, img.getRGB(41, 59));
    }

    @Test
    public void images() {
        // A 4 by 2 red image in a 40 by 20 box centred on (30,30), viewed at scale 2.
        cgImage image = new cgImage(30, 30, 40, 20, cgAnchoredShape.CG_CENTER, image(Color.RED, 4, 2), false, false);
        image.setAttribute(new cgGraphicAttribute());
        cgAnchoredImage anchored = new cgAnchoredImage(30, 30, 40, 20, cgAnchoredShape.CG_CENTER,
                image(Color.RED, 4, 2), false, false);
        anchored.setAttribute(new cgGraphicAttribute());
        cgRectangularImage rect = new cgRectangularImage(10, 20, 50, 40, image(Color.RED, 4, 2));
        rect.setAttribute(new cgGraphicAttribute());
        cgShape[] shapes = {image, anchored, rect};
        for (cgShape s : shapes) {
            String name = s.getClass().getSimpleName();
            assertRect(10, 20, 40, 20, s.getBoundingBox(scale(2)));
            BufferedImage img = render(scale(2), s);
            assertEquals(name, 80 * 40, count(img, R, 20, 40, 100, 80));
            assertEquals(name, 0, count(img, R, 0, 0, 100, 39) + count(img, R, 0, 81, 100, 100));

            // A quarter turn about the centre makes the box 20 wide and 40 high.
            ((cgCommonShape) s).rotate((float) (Math.PI / 2));
            assertRect(20, 10, 20, 40, s.getBoundingBox(new cgTransformation()));
            img = render(s);
            assertEquals(name, R, img.getRGB(30, 12));
            assertEquals(name, W, img.getRGB(12, 30));
            ((cgCommonShape) s).rotate(0f);

            cgShape copy = (cgShape) s.clone();
            cgTransformation tr = new cgTransformation();
            tr.translate(40, 0);
            ((com.quavilio.jcarnac2d.model.cgTransformable) copy).applyTransformation(tr);
            assertRect(50, 20, 40, 20, copy.getBoundingBox(new cgTransformation()));
            assertRect(10, 20, 40, 20, s.getBoundingBox(new cgTransformation()));
            img = render(copy);
            assertEquals(name, R, img.getRGB(85, 35));
            assertEquals(name, W, img.getRGB(45, 35));
        }
        // The clone owns its pixels.
        cgImage copy = (cgImage) image.clone();
        copy.getBackingImage().setRGB(0, 0, Color.BLUE.getRGB());
        assertEquals(R, image.getBackingImage().getRGB(0, 0));
    }

    @Test
    public void indexedImages() {
        // Index 0 is blue; the shorter components repeat their last entry, so 1..255 are red.
        cgDefaultColorTable table = new cgDefaultColorTable(
                new byte[][] {{0, (byte) 255}, {0, 0}, {(byte) 255, 0}}, 0, 1, -1);
        // A 2 by 2 sample grid whose only low value sits at data offset 1 (row 0, column 1).
        byte[] data = {(byte) 255, 0, (byte) 255, (byte) 255};
        // direct, flip, transpose, flip+transpose put it top right, bottom right, bottom left, top left.
        boolean[][] flags = {{false, false}, {false, true}, {true, false}, {true, true}};
        int[][] blue = {{75, 25}, {75, 75}, {25, 75}, {25, 25}};
        for (int i = 0; i < 4; i++) {
            cgIndexedImage img = new cgIndexedImage(data, 0, 2, 2, 2, 2, flags[i][0], flags[i][1], 0, 255, -1, 0, 255,
                    table, 255, 0, 0, 50, 50, 0f, cgAnchoredShape.CG_LEFTTOP, false, false);
            img.setAttribute(new cgGraphicAttribute());
            BufferedImage out = render(scale(2), img);
            for (int[] p : new int[][] {{25, 25}, {75, 25}, {25, 75}, {75, 75}})
                assertEquals("case " + i + " at " + p[0] + "," + p[1],
                        p[0] == blue[i][0] && p[1] == blue[i][1] ? B : R, out.getRGB(p[0], p[1]));
            if (i > 0)
                continue;
            assertRect(0, 0, 50, 50, img.getBoundingBox(scale(2)));
            cgIndexedImage copy = (cgIndexedImage) img.clone();
            assertEquals(0, copy.getShapeEventListeners().length);
            cgTransformation tr = new cgTransformation();
            tr.translate(25, 0);
            copy.applyTransformation(tr);
            assertEquals(0, img.getAnchorX(), 0);
            out = render(copy);
            assertEquals(B, out.getRGB(65, 10));
            assertEquals(W, out.getRGB(10, 10));
            img.rotate((float) Math.PI);
            out = render(img);
            // Half a turn about the anchor (0,0) moves the image out of the view.
            assertEquals(W, out.getRGB(10, 10));
        }

        // Indices 0..99 over values 0..1000: 505 becomes 50, 1000 is clamped to 99, null is transparent.
        cgIntImageBuffer ints = new cgIntImageBuffer(new int[] {505, 1000, 7}, 0, 3, 1, 3, 1, false, false,
                0, 1000, 7, 0, 1000);
        int[] px = ints.generateIndexedImage(0, 99, 200).getPixels(0, 0, 3, 1, (int[]) null);
        assertEquals(50, px[0]);
        assertEquals(99, px[1]);
        assertEquals(200, px[2]);
        byte[] mask = ints.generateMaskBuffer();
        assertEquals((byte) 0xFF, mask[0]);
        assertEquals(0, mask[2]);
        // Indices 10..19 over values 0.0..1.0: 0.55 becomes 15 and 1.0 is clamped to 19.
        cgFloatImageBuffer floats = new cgFloatImageBuffer(new float[] {0.55f, 1f}, 0, 2, 1, 2, 1, false, false,
                0f, 1f, -1f, 0f, 1f);
        px = floats.generateIndexedImage(10, 19, 0).getPixels(0, 0, 2, 1, (int[]) null);
        assertEquals(15, px[0]);
        assertEquals(19, px[1]);
        // An RGB buffer packs each pixel back into its own ARGB int.
        BufferedImage rgb = new BufferedImage(ColorModel.getRGBdefault(),
                new cgRGBImageBuffer(image(new Color(0x336699), 2, 1), false, false).generateIndexedImage(0, 0, 0), false, null);
        assertEquals(0xff336699, rgb.getRGB(1, 0));
    }
}

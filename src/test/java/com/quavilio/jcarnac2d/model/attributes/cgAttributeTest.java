/*
 * Draws with attributes through cgJava2DRenderer on a white image and reads back pixels. Also
 * checks the dash arrays that line width and style produce, and how the palette shares read-only
 * and writable attributes.
 */
package com.quavilio.jcarnac2d.model.attributes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Graphic attributes, their strokes, the read-only variants and the palette.
 */
public class cgAttributeTest {

    @Test
    public void dashedLineAndFillOnlyAttributeDraw() {
        cgGraphicAttribute a = new cgGraphicAttribute();
        a.setLineColor(Color.RED);
        a.setLineWidth(2);
        a.setLineStyle(3);
        // Width 2 with style 3 gives dashes {10, 10}.
        assertArrayEquals(new float[] {10, 10}, ((BasicStroke) a.getStroke()).getDashArray(), 0f);
        cgLine line = new cgLine(0, 10, 100, 10);
        line.setAttribute(a);
        cgRectangle box = new cgRectangle(20, 40, 60, 80);
        box.setAttribute(new cgFillAttribute(Color.BLUE));

        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(g);
        r.setTransformation(new cgTransformation());
        // The identity transformation makes model units into pixels. The line runs along y 10, and
        // the box covers x 20 to 60 and y 40 to 80.
        r.render(line, new cgRect(0, 0, 100, 100));
        r.render(box, new cgRect(0, 0, 100, 100));
        assertEquals(Color.RED.getRGB(), img.getRGB(5, 10));
        // With dashes of {10, 10} from x 0, x 5 lies in the first dash and x 15 in the first gap.
        assertEquals(Color.WHITE.getRGB(), img.getRGB(15, 10));   // the gap of the dash
        assertEquals(Color.BLUE.getRGB(), img.getRGB(40, 60));
    }

    @Test
    public void strokeStyles() {
        cgGraphicAttribute a = new cgGraphicAttribute();
        a.setLineWidth(0.5f);
        a.setLineStyle(3);
        // Width 0.5 with style 3 gives {5, 5}, while width 2 gave {10, 10} above.
        assertArrayEquals(new float[] {5, 5}, ((BasicStroke) a.getStroke()).getDashArray(), 0f);
        // Style 1 is expected to give a stroke with no dash array.
        assertNull(((BasicStroke) new cgLineAttribute(Color.RED, 1, 1).getStroke()).getDashArray());
        // cgLineAttribute: width 3 with style 3 still gives {5, 5}.
        assertArrayEquals(new float[] {5, 5},
                ((BasicStroke) new cgLineAttribute(Color.RED, 3, 3).getStroke()).getDashArray(), 0f);
        // Width 7 with style 1 is expected to give no stroke at all.
        assertNull(new cgLineAttribute(Color.RED, 7, 1).getStroke());
    }

    @Test
    public void readonlyAttributesAndPalette() {
        cgBaseAttributePalette p = new cgBaseAttributePalette();
        cgAttribute ro = p.findOrCreateAttribute(Color.RED, 1, 2f, false);
        assertTrue(ro instanceof cgLineReadonlyAttribute);
        // The palette returns the same instance for the same arguments, and the last argument
        // false gives a read-only attribute.
        assertSame(ro, p.findOrCreateAttribute(Color.RED, 1, 2f, false));
        try {
            ro.setLineWidth(3);
            fail();
        } catch (cgReadonlyAttributeException e) {
            // expected
        }
        // The same other arguments with true give a writable attribute whose fill style reads 2
        // and whose width can be changed.
        cgAttribute rw = p.findOrCreateAttribute(Color.GREEN, 1, 2f, true);
        assertEquals(2, rw.getFillStyle());
        rw.setLineWidth(4);
        assertEquals(4f, rw.getLineWidth(), 0f);
        assertEquals(2, p.findOrCreateAttribute(Color.BLUE, 1, true).getLineStyle());
    }
}

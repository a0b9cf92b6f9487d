/*
 * Checks that cgRichText parses simple markup into styled text layouts. Bold widens and darkens a
 * line, a break element adds a layout, and markup that is not well-formed raises a SAX exception.
 * The test also checks that setText and setAttribute refresh the bounding box. Pixel checks use
 * the render helpers of cgPointSetTest and cgShapeFamilyTest on white images and treat any pixel
 * whose blue byte is below 128 as ink.
 */
package com.quavilio.jcarnac2d.model.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Font;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class cgRichTextTest {

    /**
     * Only the low byte, the blue channel, is read; the white background has 255 there and is
     * never counted.
     */
    private static int darkPixels(BufferedImage img) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xff) < 128) n++;
        return n;
    }

    /** Width and height of the dark pixels' box. */
    private static int[] inkSize(BufferedImage img) {
        // The bounds start inverted so the first dark pixel sets all four; with no dark pixel in a
        // 100 by 100 image the result is {-101, -101}.
        int x0 = img.getWidth(), y0 = img.getHeight(), x1 = -1, y1 = -1;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xff) < 128) {
                    x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y);
                }
        // The extents are differences of extreme coordinates, so a single dark pixel gives {0, 0},
        // one less than the pixel count in each direction.
        return new int[] {x1 - x0, y1 - y0};
    }

    @Test
    public void boldMarkupLaysOutAndRendersInASecondStyle() throws Exception {
        cgRichText plain = new cgRichText(20, 50, 300, "hello world");
        cgRichText rich = new cgRichText(20, 50, 300, "hello <b>world</b>");
        // one line each; the bold word makes it wider
        assertEquals(1, rich.getTextLayouts().size());
        // Each text has one layout, so comparing the first layouts' advances compares the whole
        // line widths.
        assertTrue(rich.getTextLayouts().get(0).getAdvance() > plain.getTextLayouts().get(0).getAdvance());
        // bold glyphs cover more pixels
        int p = darkPixels(cgPointSetTest.render(plain, 400, 100));
        int r = darkPixels(cgPointSetTest.render(rich, 400, 100));
        // Guards the comparison below: without any ink in the plain render, r > p would test
        // nothing about bold.
        assertTrue(p > 0);
        assertTrue(r > p);
        // a y scale of 2 makes the line twice as high and no wider
        com.quavilio.jcarnac2d.util.cgTransformation sy = new com.quavilio.jcarnac2d.util.cgTransformation();
        sy.scale(1, 2);
        // Both renders use the 100 by 100 helper, one with identity and one with a y scale of 2,
        // so any size difference comes from the transformation alone.
        int[] one = inkSize(cgShapeFamilyTest.render(new com.quavilio.jcarnac2d.util.cgTransformation(), plain));
        int[] two = inkSize(cgShapeFamilyTest.render(sy, plain));
        // The tolerances of 2 and 3 pixels absorb rounding and antialiasing at the ink edges.
        assertEquals(one[0], two[0], 2);
        assertEquals(2 * one[1], two[1], 3);

        // a paragraph break gives a second line; markup that is not well-formed is refused
        rich.setText("hello<br/><i>world</i>");
        // setText parses again and replaces the layouts, so the break now gives two lines.
        assertEquals(2, rich.getTextLayouts().size());
        // The AssertionError is thrown only if setText returns; it is not a SAXException, so the
        // catch below does not swallow it.
        try {
            rich.setText("hello <b>world");
            throw new AssertionError("expected a parse error");
        } catch (org.xml.sax.SAXException e) {
            // expected
        }
    }

    @Test
    public void setTextAndSetAttributeRefreshTheBoundingBox() throws Exception {
        cgTransformation tr = new cgTransformation();
        cgRichText text = new cgRichText(20, 50, 300, "first<br/>second");
        // The two-line height is measured first; the single line that follows should be half of
        // it, which holds only while both lines are the same height.
        double two = text.getBoundingBox(tr).height;
        text.setText("no markup now");
        assertEquals(two / 2, text.getBoundingBox(tr).height, 1e-6);
        cgGraphicAttribute big = new cgGraphicAttribute();
        // The test expects one line at 36 points to be taller than the two lines at the default
        // font measured before.
        big.setFont(new Font("Dialog", Font.PLAIN, 36));
        text.setAttribute(big);
        assertTrue(text.getBoundingBox(tr).height > two);
    }
}

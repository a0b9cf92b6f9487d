/*
 * Renders grid shapes built from two StepTickGenerators and checks both the line parts handed over
 * and the colour found where each grid line should lie, first for a regular grid in one colour,
 * then for a major/minor grid drawn in red and blue.
 */
package com.quavilio.jcarnac2d.axes;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.axes.cgAxisShapeTest.StepTickGenerator;
import com.quavilio.jcarnac2d.axes.renderers.cgMajorMinorGridRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgRegularGridRenderer;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

public class cgGridShapeTest {

    private static cgGraphicAttribute line(Color c) {
        cgGraphicAttribute a = new cgGraphicAttribute();
        a.setLineColor(c);
        return a;
    }

    /** The darkest of the three pixels around (x,y) across a line: 'r' red, 'b' blue, 'k' black, '-' none. */
    private static char colourAt(BufferedImage img, int x, int y, boolean horizontalLine) {
        // Starts from white, so a pixel is chosen only if it is darker.
        int best = 0xffffff, bestSum = 3 * 255;
        for (int d = -1; d <= 1; d++) {
            int rgb = horizontalLine ? img.getRGB(x, y + d) : img.getRGB(x + d, y);
            int sum = (rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff);
            if (sum < bestSum) { bestSum = sum; best = rgb; }
        }
        int r = best >> 16 & 0xff, b = best & 0xff;
        // A channel sum above 600 of 765 counts as no line; otherwise red or blue must lead by
        // more than 100, and anything else counts as black.
        return bestSum > 600 ? '-' : r - b > 100 ? 'r' : b - r > 100 ? 'b' : 'k';
    }

    @Test
    public void regularAndMajorMinorGridsDrawALineAtEachTick() {
        // box x 10..90, y 0..50; y upward, so the y scale is negative
        cgRect box = new cgRect(10, 0, 90, 50);
        // Rows at y 0, 25, 50 land at device rows 220, 120, 20, and columns at x 10, 35, 60, 85 at
        // device columns 40, 140, 240, 340.
        cgTransformation tr = new cgTransformation(4, -4, 0, 220);
        BufferedImage img = new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB);

        // A tick every 100 px is one every 25 units: rows at y 0, 25, 50, columns at x 10, 35, 60, 85.
        List<cgShape> parts = cgAxisShapeTest.render(new cgGridShape(box, new StepTickGenerator(100),
            new StepTickGenerator(100), new cgRegularGridRenderer()), tr, img);
        // Three rows plus four columns.
        assertEquals(7, parts.size());
        // "box x 10, width 80, position 25 give the line (10,25)-(90,25)"
        assertEquals(new cgRect(10, 25, 90, 25), parts.get(1).getBoundingBox(tr));
        // Row y 25 is at device 120 and column x 35 at device 140; (200, 70) lies between lines,
        // so nothing is found there.
        assertEquals('k', colourAt(img, 200, 120, true));
        assertEquals('k', colourAt(img, 140, 70, false));
        assertEquals('-', colourAt(img, 200, 70, true));

        // grade 1 (every second tick here) takes the major attribute
        cgAxisShapeTest.render(new cgGridShape(box, new StepTickGenerator(100), new StepTickGenerator(100),
            new cgMajorMinorGridRenderer(line(Color.red), line(Color.blue))), tr, img);
        // render fills the image white first, so the first grid does not show. Ticks 0 and 2 are
        // major: rows 0 and 50 (device 220 and 20) and columns 10 and 60 (40 and 240) are red;
        // tick 1, row 25 and column 35, is minor and blue.
        assertEquals('r', colourAt(img, 200, 220, true));
        assertEquals('b', colourAt(img, 200, 120, true));
        assertEquals('r', colourAt(img, 200, 20, true));
        assertEquals('r', colourAt(img, 40, 70, false));
        assertEquals('b', colourAt(img, 140, 70, false));
        assertEquals('r', colourAt(img, 240, 70, false));
    }
}

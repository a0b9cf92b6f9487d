/*
 * Renders a colour bar legend and a text legend onto white images and checks their frames and
 * contents by searching the pixels. The has helper only proves that a colour appears somewhere in
 * the image, not where it appears. The same colour bar legend is rendered a second time after its
 * model and orientation are replaced, so those setters must take effect on an existing shape.
 */
package com.quavilio.jcarnac2d.model.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.util.gui.colorbar.cgColorBarLabelInfo;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgInterpolatedColorBarModel;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgStaticColorBarModel;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class cgLegendTest {

    /**
     * Four distinct pure colours, so each can be found by an exact RGB match and none equals the
     * white background or another entry.
     */
    private static final Color[] COLORS = {Color.red, Color.green, Color.blue, Color.yellow};

    private static boolean has(BufferedImage img, Color c) {
        // Scans every pixel and stops at the first exact match, so a missing colour costs a full
        // width times height pass.
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) return true;
        return false;
    }

    @Test
    public void legendsDrawTheirFrameAndContent() {
        // a colour bar legend fills its frame white and draws every colour cell
        cgColorBarLegend bar = new cgColorBarLegend(10, 10, 300, 80, 1, 102, "Depth",
                new cgInterpolatedColorBarModel(COLORS, 0, 100));
        // The bar's frame starts at (10,10), so (12,12) lies two pixels inside its top-left corner
        // and must show the white frame fill.
        BufferedImage img = cgPointSetTest.render(bar, 320, 100);
        assertEquals(0xffffff, img.getRGB(12, 12) & 0xffffff);
        for (Color c : COLORS) assertTrue(has(img, c));

        // the same over static labels, turned to a vertical bar
        bar.setColorBarModel(new cgStaticColorBarModel(COLORS,
                new cgColorBarLabelInfo[] {new cgColorBarLabelInfo("low", 0), new cgColorBarLabelInfo("high", 4)}));
        bar.setLegendOrientation(104);
        img = cgPointSetTest.render(bar, 320, 100);
        for (Color c : COLORS) assertTrue(has(img, c));

        // a text legend: the frame takes the legend's attribute, the text is yellow
        cgTextLegend text = new cgTextLegend(10, 10, 200, 80, 1, new String[] {"first", "second"});
        // The red fill goes to the frame, so the yellow found below can only come from the text.
        text.setAttribute(cgPointSetTest.redFill());
        img = cgPointSetTest.render(text, 220, 100);
        assertEquals(0xff0000, img.getRGB(12, 12) & 0xffffff);
        assertTrue(has(img, Color.yellow));
    }
}

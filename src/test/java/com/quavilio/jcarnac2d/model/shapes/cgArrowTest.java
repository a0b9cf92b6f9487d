/*
 * Checks where cgArrow draws its heads by rendering an arrow from (10,50) to (190,50) with a red
 * fill and sampling one pixel just inside each head. The heads helper sets the attribute, renders
 * through cgPointSetTest.render and turns the two samples into a two-letter code, so one assertion
 * covers each choice of line end and style. The test then checks that a half turn carries the
 * filled head to the other end, and that a box can be measured for equal tip and base angles.
 */
package com.quavilio.jcarnac2d.model.shapes;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class cgArrowTest {

    /**
     * Masks off the alpha byte so that only the RGB of the pixel is compared with pure red.
     */
    private static boolean red(BufferedImage img, int x, int y) {
        return (img.getRGB(x, y) & 0xffffff) == 0xff0000;
    }

    /** Whether the inside of the head at the start (x 16) and at the end (x 184) is filled. */
    private static String heads(cgArrow arrow) {
        arrow.setAttribute(cgPointSetTest.redFill());
        BufferedImage img = cgPointSetTest.render(arrow, 200, 100);
        // x 16 is 6 pixels in from the start tip at 10, and x 184 is 6 pixels in from the end tip
        // at 190, both inside the 15-deep head; y 51 is one row below the shaft at y 50.
        return (red(img, 16, 51) ? "S" : "-") + (red(img, 184, 51) ? "E" : "-");
    }

    @Test
    public void headsFollowLineEndAndStyleAndTurnWithTheArrow() {
        // With the defaults 8, 45 and 25 the barbs sit 15 back from the tip and 7 to the side.
        assertEquals("-E", heads(new cgArrow(10, 50, 190, 50)));
        // The long constructor repeats the default 8, 45 and 25 and adds the line end and the head
        // style, so only those two arguments differ between the cases.
        assertEquals("S-", heads(new cgArrow(10, 50, 190, 50, 8, 45, 25, cgArrow.START_ARROWHEAD, cgArrow.FILLED)));
        assertEquals("SE", heads(new cgArrow(10, 50, 190, 50, 8, 45, 25, cgArrow.DOUBLE_ARROWHEAD, cgArrow.FILLED)));
        assertEquals("--", heads(new cgArrow(10, 50, 190, 50, 8, 45, 25, cgArrow.NO_ARROWHEAD, cgArrow.FILLED)));
        // stick heads are open polylines and hollow heads are outlined only
        assertEquals("--", heads(new cgArrow(10, 50, 190, 50, 8, 45, 25, cgArrow.DOUBLE_ARROWHEAD, cgArrow.STICK)));
        assertEquals("--", heads(new cgArrow(10, 50, 190, 50, 8, 45, 25, cgArrow.DOUBLE_ARROWHEAD, cgArrow.HOLLOW)));

        // a half turn about the centre (100,50) carries the end head, drawn as a polygon, to the left
        cgArrow turned = new cgArrow(10, 50, 190, 50);
        // The half turn moves the end head from x 175..190 to x 10..25, so x 16 now falls inside
        // it and x 184 does not.
        turned.rotate((float) Math.PI);
        turned.setAttribute(cgPointSetTest.redFill());
        BufferedImage img = cgPointSetTest.render(turned, 200, 100);
        // y 49 is the mirror of the earlier y 51 through the shaft at y 50, because the half turn
        // flips the head vertically as well.
        assertEquals(true, red(img, 16, 49));
        assertEquals(false, red(img, 184, 51));

        // equal tip and base angles are bounded before the box is measured, as before a render
        assertEquals(100, new cgArrow(0, 50, 100, 50, 8, 30, 30).getBoundingBox(new cgTransformation()).width, 1e-9);
    }
}

/*
 * Tests axis shapes and the axis view by rendering them into images and checking both the parts
 * handed to the renderer and the pixels drawn. StepTickGenerator gives fixed, predictable ticks,
 * render records each part while drawing it, and assertAxisDrawn looks for a base line and five
 * tick marks at known device positions. The transformations are chosen so a tick falls every 100
 * pixels, which lets the labels, part counts and pixel positions be predicted exactly.
 */
package com.quavilio.jcarnac2d.axes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.axes.renderers.cgAxisRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgFixedSizeAxisRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgMajorMinorAxisRenderer;
import com.quavilio.jcarnac2d.axes.renderers.cgScaleableSizeAxisRenderer;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.util.axes.TickGenerator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class cgAxisShapeTest {

    /**
     * Test generator: a tick every stepPixels device pixels from the axis start, every second one
     * major (grade 1), the others minor (-1).
     */
    public static class StepTickGenerator implements TickGenerator {

        private final double _stepPixels;
        private double _start, _stop, _max, _step, _pos;
        private int _index, _next;

        public StepTickGenerator(double stepPixels) {
            _stepPixels = stepPixels;
        }

        public void reset(double modelStart, double modelStop, double min, double max, double scale) {
            _start = modelStart;
            _stop = modelStop;
            _max = max;
            // Model units per tick: 100 px at scale 4 gives 25 units.
            _step = _stepPixels / scale;
            // Index of the first tick at or above min, counted from modelStart; the 1e-9 keeps a
            // tick lying exactly on min from being pushed to the next index by rounding. Example:
            // modelStart -5 and min -5 give index 0. A step of zero or less gives no ticks at all.
            _next = _step > 0 ? (int) Math.ceil((min - modelStart) / _step - 1e-9) : Integer.MAX_VALUE;
        }

        public boolean hasNext() {
            // Ticks go on while their position is at most max: for -5..105 with step 25 that is
            // -5, 20, 45, 70, 95, and 120 stops it.
            return _next != Integer.MAX_VALUE && _start + _next * _step <= _max + 1e-9;
        }

        public Object next() {
            _index = _next++;
            _pos = _start + _index * _step;
            return Double.valueOf(_pos);
        }

        public double getTickPosition() {
            return _pos;
        }

        /**
         * For -5..105: -5 is type 1, 95 is type 3 because 95 + 25 passes the stop, and the rest
         * are 2.
         */
        public int getTickType() {
            // 1 first, 3 last, 2 in between
            return _index == 0 ? 1 : _pos + _step > _stop + 1e-9 ? 3 : 2;
        }

        public int getTickGrade() {
            // Even indexes are major: with ticks 0, 25, 50, 75, 100 the major ones are 0, 50 and
            // 100.
            return _index % 2 == 0 ? 1 : -1;
        }
    }

    /** Renders s into img with tr and returns the parts it hands to the renderer. */
    static List<cgShape> render(cgShape s, cgTransformation tr, BufferedImage img) {
        final List<cgShape> parts = new ArrayList<cgShape>();
        Graphics2D g = img.createGraphics();
        // White background so dark() sees only what the shape draws; the same image can be reused
        // between calls.
        g.setColor(Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        // Records each part before drawing it, in the order the shape hands them over.
        cgJava2DRenderer r = new cgJava2DRenderer() {
            @Override
            public void render(cgShape shape, cgRect bbox) {
                parts.add(shape);
                super.render(shape, bbox);
            }
        };
        r.setGraphics(g);
        r.setTransformation(tr);
        // The model-space clip is the whole image mapped back through the inverse transformation.
        s.render(r, tr.inverseTransform(new cgRect(0, 0, img.getWidth(), img.getHeight())));
        g.dispose();
        return parts;
    }

    static boolean dark(BufferedImage img, int x, int y) {
        // Reads only the lowest byte, the blue channel, which is enough for dark lines on white.
        return (img.getRGB(x, y) & 0xff) < 128;
    }

    private static final DecimalFormat F = new DecimalFormat("0");
    private static final cgAxisRenderer[] RENDERERS = {
        new cgFixedSizeAxisRenderer(8, 10, 2, F),
        new cgScaleableSizeAxisRenderer(2, 2.5, 0.5, F),
        new cgMajorMinorAxisRenderer(8, 10, 2, 4, 8, 2, F, F) };

    private static boolean isHorizontal(int orient) {
        // The test treats orientation codes up to 2, and 5 and 6, as horizontal axes and the rest
        // as vertical.
        return orient <= 2 || orient == 5 || orient == 6;
    }

    /**
     * The axis runs from -5 to 105, 4 px a unit, at device 20..460 (left to right, or bottom to
     * top); a tick every 100 px is one every 25 units from -5.
     */
    private static cgTransformation along(boolean horizontal, int across) {
        // Vertical axes put -5 at device 460 and 105 at 20, so values grow upward; across is the
        // offset on the other axis that places the box inside the image.
        return horizontal ? new cgTransformation(4, -4, 40, across) : new cgTransformation(4, -4, across, 440);
    }

    /** Checks a full base line and a tick mark at each of the five tick positions. */
    private static void assertAxisDrawn(BufferedImage img, boolean horizontal, String what) {
        // best ends as the largest count of dark pixels along any single line parallel to the
        // axis.
        int across = horizontal ? img.getHeight() : img.getWidth(), best = 0;
        for (int i = 0; i < across; i++) {
            int n = 0;
            for (int j = 20; j <= 460; j++) {
                if (horizontal ? dark(img, j, i) : dark(img, i, j)) n++;
            }
            best = Math.max(best, n);
        }
        // The span 20..460 has 441 pixels; 435 allows a few missing at the ends.
        assertTrue(what + ": base line", best >= 435);
        for (int k = 0; k < 5; k++) {
            // Tick k lies 100k pixels from the start: 20, 120 up to 420 horizontally, 460 down to
            // 60 vertically.
            int d = horizontal ? 20 + 100 * k : 460 - 100 * k, n = 0;
            for (int i = 0; i < across; i++) {
                if (horizontal ? dark(img, d, i) : dark(img, i, d)) n++;
            }
            // At least three dark pixels across the axis, more than the base line alone gives.
            assertTrue(what + ": tick " + k, n >= 3);
        }
    }

    @Test
    public void eachOrientationAndRendererDrawsBaseLineTicksAndLabelsInsideTheBox() {
        for (int orient = cgAxisShape.NORTH; orient <= cgAxisShape.VERTICAL_EAST; orient++) {
            boolean horizontal = isHorizontal(orient);
            // The box spans the axis range -5..105 along the axis and 10 units across.
            cgRect box = horizontal ? new cgRect(-5, 0, 105, 10) : new cgRect(0, -5, 10, 105);
            BufferedImage img = horizontal ? new BufferedImage(480, 80, BufferedImage.TYPE_INT_RGB)
                                           : new BufferedImage(80, 480, BufferedImage.TYPE_INT_RGB);
            // Offset 60 with y scale -4 puts the box's 0..10 at device rows 60 to 20 of the
            // 80-pixel image; for vertical axes, 20 puts it at columns 20 to 60.
            cgTransformation tr = along(horizontal, horizontal ? 60 : 20);
            for (cgAxisRenderer ar : RENDERERS) {
                String what = "orientation " + orient + ", " + ar.getClass().getSimpleName();
                // A new generator each time, since reset and next keep state.
                List<cgShape> parts = render(new cgAxisShape(orient, box, new StepTickGenerator(100), ar), tr, img);
                List<String> labels = new ArrayList<String>();
                for (cgShape p : parts) {
                    if (p instanceof cgText) {
                        labels.add(((cgText) p).getText());
                        // the first label, centred on the box's edge, is moved inside
                        cgRect r = p.getBoundingBox(tr);
                        double lo = horizontal ? r.getLeft() : r.getBottom(), hi = horizontal ? r.getRight() : r.getTop();
                        assertTrue(what + ": label inside the box", lo >= -5 - 1e-6 && hi <= 105 + 1e-6);
                    }
                }
                // One label per tick, formatted by F without decimals.
                assertEquals(what, "[-5, 20, 45, 70, 95]", labels.toString());
                // Eleven parts in all, the five labels among them.
                assertEquals(what, 11, parts.size());
                assertAxisDrawn(img, horizontal, what);
            }
        }
    }

    @Test
    public void axisViewDrawsTheAxisAcrossItsComponentInEachOrientation() {
        for (int orient = cgAxisShape.NORTH; orient <= cgAxisShape.VERTICAL_EAST; orient++) {
            boolean horizontal = isHorizontal(orient);
            // Offset 0 across the axis; the view itself places the axis inside its bounds.
            cgAxisView view = new cgAxisView(orient, -5, 105, along(horizontal, 0), new StepTickGenerator(100), RENDERERS[0]);
            view.setBounds(0, 0, horizontal ? 480 : 40, horizontal ? 40 : 480);
            BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // Painted straight into the image, with no window shown.
            view.paint(g);
            g.dispose();
            assertAxisDrawn(img, horizontal, "view, orientation " + orient);
        }
    }

    private static cgRect firstLabelBox(double angle, cgTransformation tr) {
        // Five-digit labels make the label box clearly wider than high, so turning it changes its
        // height measurably; part 2 is measured for both angles.
        return render(new cgAxisShape(cgAxisShape.SOUTH, new cgRect(0, 0, 100, 10), new StepTickGenerator(100),
            new cgFixedSizeAxisRenderer(8, 10, 2, angle, new DecimalFormat("00000"))), tr,
            new BufferedImage(440, 80, BufferedImage.TYPE_INT_RGB)).get(2).getBoundingBox(tr);
    }

    @Test
    public void labelAngleIsGivenInDegrees() {
        cgTransformation tr = new cgTransformation(4, -4, 20, 60);
        // The tolerance is a tenth of the turned height.
        cgRect flat = firstLabelBox(0, tr), turned = firstLabelBox(30, tr);
        // a w by h box turned by 30 degrees is 0.5w + 0.866h high
        assertEquals(0.5 * flat.width + 0.866 * flat.height, turned.height, 0.1 * turned.height);
    }

    @Test
    public void southFixedLabelsStayInsideTheBoxWhenYGoesUp() {
        cgTransformation tr = new cgTransformation(4, -4, 20, 60);
        // A label at model 50 on a south axis of the box 0..10; with y scale -4, y grows upward on
        // screen.
        cgShape label = RENDERERS[0].getLabel(cgAxisShape.SOUTH, new cgRect(0, 0, 100, 10), tr, 50.0, 50, 2, 1);
        // The label's top must stay at or below the box's top edge at y 10.
        assertTrue(label.getBoundingBox(tr).getTop() <= 10);
    }

    @Test
    public void majorMinorRendererCanLeaveOutMinorLabels() {
        // The extra 0 and false arguments are the difference from RENDERERS[2]; with ticks at 0,
        // 25, 50, 75, 100, only the even-indexed, major ones get labels.
        List<cgShape> parts = render(new cgAxisShape(cgAxisShape.SOUTH, new cgRect(0, 0, 100, 10), new StepTickGenerator(100),
            new cgMajorMinorAxisRenderer(8, 10, 2, 4, 8, 2, 0, false, F, F)), new cgTransformation(4, -4, 20, 60),
            new BufferedImage(440, 80, BufferedImage.TYPE_INT_RGB));
        List<String> labels = new ArrayList<String>();
        for (cgShape p : parts) {
            if (p instanceof cgText) labels.add(((cgText) p).getText());
        }
        assertEquals("[0, 50, 100]", labels.toString());
    }
}

/*
 * Puts a plot with a cgAxisThumbView annotation into a real JFrame and checks two things: the
 * thumb's white window follows the plot's visible range, and mouse drags on the thumb scroll or
 * zoom the plot. show must run first, because it builds everything on the event thread and sets
 * the shared frame, plot and thumb fields. Each test then runs its checks inside invokeAndWait and
 * disposes the frame in finally. Drags reach the plot through cgBaseAxisThumbViewManipulator,
 * which hands them to a cgBaseAxisThumbViewAdapter holding the thumb's shape, the view and the
 * plot.
 */
package com.quavilio.jcarnac2d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.axes.cgAxisShape;
import com.quavilio.jcarnac2d.axes.cgAxisView;
import com.quavilio.jcarnac2d.model.models.cgSimpleModel;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class cgAxisThumbViewWindowTest {

    private JFrame frame;
    private cgPlot plot;
    private cgAxisThumbView thumb;

    /** Paints the thumb view; returns the grey level along its middle row at x, as "g" (227), "w" or "?". */
    private String row(int... xs) {
        BufferedImage img = new BufferedImage(thumb.getWidth(), thumb.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        thumb.paint(g);
        g.dispose();
        StringBuilder s = new StringBuilder();
        for (int x : xs) {
            // Only the middle row is sampled, so for a vertical thumb the arguments still pick
            // columns across it.
            int rgb = img.getRGB(x, thumb.getHeight() / 2) & 0xffffff;
            s.append(rgb == 0xe3e3e3 ? 'g' : rgb == 0xffffff ? 'w' : '?');
        }
        return s.toString();
    }

    private void mouse(int id, int x) {
        // y = 15 is the middle of the 30 px thumb.
        mouse(id, x, 15);
    }

    private void mouse(int id, int x, int y) {
        // The button mask is set on press and drag but cleared on release, as a real released
        // button reports. dispatchEvent delivers the event to the thumb's listeners before it
        // returns.
        thumb.dispatchEvent(new MouseEvent(thumb, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Shows a plot with the thumb on the given side, at 10 px a unit and the view at (x, y). */
    private void show(final int orient, final String side, final String bar, final JComponent other,
            final int x, final int y) throws Exception {
        // invokeAndWait builds the Swing tree on the event thread and makes the fields visible to
        // the test before show returns.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                cgSimpleModel model = new cgSimpleModel();
                model.setBoundingBox(new cgRect(0, 0, 100, 100));
                cgPlotView view = new cgPlotView(model);
                plot = new cgPlot(view);
                // the scroll bar carries the view's position to the thumb
                plot.addScrollbar(bar);
                // the thumb beside the plot, over the whole extent 0..100; it draws no axis here
                thumb = new cgAxisThumbView(orient, 0, 100, null, null);
                thumb.setPreferredSize(new Dimension(30, 30));
                thumb.getAxisThumbViewShape().setVisible(true);
                cgBaseAxisThumbViewManipulator m = new cgBaseAxisThumbViewManipulator(thumb);
                m.setMovableManipulator(new cgBaseAxisThumbViewAdapter(thumb.getAxisThumbViewShape(), view, plot));
                thumb.setManipulator(m);
                plot.addAnnotation(side, thumb, true);
                if (other != null) {
                    plot.addAnnotation("West", other, true);
                }
                frame = new JFrame();
                frame.getContentPane().add(plot);
                boolean north = orient == cgAxisShape.NORTH;
                // The plot is 200 px along the thumb and 230 px across, which leaves the thumb its
                // 30 px preferred thickness.
                plot.setPreferredSize(new Dimension(north ? 200 : 230, north ? 230 : 200));
                // The frame is packed and shown before the transformation is set, so the thumb has
                // its real 200 px size when the view moves.
                frame.pack();
                frame.setVisible(true);
                // 10 px a unit: the whole extent is 1000 px, the 200 px view shows 40..60
                plot.setTransformation(new cgTransformation(10, 10, 0, 0));
                // The position is in pixels at the new scale: 400 px at 10 px a unit starts the
                // view at 40.
                plot.setViewPosition(x, y);
            }
        });
    }

    @Test
    public void thumbShowsTheVisibleWindowAndDraggingItScrollsOrZoomsThePlot() throws Exception {
        show(cgAxisShape.NORTH, "North", "South", null, 400, 0);
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    assertEquals(200, thumb.getWidth());
                    // "whole 0..100, visible 40..60 gives white 48..52": 480..520 px, 80..120 in the view
                    assertEquals("gwwg", row(75, 85, 115, 125));
                    assertEquals(48, thumb.getAxisThumbViewShape().getMinDepth(), 1e-9);
                    assertEquals(52, thumb.getAxisThumbViewShape().getMaxDepth(), 1e-9);

                    // dragging the window 10 px left scrolls the plot 5 times as far (1000 / 200)
                    mouse(MouseEvent.MOUSE_PRESSED, 100);
                    mouse(MouseEvent.MOUSE_DRAGGED, 90);
                    mouse(MouseEvent.MOUSE_RELEASED, 90);
                    // 10 px in the thumb is 1 unit of its 20-unit range, which is 5 units of the
                    // whole extent, so 400 − 5 × 10 = 350.
                    assertEquals(350, plot.getViewPosition().x);

                    // visible 35..55 now gives the window 42..46, 70..110 in the view; dragging its
                    // right end from 46 out to 48 zooms out by the square root of 4/6
                    assertEquals("gwwg", row(65, 75, 105, 115));
                    mouse(MouseEvent.MOUSE_PRESSED, 110);
                    mouse(MouseEvent.MOUSE_DRAGGED, 130);
                    mouse(MouseEvent.MOUSE_RELEASED, 130);
                    assertEquals(10 * Math.sqrt(4.0 / 6), plot.getTransformation().getScaleX(), 1e-6);
                    // The thumb takes the same new scale as the plot, so its window keeps matching
                    // the plot's visible range.
                    assertEquals(10 * Math.sqrt(4.0 / 6), thumb.getTransformation().getScaleX(), 1e-6);
                }
            });
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void zoomingWithTheThumbScalesTheAxesToo() throws Exception {
        // A plain axis view in the West band checks that a zoom started from the thumb reaches the
        // other annotations as well.
        final cgAxisView west = new cgAxisView(cgAxisShape.WEST, 0, 100, null, null);
        west.setPreferredSize(new Dimension(30, 30));
        show(cgAxisShape.EAST, "East", "East", west, 0, 400);
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // once painted, the window's min end is at 48, 80 px down; dragging it 4 px in zooms in
                    row(0);
                    assertEquals(48, thumb.getAxisThumbViewShape().getMinDepth(), 1e-9);
                    // The window's min end at 48 sits at (48 − 40) × 10 = 80 px down the thumb.
                    // Moving it to 84 narrows the window, which zooms in.
                    mouse(MouseEvent.MOUSE_PRESSED, 15, 80);
                    mouse(MouseEvent.MOUSE_DRAGGED, 15, 84);
                    mouse(MouseEvent.MOUSE_RELEASED, 15, 84);
                    double scale = plot.getTransformation().getScaleY();
                    assertTrue(scale > 10);
                    // The west axis and the thumb must take exactly the plot's new vertical scale.
                    assertEquals(scale, west.getTransformation().getScaleY(), 1e-9);
                    assertEquals(scale, thumb.getTransformation().getScaleY(), 1e-9);
                }
            });
        } finally {
            frame.dispose();
        }
    }
}

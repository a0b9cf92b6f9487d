/*
 * Exercises cgPlotView painting, scrolling and zooming on its own and as the centre of a cgPlot.
 * The helpers are shared with the other view tests. model builds a container with a 1000x1000
 * bounding box and one rectangle filled in a single colour. paint renders any component onto a
 * white RGB image of its current size. is compares one pixel's colour while ignoring alpha. The
 * first test drives a bare view. The second checks that the north annotation and the south
 * scrollbar of a plot follow the centre view's position and scale.
 */
package com.quavilio.jcarnac2d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A model shown in a cgPlotView, alone and as the centre of a cgPlot.
 */
public class cgPlotViewTest {

    /** A 1000x1000 model with one filled rectangle. */
    public static cgContainerModel model(double x1, double y1, double x2, double y2, Color c) {
        cgContainerModel model = new cgContainerModel();
        // At scale 1 this box gives the view its limits of 1000x1000, which the tests assert.
        model.setBoundingBox(new cgRect(0, 0, 1000, 1000));
        cgShapeListLayer layer = new cgShapeListLayer();
        cgRectangle r = new cgRectangle(x1, y1, x2, y2);
        cgGraphicAttribute a = new cgGraphicAttribute();
        a.setLineColor(c);
        a.setFillColor(c);
        // The pixel checks rely on the rectangle's whole area showing colour c, not just its
        // outline.
        a.setFillStyle(1);
        r.setAttribute(a);
        layer.addShape(r);
        model.addLayer(layer);
        return model;
    }

    /** A 100x100 view filled red. */
    public static cgPlotView modelView() {
        cgPlotView view = new cgPlotView(model(0, 0, 100, 100, Color.red));
        view.setBoundingBox(new cgRect(0, 0, 100, 100));
        return view;
    }

    static BufferedImage paint(javax.swing.JComponent c) {
        // The component needs a non-zero size before this call, because BufferedImage rejects a
        // width or height of 0.
        BufferedImage bi = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        g.setColor(Color.white);
        // The image is cleared to white first, so any pixel the component leaves unpainted reads
        // as white.
        g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
        c.paint(g);
        g.dispose();
        return bi;
    }

    static boolean is(BufferedImage bi, int x, int y, Color c) {
        // Only the low 24 bits are compared, so the alpha byte that both getRGB calls carry never
        // decides the result.
        return (bi.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff);
    }

    @Test
    public void paintsScrollsAndZoomsThroughTheTransformation() {
        cgPlotView view = new cgPlotView(model(100, 100, 200, 200, Color.red));
        // At scale 1 the rectangle's model span 100..200 maps to device 100..200 in this 300x300
        // view, so (150,150) is red.
        view.setSize(300, 300);
        assertEquals(new Dimension(1000, 1000), view.getLimits());
        assertTrue(is(paint(view), 150, 150, Color.red));

        // Scrolling 100 to the right moves the rectangle to device x 0..100, which is why x 50 is
        // red and x 150 is white.
        view.setViewPosition(100, 0);
        BufferedImage bi = paint(view);
        assertTrue(is(bi, 50, 150, Color.red));
        assertTrue(is(bi, 150, 150, Color.white));

        // Zoom 2x keeping device point (0,0): the rectangle now covers 200..400, the view stays at
        // 100*2.
        view.scaleTo(0, 0, 2, 2, true);
        assertEquals(new Dimension(2000, 2000), view.getLimits());
        assertEquals(new Point(200, 0), view.getViewPosition());
        bi = paint(view);
        // At scale 2 the rectangle covers 200..400 and the view starts at x 200, so it shows at
        // device x 0..200 and y 200..300 (clipped). Both (10,250) and (190,290) fall inside that
        // area.
        assertTrue(is(bi, 10, 250, Color.red));
        assertTrue(is(bi, 190, 290, Color.red));

        // Mode 1 has no cache image off screen: the view paints directly at its position.
        view.setCacheMode(1);
        assertTrue(is(paint(view), 190, 290, Color.red));
    }

    @Test
    public void plotScrollBarsAndAnnotationsFollowTheView() throws Exception {
        cgPlotView view = new cgPlotView(model(100, 100, 200, 200, Color.red));
        cgPlotView north = new cgPlotView(model(100, 0, 200, 1000, Color.blue));
        cgPlot plot = new cgPlot(view);
        plot.addAnnotation("North", north, true);
        plot.addScrollbar("South");
        north.setPreferredSize(new Dimension(300, 20));
        plot.setSize(300, 340);
        plot.doLayout();
        // The centre view takes the plot's full width of 300. The annotation and the scrollbar
        // take part of the height instead.
        assertEquals(300, view.getWidth());
        // The plot also hears of the resize through queued component events: let them pass first.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        // A position set on the plot reaches the centre view, the north annotation's x, and the
        // scrollbar value.
        plot.setViewPosition(150, 0);
        assertEquals(new Point(150, 0), view.getViewPosition());
        assertEquals(150, north.getViewPosition().x);
        assertEquals(150, plot.getHorizontalScrollbar().getValue());
        BufferedImage bi = paint(plot);
        // The blue strip at model x 100..200 shows at device x -50..50 once scrolled by 150, so x
        // 20 in the north annotation is blue.
        assertTrue(is(bi, 20, north.getY() + 10, Color.blue));
        // The red rectangle sits at device x -50..50 and y 100..200 inside the centre view, so
        // view y 150 at x 20 is red.
        assertTrue(is(bi, 20, view.getY() + 150, Color.red));

        // Scrollable 1000, visible 300, view at 800: the bar value is clamped to 700.
        view.setViewPosition(800, 0);
        assertEquals(700, plot.getHorizontalScrollbar().getValue());

        // Moving the bar scrolls the view and the annotation.
        plot.getHorizontalScrollbar().setValue(400);
        assertEquals(400, view.getViewPosition().x);
        assertEquals(400, north.getViewPosition().x);

        plot.scaleTo(0, 0, 2, 2, true);
        // Doubling the scale doubles the scrollable range, 1000 to 2000. It also doubles the
        // value, 400 to 800, because device point (0,0) is kept.
        assertEquals(2000, plot.getHorizontalScrollbar().getMaximum());
        assertEquals(800, plot.getHorizontalScrollbar().getValue());
    }
}

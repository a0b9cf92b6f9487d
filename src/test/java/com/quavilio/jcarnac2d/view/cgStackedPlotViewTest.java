/*
 * Tests cgStackedPlotView and cgLayeredPlotView, which hold several cgPlotViews in one component.
 * They check paint order, that scroll and zoom set on the container reach every child, that cache
 * mode 1 still honours the view position, and the opaque handling of children. The helpers model,
 * paint and is come from cgPlotViewTest.
 */
package com.quavilio.jcarnac2d.view;

import static com.quavilio.jcarnac2d.view.cgPlotViewTest.is;
import static com.quavilio.jcarnac2d.view.cgPlotViewTest.model;
import static com.quavilio.jcarnac2d.view.cgPlotViewTest.paint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Views stacked and layered over one another, sharing scroll and zoom.
 */
public class cgStackedPlotViewTest {

    @Test
    public void stackedViewsPaintInOrderAndShareScrollAndZoom() {
        cgStackedPlotView stack = new cgStackedPlotView();
        cgPlotView back = new cgPlotView(model(0, 0, 200, 200, Color.red));
        cgPlotView front = new cgPlotView(model(100, 100, 300, 300, Color.blue));
        stack.add(back);
        stack.add(front);
        stack.setSize(250, 250);
        // Both children's models are 1000x1000, so the stack reports those limits at scale 1.
        assertEquals(new Dimension(1000, 1000), stack.getLimits());

        BufferedImage bi = paint(stack);
        assertTrue(is(bi, 50, 50, Color.red));
        assertTrue(is(bi, 150, 150, Color.blue));   // the later view is painted over the first
        assertTrue(is(bi, 240, 240, Color.blue));

        // A position set on the stack is passed to every child view.
        stack.setViewPosition(100, 100);
        assertEquals(new Point(100, 100), back.getViewPosition());
        assertEquals(new Point(100, 100), front.getViewPosition());

        stack.scaleTo(0, 0, 2, 2, true);
        // Zooming 2x around device (0,0) doubles each child's position from 100 to 200.
        assertEquals(new Point(200, 200), front.getViewPosition());
        assertEquals(new Dimension(2000, 2000), back.getLimits());
        assertEquals(2.0, back.getTransformation().getScaleX(), 1e-9);
        bi = paint(stack);
        // With the view at 200, the front rectangle's 200..600 shows at device 0..400, so both
        // sampled points fall on it.
        assertTrue(is(bi, 10, 10, Color.blue));     // front covers 200..600 now
        assertTrue(is(bi, 240, 240, Color.blue));
    }

    @Test
    public void aCachedStackShowsItsViewsAtTheViewPosition() {
        // Standing in for a shown stack, which gets a cache image.
        cgStackedPlotView stack = new cgStackedPlotView() {
            public boolean isDisplayable() {
                return true;
            }

            public Image createImage(int w, int h) {
                return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            }
        };
        stack.add(new cgPlotView(model(0, 0, 200, 200, Color.red)));
        stack.add(new cgPlotView(model(100, 100, 300, 300, Color.blue)));
        stack.setSize(250, 250);
        stack.setCacheMode(1);
        // The 50 offset moves device (40,40) to model 90, inside red 0..200 but outside blue
        // 100..300. Device (60,60) becomes model 110, where blue covers red.
        stack.setViewPosition(50, 50);
        BufferedImage bi = paint(stack);
        assertTrue(is(bi, 40, 40, Color.red));      // device (90,90)
        assertTrue(is(bi, 60, 60, Color.blue));     // device (110,110)
    }

    @Test
    public void layeredViewPaintsEveryViewOpaqueInOrder() {
        cgLayeredPlotView layered = new cgLayeredPlotView();
        cgPlotView back = new cgPlotView(model(0, 0, 200, 200, Color.red));
        cgPlotView front = new cgPlotView(model(100, 100, 300, 300, Color.blue));
        layered.add(back);
        layered.add(front);
        layered.setSize(250, 250);
        // After the shift, blue shows at x 0..200 and y 100..300, and red would show at x
        // -100..100 and y 0..200.
        layered.setViewPosition(100, 0);
        BufferedImage bi = paint(layered);
        assertTrue(is(bi, 50, 150, Color.blue));
        // Every layer is made opaque, so the front view's background hides the back view.
        assertTrue(is(bi, 50, 50, Color.white));
    }

    @Test
    public void opaqueChildrenArePaintedOnEveryPaint() {
        cgStackedPlotView stacked = new cgStackedPlotView();
        stacked.setOpaque(true);
        // The same checks run on an explicitly opaque stacked view and on a layered view.
        for (cgStackedPlotView v : new cgStackedPlotView[] {stacked, new cgLayeredPlotView()}) {
            v.add(new cgPlotView(model(0, 0, 1000, 1000, Color.red)));
            v.setSize(100, 100);
            // The first paint's image is thrown away; only its effect on the child matters.
            paint(v);
            // The first paint makes the child opaque; Swing then skips the view's paintComponent.
            assertTrue(is(paint(v), 50, 50, Color.red));
        }
    }
}

/*
 * The first test checks that a cgLabelView in a plot's West band is drawn into the exported image
 * inside its own 30 px band, beside the red plot. The second simulates a press, drag and release
 * on a cgLegendView over a cgStackedPlotView and checks the resulting colour-bar legend. The
 * legend must be stored in the first layer of the view's model, be found by a point inside it, and
 * be gone after removal.
 */
package com.quavilio.jcarnac2d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.edit.cgColorBarLegendFactory;
import com.quavilio.jcarnac2d.model.interfaces.cgLayeredModel;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.shapes.cgAbstractLegend;
import com.quavilio.jcarnac2d.model.shapes.cgColorBarLegend;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgInterpolatedColorBarModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Text labels beside a plot and legends on a stacked view.
 */
public class cgLabelAndLegendViewTest {

    @Test
    public void labelBesideThePlotIsExportedInItsBand() {
        cgPlotView view = new cgPlotView(cgPlotViewTest.model(0, 0, 10, 10, Color.red));
        view.getModel().setBoundingBox(new cgRect(0, 0, 200, 100));
        // The 200x100 view plus the 30 px label gives the 230x100 export asserted below.
        view.setLimits(200, 100);
        cgLabelView label = new cgLabelView("Depth", cgLabelView.WEST);
        label.setPreferredSize(new Dimension(30, 100));
        cgPlot plot = new cgPlot(view);
        plot.addAnnotation("West", label);
        plot.setSize(230, 100);
        plot.doLayout();

        BufferedImage bi = plot.exportToBI();
        assertEquals(230, bi.getWidth());
        assertEquals(100, bi.getHeight());
        // Some dark text pixel must lie in columns 0..29, the label's band.
        assertTrue(dark(bi, 0, 30));
        // Model point (5, 5) is inside the red 0..10 square, shifted right by the 30 px label.
        assertTrue(isRed(bi.getRGB(35, 5)));
    }

    /**
     * Looks for any pixel whose three channels are all below 100 in columns x0 up to x1 − 1.
     */
    static boolean dark(BufferedImage bi, int x0, int x1) {
        for (int x = x0; x < x1; x++) {
            for (int y = 0; y < bi.getHeight(); y++) {
                Color c = new Color(bi.getRGB(x, y));
                if (c.getRed() < 100 && c.getGreen() < 100 && c.getBlue() < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isRed(int rgb) {
        return (rgb & 0xffffff) == 0xff0000;
    }

    static MouseEvent mouse(cgLegendView v, int id, int x, int y) {
        // Time 0 and one click are enough because the handlers are called directly, with button 1
        // held.
        return new MouseEvent(v, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    public void legendIsCreatedByRubberBandAndRemoved() {
        cgStackedPlotView stack = new cgStackedPlotView();
        cgLegendView legends = new cgLegendView(stack);
        stack.add(legends);
        stack.setSize(400, 300);
        // The factory is set first, and the drag that follows creates its kind of legend.
        legends.createLegend(new cgColorBarLegendFactory(
                new cgInterpolatedColorBarModel(new Color[] {Color.blue, Color.red}, 0, 10), "T"));
        // The rubber band runs from (50, 20) to (150, 80), so (100, 50) is its centre.
        legends.mousePressed(mouse(legends, MouseEvent.MOUSE_PRESSED, 50, 20));
        legends.mouseDragged(mouse(legends, MouseEvent.MOUSE_DRAGGED, 150, 80));
        legends.mouseReleased(mouse(legends, MouseEvent.MOUSE_RELEASED, 150, 80));

        cgAbstractLegend legend = legends.getLastCreatedlegend();
        assertTrue(legend instanceof cgColorBarLegend);
        // The legends are held as shapes in the first layer of the legend view's layered model.
        cgShapeListLayer layer = (cgShapeListLayer) ((cgLayeredModel) legends.getModel()).getLayers().next();
        assertEquals(1, layer.getTotalShapes());
        assertTrue(legends.getLegendContainingPoint(100, 50) == legend);

        legends.removeLegend(legend);
        assertEquals(0, layer.getTotalShapes());
        // After removal the same point no longer returns that legend.
        assertFalse(legends.getLegendContainingPoint(100, 50) == legend);
    }
}

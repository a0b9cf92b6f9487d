package com.quavilio.jcarnac2d.edit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.shapes.cgAbstractLegend;
import com.quavilio.jcarnac2d.model.shapes.cgColorBarLegend;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgInterpolatedColorBarModel;
import com.quavilio.jcarnac2d.view.cgLegendView;
import com.quavilio.jcarnac2d.view.cgStackedPlotView;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * Job: a legend factory creates a colour-bar legend where the user drags a box on a legend view.
 */
public class cgLegendFactoryTest {

    @Test
    public void dragCreatesAColorBarLegend() {
        cgLegendView view = new cgLegendView(new cgStackedPlotView());
        view.setSize(400, 400);
        view.createLegend(new cgColorBarLegendFactory(
                new cgInterpolatedColorBarModel(new Color[] {Color.blue, Color.red}, 0, 10), "T"));
        assertNull(view.getLegendContainingPoint(100, 270));
        mouse(view, MouseEvent.MOUSE_PRESSED, 20, 250);
        mouse(view, MouseEvent.MOUSE_DRAGGED, 220, 290);
        mouse(view, MouseEvent.MOUSE_RELEASED, 220, 290);
        cgAbstractLegend legend = view.getLegendContainingPoint(100, 270);
        assertNotNull(legend);
        assertTrue(legend instanceof cgColorBarLegend);
        // creation is one-shot: the next drag creates nothing
        mouse(view, MouseEvent.MOUSE_PRESSED, 20, 20);
        mouse(view, MouseEvent.MOUSE_DRAGGED, 100, 40);
        mouse(view, MouseEvent.MOUSE_RELEASED, 100, 40);
        assertNull(view.getLegendContainingPoint(60, 30));
    }

    private static void mouse(cgLegendView v, int id, int x, int y) {
        MouseEvent e = new MouseEvent(v, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
        // the legend view handles its own mouse events
        if (id == MouseEvent.MOUSE_PRESSED)
            v.mousePressed(e);
        else if (id == MouseEvent.MOUSE_DRAGGED)
            v.mouseDragged(e);
        else
            v.mouseReleased(e);
    }
}

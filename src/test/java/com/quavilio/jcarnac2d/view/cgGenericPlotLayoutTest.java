/*
 * Checks that cgGenericPlotLayout gives the centre of a 400x300 parent whatever the sides and
 * annotations leave. The sides take their preferred widths on west and east and their preferred
 * heights on north and south.
 */
package com.quavilio.jcarnac2d.view;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import javax.swing.JPanel;
import org.junit.Test;

public class cgGenericPlotLayoutTest {

    private static Component sized(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        return p;
    }

    @Test
    public void centreGetsWhatTheSidesAndAnnotationsLeave() {
        JPanel parent = new JPanel(new cgGenericPlotLayout());
        Component center = new JPanel();
        parent.add(center, cgGenericPlotLayout.CENTER);
        parent.add(sized(50, 10), cgGenericPlotLayout.WEST);
        parent.add(sized(30, 10), cgGenericPlotLayout.WESTANNOTATION);
        parent.add(sized(40, 10), cgGenericPlotLayout.EAST);
        parent.add(sized(20, 10), cgGenericPlotLayout.EASTANNOTATION);
        parent.add(sized(10, 25), cgGenericPlotLayout.NORTH);
        parent.add(sized(10, 15), cgGenericPlotLayout.NORTHANNOTATION);
        parent.add(sized(10, 35), cgGenericPlotLayout.SOUTH);
        parent.add(sized(10, 10), cgGenericPlotLayout.SOUTHANNOTATION);
        parent.setSize(400, 300);
        parent.doLayout();
        // x = 50 + 30 = 80 and width = 400 − 80 − (40 + 20) = 260; y = 25 + 15 = 40 and height =
        // 300 − 40 − (35 + 10) = 215.
        assertEquals(new Rectangle(80, 40, 260, 215), center.getBounds());
    }
}

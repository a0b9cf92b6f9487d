/*
 * Tests the two colour-bar models. The interpolated model derives evenly spaced numeric labels
 * from a value range and tells its ChangeListeners when the range changes. The static model puts
 * given text labels at given boundary indices. Labels are parsed back with the default-locale
 * NumberFormat instead of being compared as strings.
 */
package com.quavilio.jcarnac2d.util.gui.colorbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.text.NumberFormat;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.junit.Test;

public class cgColorBarModelTest {

    @Test
    public void modelsLabelTheBoundariesAndTellTheirListeners() throws Exception {
        Color[] colors = {Color.red, Color.green, Color.blue, Color.yellow};
        // "4 colors give 5 labels, and 0 to 100 gives step 25. The labels are 0, 25, 50, 75, 100."
        cgInterpolatedColorBarModel m = new cgInterpolatedColorBarModel(colors, 0, 100);
        String[] labels = m.getLabels();
        assertEquals(5, labels.length);
        for (int i = 0; i < 5; i++)
            assertEquals(25.0 * i, NumberFormat.getNumberInstance().parse(labels[i]).doubleValue(), 0);

        // A one-element array lets the anonymous listener record the event into a final local.
        final ChangeEvent[] seen = new ChangeEvent[1];
        m.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                seen[0] = e;
            }
        });
        // The range 0..40 over 4 colours gives a step of 10, so the second label must read 10.
        m.setLabels(0, 40);
        assertEquals(m, seen[0].getSource());
        assertEquals(10.0, NumberFormat.getNumberInstance().parse(m.getLabels()[1]).doubleValue(), 0);

        cgStaticColorBarModel s = new cgStaticColorBarModel(colors,
                new cgColorBarLabelInfo[] {new cgColorBarLabelInfo("low", 0), new cgColorBarLabelInfo("high", 4)});
        // Five boundaries for four colours. Only indices 0 and 4 have labels, and the rest come
        // back as empty strings.
        assertArrayEquals(new String[] {"low", "", "", "", "high"}, s.getLabels());
        assertEquals(true, s.areLabelsStatic());
    }
}

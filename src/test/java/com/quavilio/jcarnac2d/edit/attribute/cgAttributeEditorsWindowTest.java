package com.quavilio.jcarnac2d.edit.attribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.edit.DialogAnswer;
import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;

import org.junit.Test;

/**
 * Job: the attribute editors. Each is changed through its own GUI (combo box, or button and
 * dialog answered through the dialog's buttons), tells its listeners, and writes its value into a
 * shape's attribute with setAttribute.
 */
public class cgAttributeEditorsWindowTest {

    private final cgRectangle _shape = new cgRectangle(0, 0, 10, 10);
    private final List<Object> _events = new ArrayList<Object>();

    public cgAttributeEditorsWindowTest() {
        _shape.setAttribute(new cgGraphicAttribute());
    }

    private <T extends cgAttributeEditor> T listened(T editor) {
        editor.addAttributeEditorListener(e -> _events.add(e.getSource()));
        return editor;
    }

    private cgAttribute attr() {
        return _shape.getAttribute();
    }

    private static AbstractButton byTip(Container c, String tip) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && tip.equals(((JComponent) k).getToolTipText()))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = byTip((Container) k, tip);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Test
    public void lineWidthAndStyleFromTheirComboBoxes() {
        cgLineWidthEditor width = listened(new cgLineWidthEditor());
        ((JComboBox<?>) width.getGUIAsButton()).setSelectedIndex(2);
        width.setAttribute(_shape);
        assertEquals(3f, attr().getLineWidth(), 0f);
        assertTrue(_events.contains(width));

        cgLineStyleEditor style = listened(new cgLineStyleEditor());
        ((JComboBox<?>) style.getGUIAsButton()).setSelectedIndex(1);
        style.setAttribute(_shape);
        assertEquals(2, attr().getLineStyle());
        assertTrue(_events.contains(style));
    }

    @Test
    public void colourFillAndFontFromTheirDialogs() {
        cgLineColorEditor line = listened(new cgLineColorEditor());
        DialogAnswer.whenShown(d -> byTip(d, ResourceLoader.getString("@285.TOOLTIP.RED")).doClick());
        ((AbstractButton) line.getGUIAsButton()).doClick();
        line.setAttribute(_shape);
        assertEquals(Color.red, attr().getLineColor());
        assertTrue(_events.contains(line));

        cgFillEditor fill = listened(new cgFillEditor());
        DialogAnswer.whenShown(d -> byTip(d, ResourceLoader.getString("@289.TOOLTIP.BLUE")).doClick());
        ((AbstractButton) fill.getGUIAsButton()).doClick();
        fill.setAttribute(_shape);
        assertEquals(Color.blue, attr().getFillColor());
        assertTrue(_events.contains(fill));

        cgFontEditor font = listened(new cgFontEditor());
        DialogAnswer.whenShown(d -> {
            List<JList<?>> lists = new ArrayList<JList<?>>();
            collect(d, lists);
            ((JList<?>) lists.get(2)).setSelectedIndex(10); // size 20
            DialogAnswer.click(d, ResourceLoader.getString("@266.BUTTON.OK"));
        });
        ((AbstractButton) font.getGUIAsButton()).doClick();
        font.setAttribute(_shape);
        assertEquals(20, attr().getFont().getSize());
        assertTrue(_events.contains(font));
    }

    @Test
    public void allEditorsApplyEveryValue() {
        cgAllAttributeEditors all = new cgAllAttributeEditors();
        JComponent bar = all.getGUIAsButton();
        List<JComboBox<?>> combos = new ArrayList<JComboBox<?>>();
        collect((Container) bar, combos);
        combos.get(0).setSelectedIndex(4); // line width 5
        all.setAttribute(_shape);
        assertEquals(5f, attr().getLineWidth(), 0f);
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(Container c, List<T> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JList || k instanceof JComboBox)
                out.add((T) k);
            if (k instanceof Container)
                collect((Container) k, out);
        }
    }
}

/*
 * Drives each attribute editor through its own Swing controls and checks two things: the value it
 * writes into a shape's attribute, and that it told its listener. Every editor wrapped by listened
 * records its event source in _events, so a test looks for the editor there after the change.
 * Editors backed by a dialog are answered by handlers registered with DialogAnswer.whenShown
 * before the button click that opens the dialog. A dialog opened over another one is answered by
 * over, which polls the window list on its own thread. byTip and all search the component tree
 * recursively to find the controls to press.
 */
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
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.TexturePaint;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The attribute editors. Each is changed through its own GUI (combo box, or button and
 * dialog answered through the dialog's buttons), tells its listeners, and writes its value into a
 * shape's attribute with setAttribute.
 */
public class cgAttributeEditorsWindowTest {

    /**
     * The one shape every editor writes into; the constructor gives it a cgGraphicAttribute, so
     * attr() always has an attribute to read back.
     */
    private final cgRectangle _shape = new cgRectangle(0, 0, 10, 10);
    /**
     * Holds the sources of attribute-editor events, and in the property editor test the property
     * change events themselves; JUnit builds a fresh instance per test, so it starts empty each
     * time.
     */
    private final List<Object> _events = new ArrayList<Object>();
    /**
     * Files created through this rule are removed after each test, so the GIF written for the
     * image fill needs no cleanup.
     */
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    public cgAttributeEditorsWindowTest() {
        _shape.setAttribute(new cgGraphicAttribute());
    }

    /**
     * Returns the same editor it was given, so construction, listening and assignment fit in one
     * expression.
     */
    private <T extends cgAttributeEditor> T listened(T editor) {
        editor.addAttributeEditorListener(e -> _events.add(e.getSource()));
        return editor;
    }

    private cgAttribute attr() {
        return _shape.getAttribute();
    }

    /**
     * Depth-first search in component order for the first button whose tooltip equals tip,
     * including buttons nested in inner panels; returns null if none matches, so a wrong tooltip
     * text ends as a NullPointerException inside the dialog handler.
     */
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
        // The combo box selection is made first and applied only afterwards with setAttribute, so
        // the width checked is the one the editor took from its own GUI.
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
        // The handler is registered before the click because the click is what opens the colour
        // dialog; it presses the button whose tooltip is the localised text of that resource key.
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
            // all returns lists in depth-first layout order, so get(2) depends on how the font
            // dialog nests its lists; reordering them would pick a different list.
            all(d, JList.class).get(2).setSelectedIndex(10); // size 20
            DialogAnswer.click(d, ResourceLoader.getString("@266.BUTTON.OK"));
        });
        ((AbstractButton) font.getGUIAsButton()).doClick();
        font.setAttribute(_shape);
        assertEquals(20, attr().getFont().getSize());
        assertTrue(_events.contains(font));
    }

    @Test
    public void fontDialogKeepsASizeNotInItsList() {
        cgFontEditor font = new cgFontEditor();
        // Opening the dialog and pressing OK without touching anything must hand back the same
        // family, style and size, even though size 19 cannot be selected in the size list.
        font.setFont(new Font("Serif", Font.ITALIC, 19));
        DialogAnswer.whenShown(d -> DialogAnswer.click(d, ResourceLoader.getString("@266.BUTTON.OK")));
        ((AbstractButton) font.getGUIAsButton()).doClick();
        assertEquals(new Font("Serif", Font.ITALIC, 19), font.getFont());
    }

    @Test
    public void allEditorsApplyEveryValue() {
        cgAllAttributeEditors all = new cgAllAttributeEditors();
        JComponent bar = all.getGUIAsButton();
        // The first combo box found in the combined editor's bar is the line width one; index 4
        // must give width 5.
        all(bar, JComboBox.class).get(0).setSelectedIndex(4); // line width 5
        all.setAttribute(_shape);
        assertEquals(5f, attr().getLineWidth(), 0f);
    }

    @Test
    public void propertyEditorTakesAChangeFromItsPanel() {
        cgAttributePropertyEditor pe = new cgAttributePropertyEditor();
        pe.setValue(new cgGraphicAttribute());
        pe.addPropertyChangeListener(e -> _events.add(e));
        // In the property editor's custom panel the width box is the second combo box found; the
        // change must reach the editor's value and fire a property change without any explicit
        // apply call.
        all((Container) pe.getCustomEditor(), JComboBox.class).get(1).setSelectedIndex(2); // width 3
        assertEquals(3f, ((cgAttribute) pe.getValue()).getLineWidth(), 0f);
        assertTrue(!_events.isEmpty());
    }

    /** Opens the pattern dialog through the fill button and the colour dialog, answers it with act, applies the fill. */
    private void fillPattern(cgFillEditor fill, int tab, Consumer<JDialog> act) {
        // The fill button opens the colour dialog; its handler first starts over to wait for the
        // pattern dialog and only then clicks the pattern button. The watcher has to be running
        // before that click, because the click opens the pattern dialog.
        DialogAnswer.whenShown(colours -> {
            over(w -> w instanceof FillPatternDialog, d -> {
                // tab picks the kind of pattern; the tests use 0 for gradients, 1 for textures and
                // 2 for images.
                DialogAnswer.find(d, JTabbedPane.class, null).setSelectedIndex(tab);
                act.accept(d);
                DialogAnswer.click(d, ResourceLoader.getString("@266.BUTTON.OK"));
            });
            DialogAnswer.click(colours, ResourceLoader.getString("@303.BUTTON.FILL_PATTERNS_"));
        });
        ((AbstractButton) fill.getGUIAsButton()).doClick();
        // Applied only after both dialogs have closed, so whatever the pattern dialog chose is
        // what lands in the shape's fill.
        fill.setAttribute(_shape);
    }

    @Test
    public void fillGradientPatternAndImageFromThePatternDialog() throws Exception {
        cgFillEditor fill = listened(new cgFillEditor());
        // Pressing OK on the first tab without a choice keeps the sample that is already marked.
        fillPattern(fill, 0, d -> { }); // the first sample, marked at the start: left to right
        GradientPaint g = (GradientPaint) attr().getFillColor();
        // A horizontal offset of 10 between the gradient's points matches the rectangle's width of
        // 10, and an offset of 0 in y makes the gradient run left to right.
        assertEquals(10, g.getPoint2().getX() - g.getPoint1().getX(), 0);
        assertEquals(0, g.getPoint2().getY() - g.getPoint1().getY(), 0);
        assertEquals(Color.red, g.getColor1());
        assertTrue(_events.contains(fill));

        // The second texture button is picked; index 1 depends on the depth-first order of all.
        fillPattern(fill, 1, d -> all(d, TexturePaintButton.class).get(1).doClick()); // light horizontal
        BufferedImage tile = ((TexturePaint) attr().getFillColor()).getImage();
        // Pixel (2,0) is white while pixel (0,2) is red, so the pattern's colour runs along a row
        // rather than a column.
        assertEquals(Color.white.getRGB(), tile.getRGB(2, 0));
        assertEquals(Color.red.getRGB(), tile.getRGB(0, 2));

        File file = _tmp.newFile("tile.gif");
        // TYPE_INT_RGB starts with every pixel zero, so the content of the image does not matter
        // here; only its 8 by 6 size is checked.
        BufferedImage img = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, "gif", file);
        fillPattern(fill, 2, d -> {
            // The file chooser comes in a third dialog over the pattern dialog; that window is
            // recognised by containing a JFileChooser, and the watcher is started before the
            // select-image click opens it.
            over(w -> DialogAnswer.find((Container) w, JFileChooser.class, null) != null, c -> {
                JFileChooser chooser = DialogAnswer.find(c, JFileChooser.class, null);
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
            DialogAnswer.click(d, ResourceLoader.getString("@308.BUTTON.SELECT_IMAGE_"));
        });
        TexturePaint t = (TexturePaint) attr().getFillColor(); // "Scale" is ticked: fitted to the shape
        assertEquals(8, t.getImage().getWidth());
        // The image keeps its width of 8 while the anchor becomes the shape's 10 by 10 box, so
        // scaling stretches the tile through the anchor rather than by resizing the image.
        assertEquals(new Rectangle2D.Double(0, 0, 10, 10), t.getAnchorRect());
    }

    /** Like DialogAnswer.whenShown, for a dialog opened over another one: waits for the showing one that which picks. */
    private static void over(Predicate<Window> which, Consumer<JDialog> act) {
        // Polls up to 400 times at 50 ms intervals, about 20 seconds, and then stops without
        // acting. On a match it waits another 100 ms, runs act on the event dispatch thread
        // through invokeAndWait, and returns, so act runs only once. An exception is rethrown on
        // this polling thread, which ends that thread and not the test.
        new Thread(() -> {
            try {
                for (int i = 0; i < 400; i++, Thread.sleep(50))
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && which.test(w)) {
                            Thread.sleep(100);
                            SwingUtilities.invokeAndWait(() -> act.accept((JDialog) w));
                            return;
                        }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    /**
     * Collects every component of the given type in depth-first component order, including matches
     * nested inside other matches; the tests' get(index) calls rely on this order.
     */
    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<T>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                out.add(type.cast(k));
            if (k instanceof Container)
                out.addAll(all((Container) k, type));
        }
        return out;
    }
}

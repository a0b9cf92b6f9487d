/*
 * Edits a cgText in place through the key events of a cgSelectionController. A press selects the
 * text, Ctrl+E starts editing (shown by the caret being drawn), and each following key is sent as
 * KEY_PRESSED carrying both its key code and its character. The assertions after each key follow
 * the caret through one sequence, so every step depends on where the previous ones left it.
 */
package com.quavilio.jcarnac2d.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * Editing a text in place. A selected cgText enters editing with Ctrl+E; the keys move the
 * caret, split and join lines and switch to overwrite; ESC ends editing.
 */
public class cgTextEditorTest {

    @Test
    public void keysEditTheSelectedText() {
        cgContainerModel model = new cgContainerModel();
        cgShapeListLayer layer = new cgShapeListLayer();
        cgText text = new cgText(10, 10, 80, 20, "abcd", false, false);
        text.setAttribute(new cgGraphicAttribute());
        layer.addShape(text);
        model.addLayer(layer);
        cgPlotView view = new cgPlotView(model);
        cgSelectionController sc = new cgSelectionController(model, view, layer);

        // The press at (30,20) is expected to land on the text and select it; editing starts only
        // on a selected text.
        sc.processMouseEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                30, 20, 1, false, MouseEvent.BUTTON1), 1);
        key(sc, view, KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK, KeyEvent.CHAR_UNDEFINED);
        assertTrue(text.isDrawCaret());

        key(sc, view, KeyEvent.VK_END, 0, KeyEvent.CHAR_UNDEFINED);
        // END then LEFT leave the caret between c and d, so ENTER splits the text into "abc" and
        // "d".
        key(sc, view, KeyEvent.VK_LEFT, 0, KeyEvent.CHAR_UNDEFINED);
        key(sc, view, KeyEvent.VK_ENTER, 0, '\n');
        assertArrayEquals(new String[] {"abc", "d"}, text.getTexts());

        // Backspace at the start of the second line joins the two lines back into one.
        key(sc, view, KeyEvent.VK_BACK_SPACE, 0, '\b');
        assertEquals("abcd", joined(text));

        key(sc, view, KeyEvent.VK_HOME, 0, KeyEvent.CHAR_UNDEFINED);
        // HOME puts the caret before a, and x is inserted there.
        key(sc, view, KeyEvent.VK_X, 0, 'x');
        assertEquals("xabcd", joined(text));
        // INSERT switches to overwrite, so y replaces a instead of being inserted.
        key(sc, view, KeyEvent.VK_INSERT, 0, KeyEvent.CHAR_UNDEFINED);
        key(sc, view, KeyEvent.VK_Y, 0, 'y');
        assertEquals("xybcd", joined(text));

        key(sc, view, KeyEvent.VK_ESCAPE, 0, KeyEvent.CHAR_UNDEFINED);
        assertFalse(text.isDrawCaret());
    }

    private static void key(cgSelectionController sc, cgPlotView view, int code, int mods, char ch) {
        sc.processKeyEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, mods, code, ch));
    }

    private static String joined(cgText t) {
        // Returns getText when it is not null, otherwise the lines joined by "|"; a split text
        // would read "abc|d", so "abcd" also shows the text is back to a single line.
        return t.getText() != null ? t.getText() : String.join("|", t.getTexts());
    }
}

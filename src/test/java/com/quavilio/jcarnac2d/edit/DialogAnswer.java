/*
 * Lets tests answer a modal dialog: whenShown starts a background thread that waits for any
 * showing JDialog and runs the given action on it on the event thread, while find and click walk
 * the dialog's component tree to reach a button by its text. whenShown must be started before the
 * code that opens the dialog, since showing a modal dialog blocks the caller.
 */
package com.quavilio.jcarnac2d.edit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the next modal dialog through its own controls, on the event thread.
 */
public class DialogAnswer {

    /** Waits (on another thread) for a showing dialog, then runs act on it on the event thread. */
    public static Thread whenShown(Consumer<JDialog> act) {
        Thread t = new Thread(() -> {
            try {
                // Polls up to 400 times at 50 ms, about 20 seconds; if no dialog shows, the thread
                // ends without acting.
                for (int i = 0; i < 400; i++) {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing()) {
                            // Gives the dialog a moment to finish showing before its controls are
                            // used.
                            Thread.sleep(100);
                            // invokeAndWait, so the helper thread ends only after act has run.
                            SwingUtilities.invokeAndWait(() -> act.accept((JDialog) w));
                            return;
                        }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // Rethrown unchecked because the Runnable cannot throw checked exceptions; it ends
                // only this helper thread.
                throw new RuntimeException(e);
            }
        });
        t.start();
        return t;
    }

    /** The first component of the type under c whose button text is text (any text if null). */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            // Because of the cast, a non-null text works only for button types; a null text
            // matches the first component of the type.
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            // Depth first, so the first match in component order wins.
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    public static void click(Container c, String text) {
        // If no button matches, find returns null and doClick throws a NullPointerException.
        find(c, AbstractButton.class, text).doClick();
    }
}

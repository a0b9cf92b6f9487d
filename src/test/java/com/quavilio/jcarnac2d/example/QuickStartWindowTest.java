/*
 * Runs the README quick start inside a real window: builds the model and view, joins selection,
 * shows a frame, exports, and then checks a click, a drag and the Delete key. Everything that
 * touches Swing runs on the event thread through invokeAndWait. The exported files are read only
 * after that call returns.
 */
package com.quavilio.jcarnac2d.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.edit.cgSelectionController;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The README's example: shapes in a window, selected, moved and deleted with the mouse and keys, exported. */
public class QuickStartWindowTest {

    /**
     * The rule gives each test a fresh folder, which receives the exported PNG and PDF.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The view is assigned inside the event-thread lambda so that the mouse helper can reach it.
     */
    private cgPlotView view;

    private void mouse(int id, int x, int y) {
        view.dispatchEvent(new MouseEvent(view, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void shapesAreShownEditedWithTheMouseAndExported() throws Exception {
        // An assertion failure inside the lambda is an Error, so it passes through the catch and
        // invokeAndWait reports it as a failure. The catch wraps only checked exceptions such as
        // those from export. The finally block disposes the frame on every path.
        SwingUtilities.invokeAndWait(() -> {
            cgShapeListLayer layer = new cgShapeListLayer();
            cgContainerModel model = QuickStart.createModel(layer);
            view = new cgPlotView(model);
            view.setLimits(400, 340);
            cgSelectionController controller = QuickStart.joinSelection(model, view, layer);
            JFrame frame = QuickStart.show(view);
            try {
                // The export runs before the move and the delete, so the files show the shapes as
                // they were created.
                QuickStart.export(view, tmp.getRoot());
                cgRectangle rect = (cgRectangle) layer.getShape(0);
                // A plain click at (100, 80) is expected to select exactly one shape.
                mouse(MouseEvent.MOUSE_PRESSED, 100, 80);
                mouse(MouseEvent.MOUSE_RELEASED, 100, 80);
                assertEquals(1, controller.getSelectedShapes().size());
                mouse(MouseEvent.MOUSE_PRESSED, 100, 80);
                mouse(MouseEvent.MOUSE_DRAGGED, 110, 90);
                mouse(MouseEvent.MOUSE_RELEASED, 110, 90);
                assertEquals(new cgRect(50, 50, 170, 130), rect.getRectangle());
                // The Delete key is expected to remove the selected shape, leaving three on the
                // layer.
                view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
                assertEquals(3, layer.getTotalShapes());
            } catch (Exception e) {
                throw new AssertionError(e);
            } finally {
                frame.dispose();
            }
        });
        BufferedImage png = ImageIO.read(new File(tmp.getRoot(), "quickstart.png"));
        // The pixel at (100, 80), the same point the click hit, is expected to be cyan in the
        // exported image.
        assertEquals(Color.cyan.getRGB(), png.getRGB(100, 80));
        byte[] pdf = Files.readAllBytes(new File(tmp.getRoot(), "quickstart.pdf").toPath());
        // The first five bytes are decoded as ISO-8859-1 and must begin with the PDF header.
        assertTrue(new String(pdf, 0, 5, "ISO-8859-1").startsWith("%PDF"));
    }
}

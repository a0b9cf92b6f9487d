/*
 * Runs a small demo of the library on the Swing event thread. createModel fills one
 * cgShapeListLayer with four styled shapes and wraps it in a cgContainerModel, and main builds a
 * cgPlotView on that model. joinSelection routes the view's mouse and key events to a
 * cgSelectionController, show puts the view in a frame, and export writes the view as PNG and PDF.
 * The model and the controller must work on the same layer object, so main creates it once and
 * passes it to both.
 */
package com.quavilio.jcarnac2d.example;

import com.quavilio.jcarnac2d.edit.MouseEventConstants;
import com.quavilio.jcarnac2d.edit.cgSelectionController;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgEllipse;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The library's start: a model with one layer of shapes, shown in a plot view inside a cgPlot, where the
 * shapes can be selected (click), moved (drag), scaled (drag a handle) and deleted (DEL); the view is also
 * exported to an image and a PDF file.
 * <p>
 * Run: {@code QuickStart [folder]}; quickstart.png and quickstart.pdf are written to the folder (default ".").
 */
public final class QuickStart {

    /**
     * Only static members, so the private constructor keeps the class from being instantiated.
     */
    private QuickStart() {
    }

    /** Adds a layer with a rectangle, an ellipse, a polyline and a text to a new model. */
    static cgContainerModel createModel(cgShapeListLayer layer) {
        cgGraphicAttribute blue = new cgGraphicAttribute();
        blue.setLineColor(Color.blue);
        blue.setFillColor(Color.cyan);
        cgGraphicAttribute red = new cgGraphicAttribute();
        red.setLineColor(Color.red);
        red.setFillColor(Color.orange);
        // black gets no colours here, so the polyline and text use the default colours of
        // cgGraphicAttribute.
        cgGraphicAttribute black = new cgGraphicAttribute();

        cgRectangle rect = new cgRectangle(40, 40, 160, 120);
        rect.setAttribute(blue);
        cgEllipse ellipse = new cgEllipse(260, 90, 60, 40);
        ellipse.setAttribute(red);
        // The count 4 matches the length of both coordinate arrays.
        cgPolyline polyline = new cgPolyline(4, new double[] {40, 120, 200, 280}, new double[] {260, 190, 260, 190});
        polyline.setAttribute(black);
        cgText text = new cgText(40, 300, 200, 20, "Click, drag, DEL", false, false);
        text.setAttribute(black);

        // The shapes get their attributes before they are added, and the layer is the caller's
        // object, so the controller sees these same shapes.
        layer.addShape(rect);
        layer.addShape(ellipse);
        layer.addShape(polyline);
        layer.addShape(text);
        cgContainerModel model = new cgContainerModel();
        model.addLayer(layer);
        return model;
    }

    /**
     * Hands the view's mouse and keys to a selection controller: presses by button, moves, drags and
     * releases.
     */
    static cgSelectionController joinSelection(cgContainerModel model, final cgPlotView view, cgShapeListLayer layer) {
        final cgSelectionController controller = new cgSelectionController(model, view, layer);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Taking focus on a press lets later key presses such as DEL reach the key
                // listener; this works because the view is made focusable below.
                view.requestFocusInWindow();
                // BUTTON3 and BUTTON2 get their own codes; every other value, BUTTON1 and NOBUTTON
                // included, is sent as a button-1 press.
                controller.processMouseEvent(e, e.getButton() == MouseEvent.BUTTON3 ? MouseEventConstants.MOUSE_BUTTON3_PRESS_EVENT
                        : e.getButton() == MouseEvent.BUTTON2 ? MouseEventConstants.MOUSE_BUTTON2_PRESS_EVENT
                        : MouseEventConstants.MOUSE_BUTTON1_PRESS_EVENT);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                controller.processMouseEvent(e, MouseEventConstants.MOUSE_MOVE_EVENT);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                controller.processMouseEvent(e, MouseEventConstants.MOUSE_DRAGGED_EVENT);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                controller.processMouseEvent(e, MouseEventConstants.MOUSE_RELEASED_EVENT);
            }
        };
        // One adapter serves both registrations; addMouseListener alone would deliver presses and
        // releases but never moves or drags.
        view.addMouseListener(mouse);
        view.addMouseMotionListener(mouse);
        view.setFocusable(true);
        // Every key press goes to the controller without filtering.
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                controller.processKeyEvent(e);
            }
        });
        return controller;
    }

    /** Writes the view to quickstart.png and quickstart.pdf in the folder. */
    static void export(cgPlotView view, File folder) throws Exception {
        // The PNG is written first; if that write throws, the PDF is not attempted.
        ImageIO.write(view.exportToBI(), "png", new File(folder, "quickstart.png"));
        view.exportToPDF(new File(folder, "quickstart.pdf"));
    }

    /** Shows the model in a cgPlot around a cgPlotView in a frame. */
    static JFrame show(cgPlotView view) {
        JFrame frame = new JFrame("jcarnac2d quick start");
        // Closing disposes only this frame instead of exiting the JVM.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(new cgPlot(view));
        frame.setSize(420, 380);
        frame.setVisible(true);
        return frame;
    }

    public static void main(String[] args) throws Exception {
        // An optional first argument names the output folder; any further arguments are ignored.
        final File folder = new File(args.length > 0 ? args[0] : ".");
        // invokeAndWait keeps all Swing work on the event thread and blocks main until it ends; an
        // exception inside the lambda reaches main as an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            cgShapeListLayer layer = new cgShapeListLayer();
            cgContainerModel model = createModel(layer);
            cgPlotView view = new cgPlotView(model);
            view.setLimits(400, 340);
            joinSelection(model, view, layer);
            show(view);
            try {
                export(view, folder);
            } catch (Exception e) {
                // Runnable.run cannot throw checked exceptions, so export failures are wrapped.
                throw new IllegalStateException(e);
            }
            // Reached only when both writes returned normally.
            System.out.println("Wrote " + new File(folder, "quickstart.png") + " and " + new File(folder, "quickstart.pdf"));
        });
    }
}

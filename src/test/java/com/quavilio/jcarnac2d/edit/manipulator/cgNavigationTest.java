/*
 * These tests drive a 200 by 200 plot view, with limits of 1000 by 1000 and its position at
 * (100,100), through synthetic mouse, wheel and Ctrl key events. They then check the view position
 * and the x scale of its transformation. JUnit builds a fresh instance for each test method, so
 * each test starts from that same view state and adds its own listeners. The last two tests wrap
 * the view in a cgStackedPlotView and pass both to a cgSwitchManipulator, whose Ctrl state decides
 * whether navigation or the other manipulator gets the gestures.
 */
package com.quavilio.jcarnac2d.edit.manipulator;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgMagnifier;
import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgShapeCreator;
import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgShapeVisualizer;
import com.quavilio.jcarnac2d.edit.manipulator.creation.cgRectangleCreationManipulator;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.cgStackedPlotView;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import org.junit.Test;

/**
 * Navigation. Pan by dragging, zoom with the wheel and by double-click, zoom to a dragged
 * rectangle, and the Ctrl switch between navigation and another manipulator on a stacked view.
 */
public class cgNavigationTest {

    private final cgContainerModel _model = new cgContainerModel();
    private final cgShapeListLayer _layer = new cgShapeListLayer();
    private final cgPlotView _view;

    public cgNavigationTest() {
        _model.addLayer(_layer);
        _view = new cgPlotView(_model);
        _view.setSize(200, 200);
        _view.setLimits(1000, 1000);
        _view.setViewPosition(100, 100);
    }

    /**
     * Every event carries the button 1 down mask and BUTTON1, so presses, drags and releases all
     * read as a left-button gesture. The clicks argument is the click count, and 2 makes a double
     * click.
     */
    private static void mouse(Component c, int id, int x, int y, int clicks) {
        c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /**
     * The key events go straight to the registered key listeners rather than through
     * dispatchEvent, so they arrive whether or not the component has keyboard focus.
     */
    private static void ctrl(Component c, boolean press) {
        for (KeyListener l : c.getKeyListeners())
            if (press)
                l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
            else
                l.keyReleased(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * The x scale factor serves as the zoom level, and the tests compare it only as a ratio to an
     * earlier reading.
     */
    private double scale() {
        return _view.getTransformation().getScaleX();
    }

    @Test
    public void dragPansWheelAndDoubleClickZoom() throws Exception {
        cgNavigationMouseManipulator nav = new cgNavigationMouseManipulator(_view);
        // The navigation manipulator must be registered as all three listener kinds; without the
        // wheel listener the wheel event below would not zoom.
        _view.addMouseListener(nav);
        _view.addMouseMotionListener(nav);
        _view.addMouseWheelListener(nav);
        // Dragging right by 10 pixels lowers the view x by 10.
        mouse(_view, MouseEvent.MOUSE_PRESSED, 50, 50, 1);
        mouse(_view, MouseEvent.MOUSE_DRAGGED, 60, 50, 1);
        mouse(_view, MouseEvent.MOUSE_RELEASED, 60, 50, 1);
        // The press at x 50 and the drag to x 60 move the mouse by 10 pixels, so x goes from 100
        // to 90.
        assertEquals(90, _view.getViewPosition().x);

        double s = scale();
        // A wheel rotation of -1, one notch, at (100,100), the centre of the 200 by 200 view, is
        // expected to multiply the scale by 1.1.
        _view.dispatchEvent(new MouseWheelEvent(_view, MouseEvent.MOUSE_WHEEL, 0, 0, 100, 100, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(s * 1.1, scale(), 1e-9);

        s = scale();
        mouse(_view, MouseEvent.MOUSE_PRESSED, 100, 100, 2);
        mouse(_view, MouseEvent.MOUSE_RELEASED, 100, 100, 2);
        // The scale is read only after a one-second wait, so the doubling is checked after that
        // delay.
        Thread.sleep(1000);
        assertEquals(s * 2, scale(), 1e-6);
    }

    @Test
    public void panningManipulatorAndMagnifier() {
        cgDefaultMouseManipulator dm = new cgDefaultMouseManipulator(_view);
        _view.addMouseListener(dm);
        _view.addMouseMotionListener(dm);
        dm.setMovableManipulator(new cgPanningManipulator(_view));
        mouse(_view, MouseEvent.MOUSE_PRESSED, 50, 50, 1);
        mouse(_view, MouseEvent.MOUSE_DRAGGED, 60, 70, 1);
        mouse(_view, MouseEvent.MOUSE_RELEASED, 60, 70, 1);
        // The drag of (10,20) lowers x from 100 to 90 and y from 100 to 80.
        assertEquals(90, _view.getViewPosition().x);
        assertEquals(80, _view.getViewPosition().y);

        // a 50 by 50 model rectangle over a visible area of 200 zooms by 4
        cgRectangleCreationManipulator band = new cgRectangleCreationManipulator(new cgGraphicAttribute());
        band.setAdapter(new cgShapeVisualizer(_model)).setAdapter(new cgMagnifier(_view));
        dm.setMovableManipulator(band);
        double s = scale();
        mouse(_view, MouseEvent.MOUSE_PRESSED, 10, 10, 1);
        mouse(_view, MouseEvent.MOUSE_DRAGGED, 60, 60, 1);
        mouse(_view, MouseEvent.MOUSE_RELEASED, 60, 60, 1);
        assertEquals(s * 4, scale(), 1e-9);
    }

    @Test
    public void ctrlSwitchesAStackedViewToTheOtherManipulator() {
        cgStackedPlotView spv = new cgStackedPlotView();
        spv.add(_view);
        spv.setSize(200, 200);
        cgRectangleCreationManipulator rect = new cgRectangleCreationManipulator(new cgGraphicAttribute());
        rect.setAdapter(new cgShapeCreator(_layer));
        // The instance is not stored, so the test relies on the constructor hooking it into the
        // stacked view.
        new cgSwitchManipulator(_view, spv, rect);
        // Held Ctrl repeats its key press.
        ctrl(spv, true);
        ctrl(spv, true);
        mouse(spv, MouseEvent.MOUSE_PRESSED, 10, 10, 1);
        mouse(spv, MouseEvent.MOUSE_DRAGGED, 30, 30, 1);
        mouse(spv, MouseEvent.MOUSE_RELEASED, 30, 30, 1);
        // While Ctrl is down the drag goes to the rectangle manipulator, and its cgShapeCreator
        // adds exactly one shape to the layer.
        assertEquals(1, _layer.getTotalShapes());

        ctrl(spv, false);
        double s = scale();
        spv.dispatchEvent(new MouseWheelEvent(spv, MouseEvent.MOUSE_WHEEL, 0, 0, 100, 100, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(s * 1.1, scale(), 1e-9);
        // After Ctrl is released the wheel zooms again, and the shape count shows that no further
        // rectangle was made.
        assertEquals(1, _layer.getTotalShapes());
    }

    @Test
    public void releasingCtrlKeepsAFinishedPanOfTheControlManipulator() {
        cgStackedPlotView spv = new cgStackedPlotView();
        spv.add(_view);
        spv.setSize(200, 200);
        new cgSwitchManipulator(_view, spv, new cgPanningManipulator(_view));
        // Ctrl pressed and released with no drag has nothing to undo.
        ctrl(spv, true);
        ctrl(spv, false);
        // x is read after the empty Ctrl cycle, so the final check measures only the later drag.
        int x = _view.getViewPosition().x;
        ctrl(spv, true);
        mouse(spv, MouseEvent.MOUSE_PRESSED, 50, 50, 1);
        mouse(spv, MouseEvent.MOUSE_DRAGGED, 60, 50, 1);
        mouse(spv, MouseEvent.MOUSE_RELEASED, 60, 50, 1);
        ctrl(spv, false);
        // The 10-pixel pan made while Ctrl was held is still in place after Ctrl is released.
        assertEquals(x - 10, _view.getViewPosition().x);
    }
}

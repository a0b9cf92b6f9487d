/*
 * Registers itself on a stacked plot view for mouse, wheel and key events and passes mouse input
 * to a cgNavigationMouseManipulator. Pressing Ctrl takes its mouse and motion listeners off the
 * view and attaches a cgDefaultMouseManipulator that drives the Ctrl manipulator instead.
 * Releasing Ctrl swaps them back and aborts that manipulator. The wheel listener is never removed,
 * so wheel zoom keeps working while Ctrl is held.
 */
package com.quavilio.jcarnac2d.edit.manipulator;

import com.quavilio.jcarnac2d.view.cgStackedPlotView;
import com.quavilio.jcarnac2d.view.cgView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class cgSwitchManipulator implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {

    private boolean _enable = true;
    private cgNavigationMouseManipulator _navigationManipulator;
    private cgMovableManipulator _ctrlManipulator;
    private cgDefaultMouseManipulator _mouse;
    private cgStackedPlotView _spv;

    public cgSwitchManipulator(cgView plot, cgStackedPlotView spv, cgMovableManipulator altManipulator) {
        _navigationManipulator = new cgNavigationMouseManipulator(plot);
        _ctrlManipulator = altManipulator;
        _spv = spv;
        _spv.addMouseListener(this);
        _spv.addMouseMotionListener(this);
        _spv.addMouseWheelListener(this);
        _spv.addKeyListener(this);
        // The default mouse manipulator is built on the stacked view and is attached to it only
        // while Ctrl is down.
        _mouse = new cgDefaultMouseManipulator(_spv);
        _mouse.setMovableManipulator(_ctrlManipulator);
    }

    public void setEnable(boolean enable) {
        _enable = enable;
        if (!_enable && _ctrlManipulator != null) {
            end();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        _navigationManipulator.mouseClicked(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Taking focus on entry lets the Ctrl key events reach this listener without a click
        // first.
        _spv.requestFocusInWindow();
        _navigationManipulator.mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        _navigationManipulator.mouseExited(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        _navigationManipulator.mousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        _navigationManipulator.mouseReleased(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        _navigationManipulator.mouseDragged(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        _navigationManipulator.mouseMoved(e);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        _navigationManipulator.mouseWheelMoved(e);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // The swap happens only when enabled, but keyReleased always restores the navigation
        // listeners.
        if (_enable && e.getKeyCode() == KeyEvent.VK_CONTROL) {
            _spv.removeMouseListener(this);
            _spv.removeMouseMotionListener(this);
            // Held Ctrl repeats this event, so the listeners added last time are removed first.
            _spv.removeMouseListener(_mouse);
            _spv.removeMouseMotionListener(_mouse);
            _spv.addMouseListener(_mouse);
            _spv.addMouseMotionListener(_mouse);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
            _spv.removeMouseListener(_mouse);
            _spv.removeMouseMotionListener(_mouse);
            _spv.addMouseListener(this);
            _spv.addMouseMotionListener(this);
            if (_ctrlManipulator != null) {
                // abort must undo the changes made by the manipulation, so releasing Ctrl discards
                // what the Ctrl manipulator did.
                _ctrlManipulator.abort();
            }
        }

    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Ends the Ctrl manipulator and drops it, so a later Ctrl release skips abort, then turns off
     * navigation.
     */
    private void end() {
        if (_ctrlManipulator != null || _navigationManipulator != null) {
            _ctrlManipulator.end();
            _ctrlManipulator = null;
            _navigationManipulator.setEnable(false);
        }
    }
}

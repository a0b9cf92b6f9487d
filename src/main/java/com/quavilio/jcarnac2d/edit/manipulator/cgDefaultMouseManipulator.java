/*
 * Turns mouse input on a view into calls on one cgMovableManipulator, given model coordinates.
 * Each handler adds the view's scroll position to the mouse point and maps the result through the
 * inverse of the view's transformation. Press then calls start, drag calls move, and release calls
 * end. A cgPointSetCreationManipulator works differently: plain moves also reach move, only left
 * presses start it, and only a non-left release ends it. The enable flag and a null manipulator
 * make every handler return at once.
 */
package com.quavilio.jcarnac2d.edit.manipulator;

import com.quavilio.jcarnac2d.edit.manipulator.creation.cgPointSetCreationManipulator;
import com.quavilio.jcarnac2d.view.cgView;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.logging.Level;
import java.util.logging.Logger;

public class cgDefaultMouseManipulator implements MouseMotionListener, MouseListener {

    private cgMovableManipulator _manipulator = null;
    private cgView _plot;
    private boolean _enable = true;

    public cgDefaultMouseManipulator(cgView view) {
        this._plot = view;
    }

    public void setEnable(boolean enable) {
        _enable = enable;
    }

    /**
     * The previous manipulator gets its end call before it is replaced. Passing null leaves every
     * handler idle.
     */
    public void setMovableManipulator(cgMovableManipulator manipulator) {
        if (_manipulator != null) {
            _manipulator.end();
        }
        _manipulator = manipulator;
    }

    public cgMovableManipulator getMovableManipulator() {
        return _manipulator;
    }

    @Override
    public void mouseMoved(MouseEvent me) {

        if (!_enable) {
            return;
        }

        if (_manipulator == null) {
            return;
        }

        if (!(_manipulator instanceof cgPointSetCreationManipulator)) {
            return;
        }

        double xmouse = me.getX();
        double ymouse = me.getY();
        // The mouse point is relative to the visible area, so the scroll position is added.
        // Example: mouse (10,20) with view position (100,50) gives device point (110,70), which is
        // then inverted to model space.
        Point2D pt = new Point2D.Double(xmouse + _plot.getViewPosition().x, ymouse + _plot.getViewPosition().y);
        try {
            Point2D p = _plot.getTransformation().inverseTransform(pt, null);
            _manipulator.move(p.getX(), p.getY());
        } catch (NoninvertibleTransformException e) {
            Logger.getLogger(cgDefaultMouseManipulator.class.getName()).log(Level.INFO, "NoninvertibleTransformException", e);
            // Listener methods cannot throw checked exceptions, so the failure is logged and
            // rethrown as an unchecked ArithmeticException.
            throw new ArithmeticException("NoninvertibleTransformException: " + e.getMessage());
        }
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }

    @Override
    public void mouseClicked(MouseEvent me) {
    }

    @Override
    public void mouseReleased(MouseEvent me) {

        if (!_enable) {
            return;
        }

        if (_manipulator == null) {
            return;
        }

        // During point-set creation a left release does not end the manipulation, so later left
        // presses keep feeding start. Releasing any other button ends it.
        if (_manipulator instanceof cgPointSetCreationManipulator) {
            if (me.getButton() == MouseEvent.BUTTON1) {
                return;
            }
        }

        end();
    }

    @Override
    public void mousePressed(MouseEvent me) {

        if (!_enable) {
            return;
        }

        if (_manipulator == null) {
            return;
        }

        if (_manipulator instanceof cgPointSetCreationManipulator) {
            if (me.getButton() != MouseEvent.BUTTON1) {
                return;
            }
        }

        double xmouse = me.getX();
        double ymouse = me.getY();
        Point2D pt = new Point2D.Double(xmouse + _plot.getViewPosition().x, ymouse + _plot.getViewPosition().y);
        try {
            Point2D p = _plot.getTransformation().inverseTransform(pt, null);
            _manipulator.start(p.getX(), p.getY());
        } catch (NoninvertibleTransformException e) {
            Logger.getLogger(cgDefaultMouseManipulator.class.getName()).log(Level.INFO, "NoninvertibleTransformException", e);
            throw new ArithmeticException("NoninvertibleTransformException:" + e.getMessage());
        }

    }

    @Override
    public void mouseDragged(MouseEvent me) {

        if (!_enable) {
            return;
        }

        if (_manipulator == null) {
            return;
        }

        double xmouse = me.getX();
        double ymouse = me.getY();
        Point2D pt = new Point2D.Double(xmouse + _plot.getViewPosition().x, ymouse + _plot.getViewPosition().y);

        try {
            Point2D p = _plot.getTransformation().inverseTransform(pt, null);
            _manipulator.move(p.getX(), p.getY());
        } catch (NoninvertibleTransformException e) {
            Logger.getLogger(cgDefaultMouseManipulator.class.getName()).log(Level.INFO, "NoninvertibleTransformException", e);
            throw new ArithmeticException("NoninvertibleTransformException: " + e.getMessage());
        }

    }

    /**
     * The manipulator must be non-null here; mouseReleased checks this before calling.
     */
    protected void end() {
        _manipulator.end();
    }
}

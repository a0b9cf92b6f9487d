/*
 * Maps mouse input on a cgView to navigation. A left drag pans, a right drag zooms around the view
 * centre, and the wheel zooms around the mouse point. A double left click or a middle press runs a
 * timer-driven 2x zoom toward the clicked point. _currentManipulator holds the drag between press
 * and release, and end finishes it and clears it. Every press and wheel event cancels the timer,
 * which stops a running zoom animation. A cancelled Timer cannot schedule again, so a new one is
 * made for each animation.
 */
package com.quavilio.jcarnac2d.edit.manipulator;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgView;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Navigation manipulator
 * 1.Left button drag: panning
 * 2.Double left click / middle click: animated zoom in towards the point
 * 3.Right button drag: zoom in (up) or out (down) around the view center
 * 4.Mouse wheel on the point: zoom in or out; the wheel direction that zooms in
 *   is either 'forward' or 'backward'
 */
public class cgNavigationMouseManipulator implements MouseListener, MouseMotionListener, MouseWheelListener {
    
    /**
     * Values for setWheelZoomDirection. With FORWARDS a negative wheel rotation (wheel turned away
     * from the user) zooms in; with BACKWARDS it zooms out.
     */
    public static int CG_ZOOMIN_ON_WHEELMOVED_FORWARDS = 1;
    public static int CG_ZOOMIN_ON_WHEELMOVED_BACKWARDS= 2;

    private cgView _view;
    private boolean _enable;
    private ZoomManipulator _zoomManipulator;
    private PanningManipulator _panningManipulator;
    private cgMovableManipulator _currentManipulator;
    /**
     * The wheel factors default to 1.1 and 1/1.1, so one notch in followed by one notch out
     * restores the scale.
     */
    private double _wheelZoomInScaleFactor;
    private double _wheelZoomOutScaleFactor;
    private int _zoomInDirection;
    private Timer _timer;//include ZoomTimerTask

    public cgNavigationMouseManipulator(cgView plot) {
        _view = plot;
        _enable = true;
        _zoomManipulator = new ZoomManipulator(plot);
        _panningManipulator = new PanningManipulator(plot);
        _wheelZoomInScaleFactor = 1.1;
        _wheelZoomOutScaleFactor = 1.0 / 1.1;
        _zoomInDirection = CG_ZOOMIN_ON_WHEELMOVED_FORWARDS;
        _timer = new Timer();
    }

    /**
     * Affects only the right-drag zoom; the wheel uses setWheelZoomScaleFactor.
     */
    public void setScaleFactor(double magnifyScaleFactor, double minifyScaleFactor) {
        _zoomManipulator.setScaleFactor(magnifyScaleFactor, minifyScaleFactor);
    }
    
    public void setWheelZoomScaleFactor(double magnifyScaleFactor, double minifyScaleFactor) {
        _wheelZoomInScaleFactor = magnifyScaleFactor;
        _wheelZoomOutScaleFactor = minifyScaleFactor;
    }
    
    public void setWheelZoomDirection(int zoomInDirection) {
        _zoomInDirection = zoomInDirection;
    }
    
    /**
     * Disabling also ends any drag in progress, so no manipulator is left half-started.
     */
    public void setEnable(boolean enable) {
        _enable = enable;
        if (!enable && _currentManipulator != null) {
            end();
        }
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {



    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (_enable) {
            // Stops any zoom animation before handling the new press. Calling cancel on an already
            // cancelled timer has no effect.
            _timer.cancel();
            if (e.getButton() == MouseEvent.BUTTON1) {
                // The second press of a double click arrives with a click count of 2. The first
                // press already started a pan, and its release ended it.
                if (e.getClickCount() >= 2) {
                    _timer = new Timer();
                    // 20 runs with factor 2, one every 5 ms starting now, so the zoom takes about
                    // 100 ms.
                    _timer.scheduleAtFixedRate(new ZoomTask(_view, 20, 2, e.getX(), e.getY()), 0, 5);
                } else {
                    _currentManipulator = _panningManipulator;
                    _currentManipulator.start(e.getX(), e.getY());
                }
            } else if (e.getButton() == MouseEvent.BUTTON2) {
                _timer = new Timer();
                _timer.scheduleAtFixedRate(new ZoomTask(_view, 20, 2, e.getX(), e.getY()), 0, 5);
            } else if (e.getButton() == MouseEvent.BUTTON3) {
                _currentManipulator = _zoomManipulator;
                _currentManipulator.start(e.getX(), e.getY());
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Releasing any button ends the current drag, if there is one.
        end();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (_enable) {
            if (_currentManipulator != null) {
                _currentManipulator.move(e.getX(), e.getY());
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (_enable) {
            if (_currentManipulator != null) {
                _currentManipulator.move(e.getX(), e.getY());
            }
        }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (_enable) {
            _timer.cancel();
            // Negative rotation picks the zoom-in factor when the direction is FORWARDS; the two
            // branches swap the factors for BACKWARDS.
            if (e.getWheelRotation() < 0) {
                _zoomManipulator.zoom(_zoomInDirection == CG_ZOOMIN_ON_WHEELMOVED_FORWARDS ? _wheelZoomInScaleFactor : _wheelZoomOutScaleFactor, e.getX(), e.getY());
            } else {
                _zoomManipulator.zoom(_zoomInDirection == CG_ZOOMIN_ON_WHEELMOVED_FORWARDS ? _wheelZoomOutScaleFactor : _wheelZoomInScaleFactor, e.getX(), e.getY());
            }
        }
    }

    private void end() {
        if (_currentManipulator != null) {
            _currentManipulator.end();
            _currentManipulator = null;
        }
    }

    /* Inner classes */
    private class ZoomManipulator implements cgMovableManipulator {

        private cgView _plot;
        private Point2D _initialScaleCenter;
        private Point2D _modelScaleCenter;
        private Point2D _mousePoint;
        /**
         * The product of every factor applied since start; abort divides it back out.
         */
        private double _multipliedScaleFactor;
        private double _magnifyScaleFactor;
        private double _minifyScaleFactor;
        
        public ZoomManipulator(cgView plot) {
            _plot = plot;
            _mousePoint = null;
            _magnifyScaleFactor = 1.1;
            _minifyScaleFactor = 1.0 / _magnifyScaleFactor;
        }

        public void setScaleFactor(double magnifyScaleFactor, double minifyScaleFactor) {
            _magnifyScaleFactor = magnifyScaleFactor;
            _minifyScaleFactor = minifyScaleFactor;
        }

        /**
         * Scales by the factor about the model point at the centre of the visible area.
         */
        public void zoom(double scale) {
            computeModelScaleCenter();
            _plot.scaleTo(_modelScaleCenter.getX(), _modelScaleCenter.getY(), scale);
            _plot.repaint();
        }

        /**
         * Zooms while keeping the model point under the mouse at the same screen spot. The point
         * is inverted to model space and the view is scaled with both axes about the model origin.
         * The same model point is then mapped with the new transformation, and the view is
         * scrolled by that point minus the mouse offset. Example: if the new scale doubles device
         * coordinates, model point at device (100,50) goes to (200,100), and the view position
         * becomes (100,50).
         */
        public void zoom(double scale, double x, double y) {

            // Keep the model point under the mouse at the same device position
            Point2D.Double modelPoint = new Point2D.Double();
            Point2D.Double newDevicePoint = new Point2D.Double();
            try {
                Point2D devicePoint = new Point2D.Double(x + _plot.getViewPosition().x, y + _plot.getViewPosition().y);
                _plot.getTransformation().inverseTransform(devicePoint, modelPoint);
                _plot.scaleTo(0, 0, scale, scale);
                _plot.getTransformation().transform(modelPoint, newDevicePoint);
                // Casts truncate and each position is clamped at 0. Near the top or left edge the
                // point can therefore drift from the cursor.
                _plot.setViewPositionWithoutRepaint(Math.max((int) (newDevicePoint.getX() - x), 0), Math.max((int) (newDevicePoint.getY() - y), 0));
                _plot.repaint();
            } catch (NoninvertibleTransformException e) {
                // Unlike the other handlers, this failure is only logged and the zoom is skipped.
                Logger.getLogger(cgNavigationMouseManipulator.class.getName()).log(Level.INFO, "NoninvertibleTransformException", e);
            }



        }

        /**
         * Records the centre to undo around, sets the reference mouse point, and resets the factor
         * product to 1.
         */
        public boolean start(double x, double y) {
            computeModelScaleCenter();
            _initialScaleCenter = (Point2D) _modelScaleCenter.clone();
            _mousePoint = new Point2D.Double(x, y);
            _multipliedScaleFactor = 1;
            return true;
        }

        /**
         * Only vertical motion counts. A move of 2 px or more up applies one magnify step, and 2
         * px or more down applies one minify step. After a step the reference point moves to the
         * mouse. Smaller moves accumulate because the reference stays put. Example: start at
         * y=100, then y=99 (dy=-1) does nothing, then y=97 (dy=-3) applies one magnify step. A 50
         * px jump still gives only one step.
         */
        public void move(double x, double y) {
            double dy = y - _mousePoint.getY();
            computeModelScaleCenter();
            if (dy <= -2.0) {
                _plot.scaleTo(_modelScaleCenter.getX(), _modelScaleCenter.getY(), _magnifyScaleFactor);
                _multipliedScaleFactor *= _magnifyScaleFactor;
                _plot.repaint();
                _mousePoint = new Point2D.Double(x, y);
            } else if (dy >= 2.0) {
                _plot.scaleTo(_modelScaleCenter.getX(), _modelScaleCenter.getY(), _minifyScaleFactor);
                _multipliedScaleFactor *= _minifyScaleFactor;
                _plot.repaint();
                _mousePoint = new Point2D.Double(x, y);
            }
        }

        /**
         * Clearing the mouse point makes a later abort do nothing, so a finished zoom stays.
         */
        public void end() {
            _mousePoint = null;
        }

        public void abort() {
            if (_mousePoint != null) {
                // Scaling by 1/product about the starting centre reverses the total scale.
                // Example: two magnify steps of 1.1 give a product of 1.21, so abort scales by
                // about 0.826.
                _plot.scaleTo(_initialScaleCenter.getX(), _initialScaleCenter.getY(), 1 / _multipliedScaleFactor);
                _plot.repaint();
            }
        }

        /**
         * The device centre is the view position plus half the smaller of the visible and
         * scrollable extents on each axis. Example: visible 800x600, scrollable 400x1000 and
         * position (0,0) give device centre (200,300), which is inverted to model space.
         */
        private void computeModelScaleCenter() {
            cgTransformation tr = _plot.getTransformation();
            Dimension va = _plot.getVisibleAmount();
            Dimension sa = _plot.getScrollableAmount();
            double hw = Math.min(va.width, sa.width) / 2.0;
            double hh = Math.min(va.height, sa.height) / 2.0;
            Point2D deviceViewCenter = new Point2D.Double(_plot.getViewPosition().getX() + hw, _plot.getViewPosition().getY() + hh);
            try {
                _modelScaleCenter = tr.inverseTransform(deviceViewCenter, null);
            } catch (NoninvertibleTransformException ex) {
                Logger.getLogger(cgNavigationMouseManipulator.class.getName()).log(Level.INFO, "NoninvertibleTransformException", ex);
                throw new ArithmeticException("NoninvertibleTransformException: " + ex.getMessage());
            }
        }
    }

    /*--Panning manipulator--*/
    /** Panning by holding left button and moving.*/
    private class PanningManipulator implements cgMovableManipulator {

        private cgView _plot;
        private Point2D _savePosition;
        private Point2D _mousePoint;

        public PanningManipulator(cgView plot) {

            _plot = plot;
            _mousePoint = null;

        }

        /**
         * The saved position stays after end, so abort can restore it even after the drag
         * finished.
         */
        public boolean start(double x, double y) {
            _savePosition = _plot.getViewPosition();
            _mousePoint = new Point2D.Double(x, y);
            return true;
        }

        /**
         * Scrolls by the mouse motion in the opposite direction, so the content follows the
         * cursor. Example: mouse from (100,100) to (110,95) gives dx=-10 and dy=5, so the view
         * position moves 10 left and 5 down.
         */
        public void move(double x, double y) {
            Point2D p = _plot.getViewPosition();
            double dx = _mousePoint.getX() - x;
            double dy = _mousePoint.getY() - y;
            _plot.setViewPositionWithoutRepaint((int) (p.getX() + dx), (int) (p.getY() + dy));
            _plot.repaint();
            _mousePoint = new Point2D.Double(x, y);
        }

        public void end() {
            _mousePoint = null;
        }

        public void abort() {
            if (_savePosition != null) {
                _plot.setViewPosition((int) _savePosition.getX(), (int) _savePosition.getY());
                _plot.repaint();
                _savePosition = null;
            }
        }
    }

    private class ZoomTask extends TimerTask {

        private cgView _plot;
        private int _numberOfRuns;
        private int _runCounter;
        /**
         * The per-run factor is zoomFactor raised to 1/numberOfRuns, computed through exp and log.
         * Example: 2^(1/20) is about 1.0353, and twenty runs multiply back to 2.
         */
        private double _zoomStep;
        /**
         * _ox/_oy hold the model point at the view centre; _vx/_vy are the per-run step from there
         * toward the clicked point.
         */
        private double _ox;
        private double _oy;
        private double _vx;
        private double _vy;

        public ZoomTask(cgView plot, int numberOfRuns, double zoomFactor, double dx, double dy) {

            _plot = plot;
            _numberOfRuns = numberOfRuns;
            _runCounter = 0;
            _zoomStep = Math.exp((1.0 / numberOfRuns) * Math.log(zoomFactor));

            cgTransformation tr = plot.getTransformation();
            Dimension va = plot.getVisibleAmount();
            Dimension sa = plot.getScrollableAmount();
            double hw = Math.min(va.width, sa.width) / 2.0;
            double hh = Math.min(va.height, sa.height) / 2.0;
            Point2D deviceViewCenter = new Point2D.Double(plot.getViewPosition().getX() + hw, plot.getViewPosition().getY() + hh);
            // dx and dy are mouse coordinates relative to the visible area, so the view position
            // is added.
            Point2D deviceEndPoint = new Point2D.Double(plot.getViewPosition().getX() + dx, plot.getViewPosition().getY() + dy);
            try {
                Point2D modelViewCenter = tr.inverseTransform(deviceViewCenter, null);
                Point2D modelEndPoint = tr.inverseTransform(deviceEndPoint, null);
                _ox = modelViewCenter.getX();
                _oy = modelViewCenter.getY();
                // Dividing by the run count makes the scale centre reach the clicked model point
                // on the last run.
                _vx = (modelEndPoint.getX() - _ox) / _numberOfRuns;
                _vy = (modelEndPoint.getY() - _oy) / _numberOfRuns;
            } catch (NoninvertibleTransformException ex) {
                Logger.getLogger(cgNavigationMouseManipulator.class.getName()).log(Level.INFO, "NoninvertibleTransformException", ex);
                throw new ArithmeticException("NoninvertibleTransformException: " + ex.getMessage());
            }
        }

        @Override
        public void run() {
            // The counter is raised on the timer thread before the Swing runnable reads it.
            _runCounter++;
            try {
                // invokeAndWait runs the scaling on the Swing event thread and blocks the timer
                // thread until it finishes, so steps never overlap.
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        _plot.scaleTo(_ox + _runCounter * _vx, _oy + _runCounter * _vy, _zoomStep);
                        _plot.repaint();
                    }
                });
            } catch (InterruptedException e) {
                Logger.getLogger(cgNavigationMouseManipulator.class.getName()).log(Level.INFO, "InterruptedException", e);
                // A failed or interrupted step cancels the task, leaving the zoom partly applied.
                cancel();
            } catch (InvocationTargetException e) {
                Logger.getLogger(cgNavigationMouseManipulator.class.getName()).log(Level.INFO, "InvocationTargetException", e);
                cancel();
            }

            // cancel stops only this task; the Timer itself is cancelled by the next press or
            // wheel event.
            if (_runCounter == _numberOfRuns) {
                cancel();
            }
        }
    }
}

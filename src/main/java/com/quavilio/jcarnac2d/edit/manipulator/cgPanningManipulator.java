/*
 * Pans a cgView by keeping the model point grabbed at start under the cursor. start saves the view
 * position and a copy of the transformation, and move uses that copy so the mapping stays fixed
 * while the view scrolls. end repaints, and abort restores the saved position only while a pan is
 * in progress.
 */
package com.quavilio.jcarnac2d.edit.manipulator;

import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgView;

import java.awt.Point;
import java.awt.geom.Point2D;

public class cgPanningManipulator implements cgMovableManipulator {

    private Point2D _pt = new Point2D.Double();
    private Point _savePosition;
    private cgView _plot;
    private cgTransformation _tr;

    public cgPanningManipulator(cgView view) {
        this._plot = view;
    }

    @Override
    public boolean start(double x, double y) {
        _savePosition = _plot.getViewPosition();
        // The input points are model coordinates. Mapping them with this fixed copy turns their
        // difference into a device-pixel displacement.
        _tr = (cgTransformation) _plot.getTransformation().clone();
        _pt.setLocation(_tr.transform(new Point2D.Double(x, y), null));
        return true;
    }

    @Override
    public void move(double x, double y) {
        Point pp = _plot.getViewPosition();
        Point2D p = _tr.transform(new Point2D.Double(x, y), null);
        // Subtracts the displacement from the start point. Example: with the view at (0,0), a
        // mouse moving 10 px right ends with the view at (-10,0).
        _plot.setViewPosition((int) (pp.getX() - p.getX() + _pt.getX()),(int)(pp.getY()-p.getY()+_pt.getY()));
    }

    @Override
    public void end() {
        _plot.repaint();
        _tr = null;
    }

    @Override
    public void abort() {
        // Only a pan in progress is undone: end clears _tr, so a finished pan stays.
        if (_tr != null) _plot.setViewPosition((int)_savePosition.getX(),(int)_savePosition.getY());
        _tr=null;
    }
}

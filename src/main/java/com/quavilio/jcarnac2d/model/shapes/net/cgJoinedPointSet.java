/*
 * Keeps a shape's points as references into a shared cgNetShape instead of holding coordinates, so
 * every read and write goes through the net by way of _index. Inserting appends fresh points to
 * the net and splices their indices in. Removing, replacing and joining only rewrite _index and
 * then ask the net to pack, which drops the points no set refers to. Every change ends with
 * invalidateShape.
 */
package com.quavilio.jcarnac2d.model.shapes.net;

import com.quavilio.jcarnac2d.model.shapes.cgPointSet;

/**
 * A point set whose points live in a cgNetShape. It keeps an index array from the net, so points
 * that several sets share (see join) move together. An entry below 0 is a joined point and
 * encodes the net index i as -(i + 1). Drawing, bounding box, rotation and transformation come
 * from cgPointSet.
 */
public abstract class cgJoinedPointSet extends cgPointSet {
    private cgNetShape _net;
    private int[] _index;

    cgJoinedPointSet(cgNetShape net) {
        _net = net;
        // The net hands out the index array, and its length is the number of points, so a new set
        // starts empty.
        _index = net.allocIndex(0, null);
    }

    /**
     * The clone gets copies of the points, appended to the same net, so it moves on its own.
     */
    public Object clone() {
        cgJoinedPointSet myClone = (cgJoinedPointSet) super.clone();
        // A fresh empty array is given first, so insert starts from zero points and appends new
        // net points instead of extending this set's references.
        myClone._index = _net.allocIndex(0, null);
        myClone.insert(0, getSize(), getXCoordinates(), getYCoordinates());
        return myClone;
    }

    public int getSize() {
        return _index.length;
    }

    public double getXAt(int index) {
        // An index outside the set reads 0 instead of throwing.
        return valid(index) ? _net.getXAt(cgNetShape.calcIndex(_index[index])) : 0;
    }

    public double getYAt(int index) {
        return valid(index) ? _net.getYAt(cgNetShape.calcIndex(_index[index])) : 0;
    }

    /**
     * Moves the net point, and with it every set that shares the point.
     */
    public boolean setPoint(int index, double x, double y) {
        if (!valid(index)) {
            return false;
        }
        // A visible shape is hidden for the move, so invalidateShape runs once at the old position
        // and once more after the move.
        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);
            invalidateShape();
        }
        _net.setPoint(cgNetShape.calcIndex(_index[index]), x, y);
        _setVisible(ov);
        invalidateShape();
        return true;
    }

    /**
     * With the current count the points are moved in place, keeping them shared; otherwise they
     * are replaced by new ones and the net drops the points nothing refers to any more.
     */
    public void setCoordinates(int npts, double[] xpts, double[] ypts) {
        // Here xpts and ypts must hold at least npts values. Each point goes through setPoint,
        // which also moves it in every set that shares it.
        if (npts == getSize()) {
            for (int i = 0; i < npts; i++) {
                setPoint(i, xpts[i], ypts[i]);
            }
            return;
        }
        // An empty array takes the place of the old one; with npts 0 the set stays empty.
        _index = _net.allocIndex(0, _index);
        if (npts > 0) {
            insert(0, npts, xpts, ypts);
        }
        _net.pack();
        invalidateShape();
    }

    /**
     * The new points are appended to the net and referred to from index on.
     */
    public boolean insert(int index, int npts, double[] x, double[] y) {
        int n = getSize();
        if (index < 0 || index > n || npts <= 0 || x == null || y == null || x.length < npts || y.length < npts) {
            return false;
        }
        // The new points go at the end of the net, so their net indices run from first to first +
        // npts - 1 and are stored as plain, non-negative entries.
        int first = _net.getSize();
        if (!_net.insert(first, npts, x, y)) {
            return false;
        }
        int[] old = _index;
        // old is kept so the loop can still copy from it after the new array is handed out.
        _index = _net.allocIndex(n + npts, old);
        for (int i = 0; i < n + npts; i++) {
            // Example: n 3, index 1, npts 2 gives old[0], first, first + 1, old[1], old[2].
            _index[i] = i < index ? old[i] : i < index + npts ? first + i - index : old[i - npts];
        }
        invalidateShape();
        return true;
    }

    /**
     * The net drops the removed points unless another set shares them.
     */
    public boolean remove(int index, int npts) {
        int n = getSize();
        // A range that runs past the end is rejected, not trimmed.
        if (index < 0 || index >= n || npts <= 0 || index + npts > n) {
            return false;
        }
        int[] old = _index;
        _index = _net.allocIndex(n - npts, old);
        for (int i = 0; i < n - npts; i++) {
            // Example: n 5, index 1, npts 2 keeps old[0], old[3], old[4].
            _index[i] = old[i < index ? i : i + npts];
        }
        _net.pack();
        invalidateShape();
        return true;
    }

    protected double[] getXCoordinates() {
        double[] x = new double[getSize()];
        for (int i = 0; i < x.length; i++) {
            x[i] = getXAt(i);
        }
        return x;
    }

    protected double[] getYCoordinates() {
        double[] y = new double[getSize()];
        for (int i = 0; i < y.length; i++) {
            y[i] = getYAt(i);
        }
        return y;
    }

    /**
     * Refers each point to a net point of another set that lies closer than eps, so the two sets
     * share it from then on; the net drops the points left unused.
     */
    public void join(double eps) {
        boolean changed = false;
        for (int i = 0; i < _index.length; i++) {
            double x = getXAt(i);
            double y = getYAt(i);
            for (int j = 0; j < _net.getSize(); j++) {
                // The first close enough point in net order wins, not the nearest one. The
                // distance test is strict, so an eps of 0 or less joins nothing. Once point i
                // refers to j, refers(j) holds, so no later point of this set can join j as well.
                if (!refers(j) && Math.hypot(_net.getXAt(j) - x, _net.getYAt(j) - y) < eps) {
                    _index[i] = -(j + 1);
                    changed = true;
                    break;
                }
            }
        }
        if (changed) {
            // pack runs only when an entry changed, and it drops the net points that the rewritten
            // entries used to name.
            _net.pack();
            invalidateShape();
        }
    }

    /**
     * A linear scan over the decoded entries, so join costs points times net size times points.
     */
    private boolean refers(int netIndex) {
        for (int i = 0; i < _index.length; i++) {
            if (cgNetShape.calcIndex(_index[i]) == netIndex) {
                return true;
            }
        }
        return false;
    }

    private boolean valid(int index) {
        return index >= 0 && index < _index.length;
    }
}

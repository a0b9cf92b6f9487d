/*
 * Shared point store that joined shapes refer to by index, wrapping a container shape. Geometry,
 * attribute, rendering and bounds calls are forwarded to that container, and the net listens to it
 * so that the container's invalidations invalidate the net too. Joined shapes get index arrays
 * from allocIndex, and these are kept in _list so that removeFromIndex and pack can rewrite every
 * stored index when container points disappear. A stored index i may appear as -(i+1); calcIndex
 * decodes either form.
 */
package com.quavilio.jcarnac2d.model.shapes.net;

import com.quavilio.jcarnac2d.event.cgShapeEvent;
import com.quavilio.jcarnac2d.event.cgShapeEventListener;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;
import com.quavilio.jcarnac2d.model.shapes.cgCommonShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class cgNetShape extends cgCommonShape
    implements cgPointGroupShape, cgShapeEventListener, cgTransformable {

    public void shapeInvalidated(cgShapeEvent e) {
        // Re-invalidates this shape whenever the container reports an invalidation, so listeners
        // on the net also learn of container changes.
        super.invalidateShape();
    }

    /**
     * Holds every index array handed out by allocIndex; removeFromIndex and pack rewrite these
     * arrays in place, so holders see the shifted indices.
     */
    private ArrayList<int[]> _list;
    private cgPointGroupShape _container;

    public cgNetShape(cgPointGroupShape container) {
        super();

        _list = new ArrayList<int[]>();
        _container = container;
        // Registration happens in the constructor, so a null container fails here.
        _container.addShapeEventListener(this);
    }

    public void setAttribute(cgAttribute attr) {
        _container.setAttribute(attr);
    }

    public cgAttribute getAttribute() {
        return _container.getAttribute();
    }

    public Object clone() {
        // Cloning is refused because copying would also require duplicating the container link and
        // the listener registration.
        throw new UnsupportedOperationException("clone not supported");
    }

    public void render(cgShapeRenderer fp, cgRect bbox) {
        if (isVisible()) {
            _container.render(fp, bbox);
        }
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        return _container.getBoundingBox(tr);
    }

    protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr) {
        if (_container instanceof cgAnchoredShape) {
            return ((cgAnchoredShape) _container).getBoundingBoxWithoutRotation(tr);
        } else {
            return super.getBoundingBoxWithoutRotation(tr);
        }
    }

    public Point2D getRotationCenter(cgTransformation tr) {
        if (_container instanceof cgRotatedShape) {
            return ((cgRotatedShape) _container).getRotationCenter(tr);
        } else {
            return super.getRotationCenter(tr);
        }
    }

    public int getSize() {
        return _container.getSize();
    }

    public void setCoordinates(int npts, double[] xpts, double[] ypts) {
        _container.setCoordinates(npts, xpts, ypts);
    }

    public boolean insert(int index, double x, double y) {
        return _container.insert(index, x, y);
    }

    public boolean insert(int index, int npts, double[] x, double[] y) {
        return _container.insert(index, npts, x, y);
    }

    public boolean remove(int index, int npts) {
        return _container.remove(index, npts);
    }

    public boolean setPoint(int index, double x, double y) {
        return _container.setPoint(index, x, y);
    }

    public double getXAt(int index) {
        return _container.getXAt(index);
    }

    public double getYAt(int index) {
        return _container.getYAt(index);
    }

    public void applyTransformation(cgTransformation tr) {
        if (_container instanceof cgTransformable) {
            ((cgTransformable) _container).applyTransformation(tr);
        }
    }

    public int getAllowedTransformationType() {
        if (_container instanceof cgTransformable) {
            return ((cgTransformable) _container).getAllowedTransformationType();
        } else {
            // Returns zero when the container cannot be transformed.
            return 0;
        }
    }

    public cgJoinedPolyline createPolyline() {
        return new cgJoinedPolyline(this);
    }

    public cgJoinedPolygon createPolygon() {
        return new cgJoinedPolygon(this);
    }

    /**
     * Stops tracking old if it is given, then returns a new zero-filled array of length n that is
     * tracked in _list.
     */
    int[] allocIndex(int n, int[] old) {
        if (old != null) {
            _list.remove(old);
        }

        int[] m = new int[n];

        _list.add(m);
        return m;
    }

    /**
     * Null is ignored. Removal matches by identity, because arrays do not override equals.
     */
    void freeIndex(int[] ind) {
        if (ind != null) {
            _list.remove(ind);
        }
    }

    /**
     * After point t leaves the container, each index above t drops by one, first in old and then
     * in every tracked array, keeping its encoding. For example, with t=2, the entry -6 (index 5)
     * becomes -5 (index 4), and 4 becomes 3.
     */
    void removeFromIndex(int t, int[] old) {
        for (int j = old.length-1; j>=0; j--) {
            int t2 = calcIndex(old[j]);
            if (t2 > t) {
                int a = calcIndex(old[j]);
                if (a > t) {
                    old[j] = old[j] > 0? a-1: -(a-1)-1;
                }
            }
        }

        for (int j = _list.size()-1; j>=0; j--) {
            int[] tA = _list.get(j);
            for (int k = tA.length-1; k>=0; k--) {
                int a = calcIndex(tA[k]);
                if (a > t) {
                    tA[k] = tA[k] > 0? a-1: -(a-1)-1;
                }
            }
        }

        invalidateShape();
    }

    void pack() {
        // Records every container point that any tracked array still references.
        boolean[] mark = new boolean[_container.getSize()];
        for (int i=0; i<mark.length; i++) {
            mark[i] = false;
        }

        for (int j = _list.size()-1; j>=0; j--) {
            int[] t = _list.get(j);
            for (int k = t.length-1; k>=0; k--) {
                mark[calcIndex(t[k])] = true;
            }
        }

        // Scans down from the end, collecting each run of unreferenced points and removing it in
        // one call. Working from the end leaves lower indices valid. For example, with 5 points
        // and only 0 and 3 referenced, point 4 goes first, then points 1 and 2, and the reference
        // 3 becomes 1.
        for (int i = _container.getSize()-1; i>=0; i--) {
            int n = 0;

            while (i >= 0 && !mark[i]) {
                n++;
                i--;
            }

            if (n != 0) {
                _container.remove(i+1, n);

                for (int j = _list.size()-1; j>=0; j--) {
                    int[] t = _list.get(j);
                    for (int k = t.length-1; k>=0; k--) {
                        int a = calcIndex(t[k]);
                        // After the run, i is the referenced point just below it, or -1, so only
                        // indices above i move down by n.
                        if (a > i) {
                            t[k] = t[k] > 0? a-n: -(a-n)-1;
                        }
                    }
                }
            }
        }

        invalidateShape();
    }

    // Negative entries encode the index as -(index+1).
    static int calcIndex(int n) {
        // For example, -1 decodes to 0, -6 decodes to 5, and non-negative values pass through
        // unchanged.
        return n>=0? n: -(n+1);
    }
}

/*
 * Builds a model with one layer of rectangles A, B and C and picks shapes with cgDeviceSelection
 * and cgModelSelection, both given the transformation tr. Recorder turns every callback into text,
 * and the tests compare that text, so both the order and the number of callbacks are checked.
 * Paired calls show that device coordinates are model coordinates doubled: device (50,10) matches
 * model (25,5).
 */
package com.quavilio.jcarnac2d.selection;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import org.junit.Before;
import org.junit.Test;

public class cgSelectionTest {

    private final cgTransformation tr = new cgTransformation(2, 2, 0, 0);
    private cgContainerModel model;
    private cgRectangle a, b, c;

    /** Records the hits as "L:A:a" (layer, shape, area); the closing null shape as "null". */
    private class Recorder implements cgSelectorCallback {
        final StringBuilder log = new StringBuilder();
        public boolean shapeSelected(cgLayer layer) { log.append("L:"); return true; }
        public boolean shapeSelected(Shape area) { log.append(":a "); return true; }
        public boolean shapeSelected(cgShape s) {
            // Any other shape, such as the rect added in the upper layer, logs as D.
            log.append(s == null ? "null " : s == a ? "A" : s == b ? "B" : s == c ? "C" : "D");
            return true;
        }
    }

    private static cgRectangle rect(double x1, double y1, double x2, double y2, int fillStyle) {
        cgRectangle r = new cgRectangle(x1, y1, x2, y2);
        cgGraphicAttribute attr = new cgGraphicAttribute();
        attr.setFillStyle(fillStyle);
        r.setAttribute(attr);
        return r;
    }

    @Before
    public void setUp() {
        // A filled, B only outlined, C filled and drawn over a corner of A (model units; 2 px each)
        a = rect(0, 0, 10, 10, 1);
        b = rect(20, 0, 30, 10, 2);
        c = rect(5, 5, 15, 15, 1);
        cgShapeListLayer layer = new cgShapeListLayer();
        layer.addShape(a);
        layer.addShape(b);
        layer.addShape(c);
        model = new cgContainerModel();
        model.addLayer(layer);
    }

    @Test
    public void pickByPointIntersectingPointOrderRectangleAndPolygon() {
        Recorder r = new Recorder();
        // the middle of the outlined B: a point pick counts its interior, an intersecting one does not
        cgDeviceSelection.selectByPoint(model, tr, 50, 10, 2, 2, r, null);
        cgDeviceSelection.selectByIntersectPoint(model, tr, 50, 10, 2, 2, r, null);
        cgModelSelection.selectByPoint(model, tr, 25, 5, 1, 1, r, null);
        cgModelSelection.selectByIntersectPoint(model, tr, 25, 5, 1, 1, r, null);
        // on B's outline both hit
        cgModelSelection.selectByIntersectPoint(model, tr, 20, 5, 1, 1, r, null);
        // Reading the log: the device point pick hits B, and the device intersecting pick misses
        // and logs only null. The model calls at (25,5) repeat that, and the intersecting pick at
        // x 20, on B's left edge, hits.
        assertEquals("L:B:a null null L:B:a null null L:B:a null", r.log.toString().trim());

        // A and C overlap at (7,7): bottom-up, then top-down
        r = new Recorder();
        cgModelSelection.selectByPoint(model, tr, 7, 7, 1, 1, r, null);
        cgDeviceSelection.selectByPointTopToBottom(model, tr, 14, 14, 2, 2, r, null);
        cgModelSelection.selectByIntersectPointTopToBottom(model, tr, 7, 7, 1, 1, r, null);
        // Each hit logs the layer, shape and area, and every call ends with one null. The
        // bottom-up pick gives A then C, and both top-down picks give C then A.
        assertEquals("L:A:a L:C:a null L:C:a L:A:a null L:C:a L:A:a null", r.log.toString().trim());

        // mode 4: the shapes lying wholly inside the region
        r = new Recorder();
        // In model units the first rect (−1,−1)–(16,16) holds A and C but not B at x 20..30. The
        // device rect (30,−2)–(70,30) halves to (15,−1)–(35,15) and holds only B, as does the
        // triangle, which halves to (15,−15), (50,5), (15,25).
        cgModelSelection.selectByRect(model, tr, new cgRect(-1, -1, 16, 16), r, null, 4);
        cgDeviceSelection.selectByRect(model, tr, new cgRect(30, -2, 70, 30), r, null, 4);
        cgDeviceSelection.selectByPolygon(model, tr, new cgPolygon(3, new double[] {30, 100, 30}, new double[] {-30, 10, 50}), r, null, 4);
        assertEquals("L:A:a L:C:a null L:B:a null L:B:a null", r.log.toString().trim());
    }

    @Test
    public void topToBottomPicksTheUpperLayerAndTheLastShapeFirst() {
        // D in a second, upper layer covers (7,7) too
        cgShapeListLayer upper = new cgShapeListLayer();
        upper.addShape(rect(6, 6, 8, 8, 1));
        model.addLayer(upper);
        cgLayer lower = model.getLayer(0);
        Recorder r = new Recorder();
        cgDeviceSelection.selectByPointTopToBottom(model, tr, 14, 14, 2, 2, r, null);
        cgModelSelection.selectByIntersectPointTopToBottom(model, tr, 7, 7, 1, 1, r, null);
        cgModelSelection.selectByPointTopToBottom(lower, tr, 7, 7, 1, 1, r, null);
        cgDeviceSelection.selectByIntersectPointTopToBottom(lower, tr, 14, 14, 2, 2, r, null);
        // With the upper layer not selectable, the final model-wide pick skips D and reports only
        // C and A.
        upper.setSelectable(false);
        cgModelSelection.selectByPointTopToBottom(model, tr, 7, 7, 1, 1, r, null);
        // The two model-wide top-down picks start with D from the upper layer, the two calls on
        // lower alone give C then A, and the last call, made after upper is unselectable, gives C
        // then A.
        assertEquals("L:D:a L:C:a L:A:a null L:D:a L:C:a L:A:a null L:C:a L:A:a null L:C:a L:A:a null L:C:a L:A:a null",
                r.log.toString().trim());
    }
}

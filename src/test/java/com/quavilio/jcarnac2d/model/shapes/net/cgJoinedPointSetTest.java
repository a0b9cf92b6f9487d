/*
 * A cgNetShape built on a cgPolyline keeps a shared pool of points, and the joined polygon and
 * polyline it creates hold their vertices in that pool. The test follows net.getSize as join
 * merges points, an inserted vertex adds one and a removal drops an unused one. It also checks
 * that moving a shared point through one set shows in the other, while a clone is detached.
 */
package com.quavilio.jcarnac2d.model.shapes.net;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgInsertVertexEditOpData;
import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import org.junit.Test;

public class cgJoinedPointSetTest {

    @Test
    public void joinedSetsShareNetPointsAndDropUnusedOnes() {
        cgNetShape net = new cgNetShape(new cgPolyline());
        cgJoinedPolygon a = net.createPolygon();
        a.setCoordinates(3, new double[] {0, 10, 10}, new double[] {0, 0, 10});
        cgJoinedPolyline b = net.createPolyline();
        b.setCoordinates(2, new double[] {10.1, 20}, new double[] {10, 20});
        // Three polygon points plus two polyline points, none of them shared yet.
        assertEquals(5, net.getSize());

        // b's first point lies within 0.5 of a's third: they become one net point
        b.join(0.5);
        assertEquals(4, net.getSize());
        a.setPoint(2, 12, 12);
        assertEquals(12, b.getXAt(0), 0);
        // Moving the shared point to (12,12) makes it b's low corner; b's other point stays at
        // (20,20).
        assertEquals(new cgRect(12, 12, 20, 20), b.getBoundingBox(null));

        // a transformation moves the shared point for both
        a.applyTransformation(new cgTransformation(1, 1, 1, 0));
        assertEquals(13, b.getXAt(0), 0);

        // the editor of the joined polygon inserts on the nearest edge
        cgGeometryEditor ed = (cgGeometryEditor) a.queryInterface(cgGeometryEditor.class);
        ed.invokeOp(ResourceLoader.getString("@325.INSERT_VERTEX"), a, new cgInsertVertexEditOpData(6, -1, null));
        assertEquals(4, a.getSize());
        assertEquals(6, a.getXAt(1), 0);

        // removing b's end drops its point from the net; the shared one stays
        assertEquals(5, net.getSize());
        b.remove(1, 1);
        assertEquals(4, net.getSize());
        assertEquals(13, b.getXAt(0), 0);

        // the clone has its own points
        cgJoinedPolyline c = (cgJoinedPolyline) b.clone();
        c.setPoint(0, 0, 0);
        assertEquals(13, b.getXAt(0), 0);
    }
}

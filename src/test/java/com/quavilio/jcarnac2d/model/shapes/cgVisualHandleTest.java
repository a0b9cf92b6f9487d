/*
 * Asks a square cgPolygon, through queryInterface, for its cgVisualHandleGroupFactory, sorts the
 * handles it returns by their handle-bar enum, then drags a vertex handle. The same handle object
 * v is reused after the polygon is edited and rotated. Its getPoint and setPoint therefore read
 * and write the polygon's current state, turning points by the shape's rotation in each direction.
 */
package com.quavilio.jcarnac2d.model.shapes;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgVisualHandleGroupFactory;

import java.awt.geom.Point2D;
import org.junit.Test;

public class cgVisualHandleTest {

    @Test
    public void pointSetHandleGroupHasBoxVertexAndRotatedHandles() {
        // The vertices in order are (0,0), (10,0), (10,10) and (0,10).
        cgPolygon square = new cgPolygon(4, new double[] {0, 10, 10, 0}, new double[] {0, 0, 10, 10});
        cgVisualHandleGroupFactory f = (cgVisualHandleGroupFactory) square.queryInterface(cgVisualHandleGroupFactory.class);
        cgVisualHandleGroup group = f.getHandleGroup(square, 1 | 2 | 4, new cgManipulatorAttributePalette());

        int box = 0, rotated = 0, vertices = 0;
        for (cgVisualHandleShape s : group.getShapes())
            for (int i = 0; i < s.getSize(); i++) {
                // The exact value 64 is tested first. A value with bit 64 and other bits set
                // counts as rotated, and only values without bit 64 can count as box handles
                // through bit 32.
                int e = s.getHandle(i).getHandleBarEnum();
                if (e == 64) vertices++;
                else if ((e & 64) != 0) rotated++;
                else if ((e & 32) != 0) box++;
            }
        assertEquals(8, box);
        assertEquals(8, rotated);
        assertEquals(4, vertices);
        // type 2 alone, as cgVertexCreator and cgScaleManipulator ask, gives the vertex handles too
        cgVisualHandleShape onlyVertices = f.getHandleGroup(square, 2, null).getShapes()[0];
        int found = 0;
        for (int i = 0; i < onlyVertices.getSize(); i++)
            if (onlyVertices.getHandle(i).getHandleBarEnum() == 64) found++;
        assertEquals(4, found);

        // moving a vertex handle moves the vertex
        cgVisualHandle v = group.findHandle(null, 64);
        assertEquals(0, v.getPolyIndex());
        v.setPoint(new Point2D.Double(2, 3));
        assertEquals(2, square.getXAt(0), 0);
        assertEquals(3, square.getYAt(0), 0);

        // on a shape turned a quarter about its centre (5,5) the handle of (0,0) shows at (10,0),
        // and a point dragged to (10,2) is stored turned back, as (2,0)
        square.setPoint(0, 0, 0);
        square.rotate((float) (Math.PI / 2));
        Point2D p = v.getPoint();
        assertEquals(10, p.getX(), 1e-5);
        assertEquals(0, p.getY(), 1e-5);
        // From the centre (5,5), (10,2) is offset (5,−3). Turning it back a quarter gives (−3,−5),
        // which lands on (2,0).
        v.setPoint(new Point2D.Double(10, 2));
        assertEquals(2, square.getXAt(0), 1e-5);
        assertEquals(0, square.getYAt(0), 1e-5);
    }
}

/*
 * Round-trips shapes through cgXMLEncoder and the standard XMLDecoder, checking that polygon
 * points, path segments, rectangles and a plain Point2D come back with the same values.
 */
package com.quavilio.jcarnac2d.beans;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.model.shapes.cgDynamicPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgGeneralPath;
import com.quavilio.jcarnac2d.model.shapes.cgPolygon;
import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Shapes encoded as XML and read back with java.beans.XMLDecoder.
 */
public class cgXMLEncoderTest {

    @Test
    public void shapesSurviveTheRoundTrip() {
        cgPolygon polygon = new cgPolygon();
        // Three points (1,2), (5,6), (9,4) inserted at index 0.
        polygon.insert(0, 3, new double[] {1, 5, 9}, new double[] {2, 6, 4});
        cgGeneralPath path = new cgGeneralPath();
        path.moveTo(0, 0);
        path.lineTo(10, 0);
        // Four segments in all: move, line, quad and close.
        path.quadTo(10, 10, 0, 10);
        path.closePath();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cgXMLEncoder enc = new cgXMLEncoder(out);
        enc.writeObject(polygon);
        enc.writeObject(path);
        enc.writeObject(new cgRect(1, 2, 3, 4));
        enc.writeObject(new Point2D.Double(3, 4));
        // Closing completes the XML in out before it is read back.
        enc.close();

        XMLDecoder dec = new XMLDecoder(new ByteArrayInputStream(out.toByteArray()));
        // Objects come back in the order they were written, so the casts follow that order.
        cgPolygon p = (cgPolygon) dec.readObject();
        cgGeneralPath g = (cgGeneralPath) dec.readObject();
        cgRect r = (cgRect) dec.readObject();
        assertEquals(new Point2D.Double(3, 4), dec.readObject());
        dec.close();

        assertEquals(3, p.getSize());
        assertEquals(9, p.getXAt(2), 0);
        assertEquals(4, p.getYAt(2), 0);
        assertEquals(new cgRect(1, 2, 3, 4), r);
        // Sized for exactly the four segments the path was built with; a fifth would overflow the
        // array.
        int[] segments = new int[4];
        int n = 0;
        for (PathIterator pi = g.getPathIterator(null); !pi.isDone(); pi.next()) {
            segments[n++] = pi.currentSegment(new double[6]);
        }
        assertEquals(4, n);
        // Segment 2 must come back as a quadratic curve, not as lines.
        assertEquals(PathIterator.SEG_QUADTO, segments[2]);
    }

    @Test
    public void dynamicPolygonComesBackWithItsOwnPoints() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cgXMLEncoder enc = new cgXMLEncoder(out);
        // Built from three points; only the decoded object is checked.
        enc.writeObject(new cgDynamicPolygon(3, new double[] {1, 5, 9}, new double[] {2, 6, 4}));
        enc.close();
        XMLDecoder dec = new XMLDecoder(new ByteArrayInputStream(out.toByteArray()));
        cgDynamicPolygon p = (cgDynamicPolygon) dec.readObject();
        dec.close();
        // Size and the last y value show that the points themselves were encoded.
        assertEquals(3, p.getSize());
        assertEquals(4, p.getYAt(2), 0);
    }
}

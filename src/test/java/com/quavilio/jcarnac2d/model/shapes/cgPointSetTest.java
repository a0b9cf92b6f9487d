/*
 * Exercises point-set shapes (polylines, polygons and a compressed polygon) through vertex
 * editing, rendering, transformation and cloning. The class also holds the helpers render,
 * redFill, xs, ys and rotation, which the other shape tests call, so a change to them changes
 * those tests too. render paints a white background first, so any pixel that is not white was
 * drawn by the shape. xs and ys copy coordinates in index order so whole point lists can be
 * compared as arrays.
 */
package com.quavilio.jcarnac2d.model.shapes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgInsertVertexEditOpData;
import com.quavilio.jcarnac2d.edit.geometry.cgRemoveVertexEditOpData;
import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class cgPointSetTest {

    /** Renders s with the identity transformation onto a white w x h image. */
    static BufferedImage render(cgShape s, int w, int h) {
        // TYPE_INT_RGB stores no alpha, and callers mask getRGB with 0xffffff before comparing.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        // The renderer draws into the image's graphics under an identity transformation, so shape
        // coordinates are pixel coordinates.
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(g);
        r.setTransformation(new cgTransformation());
        // The clip rectangle spans the whole w by h image.
        s.render(r, new cgRect(0, 0, w, h));
        g.dispose();
        return img;
    }

    /**
     * Only the fill colour is set; every other field keeps the default of a new
     * cgGraphicAttribute.
     */
    static cgGraphicAttribute redFill() {
        cgGraphicAttribute a = new cgGraphicAttribute();
        a.setFillColor(Color.red);
        return a;
    }

    static double[] xs(cgPointSet ps) {
        // The array is sized from getSize, so an empty point set gives an empty array.
        double[] x = new double[ps.getSize()];
        for (int i = 0; i < x.length; i++) x[i] = ps.getXAt(i);
        return x;
    }

    static double[] ys(cgPointSet ps) {
        double[] y = new double[ps.getSize()];
        for (int i = 0; i < y.length; i++) y[i] = ps.getYAt(i);
        return y;
    }

    @Test
    public void polylinesAndPolygonsEditRenderTransformAndClone() {
        // "inserting (5,3) into (0,0),(10,0) gives (0,0),(5,3),(10,0)", through the shape's own editor
        cgPolyline line = new cgPolyline(2, new double[] {0, 10}, new double[] {0, 0});
        cgGeometryEditor ed = (cgGeometryEditor) line.queryInterface(cgGeometryEditor.class);
        // The operation is chosen by the string ResourceLoader returns for the key; the insert
        // data carries the point (5,3) and an identity transformation, and the point lands between
        // the two ends.
        ed.invokeOp(ResourceLoader.getString("@325.INSERT_VERTEX"), line, new cgInsertVertexEditOpData(5, 3, new cgTransformation()));
        assertArrayEquals(new double[] {0, 5, 10}, xs(line), 0);
        assertArrayEquals(new double[] {0, 3, 0}, ys(line), 0);
        // The inserted point raises the box from zero height to 3, spanning (0,0) to (10,3); a
        // null transformation is accepted here.
        assertEquals(new cgRect(0, 0, 10, 3), line.getBoundingBox(null));
        ed.invokeOp(ResourceLoader.getString("@326.REMOVE_VERTEX"), line, new cgRemoveVertexEditOpData(9, 1, null));
        // Only x 0 and 5 remain, so the vertex dropped is (10,0), the one closest to (9,1).
        assertArrayEquals(new double[] {0, 5}, xs(line), 0);
        // setPoint reports success as a boolean: index 1 exists in the two-point line, while index
        // 2 is one past the end and gives false rather than an exception.
        assertTrue(line.setPoint(1, 10, 0));
        assertEquals(false, line.setPoint(2, 1, 1));

        // a polygon is filled, a polyline with the same points only outlined
        double[] x = {10, 50, 50, 10}, y = {10, 10, 50, 50};
        cgPolygon polygon = new cgDynamicPolygon(4, x, y);
        polygon.setAttribute(redFill());
        cgDynamicPolyline open = new cgDynamicPolyline(4, x, y);
        open.setAttribute(redFill());
        // (30,30) is the centre of the square 10..50, so the polygon's fill reaches it while the
        // polyline with the same points leaves it white.
        assertEquals(0xff0000, render(polygon, 60, 60).getRGB(30, 30) & 0xffffff);
        assertEquals(0xffffff, render(open, 60, 60).getRGB(30, 30) & 0xffffff);

        // scale 2 about the origin doubles the points; the clone keeps its own copy
        cgPolygon copy = (cgPolygon) polygon.clone();
        // The clone was taken before this call, so it must still hold 10, 50, 50, 10 afterwards.
        polygon.applyTransformation(new cgTransformation(2, 2, 0, 0));
        assertArrayEquals(new double[] {20, 100, 100, 20}, xs(polygon), 1e-9);
        assertArrayEquals(new double[] {10, 50, 50, 10}, xs(copy), 0);

        // a quarter turn is kept as an angle; the box turns about its centre (30,30)
        copy.applyTransformation(rotation(Math.PI / 2, 30, 30));
        // The turn is read back as an angle of π/2, not only as moved points.
        assertEquals(Math.PI / 2, copy.getRotationAngle(), 1e-6);
        // The square is symmetric about (30,30), so its turned box is again 10..50: x 10, width
        // 40.
        cgRect box = copy.getBoundingBox(null);
        assertEquals(10, box.x, 1e-4);
        assertEquals(40, box.width, 1e-4);
        // a quarter turn back (zero cosine, positive shear) undoes it
        copy.applyTransformation(rotation(-Math.PI / 2, 30, 30));
        // The two opposite turns cancel to an angle of 0 instead of adding up.
        assertEquals(0, copy.getRotationAngle(), 1e-6);

        // the compressed polygon is a point set too, and keeps its points within a step
        cgCompressedPolygon packed = new cgCompressedPolygon(4, x, y);
        // Assigning to cgPointSet shows the compressed polygon is read through the same interface
        // as the other point sets.
        cgPointSet ps = packed;
        assertEquals(50, ps.getXAt(1), 1e-3);
        assertEquals(new cgRect(10, 10, 50, 50), ps.getBoundingBox(null));
    }

    /**
     * A fresh transformation per call, so each result holds only this one rotation by angle
     * radians about (cx,cy).
     */
    static cgTransformation rotation(double angle, double cx, double cy) {
        cgTransformation tr = new cgTransformation();
        tr.rotate(angle, cx, cy);
        return tr;
    }
}

/*
 * Renders layered models into a 100 by 100 white image through cgJava2DRenderer with the identity
 * transformation, so pixel positions equal model coordinates. Also checks the events that shapes,
 * layers and models send, the rule that a model transaction opens only if every transactable
 * listener agrees, and bounding boxes built as the union of their children.
 */
package com.quavilio.jcarnac2d.model.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.event.cgLayerEvent;
import com.quavilio.jcarnac2d.event.cgLayerEventListener;
import com.quavilio.jcarnac2d.event.cgModelEvent;
import com.quavilio.jcarnac2d.event.cgModelEventListener;
import com.quavilio.jcarnac2d.event.cgShapeEvent;
import com.quavilio.jcarnac2d.event.cgShapeEventListener;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.cgTransactable;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.layers.cgShapeQuadLayer;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Layered models: rendering order and culling, change notification, bounding boxes.
 */
public class cgModelTest {

    /**
     * The line and the fill share one colour, so every painted pixel reads exactly that colour.
     */
    static cgRectangle rect(double x1, double y1, double x2, double y2, Color c) {
        cgRectangle r = new cgRectangle(x1, y1, x2, y2);
        cgGraphicAttribute a = new cgGraphicAttribute();
        a.setLineColor(c);
        a.setFillColor(c);
        r.setAttribute(a);
        return r;
    }

    /**
     * A null filter is allowed. The graphics are disposed before the image is returned.
     */
    static BufferedImage render(cgModel model, cgRect clip, cgViewFilter filter) {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(g);
        r.setTransformation(new cgTransformation());
        r.setViewFilter(filter);
        model.render(r, clip);
        g.dispose();
        return img;
    }

    @Test
    public void rendersLayersInOrderSkippingHiddenAndClippedShapesAndAsksFilter() {
        cgContainerModel model = new cgContainerModel();
        cgShapeListLayer list = new cgShapeListLayer();
        cgShapeQuadLayer quad = new cgShapeQuadLayer(new cgRect(0, 0, 100, 100), 3);
        list.addShape(rect(0, 0, 20, 20, Color.RED));
        quad.addShape(rect(10, 10, 30, 30, Color.BLUE));
        cgRectangle hidden = rect(40, 0, 50, 10, Color.GREEN);
        hidden.setVisible(false);
        list.addShape(hidden);
        list.addShape(rect(60, 60, 80, 80, Color.GREEN));   // outside the clip below
        model.addLayer(list);
        // The list layer is added first and the quad layer second.
        model.addLayer(quad);

        final List<Object> asked = new ArrayList<Object>();
        // The shape refused by the filter sits at x 0 to 10 and y 40 to 50, inside the clip.
        final cgShape rejected = rect(0, 40, 10, 50, Color.BLACK);
        list.addShape(rejected);
        cgViewFilter filter = new cgViewFilter() {
            public boolean filter(cgModelRenderer r, cgShape s, cgRect clip) {
                asked.add(s);
                return s != rejected;
            }
            public boolean filter(cgModelRenderer r, cgLayer l, cgRect clip) {
                asked.add(l);
                return true;
            }
        };
        BufferedImage img = render(model, new cgRect(0, 0, 50, 50), filter);
        assertEquals(Color.RED.getRGB(), img.getRGB(5, 5));
        // (15, 15) lies in both the red and the blue squares, and blue wins because the quad layer
        // is drawn after the list layer.
        assertEquals(Color.BLUE.getRGB(), img.getRGB(15, 15));   // layer 1 over layer 0
        // The hidden shape covers x 40 to 50 and y 0 to 10, which is inside the clip but not
        // drawn.
        assertEquals(Color.WHITE.getRGB(), img.getRGB(45, 5));   // hidden shape
        // The shape at 60 to 80 lies wholly outside the 0 to 50 clip.
        assertEquals(Color.WHITE.getRGB(), img.getRGB(70, 70));  // outside the clip
        assertEquals(Color.WHITE.getRGB(), img.getRGB(5, 45));   // refused by the filter
        // The filter is expected to be asked about both layers and about individual shapes.
        assertTrue(asked.contains(list) && asked.contains(quad) && asked.contains(rejected));

        quad.setVisible(false);
        // With the quad layer hidden, the overlap at (15, 15) shows the red square beneath it, and
        // a null filter draws everything.
        assertEquals(Color.RED.getRGB(), render(model, new cgRect(0, 0, 50, 50), null).getRGB(15, 15));
    }

    @Test
    public void reverseRenderingTurnsTheQuadTreeAround() {
        // Both rectangles sit in the same child quad: in reverse the first one ends on top.
        cgShapeQuadLayer quad = new cgShapeQuadLayer(new cgRect(0, 0, 100, 100), 3);
        quad.addShape(rect(10, 10, 30, 30, Color.RED));
        quad.addShape(rect(15, 15, 35, 35, Color.BLUE));
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(img.createGraphics());
        r.setTransformation(new cgTransformation());
        // The last argument asks for reverse order. Red, added first, is then drawn last and
        // covers the overlap at (20, 20).
        quad.render(r, new cgRect(0, 0, 100, 100), true);
        assertEquals(Color.RED.getRGB(), img.getRGB(20, 20));
    }

    @Test
    public void shapeLayerAndModelListenersAreToldAndTransactionsNeedEveryListener() {
        cgContainerModel model = new cgContainerModel();
        cgShapeListLayer layer = new cgShapeListLayer();
        model.addLayer(layer);
        cgRectangle r = rect(0, 0, 10, 10, Color.RED);
        layer.addShape(r);
        final List<Integer> shapeIds = new ArrayList<Integer>();
        final List<Object> layerEvents = new ArrayList<Object>();
        final List<Object> modelEvents = new ArrayList<Object>();
        r.addShapeEventListener(new cgShapeEventListener() {
            public void shapeInvalidated(cgShapeEvent e) { shapeIds.add(e.getID()); }
        });
        layer.addLayerEventListener(new cgLayerEventListener() {
            public void layerInvalidated(cgLayerEvent e) { layerEvents.add(e); }
        });
        model.addModelEventListener(new cgModelEventListener() {
            public void modelInvalidated(cgModelEvent e) { modelEvents.add(e); }
        });
        r.setVisible(false);
        // Hiding the shape is expected to send CG_SHAPE_INVISIBLE first. Changing its rectangle
        // sends CG_SHAPE_ALL last, and the layer and model listeners hear about it too.
        assertEquals(cgShapeEvent.CG_SHAPE_INVISIBLE, (int) shapeIds.get(0));
        r.setRectangle(new cgRect(5, 5, 15, 15));
        assertEquals(cgShapeEvent.CG_SHAPE_ALL, (int) shapeIds.get(shapeIds.size() - 1));
        assertFalse(layerEvents.isEmpty());
        assertFalse(modelEvents.isEmpty());

        // With notification off, a change sends no shape events at all.
        r.setNotification(false);
        int n = shapeIds.size();
        r.setRectangle(new cgRect(0, 0, 1, 1));
        assertEquals(n, shapeIds.size());

        // With no transactable listener, opening a transaction succeeds.
        assertTrue(model.openTransaction());     // no transactable listener
        model.addModelEventListener(new Transactable(true));
        model.addModelEventListener(new Transactable(false));
        // One listener that refuses makes both opening and closing fail, even though another
        // listener agrees.
        assertFalse(model.openTransaction());
        assertFalse(model.closeTransaction());
    }

    /**
     * A model listener that also takes part in transactions, answering every open and close with
     * the fixed flag.
     */
    static class Transactable implements cgModelEventListener, cgTransactable {
        private boolean _ok;
        Transactable(boolean ok) { _ok = ok; }
        public void modelInvalidated(cgModelEvent e) { }
        public boolean openTransaction() { return _ok; }
        public boolean closeTransaction() { return _ok; }
    }

    @Test
    public void boundingBoxesAreTheUnionOfTheChildren() {
        cgShapeListLayer layer = new cgShapeListLayer();
        layer.setBoundingBoxCalculation(true);
        layer.addShape(rect(0, 0, 10, 10, Color.RED));
        layer.addShape(rect(20, 5, 30, 5, Color.RED));   // 10 wide and 0 high still counts
        // The union takes left min(0, 20) = 0, bottom min(0, 5) = 0, right max(10, 30) = 30 and
        // top max(10, 5) = 10.
        assertEquals(new cgRect(0, 0, 30, 10), layer.getBoundingBox());

        cgContainerModel model = new cgContainerModel();
        model.setBoundingBoxCalculation(true);
        model.addLayer(layer);
        cgShapeListLayer other = new cgShapeListLayer();
        other.setBoundingBoxCalculation(true);
        other.addShape(rect(-5, -5, 0, 0, Color.RED));
        model.addLayer(other);
        // Adding the layer that holds (-5, -5, 0, 0) lowers the left and bottom of (0, 0, 30, 10)
        // to -5.
        assertEquals(new cgRect(-5, -5, 30, 10), model.getBoundingBox());
    }

    @Test
    public void removeAllShapesEmptiesTheLayerBox() {
        cgShapeListLayer layer = new cgShapeListLayer();
        layer.setBoundingBoxCalculation(true);
        layer.addShape(rect(-10, -10, 0, 0, Color.RED));
        layer.addShape(rect(50, 20, 100, 50, Color.RED));
        layer.removeAllShapes();
        // After removeAllShapes the layer reports no box at all, rather than an empty one.
        assertNull(layer.getBoundingBox());
    }

    @Test
    public void modelBoxFollowsShapesAddedToItsLayers() {
        cgContainerModel model = new cgContainerModel();
        model.setBoundingBoxCalculation(true);
        cgShapeListLayer layer = new cgShapeListLayer();
        layer.setBoundingBoxCalculation(true);
        layer.addShape(rect(0, 0, 30, 50, Color.RED));
        model.addLayer(layer);
        layer.addShape(rect(10, 20, 80, 75, Color.RED));
        // The shape added after the layer joined the model still widens the model box: (0, 0, 30,
        // 50) combined with (10, 20, 80, 75) gives (0, 0, 80, 75).
        assertEquals(new cgRect(0, 0, 80, 75), model.getBoundingBox());
    }
}

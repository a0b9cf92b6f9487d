/*
 * Drives the controller-style shape creators with (x, y, code) triples through feed and checks the
 * shape each one reports as its last, as well as the data layer. Each creator is built on the same
 * model, data layer and plot view, enabled by feed, and disables itself once a shape is finished.
 * Shapes from every creator in a test collect in the same layer, so later counts and indexes
 * depend on the order in which the creators ran.
 */
package com.quavilio.jcarnac2d.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgArrow;
import com.quavilio.jcarnac2d.model.shapes.cgCompressedPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgDynamicPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgEllipse;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.SquareSymbolPainter;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Point;

import org.junit.Test;

/**
 * Creating shapes by mouse with the controller-style creators (codes 1 press, 3 third-button
 * press, 4 move, 5 drag, 6 release) on a plot view; the shape lands on the data layer.
 */
public class cgShapeCreatorTest {

    private final cgContainerModel _model = new cgContainerModel();
    private final cgShapeListLayer _layer = new cgShapeListLayer();
    private final cgPlotView _view;

    public cgShapeCreatorTest() {
        _model.addLayer(_layer);
        _view = new cgPlotView(_model);
    }

    /** Feeds (x, y, code) triples to an enabled creator and returns its last shape. */
    private cgShape feed(cgShapeCreator c, int... xyc) {
        // Enabled on every call, because a creator that has finished a shape has turned itself
        // off.
        c.SetEnabled(true);
        // The arguments are read three at a time, so a trailing incomplete triple would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < xyc.length; i += 3)
            c.ProcessMouseEvent(new Point(xyc[i], xyc[i + 1]), xyc[i + 2]);
        return c.getLastShape();
    }

    @Test
    public void boxCreatorsDragAShapeOntoTheDataLayer() {
        // A drag from (0,0) to (10,6) gives an ellipse with centre (5,3) and radii 5 and 3.
        cgShapeCreator ellipse = new cgEllipseShapeCreator(_model, _layer, _view);
        cgShape e = feed(ellipse, 0, 0, 1, 10, 6, 5, 10, 6, 6);
        assertTrue(e instanceof cgEllipse);
        assertEquals(5, ((cgEllipse) e).getEllipse().getCenterX(), 1e-9);
        assertEquals(3, ((cgEllipse) e).getEllipse().getCenterY(), 1e-9);
        // A width of 10 is the full diameter for radius 5.
        assertEquals(10, ((cgEllipse) e).getEllipse().getWidth(), 1e-9);
        assertFalse("creators disable themselves after a shape", ellipse.GetEnabled());
        // the rubber band has gone, only the ellipse is on the layer
        assertEquals(1, _layer.getTotalShapes());
        assertSame(e, _layer.getShape(0));

        // A drag from (10,10) to (40,30) gives 30 by 20.
        cgShape r = feed(new cgRectShapeCreator(_model, _layer, _view), 10, 10, 1, 40, 30, 5, 40, 30, 6);
        assertTrue(r instanceof cgRectangle);
        assertEquals(30, ((cgRectangle) r).getRectangle().width, 1e-9);
        assertEquals(20, ((cgRectangle) r).getRectangle().height, 1e-9);

        // The third shape on the layer, after the ellipse and the rectangle.
        cgShape s = feed(new cgSymbolShapeCreator(_model, _layer, _view, new SquareSymbolPainter()),
                10, 10, 1, 20, 20, 5, 20, 20, 6);
        assertTrue(s instanceof cgSymbol);
        assertEquals(3, _layer.getTotalShapes());
    }

    @Test
    public void lineCreatorsFollowTheDrag() {
        cgShape l = feed(new cgLineShapeCreator(_model, _layer, _view), 5, 5, 1, 25, 15, 5, 25, 15, 6);
        assertTrue(l instanceof cgLine);
        assertEquals(25, ((cgLine) l).getP2().getX(), 1e-9);
        assertSame(l, _layer.getShape(0));
        cgShape a = feed(new cgArrowShapeCreator(_model, _layer, _view), 5, 5, 1, 25, 15, 5, 25, 15, 6);
        assertTrue(a instanceof cgArrow);
        assertEquals(15, ((cgArrow) a).getP2().getY(), 1e-9);
        assertEquals(2, _layer.getTotalShapes());

        // click, move, click with a separate control layer: the shapes land on the data layer too
        cgShapeListLayer control = new cgShapeListLayer();
        _model.addLayer(control);
        // A press and release at (5,5) fix the start; a move to (30,20) and a press there end the
        // shape.
        int[] clicks = {5, 5, 1, 5, 5, 6, 30, 20, 4, 30, 20, 1};
        // The extra model, layer and view are used for the feedback while the creator works; the
        // finished line still goes to the data layer, at index 2 after the two shapes made
        // earlier.
        assertSame(feed(new cgLineShapeCreator(_model, _layer, _view, _model, control, _view), clicks), _layer.getShape(2));
        assertSame(feed(new cgArrowShapeCreator(_model, _layer, _view, _model, control, _view), clicks), _layer.getShape(3));
        // No feedback shape is left on the control layer once the creation is done.
        assertEquals(0, control.getTotalShapes());
    }

    @Test
    public void polylineCreatorsAddAVertexPerClickAndFinishWithButton3() {
        // Clicks at (0,0), (10,0) and (10,10), a move, then a third-button press.
        int[] clicks = {0, 0, 1, 10, 0, 1, 10, 10, 1, 12, 12, 4, 12, 12, 3};
        // Only the three presses become vertices; the move to (12,12) and the code-3 finishing
        // press add none.
        cgShape p = feed(new cgPolylineShapeCreator(_model, _layer, _view, false), clicks);
        assertTrue(p instanceof cgPolyline);
        assertEquals(3, ((cgPolyline) p).getSize());
        assertEquals(10, ((cgPolyline) p).getYAt(2), 1e-9);
        // These shapes follow the plain polyline on the same layer, making three shapes in all.
        assertTrue(feed(new cgDynamicPolylineShapeCreator(_model, _layer, _view, true), clicks) instanceof cgDynamicPolygon);
        assertTrue(feed(new cgCompressedPolylineShapeCreator(_model, _layer, _view, true), clicks) instanceof cgCompressedPolygon);
        assertEquals(3, _layer.getTotalShapes());

        // clicks beyond the 100 points a creator holds are ignored
        int[] many = new int[3 * 102];
        // Triples 0 to 100 are presses at x = 0 to 100 with y switching between 0 and 1. Only the
        // code of triple 101 is set, so the finishing code-3 press comes at (0,0).
        for (int i = 0; i < 101; i++) {
            many[3 * i] = i;
            many[3 * i + 1] = i % 2;
            many[3 * i + 2] = 1;
        }
        many[3 * 101 + 2] = 3;
        // Of the 101 presses only the first 100 are kept.
        assertEquals(100, ((cgCompressedPolygon) feed(new cgCompressedPolylineShapeCreator(_model, _layer, _view, true), many)).getSize());
        assertEquals(100, ((cgDynamicPolygon) feed(new cgDynamicPolylineShapeCreator(_model, _layer, _view, true), many)).getSize());
    }
}

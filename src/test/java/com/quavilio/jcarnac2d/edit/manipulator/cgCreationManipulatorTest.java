/*
 * Creates shapes with creation manipulators that the view's cgDefaultMouseManipulator forwards
 * events to. Events are dispatched on the view itself, so they pass through the view's listener
 * path. Each manipulator hands its finished shapes to an adapters cgShapeCreator bound to the data
 * layer, which is where the assertions read them. The view is 100 by 80, the extent the cross-hair
 * lines are expected to span.
 */
package com.quavilio.jcarnac2d.edit.manipulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgShapeCreator;
import com.quavilio.jcarnac2d.edit.manipulator.creation.cgCrossHairCreationManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.creation.cgOneClickCreationManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.creation.cgPointSetCreationManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.creation.cgRectangleCreationManipulator;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.model.shapes.cgPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * Creating shapes with the creation manipulators, fed through cgDefaultMouseManipulator
 * into a layer by the adapters' cgShapeCreator.
 */
public class cgCreationManipulatorTest {

    private final cgContainerModel _model = new cgContainerModel();
    private final cgShapeListLayer _layer = new cgShapeListLayer();
    private final cgPlotView _view;
    private final cgDefaultMouseManipulator _dm;

    public cgCreationManipulatorTest() {
        _model.addLayer(_layer);
        _view = new cgPlotView(_model);
        _view.setSize(100, 80);
        // Registered as both mouse and motion listener, so presses, releases, drags and moves all
        // reach the current manipulator.
        _dm = new cgDefaultMouseManipulator(_view);
        _view.addMouseListener(_dm);
        _view.addMouseMotionListener(_dm);
    }

    private void mouse(int id, int x, int y, int button) {
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        // Moves carry no button mask; any other event carries button 1's mask, or button 3's mask
        // for every other button.
        _view.dispatchEvent(new MouseEvent(_view, id, 0, id == MouseEvent.MOUSE_MOVED ? 0 : mask, x, y, 1, false, button));
    }

    private cgRect box(int i) {
        return ((cgRectangle) _layer.getShape(i)).getRectangle();
    }

    @Test
    public void boxAndOneClickCreation() {
        cgRectangleCreationManipulator rect = new cgRectangleCreationManipulator(new cgGraphicAttribute());
        // The adapter must be set before any events arrive, since it is what places the finished
        // rectangle on the layer.
        rect.setAdapter(new cgShapeCreator(_layer));
        _dm.setMovableManipulator(rect);
        mouse(MouseEvent.MOUSE_PRESSED, 10, 10, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, 40, 30, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, 40, 30, MouseEvent.BUTTON1);
        assertEquals(1, _layer.getTotalShapes());
        // The rectangle's corners are the press point (10,10) and the release point (40,30).
        assertEquals(new cgRect(10, 10, 40, 30), box(0));

        // x 10, y 20, 4 by 6 give corners (8,17) and (12,23)
        _dm.setMovableManipulator(new cgOneClickCreationManipulator(4, 6, rect, _view));
        mouse(MouseEvent.MOUSE_PRESSED, 10, 20, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, 10, 20, MouseEvent.BUTTON1);
        assertEquals(2, _layer.getTotalShapes());
        assertEquals(new cgRect(8, 17, 12, 23), box(1));
    }

    @Test
    public void pointSetAddsAPointPerLeftClickAndEndsOnAnotherButton() {
        cgPointSetCreationManipulator ps = new cgPointSetCreationManipulator(new cgGraphicAttribute());
        ps.setStyle(cgPointSetCreationManipulator.PS_POLYGON);
        ps.setAdapter(new cgShapeCreator(_layer));
        _dm.setMovableManipulator(ps);
        int[][] clicks = {{0, 0}, {30, 0}, {30, 20}};
        for (int[] c : clicks) {
            // A move comes before each press so the trailing point that follows the pointer is at
            // the click position.
            mouse(MouseEvent.MOUSE_MOVED, c[0], c[1], MouseEvent.NOBUTTON);
            mouse(MouseEvent.MOUSE_PRESSED, c[0], c[1], MouseEvent.BUTTON1);
            mouse(MouseEvent.MOUSE_RELEASED, c[0], c[1], MouseEvent.BUTTON1);
        }
        mouse(MouseEvent.MOUSE_MOVED, 5, 20, MouseEvent.NOBUTTON);
        // Releasing button 3 ends the polygon; the point at (5,20) where the pointer last was is
        // dropped.
        mouse(MouseEvent.MOUSE_RELEASED, 5, 20, MouseEvent.BUTTON3);
        cgPolygon p = (cgPolygon) _layer.getShape(0);
        // the trailing point that followed the pointer is removed at the end
        assertEquals(3, p.getSize());
        assertEquals(30, p.getXAt(2), 1e-9);
        assertEquals(20, p.getYAt(2), 1e-9);
    }

    @Test
    public void crossHairSpansTheVisibleArea() {
        cgCrossHairCreationManipulator ch = new cgCrossHairCreationManipulator(new cgGraphicAttribute(), _view);
        ch.setAdapter(new cgShapeCreator(_layer));
        _dm.setMovableManipulator(ch);
        // After the drag, the lines pass through the last pointer position (25,35); the vertical
        // line is at index 0 and spans the view's height of 80, the horizontal one spans its width
        // of 100.
        mouse(MouseEvent.MOUSE_PRESSED, 20, 30, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, 25, 35, MouseEvent.BUTTON1);
        assertEquals(2, _layer.getTotalShapes());
        cgLine v = (cgLine) _layer.getShape(0), h = (cgLine) _layer.getShape(1);
        assertEquals(25, v.getP1().getX(), 1e-9);
        assertEquals(80, Math.abs(v.getP2().getY() - v.getP1().getY()), 1e-9);
        assertEquals(35, h.getP1().getY(), 1e-9);
        assertEquals(100, Math.abs(h.getP2().getX() - h.getP1().getX()), 1e-9);
        assertTrue(v.getP1().getX() == v.getP2().getX());
    }
}

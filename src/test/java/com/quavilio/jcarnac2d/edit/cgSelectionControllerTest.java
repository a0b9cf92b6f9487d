/*
 * Feeds synthetic mouse and key events to a cgSelectionController and checks the selection, the
 * shapes' geometry and the model's last layer, where the selection feedback is expected. The
 * constructor puts a rectangle on the one data layer, adds that layer to the model, sizes a 200 by
 * 200 view, and only then builds the controller on the model, view and layer. The mouse helper
 * turns the controller's numeric codes into MouseEvents and passes the code along with the event,
 * because the code is what tells the controller what to do.
 */
package com.quavilio.jcarnac2d.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * Selecting, moving, scaling and deleting shapes with cgSelectionController, fed the way a
 * view listener feeds it (press 1, move 4, drag 5, release 6, insert vertex 7, remove vertex 8).
 */
public class cgSelectionControllerTest {

    private final cgContainerModel _model = new cgContainerModel();
    private final cgShapeListLayer _layer = new cgShapeListLayer();
    private final cgPlotView _view;
    private final cgSelectionController _sc;
    /**
     * cgRect holds two corners, here (10,10) and (50,50), as the moved value (20,10,60,50) shows.
     */
    private final cgRectangle _rect = new cgRectangle(10, 10, 50, 50);

    public cgSelectionControllerTest() {
        _rect.setAttribute(new cgGraphicAttribute());
        _layer.addShape(_rect);
        _model.addLayer(_layer);
        _view = new cgPlotView(_model);
        _view.setSize(200, 200);
        _sc = new cgSelectionController(_model, _view, _layer);
    }

    private void mouse(int code, int x, int y) {
        // Codes 6, 5 and 4 become release, drag and move; every other code, including 1, 3, 7 and
        // 8, becomes a press. Code 3 alone uses button 3 and its mask. For example, code 7 is sent
        // as a button-1 MOUSE_PRESSED, and the 7 passed alongside it is what asks for a vertex to
        // be inserted.
        int id = code == 6 ? MouseEvent.MOUSE_RELEASED : code == 5 ? MouseEvent.MOUSE_DRAGGED
                : code == 4 ? MouseEvent.MOUSE_MOVED : MouseEvent.MOUSE_PRESSED;
        int button = code == 3 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        int mask = code == 3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        _sc.processMouseEvent(new MouseEvent(_view, id, 0, mask, x, y, 1, false, button), code);
    }

    private int controlShapes() {
        // Reads the model's last layer, where the test expects the selection box and its handles
        // to be drawn.
        cgLayer control = _model.getLayer(_model.getLayerNumber() - 1);
        return ((cgShapeListLayer) control).getTotalShapes();
    }

    @Test
    public void clickSelectsDragMovesHandleScalesDelDeletes() {
        mouse(1, 30, 30);
        mouse(6, 30, 30);
        assertEquals(1, _sc.getSelectedShapes().size());
        // a rectangle gets its box and 8 handles
        assertEquals(9, controlShapes());

        mouse(1, 30, 30);
        // Dragging from (30,30) to (40,30) moves the whole rectangle 10 to the right, from
        // (10,10,50,50) to (20,10,60,50).
        mouse(5, 40, 30);
        mouse(6, 40, 30);
        assertEquals(new cgRect(20, 10, 60, 50), _rect.getRectangle());

        // the corner handle at (60,50) drags the corner to (70,65)
        mouse(1, 60, 50);
        mouse(5, 70, 65);
        mouse(6, 70, 65);
        // The dragged corner goes from (60,50) to (70,65) while the opposite corner (20,10) stays
        // put.
        assertEquals(new cgRect(20, 10, 70, 65), _rect.getRectangle());

        // The Delete key removes the selected shapes from the data layer and also empties the
        // selection.
        _sc.processKeyEvent(new KeyEvent(_view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        assertEquals(0, _layer.getTotalShapes());
        assertEquals(0, _sc.getSelectedShapes().size());
    }

    @Test
    public void codes7And8InsertAndRemoveAVertex() {
        // A horizontal polyline from (100,100) to (180,100); the press at (140,100) falls on its
        // middle.
        cgPolyline line = new cgPolyline(2, new double[] {100, 180}, new double[] {100, 100});
        line.setAttribute(new cgGraphicAttribute());
        _layer.addShape(line);
        mouse(1, 140, 100);
        mouse(6, 140, 100);
        assertSame(line, _sc.getSelectedShapes().get(0));
        // Ctrl adds the rectangle, which has no vertices: codes 7 and 8 leave it alone
        _sc.processMouseEvent(new MouseEvent(_view, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, 30, 30, 1, false, MouseEvent.BUTTON1), 1);
        assertEquals(2, _sc.getSelectedShapes().size());
        // Code 7 at (140,110) inserts a vertex at that point as index 1, between the two ends;
        // code 8 at the same point removes it again.
        mouse(7, 140, 110);
        assertEquals(3, line.getSize());
        assertEquals(110, line.getYAt(1), 1e-9);
        mouse(8, 140, 110);
        assertEquals(2, line.getSize());
    }

    @Test
    public void modelSpaceSelectionOnAZoomedScrolledView() {
        // With device-space selection off, pointer positions are mapped through the view's scroll
        // offset and transformation into model coordinates.
        _sc.setSelectionInDeviceSpace(false);
        // 2 pixels a unit, scrolled by (20,20): model (140,100) shows at (260,180)
        _view.setTransformation(new cgTransformation(2, 2, 0, 0));
        _view.setViewPosition(20, 20);
        cgPolyline line = new cgPolyline(2, new double[] {100, 180}, new double[] {100, 100});
        line.setAttribute(new cgGraphicAttribute());
        _layer.addShape(line);
        // Traced: (260,180) plus the scroll (20,20) is (280,200), divided by 2 pixels a unit gives
        // model (140,100), the polyline's middle.
        mouse(1, 260, 180);
        mouse(6, 260, 180);
        assertSame(line, _sc.getSelectedShapes().get(0));
        // (260,200) maps to (280,220) / 2 = (140,110), the inserted vertex checked below.
        mouse(7, 260, 200);
        assertEquals(3, line.getSize());
        assertEquals(140, line.getXAt(1), 1e-9);
        assertEquals(110, line.getYAt(1), 1e-9);
        mouse(8, 260, 200);
        assertEquals(2, line.getSize());
        // Removes the polyline, so only the rectangle is left for the ellipse test.
        _sc.deleteSelectedShapes();

        // 100 pixels a unit: an ellipse dragged over model (0,0)-(0.8,0.8) has its centre and
        // radii at 0.4, and picks the rectangle
        _view.setTransformation(new cgTransformation(100, 100, 0, 0));
        _view.setViewPosition(20, 20);
        _rect.setRectangle(new cgRect(0.2, 0.2, 0.5, 0.5));
        _sc.setSelectionByEllipse();
        // (-20,-20) plus the scroll of 20 is 0, and (60,60) plus 20 is 80, which is 0.8 at 100
        // pixels a unit; the rectangle's corners (0.2,0.2) and (0.5,0.5) lie about 0.28 and 0.14
        // from the centre (0.4,0.4), both inside radius 0.4.
        mouse(1, -20, -20);
        mouse(5, 60, 60);
        mouse(6, 60, 60);
        assertEquals(1, _sc.getSelectedShapes().size());
    }

    @Test
    public void areaSelectionByRectangleEllipseAndPolygon() {
        _sc.setSelectionByRectangle();
        // The dragged box (5,5)-(60,60) fully encloses the rectangle (10,10)-(50,50).
        mouse(1, 5, 5);
        mouse(5, 60, 60);
        mouse(6, 60, 60);
        assertSame(_rect, _sc.getSelectedShapes().get(0));

        mouse(1, 150, 150); // a click on nothing clears the selection, back in point mode
        assertEquals(0, _sc.getSelectedShapes().size());

        _sc.setSelectionByEllipse();
        // The ellipse over (0,0)-(60,60) has centre (30,30) and radius 30; the rectangle's corners
        // lie about 28.3 from the centre, just inside.
        mouse(1, 0, 0);
        mouse(5, 60, 60);
        mouse(6, 60, 60);
        assertEquals(1, _sc.getSelectedShapes().size());
        mouse(1, 150, 150);

        _sc.setSelectionByPolygon();
        int[][] pts = {{0, 0}, {80, 0}, {80, 80}, {0, 80}};
        // In polygon mode each vertex is a move followed by a press at the same point.
        for (int[] p : pts) {
            mouse(4, p[0], p[1]);
            mouse(1, p[0], p[1]);
        }
        // A third-button press at the last vertex closes the polygon, and the square from (0,0) to
        // (80,80) encloses the rectangle.
        mouse(3, 0, 80);
        assertEquals(1, _sc.getSelectedShapes().size());
    }
}

/*
 * These tests select one rectangle by clicking, then drag its handles or its body and check its
 * box, reading left, bottom, right and top. The install helper must run once before any drag. It
 * adds the rectangle to the data layer and both layers to the model, builds the view, and chains
 * the pick rectangle's adapters. Each edit test passes in the manipulator that handles drags after
 * selection: handle move with scale, scale alone, or rotate. A separate pair of checks covers an
 * edit layer emptied by an empty transaction, for both the plain and the preview edit layer.
 */
package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.edit.manipulator.cgDefaultMouseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgHandleBarCreator;
import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgShapeControlSelector;
import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgShapeVisualizer;
import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgVertexCreator;
import com.quavilio.jcarnac2d.edit.manipulator.cgShapeAdapter;
import com.quavilio.jcarnac2d.edit.manipulator.creation.cgOneClickCreationManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.creation.cgRectangleCreationManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.selection.strategy.cgIntersectShapeSelectionStrategy;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import org.junit.Test;

/**
 * The handle pipeline. A click is a 4 by 4 box drawn through a cgShapeVisualizer into a
 * cgShapeControlSelector, which picks the shape under it (or a handle on the edit layer);
 * a cgHandleBarCreator adds its handles and a cgEditableLayer holds both. Later drags go to the
 * edit manipulator. The plot view has the identity transformation, so pixels are model units.
 */
public class cgEditorManipulatorTest {

    private final cgContainerModel _model = new cgContainerModel();
    private final cgShapeListLayer _data = new cgShapeListLayer();
    private final cgEditableLayer _edit = new cgEditableLayer();
    /**
     * The corners are (10,20) and (50,40), so the centre is (30,30), the right edge midpoint is
     * (50,30) and the top right vertex is (50,40).
     */
    private final cgRectangle _rect = new cgRectangle(10, 20, 50, 40);
    private cgPlotView _view;

    private void install(cgMovableManipulator edit) {
        // The default handle set comes from a cgHandleBarCreator.
        install(edit, new cgHandleBarCreator(new cgManipulatorAttributePalette()));
    }

    private void install(cgMovableManipulator edit, cgShapeAdapter bars) {
        // The attribute is set before the shape joins the data layer, and the data layer is added
        // before the edit layer.
        _rect.setAttribute(new cgGraphicAttribute());
        _data.addShape(_rect);
        _model.addLayer(_data);
        _model.addLayer(_edit);
        _view = new cgPlotView(_model);
        _view.setSize(200, 200);

        // The selector picks from the data layer and hands the picked shape to the edit layer.
        cgShapeControlSelector selector = new cgShapeControlSelector(_data, _view, _edit, false);
        selector.setSelectionStrategy(new cgIntersectShapeSelectionStrategy());
        cgRectangleCreationManipulator pickBox = new cgRectangleCreationManipulator(new cgGraphicAttribute());
        // The adapters are chained in the order the pick box passes through them: drawn, used to
        // select, given handles, then placed on the edit layer.
        pickBox.setAdapter(new cgShapeVisualizer(_model)).setAdapter(selector)
                .setAdapter(bars)
                .setAdapter(_edit.getShapeAdapter());
        cgEditorManipulator em = new cgEditorManipulator(new cgOneClickCreationManipulator(4, 4, pickBox, _view), edit);
        em.setContainerAdapter(_edit.getShapeAdapter());

        cgDefaultMouseManipulator dm = new cgDefaultMouseManipulator(_view);
        dm.setMovableManipulator(em);
        _view.addMouseListener(dm);
        _view.addMouseMotionListener(dm);
    }

    /**
     * The gesture is one press, a single drag event and a release at the end point; when both
     * points are equal it acts as a click.
     */
    private void drag(int x0, int y0, int x1, int y1) {
        int m = InputEvent.BUTTON1_DOWN_MASK;
        _view.dispatchEvent(new MouseEvent(_view, MouseEvent.MOUSE_PRESSED, 0, m, x0, y0, 1, false, MouseEvent.BUTTON1));
        _view.dispatchEvent(new MouseEvent(_view, MouseEvent.MOUSE_DRAGGED, 0, m, x1, y1, 1, false, MouseEvent.BUTTON1));
        _view.dispatchEvent(new MouseEvent(_view, MouseEvent.MOUSE_RELEASED, 0, m, x1, y1, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * The bounds must match within 1e-4, in the same x1, y1, x2, y2 order used to build the
     * rectangle.
     */
    private void assertBox(double x1, double y1, double x2, double y2) {
        cgRect r = _rect.getBoundingBox(null);
        assertEquals(x1, r.getLeft(), 1e-4);
        assertEquals(y1, r.getBottom(), 1e-4);
        assertEquals(x2, r.getRight(), 1e-4);
        assertEquals(y2, r.getTop(), 1e-4);
    }

    @Test
    public void clickSelectsHandleScalesDragTranslates() {
        cgHandleMoveManipulator handles = new cgHandleMoveManipulator(_edit.getTransformationAdapter());
        // The test expects a handle drag to stretch the shape and a drag inside it to move it,
        // with the scale manipulator chained after the handle manipulator.
        handles.setNextManipulator(new cgScaleManipulatorOld(_edit.getTransformationAdapter()));
        install(handles);

        // a click selects the rectangle: it moves to the edit layer with one handle group on its box
        drag(30, 30, 30, 30);
        Iterator<cgShape> sel = _edit.getShapeAdapter().getShapes();
        assertSame(_rect, sel.next());
        assertFalse(sel.hasNext());
        Iterator<cgVisualHandleGroup> groups = _edit.getTransformationAdapter().getHandleGroups();
        cgVisualHandleGroup g = groups.next();
        assertFalse(groups.hasNext());
        assertSame(_rect, g.getOwners().next());
        assertEquals(new cgRect(10, 20, 50, 40), g.getBoundingBox(null));

        // the handle in the middle of the right edge (50,30) stretches the width about the left edge
        drag(50, 30, 70, 30);
        // Only the right edge follows the mouse: 50 + 20 gives 70, and the left edge stays at 10.
        assertBox(10, 20, 70, 40);

        // a drag inside the shape moves it
        drag(30, 30, 40, 35);
        // The shift of (10,5) gives left 10 + 10 = 20, right 70 + 10 = 80, bottom 20 + 5 = 25 and
        // top 40 + 5 = 45.
        assertBox(20, 25, 80, 45);

        // a click on nothing empties the selection and shows the rectangle on its layer again
        drag(150, 150, 150, 150);
        assertFalse(_edit.getShapeAdapter().getShapes().hasNext());
        assertTrue(_rect.isVisible());
    }

    @Test
    public void abortingAHandleDragPutsTheShapeBack() {
        abortADrag(new cgHandleMoveManipulator(_edit.getTransformationAdapter()));
    }

    @Test
    public void abortingAScaleDragPutsTheShapeBack() {
        abortADrag(new cgScaleManipulator(_edit.getTransformationAdapter()));
    }

    private void abortADrag(cgMovableManipulator handles) {
        // the top right vertex handle is dragged right by 20, then the drag is aborted
        install(handles, new cgVertexCreator(new cgManipulatorAttributePalette()));
        drag(30, 30, 30, 30);
        int m = InputEvent.BUTTON1_DOWN_MASK;
        // No release is sent, so the drag is still open when abort is called.
        _view.dispatchEvent(new MouseEvent(_view, MouseEvent.MOUSE_PRESSED, 0, m, 50, 40, 1, false, MouseEvent.BUTTON1));
        _view.dispatchEvent(new MouseEvent(_view, MouseEvent.MOUSE_DRAGGED, 0, m, 70, 40, 1, false, MouseEvent.BUTTON1));
        // Mid-drag, the right edge already sits at 70.
        assertBox(10, 20, 70, 40);
        handles.abort();
        // abort restores the right edge to 50 and leaves the rectangle visible on its layer.
        assertBox(10, 20, 50, 40);
        assertTrue(_rect.isVisible());
    }

    @Test
    public void handleDragRotates() {
        install(new cgRotateManipulator(_edit.getTransformationAdapter()));
        drag(30, 30, 30, 30);
        // the right-edge handle dragged a quarter turn about the centre (30,30)
        drag(50, 30, 30, 50);
        assertEquals(Math.PI / 2, _rect.getRotationAngle(), 1e-6);
        assertBox(20, 10, 40, 50);
    }

    @Test
    public void anEmptySelectionTakesEveryShapeOffTheEditLayer() {
        emptySelection(_edit);
        emptySelection(new cgPreviewEditableLayer());
    }

    /**
     * The double bound lets one helper run on both cgEditableLayer and cgPreviewEditableLayer. It
     * needs no install, so _rect here is not on the data layer.
     */
    private <L extends cgShapeListLayer & cgEditAdapterFactory> void emptySelection(L edit) {
        cgRectangle other = new cgRectangle(60, 20, 80, 40);
        edit.getShapeAdapter().openTransaction();
        edit.getShapeAdapter().insert(_rect);
        edit.getShapeAdapter().insert(other);
        edit.getShapeAdapter().closeTransaction();
        // Two inserts within one transaction leave two shapes on the edit layer.
        assertEquals(2, edit.getTotalShapes());

        edit.getShapeAdapter().openTransaction();
        // A transaction that inserts nothing removes every shape from the edit layer, and both
        // rectangles remain visible.
        edit.getShapeAdapter().closeTransaction();
        assertEquals(0, edit.getTotalShapes());
        assertTrue(_rect.isVisible() && other.isVisible());
    }
}

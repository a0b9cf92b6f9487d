/*
 * Tests moving shapes into a view's layer through cgClipBoard and through cgPlotViewDropTarget.
 * Pasting places clones of the shapes, offset so that their reference corner lands on the given
 * point. Dropping turns the drop point into model coordinates by the view's scroll position before
 * placing the shapes.
 */
package com.quavilio.jcarnac2d.view.datatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Copy and paste shapes through the system clipboard, and drop them on a view.
 */
public class cgDataTransferWindowTest {

    static cgPlotView view(cgShapeListLayer layer) {
        cgContainerModel model = new cgContainerModel();
        model.setBoundingBox(new cgRect(0, 0, 1000, 1000));
        model.addLayer(layer);
        // An identity transformation is given, so device and model coordinates differ only by the
        // scroll position.
        cgPlotView view = new cgPlotView(model, new cgTransformation());
        view.setSize(300, 300);
        return view;
    }

    @Test
    public void pastedClonesPutTheReferenceCornerOnThePastePoint() {
        cgShapeListLayer layer = new cgShapeListLayer();
        cgPlotView view = view(layer);
        cgRectangle a = new cgRectangle(2, 3, 12, 13);
        cgRectangle b = new cgRectangle(20, 30, 25, 35);
        cgClipBoard clipboard = new cgClipBoard();
        // Copy and paste at (10,5) go through one cgClipBoard instance.
        clipboard.copyShapesToClipboard(Arrays.<cgShape>asList(a, b));
        clipboard.copyShapesFromClipboard(view, layer, 10, 5);

        assertEquals(2, layer.getTotalShapes());
        // The layer receives a clone, not the copied instance itself.
        assertNotSame(a, layer.getShape(0));
        // Paste at (10,5) with the reference corner at (2,3): every shape moves by (8,2).
        assertEquals(new cgRect(10, 5, 20, 15), layer.getShape(0).getBoundingBox(null));
        // b gets the same (8,2) shift as a: 20+8=28 and 30+2=32.
        assertEquals(new cgRect(28, 32, 33, 37), layer.getShape(1).getBoundingBox(null));
        // The copied original keeps its own bounds.
        assertEquals(new cgRect(2, 3, 12, 13), a.getBoundingBox(null));
    }

    @Test
    public void droppedShapesLandUnderTheDropPointOfTheScrolledView() {
        cgShapeListLayer layer = new cgShapeListLayer();
        cgPlotView view = view(layer);
        view.setViewPosition(100, 0);
        new cgPlotViewDragSource(view).setSourceDragObjects(new ArrayList<cgShape>());
        cgPlotViewDropTarget target = new cgPlotViewDropTarget(view, layer);
        final List<cgShape> shapes = new ArrayList<cgShape>(Arrays.<cgShape>asList(new cgRectangle(2, 3, 12, 13)));
        DropTarget dt = view.getDropTarget();
        // The event is built directly at device (20,30), and its getTransferable is overridden, so
        // no real drag gesture is needed.
        target.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(20, 30),
                DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE) {
            private static final long serialVersionUID = 1L;

            public Transferable getTransferable() {
                return new cgTransferable(shapes);
            }
        });
        assertEquals(1, layer.getTotalShapes());
        // Drop point (20,30) plus scroll (100,0) gives model (120,30). The 10x10 rectangle's
        // corner (2,3) is moved there, so it spans 120..130 by 30..40.
        assertEquals(new cgRect(120, 30, 130, 40), layer.getShape(0).getBoundingBox(null));
    }
}

/*
 * Applies geometry edits through the cgGeometryEditor that a shape returns from queryInterface,
 * naming each operation by the upper-cased localised text of a resource key and passing data of
 * the matching kind. edit assumes the shape implements cgDynamicInterface and the result is a
 * cgGeometryEditor; otherwise the casts throw ClassCastException.
 */
package com.quavilio.jcarnac2d.edit.geometry;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgDynamicInterface;
import com.quavilio.jcarnac2d.model.shapes.cgLine;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Line2D;

import org.junit.Test;

/**
 * Geometry edits through the editor a shape returns from queryInterface.
 */
public class cgGeometryEditorTest {

    static void edit(String key, cgShape shape, cgGeometryEditOpData data) {
        cgGeometryEditor editor = (cgGeometryEditor) ((cgDynamicInterface) shape).queryInterface(cgGeometryEditor.class);
        // The operation name is the upper-cased localised text, so the editor matches whatever the
        // resource bundle returns for that key.
        editor.invokeOp(ResourceLoader.getString(key).toUpperCase(), shape, data);
    }

    @Test
    public void translateScaleRotateAndFitToBox() {
        cgTransformation tr = new cgTransformation();
        cgRectangle rect = new cgRectangle(10, 0, 30, 10);
        // x 10 and width 20 with deltaX 5 give x 15 and width 15.
        edit("@328.SCALE", rect, new cgScaleEditOpData(5.0, 0.0, 1, 8, tr));
        cgRect r = rect.getRectangle();
        assertEquals(15, r.x, 1e-9);
        assertEquals(15, r.width, 1e-9);
        edit("@327.TRANSLATE", rect, new cgTranslateEditOpData(3, 4, tr));
        // Translating (15,0,30,10) by (3,4) moves both corners, giving (18,4,33,14).
        assertEquals(new cgRect(18, 4, 33, 14), rect.getRectangle());
        edit("@338.ROTATE", rect, new cgRotateEditOpData(0.5f));
        // The angle comes back as given, 0.5, within float precision.
        assertEquals(0.5, rect.getRotationAngle(), 1e-6);

        // From (5,8) to (1,2), fitted into x=0, y=0, width 10, height 4, it becomes (10,4) to (0,0).
        cgLine line = new cgLine(5, 8, 1, 2);
        // The line's box runs from (1,2) to (5,8), 4 wide and 6 high. x is scaled by 10/4, so 5
        // becomes 10 and 1 becomes 0; y is scaled by 4/6, so 8 becomes 4 and 2 becomes 0.
        edit("@329.FIT_TO_BOX", line, new cgFitToBoxEditOpData(new cgRect(0, 0, 10, 4), tr));
        Line2D l = line.getLine();
        assertEquals(10, l.getX1(), 1e-9);
        assertEquals(4, l.getY1(), 1e-9);
        assertEquals(0, l.getX2(), 1e-9);
        assertEquals(0, l.getY2(), 1e-9);

        // a flat polyline has no height to scale: its points go to the box's bottom
        cgPolyline flat = new cgPolyline(2, new double[] {0, 10}, new double[] {5, 5});
        edit("@329.FIT_TO_BOX", flat, new cgFitToBoxEditOpData(new cgRect(0, 0, 20, 4), tr));
        // x still stretches from 0..10 to 0..20 even though there is no height to scale.
        assertEquals(20, flat.getXAt(1), 1e-9);
        assertEquals(0, flat.getYAt(0), 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void wrongDataIsRefused() {
        cgRectangle rect = new cgRectangle(0, 0, 1, 1);
        // Translate given rotate data must throw IllegalArgumentException rather than apply
        // anything.
        edit("@327.TRANSLATE", rect, new cgRotateEditOpData(1f));
    }
}

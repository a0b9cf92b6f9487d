/*
 * Paints a filled, outlined rectangle that covers the anchored shape's box after the
 * transformation maps it to drawing space.
 */
package com.quavilio.jcarnac2d.util;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;

public class DotSymbolPainter implements cgSymbolPainter
{
    public void draw(cgShapeRenderer sr, cgTransformation t, cgShape shape)
    {
        cgAnchoredShape anchored_shape = (cgAnchoredShape) shape;
        cgRect rect = new cgRect(0, 0, anchored_shape.getWidth(), anchored_shape.getHeight());
        // The rectangle is mapped as a whole rather than stroked as a general shape.
        rect = t.transformRect(rect);

        // The fill goes first so the outline is not painted over.
        sr.fill(rect);
        sr.draw(rect);
    }

}

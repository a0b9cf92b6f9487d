/*
 * Draws a horizontal tick mark for a cgSymbol. It builds a line in the symbol's local coordinates
 * and passes it through the given transformation to the renderer.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Line2D;

class HorizontalTickPainter implements cgSymbolPainter {
	@Override
    public void draw(cgShapeRenderer shr, cgTransformation tr, cgShape shape) {

        cgSymbol symbol = (cgSymbol) shape;

        Line2D.Double line = new Line2D.Double();
        // The line spans the full width at mid-height. For example, width 6 and height 4 give a
        // line from (0,2) to (6,2) before transformation.
        line.setLine(0, (symbol.getHeight())/2, (symbol.getWidth()), (symbol.getHeight())/2);

        shr.draw(tr.createTransformedShape(line));

    }
}

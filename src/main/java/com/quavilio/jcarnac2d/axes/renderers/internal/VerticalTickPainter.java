/*
 * Draws a vertical tick mark for a cgSymbol. It builds a line in the symbol's local coordinates
 * and passes it through the given transformation to the renderer.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.shapes.cgSymbol;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Line2D;

class VerticalTickPainter implements cgSymbolPainter {

    @Override
    public void draw(cgShapeRenderer shr, cgTransformation tr, cgShape shape) {

        cgSymbol symbol = (cgSymbol) shape;

        Line2D.Double line = new Line2D.Double();
        // The line spans the full height at mid-width. For example, width 6 and height 4 give a
        // line from (3,0) to (3,4) before transformation.
        line.setLine((symbol.getWidth())/2, 0, (symbol.getWidth())/2, (symbol.getHeight()));

        shr.draw(tr.createTransformedShape(line));

    }


}

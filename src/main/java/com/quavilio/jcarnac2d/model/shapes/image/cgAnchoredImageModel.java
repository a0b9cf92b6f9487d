/*
 * Extends the base fit transformation so an anchored image stays upright when the renderer's view
 * transformation flips an axis.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.image.RenderedImage;

public class cgAnchoredImageModel extends cgImageModel
{
    public cgTransformation calcTransformation(cgShape shape, cgShapeRenderer shapeRenderer, cgRect box,
            RenderedImage image)
    {
        cgTransformation t = super.calcTransformation(shape, shapeRenderer, box, image);

        if (shapeRenderer.getTransformation().getScaleY() < 0.0)
        {
            // Applied before the fit, this maps pixel row y to height minus y: with height 100,
            // row 0 goes to 100 and row 100 to 0. The image stays inside its box while the view's
            // flip is undone; the x branch does the same for columns.
            t.scale(1.0, -1.0);
            t.translate(0.0, -image.getHeight());
        }

        if (shapeRenderer.getTransformation().getScaleX() < 0.0)
        {
            t.scale(-1.0, 1.0);
            t.translate(-image.getWidth(), 0.0);
        }

        return t;
    }
}

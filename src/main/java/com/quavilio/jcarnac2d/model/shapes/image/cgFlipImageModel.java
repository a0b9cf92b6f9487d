/*
 * Renders images upside down inside their box by adding a vertical flip to the base fit
 * transformation.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.image.RenderedImage;

public class cgFlipImageModel extends cgImageModel
{
    public cgTransformation calcTransformation(cgShape shape, cgShapeRenderer shapeRenderer, cgRect box,
            RenderedImage image)
    {
        cgTransformation t = super.calcTransformation(shape, shapeRenderer, box, image);
        // Applied before the fit, row y maps to height minus y: for height 100, row 0 lands at 100
        // and row 100 at 0, still within the box.
        t.scale(1.0, -1.0);
        t.translate(0.0, -image.getHeight());
        return t;
    }
}

/*
 * Turns images half a turn inside their box by flipping both axes on top of the base fit
 * transformation.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.image.RenderedImage;

public class cgFlipMirrorImageModel extends cgImageModel
{
    public cgTransformation calcTransformation(cgShape shape, cgShapeRenderer shapeRenderer, cgRect box,
            RenderedImage image)
    {
        cgTransformation t = super.calcTransformation(shape, shapeRenderer, box, image);
        // Before the fit, pixel (x,y) maps to (width minus x, height minus y); for example, (0,0)
        // of a 200 by 100 image goes to (200,100).
        t.scale(-1.0, -1.0);
        t.translate(-image.getWidth(), -image.getHeight());
        return t;
    }
}

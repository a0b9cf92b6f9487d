/*
 * Contract for drawing an image, where clip is a rectangle in image pixel space, x and y offset
 * the image, and transform maps image pixels into the space the renderer's own transformation
 * starts from.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;

public interface cgImageRenderer
{
    public void renderImage(RenderedImage image, int x, int y, cgShapeRenderer shapeRenderer,
            cgTransformation transform, Rectangle clip);
}

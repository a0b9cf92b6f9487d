/*
 * Draws a whole java.awt.Image while limiting output to the needed region through the shape
 * renderer's clipping. The clip arrives in image pixel coordinates and is converted to device
 * space before it is used.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.RenderedImage;

public class cgDefaultImageRenderer implements cgImageRenderer
{
    public void renderImage(RenderedImage image, int x, int y, cgShapeRenderer shapeRenderer,
            cgTransformation transform, Rectangle clip)
    {
        if (image instanceof Image)
        {
            clip = clip.intersection(new Rectangle(image.getMinX(), image.getMinY(), image.getWidth(), image
                    .getHeight()));
            if (!clip.isEmpty())
            {
                // The clip is shifted by the drawing offset, mapped through the image
                // transformation, and then through the renderer's transformation into device
                // space, with getBounds giving an integer rectangle. For example, pixels
                // (10,10,20,20) under a scale of 2 and an identity view become (20,20,40,40).
                clip.x += x;
                clip.y += y;
                clip = transform
                        .transformRect(
                                new cgRect(clip.x, clip.y, clip.x + clip.width, clip.y + clip.height))
                        .getBounds();
                clip = shapeRenderer
                        .getTransformation()
                        .transformRect(
                                new cgRect(clip.x, clip.y, clip.x + clip.width, clip.y + clip.height))
                        .getBounds();
                shapeRenderer.setClipping(clip);
                shapeRenderer.drawImage(x, y, transform, (Image) image);
                // Clipping is cleared afterwards so later drawing on the same renderer is not cut
                // to this image's region.
                shapeRenderer.setClipping(null);
            }
        }
        else
        {
            throw new IllegalArgumentException("Image must be a instance of java.awt.Image");
        }
    }
}

/*
 * Draws only the part of a BufferedImage that falls inside the requested clip, by cutting out a
 * sub-image and drawing it at the clip's offset under the given transformation.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

public class cgBufferedSubImageRenderer implements cgImageRenderer
{
    public void renderImage(RenderedImage image, int x, int y, cgShapeRenderer shapeRenderer,
            cgTransformation transform, Rectangle clip)
    {
        if (image instanceof BufferedImage)
        {
            // Clamping the clip to the image bounds keeps getSubimage from being asked for pixels
            // outside the raster, which it rejects.
            clip = clip.intersection(new Rectangle(image.getMinX(), image.getMinY(), image.getWidth(), image
                    .getHeight()));
            if (!clip.isEmpty())
            {
                // The sub-image is placed at x and y plus the clip origin, so its pixels land
                // where they sit in the full image.
                shapeRenderer
                        .drawImage(x + clip.x, y + clip.y, transform, ((BufferedImage) image).getSubimage(clip.x,
                                clip.y, clip.width, clip.height));
            }
        }
        else
        {
            throw new IllegalArgumentException("Image must be a instance of BufferedImage");
        }
    }
}

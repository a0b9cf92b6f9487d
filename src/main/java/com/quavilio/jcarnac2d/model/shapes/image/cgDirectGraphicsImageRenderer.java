/*
 * Draws a java.awt.Image straight onto the renderer's Graphics2D when one is available, and
 * otherwise through the shape renderer, as the default image renderer does. Both paths first turn
 * the pixel clip into a device-space rectangle. The direct path restores the graphics clip and
 * transformation it changes.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;

public class cgDirectGraphicsImageRenderer implements cgImageRenderer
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
                // Same conversion as the default renderer: offset, then image transformation, then
                // view transformation, giving an integer device rectangle.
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

                Graphics2D graphics = shapeRenderer.getGraphics();
                if (graphics != null)
                {
                    Shape clipShape = graphics.getClip();
                    // The clip is set while the graphics still has its original transformation, so
                    // it is read as device coordinates rather than image coordinates.
                    graphics.setClip(clip);
                    AffineTransform originalTransform = graphics.getTransform();
                    // Concatenating the view and then the image transformation means image pixels
                    // pass through the image transformation first and the view second.
                    graphics.transform(shapeRenderer.getTransformation());
                    graphics.transform(transform);
                    graphics.drawImage((Image) image, x, y, null);
                    // Restoring both states lets later drawing on the shared graphics start from
                    // the state it had before this call.
                    graphics.setTransform(originalTransform);
                    graphics.setClip(clipShape);
                }
                else
                {
                    // With no graphics object exposed, drawing falls back to the shape renderer's
                    // own clipping and image drawing.
                    shapeRenderer.setClipping(clip);
                    shapeRenderer.drawImage(x, y, transform, (Image) image);
                    shapeRenderer.setClipping(null);
                }
            }
        }
        else
        {
            throw new IllegalArgumentException("Image must be a instance of java.awt.Image");
        }
    }
}

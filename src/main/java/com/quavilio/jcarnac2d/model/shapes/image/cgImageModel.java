/*
 * Supplies the geometry for image shapes: a transformation from image pixel space to the shape's
 * box, the pixel rectangle needed for a given paint region, and a deep copy of an image.
 * Subclasses change only the transformation, adding flips after calling it here. Shapes call
 * calcTransformation before calcImageRectangle, because the second works on the first's output,
 * and then pass both results to an image renderer.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Rectangle;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class cgImageModel
{
    public cgTransformation calcTransformation(cgShape shape, cgShapeRenderer shapeRenderer, cgRect box,
            RenderedImage image)
    {
        // This is the source rectangle in pixels; the image's own min x and y are not used here,
        // so pixels are taken to start at zero.
        cgRect rr = new cgRect(0.0, 0.0, image.getWidth(), image.getHeight());

        // The result is built from this pixel rectangle and box, which the shapes compute in
        // device space without rotation.
        cgTransformation fittr = new cgTransformation(rr, box, false, false);

        // Rotation is added only for rotated shapes with a nonzero angle and a known center;
        // preConcatenate makes it act after the fit, so the image turns about the center in the
        // same space as box.
        if (shape instanceof cgRotatedShape)
        {
            cgRotatedShape rs = (cgRotatedShape) shape;
            if (rs.getRotationAngle() != 0.0f)
            {
                cgTransformation rt = new cgTransformation();
                Point2D p = rs.getRotationCenter(shapeRenderer.getTransformation());

                if (p != null)
                {
                    rt.rotate(rs.getRotationAngle(), p.getX(), p.getY());
                    fittr.preConcatenate(rt);
                }
            }
        }

        return fittr;
    }


    public Rectangle calcImageRectangle(cgShape shape, cgShapeRenderer shapeRenderer, cgRect bbox,
            cgTransformation transform, RenderedImage image)
    {
        try
        {
            // The paint region is mapped back into image pixel space to find which pixels can
            // appear in it.
            cgRect clip = transform.inverseTransformRect(bbox, null);

            int d = ((transform.getType() & (cgTransformation.TYPE_QUADRANT_ROTATION | cgTransformation.TYPE_GENERAL_ROTATION)) == 0) ? 1
                    : 2;
            d = 2;
            // The truncated clip is widened by d pixels on every side: with d of 2, a clip
            // starting at 10.7 with width 5.2 becomes a rectangle starting at 8 with width 9.
            Rectangle rclip = new Rectangle((int) clip.x - d, (int) clip.y - d, (int) clip.width + 2 * d,
                    (int) clip.height + 2 * d);
            Rectangle rimage = new Rectangle(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight());

            // Disjoint rectangles are reported as null, which callers treat as nothing to draw,
            // instead of returning an empty intersection.
            if (!rclip.intersects(rimage))
            {
                return null;
            }

            return rclip.intersection(rimage);
        }
        catch (NoninvertibleTransformException e)
        {
            Logger.getLogger(cgImageModel.class.getName()).log(Level.INFO, "NoninvertibleTransformException", e);
            throw new ArithmeticException("NoninvertibleTransformException: " + e.getMessage());
        }
    }

    protected RenderedImage cloneImage(RenderedImage oldImage) throws CloneNotSupportedException
    {
        if (oldImage instanceof BufferedImage)
        {
            BufferedImage image = (BufferedImage) oldImage;

            String[] propNameList;
            int i;
            String propName = null;
            Object propObject = null;

            WritableRaster raster = null;
            // Passing a null raster makes copyData allocate a new one, so the copy does not share
            // pixel storage with the original.
            raster = image.copyData(raster);

            // Image properties are carried over into the table handed to the new image's
            // constructor.
            Hashtable<String, Object> properties = new Hashtable<String, Object>();

            propNameList = image.getPropertyNames();
            if (propNameList != null)
            {
                for (i = 0; i < propNameList.length; i++)
                {
                    if (propNameList[i] != null)
                    {
                        propName = propNameList[i];
                    }
                    propObject = image.getProperty(propNameList[i]);

                    properties.put(propName, propObject);
                }
            }

            // The copy keeps the original color model and premultiplied-alpha flag; images that
            // are not buffered cannot be copied and throw.
            BufferedImage newImage = new BufferedImage(image.getColorModel(), raster, image.isAlphaPremultiplied(),
                    properties);
            return newImage;
        }
        else
        {
            throw new CloneNotSupportedException();
        }
    }
}

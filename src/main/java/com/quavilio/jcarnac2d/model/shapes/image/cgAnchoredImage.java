/*
 * Draws a raster image inside an anchored shape, delegating geometry to an image model and pixel
 * drawing to an image renderer, both replaceable through setters. Rendering first asks the model
 * for a transformation from image pixels to the shape's unrotated box. It then asks for the pixel
 * rectangle the current paint region actually needs and hands both results to the renderer.
 * Cloning copies the image pixels through the model, so a clone gets its own image object.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;


public class cgAnchoredImage extends cgAnchoredShape
{
    private RenderedImage _image;
    /**
     * These defaults apply until replaced; render uses both without a null check, so any
     * replacement must be non-null.
     */
    private cgImageRenderer _renderer = new cgDefaultImageRenderer();
    private cgImageModel _calc = new cgAnchoredImageModel();

    public void setImageRenderer(cgImageRenderer renderer)
    {
        _renderer = renderer;
    }

    public cgImageRenderer getImageRenderer()
    {
        return _renderer;
    }

    public void setImageModel(cgImageModel model)
    {
        _calc = model;
    }

    public cgImageModel getImageModel()
    {
        return _calc;
    }

    public cgAnchoredImage()
    {
        super();
        // The no-argument form leaves the image null, so render draws nothing until setImage is
        // called.
        setOrgInDeviceSpace(false);
    }

    public cgAnchoredImage(double x, double y, double w, double h, float angle, int alignment, RenderedImage image,
            boolean fixedpoint, boolean fixedsize)
    {
        super(x, y, w, h, angle, alignment, fixedpoint, fixedsize);
        _image = image;
    }

    public cgAnchoredImage(double x, double y, double w, double h, RenderedImage image, boolean fixedpoint,
            boolean fixedsize)
    {
        this(x, y, w, h, 0.0f, 1, image, fixedpoint, fixedsize);
    }

    public cgAnchoredImage(double x, double y, double w, double h, int alignment, RenderedImage image,
            boolean fixedpoint, boolean fixedsize)
    {
        this(x, y, w, h, 0.0f, alignment, image, fixedpoint, fixedsize);
    }

    public Object clone()
    {
        cgAnchoredImage myClone = (cgAnchoredImage) super.clone();

        try
        {
            if (_image != null)
            {
                // Only BufferedImage pixels can be copied; any other image type makes cloneImage
                // throw, which surfaces here as UnsupportedOperationException.
                myClone.setImage(_calc.cloneImage(_image));
            }

            return myClone;
        }
        catch (CloneNotSupportedException e)
        {
            throw new UnsupportedOperationException(e);
        }
    }

    protected void setImage(RenderedImage image)
    {
        _image = image;
    }

    protected RenderedImage getImage()
    {
        return _image;
    }

    public void render(cgShapeRenderer shapeRenderer, cgRect bbox)
    {
        if (_image != null && isVisible() && getAttribute() != null)
        {
            // The box is computed without rotation because the model adds the rotation itself; a
            // null box means there is nothing to place the image into.
            cgRect bboxwr = getBoundingBoxWithoutRotation(shapeRenderer.getTransformation());

            if (bboxwr == null)
            {
                return;
            }

            shapeRenderer.setAttribute(getAttribute());

            cgTransformation fittr = _calc.calcTransformation(this, shapeRenderer, bboxwr, _image);
            Rectangle r = _calc.calcImageRectangle(this, shapeRenderer, bbox, fittr, _image);

            if (r != null)
            {
                // The offset is zero because the fit transformation already positions the image; a
                // null rectangle means no pixels fall in the paint region.
                _renderer.renderImage(_image, 0, 0, shapeRenderer, fittr, r);
            }
        }
    }
}

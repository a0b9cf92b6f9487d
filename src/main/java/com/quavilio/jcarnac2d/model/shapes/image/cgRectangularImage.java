/*
 * Draws a raster image inside a plain rectangle, using a replaceable image model for geometry and
 * a replaceable image renderer for pixels. For picking it draws as an ordinary rectangle, so hit
 * testing covers the rectangle area. For normal rendering it builds the fit transformation from
 * the unrotated box, narrows drawing to the pixels the paint region needs, and passes both to the
 * renderer. Cloning copies the image pixels through the model.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;

public class cgRectangularImage extends cgRectangle
{
    private RenderedImage _image;
    private cgImageRenderer _renderer = new cgDefaultImageRenderer();
    private cgImageModel _calc = new cgImageModel();

    /**
     * Leaves the image null, so only picking draws anything until setImage is called.
     */
    public cgRectangularImage()
    {
    }

    public cgRectangularImage(double x1, double y1, double x2, double y2, RenderedImage image)
    {
        super(x1, y1, x2, y2 );
        _image = image;
    }

    protected void setImage(RenderedImage image)
    {
        _image = image;
    }

    protected RenderedImage getImage()
    {
        return _image;
    }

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

    public void render(cgShapeRenderer shapeRenderer, cgRect bbox)
    {
        if (shapeRenderer instanceof cgPickingRenderer)
        {
            super.render(shapeRenderer, bbox);
        }
        else
        {
            // Nothing is drawn without an image, while hidden, or without an attribute to apply.
            if (_image == null
                || !isVisible() || getAttribute() == null)
            {
                return;
            }

            cgRect bboxwr = getBoundingBoxWithoutRotation(shapeRenderer.getTransformation());

            // A null unrotated box leaves nothing to place the image into, so rendering stops
            // before any attribute is set.
            if (bboxwr == null)
            {
                return;
            }

            shapeRenderer.setAttribute(getAttribute());

            cgTransformation fittr = _calc.calcTransformation(this, shapeRenderer, bboxwr, _image);
            Rectangle r = _calc.calcImageRectangle(this, shapeRenderer, bbox, fittr, _image);

            if (r != null)
            {
                // Offsets are zero because the fit transformation already positions the image; a
                // null rectangle means no pixels reach the paint region.
                _renderer.renderImage(_image, 0, 0, shapeRenderer, fittr, r);
            }
        }
    }

    public Object clone()
    {
        cgRectangularImage myClone = (cgRectangularImage) super.clone();

        try
        {
            if (_image != null)
            {
                // Images that are not buffered make cloneImage throw, which is rethrown unchecked
                // as UnsupportedOperationException.
                myClone.setImage(_calc.cloneImage(_image));
            }

            return myClone;
        }
        catch (CloneNotSupportedException e)
        {
            throw new UnsupportedOperationException(e);
        }
    }
}

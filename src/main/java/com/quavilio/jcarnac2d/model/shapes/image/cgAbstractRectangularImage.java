/*
 * Gives a rectangle-backed image shape width, height and anchor accessors, all read from or
 * written to the underlying rectangle, whose minimum corner is the anchor. Both device-space
 * queries answer false here. The placeholder painter fills the rectangle in light gray through the
 * inherited rectangle rendering.
 */
package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.Color;

public abstract class cgAbstractRectangularImage extends cgRectangle
{
    protected cgAbstractRectangularImage()
    {
        super();
    }

    protected cgAbstractRectangularImage(cgRect rect)
    {
        super(rect);
    }

    protected cgAbstractRectangularImage(double x1, double y1, double x2, double y2)
    {
        super(x1, y1, x2, y2);
    }

    protected cgAbstractRectangularImage(double x1, double y1, double x2, double y2, Object object,
            boolean orgindevicespace, boolean sizeindevicespace)
    {
        super(x1, y1, x2, y2 );
    }

    public double getWidth()
    {
        return super.getRectangle().getWidth();
    }

    public double getHeight()
    {
        return super.getRectangle().getHeight();
    }

    protected void setSize(double w, double h)
    {
        cgRect r = super.getRectangle();
        // Keeps the minimum corner and moves the opposite one: a rectangle from (2,3) to (12,8)
        // given setSize(4,4) becomes (2,3) to (6,7).
        super.setRectangle(new cgRect(r.getMinX(), r.getMinY(), r.getMinX() + w, r.getMinY() + h));
    }

    protected void setAnchor(double x, double y)
    {
        cgRect r = super.getRectangle();
        // Moves the minimum corner and keeps the size: the same rectangle given setAnchor(0,0)
        // becomes (0,0) to (10,5).
        super.setRectangle(new cgRect(x, y, x + r.getWidth(), y + r.getHeight()));
    }

    public double getAnchorX()
    {
        return super.getRectangle().getMinX();
    }

    public double getAnchorY()
    {
        return super.getRectangle().getMinY();
    }

    protected boolean isOrgInDeviceSpace()
    {
        return false;
    }

    protected boolean isSizeInDeviceSpace()
    {
        return false;
    }

    protected void renderRectangle(cgShapeRenderer shapeRenderer, cgRect bbox)
    {
        // Replaces the shape's attribute with a fresh light-gray fill before the rectangle is
        // drawn.
        cgGraphicAttribute attr = new cgGraphicAttribute();
        attr.setFillColor(Color.LIGHT_GRAY);
        setAttribute(attr);
        super.render(shapeRenderer, bbox);
    }


}

/*
 * Abstract base for label edge checks, where subclasses implement labelPastEdge and share one
 * static Graphics2D context.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

abstract class cgAbstractLabelExtendsPastEdge implements cgLabelExtendsPastEdge
{
    static Graphics2D _g2;
    /**
     * Declared before the static block, so the image exists when the block creates the graphics
     * from it.
     */
    static BufferedImage _bi = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB);

    static {_g2 = _bi.createGraphics();}

    public abstract boolean labelPastEdge(final cgAxisLabelParameters param);
}

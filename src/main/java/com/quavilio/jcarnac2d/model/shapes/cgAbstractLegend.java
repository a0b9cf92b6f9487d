/*
 * Legend base built on cgRectangle. The constructor turns an anchor plus a size into the
 * rectangle: anchor 10, 20 with width 100 and height 50 gives x bounds 10 to 110 and y bounds 20
 * to 70. render draws that rectangle as the frame, then calls the subclass's
 * renderAdditionalShapes with the same renderer and clip box.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;

/**
 * Base of the legends: a framed rectangle that subclasses fill with their own shapes. The frame
 * is drawn with the legend's attribute, then renderAdditionalShapes draws the content.
 */
public abstract class cgAbstractLegend extends cgRectangle {

    /**
     * Constructor. The legend gets its own mutable attribute, which subclasses may change at once.
     *
     * @param anchorX - X coordinate of the legend anchor location.
     * @param anchorY - Y coordinate of the legend anchor location.
     * @param width of the legend.
     * @param height of the legend.
     * @param anchorOrientation - legend anchor location relative to the parent shape; the
     * legend is placed at the given rectangle whatever its value.
     */
    public cgAbstractLegend(int anchorX, int anchorY, int width, int height, int anchorOrientation) {
        // The rectangle is passed to super, not set through the overridable setRectangle, because
        // subclass fields are not yet initialised here.
        super(new cgRect(anchorX, anchorY, anchorX + width, anchorY + height));
        // Called through super, so a subclass override of setAttribute does not run before the
        // subclass's fields exist. The invalidation it sends reaches no one, because the listener
        // list is still empty.
        super.setAttribute(new cgGraphicAttribute());
    }

    /**
     * Sets the legend orientation: 101 top, 102 bottom, 103 left, 104 right.
     *
     * @param legendOrientation specifies alignment of the legend relative
     * to the parent shape.
     */
    public abstract void setLegendOrientation(int legendOrientation);

    /**
     * Render particular additional shapes constructing legend.
     *
     * @param shapeRenderer the shape renderer.
     * @param bbox the bounding box.
     */
    public abstract void renderAdditionalShapes(cgShapeRenderer shapeRenderer, cgRect bbox);

    /**
     * Draws the frame, then the content.
     */
    public void render(cgShapeRenderer shapeRenderer, cgRect bbox) {
        // An invisible legend draws neither frame nor content, so renderAdditionalShapes need not
        // test visibility itself.
        if (!isVisible()) {
            return;
        }
        // The frame is drawn first, so the content lies on top of it.
        super.render(shapeRenderer, bbox);
        renderAdditionalShapes(shapeRenderer, bbox);
    }
}

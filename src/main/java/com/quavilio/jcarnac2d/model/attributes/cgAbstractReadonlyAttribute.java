/*
 * Supplies fixed default values for every attribute property and rejects all changes. Each setter
 * and each listener method throws cgReadonlyAttributeException, notification reports false and
 * incoming events are swallowed. Subclasses override only the getters they need, and the equality
 * and hash methods read values through those getters, so they compare the overridden values rather
 * than these defaults. The defaults are a black line of style 1 and width 1 with round cap and
 * join, miter limit 1, a black fill of style 1, a plain 12-point Dialog font, and no composite or
 * stroke.
 */
package com.quavilio.jcarnac2d.model.attributes;

import com.quavilio.jcarnac2d.event.cgAttributeEvent;
import com.quavilio.jcarnac2d.event.cgAttributeEventListener;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;

/**
 * Generic class for a read-only attribute. Its setter functions throw a
 * cgReadonlyAttributeException and it sends no event notifications.
 *
 */
abstract class cgAbstractReadonlyAttribute
        implements cgAttribute, Cloneable {

    /**
     * Read-only attributes cannot be set to notify.
     *
     * @param n ignored; always throws cgReadonlyAttributeException
     */
    public void setNotify(boolean n) {
        throw new cgReadonlyAttributeException("notify");
    }

    @Override
    public boolean isNotify() {
        return false;
    }

    /**
     * Two attributes match when every int property is equal, both float properties are equal or
     * both NaN, and each object property is equal or null on both sides; a null argument gives
     * false.
     */
    public boolean equals(cgAttribute attr) {
        if (attr != null
                && getLineStyle() == attr.getLineStyle()
                && getLineCap() == attr.getLineCap()
                && getLineJoin() == attr.getLineJoin()
                && getFillStyle() == attr.getFillStyle()
                && (getLineWidth() == attr.getLineWidth()
                || (Float.isNaN(getLineWidth())
                && Float.isNaN(attr.getLineWidth())))
                && (getMiterLimit() == attr.getMiterLimit()
                || (Float.isNaN(getMiterLimit())
                && Float.isNaN(attr.getMiterLimit())))
                && ((getLineColor() != null
                && getLineColor().equals(attr.getLineColor()))
                || (getLineColor() == null && attr.getLineColor() == null))
                && ((getFillColor() != null
                && getFillColor().equals(attr.getFillColor()))
                || (getFillColor() == null && attr.getFillColor() == null))
                && ((getFont() != null && getFont().equals(attr.getFont()))
                || (getFont() == null && attr.getFont() == null))
                && ((getComposite() != null
                && getComposite().equals(attr.getComposite()))
                || (getComposite() == null && attr.getComposite() == null))) {
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Floats are cut to ints before the XOR, so widths 1.0 and 1.9 both add 1 and NaN adds 0;
        // with all defaults the six values 1, 1, CAP_ROUND 1, JOIN_ROUND 1, 1 and 1 cancel to 0
        // before the object hashes are mixed in.
        int code = (getLineStyle()
                ^ (int) getLineWidth()
                ^ getLineCap()
                ^ getLineJoin()
                ^ (int) getMiterLimit()
                ^ getFillStyle());
        // Null objects are skipped, which matches equals treating two nulls as equal.
        if (getLineColor() != null) {
            code ^= getLineColor().hashCode();
        }
        if (getFillColor() != null) {
            code ^= getFillColor().hashCode();
        }
        if (getFont() != null) {
            code ^= getFont().hashCode();
        }
        if (getComposite() != null) {
            code ^= getComposite().hashCode();
        }
        return code;
    }

    public void attributeInvalidated(cgAttributeEvent e) {
        attributeChanged(e);
    }

    /**
     * Empty, so an event reaching a read-only attribute through attributeInvalidated stops here.
     */
    public void attributeChanged(cgAttributeEvent e) {
    }

    public void addAttributeEventListener(cgAttributeEventListener lis) {
        throw new cgReadonlyAttributeException("listener");
    }

    public void removeAttributeEventListener(cgAttributeEventListener lis) {
        throw new cgReadonlyAttributeException("listener");
    }

    public void removeAllAttributeEventListeners() {
        throw new cgReadonlyAttributeException("listener");
    }

    public Color getLineColor() {
        return Color.black;
    }

    public void setLineColor(Color color) {
        throw new cgReadonlyAttributeException("color");
    }

    /**
     * Line and fill style are plain ints; the palette's lookups require the style of the unused
     * part to equal 2.
     */
    public int getLineStyle() {
        return 1;
    }

    public void setLineStyle(int lineStyle) {
        throw new cgReadonlyAttributeException("line style");
    }

    public float getLineWidth() {
        return 1.0f;
    }

    public void setLineWidth(float width) {
        throw new cgReadonlyAttributeException("line width");
    }

    public int getLineCap() {
        return BasicStroke.CAP_ROUND;
    }

    public void setLineCap(int cap) {
        throw new cgReadonlyAttributeException("line cap");
    }

    public int getLineJoin() {
        return BasicStroke.JOIN_ROUND;
    }

    public void setLineJoin(int join) {
        throw new cgReadonlyAttributeException("line join");
    }

    public float getMiterLimit() {
        return 1.0f;
    }

    public void setMiterLimit(float limit) {
        throw new cgReadonlyAttributeException("miter limit");
    }

    public Paint getFillColor() {
        return Color.black;
    }

    public void setFillColor(Paint color) {
        throw new cgReadonlyAttributeException("fill color");
    }

    public int getFillStyle() {
        return 1;
    }

    public void setFillStyle(int style) {
        throw new cgReadonlyAttributeException("fill style");
    }
    /**
     * Shared by every instance of every subclass that keeps this getter; plain style, 12 points.
     */
    private static Font _defaultFont = new Font("Dialog", 0, 12);

    public Font getFont() {
        return _defaultFont;
    }

    public void setFont(Font font) {
        throw new cgReadonlyAttributeException("font");
    }

    /**
     * A null composite and a null stroke mean none is set; fill subclasses supply their own
     * stroke.
     */
    public Composite getComposite() {
        return null;
    }

    public void setComposite(Composite composite) {
        throw new cgReadonlyAttributeException("composite");
    }

    public Stroke getStroke() {
        return null;
    }
}

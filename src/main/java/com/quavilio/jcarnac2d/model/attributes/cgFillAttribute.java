/*
 * Fill-only attribute that can be changed: it keeps a paint and a fill style, reports line style 2
 * and a fixed round stroke of width 1, and inherits every other value from the read-only defaults.
 * Setters store the new value and, only when notify is on, send a fill-changed event to the
 * listeners through attributeChanged. Cloning gives the copy its own paint object when the paint
 * is of a type it knows how to rebuild.
 */
package com.quavilio.jcarnac2d.model.attributes;

import com.quavilio.jcarnac2d.event.cgEventCreator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

/**
 * Atributo de relleno para formas.
 *
 */
public class cgFillAttribute
        extends cgAbstractAttribute {

    private Paint _fillColor = Color.black;
    private int _fillStyle = 1;
    private static Stroke _stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f);

    /**
     * Uses the base constructor without listeners, so events go nowhere until a listener is added
     * and notify is set.
     */
    public cgFillAttribute(Paint paint, int fillStyle) {
        _fillColor = paint;
        _fillStyle = fillStyle;
    }

    public cgFillAttribute(Paint paint) {
        this(paint, 1);
    }

    @Override
    public int getLineStyle() {
        return 2;
    }

    @Override
    public Paint getFillColor() {
        return _fillColor;
    }

    @Override
    public int getFillStyle() {
        return _fillStyle;
    }

    @Override
    public Stroke getStroke() {
        return _stroke;
    }

    @Override
    public void setFillColor(Paint color) {
        _fillColor = color;
        if (isNotify()) {
            attributeChanged(cgEventCreator.createAttributeFillChangedEvent(this, color));
        }
    }

    @Override
    public void setFillStyle(int style) {
        _fillStyle = style;
        if (isNotify()) {
            // A style change carries no paint, so the event's paint is null.
            attributeChanged(cgEventCreator.createAttributeFillChangedEvent(this, null));
        }
    }

    @Override
    protected Object clone() {
        cgFillAttribute myClone = null;
        // The base clone clears the listeners, so the setFillColor calls below cannot send events
        // even if notify was copied as true.
        myClone = (cgFillAttribute) super.clone();
        Paint paint = getFillColor();
        if (paint instanceof Color) {
            Color c = (Color) paint;
            // getRGB keeps the alpha byte and the true flag tells Color to use it, so translucent
            // colors stay translucent.
            myClone.setFillColor(new Color(c.getRGB(), true));
        }
        if (paint instanceof GradientPaint) {
            GradientPaint gp = (GradientPaint) paint;
            myClone.setFillColor(new GradientPaint(gp.getPoint1(), gp.getColor1(),
                    gp.getPoint2(), gp.getColor2(), gp.isCyclic()));
        }
        if (paint instanceof TexturePaint) {
            TexturePaint tp = (TexturePaint) paint;
            BufferedImage oldImage = tp.getImage();
            if (oldImage == null) {
                return null;
            }
            String propName = null;
            Object propObject = null;
            WritableRaster raster = null;
            // copyData with a null raster allocates a new one, so the copy does not share pixels
            // with the original image.
            raster = oldImage.copyData(raster);
            Hashtable<String, Object> properties = new Hashtable<String, Object>();
            String[] propNameList = oldImage.getPropertyNames();
            if (propNameList != null) {
                for (int i = 0; i < propNameList.length; i++) {
                    if (propNameList[i] != null) {
                        propName = propNameList[i];
                    }
                    propObject = oldImage.getProperty(propNameList[i]);
                    properties.put(propName, propObject);
                }

            }
            BufferedImage newImage = new BufferedImage(oldImage.getColorModel(), raster, oldImage.isAlphaPremultiplied(), properties);
            myClone.setFillColor(new TexturePaint(newImage, tp.getAnchorRect()));
        }
        // Paints other than Color, GradientPaint and TexturePaint stay shared with the original.
        return myClone;
    }
}

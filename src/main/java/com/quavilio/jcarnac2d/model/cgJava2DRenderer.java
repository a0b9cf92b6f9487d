/*
 * Draws model shapes, layers, text and images onto a Java2D Graphics2D. A caller first hands over
 * the graphics with setGraphics, which records its starting transform and applies the shared
 * rendering hints, then sets attributes and the model transformation _tr. Shapes passed to render
 * call back into draw, fill, drawText, drawTextOutLine and drawImage. Stroke, font, composite and
 * the last paint given to the graphics are cached so unchanged values are not set again. Each text
 * and image path composes its transforms on the graphics and resets it to the recorded starting
 * transform once drawing ends.
 */
package com.quavilio.jcarnac2d.model;

import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.model.shapes.image.cgAnchoredImage;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgNonlinearTransformation;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves as both the model and the shape renderer, so a layer and the shapes it renders through
 * this instance share the cached graphics state and the current shape.
 */
public class cgJava2DRenderer implements cgModelRenderer, cgShapeRenderer {
    // reference to the current attributes
    private cgAttribute _attr = null;

    // reference to the graphics context
    private Graphics2D _graphics = null;

    // reference to the current transformation
    private cgTransformation _tr = null;

    // the transform we start from
    private AffineTransform _originalTransform = null;

    // reference to the current stroke
    private Stroke _stroke = null;

    // reference to the current paint
    private Paint _paint = null;

    // reference to the current line paint
    private Paint _linePaint = null;

    // reference to the current fill paint
    private Paint _fillPaint = null;

    // reference to the current font
    private Font _font = null;

    // reference to the current composite
    private Composite _composite = null;

    // reference to the shape being rendered
    private cgShape _currentShape;

    // view filtering
    private cgViewFilter _filter;

    // one transformation
    private transient cgTransformation _onetr;

    /**
     * Resets the renderer state
     */
    @Override
    public void reset() {

        // Clearing _stroke, _font and _composite makes the next setAttribute push them onto the
        // graphics whatever their values, since the change checks compare against null. _onetr is
        // left as is; it is only ever created when null.
        _attr = null;
        _graphics = null;
        _tr = null;
        _originalTransform = null;
        _stroke = null;
        _paint = null;
        _linePaint = null;
        _fillPaint = null;
        _font = null;
        _composite = null;
        _currentShape = null;
        _filter = null;
    }

    /**
     * Renders a shape.
     *
     * @param s          the shape to render
     * @param renderBBox a bbox which will strictly be updated during rendering
     *                   it can be used to know if a shape will effectively affect a given view,
     *                   and repaint it if needed.
     */
    public void render(cgShape s, cgRect renderBBox) {
        // The shape stays current after this returns, until the next shape render or reset; draw
        // and fill read its fixed-size flag, and the text and image paths pick their branch by its
        // type.
        _currentShape = s;
        s.render(this, renderBBox);
    }

    /**
     * Renders a layer.
     *
     * @param s          the layer to render
     * @param renderBBox a bbox which will strictly be updated during rendering
     *                   it can be used to know if a shape will effectively affect a given view,
     *                   and repaint it if needed.
     */
    public void render(cgLayer s, cgRect renderBBox) {
        // No current shape is set here, so calls the layer makes on its own see whichever shape
        // was rendered last, or none after reset.
        s.render(this, renderBBox);
    }

    /**
     * Returns the clipping rectangle, in device coordinates.
     */
    @Override
    public Rectangle getClipping() {
        // Null before any graphics is set; getClipBounds is also null when the graphics has no
        // clip.
        if (_graphics == null) return null;
        return _graphics.getClipBounds();
    }

    /**
     * Computes the clipping rectangle from these corners.
     */
    @Override
    public void setClipping(int x1, int y1, int x2, int y2) {
        // Corners become origin and size: corners (10, 20) and (110, 70) give a 100 by 50 clip at
        // (10, 20). The clip is replaced, not intersected.
        if (_graphics != null) _graphics.setClip(x1, y1, (x2 - x1), (y2 - y1));
    }

    /**
     * Sets the clipping
     */
    @Override
    public void setClipping(Shape shape) {
        // The else belongs to the inner if: a non-null shape is intersected with the current clip,
        // a null shape clears the clip through setClip(null), and nothing happens while no
        // graphics is set.
        if (_graphics != null) if (shape != null) _graphics.clip(shape);
        else _graphics.setClip(shape);
    }

    /**
     * Returns the graphics
     */
    @Override
    public Graphics2D getGraphics() {
        return _graphics;
    }

    /**
     * Sets the graphics
     */
    @Override
    public void setGraphics(Graphics2D g) {
        _graphics = g;
        // Every text and image path restores this untransformed device state, and the draw and
        // fill paths apply _tr themselves, so _tr never goes onto the graphics here. g must not be
        // null.
        _originalTransform = _graphics.getTransform();

        // Hints are applied once per graphics, so every later draw on it uses them.
        _graphics.setRenderingHints(JCarnac.getRenderingHints());
    }

    /**
     * Sets the view filtering
     */
    @Override
    public void setViewFilter(cgViewFilter filter) {
        _filter = filter;
    }

    /**
     * Returns the view filtering
     */
    @Override
    public cgViewFilter getViewFilter() {
        return _filter;
    }

    /**
     * Sets the attributes
     */
    @Override
    public void setAttribute(cgAttribute attr) {
        // Needs setGraphics first, since changed values go straight to _graphics, and a non-null
        // attribute.
        _attr = attr;

        Stroke stroke = _attr.getStroke();
        // A null stroke, font or composite leaves the previous one on the graphics, and an equal
        // one is skipped. The caches describe the graphics they were pushed to, so after switching
        // graphics without reset an equal value is not pushed to the new one.
        if ((stroke != null) && ((_stroke == null) || (!_stroke.equals(stroke)))) {
            _stroke = stroke;
            _graphics.setStroke(_stroke);
        }

        // Paints are only recorded here; draw, fill and the text paths call setPaint lazily when
        // the paint they need is not the last one set.
        _linePaint = _attr.getLineColor();
        _fillPaint = _attr.getFillColor();

        Font font = _attr.getFont();
        if ((font != null) && ((_font == null) || (!_font.equals(font)))) {
            _font = font;
            _graphics.setFont(_font);
        }

        Composite cps = _attr.getComposite();
        if ((cps != null) && ((_composite == null) || (!_composite.equals(cps)))) {
            _composite = cps;
            _graphics.setComposite(_composite);
        }
    }

    /**
     * Returns the current transformation
     */
    public cgTransformation getTransformation() {
        return _tr;
    }

    /**
     * Sets the new transformation
     */
    public void setTransformation(cgTransformation tr) {
        // When tr equals the current transformation the old instance is kept, so getTransformation
        // can return an equal object other than the one passed in.
        if ((_tr == null) || (!_tr.equals(tr))) _tr = tr;
    }

    /**
     * Called to draw a geometrical shape
     */
    @Override
    public void draw(Shape shape) {
        // style 2 is hollow: nothing to draw
        if (_attr == null || _linePaint == null || (_attr.getLineStyle() == 2)) return;

        // Compared by reference, not equals: _paint is the paint this renderer last gave the
        // graphics, so an equal but distinct paint object is set again.
        if (_linePaint != _paint) {
            _graphics.setPaint(_linePaint);
            _paint = _linePaint;
        }

        // The untransformed shape is drawn only for an identity linear transformation; nonlinear
        // ones always go through createTransformedShape, even when they report identity. _tr must
        // be set before any draw.
        if (_tr.isIdentity() && !(_tr instanceof cgNonlinearTransformation)) _graphics.draw(shape);
        else {
            // With a current shape, its isFixedSize flag goes to the two-argument
            // createTransformedShape; with none, the one-argument form is used.
            if (_currentShape != null)
                _graphics.draw(_tr.createTransformedShape(shape, _currentShape.isFixedSize()));
            else _graphics.draw(_tr.createTransformedShape(shape));
        }
    }

    /**
     * Called to fill a geometrical shape.
     */
    @Override
    public void fill(Shape shape) {
        // style 2 is hollow: nothing to fill
        if (_attr == null || _fillPaint == null || (_attr.getFillStyle() == 2)) return;

        // Same reference check as draw, against the same _paint, so alternating draw and fill on
        // one shape calls setPaint each time.
        if (_fillPaint != _paint) {
            _graphics.setPaint(_fillPaint);
            _paint = _fillPaint;
        }

        // Mirrors draw: identity linear transforms fill the shape as given, and everything else
        // goes through _tr with the current shape's fixed-size flag when there is one.
        if (_tr.isIdentity() && !(_tr instanceof cgNonlinearTransformation)) _graphics.fill(shape);
        else {
            if (_currentShape != null)
                _graphics.fill(_tr.createTransformedShape(shape, _currentShape.isFixedSize()));
            else _graphics.fill(_tr.createTransformedShape(shape));
        }
    }

    /**
     * Called to draw a text
     */
    @Override
    public void drawText(double x, double y, cgTransformation tr, String text) {
        // Text shapes are placed from their layout bounds, anchor and rotation, using the line
        // paint; any other current shape, or none, gets the fill paint and a plain composition of
        // _tr and tr.
        if (_currentShape instanceof cgText) {
            if (((_attr == null) || (_linePaint == null) || (text == null))
                    || (_attr.getLineStyle() == 2)) return;
            cgText curtext = (cgText) _currentShape;
            if (_linePaint != _paint) {
                _graphics.setPaint(_linePaint);
                _paint = _linePaint;
            }

            // A text shape without layout bounds draws nothing.
            if (curtext.getTextLayout() != null) {
                // Both origin and size in model space: lBox is the layout bounds as corners, so a
                // layout at (0, -10) sized 50 by 12 gives (0, -10) to (50, 2). tr maps it to
                // device space and _tr's inverse brings that back to model space as mBox. The
                // graphics then applies _tr, rotates about the anchor in model coordinates and
                // maps lBox onto mBox.
                if (!curtext.isOrgInDeviceSpace() && !curtext.isSizeInDeviceSpace()) {
                    Rectangle2D r = curtext.getTextLayout();
                    cgRect lBox = new cgRect(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
                    cgRect dBox = tr.transformRect(lBox);
                    cgRect mBox = _tr.inverseTransform(dBox);

                    // With a y-flipping _tr the box's top and bottom edges are swapped: y 5 and
                    // height 10 become y 15 and height -10, so the box mapping flips vertically as
                    // well.
                    if (_tr.getScaleY() < 0) {
                        mBox.y += mBox.height;
                        mBox.height = -mBox.height;
                    }
                    // Relies on the graphics holding _originalTransform on entry; the transforms
                    // below are appended to it.
                    _graphics.transform(_tr);
                    _graphics.rotate(curtext.getRotationAngle(), curtext.getAnchorX(), curtext.getAnchorY());
                    _graphics.transform(new cgTransformation(lBox, mBox, false, false));
                    _graphics.drawString(text, (float) x, (float) y);
                    _graphics.setTransform(_originalTransform);
                } else if (curtext.isOrgInDeviceSpace() && !curtext.isSizeInDeviceSpace()) {
                    Rectangle2D r = curtext.getTextLayout();
                    cgRect lBox = new cgRect(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
                    cgRect dBox = tr.transformRect(lBox);
                    cgRect mBox = _tr.inverseTransform(dBox);

                    if (_tr.getScaleY() < 0) {
                        mBox.y += mBox.height;
                        mBox.height = -mBox.height;
                    }
                    java.awt.geom.Point2D anchor = new java.awt.geom.Point2D.Double(curtext.getAnchorX(),
                            curtext.getAnchorY());
                    // A non-invertible _tr is logged and rethrown as ArithmeticException before
                    // the graphics transform is touched, so the graphics is left as it was.
                    try {
                        anchor = _tr.inverseTransform(anchor, null);
                    } catch (NoninvertibleTransformException e) {
                        Logger.getLogger(cgJava2DRenderer.class.getName()).log(Level.INFO,
                                "NoninvertibleTransformException", e);
                        throw (new ArithmeticException("NoninvertibleTransformException: " + e.getMessage()));
                    }
                    _graphics.transform(_tr);
                    _graphics.rotate(curtext.getRotationAngle(), anchor.getX(), anchor.getY());
                    _graphics.transform(new cgTransformation(lBox, mBox, false, false));
                    _graphics.drawString(text, (float) x, (float) y);
                    _graphics.setTransform(_originalTransform);
                } else if (!curtext.isOrgInDeviceSpace() && curtext.isSizeInDeviceSpace()) {
                    java.awt.geom.Point2D.Double pt = curtext.getAnchor(_tr);
                    // A y flip in _tr reverses the direction of rotation on the device, so the
                    // angle is negated to compensate.
                    double angle = _tr.getScaleY() >= 0 ? curtext.getRotationAngle() : -curtext.getRotationAngle();
                    _graphics.rotate(angle, pt.x, pt.y);
                    _graphics.transform(tr);
                    _graphics.drawString(text, (float) x, (float) y);
                    _graphics.setTransform(_originalTransform);
                } else {
                    java.awt.geom.Point2D.Double pt = curtext.getAnchor(_tr);
                    double angle = _tr.getScaleY() >= 0 ? curtext.getRotationAngle() : -curtext.getRotationAngle();
                    _graphics.rotate(angle, pt.x, pt.y);
                    _graphics.transform(tr);
                    _graphics.drawString(text, (float) x, (float) y);
                    _graphics.setTransform(_originalTransform);
                }
            }
        } else {
            // This branch needs a non-null _attr, and it is governed by the fill style and fill
            // paint rather than the line ones.
            if (_attr.getFillStyle() == 2) return;

            if (_fillPaint != _paint) {
                _graphics.setPaint(_fillPaint);
                _paint = _fillPaint;
            }
            // The transform is reset first, then _tr and tr are appended, so tr places the text in
            // model space and _tr maps that to the device.
            _graphics.setTransform(_originalTransform);
            _graphics.transform(_tr);
            _graphics.transform(tr);
            _graphics.drawString(text, (float) x, (float) y);
            _graphics.setTransform(_originalTransform);
        }
    }

    /**
     * The curtext argument is not used; the text shape is taken from _currentShape as set by
     * render.
     */
    public void drawText(double x, double y, cgTransformation tr, String text, cgText curtext) {
        drawText(x, y, tr, text);
    }

    /**
     * Output an outline of a text
     *
     * @param x    x location of the text
     * @param y    y location of the text
     * @param tr   transformation supposed to be applied on the shape and the text
     * @param text text to render in outline
     * @see cgJava2DRenderer#drawText(double, double, cgTransformation, String)
     */
    @Override
    public void drawTextOutLine(double x, double y, cgTransformation tr, String text) {
        // Empty text returns here too, which the non-text branch needs because TextLayout rejects
        // an empty string.
        if ((_attr == null) || (_linePaint == null) || ((text == null) || (text.length() == 0))
                || (_attr.getLineStyle() == 2))
            return;

        _graphics.setFont(_font);

        // For text shapes the four placement cases match drawText and draw the string itself, not
        // an outline; only the case with size in device space and origin in model space differs.
        if (_currentShape instanceof cgText) {
            cgText curtext = (cgText) _currentShape;

            if (_linePaint != _paint) {
                _graphics.setPaint(_linePaint);
                _paint = _linePaint;
            }

            if (curtext.getTextLayout() != null) {
                if (!curtext.isOrgInDeviceSpace() && !curtext.isSizeInDeviceSpace()) {
                    Rectangle2D r = curtext.getTextLayout();
                    cgRect lBox = new cgRect(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
                    cgRect dBox = tr.transformRect(lBox);
                    cgRect mBox = _tr.inverseTransform(dBox);

                    if (_tr.getScaleY() < 0) {
                        mBox.y += mBox.height;
                        mBox.height = -mBox.height;
                    }

                    _graphics.transform(_tr);
                    _graphics.rotate(curtext.getRotationAngle(), curtext.getAnchorX(), curtext.getAnchorY());
                    _graphics.transform(new cgTransformation(lBox, mBox, false, false));
                    _graphics.drawString(text, (float) x, (float) y);
                    _graphics.setTransform(_originalTransform);
                } else if (curtext.isOrgInDeviceSpace() && !curtext.isSizeInDeviceSpace()) {
                    Rectangle2D r = curtext.getTextLayout();
                    cgRect lBox = new cgRect(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
                    cgRect dBox = tr.transformRect(lBox);
                    cgRect mBox = _tr.inverseTransform(dBox);

                    if (_tr.getScaleY() < 0) {
                        mBox.y += mBox.height;
                        mBox.height = -mBox.height;
                    }
                    java.awt.geom.Point2D anchor = new java.awt.geom.Point2D.Double(curtext.getAnchorX(),
                            curtext.getAnchorY());
                    try {
                        anchor = _tr.inverseTransform(anchor, null);
                    } catch (NoninvertibleTransformException e) {
                        Logger.getLogger(cgJava2DRenderer.class.getName()).log(Level.INFO,
                                "NoninvertibleTransformException", e);
                        throw (new ArithmeticException("NoninvertibleTransformException: " + e.getMessage()));
                    }
                    _graphics.transform(_tr);
                    _graphics.rotate(curtext.getRotationAngle(), anchor.getX(), anchor.getY());
                    _graphics.transform(new cgTransformation(lBox, mBox, false, false));
                    _graphics.drawString(text, (float) x, (float) y);
                    _graphics.setTransform(_originalTransform);
                } else if (!curtext.isOrgInDeviceSpace() && curtext.isSizeInDeviceSpace()) {
                    java.awt.geom.Point2D.Double pt = curtext.getAnchor(_tr);
                    double angle = _tr.getScaleY() >= 0 ? curtext.getRotationAngle() : -curtext.getRotationAngle();
                    _graphics.rotate(angle, pt.x, pt.y);
                    _graphics.transform(tr);
                    // The composed matrix is read back and each entry rounded to nine decimals:
                    // 0.9999999999 becomes 1.0 and a shear of 1e-12 becomes 0.0, clearing residue
                    // left by rotate and transform. Math.round saturates at the long range, so
                    // entries beyond about 9.2e9 are clamped.
                    AffineTransform gTr = _graphics.getTransform();
                    double m00 = gTr.getScaleX(); // x = x * m00 + y * m01 + m02;
                    double m11 = gTr.getScaleY(); // y = x * m10 + y * m11 + m12;
                    double m01 = gTr.getShearX();
                    double m10 = gTr.getShearY();
                    double m02 = gTr.getTranslateX();
                    double m12 = gTr.getTranslateY();
                    m00 = java.lang.Math.round(m00 * 1000000000) / 1000000000.0;
                    m11 = java.lang.Math.round(m11 * 1000000000) / 1000000000.0;
                    m01 = java.lang.Math.round(m01 * 1000000000) / 1000000000.0;
                    m10 = java.lang.Math.round(m10 * 1000000000) / 1000000000.0;
                    m02 = java.lang.Math.round(m02 * 1000000000) / 1000000000.0;
                    m12 = java.lang.Math.round(m12 * 1000000000) / 1000000000.0;
                    // AffineTransform's constructor takes the entries column by column: m00, m10,
                    // m01, m11, m02, m12.
                    _graphics.setTransform(new AffineTransform(m00, m10, m01, m11, m02, m12));
                    _graphics.drawString(text, (float) x, (float) y);
                    _graphics.setTransform(_originalTransform);
                } else {
                    java.awt.geom.Point2D.Double pt = curtext.getAnchor(_tr);
                    double angle = _tr.getScaleY() >= 0 ? curtext.getRotationAngle() : -curtext.getRotationAngle();
                    _graphics.rotate(angle, pt.x, pt.y);
                    _graphics.transform(tr);
                    _graphics.drawString(text, (float) x, (float) y);
                    _graphics.setTransform(_originalTransform);
                }
            }
        } else {
            // Non-text shapes get a true outline: the glyph shapes are filled with the fill paint
            // and then stroked with the line paint, so the stroke lies on top of the fill.
            _graphics.setTransform(_originalTransform);
            _graphics.transform(_tr);
            _graphics.transform(tr);

            if (_fillPaint != _paint) {
                _graphics.setPaint(_fillPaint);
                _paint = _fillPaint;
            }

            // The font comes from the attribute, not the cache, and must be non-null, as
            // TextLayout rejects a null font.
            Font font = _attr.getFont();
            FontRenderContext frc = _graphics.getFontRenderContext();
            TextLayout layout = new TextLayout(text, font, frc);
            GlyphVector gv;
            // The TextLayout is used only to learn the run direction, which picks the layout flag
            // for the glyph vector.
            if (layout.isLeftToRight())
                gv = font.layoutGlyphVector(frc, text.toCharArray(), 0, text.length(), Font.LAYOUT_LEFT_TO_RIGHT);
            else gv = font.layoutGlyphVector(frc, text.toCharArray(), 0, text.length(), Font.LAYOUT_RIGHT_TO_LEFT);

            // The outline is built at (x, y) in the coordinates set up by _tr and tr above.
            Shape outline = gv.getOutline((float) x, (float) y);

            _graphics.fill(outline);
            if (_linePaint != _paint) {
                _graphics.setPaint(_linePaint);
                _paint = _linePaint;
            }
            _graphics.draw(outline);
            _graphics.setTransform(_originalTransform);
        }
    }

    /**
     * The curtext argument is not used, as in the matching drawText overload.
     */
    public void drawTextOutLine(double x, double y, cgTransformation tr, String text, cgText curtext) {
        drawTextOutLine(x, y, tr, text);
    }

    /**
     * Called to draw an image
     */
    @Override
    public void drawImage(double x, double y, cgTransformation tr, Image image) {
        // A null image draws nothing in this branch. Here tr maps the image to device space;
        // cgAnchoredImage hands a map to user space (rotation included) like any other shape.
        if (_currentShape instanceof cgAnchoredShape && !(_currentShape instanceof cgAnchoredImage)) {
            cgAnchoredShape curimage = (cgAnchoredShape) _currentShape;
            if (image != null) {
                if (!curimage.isOrgInDeviceSpace() && !curimage.isSizeInDeviceSpace()) {
                    // Both in model space: iBox is the image's pixel bounds, so a 200 by 100 image
                    // gives (0, 0) to (200, 100), and it goes through tr and back through _tr's
                    // inverse like the text layout box. An image whose size is not known yet
                    // reports -1 from getWidth and getHeight with a null observer.
                    cgRect iBox = new cgRect(0, 0, image.getWidth(null), image.getHeight(null));
                    cgRect dBox = tr.transformRect(iBox);
                    cgRect mBox = _tr.inverseTransform(dBox);
                    if (_tr.getScaleY() < 0) {
                        mBox.y += mBox.height;
                        mBox.height = -mBox.height;
                    }
                    _graphics.transform(_tr);
                    _graphics.rotate(curimage.getRotationAngle(), curimage.getAnchorX(), curimage.getAnchorY());
                    _graphics.transform(new cgTransformation(iBox, mBox, false, false));
                    // The position is truncated toward zero: 3.7 draws at 3 and -2.5 at -2.
                    _graphics.drawImage(image, (int) x, (int) y, null);
                    _graphics.setTransform(_originalTransform);
                } else if (curimage.isOrgInDeviceSpace() && !curimage.isSizeInDeviceSpace()) {
                    // Origin in device space: the anchor is inverted through _tr as in drawText,
                    // and a non-invertible _tr throws before the graphics changes.
                    cgRect iBox = new cgRect(0, 0, image.getWidth(null), image.getHeight(null));
                    cgRect dBox = tr.transformRect(iBox);
                    cgRect mBox = _tr.inverseTransform(dBox);
                    if (_tr.getScaleY() < 0) {
                        mBox.y += mBox.height;
                        mBox.height = -mBox.height;
                    }
                    java.awt.geom.Point2D anchor = new java.awt.geom.Point2D.Double(curimage.getAnchorX(),
                            curimage.getAnchorY());
                    try {
                        anchor = _tr.inverseTransform(anchor, null);
                    } catch (NoninvertibleTransformException e) {
                        Logger.getLogger(cgJava2DRenderer.class.getName()).log(Level.INFO,
                                "NoninvertibleTransformException", e);
                        throw (new ArithmeticException("NoninvertibleTransformException: " + e.getMessage()));
                    }
                    _graphics.transform(_tr);
                    _graphics.rotate(curimage.getRotationAngle(), anchor.getX(), anchor.getY());
                    _graphics.transform(new cgTransformation(iBox, mBox, false, false));
                    _graphics.drawImage(image, (int) x, (int) y, null);
                    _graphics.setTransform(_originalTransform);
                } else if (!curimage.isOrgInDeviceSpace() && curimage.isSizeInDeviceSpace()) {
                    // Size in device space: rotation about the device anchor, then tr, and the
                    // image is drawn through the lazily built _onetr; x and y are not used, so
                    // placement comes from tr and the anchor alone.
                    java.awt.geom.Point2D.Double pt = curimage.getAnchor(_tr);
                    double angle = _tr.getScaleY() >= 0 ? curimage.getRotationAngle() : -curimage.getRotationAngle();
                    _graphics.rotate(angle, pt.x, pt.y);
                    _graphics.transform(tr);
                    if (_onetr == null) {
                        _onetr = new cgTransformation();
                    }
                    _graphics.drawImage(image, _onetr, null);
                    _graphics.setTransform(_originalTransform);
                } else {
                    // Both in device space: same drawing as the case above.
                    java.awt.geom.Point2D.Double pt = curimage.getAnchor(_tr);
                    double angle = _tr.getScaleY() >= 0 ? curimage.getRotationAngle() : -curimage.getRotationAngle();
                    _graphics.rotate(angle, pt.x, pt.y);
                    _graphics.transform(tr);
                    if (_onetr == null) {
                        _onetr = new cgTransformation();
                    }
                    _graphics.drawImage(image, _onetr, null);
                    _graphics.setTransform(_originalTransform);
                }
            }
        } else {
            // Other shapes, including cgAnchoredImage, and no current shape: _tr then tr are
            // appended to the original transform before drawing at the truncated (x, y).
            _graphics.setTransform(_originalTransform);
            _graphics.transform(_tr);
            _graphics.transform(tr);
            _graphics.drawImage(image, (int) x, (int) y, null);
            _graphics.setTransform(_originalTransform);
        }
    }

    /**
     * Checks if this is an export
     *
     * @return <code>true</code> always
     */
    @Override
    public boolean isExport() {
        return true;
    }
}

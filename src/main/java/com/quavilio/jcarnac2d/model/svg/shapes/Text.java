package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgAbstractShape;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

/**
 * SVG text shape. Text is drawn through the renderer's drawText, with optional underline and
 * line-through drawn as transformed lines.
 */
public final class Text extends cgAbstractShape implements cgTransformable {
  private Shape _path;
  private String _text;
  private cgTransformation _tr = new cgTransformation();
  private boolean _flipSupported; //framework flag 
  private double _x;
  private double _y;
    private boolean _underline;

    public boolean isUnderline() {
        return _underline;
    }

    public void setUnderline(boolean value) {
        _underline = value;
    }

    private boolean _lineThrough;

    public boolean isLineThrough() {
        return _lineThrough;
    }

    public void setLineThrough(boolean value) {
        _lineThrough = value;
    }

    private boolean _outline;

    public boolean isOutline() {
        return _outline;
    }

    public void setOutline(boolean value) {
        _outline = value;
    }

    /**
     * Built from the global rendering hints at construction time, so later hint changes do not
     * affect it. The null transform means metrics are in untransformed font units.
     */
    private FontRenderContext _frc;

  public Text() {
    _tr = new cgTransformation();
    boolean antiAlias = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_ANTIALIAS_ON);
    boolean fracMetrics = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    _frc = new FontRenderContext(null,  antiAlias, fracMetrics);
  }

  /**
   * Logs every construction at INFO level.
   */
  public Text(String text, double x, double y) {
      Logger.getLogger(Text.class.getName()).info(text + " " + x + " " + y);
      _text = text;
      _x = x;
      _y = y;
    boolean antiAlias = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_ANTIALIAS_ON);
    boolean fracMetrics = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    _frc = new FontRenderContext(null,  antiAlias, fracMetrics);
  }

  public Text(String text) {
    _text = text;
    boolean antiAlias = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_ANTIALIAS_ON);
    boolean fracMetrics = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    _frc = new FontRenderContext(null,  antiAlias, fracMetrics);    
  }

  /**
   * <p>Gets the bounding box for this shape: the string bounds, transformed by this shape's own
   * transformation. The given transformation is not used.</p>
   *
   * @param transformation the transformation used
   * @return a rect describing the bounding box
   */
  @Override
  public cgRect getBoundingBox(cgTransformation transformation) {
    return getStringBounds();
  }

    @Override
    public int getAllowedTransformationType() {
        return TYPE_ANY;
    }

  /**
   * <p>Renders the shape using the given renderer</p>
   *
   * @param renderer the renderer context in which the cgShape should be drawn with
   * @param bbox     a rectangle hinting to the size of the Renderer
   */
  @Override
  public void render(cgShapeRenderer renderer, cgRect bbox) {
    // The attribute is set first so drawText uses this shape's font and paint.
    renderer.setAttribute(getAttribute());
    renderer.drawText(this._x, this._y, this._tr, this._text);
    cgRect r = new cgRect();
    // Untransformed string bounds give the decoration length. A non-null attribute with a font is
    // required here.
    r.setRect(this.getAttribute().getFont().getStringBounds(this._text, this._frc));

    // Draw line-through
    if (this._lineThrough) {
        // The line-through sits a quarter of the string height above the baseline; a height of 16
        // puts it 4 units above y. It is mapped by the same transformation passed to drawText.
        Shape line = new java.awt.geom.Line2D.Double(this._x, this._y-r.getHeight()/4, this._x + r.getWidth(), this._y-r.getHeight()/4);
        if (this._tr != null) {
            line = this._tr.createTransformedShape(line);
        }

        renderer.draw(line);
    }

    // Draw underline
    if (this._underline) {
        // The underline is drawn on the baseline itself.
        Shape line = new java.awt.geom.Line2D.Double(this._x, this._y, this._x + r.getWidth(), this._y);
        if (this._tr != null) {
            line = this._tr.createTransformedShape(line);
        }

        renderer.draw(line);
    }
  }

    @Override
    public void setAttribute(cgAttribute attr) {
        super.setAttribute(attr);
    }

  //----------------------------------------------- text geometry -------------------------------    
  private Shape UpdateGeometry(Font font) {
    // With empty text or no attribute, null is returned and _path is left unchanged. TextLayout
    // would reject an empty string.
    if (this._text == null || this._text.length() == 0 || this.getAttribute() == null) return null;

    // The layout is used only to pick glyph direction.
    TextLayout layout = new TextLayout(this._text, font, this._frc);
    if (layout.isLeftToRight()) {
      this._path = font.layoutGlyphVector(this._frc, this._text.toCharArray(), 0, this._text.length(), Font.LAYOUT_LEFT_TO_RIGHT).getOutline();
    } else {
      this._path = font.layoutGlyphVector(this._frc, this._text.toCharArray(), 0, this._text.length(), Font.LAYOUT_RIGHT_TO_LEFT).getOutline();
    }

    double x = this._x;
    double y = this._y;
    // Glyph outlines start at the origin baseline, so they are moved to (x, y).
    this._path = cgTransformation.getTranslateInstance(x, y).createTransformedShape(_path);
    return this._path;
  }

  public String getText() {
    return _text;
  }

  /**
   * <p>Set text to be rendered</p>
   *
   * @param value the text
   */
  public void setText(String value) {
    this._text = value;
  }

  public boolean isFlipSupported() {
    return _flipSupported;
  }

  /**
   * Sets the flip supported flag.
   *
   * @param value flag for the framework
   */
  public void setFlipSupported(boolean value) {
    this._flipSupported = value;
  }


  /**
   * <p>X coordinate</p>
   */
  public double getX() {
    return _x;
  }

  /**
   * <p>Set X coordinate</p>
   *
   * @param value x coordinate
   */
  public void setX(double value) {
    this._x = value;
  }


  /**
   * <p>Y coordinate</p>
   */
  public double getY() {
    return _y;
  }

  /**
   * <p>Set Y coordinate</p>
   *
   * @param value y coordinate
   */
  public void setY(double value) {
    this._y = value;
  }


  //-----------------------------------------------------------transformable interface -------------------------------

  /**
   * <p>Applies the transformation by pre-concatenating it to this shape's transformation.
   * The text outline is built on first use, otherwise it is transformed as well.</p>
   *
   * @param tr the transformation to apply
   */
  @Override
  public void applyTransformation(cgTransformation tr) {
    // A null transformation is treated as identity.
    if (tr == null) tr = new cgTransformation();
    if (this._tr == null) this._tr = new cgTransformation();

    // Pre-concatenation applies tr after the existing transformation.
    _tr.preConcatenate(tr);
      // On first use the outline is built at (x, y) and is not mapped by tr; later calls map the
      // existing outline. An attribute with a font must be set before this call.
      if (_path == null) UpdateGeometry(this.getAttribute().getFont());
    else this._path = tr.createTransformedShape(_path);
  }

  @Override
  public cgTransformation getTransformation() {
    return _tr;
  }

  /**
   * Returns the font bounds of the text, transformed by this shape's transformation.
   *
   * @return bounds of string
   */
  public cgRect getStringBounds() {
    // Stays an empty rect when no attribute or font is set.
    cgRect r = new cgRect(0.0, 0.0, 0.0, 0.0);
    if (this.getAttribute() != null && this.getAttribute().getFont() != null) {
      Rectangle2D b = this.getAttribute().getFont().getStringBounds(this._text, this._frc);
      // Font bounds are relative to the baseline origin, so they are moved to (x, y).
      b.setRect(b.getX() + this._x, b.getY() + this._y, b.getWidth(), b.getHeight());
      r.setRect(b);
    }
    // Bounds are returned in transformed coordinates.
    if (this._tr != null) return this._tr.transformRect(r);
    return r;
  }
}

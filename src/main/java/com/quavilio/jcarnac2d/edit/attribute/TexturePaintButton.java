package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;

/**
 * This is a JButton that draws a texture pattern.
 */
class TexturePaintButton extends JButton
{
	private static final long serialVersionUID = -8586166902810427958L;
/**
 * Defaults: a LIGHT_VERTICAL pattern in red on white.
 */
private int _type = FillPatternGenerator.LIGHT_VERTICAL;
  private Color _color1 = Color.white;
  private Color _color2 = Color.red;
  /**
   * The size is not checked. A null size fails with NullPointerException on the first paint.
   */
  private Dimension _imageSize;
  private Stroke _imageStroke;
  private boolean _mouseOnMe = false;
  private boolean _mouseClickedOnMe = false;

  /**
   * Construct a TexturePaintButton.
   *
   * @param type The type of the texture pattern.
   * @param d The size of the pattern tile.
   * @param str The stroke used to draw the pattern.
   */
  public TexturePaintButton(int type,Dimension d, Stroke str)
  {
    // The label comes from resources, but paint() below never draws it.
    super(ResourceLoader.getString("@321.HELLOW"));
    _type = type;
    _imageSize = d;
    _imageStroke =str;
  }

  /**
   * Creates a new tile image on every call, and paint() calls it on each repaint.
   */
  public Paint createPaint()
  {
    return FillPatternGenerator.createTexturePaint(_type, _imageSize,_imageStroke, _color1,
                                                   _color2);
  }

  public void setType(int type)
  {
    _type = type;
  }

  public int getType()
  {
    return _type;
  }

  public void setColor1(Color color)
  {
    _color1 = color;
  }

  public void setColor2(Color color)
  {
    _color2 = color;
  }

  public Color getColor1()
  {
    return _color1;
  }

  public Color getColor2()
  {
    return _color2;
  }

  public void setMouseOnMe(boolean b)
  {
    _mouseOnMe = b;
  }

  public boolean getMouseOnMe()
  {
    return _mouseOnMe;
  }

  public void setMouseClickedOnMe(boolean b)
  {
    _mouseClickedOnMe = b;
  }

  public boolean getMouseClickedOnMe()
  {
    return _mouseClickedOnMe;
  }

  /**
   * Fills the button with its background, draws the texture inside an inset
   * box and outlines the button when the mouse is over or has clicked it.
   */
  public void paint(Graphics g)
  {
    Dimension d = getSize();

    Shape shape1 = new Rectangle2D.Double(0, 0, d.width, d.height);
    // The right and bottom edges are pulled in by 1.5 so the outline stroke is not clipped on
    // those sides.
    Shape shape2 = new Rectangle2D.Double(0, 0, d.width - 1.5, d.height - 1.5);

    cgRect bbox = new cgRect(4, 4, d.width - 4, d.height - 4);

    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setPaint(getBackground());
    g2.fill(shape1);

    // The texture is anchored at the component's (0,0), not at bbox, so the tile grid lines up
    // with the button corner.
    Paint paint = createPaint();

    g2.setPaint(paint);
    g2.fill(bbox);

    if (_mouseOnMe)
    {
      g2.setPaint(Color.white);
      g2.setStroke(new BasicStroke(1.5f));

      g2.draw(shape2);
    }

    // This outline is drawn after the hover outline, so black covers white when both flags are
    // set.
    if (_mouseClickedOnMe)
    {
      g2.setPaint(Color.black);
      g2.setStroke(new BasicStroke(1f));

      g2.draw(shape2);
    }
  }
}

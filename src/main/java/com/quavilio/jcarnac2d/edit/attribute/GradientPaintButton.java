/*
 * A button that draws a preview of one FillPatternGenerator gradient in place of its normal look,
 * using its stored type and two colours. It also draws outlines for hover and click, driven by
 * flags that callers set. The setters only store values, so the preview changes at the next
 * repaint.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;

/**
 * This is a JButton that draws a gradient.
 */
class GradientPaintButton extends JButton
{
	private static final long serialVersionUID = -8724971339159337318L;
private int _type = 1;
  private Color _color1 = Color.red;
  private Color _color2 = Color.green;
  /**
   * Null until the first paint; each paint rebuilds it, so getPaint returns the gradient that was
   * last drawn.
   */
  private Paint _paint = null;
  private boolean _mouseOnMe = false;
  private boolean _mouseClickedOnMe = false;

  /**
   * Construct a GradientPaintButton.
   *
   * @param type The type of the gradient paint.
   */
  public GradientPaintButton(int type)
  {
    _type = type;
    _color1 = Color.red;
    _color2 = Color.green;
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

  public Paint getPaint()
  {
    return _paint;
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
   * Fills the button with its background, draws the gradient inside an inset
   * box and outlines the button when the mouse is over or has clicked it.
   */
  public void paint(Graphics g)
  {
    Dimension d = getSize();
    double w = d.getWidth();
    double h = d.getHeight();

    Shape shape1 = new Rectangle2D.Double(0, 0, w, h);
    // Shrunk by 1.5 so the hover and click outlines stay inside the button's bounds.
    Shape shape2 = new Rectangle2D.Double(0, 0, d.width - 1.5, d.height - 1.5);

    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);

    g2.setPaint(getBackground());
    g2.fill(shape1);

    // The gradient's end points are placed on this inner box rather than on the whole button, so
    // the gradient spans only the preview area.
    cgRect bbox = new cgRect(4, 4, d.width - 4, d.height - 4);

    _paint = FillPatternGenerator.createGradientPaint(_type, bbox, _color1,
                                                      _color2);

    g2.setPaint(_paint);
    g2.fill(bbox);

    if (_mouseOnMe)
    {
      g2.setPaint(Color.white);
      g2.setStroke(new BasicStroke(1.5f));

      g2.draw(shape2);
    }

    // Drawn after the hover outline on the same rectangle, so when both flags are set the black
    // line lies on top of the white one.
    if (_mouseClickedOnMe)
    {
      g2.setPaint(Color.black);
      g2.setStroke(new BasicStroke(1f));

      g2.draw(shape2);
    }
  }
}

package com.quavilio.jcarnac2d.edit.attribute;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * This panel fills itself with the Paint set on it.
 */
class ImagePainter extends JPanel
{
	private static final long serialVersionUID = -3770620916654492328L;
/**
 * Starts as the panel's background colour at construction time.
 */
private Paint _paint = getBackground();

  /**
   * Construct an ImagePainter.
   */
  public ImagePainter()
  {
  }

  /**
   * This does not repaint; callers must request a repaint to show the new paint.
   */
  public void setPaint(Paint p)
  {
    _paint = p;
  }

  public Paint getPaint()
  {
    return _paint;
  }

  /**
   * Fill this panel with the current paint.
   *
   * @param g The Graphics object on which to draw.
   */
  public void paint(Graphics g)
  {
    Dimension d = getSize();

    Shape shape1 = new Rectangle2D.Double(0, 0, d.width, d.height);

    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setPaint(_paint);
    g2.fill(shape1);
  }
}

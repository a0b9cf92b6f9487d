/*
 * Renders a list cell as a numeric width label followed by a black sample line drawn at that
 * width. One panel is reused for every cell: getListCellRendererComponent stores the width and
 * colours, and the list then paints it.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * A linewdth renderer for user to select from the list.
 *
 *
 */
class LineWidthRenderer extends JPanel
  implements ListCellRenderer
{
	private static final long serialVersionUID = -880276376645927192L;
private int _lineSize;

  public LineWidthRenderer()
  {
  }

  public Component getListCellRendererComponent(JList list, Object value,
    int index, boolean isSelected, boolean cellHasFocus)
  {
    // value must be a non-null Integer; a negative one makes the BasicStroke constructor in paint
    // throw IllegalArgumentException.
    _lineSize = ((Integer)value).intValue();

    // The focused cell is highlighted even when it is not selected.
    if (isSelected || cellHasFocus )
    {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    }
    else
    {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    return this;
  }

  public void paint(Graphics g)
  {
    Dimension d = getSize();
    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setPaint(getBackground());

    Shape shape = new Rectangle(0, 0, d.width, d.height);
    g2.fill(shape);

    g2.setPaint(Color.black);
    g2.setFont(new Font("Dialog", Font.PLAIN, 10));
    g2.drawString(Integer.valueOf(_lineSize).toString(), 5, (d.height / 2) + 2);

    //draw the line
    g2.setStroke(new BasicStroke(_lineSize, BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL));
    // Butt caps end the line exactly at its end points, which run from 10 pixels left of centre to
    // 10 pixels short of the right edge; the stroke width equals the number shown.
    g2.draw(new Line2D.Double((d.width / 2) - 10, d.height / 2,
        d.width-10, d.height/2));
  }
}

/* end of LineWidthRenderer.java */

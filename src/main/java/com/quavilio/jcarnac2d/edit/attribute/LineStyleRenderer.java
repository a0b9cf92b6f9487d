/*
 * Renders a list cell as a sample line for an integer line style code. One panel is reused for
 * every cell: getListCellRendererComponent stores the cell's code and selection colours, and the
 * list then calls paint to draw the sample. Codes 1 to 6 give solid, double, dashed, dotted,
 * dash-dot and dash-dot-dot samples in black, and any other code leaves only the background.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * A linestyle renderer for user to select from the list.
 *
 *
 */
class LineStyleRenderer extends JPanel
  implements ListCellRenderer
{
	private static final long serialVersionUID = 6227555179842815385L;
/**
 * Style code of the cell being rendered; each getListCellRendererComponent call overwrites it.
 */
private int _lineStyle;

  public LineStyleRenderer()
  {
  }

  public Component getListCellRendererComponent(JList list, Object value,
    int index, boolean isSelected, boolean cellHasFocus)
  {
    if (isSelected )
    {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    }
    else
    {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    // value must be an Integer; any other type throws ClassCastException and null throws
    // NullPointerException.
    _lineStyle = ((Integer)value).intValue();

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

    // 1: solid line
    if (_lineStyle == 1)
    {
      // Round caps extend each end of every dash by half the 3-pixel width, which the dashed
      // styles below rely on.
      BasicStroke stroke = new BasicStroke(3, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f);

      g2.setStroke(stroke);
      g2.drawLine(5, d.height / 2, d.width - 10, d.height / 2);
    }
    // 2: double line
    else if (_lineStyle == 2)
    {
      BasicStroke stroke = new BasicStroke(.3f);

      g2.setStroke(stroke);
      // A 2-pixel-tall rectangle outlined with a very thin stroke shows as two parallel lines.
      shape = new Rectangle(5, (d.height / 2) - 2, d.width - 10, 2);
      g2.draw(shape);
    }
    // 4: dotted line
    else if (_lineStyle == 4)
    {
      // A 1-unit dash with round caps of radius 1.5 becomes a dot about 4 units long, and the dot
      // centres repeat every 6 units.
      float[] dash = { 1f, 5f };
      BasicStroke stroke = new BasicStroke(3, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f,dash ,0.0f);

      g2.setStroke(stroke);
      g2.drawLine(5, d.height / 2, d.width - 10, d.height / 2);
    }
    // 3: dashed line
    else if (_lineStyle == 3)
    {
      float[] dash = { 5f, 5f };
      BasicStroke stroke = new BasicStroke(3, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f,dash ,0.0f);

      g2.setStroke(stroke);
      g2.drawLine(5, d.height / 2, d.width - 10, d.height / 2);
    }
    // 5: dash-dot line
    else if (_lineStyle == 5)
    {
      // The pattern repeats every 16 units: a 5-unit dash, a gap, a 1-unit dot and another gap.
      float[] dash = { 5f, 5f, 1f, 5f };
      BasicStroke stroke = new BasicStroke(3, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f,dash ,0.0f);

      g2.setStroke(stroke);
      g2.drawLine(5, d.height / 2, d.width - 10, d.height / 2);
    }
    // 6: dash-dot-dot line
    else if (_lineStyle == 6)
    {
      // Adding a second dot and gap makes the pattern repeat every 22 units.
      float[] dash = { 5f, 5f, 1f, 5f, 1f, 5f };
      BasicStroke stroke = new BasicStroke(3, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f,dash ,0.0f);

      g2.setStroke(stroke);
      g2.drawLine(5, d.height / 2, d.width - 10, d.height / 2);
    }
  }
}

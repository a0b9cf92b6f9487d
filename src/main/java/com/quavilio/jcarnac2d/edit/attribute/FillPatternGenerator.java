/*
 * Builds java.awt Paint objects for fill previews: createTexturePaint renders one tile of a
 * numbered pattern into an image and wraps it in a TexturePaint that repeats it, while
 * createGradientPaint places a GradientPaint's two end points on a given box according to a
 * numbered direction. Both methods share one numbering, with 1 to 16 as gradient directions and 17
 * to 29 as texture patterns. Each call builds a new Paint from its arguments alone; the class
 * keeps no state and has only a private constructor.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class FillPatternGenerator
{
  /**
   * Direction codes 1 to 16, read by createGradientPaint; in each name the first position gets
   * color1 and the second gets color2, with TOP in the DIAGONALUP names meaning the top-right
   * corner.
   */
  public static final int HORIZONTAL_LEFT_RIGHT = 1;
  public static final int HORIZONTAL_RIGHT_LEFT = 2;
  public static final int HORIZONTAL_LEFT_MIDDLE = 3;
  public static final int HORIZONTAL_MIDDLE_LEFT = 4;
  public static final int VERTICAL_TOP_DOWN = 5;
  public static final int VERTICAL_DOWN_TOP = 6;
  public static final int VERTICAL_TOP_MIDDLE = 7;
  public static final int VERTICAL_MIDDLE_TOP = 8;
  public static final int DIAGONALUP_TOP_DOWN = 9;
  public static final int DIAGONALUP_DOWN_TOP = 10;
  public static final int DIAGONALUP_TOP_MIDDLE = 11;
  public static final int DIAGONALUP_MIDDLE_TOP = 12;
  public static final int DIAGONALDOWN_TOP_DOWN = 13;
  public static final int DIAGONALDOWN_DOWN_TOP = 14;
  public static final int DIAGONALDOWN_TOP_MIDDLE = 15;
  public static final int DIAGONALDOWN_MIDDLE_TOP = 16;

  /**
   * Pattern codes 17 to 29, read by createTexturePaint; any other code there gets the
   * LIGHT_VERTICAL drawing.
   */
  public static final int LIGHT_VERTICAL = 17;
  public static final int LIGHT_HORIZONTAL = 18;
  public static final int LIGHT_DOWNWARD_DIAGONAL = 19;
  public static final int LIGHT_UPWARD_DIAGONAL = 20;
  public static final int EMPTY_BALL = 21;
  public static final int SOLID_BALL = 22;
  public static final int EMPTY_DIAMOND = 23;
  public static final int SOLID_DIAMOND = 24;
  public static final int GRID = 25;
  public static final int CHECKER_BOARD = 26;
  public static final int HORIZONTAL_BRICK = 27;
  public static final int DIAGONAL_BRICK = 28;
  public static final int ZIG_ZAG = 29;

  private FillPatternGenerator()
  {
  }

  /**
   * Paints one tile of d's size, with color1 as background and the pattern in color2 using stk,
   * and anchors it at the origin so the tile repeats every w pixels across and every h pixels
   * down. d's width and height must both be positive for the image to be created.
   */
  public static Paint createTexturePaint(int type,
                                         Dimension d,
                                         Stroke stk,
                                         Color color1,
                                         Color color2)
  {
    int w = d.width;
    int h = d.height;
    // TYPE_INT_RGB has no alpha channel, so the tile is opaque wherever it is used.
    BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D big = bi.createGraphics();

    // Disposing in finally releases the Graphics2D even if a draw throws; the image keeps whatever
    // was drawn into it.
    try
    {
      big.setColor(color1);
      big.fill(new Rectangle2D.Double(0, 0, w, h));

      big.setStroke(stk);
      big.setColor(color2);

      switch (type)
      {
        case LIGHT_VERTICAL:
          // w / 2 is integer division, so an odd width puts the line just left of centre: w = 9
          // gives x = 4.
          big.draw(new Line2D.Double(w / 2, 0, w / 2, h));

          break;

        case LIGHT_HORIZONTAL:
          big.draw(new Line2D.Double(0, h / 2, w, h / 2));

          break;

        case LIGHT_DOWNWARD_DIAGONAL:
          big.draw(new Line2D.Double(0, 0, w, h));

          break;

        case LIGHT_UPWARD_DIAGONAL:
          big.draw(new Line2D.Double(0, h, w, 0));

          break;

        case EMPTY_BALL:
          big.draw(new Ellipse2D.Double(0, 0, w, h));

          break;

        case SOLID_BALL:
          big.fill(new Ellipse2D.Double(0, 0, w, h));

          break;

        // Four lines join the edge midpoints, so the diamonds of neighbouring tiles touch at those
        // midpoints.
        case EMPTY_DIAMOND:
          big.draw(new Line2D.Double(0, h / 2, w / 2, 0));
          big.draw(new Line2D.Double(w / 2, 0, w, h / 2));
          big.draw(new Line2D.Double(w, h / 2, w / 2, h));
          big.draw(new Line2D.Double(w / 2, h, 0, h / 2));

          break;

        case SOLID_DIAMOND:

          // The diamond is inset by an eighth on each side: for a 16 by 16 tile its corners are
          // (8,2), (14,8), (8,14) and (2,8).
          GeneralPath diamond = new GeneralPath();
          diamond.moveTo(w / 2, h / 8);
          diamond.lineTo((w * 7) / 8, h / 2);
          diamond.lineTo(w / 2, (h * 7) / 8);
          diamond.lineTo(w / 8, h / 2);
          diamond.lineTo(w / 2, h / 8);

          big.fill(diamond);

          break;

        case GRID:
          // Only the tile's outline is drawn; tiling repeats these lines in both directions to
          // form the grid.
          big.draw(new Rectangle2D.Double(0, 0, w, h));

          break;

        case CHECKER_BOARD:
          // The top-right and bottom-left quarters take color2 and the other two keep color1, so
          // tiling alternates them into a checkerboard.
          big.fill(new Rectangle2D.Double(w / 2, 0, w / 2, h / 2));
          big.fill(new Rectangle2D.Double(0, h / 2, w / 2, h / 2));

          break;

        case HORIZONTAL_BRICK:
          // For h = 16 the outlined bands cover rows 0 to 4 and 8 to 12, and the two joints at w/2
          // span rows 4 to 8 and 12 to 16.
          big.draw(new Rectangle2D.Double(0, 0, w, h / 4));
          big.draw(new Rectangle2D.Double(0, h / 2, w, h / 4));
          big.draw(new Line2D.Double(w / 2, h / 4, w / 2, h / 2));
          big.draw(new Line2D.Double(w / 2, ((h * 3) / 4), w / 2, h));

          break;

        case DIAGONAL_BRICK:
          big.draw(new Line2D.Double(0, h / 2, w / 2, 0));
          big.draw(new Line2D.Double(w / 2, h, w, h / 2));
          big.draw(new Line2D.Double(w / 4, h / 4, (w * 3) / 4, (h * 3) / 4));

          break;

        case ZIG_ZAG:
          // The control point lies at twice the tile width, outside the image, so only the part of
          // the curve inside the tile is kept.
          big.draw(new QuadCurve2D.Double(0, 0, 0, h, 2 * w, h / 2));

          break;

        default:

          // same as LIGHT_VERTICAL
          big.draw(new Line2D.Double(w / 2, 0, w / 2, h));

          break;
      }
    }
    finally
    {
      big.dispose();
    }

    return new TexturePaint(bi, new Rectangle2D.Double(0, 0, w, h));
  }

  /**
   * Places the gradient's two end points on bbox according to type, with color1 at the first point
   * and color2 at the second. The box edges are cast to float because GradientPaint takes float
   * coordinates.
   */
  public static Paint createGradientPaint(int type,
                                          cgRect bbox,
                                          Color color1,
                                          Color color2)
  {
    float left = (float)bbox.getLeft();
    float right = (float)bbox.getRight();
    float top = (float)bbox.getTop();
    float bottom = (float)bbox.getBottom();

    // Only the codes that use the middle need these values, to find the centre of the box.
    float width = right - left;
    float height = bottom - top;
    Paint paint;

    switch (type)
    {
      // An acyclic gradient holds the end colours beyond its two points. Both points share the top
      // y, which is harmless because the colour changes only along the line between them.
      case HORIZONTAL_LEFT_RIGHT:
        paint =
          new GradientPaint(left, top, color1, right, top, color2, false);

        break;

      case HORIZONTAL_RIGHT_LEFT:
        paint =
          new GradientPaint(right, top, color1, left, top, color2, false);

        break;

      // A cyclic gradient runs from color1 at the left edge to color2 at the middle and then
      // mirrors back. For left = 0 and width = 100, color1 falls at 0 and 100 and color2 at 50.
      case HORIZONTAL_LEFT_MIDDLE:
        paint =
          new GradientPaint(left, top, color1, left + width / 2.0f, top,
                            color2, true);

        break;

      case HORIZONTAL_MIDDLE_LEFT:
        paint =
          new GradientPaint(left + width / 2.0f, top, color1, left, top,
                            color2, true);

        break;

      case VERTICAL_TOP_DOWN:
        paint =
          new GradientPaint(left, top, color1, left, bottom, color2, false);

        break;

      case VERTICAL_DOWN_TOP:
        paint =
          new GradientPaint(left, bottom, color1, left, top, color2, false);

        break;

      case VERTICAL_TOP_MIDDLE:
        paint =
          new GradientPaint(left, top, color1, left, top + height / 2.0f,
                            color2, true);

        break;

      case VERTICAL_MIDDLE_TOP:
        paint =
          new GradientPaint(left, top + height / 2.0f, color1, left, top,
                            color2, true);

        break;

      // DIAGONALUP codes run between the top-right and bottom-left corners, and DIAGONALDOWN codes
      // between the top-left and bottom-right corners.
      case DIAGONALUP_TOP_DOWN:
        paint =
          new GradientPaint(right, top, color1, left, bottom, color2, false);

        break;

      case DIAGONALUP_DOWN_TOP:
        paint =
          new GradientPaint(left, bottom, color1, right, top, color2, false);

        break;

      case DIAGONALUP_TOP_MIDDLE:
        paint =
          new GradientPaint(right, top, color1, right - width / 2.0f,
                            top + height / 2.0f, color2, true);

        break;

      case DIAGONALUP_MIDDLE_TOP:
        paint =
          new GradientPaint(right - width / 2.0f, top + height / 2.0f,
                            color1, right, top, color2, true);

        break;

      case DIAGONALDOWN_TOP_DOWN:
        paint =
          new GradientPaint(left, top, color1, right, bottom, color2, false);

        break;

      case DIAGONALDOWN_DOWN_TOP:
        paint =
          new GradientPaint(right, bottom, color1, left, top, color2, false);

        break;

      case DIAGONALDOWN_TOP_MIDDLE:
        paint =
          new GradientPaint(left, top, color1, left + width / 2.0f,
                            top + height / 2.0f, color2, true);

        break;

      case DIAGONALDOWN_MIDDLE_TOP:
        paint =
          new GradientPaint(left + width / 2.0f, top + height / 2.0f,
                            color1, left, top, color2, true);

        break;

      // same as DIAGONALDOWN_MIDDLE_TOP
      default:
        paint =
          new GradientPaint(left + width / 2.0f, top + height / 2.0f,
                            color1, left, top, color2, true);

        break;
    }

    return paint;
  }
}

/*
 * Builds the shapes of a color-bar legend inside the legend's rectangle: a title, a strip of
 * colored cells taken from a color bar model, an outline around the strip, and a sampled subset of
 * the model's labels. Each setter stores its value, forwards it to the scene-graph node if getNode
 * has already built one, and then calls configureShapes. That method measures the text, works out
 * an inner box, places the title and labels, rebuilds the cells and positions them, in that order.
 * renderAdditionalShapes draws whatever the latest pass left non-null. The orientation codes 101
 * to 104 choose the layout and map to TOP, BOTTOM, LEFT and RIGHT for the node.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgColorBarLegendShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgColorBarModel;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Color;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class cgColorBarLegend extends cgAbstractLegend {
  private cgGraphicAttribute _textAttr = null;
  private cgText[] tx;
  private String[] labels;
  private cgText _titleTextShape;
  private String _legendTitle;
  private cgGraphicAttribute _legendTitleAttr = null;
  /**
   * Cached length of labels; it must match tx, which is indexed by label position.
   */
  private int noOfLabels;
  /**
   * Master flags hold what the caller asked for; showTitle and showLabels are reset from them on
   * each layout pass and may then be turned off when space runs short.
   */
  private boolean titleDisplayedMasterFlag = true;
  private boolean labelsDisplayedMasterFlag = true;
  private boolean showTitle = true;
  private boolean showLabels = true;
  private boolean showColorBar = true;
  /**
   * Text metrics from the last measuring pass; they keep their old values when a pass measures
   * nothing.
   */
  private double _longestLabelWidth = 0;
  private double _longestLabelHeight = 0;
  private double _legendTitleWidth = 0;
  private double _legendTitleHeight = 0;
  private transient FontRenderContext _frc;
  private cgColorBarModel _colorBarModel;
  private int _legendOrientation;
  private double rightLeftMargin;
  private double topBottomMargin;
  private double dividerSize;
  private cgGraphicAttribute colorBarAttr = null;
  /**
   * Cell and label slots may be null after layout, meaning that item has no room or was skipped;
   * renderAdditionalShapes skips null slots.
   */
  private cgRectangle[] rc;
  private Color[] colors;
  private int noOfColors;
  private cgRectangle _colorBarOutlineRect;
  private cgGraphicAttribute _colorBarOutlineAttr;
  /**
   * Inner box left after the margins, set by calculateInnerBounds and read by both placement
   * steps.
   */
  private double innerBoxX;
  private double innerBoxY;
  private double innerBoxWidth;
  private double innerBoxHeight;
  private cgColorBarLegendShapeNode _shapeNode;

  /** Creates a new instance of cgColorBarLegend */
  public cgColorBarLegend(int x, int y, int width, int height, int orientation,
      int colorBarOrientation, String title, cgColorBarModel colorBarModel) {
    this(x, y, width, height, orientation, colorBarOrientation,
        new cgGraphicAttribute(), title, colorBarModel);
  }

  /**
   * Labels use the passed attribute; the title gets a fresh default attribute and the background
   * fill is set to white. tx must exist before configureShapes, because setLabelBounds writes into
   * it.
   */
  public cgColorBarLegend(int x, int y, int width, int height, int orientation,
      int colorBarOrientation, cgGraphicAttribute labelAttribute, String title,
      cgColorBarModel colorBarModel) {
    super(x, y, width, height, orientation);
    _colorBarModel = colorBarModel;
    _legendOrientation = colorBarOrientation;
    labels = colorBarModel.getLabels();
    noOfLabels = labels.length;
    _legendTitle = title;
    _textAttr = labelAttribute;
    _legendTitleAttr = new cgGraphicAttribute();
    getAttribute().setFillColor(Color.WHITE);
    // Outline attribute with a black line; it is shared by every outline rectangle that
    // setupColorBar creates.
    _colorBarOutlineAttr = new cgGraphicAttribute();
    _colorBarOutlineAttr.setFillStyle(2);
    _colorBarOutlineAttr.setLineStyle(1);
    _colorBarOutlineAttr.setLineColor(Color.BLACK);
    tx = new cgText[noOfLabels];
    configureShapes();
  }

  public void setColorBarModel(cgColorBarModel colorBarModel) {
    _colorBarModel = colorBarModel;
    labels = colorBarModel.getLabels();
    noOfLabels = labels.length;
    // The label array is reallocated to the new label count, since setLabelBounds indexes tx up to
    // noOfLabels.
    tx = new cgText[noOfLabels];
    if (_shapeNode != null) {
      _shapeNode.setColorBarModel(colorBarModel);
    }
    configureShapes();
  }

  public void setLegendOrientation(int orientation) {
    _legendOrientation = orientation;
    if (_shapeNode != null) {
      _shapeNode.setLegendOrientation(getNodeLegendOrientation());
    }
    configureShapes();
  }

  public void displayColorBarTitle(boolean flag) {
    titleDisplayedMasterFlag = flag;
    if (_shapeNode != null) {
      _shapeNode.setTitleVisible(titleDisplayedMasterFlag);
    }
    configureShapes();
  }

  public void displayColorBarLabels(boolean flag) {
    labelsDisplayedMasterFlag = flag;
    if (_shapeNode != null) {
      _shapeNode.setTextsVisible(labelsDisplayedMasterFlag);
    }
    configureShapes();
  }

  public cgGraphicAttribute getColorBarLabelAttribute() {
    return _textAttr;
  }

  public void setColorBarLabelAttribute(cgGraphicAttribute attr) {
    this._textAttr = attr;
    if (_shapeNode != null) {
      _shapeNode.setTextAttribute(_textAttr);
    }
    configureShapes();
  }

  public String getLegendTitle() {
    return _legendTitle;
  }

  public void setLegendTitle(String title) {
    this._legendTitle = title;
    if (_shapeNode != null) {
      _shapeNode.setTitle(_legendTitle);
    }
    configureShapes();
  }

  public cgGraphicAttribute getLegendTitleAttribute() {
    return _legendTitleAttr;
  }

  public void setLegendTitleAttribute(cgGraphicAttribute attr) {
    this._legendTitleAttr = attr;
    if (_shapeNode != null) {
      _shapeNode.setTitleAttribute(_legendTitleAttr);
    }
    configureShapes();
  }

  public void setRectangle(cgRect r) {
    super.setRectangle(r);
    if (_shapeNode != null) {
      _shapeNode.setRectangle(r.x, r.y, r.width, r.height);
    }
    configureShapes();
  }

  /**
   * The clone drops the node so that it builds its own on first use, and it gets its own tx array;
   * the cgText elements and the other arrays stay shared until its next configureShapes pass
   * replaces them.
   */
  public Object clone() {
    cgColorBarLegend myClone = (cgColorBarLegend) super.clone();
    myClone._shapeNode = null;
    myClone.tx = tx.clone();
    return myClone;
  }

  /**
   * Creates the node lazily through the rendering engine's 2D factory and copies the current
   * visibility, attributes, texts and master flags into it; later setters keep it in sync.
   */
  public cgNode getNode() {
    if (_shapeNode == null) {
      cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine
          .getInstance().getNodeFactory(cg2DNodeFactory.class);
      cgRect rect = getRectangle();
      _shapeNode = factory.createColorBarLegendNode(rect.x, rect.y, rect.width,
          rect.height, _legendTitle, _colorBarModel, getNodeLegendOrientation());
      _shapeNode.setVisible(isVisible());
      _shapeNode.setAttribute(getAttribute());
      _shapeNode.setTextAttribute(_textAttr);
      _shapeNode.setTextsVisible(labelsDisplayedMasterFlag);
      _shapeNode.setTitleAttribute(_legendTitleAttr);
      _shapeNode.setTitleVisible(titleDisplayedMasterFlag);
    }
    return _shapeNode;
  }

  /**
   * Draws the cells first, then the outline over them, then the labels and the title, so text is
   * painted last.
   */
  public void renderAdditionalShapes(cgShapeRenderer shr, cgRect bbox) {
    for (int i = 0; i < rc.length; i++) {
      if (rc[i] != null) {
        shr.render(rc[i], bbox);
      }
    }
    if (_colorBarOutlineRect != null) {
      shr.render(_colorBarOutlineRect, bbox);
    }
    for (int i = 0; i < tx.length; i++) {
      if (tx[i] != null) {
        shr.render(tx[i], bbox);
      }
    }
    if (_titleTextShape != null) {
      shr.render(_titleTextShape, bbox);
    }
  }

  /**
   * Lays out under an identity transform; a null bounding box means there is nothing to lay out,
   * and the old shapes stay as they were. The order is required: the inner bounds use the measured
   * sizes, label placement uses the inner box and show flags, and setColorBarBounds fills in the
   * rectangles that setupColorBar creates. Coordinates are truncated to int.
   */
  protected void configureShapes() {
    cgTransformation t = new cgTransformation();
    cgRect boundingBox = getBoundingBox(t);
    if (boundingBox == null) {
      return;
    }
    // Calculate title and label dimensions
    calculateTitleLabelsDimensions();
    // Next calculate the bounds of the box that holds the title, elements and
    // labels
    calculateInnerBounds((int) boundingBox.getLeft(),
        (int) boundingBox.getBottom(), (int) boundingBox.width,
        (int) boundingBox.height);
    // Position the title and labels
    setLabelBounds((int) boundingBox.getLeft(), (int) boundingBox.getBottom(),
        (int) boundingBox.width, (int) boundingBox.height);
    // Create the rectangles for the color bar
    setupColorBar();
    // Position the rectangles for the color bar
    setColorBarBounds((int) boundingBox.getLeft(),
        (int) boundingBox.getBottom(), (int) boundingBox.width,
        (int) boundingBox.height);
    invalidate();
  }

  /**
   * Creates default black-on-white attributes when either one is null, then measures only the
   * first and last labels, picking the one with more characters. If the label font is null,
   * nothing is measured and the cached sizes are kept.
   */
  protected void calculateTitleLabelsDimensions() {
    // Measure the longer of the first and last label, and the title
    Font label_font = null;
    Font title_font = null;
    if (_textAttr == null) {
            _textAttr = new cgGraphicAttribute();
      _textAttr.setLineColor(Color.black);
            _textAttr.setFillColor(Color.white);
    }
    label_font = _textAttr.getFont();
    if (_legendTitleAttr == null) {
      _legendTitleAttr = new cgGraphicAttribute();
      _legendTitleAttr.setLineColor(Color.black);
      _legendTitleAttr.setFillColor(Color.white);
    }
    title_font = _legendTitleAttr.getFont();
    if (label_font != null) {
      int firstLabel = labels[0].length();
      int lastLabel = labels[noOfLabels - 1].length();
      Rectangle2D r;
      // Get the font render context
      if (_frc == null) {
        // The render context is built once from the global rendering hints with no transform;
        // since the field is transient, it is null again after deserialization and gets rebuilt
        // here.
        boolean antiAlias = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_ANTIALIAS_ON);
        boolean fracMetrics = JCarnac.getRenderingHints().containsValue(RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        _frc = new FontRenderContext(null, antiAlias, fracMetrics);
      }
      if (firstLabel >= lastLabel) {
        r = label_font.getStringBounds(labels[0], _frc);
      } else {
        r = label_font.getStringBounds(labels[noOfLabels - 1], _frc);
      }
      // Nine units of padding are added to the measured width; this wider value drives the margins
      // and the label spacing.
      _longestLabelWidth = r.getWidth() + 9;
      _longestLabelHeight = r.getHeight();
      // With no title, the title sizes keep whatever the last measurement set.
      if (_legendTitle != null) {
        r = title_font.getStringBounds(_legendTitle, _frc);
        _legendTitleWidth = r.getWidth();
        _legendTitleHeight = r.getHeight();
      }
    }
  }

  /**
   * A non-positive size leaves the previous inner box and flags untouched. Each pass restarts from
   * the master flags and a margin and divider of 3; showColorBar is not reset here.
   */
  protected void calculateInnerBounds(int x, int y, int w, int h) {
    if (w <= 0 || h <= 0) {
      return;
    }
    double barWidth = 0;
    double barHeight = 0;
    dividerSize = 3d;
    topBottomMargin = 3d;
    rightLeftMargin = 3d;
    showLabels = labelsDisplayedMasterFlag;
    showTitle = titleDisplayedMasterFlag;
    // For 101 and 102 the cells run along x. The side margins reserve half the longest label width
    // plus a divider, giving room for labels placed at both ends of the box.
    if ((_legendOrientation == 101) ||
        (_legendOrientation == 102)) {
      // The final box that holds the bar plus labels will be as thin as
      // possible with all the available space going to the colorbar
      // and the labels.
      // calculate the needed rightLeftMargin
      rightLeftMargin = _longestLabelWidth / 2d + dividerSize;
      // Space is given up in steps. The title is dropped when the bar height is at most 1. The
      // labels are dropped when it is still at most 3. The bar itself is hidden when even that
      // leaves at most 3. For example, h=100, title 14, labels 12, divider and margin 3:
      // 100-14-6-12-6-6 = 56, so everything stays.
      barHeight = calculateBarHeight(h);
      if (barHeight <= 1) {
        // drop the title
        showTitle = false;
        barHeight = calculateBarHeight(h);
        if (barHeight <= 3) {
          // drop the labels
          showLabels = false;
          barHeight = calculateBarHeight(h);
          if (barHeight <= 3) {
            showColorBar = false;
          } else {
            showColorBar = true;
          }
        }
      }
      // check if title fits and drop it if the width won't hold it
      if (w < _legendTitleWidth + 2 * dividerSize) {
        showTitle = false;
      }
    } else {
      // The final box will be as thin as possible with all the available
      // space going to the colorbar and the labels.
      rightLeftMargin = dividerSize;
      // For 103 and 104 the cells are stacked vertically, so the top and bottom margins reserve
      // half a label height plus a divider for labels at the ends. The width steps use the
      // thresholds 1, 4 and 3.
      topBottomMargin = _longestLabelHeight / 2d + dividerSize;
      barHeight = h - 2 * topBottomMargin;
      barWidth = calculateBarWidth(w);
      if (barWidth <= 1) {
        // drop the title
        showTitle = false;
        barWidth = calculateBarWidth(w);
        if (barWidth <= 4) {
          // drop the labels
          showLabels = false;
          barWidth = calculateBarWidth(w);
          if (barWidth <= 3) {
            showColorBar = false;
          } else {
            showColorBar = true;
          }
        }
      }
      // check if title fits and drop it if the height won't hold it
      if (h < _legendTitleWidth + 2 * dividerSize) {
        showTitle = false;
      }
    }

    // Position the boxes
    innerBoxX = x + rightLeftMargin;
    innerBoxY = y + topBottomMargin;
    innerBoxWidth = w - 2 * rightLeftMargin;
    innerBoxHeight = h - 2 * topBottomMargin;
    // This final check overrides the earlier showColorBar decision. Below 1 in either dimension
    // hides the bar, above 1 in both shows it. If one side is exactly 1 and the other is at least
    // 1, the earlier value stays.
    if ((innerBoxWidth < 1) || (innerBoxHeight < 1)) {
      showColorBar = false;
    } else if (innerBoxWidth > 1 && innerBoxHeight > 1) {
      showColorBar = true;
    }
  }

  /**
   * Clears every label slot and the title first, so items hidden in this pass are not drawn from
   * an earlier one. Only zero sizes return early.
   */
  protected void setLabelBounds(int x, int y, int w, int h) {
    if (w == 0 || h == 0) {
      return;
    }
    double sx, sy, dx, dy;
    // Setting labels to null, for redrawing
    for (int i = 0; i < tx.length; i++) {
      tx[i] = null;
    }
    _titleTextShape = null;
    if ((_legendOrientation == 101) ||
        (_legendOrientation == 102)) {
      sx = innerBoxX;
      // There are noOfLabels-1 intervals, so the first label sits at the left edge of the inner
      // box and the last at its right edge.
      dx = innerBoxWidth / (noOfLabels - 1);
      int i = 0;
      // gap is the label stride, chosen so that drawn labels do not overlap. Example: width 40 and
      // dx 20 give round((40+14)/20+0.5) = round(3.2) = 3, so every third label is drawn. With dx
      // positive the stride is at least 1, so the loop ends.
      int gap = Math.round((float) ((_longestLabelWidth + 14) / dx + 0.5));
      if (dx > 0 && showLabels) {
        while (i < noOfLabels) {
          // Each label gets its own duplicate. The field is reassigned to that copy, so after
          // layout _textAttr refers to the last copy, not the object that was passed in.
          _textAttr = _textAttr.duplicate();
          // In 101 the labels sit near the far edge of the inner box and the title at innerBoxY;
          // 102 swaps them. setColorBarBounds relies on the same arrangement.
          if (_legendOrientation == 101) {
            tx[i] = new cgText(sx, innerBoxY + innerBoxHeight
                - (_longestLabelHeight + 2), 0, 0, (float) 0,
                10, labels[i], false, true);
          } else {
            // Place text below colorbar
            tx[i] = new cgText(sx, innerBoxY + _longestLabelHeight, 0, 0,
                (float) 0, 8, labels[i], false, true);
          }
          tx[i].setAttribute(_textAttr);
          i = i + gap;
          sx = innerBoxX + i * dx;
        }
      }
      // Drawing the title string
      if (showTitle) {
        if (_legendOrientation == 101) {
          _titleTextShape = new cgText(innerBoxX + innerBoxWidth / 2,
              innerBoxY, 0, 0, (float) 0, 10,
              _legendTitle, false, true);
        } else {
          _titleTextShape = new cgText(innerBoxX + innerBoxWidth / 2,
              innerBoxY + innerBoxHeight, 0, 0, (float) 0,
              8, _legendTitle, false, true);
        }
        _titleTextShape.setAttribute(_legendTitleAttr);
      }
    } else {
      // The vertical stride works the same way. Example: label height 12 and dy 10 give
      // round(1.6+0.5) = 2, so every second label is drawn.
      dy = innerBoxHeight / (noOfLabels - 1);
      sy = innerBoxY;
      // Drawing the title vertical string
      if (showTitle) {
        // 103 puts the title at the left edge turned by -π/2, and 104 at the right edge turned by
        // +π/2.
        if (_legendOrientation == 103) {
        _titleTextShape = new cgText(innerBoxX, sy + innerBoxHeight / 2, 0, 0,
              -(float) Math.PI / 2, 10, _legendTitle, false,
              true);
        } else if (_legendOrientation == 104) {
          _titleTextShape = new cgText(innerBoxX + innerBoxWidth, sy +
              innerBoxHeight / 2,
              0, 0, (float) Math.PI / 2, 10, _legendTitle,
              false, true);
        }
        _titleTextShape.setAttribute(_legendTitleAttr);
      }
      int i = 0;
      int gap = Math.round((float) ((_longestLabelHeight + 4) / dy + 0.5));
      if (dy > 0 && showLabels) {
        while (i < noOfLabels) {
          _textAttr = _textAttr.duplicate();
          // In 103 the labels are right-aligned within the longest label width at the right of the
          // box; in 104 they start one longest label width in from the left. Each sits at its own
          // i*dy step.
          if (_legendOrientation == 103) {
            tx[i] = new cgText(innerBoxX + innerBoxWidth - _longestLabelWidth,
                innerBoxY + i * dy, 0, 0, (float) 0,
                7, labels[i], false, true);
          } else {
            // Place text offset by the longest label width
            tx[i] = new cgText(innerBoxX + _longestLabelWidth, innerBoxY + i * dy, 0, 0,
                (float) 0, 9, labels[i], false, true);
          }
          tx[i].setAttribute(_textAttr);
          i = i + gap;
          sy = innerBoxY + i * dy;
        }
      }
    }
  }

  /**
   * Rebuilds one placeholder rectangle per model color, each with its own attribute. The line
   * color equals the fill, so each cell's border is drawn in its own color. It also builds a fresh
   * outline rectangle; setColorBarBounds sets the real bounds afterwards.
   */
  protected void setupColorBar() {
    colors = _colorBarModel.getColorArray();
    noOfColors = colors.length;
    rc = new cgRectangle[noOfColors];
    for (int i = 0; i < noOfColors; i++) {
      colorBarAttr = new cgGraphicAttribute();
      colorBarAttr.setFillStyle(1);
      colorBarAttr.setLineStyle(1);
      colorBarAttr.setFillColor(colors[i]);
      colorBarAttr.setLineColor(colors[i]);
      rc[i] = new cgRectangle(0, 0, 1, 1);
      rc[i].setAttribute(colorBarAttr);
    }
    _colorBarOutlineRect = new cgRectangle(0, 0, 1, 1);
    _colorBarOutlineRect.setAttribute(_colorBarOutlineAttr);
  }

  protected void setColorBarBounds(int x, int y, int w, int h) {
    if (w == 0 || h == 0) {
      return;
    }
    // A hidden bar nulls every cell and the outline, so renderAdditionalShapes draws none of them.
    if (!showColorBar) {
      for (int i = 0; i < rc.length; i++) {
        rc[i] = null;
      }
      _colorBarOutlineRect = null;
      return;
    }
    double sx = x;
    double sy = y;
    double dx, dy, barLeft = 0, barRight = 0, barTop = 0, barBottom = 0;
    cgRect barOutline = null;
    if ((_legendOrientation == 101) ||
        (_legendOrientation == 102)) {
      sx = innerBoxX;
      // Each color gets an equal share of the inner width, and cells are placed left to right from
      // innerBoxX.
      dx = innerBoxWidth / noOfColors;
      for (int i = 0; i < noOfColors; i++) {
        if (_legendOrientation == 101) {
          // Place text on top of colorbar
          if (showTitle && showLabels) {
            barTop = innerBoxY + _legendTitleHeight + dividerSize;
            barBottom = innerBoxY + innerBoxHeight - (_longestLabelHeight + dividerSize);
          } else if (showTitle) {
            barTop = innerBoxY + _legendTitleHeight + dividerSize;
            barBottom = innerBoxY + innerBoxHeight;
          } else if (showLabels) {
            barTop = innerBoxY;
            barBottom = innerBoxY + innerBoxHeight - (_longestLabelHeight + dividerSize);
          } else {
            barTop = innerBoxY ;
            barBottom = innerBoxY + innerBoxHeight;
          }
        } else {
          // Place text below colorbar
          if (showTitle && showLabels) {
            barTop = innerBoxY + _longestLabelHeight + dividerSize;
            barBottom = innerBoxY + innerBoxHeight - (_legendTitleHeight + dividerSize);
          } else if (showTitle) {
            barTop = innerBoxY ;
            barBottom = innerBoxY + innerBoxHeight - (_legendTitleHeight + dividerSize);
          } else if (showLabels) {
            barTop = innerBoxY + _longestLabelHeight + dividerSize;
            barBottom = innerBoxY + innerBoxHeight - dividerSize;
          } else {
            barTop = innerBoxY ;
            barBottom = innerBoxY + innerBoxHeight;
          }
        }
        // A cell with no height is nulled rather than sized. Each sized cell is merged into the
        // running outline, and the first cell's union with itself starts it.
        if ((barBottom - barTop) > 0) {
          cgRect newRect = new cgRect(sx, barTop, sx + dx,
              barBottom);
          rc[i].setRectangle(newRect);
          if (barOutline == null) {
            barOutline = newRect.union(newRect);
          } else {
            barOutline = barOutline.union(newRect);
          }
        } else {
          rc[i] = null;
        }
        sx = sx + dx;
      }
    } else {
      sx = innerBoxX;
      sy = innerBoxY;
      // Cells are stacked from innerBoxY in equal shares of the inner height. The labels reserve
      // their width plus two dividers, and the rotated title reserves its height.
      dy = innerBoxHeight / noOfColors;
      for (int i = 0; i < noOfColors; i++) {
        if (_legendOrientation == 103) {
          // Title on the left, labels on the right of the colorbar
          if (showTitle && showLabels) {
            barLeft = innerBoxX + _legendTitleHeight + dividerSize;
            barRight = innerBoxX + innerBoxWidth - (_longestLabelWidth + 2 * dividerSize);
          } else if (showTitle) {
            barLeft = innerBoxX + _legendTitleHeight + dividerSize;
            barRight = innerBoxX + innerBoxWidth;
          } else if (showLabels) {
            barLeft = innerBoxX;
            barRight = innerBoxX + innerBoxWidth - (_longestLabelWidth + 2 * dividerSize);
          } else {
            barLeft = innerBoxX ;
            barRight = innerBoxX + innerBoxWidth;
          }
        } else {
          if (showTitle && showLabels) {
            barLeft = innerBoxX + _longestLabelWidth + 2 * dividerSize;
            barRight = innerBoxX + innerBoxWidth - (_legendTitleHeight + dividerSize);
          } else if (showTitle) {
            barLeft = innerBoxX;
            barRight = innerBoxX + innerBoxWidth - (_legendTitleHeight + dividerSize);
          } else if (showLabels) {
            barLeft = innerBoxX + _longestLabelWidth + 2 * dividerSize;
            barRight = innerBoxX + innerBoxWidth - dividerSize;
          } else {
            barLeft = innerBoxX;
            barRight = innerBoxX + innerBoxWidth;
          }
        }
        if ((barRight - barLeft) > 0) {
          cgRect newRect = new cgRect(barLeft, sy, barRight,
              sy + dy);
          rc[i].setRectangle(newRect);
          if (barOutline == null) {
            barOutline = newRect.union(newRect);
          } else {
            barOutline = barOutline.union(newRect);
          }
        } else {
          rc[i] = null;
        }
        sy = sy + dy;
      }
    }
    // The outline is shown with the combined bounds only when at least one cell was sized;
    // otherwise it is hidden but kept.
    if (barOutline != null) {
      if (!_colorBarOutlineRect.isVisible()) {
        _colorBarOutlineRect.setVisible(true);
      }
      _colorBarOutlineRect.setRectangle(barOutline);
    } else if (_colorBarOutlineRect.isVisible()) {
      _colorBarOutlineRect.setVisible(false);
    }
  }

  /**
   * The result depends on showTitle and showLabels at the time of the call, so callers recompute
   * after turning a flag off. The margins subtracted here are the ones calculateInnerBounds has
   * just set.
   */
  private double calculateBarHeight(double totalHeight) {
    double barHeight = 0;
    barHeight = totalHeight;
    if (showTitle) {
      barHeight -= _legendTitleHeight;
      barHeight -= dividerSize * 2;
    }
    if (showLabels) {
      barHeight -= _longestLabelHeight;
      barHeight -= dividerSize * 2;
    }
    barHeight -= topBottomMargin * 2;
    return barHeight;
  }

  /**
   * A shown title takes its height plus two dividers, because it is rotated. Without a title one
   * divider is still reserved. The labels take their full width plus two dividers.
   */
  private double calculateBarWidth(double totalWidth) {
    double barWidth = 0;
    barWidth = totalWidth;
    if (showTitle) {
      barWidth -= _legendTitleHeight;
      barWidth -= dividerSize * 2;
    } else {
      barWidth -= dividerSize;
    }
    if (showLabels) {
      barWidth -= _longestLabelWidth;
      barWidth -= dividerSize * 2;
    }
    barWidth -= rightLeftMargin * 2;
    return barWidth;
  }

  public void setAttribute(cgAttribute attr) {
    super.setAttribute(attr);
    if (_shapeNode != null) {
      _shapeNode.setAttribute(getAttribute());
    }
  }

  /**
   * The node is updated before the superclass.
   */
  public void setVisible(boolean visible) {
    if (_shapeNode != null) {
      _shapeNode.setVisible(visible);
    }
    super.setVisible(visible);
  }

  public void rotate(float angle) {
    // Handle Legend rotation
    if (_shapeNode != null) {
      _shapeNode.rotate(angle);
    }
    super.rotate(angle);
  }

  /**
   * Any unrecognized orientation code falls back to TOP for the node, although the layout methods
   * handle every code other than 101 and 102 on their vertical branch.
   */
  private cgColorBarLegendShapeNode.LegendOrientation getNodeLegendOrientation() {
    switch (_legendOrientation) {
      case 101:
        return cgColorBarLegendShapeNode.LegendOrientation.TOP;
      case 102:
        return cgColorBarLegendShapeNode.LegendOrientation.BOTTOM;
      case 103:
        return cgColorBarLegendShapeNode.LegendOrientation.LEFT;
      case 104:
        return cgColorBarLegendShapeNode.LegendOrientation.RIGHT;
      default:
        return cgColorBarLegendShapeNode.LegendOrientation.TOP;
    }
  }
}

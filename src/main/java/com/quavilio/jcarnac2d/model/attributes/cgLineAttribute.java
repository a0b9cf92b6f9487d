package com.quavilio.jcarnac2d.model.attributes;

import com.quavilio.jcarnac2d.event.cgEventCreator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * Mutable graphic attribute class for drawing lines
 * of model elements. When an graphic attribute is
 * changed on a model element all of the associated
 * elements will be affected.
 *
 */
public class cgLineAttribute extends cgAbstractAttribute {

  /** Color of the drawn outlines */
  private Color _lineColor = new Color(0,0,0);

  /** Style of the drawn outlines */
  private int _lineStyle = 1;

  /** Width of the drawn outlines */
  private float _lineWidth = 1;


  /**
   * Cached by getStroke and cleared by setLineStyle and setLineWidth.
   */
  private Stroke _stroke = null;


  /**
  * Create a new line attribute with the given
  * color, style and width
  */
   public cgLineAttribute(Color lineColor, int lineStyle, float lineWidth) {
      _lineColor = lineColor;
      _lineStyle = lineStyle;
      _lineWidth = lineWidth;
   }


   /**
   * Create a new line attribute with the given
   * color and a default style and width
   */
   public cgLineAttribute(Color lineColor) {
     // Style 1 and width 1 are the defaults.
     this(lineColor, 1, 1);
   }
   
   
   
   @Override
   public Color getLineColor() {
    return _lineColor;
   }


   @Override
   public int getLineStyle() {
    return _lineStyle;
   }


   @Override
   public float getLineWidth() {
    return _lineWidth;
   }


   @Override
   public int getFillStyle() {
     // Fixed at 2 whatever the state; this class has no fill setting.
     return 2;
   }


   @Override
   public Stroke getStroke() {
      // Cap, join and miter limit are fixed at round, round and 1. Unlike cgGraphicAttribute, dash
      // lengths do not scale with width, so width 3 with style 3 still gives {5, 5}. A style
      // outside 1 to 6 returns null.
      if (_stroke == null) {
          if (_lineStyle == 1) {
              _stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1);
          }
          else if (_lineStyle == 2) {
            _stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1);
          }
          else if (_lineStyle == 4) {
            float[] dash = {1,5};
            _stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0);
          }
          else if (_lineStyle == 3) {
            float[] dash = {5,5};
            _stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0);
          }
          else if (_lineStyle == 5) {
            float[] dash = {5,5,1,5};
            _stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0);
          }
          else if (_lineStyle == 6) {
            float[] dash = {5,5,1,5,1,5};
            _stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0);
          }
      }

      return _stroke;
   }


   @Override
   public void setLineColor(Color color) {
     // Color is not part of the stroke, so the cached stroke is kept.
     this._lineColor = color;

     if (this.isNotify())
       this.attributeChanged(cgEventCreator.createAttributeStrokChangedEvent(this, color));
   }


   @Override
   public void setLineStyle(int lineStyle) {
     this._lineStyle = lineStyle;
     _stroke = null;

     if (this.isNotify())
       this.attributeChanged(cgEventCreator.createAttributeStrokChangedEvent(this, null));
   }


   @Override
   public void setLineWidth(float width) {
     _stroke = null;
     this._lineWidth = width;

     if (this.isNotify())
       this.attributeChanged(cgEventCreator.createAttributeStrokChangedEvent(this, null));
   }
   
   
}

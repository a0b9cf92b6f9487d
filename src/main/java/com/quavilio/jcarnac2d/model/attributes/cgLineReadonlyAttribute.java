package com.quavilio.jcarnac2d.model.attributes;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * Readonly graphic attribute for drawing lines of model elements.
 */
public class cgLineReadonlyAttribute extends cgAbstractReadonlyAttribute {

	/** Color of the drawn outlines */
	private Color _lineColor = new Color(0, 0, 0);

	/** Style of the drawn outlines */
	private int _lineStyle = 1;

	/** Width of the drawn outlines */
	private float _lineWidth = 1;

	/**
	 * Built on the first getStroke and reused afterwards, since no field of this class changes
	 * after construction.
	 */
	private Stroke _stroke = null;

	/**
	 * Create a new readonly line attribute with the given color, style and
	 * width
	 */
	public cgLineReadonlyAttribute(Color color, int style, float width) {
		// These values are fixed here; this class has no setters.
		_lineColor = color;
		_lineStyle = style;
		_lineWidth = width;
	}

	/**
	 * Create a new readonly line attribute with the given color and a default
	 * style and width
	 */
	public cgLineReadonlyAttribute(Color lineColor) {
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
		// Always 2; this class has no fill setting.
		return 2;
	}

	@Override
	public Stroke getStroke() {
		// Same patterns as cgLineAttribute: round cap and join, miter limit 1, and dash lengths
		// that ignore the width. A style outside 1 to 6 returns null.
		if (_stroke == null) {
			if (_lineStyle == 1) {
				_stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1);
			} else if (_lineStyle == 2) {
				_stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1);
			} else if (_lineStyle == 4) {
				float[] dash = { 1, 5 };
				_stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0);
			} else if (_lineStyle == 3) {
				float[] dash = { 5, 5 };
				_stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0);
			} else if (_lineStyle == 5) {
				float[] dash = { 5, 5, 1, 5 };
				_stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0);
			} else if (_lineStyle == 6) {
				float[] dash = { 5, 5, 1, 5, 1, 5 };
				_stroke = new BasicStroke(_lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, dash, 0);
			}
		}

		return _stroke;
	}

}

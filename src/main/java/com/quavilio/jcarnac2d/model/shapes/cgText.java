/*
 * Implements an anchored text shape that holds either one string or an array of lines, and sizes
 * its box from font metrics. Lines are measured with a shared 1x1 offscreen Graphics2D, and those
 * measurements fill any box dimension marked as derived. Measurement runs eagerly in setAttribute
 * and refresh, and lazily in the bounding-box queries while _recalc is set. Rendering fits each
 * measured text rectangle into its device rectangle and can draw an editing caret. Every setter
 * also forwards its change to a scene-graph node, which getNode creates on first use.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgTextShapeEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgTextShapeNode;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Definition of the Text in the jCARNAC 2D API.
 * 
 */
public class cgText extends cgAnchoredShape {
	/** Used for dummy render */
	private static BufferedImage _bi = new BufferedImage(1, 1,
			BufferedImage.TYPE_INT_RGB);

	/** Used for dummy render */
	private static Graphics2D _g2 = _bi.createGraphics();

	/**
	 * Line alignment codes for multi-line text. getNodeTextAlignment maps any other value to left,
	 * and render leaves the x offset at zero for any other value.
	 */
	public static final int ALG_LEFT = 1;
	public static final int ALG_RIGHT = 2;
	public static final int ALG_CENTER = 3;

	/** contains text lines */
	protected String _text;
	/**
	 * At most one of _text and _texts is normally set: setText clears _texts for a non-null
	 * string, and setTexts clears _text for a non-null array. recalcSize and render test _text
	 * first.
	 */
	protected String[] _texts;
	/** Text layout for single line text */
	protected Rectangle2D _textlayout;
	/** Text layout for multiple line text */
	protected Rectangle2D[] _textlayouts;
	/**
	 * recalculate when new attribute set or refresh() called.
	 */
	protected boolean _recalc = true;

	/**
	 * When true, that box dimension is derived from the measured text rather than kept as given.
	 * The constructors set these when 0 is passed as the width or height.
	 */
	protected boolean _xsizefromtextlayout;
	protected boolean _ysizefromtextlayout;

	/**
	 * Subtracted from each target rectangle's height in render before the text is fitted into it.
	 */
	protected double _gap = 0.0;
	/**
	 * Height given to each line of multi-line text: the box height divided by the line count, or
	 * 1.0 for an empty array. For example, height 30 with 3 lines gives 10.
	 */
	protected double _fheight = 10.0;
	protected int _alg = ALG_LEFT;
	protected Font _font; // font of this text

	/**
	 * _caretX is the character index passed to getCaretShapes, and _caretY selects the line in
	 * multi-line text.
	 */
	private boolean _drawCaret = false;
	private short _caretX;
	private short _caretY;

	/**
	 * Created lazily by getNode. Each setter below forwards to it only once it exists, and clone
	 * resets it to null.
	 */
	private cgTextShapeNode _shapeNode;

	/**
	 * Built once in drawCaret from the global rendering hints and reused afterwards.
	 */
	private transient FontRenderContext _frc;

	/**
	 * Cached objects used for drawing.
	 */
	private static cgRect _lBox = new cgRect();
	/**
	 * Static scratch rectangles shared by all instances. render takes them under the _bi lock and
	 * nulls the statics, so a concurrent render allocates its own, and puts them back on each of
	 * its return paths.
	 */
	private static cgRect _rBox = new cgRect();
	private static cgRect _mBox = new cgRect();
	private static cgRect _dBox = new cgRect();

	/**
	 * Starts as an empty single-line text with no line array, and requests measurement.
	 */
	public cgText() {
		super();
		_text = "";
		_recalc = true;
	}

	/**
	 * Leaves both _text and _texts null and both derived-size flags false.
	 */
	protected cgText(double x, double y, double w, double h, float angle,
			int anchor, boolean fixedpos, boolean fixedsize) {
		super(x, y, w, h, angle, anchor, fixedpos, fixedsize);
	}

	public cgText(double x, double y, double w, double h, String text,
			boolean fixedpos, boolean fixedsize) {
		this(x, y, w, h, 0f, 1, text, fixedpos, fixedsize);
	}

	public cgText(double x, double y, double w, double h, int anch, String text,
			boolean fixedpos, boolean fixedsize) {
		this(x, y, w, h, 0f, anch, text, fixedpos, fixedsize);
	}

	/**
	 * A zero width or height marks that dimension as derived from the measured text.
	 */
	public cgText(double x, double y, double w, double h, float angle,
			int anch, String text, boolean fixedpos, boolean fixedsize) {
		super(x, y, w, h, angle, anch, fixedpos, fixedsize);

		_text = text;
		_recalc = true;

		_xsizefromtextlayout = (w == 0);
		_ysizefromtextlayout = (h == 0);
	}

	public cgText(double x, double y, double w, double h, int centering,
			String[] texts, boolean fixedpos, boolean fixedsize) {
		this(x, y, w, h, 0f, 1, centering, texts, fixedpos, fixedsize);
	}

	public cgText(double x, double y, double w, double h, int anch,
			int centering, String[] texts, boolean fixedpos, boolean fixedsize) {
		this(x, y, w, h, 0f, anch, centering, texts, fixedpos, fixedsize);
	}

	/**
	 * texts must be non-null because its length is read. Since h == 0 is rejected,
	 * _ysizefromtextlayout always ends up false here.
	 */
	public cgText(double x, double y, double w, double h, float angle,
			int anch, int centering, String[] texts, boolean fixedpos,
			boolean fixedsize) {
		super(x, y, w, h, angle, anch, fixedpos, fixedsize);

		_texts = texts;
		_recalc = true;

		if (h == 0)
			throw new IllegalArgumentException(
					"multi-line text should have non-zero height");

		_xsizefromtextlayout = (w == 0);
		_ysizefromtextlayout = (h == 0);
		if (texts.length > 0)
			_fheight = h / texts.length;
		else
			_fheight = 1.0;
		_alg = centering;
	}

	/**
	 * The node is built once from the factory registered with the rendering engine. Single-line
	 * text is wrapped in a one-element array, and the node receives the current rotation,
	 * visibility and attribute.
	 */
	public cgNode getNode() {
		if (_shapeNode == null) {
			cg2DNodeFactory nodeFactory = (cg2DNodeFactory) cgRenderingEngine
					.getInstance().getNodeFactory(cg2DNodeFactory.class);
			String[] txts = (getTexts() != null) ? getTexts()
					: new String[] { getText() };
			_shapeNode = nodeFactory.createTextNode(txts,
					getNodeTextAlignment(), getAnchorX(), getAnchorY(),
					getNodeAnchorAlignment(), getWidth(), getHeight(),
					isOrgInDeviceSpace(), isSizeInDeviceSpace());
			_shapeNode.rotate(getRotationAngle());
			_shapeNode.setVisible(isVisible());
			_shapeNode.setAttribute(getAttribute());
		}

		return _shapeNode;
	}

	/**
	 * Gives the clone its own line array, layout rectangles and a Font rebuilt from name, style
	 * and size. The strings themselves are shared, since they are immutable. The node is reset so
	 * the clone builds its own on demand.
	 */
	public Object clone() {
		cgText myClone = (cgText) super.clone();
		if (_texts != null) {
			String[] newTexts = new String[_texts.length];
			for (int i = 0; i < _texts.length; i++) {
				if (_texts[i] != null)
					newTexts[i] = _texts[i];
			}
			myClone._texts = newTexts;
		}
		if (_textlayout != null) {
			myClone._textlayout = (Rectangle2D) _textlayout.clone();
		}
		if (_textlayouts != null) {
			Rectangle2D[] newTextLayouts = new Rectangle2D[_textlayouts.length];
			for (int i = 0; i < _textlayouts.length; i++) {
				if (_textlayouts[i] != null) {
					newTextLayouts[i] = (Rectangle2D) _textlayouts[i].clone();
				}
			}
			myClone._textlayouts = newTextLayouts;
		}
		if (_font != null) {
			myClone._font = new Font(_font.getFontName(), _font.getStyle(),
					_font.getSize());
		}
		myClone._shapeNode = null;
		return myClone;
	}

	public void rotate(float angle) {
		if (_shapeNode != null)
			_shapeNode.rotate(angle);
		super.rotate(angle);
	}

	/**
	 * Runs super first so the node receives the anchor as stored, read back through the getters.
	 */
	public void setAnchor(double x, double y) {
		super.setAnchor(x, y);
		if (_shapeNode != null)
			_shapeNode.setAnchorPoint(getAnchorX(), getAnchorY());
	}

	public void setAlignment(int a) {
		super.setAlignment(a);
		if (_shapeNode != null)
			_shapeNode.setAlignment(getNodeAnchorAlignment());
	}

	/**
	 * Method setSize.
	 * 
	 * @param w
	 *            double
	 * @param h
	 *            double
	 */
	public void setSize(double w, double h) {
		// Returns early when the size is unchanged, so no repaint is triggered.
		if ((getBoundingBoxWidth() == w) && (getBoundingBoxHeight() == h))
			return;

		// Zero height is rejected for single-line text too.
		if (h == 0)
			throw new IllegalArgumentException(
					"multi-line text should have non-zero height");

		// Hides and invalidates first so the old area is repainted, then resizes, and finally
		// restores visibility and invalidates the new area.
		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}
		setBoundingBoxWidth(w);
		setBoundingBoxHeight(h);
		_recalculate();
		// Keeps the per-line height in step with the new box height, for example height 40 over 4
		// lines gives 10.
		if (_texts != null) {
			if (_texts.length > 0)
				_fheight = h / _texts.length;
			else
				_fheight = 1.0;
		}
		if (_shapeNode != null)
			_shapeNode.setSize(getBoundingBoxWidth(), getBoundingBoxHeight());
		_setVisible(ov);
		invalidateShape();
	}

	public void setOrgInDeviceSpace(boolean status) {
		if (_shapeNode != null)
			_shapeNode.setOrgInDeviceSpace(status);
		super.setOrgInDeviceSpace(status);
	}

	public void setSizeInDeviceSpace(boolean status) {
		if (_shapeNode != null)
			_shapeNode.setSizeInDeviceSpace(status);
		super.setSizeInDeviceSpace(status);
	}

	/**
	 * Method setText.
	 * 
	 * @param text
	 *            String
	 */
	public void setText(String text) {
		// Passing null leaves any existing _texts in place. Clearing the layouts and setting
		// _recalc makes the next bounding-box query remeasure.
		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}
		_text = text;
		if (_text != null)
			_texts = null;
		_textlayout = null;
		_textlayouts = null;
		_recalc = true;
		if (_shapeNode != null)
			_shapeNode.setText(new String[] { _text });
		_setVisible(ov);
		invalidateShape();
	}

	/**
	 * Set list of string, keeping the current line alignment
	 * 
	 * @param texts
	 *            String[]
	 */
	public void setTexts(String[] texts) {
		setTexts(_alg, texts);
	}

	/**
	 * Set list of string
	 * 
	 * @param centering
	 *            int
	 * @param texts
	 *            String[]
	 */
	public void setTexts(int centering, String[] texts) {
		// The per-line height comes from the current box height, for example height 24 with 3
		// lines gives 8.
		boolean ov = isVisible();
		if (ov) {
			_setVisible(false);
			invalidateShape();
		}
		_texts = texts;
		if (_texts != null)
			_text = null;
		if (_texts != null) {
			if (_texts.length > 0)
				_fheight = getBoundingBoxHeight() / _texts.length;
			else
				_fheight = 1.0;
		}
		_textlayout = null;
		_textlayouts = null;
		_recalc = true;
		_alg = centering;
		if (_shapeNode != null) {
			_shapeNode.setText(_texts);
			_shapeNode.setTextAlignment(getNodeTextAlignment());
		}
		_setVisible(ov);
		invalidateShape();
	}

	/* Query */

	public String getText() {
		return _text;
	}

	public String[] getTexts() {
		return _texts;
	}

	/**
	 * Maps the integer alignment to the node enum, treating unknown values as left.
	 */
	private cgTextShapeNode.TextAlignment getNodeTextAlignment() {
		switch (getTextAlignment()) {
		case ALG_LEFT:
			return cgTextShapeNode.TextAlignment.ALG_LEFT;

		case ALG_RIGHT:
			return cgTextShapeNode.TextAlignment.ALG_RIGHT;

		case ALG_CENTER:
			return cgTextShapeNode.TextAlignment.ALG_CENTER;

		default:
			return cgTextShapeNode.TextAlignment.ALG_LEFT;
		}
	}

	/* Derived Property */

	/**
	 * Method recalcTextLayout.
	 * 
	 * @param attr
	 *            cgAttribute
	 * @param text
	 *            String
	 * @return Rectangle2D
	 */
	private Rectangle2D recalcTextLayout(cgAttribute attr, String text) {
		// The static Graphics2D is shared by all instances, hence the lock. The rectangle has its
		// origin on the baseline, y = -ascent and height ascent + descent. Null or empty text is
		// measured as one space so the line still gets a non-empty box.
		if (text == null || text.length() == 0) {
			synchronized (_g2) {
				// Get the line metrics for the string in the specified font
				FontMetrics fm = _g2.getFontMetrics(_font);

				Rectangle2D r = new Rectangle2D.Double(0,
						-fm.getAscent(), fm.stringWidth(" "),
						fm.getAscent() + fm.getDescent());
				return r;
			}
		} else {
			synchronized (_g2) {
				// Get the line metrics for the string in the specified font
				FontMetrics fm = _g2.getFontMetrics(_font);

				Rectangle2D r = new Rectangle2D.Double(0,
						-fm.getAscent(), fm.stringWidth(text),
						fm.getAscent() + fm.getDescent());
				return r;
			}
		}
	}

	/**
	 * Width derived from the text layout when the width is scalable.
	 * 
	 * @param textlayout
	 *            Rectangle2D
	 * @param width
	 *            double
	 * @param height
	 *            double
	 * @return double
	 */
	private double recalcWidth(Rectangle2D textlayout, double width,
			double height) {
		// ratio is measured height over width. If both dimensions are derived, the measured width
		// is used. If only the width is derived, it follows the given height at the text's aspect
		// ratio, for example a 50x10 layout (ratio 0.2) at height 20 gives width 100. Otherwise
		// the width is returned as given.
		double w = width;
		double ratio = textlayout.getHeight() / textlayout.getWidth();
		if (_xsizefromtextlayout) // derived property
		{
			if (_ysizefromtextlayout) {
				w = textlayout.getWidth();
			} else {
				w = height / ratio;
			}
		}
		return w;
	}

	/**
	 * Mirror of recalcWidth. If only the height is derived, the 50x10 layout (ratio 0.2) at width
	 * 100 gives height 20.
	 */
	private double recalcHeight(Rectangle2D textlayout, double width,
			double height) {
		double h = height;
		double ratio = textlayout.getHeight() / textlayout.getWidth();
		if (_ysizefromtextlayout) // derived property
		{
			if (_xsizefromtextlayout) {
				h = textlayout.getHeight();
			} else {
				h = width * ratio;
			}
		}
		return h;
	}

	/**
	 * Method recalcSize.
	 * 
	 * @param attr
	 *            cgAttribute
	 */
	private void recalcSize(cgAttribute attr) {
		// deal with single line text
		if (_text != null) {
			// Width is set before height, so a derived height is computed from the already updated
			// width.
			_textlayout = recalcTextLayout(attr, _text);

			setBoundingBoxWidth(recalcWidth(_textlayout,
					getBoundingBoxWidth(), getBoundingBoxHeight()));

			setBoundingBoxHeight(recalcHeight(_textlayout,
					getBoundingBoxWidth(), getBoundingBoxHeight()));

		} else if (_texts != null) { // multi-line text
			// The box width becomes the widest line and the height becomes the sum of line
			// heights. Each line is measured with _fheight as its height, so with only the height
			// fixed the sum equals lines x _fheight.
			double w = 0.0; // set minimum width
			double h = 0.0; // set minimum height
			_textlayouts = new Rectangle2D[_texts.length]; // set array
															// size
			for (int i = 0; i < _texts.length; ++i) {
				_textlayouts[i] = recalcTextLayout(attr, _texts[i]);

				w = Math
						.max(w, recalcWidth(_textlayouts[i],
								getBoundingBoxWidth(), _fheight));

				h += recalcHeight(_textlayouts[i], getBoundingBoxWidth(),
						_fheight);
			}

			setBoundingBoxWidth(w);
			setBoundingBoxHeight(h);
		}
	}

	/**
	 * With a non-null attribute, the font is taken and the size recalculated immediately, which
	 * clears _recalc. With null, the size is left as it is. The node then receives the attribute
	 * and the possibly new size.
	 */
	public void setAttribute(cgAttribute attr) {
		if (attr != null) {
			_recalc = true;
			_font = attr.getFont(); // get font

			recalcSize(attr);
			_recalc = false;
		}

		if (_shapeNode != null) {
			_shapeNode.setAttribute(attr);
			_shapeNode
					.setSize(getBoundingBoxWidth(), getBoundingBoxHeight());
		}
		super.setAttribute(attr);
	}

	public void setVisible(boolean visible) {
		if (_shapeNode != null)
			_shapeNode.setVisible(visible);
		super.setVisible(visible);
	}

	/**
	 * Remeasures on demand. Without an attribute there is no font, so the layouts are dropped
	 * instead.
	 */
	public cgRect getBoundingBox(cgTransformation tr) {
		if (_recalc) // on demand
		{
			cgAttribute attr = getAttribute();
			if (attr != null) {
				_font = attr.getFont(); // get font

				recalcSize(attr);
			} else {
				_textlayout = null; // set null
				_textlayouts = null;
			}

			_recalc = false;
		}

		return super.getBoundingBox(tr);
	}

	/**
	 * Same on-demand remeasuring as getBoundingBox, applied before the unrotated box is computed.
	 */
	public cgRect getBoundingBoxWithoutRotation(cgTransformation tr) {
		if (_recalc) // on demand
		{
			cgAttribute attr = getAttribute();
			if (attr != null) {
				_font = attr.getFont(); // get font

				recalcSize(attr);
			} else {
				_textlayout = null; // set null
				_textlayouts = null;
			}
		}

		return super.getBoundingBoxWithoutRotation(tr);
	}

	public cgRect getBoundingBoxWithoutRotation(cgTransformation tr,
			cgRect bbox) {
		if (_recalc) // on demand
		{
			cgAttribute attr = getAttribute();
			if (attr != null) {
				_font = attr.getFont(); // get font

				recalcSize(attr);
			} else {
				_textlayout = null; // set null
				_textlayouts = null;
			}
		}

		return super.getBoundingBoxWithoutRotation(tr, bbox);
	}

	public void setGap(double gap) {
		_gap = gap;
	}

	public double getGap() {
		return _gap;
	}

	public Rectangle2D getTextLayout() {
		return _textlayout;
	}

	public Rectangle2D[] getTextLayouts() {
		return _textlayouts;
	}

	/**
	 * Method render.
	 * 
	 * @param shr
	 *            cgShapeRenderer
	 * @param clip
	 *            cgRect
	 */
	public void render(cgShapeRenderer shr, cgRect clip) {
		cgAttribute attr = getAttribute();
		if (isVisible() && attr != null) {
			cgRect _lBox;
			cgRect _rBox;
			cgRect _mBox;
			cgRect _dBox;
			// Borrows the shared scratch rectangles. A slot already taken by another render is
			// null, so a fresh rectangle is allocated for it.
			synchronized (_bi) {
				_lBox = cgText._lBox;
				cgText._lBox = null;
				if (_lBox == null) {
					_lBox = new cgRect();
				}
				_rBox = cgText._rBox;
				cgText._rBox = null;
				if (_rBox == null) {
					_rBox = new cgRect();
				}
				_mBox = cgText._mBox;
				cgText._mBox = null;
				if (_mBox == null) {
					_mBox = new cgRect();
				}
				_dBox = cgText._dBox;
				cgText._dBox = null;
				if (_dBox == null) {
					_dBox = new cgRect();
				}
			}

			shr.setAttribute(attr);
			cgTransformation shrTr = shr.getTransformation();

			// _mBox receives the unrotated model box and _dBox its device-space form. The line
			// boxes below are placed inside _dBox.
			getBoundingBoxWithoutRotation(shrTr, _mBox);
			shrTr.transformRect(_mBox, _dBox); // get device coord

			// In picking mode only the whole box is drawn, then the scratch rectangles are
			// returned.
			if (shr instanceof cgPickingRenderer) {
				// Render the whole anchor box, so that empty or blank
				// text can still be picked.
				shr.draw(_dBox);

				synchronized (_bi) {
					cgText._lBox = _lBox;
					cgText._mBox = _mBox;
					cgText._dBox = _dBox;
					cgText._rBox = _rBox;
				}

				return;
			} else {

				// Skips boxes of one device pixel or less in either direction, again returning the
				// scratch rectangles first.
				if (Math.abs(_dBox.getWidth()) <= 1.0
						|| Math.abs(_dBox.getHeight()) <= 1.0) {
					synchronized (_bi) {
						cgText._lBox = _lBox;
						cgText._mBox = _mBox;
						cgText._dBox = _dBox;
						cgText._rBox = _rBox;
					}
					return; // ignore this object if it's too
					// small to be rendered
				}

				// Forces fill style 1 with notification off, so the temporary change fires no
				// events. Both are restored after drawing.
				int st = attr.getFillStyle();
				attr.setNotify(false);
				attr.setFillStyle(1);
				// deal with single line text
				if (_text != null) {
					// The measured text rectangle becomes the source, and fittr maps it onto the
					// device box, stretching the text to fill it.
					_lBox.setRect(_textlayout.getX(), _textlayout.getY(),
							_textlayout.getWidth(), _textlayout.getHeight());

					// drawString don't want to draw text to gap, so
					// adjust target rectangle's height by minus gap
					_dBox.height -= _gap;

					cgTransformation fittr = new cgTransformation();
					fittr.setTransformation(_lBox, _dBox, false, false);

					// if no text, no need to call draw
					if (_text.length() > 0) {
						shr.drawTextOutLine(0, 0, fittr, _text);

						if (_drawCaret) {
							drawCaret(shr, _text, _caretX, fittr);
						}
					}
				} else if (_texts != null) {
					// deal with multi-line text
					// render allocated space box
					double y = _dBox.y;
					// Lines stack downward from the top of the device box. Each line advances y by
					// its own height whether or not it was drawn.
					for (int i = 0; i < _texts.length; ++i) {
						// reset left text box
						_lBox.setRect(_textlayouts[i].getX(), _textlayouts[i]
								.getY(), _textlayouts[i].getWidth(),
								_textlayouts[i].getHeight());

						// reset right text box
						double x = _dBox.x;
						double w = recalcWidth(_textlayouts[i],
								getBoundingBoxWidth(), _fheight);
						double h = recalcHeight(_textlayouts[i],
								getBoundingBoxWidth(), _fheight);

						// When the size is in model space, the line size is scaled to device units
						// using the view's length ratios at the anchor.
						if (!isSizeInDeviceSpace()) {
							h *= shrTr.getLengthToYRatioAt(getAnchor(shrTr));
							w *= shrTr.getLengthToXRatioAt(getAnchor(shrTr));
						}

						// lines too small to be rendered are skipped, but
						// still take up their space
						if (Math.abs(w) > 1.0 && Math.abs(h) > 1.0) {
							if (_alg == ALG_LEFT) { // left align
								x += 0;
							} else if (_alg == ALG_CENTER) { // center align
								// Centers the line in the box, for example box width 200 and line
								// width 120 give an offset of 40.
								x += (_dBox.width - w) / 2;
							} else if (_alg == ALG_RIGHT) { // right align
								x += (_dBox.width - w);
							}

							_rBox.setRect(x, y, w, h);

							// drawString don't want to draw text to gap, so
							// adjust target rectangle's height by minus gap
							_rBox.height -= _gap;

							// if too small(width or height), don't draw
							if (Math.abs(_lBox.getWidth()) > 1.0
									&& Math.abs(_lBox.getHeight()) > 1.0) {
								cgTransformation fittr = new cgTransformation();
								fittr.setTransformation(_lBox, _rBox, false, false);

								// set textlayout
								_textlayout = _textlayouts[i];

								shr.drawTextOutLine(0, 0, fittr, _texts[i]);

								if (_drawCaret && (i == _caretY)) {
									// draw caret
									drawCaret(shr, _texts[_caretY], _caretX, fittr);
								}
							}
							_textlayout = null; // set null
						}

						y += h;
					}
				}
				attr.setFillStyle(st);
				attr.setNotify(true);
				synchronized (_bi) {
					cgText._lBox = _lBox;
					cgText._mBox = _mBox;
					cgText._dBox = _dBox;
					cgText._rBox = _rBox;
				}
			}
		}
	}

	/**
	 * Draws a caret only when the renderer exposes a Graphics2D. The caret comes from a TextLayout
	 * of the line (or of a space when the line is empty). The graphics transform is saved first
	 * and restored at the end.
	 */
	private void drawCaret(cgShapeRenderer shr, String text, int idx,
			cgTransformation tr) {
		// draw caret
		// only do text edit graphics case
		if (shr.getGraphics() == null)
			return;

		Graphics2D g = shr.getGraphics();
		AffineTransform at = g.getTransform();
		if (_frc == null) {
			boolean antiAlias = JCarnac.getRenderingHints().containsValue(
					RenderingHints.VALUE_ANTIALIAS_ON);

			boolean fracMetrics = JCarnac.getRenderingHints().containsValue(
					RenderingHints.VALUE_FRACTIONALMETRICS_ON);

			_frc = new FontRenderContext(null, antiAlias, fracMetrics);
		}

		TextLayout layout = null;
		if (text.length() > 0) {
			layout = new TextLayout(text, _font, _frc);
		} else {
			layout = new TextLayout(" ", _font, _frc);
		}

		Shape[] carets = layout.getCaretShapes(idx);
		// With origin and size in model space, the fitted device rectangle is mapped back into
		// model space, with its y flipped when the view's y scale is negative. The graphics then
		// applies view, rotation about the anchor, then the text fit.
		if (!isOrgInDeviceSpace() && !isSizeInDeviceSpace()) {
			Rectangle2D r = getTextLayout();
			cgRect lBox = new cgRect(r.getX(), r.getY(), r.getX()
					+ r.getWidth(), r.getY() + r.getHeight());
			cgRect dBox = tr.transformRect(lBox);

			cgRect mBox = shr.getTransformation().inverseTransform(dBox);
			if (shr.getTransformation().getScaleY() < 0) {
				mBox.y += mBox.height;
				mBox.height = -mBox.height;
			}

			g.transform(shr.getTransformation());
			g.rotate(getRotationAngle(), getAnchorX(), getAnchorY());
			g.transform(new cgTransformation(lBox, mBox, false, false));
		} else if (isOrgInDeviceSpace() && !isSizeInDeviceSpace()) {
			Rectangle2D r = getTextLayout();
			cgRect lBox = new cgRect(r.getX(), r.getY(), r.getX()
					+ r.getWidth(), r.getY() + r.getHeight());
			cgRect dBox = tr.transformRect(lBox);

			cgRect mBox = shr.getTransformation().inverseTransform(dBox);
			if (shr.getTransformation().getScaleY() < 0) {
				mBox.y += mBox.height;
				mBox.height = -mBox.height;
			}

			cgRect anchor = new cgRect(getAnchorX(), getAnchorY(),
					getAnchorX(), getAnchorY());
			anchor = shr.getTransformation().inverseTransform(anchor);

			g.transform(shr.getTransformation());
			g.rotate(getRotationAngle(), anchor.x, anchor.y);
			g.transform(new cgTransformation(lBox, mBox, false, false));
		} else if (!isOrgInDeviceSpace() && isSizeInDeviceSpace()) {
			Point2D.Double pt = getAnchor(shr.getTransformation());

			double angle = (shr.getTransformation().getScaleY()) >= 0 ? getRotationAngle()
					: -getRotationAngle();
			g.rotate(angle, pt.x, pt.y);
			g.transform(tr);
		} else {
			Point2D.Double pt = getAnchor(shr.getTransformation());

			double angle = (shr.getTransformation().getScaleY()) >= 0 ? getRotationAngle()
					: -getRotationAngle();
			g.rotate(angle, pt.x, pt.y);
			g.transform(tr);
		}

		if (carets != null && carets.length > 0) {
			g.draw(carets[0]);
		}

		g.setTransform(at);
	}

	public void setDrawCaret(boolean status) {
		_drawCaret = status;
	}

	public boolean isDrawCaret() {
		return _drawCaret;
	}

	/**
	 * Coordinates are the character index and, for multi-line text, the line index.
	 */
	public void setCaretXY(short x, short y) {
		_caretX = x;
		_caretY = y;
	}

	public int getTextAlignment() {
		return _alg;
	}

	/**
	 * Triggers no remeasure. The flag takes effect at the next recalcSize.
	 */
	public void setScalableWidthEnabled(boolean f) {
		_xsizefromtextlayout = f;
	}

	public void setScalableHeightEnabled(boolean f) {
		_ysizefromtextlayout = f;
	}

	public boolean isScalableWidthEnabled() {
		return _xsizefromtextlayout;
	}

	public boolean isScalableHeightEnabled() {
		return _ysizefromtextlayout;
	}

	/**
	 * Remeasures immediately when an attribute is set, rather than waiting for a bounding-box
	 * query. _recalc itself is left unchanged.
	 */
	public void refresh() {
		cgAttribute attr = getAttribute();
		if (attr != null) {
			_font = attr.getFont(); // get font

			recalcSize(attr);
		}

		_recalculate();
	}

	/**
	 * The static class table is consulted before the superclass, so a cgGeometryEditor query
	 * returns the shared cgTextShapeEditor.
	 */
	public Object queryInterface(java.lang.Class<?> param) {
		Object o = _classTable.get(param);
		if (o != null)
			return o;
		return super.queryInterface(param);
	}

	/**
	 * Convert legacy anchor alignment to node anchor alignment
	 */
	private cgAnchoredShapeNode.AnchorAlignment getNodeAnchorAlignment()
	{
		// Converts the integer alignment codes to node alignments. Code 6 and any unknown code
		// fall back to left-top.
		switch (getAlignment()) {
		case 1:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
		case 2:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTBOTTOM;
		case 3:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTTOP;
		case 4:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTBOTTOM;
		case 5:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_CENTER;
		case 7:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTCENTER;
		case 8:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_BOTTOMCENTER;
		case 9:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTCENTER;
		case 10:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_TOPCENTER;
		default:
			return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
		}
	}

    /**
     * Singleton stateless ClassTable for polymorphic interface queries
     */
    private static ClassTable _classTable;
    static {
		// Holds a single entry mapping cgGeometryEditor to one editor instance shared by all
		// texts.
		_classTable = new ClassTable(1)
			.add(cgGeometryEditor.class, new cgTextShapeEditor());
	}
}

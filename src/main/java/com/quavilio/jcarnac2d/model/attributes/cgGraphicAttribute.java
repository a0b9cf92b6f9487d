package com.quavilio.jcarnac2d.model.attributes;

import com.quavilio.jcarnac2d.event.cgAttributeEvent;
import com.quavilio.jcarnac2d.event.cgAttributeEventListener;
import com.quavilio.jcarnac2d.event.cgEventCreator;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.util.JCarnac;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

/**
 * Graphic attributes for drawing model elements. It has graphic or behavioral
 * properties as:
 * <ul>
 * <li>line color
 * <li>line style
 * <li>line width
 * <li>fill color
 * <li>fill style
 * <li>font
 * </ul>
 * 
 * Any access to a graphic atribute of a model elements is through an object of
 * this class. When an graphic attribute is changed on a model element all of
 * the associated elements will be affected.
 */
public class cgGraphicAttribute implements cgAttribute, Cloneable {
	/**
	 * Shared instance that every new attribute starts with. setDefaultFont replaces it only for
	 * attributes built afterwards, and clone shares rather than copies a font equal to it.
	 */
	private static Font _defaultFont = new Font("Dialog", Font.PLAIN, 12);
	/**
	 * Null until a listener is registered or the listener constructor is used, so every reader
	 * checks for null first.
	 */
	private Vector<cgAttributeEventListener> _listeners;

	/** This flag selects whether registered listeners are notified of any change in state of this attribute. */
	private boolean _notify;

	/** Color of the drawn outlines */
	private Color _lineColor = Color.black;

	/**
	 * Color of the fill
	 */
	private Paint _fillColor = Color.black;

	/** Style of the drawn outlines */
	private int _lineStyle = 1;

	/** Width of the drawn outlines */
	private float _lineWidth = 1;

	/** Cap type of the drawn outlines */
	private int _lineCap = BasicStroke.CAP_ROUND;

	/** Join type of the drawn outlines */
	private int _lineJoin = BasicStroke.JOIN_ROUND;

	/**
	 * Passed straight to BasicStroke, which throws if this is below 1 while the join is
	 * JOIN_MITER.
	 */
	private float _miterLimit = 1;

	private Font _font = _defaultFont;
	private int _fillStyle = 1;
	/**
	 * Null means no composite is applied; clone and hashCode skip it.
	 */
	private Composite _composite = null;
	/**
	 * Stroke cached by getStroke. Every setter of a stroke property resets it to null so the next
	 * call rebuilds it.
	 */
	private Stroke _stroke = null;

	/**
	 * Registers the given listener, but nothing is sent until setNotify(true), because the notify
	 * flag starts false.
	 */
	public cgGraphicAttribute(cgAttributeEventListener model) {
		_listeners = new Vector<cgAttributeEventListener>();
		_listeners.add(model);
	}

	/**
	 * Starts with no listener list; the first addAttributeEventListener creates it.
	 */
	public cgGraphicAttribute() {
		_listeners = null;
	}

	/**
	 * Public form of clone; the copy has no listeners.
	 */
	public cgGraphicAttribute duplicate() {
		cgGraphicAttribute attr = (cgGraphicAttribute) this.clone();
		return attr;
	}

	@Override
	protected Object clone() {

		cgGraphicAttribute myClone = null;
		try {
			// The shallow copy shares the listener Vector, the cached stroke and every object
			// property with this attribute.
			myClone = (cgGraphicAttribute) super.clone();

			// Drop the shared listener list before the setters below run. The copy keeps this
			// attribute's notify flag, so otherwise those setters would notify this attribute's
			// listeners.
			myClone.removeAllAttributeEventListeners();

			// Rebuilding from the ARGB value keeps the alpha channel.
			if (getLineColor() != null)
				myClone.setLineColor(new Color(getLineColor().getRGB(), true));

			// Only Color, GradientPaint and TexturePaint fills get a new object; any other Paint
			// stays shared with the original.
			Paint paint = getFillColor();

			if (paint instanceof Color) {
				Color c = (Color) paint;
				myClone.setFillColor(new Color(c.getRGB(), true));
			}

			if (paint instanceof GradientPaint) {
				GradientPaint gp = (GradientPaint) paint;
				myClone.setFillColor(new GradientPaint(gp.getPoint1(), gp.getColor1(), gp.getPoint2(), gp.getColor2(), gp.isCyclic()));
			}

			if (paint instanceof TexturePaint) {
				TexturePaint tp = (TexturePaint) paint;
				BufferedImage oldImage = tp.getImage();

				if (oldImage == null) {
					return null;
				}

				String propName = null;
				Object propObject = null;
				WritableRaster raster = null;

				// copyData with a null argument allocates a new raster, so the copy's pixels do
				// not follow later changes to the original image.
				raster = oldImage.copyData(raster);

				// Copy image properties
				Hashtable<String, Object> properties = new Hashtable<String, Object>();
				String[] propNameList = oldImage.getPropertyNames();
				if (propNameList != null) {
					for (int i = 0; i < propNameList.length; i++) {
						if (propNameList[i] != null) {
							propName = propNameList[i];
						}
						propObject = oldImage.getProperty(propNameList[i]);
						properties.put(propName, propObject);
					}
				}

				// Build a new image from relica of old image raster
				BufferedImage newImage = new BufferedImage(oldImage.getColorModel(), raster, oldImage.isAlphaPremultiplied(), properties);
				myClone.setFillColor(new TexturePaint(newImage, tp.getAnchorRect()));
			}

			// A font equal to the default stays shared. Any other font is rebuilt from family,
			// style and size only.
			if (!getFont().equals(_defaultFont)) {
				Font font = getFont();
				myClone.setFont(new Font(font.getFamily(), font.getStyle(), font.getSize()));
			}

			if (getComposite() != null) {
				Composite composite = getComposite();
				// Only an AlphaComposite is rebuilt; any other composite stays shared.
				if (composite instanceof AlphaComposite) {
					AlphaComposite ac = (AlphaComposite) composite;
					myClone.setComposite(AlphaComposite.getInstance(ac.getRule(), ac.getAlpha()));
				}
			}

			// Builds the copy's stroke if none is cached. A stroke that is already cached stays
			// the same instance as the original's.
			myClone.getStroke();
		} catch (CloneNotSupportedException ex) {
			// This should never happen
			throw new UnsupportedOperationException(ex);
		}

		return myClone;
	}

	/**
	 * Copies all the properties of the argument into "this" attribute object.
	 * 
	 * @param attr
	 *            The graphic attribute object to be copied.
	 */
	public void copyPropertiesFrom(cgAttribute attr) {
		// Null and self are ignored. Object properties are taken by reference, the cached stroke
		// is taken as is, and one change event is sent instead of one per property.
		if ((attr != null) && (attr != this)) {
			_lineColor = attr.getLineColor();
			_fillColor = attr.getFillColor();
			_lineStyle = attr.getLineStyle();
			_lineWidth = attr.getLineWidth();
			_lineCap = attr.getLineCap();
			_lineJoin = attr.getLineJoin();
			_miterLimit = attr.getMiterLimit();
			_font = attr.getFont();
			_fillStyle = attr.getFillStyle();
			_composite = attr.getComposite();
			_stroke = attr.getStroke();

			if (_notify)
				this.attributeChanged(cgEventCreator.createAttributeChangedEvent(this, attr));
		}
	}

	public void setNotify(boolean n) {
		_notify = n;
	}

	public boolean isNotify() {
		return _notify;
	}

	/**
	 * Returns true when this grapgic attribute is equal to the attribute passed
	 * as argument.
	 */
	public boolean equals(cgAttribute attr) {
		if ((attr != null) && (this.getLineStyle() == attr.getLineStyle()) && Objects.equals(this.getLineColor(), attr.getLineColor()) && (this.getLineWidth() == attr.getLineWidth())
				&& (this.getLineCap() == attr.getLineCap()) && (this.getLineJoin() == attr.getLineJoin()) && (this.getMiterLimit() == attr.getMiterLimit())
				&& (this.getFillStyle() == attr.getFillStyle()) && Objects.equals(this.getFillColor(), attr.getFillColor()) && Objects.equals(this.getFont(), attr.getFont())
				&& Objects.equals(this.getComposite(), attr.getComposite())) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the hash code value for this set of graphic attributes. The hash
	 * code is the bitwise XOR of all numeric attributes and the hash codes of
	 * the non-null object attributes.
	 */
	@Override
	public int hashCode() {
		// Width and miter limit are truncated to int before the XOR, so widths 1.0 and 1.9
		// contribute the same bits.
		int code = this.getLineStyle() ^ (int) this.getLineWidth() ^ this.getLineCap() ^ this.getLineJoin() ^ (int) this.getMiterLimit() ^ this.getFillStyle();

		if (getLineColor() != null)
			code ^= getLineColor().hashCode();

		if (getFillColor() != null)
			code ^= getFillColor().hashCode();

		if (getFont() != null)
			code ^= getFont().hashCode();
		
		if(getComposite() != null)
			code ^= getComposite().hashCode();

		return code;
	}

	/**
	 * Called when a model element attribute is invalidated
	 */
	public void attributeInvalidated(cgAttributeEvent e) {
		// Forwards to attributeChanged, so an incoming event reaches this attribute's own
		// listeners only while notify is on.
		attributeChanged(e);
	}

	/**
	 * This attribute notifies all registered listeners of given event
	 */
	public void attributeChanged(cgAttributeEvent e) {
		// No list means nothing is registered. With notify off, events are suppressed even when
		// listeners exist.
		if ((_listeners != null) && (_notify)) {
			JCarnac.db("Attribute notifies listeners of attribute change");
			for (int i = 0; i < _listeners.size(); i++)
				_listeners.get(i).attributeInvalidated(e);
		}
	}

	/**
	 * Registers the model element argument as a listener of attribute events
	 * @param lis
	 *            The attribute event listener to be registered 
	 */
	public void addAttributeEventListener(cgAttributeEventListener lis) {
		if (_listeners == null)
			_listeners = new Vector<cgAttributeEventListener>();

		_listeners.add(lis);
	}

	/**
	 * Unregisters specified model element listener
	 *
	 * @param lis
	 *            The attribute event listener object to be unregister
	 */
	public void removeAttributeEventListener(cgAttributeEventListener lis) {
		if (_listeners != null)
			_listeners.remove(lis);

	}

	/**
	 * Unregisters all attribute event listeners
	 */
	public void removeAllAttributeEventListeners() {
		// Nulls the reference instead of clearing the Vector, so a list still shared with the
		// source of a clone keeps its entries.
		_listeners = null;
	}

	/**
	 * Returns attribute value of line color of graphical object
	 *
	 * @return the color value used to draw the object lines
	 */
	public Color getLineColor() {
		return _lineColor;
	}

	/**
	 * Setup attribute value of line color of graphical object
	 * 
	 * @param color The color value used to draw the object lines
	 */
	public void setLineColor(Color color) {
		// Color is not part of the stroke, so the cached stroke is kept.
		this._lineColor = color;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeStrokChangedEvent(this, color));
	}

	/**
	 * Returns attribute value of line style of graphical object
	 * 
	 * @return The style used to draw the object lines
	 */
	public int getLineStyle() {
		return this._lineStyle;
	}

	/**
	 * Setup attribute value of line style of graphical object
	 * 
	 * @param lineStyle
	 *            The style used to draw the object lines
	 */
	public void setLineStyle(int lineStyle) {
		// Clear the cached stroke so the next getStroke builds one for the new style.
		_stroke = null;

		this._lineStyle = lineStyle;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeStrokChangedEvent(this, null));
	}

	/**
	 * Returns attribute value of line width of graphical object
	 *
	 * @return the width of the lines used to draw the object
	 */
	public float getLineWidth() {
		return this._lineWidth;
	}

	/**
	 * Setup attribute value of line width of graphical object
	 * 
	 * @param width
	 *            The width of the lines used to draw the object
	 */
	public void setLineWidth(float width) {
		_stroke = null;

		this._lineWidth = width;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeStrokChangedEvent(this, null));
	}

	/**
	 * Returns attribute value of line cap of graphical object
	 *
	 * @return the line cap type of the lines used to draw the object
	 */
	public int getLineCap() {
		return this._lineCap;
	}

	/**
	 * Setup attribute value of line cap of graphical object
	 * 
	 * @param cap
	 *            The line cap type of the lines used to draw the object
	 */
	public void setLineCap(int cap) {
		_stroke = null;

		this._lineCap = cap;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeStrokChangedEvent(this, null));
	}

	/**
	 * Returns attribute value of line join of graphical object
	 * 
	 * @return the line join type of the lines used to draw the object
	 */
	public int getLineJoin() {
		return this._lineJoin;
	}

	/**
	 * Setup attribute value of line join of graphical object
	 * 
	 * @param join
	 *            The line join type of the lines used to draw the object
	 */
	public void setLineJoin(int join) {
		_stroke = null;

		this._lineJoin = join;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeStrokChangedEvent(this, null));
	}

	/**
	 * Returns attribute value of miter limit of graphical object
	 *
	 * @return the miter limit for specified line join
	 */
	public float getMiterLimit() {
		return this._miterLimit;
	}

	/**
	 * Setup attribute value of miter limit of graphical object
	 * 
	 * @param limit
	 *            The miter limit for the current set line join
	 */
	public void setMiterLimit(float limit) {
		_stroke = null;

		this._miterLimit = limit;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeStrokChangedEvent(this, null));
	}

	/**
	 * Returns attribute value of fill color of graphical object
	 *
	 * @return the color used for fill areas
	 */
	public Paint getFillColor() {
		return this._fillColor;
	}

	/**
	 * Setup attribute value of fill color of graphical object
	 *
	 * @param color The color used for fill areas
	 */
	public void setFillColor(Paint color) {
		// Accepts any Paint, but clone gives a separate copy only for Color, GradientPaint and
		// TexturePaint.
		this._fillColor = color;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeFillChangedEvent(this, color));
	}

	/**
	 * Returns attribute value of fill style of graphical object
	 *
	 * @return the style used to fill areas within object
	 */
	public int getFillStyle() {
		return this._fillStyle;
	}

	/**
	 * Setup attribute value of fill style of graphical object
	 *
	 * @param syle The style used to fill areas within object
	 */
	public void setFillStyle(int syle) {
		this._fillStyle = syle;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeFillChangedEvent(this, null));
	}

	/**
	 * Returns attribute value of text font of graphical object
	 *
	 * @return the text font 
	 */
	public Font getFont() {
		return _font;
	}

	/**
	 * Setup attribute value of text font of graphical object
	 * 
	 * @param font
	 *            the text font
	 */
	public void setFont(Font font) {
		_font = font;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeTextChangedEvent(this, font));
	}

	/**
	 * Returns attribute value of the composite context
	 *
	 * @return the composite context object
	 */
	public Composite getComposite() {
		return _composite;
	}

	/**
	 * Setup attribute value of the composite for integration in graphical
	 * context
	 *
	 * @param composite the composite graphical context object
	 */
	public void setComposite(Composite composite) {
		_composite = composite;

		if (_notify)
			this.attributeChanged(cgEventCreator.createAttributeCompositeChangedEvent(this, composite));
	}

	/**
	 * Returns the stroke object used to outline model objects. If stroke object
	 * is not set then creates a new basic one.
	 * 
	 * @return The stroke object that defines outline properties. A BasicStroke.
	 */
	public Stroke getStroke() {
		// Dash lengths scale with the width clamped to at least 1, while the stroke itself uses
		// the unclamped width. Width 2 with style 3 gives dashes {10, 10}; width 0.5 gives {5, 5}.
		float w = _lineWidth;
		if (w < 1.0f)
			w = 1.0f;

		if (_stroke == null) {
			// Styles 1 and 2 both give a solid line, and 3 to 6 differ only in dash pattern. Any
			// other style leaves the stroke null, and null is returned.
			if (_lineStyle == 1) {
				_stroke = new BasicStroke(_lineWidth, _lineCap, _lineJoin, _miterLimit);
			} else if (_lineStyle == 2) {
				_stroke = new BasicStroke(_lineWidth, _lineCap, _lineJoin, _miterLimit);
			} else if (_lineStyle == 4) {
				float[] dash = { w * 1.0f, w * 5.0f };
				_stroke = new BasicStroke(_lineWidth, _lineCap, _lineJoin, _miterLimit, dash, 0.0f);
			} else if (_lineStyle == 3) {
				float[] dash = { w * 5.0f, w * 5.0f };
				_stroke = new BasicStroke(_lineWidth, _lineCap, _lineJoin, _miterLimit, dash, 0.0f);
			} else if (_lineStyle == 5) {
				float[] dash = { w * 5.0f, w * 5.0f, w * 1.0f, w * 5.0f };
				_stroke = new BasicStroke(_lineWidth, _lineCap, _lineJoin, _miterLimit, dash, 0.0f);
			} else if (_lineStyle == 6) {
				float[] dash = { w * 5.0f, w * 5.0f, w * 1.0f, w * 5.0f, w * 1.0f, w * 5.0f };
				_stroke = new BasicStroke(_lineWidth, _lineCap, _lineJoin, _miterLimit, dash, 0.0f);
			}
		}

		return _stroke;
	}

	/**
	 * Modifies the default font for all new objects to be created.
	 */
	public static void setDefaultFont(Font font) {
		// Attributes created earlier keep the font they started with.
		_defaultFont = font;
	}
}

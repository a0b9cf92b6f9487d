package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgCommonModel;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterGraphics;
import java.io.IOException;

/**
 * The cgLabelView class represents a panel used to display text notes parallel
 * to some edge of axes or embedded in the view.<br>
 * 
 * It represents the most simple type of view.
 * 
 */
public class cgLabelView extends cgPlotView {
	/** 
	 * Serial version identifier for the class.
	 */
	private static final long serialVersionUID = -3090337461710027465L;
	
	/** 
	 * The constant defines <code>North</code> orientation. 
	 */
	public static final String NORTH = "North";
	
	/**
	 * The constant defines <code>South</code> orientation. 
	 */
	public static final String SOUTH = "South";
	
	/**
	 * The constant defines <code>East</code> orientation. 
	 */
	public static final String EAST = "East";
	
	/**
	 * The constant defines <code>West</code> orientation. 
	 */
	public static final String WEST = "West";
	
	/**
	 * Orientation of the text 
	 */
	private String _orientation;
	
	/**
	 * Text of the label.
	 */
	private String[] _label;
	
	/**
	 * Label graphic attribute.
	 */
	private cgGraphicAttribute _attr;

	/**
	 * Constructs <code>cgLabelView</code> using label and orientation.
	 * 
	 * @param label the label
	 * @param orient the orientation
	 */
	public cgLabelView(String label, String orient) {
		// The stored transformation is installed through super, because this class's own
		// setTransformation ignores every call.
		super();
		
		_orientation = orient;
		_label = new String[1];
		_label[0] = label;
		
		this.putClientProperty("EnableWindowBlit", Boolean.TRUE);
		super.setTransformation(new cgTransformation());
	}
	
	/**
	 * Constructs <code>cgLabelView</code> using label and orientation.
	 * 
	 * @param label the label
	 * @param orient the orientation
	 */
	public cgLabelView(String[] label, String orient) {
		super();
		
		// The caller's array is kept as given, not copied, so later edits to it show up at the
		// next rebuild; setLabels copies instead.
		_label = label;
		_orientation = orient;

		this.putClientProperty("EnableWindowBlit", Boolean.TRUE);
		super.setTransformation(new cgTransformation());
	}

	/**
	 * Ignores the transformation; the label view keeps its own one.
	 * 
	 * @param tr the transformation
	 */
	@Override
	public void setTransformation(cgTransformation tr) {
	}

	/**
	 * Sets limits for the panel.
	 * 
	 * @param w the width of the panel
	 * @param h the height of the panel
	 */
	@Override
	public void setLimits(int w, int h) {
	}
	
	/**
	 * Returns the panel limits.
	 * 
	 * @return the panel limits
	 */
	@Override
	public Dimension getLimits() {
		// setLimits is ignored, so the limits always follow the current component size.
		return this.getSize();
	}

	/**
	 * Returns an internal paint filter.
	 * 
	 * @return the internal paint filter.
	 */
	@Override
	public boolean getPaintFilter() {
		return true;
	}
	
	/**
	 * Sets an internal paint filter.
	 * 
	 * @param f the internal paint filter.
	 */
	@Override
	public void setPaintFilter(boolean f) {
	}
	
	/**
	 * Scales the view; ignored by the label view.
	 * 
	 * @param x the x-coordinate.
	 * @param y the y-coordinate.
	 * @param scalex the x scale factor.
	 * @param scaley the y scale factor.
	 * @param addViewPos defines if viewport position should be added to coordinates.
	 */
	@Override
	public void scaleTo(int x, int y, double scalex, double scaley, boolean addViewPos) {
	}
	
	/**
	 * Scales the view; ignored by the label view.
	 * 
	 * @param x the x-coordinate.
	 * @param y the y-coordinate.
	 * @param xScale the x scale factor.
	 * @param yScale the y scale factor.
	 */
	@Override
	public void scaleTo(double x, double y, double xScale, double yScale) {
	}
	
	/**
	 * Sets a bounding box.
	 * 
	 * @param bbox the bounding box.
	 */
	@Override
	public void setBoundingBox(cgRect bbox) {
	}

	/**
	 * Specifies new bounding box for the panel.
	 * 
	 * @param x updated value of x-position for the bounding rectangle.
	 * @param y updated value of y-position for the bounding rectangle.
	 * @param w updated value of width for the bounding rectangle.
	 * @param h updated value of height for the bounding rectangle.
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
			
		// Each call with a positive size builds a fresh model with one text shape, replacing the
		// previous model. A zero or negative size leaves the old model in place but still resizes
		// the component.
		if(w > 0 && h > 0) {
			cgContainerModel model = new cgContainerModel();
			this.setModel(model);
			model.setBoundingBox(new cgRect(0.0f, 0.0f, w, h));
	
			cgShapeListLayer lr = new cgShapeListLayer();
			cgText txt = null;
			
			// North and South draw horizontal text sized by the height. West and East rotate it by
			// -π/2 and +π/2 and size it by the width. Any other value, including null, is drawn
			// like East.
			if(NORTH.equals(_orientation) || SOUTH.equals(_orientation)) {
				// The anchor is the panel centre, using integer division, so a width of 101 gives
				// x = 50.
				txt = new cgText(w/2, h/2, 0.0f, h, 0.0f, 5, 3, _label, false, true);
			} else if(WEST.equals(_orientation)) {
				txt = new cgText(w/2, h/2, 0.0f, w, -(float)Math.PI/2.0f, 5, 3, _label, false, true);
			} else if(EAST.equals(_orientation)) {
				txt = new cgText(w/2, h/2, 0.0f, w,  (float)Math.PI/2.0f, 5, 3, _label, false, true);
			} else {
				txt = new cgText(w/2, h/2, 0.0f, w,  (float)Math.PI/2.0f, 5, 3, _label, false, true);
			}
			
			// The attribute must belong to the new model, so it is recreated on every rebuild.
			// Only line colour, fill colour and font carry over from a previous or caller-supplied
			// attribute. Without one, the defaults are black lines on white fill.
			if(_attr == null) {
				_attr = new cgGraphicAttribute(model);
				_attr.setLineColor(Color.black);
				_attr.setFillColor(Color.white);
			} else {
				cgGraphicAttribute attr = new cgGraphicAttribute(model);
				attr.setLineColor(_attr.getLineColor());
				attr.setFillColor(_attr.getFillColor());
				attr.setFont(_attr.getFont());
				_attr = attr;
			}
			txt.setAttribute(_attr);
			lr.addShape(txt);
			model.addLayer(lr);
		}
		super.setBounds(x, y, w, h);
	}
	
	/**
	 * Sets the label attribute that describes how to draw the label.
	 * 
	 * @param attr the label attribute
	 */
	public void setLabelAttribute(cgGraphicAttribute attr) {
		// This takes effect only at the next setBounds, for example through setLabel or setLabels.
		_attr = attr;
	}
	
	/**
	 * Returns the label attribute that describes how to draw the label.
	 * 
	 * @return the label attribute
	 */
	public cgGraphicAttribute getLabelAttribute() {
		return _attr;
	}

	/**
	 * Sets the view label for one-line label.
	 * 
	 * @param label the label
	 */
	public void setLabel(String label) {
		_label = new String[1];
		_label[0] = label;
		// Re-applying the current bounds rebuilds the text shape. While the size is zero, nothing
		// is rebuilt until the view gets a positive size.
		this.setBounds(this.getBounds());
	}
	
	/**
	 * Sets the view label for multi-line label.
	 * 
	 * @param labels the label lines
	 */
	public void setLabels(String[] labels) {
		if(labels == null) {
			// A null array becomes an empty one, so the text shape never receives null here.
			_label = new String[0];
		} else {
			_label = labels.clone();
		}
		this.setBounds(this.getBounds());
	}
	
	/**
	 * Updates the view's position within the viewport.
	 * 
	 * @param x updated value of x-position for the bounding rectangle.
	 * @param y updated value of y-position for the bounding rectangle.
	 */
	@Override
	public void setViewPosition(int x, int y) {
	}
	
	/**
	 * Updates the view's position within the viewport without view repainting.
	 * 
	 * @param x updated value of x-position for the bounding rectangle.
	 * @param y updated value of y-position for the bounding rectangle.
	 */
	@Override
	public void setViewPositionWithoutRepaint(int x, int y) {
	}
	
	/**
	 * Returns the view position within the viewport.
	 * 
	 * @return view position within the viewport.
	 */
	@Override
	public Point getViewPosition() {
		return new Point(0, 0);
	}
	
	/**
	 * Returns the size of the viewable area.
	 * 
	 * @return the size of the viewable area.
	 */
	@Override
	public Dimension getVisibleAmount() {
		return this.getSize();
	}
	
	/**
	 * Returns the amount need for scrolling the whole view.
	 * 
	 * @return the amount need for scrolling the whole view.
	 */
	@Override
	public Dimension getScrollableAmount() {
		return this.getSize();
	}
		
	/**
	 * Method to print the content of the view.
	 * 
	 * @param g the graphic object to print the view into. 
	 * @param pform the page format to print the view into.
	 * @param index the page number to start printing from.
	 * @param prn the application described printer object.
	 * 
	 */
	@Override
	public void print(Graphics g, PageFormat pform, int index, cgPrinter prn) {
		
		// Double buffering is switched off only for printer graphics and is restored at the end of
		// the method.
		boolean wasBuffered = this.isDoubleBuffered();
		if(g instanceof PrinterGraphics) {
			this.setDoubleBuffered(false);
		}
		
		Rectangle clip = g.getClipBounds();
		cgTransformation transformation = this.getTransformation();

		// With no clip bounds, nothing is printed.
		if(clip != null) {
			//Safe transformation check
			if(transformation == null) {
				transformation = new cgTransformation();
				this.setTransformationWithoutRepaint(transformation);
			}

			//Check if specified region intersects with the page area
			Point pp = prn.getPrintPosition(pform, index); //Printable page position
			// The page rectangle starts at the printer's page position and takes its size from the
			// clip.
			Rectangle pageBounds = new Rectangle(pp.x, pp.y, clip.width, clip.height);
			Rectangle printBounds = this.getExportBounds();

			if(pageBounds.intersects(printBounds)) {
				//check virtual view position
				Point vp = new Point(0, 0);
				// vp is how far into the view the page starts, and is never negative. A page at x
				// = 500 over a view starting at x = 200 gives vp.x = 300.
				if(pp.x > printBounds.x) {
					vp.x = pp.x - printBounds.x;
				}
				if(pp.y > printBounds.y) {
					vp.y = pp.y - printBounds.y;
				}
				
				// The overlap is moved from view coordinates into page coordinates.
				Rectangle clipRect = pageBounds.intersection(printBounds);
				clipRect.x -= pp.x;
				clipRect.y -= pp.y;


				//Erase background
				if(this.isOpaque()) {
					g.setColor(this.getBackground());
					g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
				}
				
				// The origin is shifted back by vp so that the part of the view covered by this
				// page lands at the clip.
				Graphics pg = g.create(clipRect.x-vp.x, clipRect.y-vp.y, clipRect.width, clipRect.height);

				//Subclip updated transformed model area 
				Shape subclip = this.getModelClip();
				
				try {
					if(pg instanceof Graphics2D) {
						clip.x += vp.x;
						clip.y += vp.y;
						pg.setClip(new Rectangle(clip.x, clip.y, clipRect.width, clipRect.height));
						if(subclip != null) {
							Shape subbox = transformation.createTransformedShape(subclip);
							((Graphics2D)pg).clip(subbox);
						}

						cgCommonModel theModel = this.getModel();
						cgRect model = null;
						
						//Render the model using Java renderer interface.
						if(theModel != null) {
							model = theModel.getBoundingBox();
						}
						// The device box covers the whole export area, not just this page, so
						// pages split one continuous mapping.
						cgRect device = new cgRect(0.0, 0.0, printBounds.width, printBounds.height);
						cgTransformation tr = this.getTransformation();
						// An empty or missing model box keeps the current transformation.
						if(model != null && !model.isEmpty()) {
							tr = createNewTransformation(model, device);
						}

						cgJava2DRenderer fp = new cgJava2DRenderer();
						fp.setGraphics((Graphics2D)pg);
						fp.setTransformation(tr);
						cgViewFilter filter = this.getViewFilter();
						fp.setViewFilter(filter);
						if(theModel != null) {
							theModel.render(fp, device);
						}
					}
					
				} finally {
					if(pg != null) {
						pg.dispose();
					}
				}
			}
		}
		if(g instanceof PrinterGraphics) {
			this.setDoubleBuffered(wasBuffered);
		}
	}
	
	/**
	 * The method which implements the model export to CGM format.
	 * 
	 * @param encoder the implementation of CGM content encoder.
	 * @exception IOException
	 */
	@Override
	public void exportContent(cgCGMEncoder encoder) throws IOException {

		Cursor currentCursor = this.getCursor();
		// The wait cursor is restored in the finally block even if the export fails.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			cgCommonModel theModel = this.getModel();
			if(theModel != null) {
				cgRect model = theModel.getBoundingBox();
				// A null bounding box is replaced by a default rectangle so that the
				// transformation can still be built.
				if(model == null) {
					model = new cgRect();
				}
				cgRect device = new cgRect(0.0, 0.0, getExportBounds().width, getExportBounds().height);
				cgTransformation oldTr = this.getTransformation();
				cgTransformation tr = new cgTransformation(model, device, false, false);
				// The transformation is swapped through super, since the overridden setter does
				// nothing; the old one is put back after the encoder runs.
				super.setTransformation(tr);
				encoder.exportContent(this);
				super.setTransformation(oldTr);
			}
		} finally {
			this.setCursor(currentCursor);
		}		
	}
	
	/**
	 * The method which implements model export service towards buffered image
	 * 
	 * @param bi the buffered image to export content to
	 */
	@Override
	public void exportContentToBI(BufferedImage bi) {

		Cursor currentCursor = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			cgCommonModel theModel = this.getModel();
			if(theModel != null) {
				cgRect model = theModel.getBoundingBox();
				if(model == null) {
					model = new cgRect();
				}
				cgRect device = new cgRect(0.0, 0.0, getExportBounds().width, getExportBounds().height);
				cgTransformation oldTr = this.getTransformation();
				cgTransformation tr = new cgTransformation(model, device, false, false);
				// Same temporary swap as in the CGM export, here around the image export.
				super.setTransformation(tr);
				super.exportContentToBI(bi);
				super.setTransformation(oldTr);
			}
		} finally {
			this.setCursor(currentCursor);
		}		
	}
	
	//Auxiliary method to check if scaling is required
	private cgTransformation createNewTransformation(cgRect model, cgRect device) {
		cgTransformation tr = this.getTransformation();
		// Builds the model-to-device mapping, passing whether the current y scale is negative.
		cgTransformation newTr = new cgTransformation (model, device, tr.getScaleY() < 0.0, false);
		// A negative product means the new and current scales point in opposite directions on that
		// axis.
		if(tr.getScaleX()*newTr.getScaleX() < 0.0 || tr.getScaleY()*newTr.getScaleY() < 0.0) {
			double[] m = new double[6];
			double[] newM = new double[6];
			tr.getMatrix(m);
			newTr.getMatrix(newM);
			// Matrix entries 0 and 3 are the scales and 4 and 5 the translations. Flipping a scale
			// moves the translation by the device size: a scale of 2 with a translation of 10 over
			// a width of 100 becomes -2 and 110.
			if(m[0]*newM[0] < 0.0) {
				newM[0]  = -newM[0];
				if(newM[0] > 0.0) {
					newM[4] -=  device.width;
				} else {
					newM[4] +=  device.width;
				}
			}
			if(m[3]*newM[3] < 0.0) {
				newM[3]  = -newM[3];
				if(newM[3] > 0.0) {
					newM[5] -=  device.height;
				} else {
					newM[5] +=  device.height;
				}
			}
			newTr = new cgTransformation(newM);
		}
		return newTr;
	}

	/**
	 * Returns orientation of the text.
	 * @return orientation of the text
	 */
	protected String getOrientation() {
		return _orientation;
	}
	
	/**
	 * Sets orientation of the text.
	 * 
	 * @param orientation of the text.
	 */
	protected void setOrientation(String orientation) {
		_orientation = orientation;
	}
}

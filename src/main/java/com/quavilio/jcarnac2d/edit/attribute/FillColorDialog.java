package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 
 * The dialog add to the cgFillEditor to add some features for the fill editor.
 *
 */
public class FillColorDialog extends JDialog {
	private static final long serialVersionUID = 3250044139529667780L;
	
	private JButton _black;
	private JButton _blue;
	private JButton _cyan;
	private JButton _darkGray;
	private JButton _gray;
	private JButton _green;
	private JButton _lightGray;
	private JButton _magenta;
	private JButton _orange;
	private JButton _pink;
	private JButton _red;
	private JButton _white;
	private JButton _yellow;
	private JButton _noFill;
	private JButton _otherColors;
	private JButton _fillPatterns;
	private Color _chosenColor = Color.blue;
	private Color _prevColor;
	private int _fillStyle = 1;
	private cgFillEditor _parent;
	/**
	 * If this dialog commit with color return true, the false if it commit with fillStyle
	 */
	private boolean _commitWithColor;

	/**
	 * Create a new dialog owned by the editor component.
	 * 
	 * @param parent the editor component of this dialog
	 */
	public FillColorDialog(cgFillEditor parent) {
		_parent = parent;
		init();
	}
	
	/**
	 * Create a dialog with the given parent and owner frame (Swing)
	 * 
	 * @param parent the parent editor component of this dialog.
	 * @param ownerFrame the owner (Swing) of this dialog
	 */
	public FillColorDialog(cgFillEditor parent, Frame ownerFrame) {
		super(ownerFrame);
		_parent = parent;
		init();
	}
	
	/**
	 * Create a dialog with the given parent and owner dialog (Swing)
	 * 
	 * @param parent the parent editor component of this dialog.
	 * @param ownerDialog the owner dialog of this dialog.
	 */
	public FillColorDialog(cgFillEditor parent, Dialog ownerDialog) {
		super(ownerDialog);
		_parent = parent;
		init();
	}
	
	/**
	 * Return the color chose for fill.
	 * @return the color chose for fill.
	 */
	public Color getFillColor() {
		return _chosenColor;
	}
	
	/**
	 * Set the default color for this dialog.
	 * 
	 * @param c the default color for this dialog
	 */
	public void setFillColor(Color c) {
		_chosenColor = c;
		// Keeps _prevColor in step so the chooser opens on this color and a cancel falls back to
		// it.
		_prevColor = _chosenColor;
	}
	
	/**
	 * return the fill style choose in this dialog.
	 * 
	 * @return the fill style choose in this dialog
	 */
	public int getFillStyle() {
		return _fillStyle;
	}
	
	/**
	 * Set the default fill style for this dialog box
	 * 
	 * @param fillStyle the default fill style for this dialog box.
	 */
	public void setFillStyle(int fillStyle) {
		_fillStyle = fillStyle;
	}
	
	/**
	 * Commit this dialog with the given shape.
	 * 
	 * @param shape the given shape.
	 */
	public void setAttribute(cgShape shape) {
		// The mode is set by whichever handler ran last. Before any button is pressed it is false,
		// so the shape gets _fillStyle, which starts at 1.
		if(_commitWithColor) {
			commitWithColor(shape);
		} else {
			commitWithFillStyle(shape);
		}
	}
	
	/**
	 * Initialize all default property for this dialog.
	 */
	private void init() {
		// Seeds the fallback from the default blue so the chooser has a starting color before
		// setFillColor is ever called.
		_prevColor = _chosenColor;
		setTitle(ResourceLoader.getString("@301.DIALOG.PAINT_DIALOG"));
		// Modal, so the caller's setVisible(true) blocks until one of the handlers hides the
		// dialog.
		setModal(true);
		setSize(170, 230);
		buildContent();
	}
	
	/**
	 * Build the GUI content.
	 */
	private void buildContent() {
		JPanel p = new JPanel();
		// A 4 by 4 grid holds the 13 color buttons, leaving the last three cells empty.
		p.setLayout(new GridLayout(4, 4, 5, 5));
		
		//Orange button & its handler
		_orange = new FillPaintButton(Color.orange);
		_orange.setToolTipText(ResourceLoader.getString("@283.TOOLTIP.ORANGE"));
		_orange.addActionListener(new BasicColorButtonHandler());
		p.add(_orange);
		
		//Pink button & its handler
		_pink = new FillPaintButton(Color.pink);
		_pink.setToolTipText(ResourceLoader.getString("@284.TOOLTIP.PINK"));
		_pink.addActionListener(new BasicColorButtonHandler());
		p.add(_pink);
		
		//Red button & its handler
		_red = new FillPaintButton(Color.red);
		_red.setToolTipText(ResourceLoader.getString("@285.TOOLTIP.RED"));
		_red.addActionListener(new BasicColorButtonHandler());
		p.add(_red);
		
		//White button & its handler
		_white = new FillPaintButton(Color.white);
		_white.setToolTipText(ResourceLoader.getString("@286.TOOLTIP.WHITE"));
		_white.addActionListener(new BasicColorButtonHandler());
		p.add(_white);
		
		//Yellow button & its handler
		_yellow = new FillPaintButton(Color.yellow);
		_yellow.setToolTipText(ResourceLoader.getString("@287.TOOLTIP.YELLOW"));
		_yellow.addActionListener(new BasicColorButtonHandler());
		p.add(_yellow);
		
		//Black button & its handler
		_black = new FillPaintButton(Color.black);
		_black.setToolTipText(ResourceLoader.getString("@288.TOOLTIP.BLACK"));
		_black.addActionListener(new BasicColorButtonHandler());
		p.add(_black);
		
		//Blue button & its handler
		_blue = new FillPaintButton(Color.blue);
		_blue.setToolTipText(ResourceLoader.getString("@289.TOOLTIP.BLUE"));
		_blue.addActionListener(new BasicColorButtonHandler());
		p.add(_blue);
		
		//Cyan button & its handler
		_cyan = new FillPaintButton(Color.cyan);
		_cyan.setToolTipText(ResourceLoader.getString("@290.TOOLTIP.CYAN"));
		_cyan.addActionListener(new BasicColorButtonHandler());
		p.add(_cyan);
		
		//Dark Gray button & its handler
		_darkGray = new FillPaintButton(Color.darkGray);
		_darkGray.setToolTipText(ResourceLoader.getString("@291.TOOLTIP.DARK_GRAY"));
		_darkGray.addActionListener(new BasicColorButtonHandler());
		p.add(_darkGray);
		
		//Gray button & its handler
		_gray = new FillPaintButton(Color.gray);
		_gray.setToolTipText(ResourceLoader.getString("@292.TOOLTIP.GRAY"));
		_gray.addActionListener(new BasicColorButtonHandler());
		p.add(_gray);
		
		//Green button & its handler
		_green = new FillPaintButton(Color.green);
		_green.setToolTipText(ResourceLoader.getString("@293.TOOLTIP.GREEN"));
		_green.addActionListener(new BasicColorButtonHandler());
		p.add(_green);
		
		//Light Gray button & its handler
		_lightGray = new FillPaintButton(Color.lightGray);
		_lightGray.setToolTipText(ResourceLoader.getString("@294.TOOLTIP.LIGHT_GRAY"));
		_lightGray.addActionListener(new BasicColorButtonHandler());
		p.add(_lightGray);
		
		//Magenta button & its handler
		_magenta = new FillPaintButton(Color.magenta);
		_magenta.setToolTipText(ResourceLoader.getString("@295.TOOLTIP.MAGENTA"));
		_magenta.addActionListener(new BasicColorButtonHandler());
		p.add(_magenta);

		//No fill button & its handler
		_noFill = new JButton(ResourceLoader.getString("@302.BUTTON.NO_FILL"));
		_noFill.addActionListener(new NoFillHandler());
		
		//other button
		JPanel pOther = new JPanel();
		pOther.setLayout(new GridLayout(2, 1, 5, 5));
		
		//MoreColor button & its handler
		_otherColors = new JButton(ResourceLoader.getString("@296.BUTTON.MORE_COLORS_"));
		_otherColors.addActionListener(new MoreColorHandler());
		pOther.add(_otherColors);
		
		//Fill pattern button & its handler
		_fillPatterns = new JButton(ResourceLoader.getString("@303.BUTTON.FILL_PATTERNS_"));
		_fillPatterns.addActionListener(new FillPatternHandler());
		pOther.add(_fillPatterns);
		
		Container content = getContentPane();
		content.setLayout(new BorderLayout(2, 5));
		content.add(_noFill, BorderLayout.NORTH);
		content.add(p, BorderLayout.CENTER);
		content.add(pOther, BorderLayout.SOUTH);
	}
	
	/**
	 * Commit this dialog box with paint color.
	 * 
	 * @param shape The given shape of the editor
	 */
	private void commitWithColor(cgShape shape) {
		cgAttribute attr = shape.getAttribute();
		// A shape without an attribute is left untouched.
		if(attr == null) return;
		// style 2 when no color is chosen, otherwise style 1
		if(_chosenColor == null) {
			attr.setFillStyle(2);
		} else {
			attr.setFillStyle(1);
		}
		attr.setFillColor(_chosenColor);
	}
	
	/**
	 * Commit this dialog box with fill style.
	 * 
	 * @param shape The given shape of the editor
	 */
	private void commitWithFillStyle(cgShape shape) {
		cgAttribute attr = shape.getAttribute();
		if(attr == null) return;
		
		attr.setFillStyle(_fillStyle);
	}
	
	/**************************************************
	 * 
	 * ACTIONS HANDLER
	 *
	 **************************************************/
	
	/**
	 * All basic color button are in this class, If they are selected then the paint color
	 *  will be changed.
	 */
	private class BasicColorButtonHandler implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			// Only FillPaintButtons are given this handler, so the cast holds.
			FillPaintButton s = (FillPaintButton)e.getSource();
			_chosenColor = s.getColor();
			_prevColor = _chosenColor;
			_commitWithColor = true;
			_parent.setFillPaint(_chosenColor);
			// Hiding the dialog ends the modal wait in the caller.
			setVisible(false);
		}
	}
	
	/**
	 * This handler help choose more color with the {@link JColorChooser} dialog box.
	 *
	 */
	private class MoreColorHandler implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			// showDialog returns null when the chooser is cancelled. The else branch then restores
			// the last committed color, so a cancel never clears the fill. _commitWithColor stays
			// as it was, so setAttribute keeps its previous mode.
			_chosenColor = JColorChooser.showDialog(_otherColors, ResourceLoader.getString("@297.DIALOG.MORE_COLRS"), _prevColor);
			
			if(_chosenColor != null) {
				_prevColor = _chosenColor;
				_commitWithColor = true;
				_parent.setFillPaint(_chosenColor);
			} else {
				// After No fill, _prevColor is null, so a cancel here restores null and the commit
				// mode stays on fill style.
				_chosenColor = _prevColor;
			}
			setVisible(false);
		}
	}
	
	/**
	 * This handler called for no fill color button and its ActionEvent will be fired.
	 * 
	 * If this button is selected, the shape will be not have any fill color.
	 * 
	 */
	private class NoFillHandler implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			// fill style 2: no fill
			_fillStyle = 2;
			
			_chosenColor = null;
			_prevColor = null;
			
			// No fill commits through the fill style path with style 2, not through the color
			// path. It also fires the editor event itself, unlike the color handlers.
			_commitWithColor = false;
			_parent.setFillStyle(2);
			_parent.fireAttributeEditorEvent(new cgAttributeEditorEvent(_parent));
			setVisible(false);
		}
	}
	
	/**
	 * When this button box was clicked the pattern dialog box will be shown
	 * below the editor button.
	 */
	private class FillPatternHandler implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			// Centers the pattern dialog on the editor button, then moves it down by the button
			// height plus 30 pixels so it opens below the button.
			_parent.getPatternDg().setLocationRelativeTo(_parent.getGUIAsButton());
			Point location = _parent.getPatternDg().getLocation();
			location.translate(0, _parent.getGUIAsButton().getHeight() + 30);
			_parent.getPatternDg().setLocation(location);
			// This dialog drops always-on-top before the pattern dialog is raised, so it cannot
			// cover that dialog.
			setAlwaysOnTop(false);
			// commit mode 3: pattern dialog opened
			_parent.setCommit(3);
			_parent.getPatternDg().setAlwaysOnTop(true);
			_parent.getPatternDg().setVisible(true);
			setVisible(false);
		}
	}
	
	/**
	 * This class help to show color for a button instead of drawing with the string
	 * 
	 */
	private class FillPaintButton extends JButton {
		private static final long serialVersionUID = 1357245296111865454L;
		private Color _fillColor = null;
		/**
		 * Create a new button with the given paint color
		 * 
		 * @param fillColor the given paint color
		 */
		public FillPaintButton(Color fillColor) {
			_fillColor = fillColor;
		}
		/**
		 * Return this color button.
		 * 
		 * @return this color button
		 */
		public Color getColor() {
			return _fillColor;
		}
		
		/**
		 * Paint this button
		 * 
		 * @param g the Graphics2D object
		 */
		@Override
		public void paint(Graphics g) {
			// The whole button face is painted here, and super.paint is not called, so no default
			// border or text appears.
			Dimension d = getSize();
			
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
									RenderingHints.VALUE_ANTIALIAS_ON);
			Shape shape = null;
			// First clears an ellipse over the full bounds using the background color.
			g2.setPaint(getBackground());
			shape = new Ellipse2D.Double(0, 0, d.width, d.height);
			g2.fill(shape);
			g2.setPaint(_fillColor);
			
			// The color oval is inset 3 pixels at the left and 4 at the top, and is 6 pixels
			// smaller in each size. On a 40 by 30 button it sits at (3,4) with size 34 by 24,
			// leaving 3 pixels on each side, 4 above and 2 below.
			shape = new Ellipse2D.Double(3, 4 , d.width - 6, d.height - 6);
			g2.fill(shape);
			g2.setColor(Color.BLACK);
			// The black outline uses the same bounds as the filled oval so the two line up.
			g2.drawOval(3, 4, d.width - 6, d.height - 6);
		}
	}
}

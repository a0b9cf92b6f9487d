/*
 * Modal dialog offering thirteen preset colors as round buttons, plus a button that opens the
 * Swing color chooser. Picking a preset or confirming a chooser color stores it as both the chosen
 * and the previous color. The color is then passed to the owning cgLineColorEditor through
 * setLineColor, and the dialog is hidden. The previous color seeds the chooser and is restored
 * when the chooser is cancelled, so getSelectedColor keeps returning the last confirmed color.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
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
 * This class provides a color selecting dialog
 * 
 */
class cgLineColorDialog extends JDialog {
	private static final long serialVersionUID = 961435267901961674L;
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
	private JButton _otherColors;

	// Default color, Color.Black
	private Color _chosenColor = Color.black;
	/**
	 * Last confirmed color. init sets it to black, and it is the fallback when the chooser returns
	 * null.
	 */
	private Color _prevColor;

	/**
	 * Receives every color the user confirms, through setLineColor.
	 */
	private cgLineColorEditor _parent;

	/**
	 * Without an owner argument, JDialog's no-argument constructor runs; the other two
	 * constructors pass their owner window to JDialog. All three depend on init for the title,
	 * modality, size and content.
	 */
	public cgLineColorDialog(cgLineColorEditor parent) {
		_parent = parent;

		init();
	}

	public cgLineColorDialog(cgLineColorEditor parent, Frame ownerFrame) {
		super(ownerFrame);

		_parent = parent;

		init();
	}

	public cgLineColorDialog(cgLineColorEditor parent, Dialog ownerDialog) {
		super(ownerDialog);

		_parent = parent;

		init();
	}

	public Color getSelectedColor() {
		return _chosenColor;
	}

	private void init() {
		setTitle(ResourceLoader.getString("@282.DIALOG.COLOR_DIALOG"));
		// Both fields start as black, so the first chooser opens on black.
		_prevColor = _chosenColor;
		setModal(true);
		setSize(170, 160);

		buildContent();
	}

	private void buildContent() {
		JPanel p = new JPanel();
		// Four rows of four columns with 5-pixel gaps. The thirteen buttons fill the grid row by
		// row: orange to white, yellow to cyan, dark gray to light gray, then magenta alone in the
		// last row.
		p.setLayout(new GridLayout(4, 4, 5, 5));

		_orange = new FillPaintButton(Color.orange);
		_orange.setToolTipText(ResourceLoader.getString("@283.TOOLTIP.ORANGE"));
		_orange.addActionListener(new BasicColorButtonHandler());
		p.add(_orange);

		_pink = new FillPaintButton(Color.pink);
		_pink.setToolTipText(ResourceLoader.getString("@284.TOOLTIP.PINK"));
		_pink.addActionListener(new BasicColorButtonHandler());
		p.add(_pink);

		_red = new FillPaintButton(Color.red);
		_red.setToolTipText(ResourceLoader.getString("@285.TOOLTIP.RED"));
		_red.addActionListener(new BasicColorButtonHandler());
		p.add(_red);

		_white = new FillPaintButton(Color.white);
		_white.setToolTipText(ResourceLoader.getString("@286.TOOLTIP.WHITE"));
		_white.addActionListener(new BasicColorButtonHandler());
		p.add(_white);

		_yellow = new FillPaintButton(Color.yellow);
		_yellow.setToolTipText(ResourceLoader.getString("@287.TOOLTIP.YELLOW"));
		_yellow.addActionListener(new BasicColorButtonHandler());
		p.add(_yellow);

		_black = new FillPaintButton(Color.black);
		_black.setToolTipText(ResourceLoader.getString("@288.TOOLTIP.BLACK"));
		_black.addActionListener(new BasicColorButtonHandler());
		p.add(_black);

		_blue = new FillPaintButton(Color.blue);
		_blue.setToolTipText(ResourceLoader.getString("@289.TOOLTIP.BLUE"));
		_blue.addActionListener(new BasicColorButtonHandler());
		p.add(_blue);

		_cyan = new FillPaintButton(Color.cyan);
		_cyan.setToolTipText(ResourceLoader.getString("@290.TOOLTIP.CYAN"));
		_cyan.addActionListener(new BasicColorButtonHandler());
		p.add(_cyan);

		_darkGray = new FillPaintButton(Color.darkGray);
		_darkGray.setToolTipText(ResourceLoader
				.getString("@291.TOOLTIP.DARK_GRAY"));
		_darkGray.addActionListener(new BasicColorButtonHandler());
		p.add(_darkGray);

		_gray = new FillPaintButton(Color.gray);
		_gray.setToolTipText(ResourceLoader.getString("@292.TOOLTIP.GRAY"));
		_gray.addActionListener(new BasicColorButtonHandler());
		p.add(_gray);

		_green = new FillPaintButton(Color.green);
		_green.setToolTipText(ResourceLoader.getString("@293.TOOLTIP.GREEN"));
		_green.addActionListener(new BasicColorButtonHandler());
		p.add(_green);

		_lightGray = new FillPaintButton(Color.lightGray);
		_lightGray.setToolTipText(ResourceLoader
				.getString("@294.TOOLTIP.LIGHT_GRAY"));
		_lightGray.addActionListener(new BasicColorButtonHandler());
		p.add(_lightGray);

		_magenta = new FillPaintButton(Color.magenta);
		_magenta.setToolTipText(ResourceLoader
				.getString("@295.TOOLTIP.MAGENTA"));
		_magenta.addActionListener(new BasicColorButtonHandler());
		p.add(_magenta);

		_otherColors = new JButton(ResourceLoader
				.getString("@296.BUTTON.MORE_COLORS_"));
		_otherColors.addActionListener(new MoreColorHandler());

		Container content = getContentPane();
		content.setLayout(new BorderLayout(2, 5));

		content.add(p, BorderLayout.CENTER);
		content.add(_otherColors, BorderLayout.SOUTH);
	}

	private class BasicColorButtonHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// This handler is attached only to FillPaintButtons, so the cast holds, and the color
			// comes from the button that was pressed.
			FillPaintButton s = (FillPaintButton) e.getSource();

			_chosenColor = s.getColor();
			_prevColor = _chosenColor;
			_parent.setLineColor(_chosenColor);
			setVisible(false);
		}
	}

	private class MoreColorHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The chooser opens on the last confirmed color and returns null if the user cancels.
			_chosenColor = JColorChooser.showDialog(_otherColors, ResourceLoader
					.getString("@297.DIALOG.MORE_COLRS"), _prevColor);

			// On cancel, _chosenColor falls back to _prevColor and the editor is not called, so
			// the line color stays as it was. The dialog hides in both cases.
			if (_chosenColor != null) {
				_prevColor = _chosenColor;
				_parent.setLineColor(_chosenColor);
			} else
				_chosenColor = _prevColor;

			setVisible(false);
		}
	}

	private class FillPaintButton extends JButton {
		private static final long serialVersionUID = 1357245296111865454L;
		/**
		 * The color this button paints and reports to BasicColorButtonHandler.
		 */
		private Color _fillColor = null;

		public FillPaintButton(Color fillColor) {
			_fillColor = fillColor;
		}

		public Color getColor() {
			return _fillColor;
		}

		@Override
		public void paint(Graphics g) {
			Dimension d = getSize();

			Graphics2D g2 = (Graphics2D) g;
			// Antialiasing smooths the curved edges of the fill and the outline.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			Shape shape = null;

			g2.setPaint(getBackground());
			shape = new Ellipse2D.Double(0, 0, d.width, d.height);
			g2.fill(shape);

			g2.setPaint(_fillColor);
			shape = new Ellipse2D.Double(3, 4, d.width - 6, d.height - 6);
			g2.fill(shape);
			g2.setColor(Color.BLACK);
			g2.drawOval(3, 4, d.width - 6, d.height - 6);
		}
	}
}

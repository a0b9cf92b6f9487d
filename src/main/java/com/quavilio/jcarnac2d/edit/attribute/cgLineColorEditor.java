/*
 * Lets the user pick a line color through a pen-icon button or a menu item, and applies that color
 * to shapes. Both controls share one handler. It positions and shows a color dialog that init
 * builds once, then reads the dialog's selected color into the editor's current color.
 * setAttribute copies the current color onto a shape's attribute, while setLineColor sets it from
 * code and notifies the registered listeners. The dialog's owner comes from whichever owner the
 * constructor received.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class cgLineColorEditor implements cgAttributeEditor {
	/**
	 * Current color that setAttribute applies; it stays black until the handler or setLineColor
	 * changes it.
	 */
	private Color _lineColor = Color.black;

	private List<cgAttributeEditorListener> _listeners = new ArrayList<cgAttributeEditorListener>();
	private cgLineColorDialog _colorDg = null;
	private Frame _ownerFrame;
	private Dialog _ownerDialog;

	private JButton _buttonGUI;
	private JMenuItem _menuGUI;

	public cgLineColorEditor() {
		init();
	}

	/**
	 * Configure the editor with an owner frame that is used as the owner of
	 * the created color dialog.
	 */
	public cgLineColorEditor(Frame ownerFrame) {
		// This is assigned before init because init reads it to choose the dialog's owner.
		_ownerFrame = ownerFrame;
		init();
	}

	/**
	 * Configure the editor with an owner dialog that is used as the owner of
	 * the created color dialog.
	 */
	public cgLineColorEditor(Dialog ownerDialog) {
		_ownerDialog = ownerDialog;
		init();
	}

	private void init() {
		_buttonGUI = new JButton();
		_buttonGUI.setIcon(new ImageIcon(buildImage()));
		_buttonGUI.setBorderPainted(false);

		_menuGUI = new JMenuItem(ResourceLoader.getString("@298.MENU.LINE_COLOR"));

		// A frame owner is checked first, and with neither owner the dialog is created without
		// one; each constructor sets at most one of the two.
		if (_ownerFrame != null) {
			_colorDg = new cgLineColorDialog(this, _ownerFrame);
		} else if (_ownerDialog != null) {
			_colorDg = new cgLineColorDialog(this, _ownerDialog);
		} else {
			_colorDg = new cgLineColorDialog(this);
		}

		LineColorHandler committor = new LineColorHandler();
		_buttonGUI.addActionListener(committor);
		_menuGUI.addActionListener(committor);
	}

	/**
	 * Listeners are called in the order they were added, each with the same event, and a listener
	 * added twice is called twice.
	 */
	private void fireAttributeEditorEvent(cgAttributeEditorEvent e) {
		for (int i = 0; i < _listeners.size(); i++)
			_listeners.get(i).attributeChanged(e);
	}

	@Override
	public void addAttributeEditorListener(cgAttributeEditorListener lis) {
		if (_listeners == null) {
			_listeners = new ArrayList<cgAttributeEditorListener>();
		}
		_listeners.add(lis);
	}

	@Override
	public void removeAttributeEditorListener(cgAttributeEditorListener lis) {
		// Removes only the first matching registration, so a listener added twice stays registered
		// once.
		_listeners.remove(lis);
	}

	@Override
	public void setAttribute(cgShape shape) {
		// A shape without an attribute is left unchanged; the shape itself must not be null.
		cgAttribute attr = shape.getAttribute();
		if (attr == null)
			return;
		attr.setLineColor(_lineColor);
	}

	@Override
	public JComponent getGUIAsButton() {
		return _buttonGUI;
	}

	@Override
	public JComponent getGUIAsMenu() {
		return _menuGUI;
	}

	public void setLineColor(Color color) {
		_lineColor = color;
		// Repainting the button lets its icon reflect the new color.
		fireAttributeEditorEvent(new cgAttributeEditorEvent(this));
		_buttonGUI.repaint();
	}

	public Color getLineColor() {
		return _lineColor;
	}

	public Dialog getDialog() {
		return _colorDg;
	}

	private BufferedImage buildImage() {
		URL penURL = null;
		try {
			// Resolves images/pen.png relative to this class's package on the classpath.
			penURL = Class.forName("com.quavilio.jcarnac2d.edit.attribute.cgLineColorEditor").getResource("images/pen.png");
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}

		BufferedImage img;
		try {
			img = ImageIO.read(penURL);
		} catch (IOException e) {
			// A missing or unreadable icon fails editor construction with an unchecked exception
			// that carries the URL.
			throw new RuntimeException("Could not load image: " + penURL, e);
		}

		// The pen image is copied into a new ARGB buffer of the same size, so its transparent
		// pixels stay transparent.
		int w = img.getWidth(null);
		int h = img.getHeight(null);
		// Create image of right size and transparency.
		BufferedImage lcImage = new BufferedImage(w, h,
				BufferedImage.TYPE_INT_ARGB);
		Graphics g = lcImage.getGraphics();
		try {
			g.drawImage(img, 0, 0, null);
		} finally {
			g.dispose();
		}

		return lcImage;
	}

	private class LineColorHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {

			SwingUtilities.updateComponentTreeUI(_colorDg);
			// Centres the dialog on the button, then moves it down by the button height plus 30
			// pixels, for example 54 pixels for a 24-pixel-high button.
			_colorDg.setLocationRelativeTo(_buttonGUI);
			Point location = _colorDg.getLocation();
			location.translate(0, _buttonGUI.getHeight() + 30);
			_colorDg.setLocation(location);
			_colorDg.setAlwaysOnTop(true);
			_colorDg.setVisible(true);

			// Reads the dialog's chosen color after setVisible returns, then repaints the button.
			_lineColor = _colorDg.getSelectedColor();
			_buttonGUI.repaint();
		}
	}
}

package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgText;

import java.awt.Font;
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

/**
 * This class provide a GUI for Font attribute editing
 * 
 */
public class cgFontEditor implements cgAttributeEditor {
	/**
	 * The font applied to shapes until the dialog commits another one.
	 */
	private Font _font = new Font("Dialog", Font.PLAIN, 12);

	private List<cgAttributeEditorListener> _listeners = new ArrayList<cgAttributeEditorListener>();

	private cgFontDialog _fontDialog = null;

	private JButton _buttonGUI = new JButton();
	private JMenuItem _menuGUI;

	public cgFontEditor() {
		_buttonGUI.setIcon(new ImageIcon(buildImage()));
		_buttonGUI.setBorderPainted(false);
		_menuGUI = new JMenuItem(ResourceLoader.getString("@281.MENU.FONT"));

		// One dialog per editor, reused for every opening.
		_fontDialog = new cgFontDialog(this);

		FontHandler committor = new FontHandler();
		_buttonGUI.addActionListener(committor);
		_menuGUI.addActionListener(committor);
	}

	protected void fireAttributeEditorEvent(cgAttributeEditorEvent e) {
		// Uses an index loop that rereads size(), so a listener added during dispatch is also
		// called.
		for (int i = 0; i < _listeners.size(); i++)
			_listeners.get(i).attributeChanged(e);
	}

	public void addAttributeEditorListener(cgAttributeEditorListener lis) {
		if (null == _listeners)
			_listeners = new ArrayList<cgAttributeEditorListener>();
		_listeners.add(lis);
	}

	public void removeAttributeEditorListener(cgAttributeEditorListener lis) {
		_listeners.remove(lis);
	}

	/**
	 * Set the font of the specified shape
	 * 
	 * @param shape
	 *            The shape to be processed
	 */
	public void setAttribute(cgShape shape) {
		cgAttribute attr = shape.getAttribute();

		// Shapes without an attribute are left unchanged.
		if (null == attr)
			return;

		attr.setFont(_font);

		// Text shapes are refreshed after the font change.
		if ((shape instanceof cgText)) {
			cgText textObj = (cgText) shape;
			textObj.refresh();
		}
	}

	/**
	 * Return the GUI component (button)
	 * 
	 * @return Edit GUI component
	 */
	public JComponent getGUIAsButton() {
		return _buttonGUI;
	}

	/**
	 * Return the GUI component (menu item)
	 * 
	 * @return Edit GUI component
	 */
	public JComponent getGUIAsMenu() {
		return _menuGUI;
	}

	/**
	 * Set the current Font value
	 * 
	 * @param font
	 *            current Font value
	 */
	public void setFont(Font font) {
		// The dialog's OK handler calls this, and the change is then pushed to every registered
		// listener.
		_font = font;
		fireAttributeEditorEvent(new cgAttributeEditorEvent(this));
	}

	public Font getFont() {
		return _font;
	}

	/**
	 * Generate the icon for the button
	 * 
	 * @return return an image for the button
	 */
	private BufferedImage buildImage() {
		URL url = null;
		try {
			// The resource path is resolved relative to this class's package.
			url = Class.forName(
					"com.quavilio.jcarnac2d.edit.attribute.cgFontEditor")
					.getResource("images/font.png");
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}

		BufferedImage img = null;
		try {
			img = ImageIO.read(url);
		} catch (IOException e) {
			throw new RuntimeException("Could not load image: " + url, e);
		}

		int w = img.getWidth(null);
		int h = img.getHeight(null);
		// Copies the loaded image into an ARGB buffer for the icon.
		BufferedImage lcImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = lcImage.getGraphics();
		try {
			g.drawImage(img, 0, 0, null);
		} finally {
			g.dispose();
		}
		return lcImage;
	}

	private class FontHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Apply the current look and feel to the dialog
			SwingUtilities.updateComponentTreeUI(_fontDialog);
			_fontDialog.setLocationRelativeTo(_buttonGUI);
			Point location = _fontDialog.getLocation();
			// Moves the dialog below the button by the button's height plus 30 px.
			location.translate(0, _buttonGUI.getHeight() + 30);
			_fontDialog.setLocation(location);
			// The font must be set before setVisible(true), because showing this modal dialog
			// blocks until it closes.
			_fontDialog.setSelectedFont(_font); // Set the preselected font
			_fontDialog.setAlwaysOnTop(true);
			_fontDialog.setVisible(true);
		}
	}
}

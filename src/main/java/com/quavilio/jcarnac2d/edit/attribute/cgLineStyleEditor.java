/*
 * Lets the user pick one of six numbered line styles and applies the chosen style to shapes. A
 * combo box drawn by LineStyleRenderer serves as the toolbar control, and a menu item opens a
 * ListDialog over the same values; one handler serves both. Style numbers map to LINE_STYLES by
 * subtracting one. setLineStyle keeps the field, the dialog selection and the combo box in step,
 * and it notifies listeners through updateLineStyle.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class cgLineStyleEditor implements cgAttributeEditor {
	/**
	 * Style n sits at index n-1, so style 3 is LINE_STYLES[2].
	 */
	private final Integer[] LINE_STYLES = new Integer[] { 1, 2, 3, 4, 5, 6 };
	private int _lineStyle = 1;
	private ListDialog _lineStyleDg = null;

	private List<cgAttributeEditorListener> _listeners = new ArrayList<cgAttributeEditorListener>();

	private JComboBox _buttonGUI;
	private JMenuItem _menuGUI;

	public cgLineStyleEditor() {
		_menuGUI = new JMenuItem(
				ResourceLoader.getString("@299.MENU.LINE_STYLE"));
		buildButtonGUI();

		LineStyleHandler committor = new LineStyleHandler();
		_buttonGUI.addActionListener(committor);
		_menuGUI.addActionListener(committor);

		_lineStyleDg = new ListDialog(
				ResourceLoader.getString("@299.MENU.LINE_STYLE"), this,
				LINE_STYLES);
	}

	protected void fireAttributeEditorEvent(cgAttributeEditorEvent e) {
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
		_listeners.remove(lis);
	}

	@Override
	public void setAttribute(cgShape shape) {
		// A shape whose attribute is null is skipped; the shape itself must not be null.
		cgAttribute attr = shape.getAttribute();
		if (attr == null)
			return;
		attr.setLineStyle(_lineStyle);
	}

	@Override
	public JComponent getGUIAsButton() {
		return _buttonGUI;
	}

	@Override
	public JComponent getGUIAsMenu() {
		return _menuGUI;
	}

	public void setLineStyle(int lineStyle) {
		updateLineStyle(lineStyle);
		// Any value is stored and reported to listeners, but only 1 to 6 can be shown in the list
		// and combo box, because their lookups index LINE_STYLES with n-1.
		if (_lineStyle > 0 && _lineStyle <= 6) {
			updateList();
			updateComboBox();
		}
	}

	public int getLineStyle() {
		return _lineStyle;
	}

	/**
	 * Callers must keep _lineStyle within 1 to 6, or the array lookup throws.
	 */
	protected void updateList() {
		_lineStyleDg.setSelected(LINE_STYLES[_lineStyle - 1]);
		_lineStyleDg.repaint();
	}

	protected void updateComboBox() {
		_buttonGUI.setSelectedItem(LINE_STYLES[_lineStyle - 1]);
		_buttonGUI.repaint();
	}

	protected void updateLineStyle(int lineStyle) {
		_lineStyle = lineStyle;

		// Every update fires a fresh event, even when the value has not changed.
		fireAttributeEditorEvent(new cgAttributeEditorEvent(this));
	}

	private void buildButtonGUI() {

		_buttonGUI = new JComboBox();
		_buttonGUI
				.setModel(new javax.swing.DefaultComboBoxModel(LINE_STYLES));
		_buttonGUI.setToolTipText(ResourceLoader
				.getString("@299.MENU.LINE_STYLE"));

		// make renderer
		LineStyleRenderer renderer = new LineStyleRenderer();
		renderer.setPreferredSize(new Dimension(90, 20));
		_buttonGUI.setRenderer(renderer);

		// Six rows show every style without a scrollbar.
		_buttonGUI.setMaximumRowCount(6);
		_buttonGUI.setMaximumSize(new java.awt.Dimension(90, 20));
		_buttonGUI.setMinimumSize(new java.awt.Dimension(90, 20));
	}

	private class LineStyleHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();

			// A combo pick updates the style and the list dialog, since the combo box already
			// shows the choice. The menu item instead opens the dialog below the combo box, moved
			// down by its height plus 30 pixels.
			if (src instanceof JComboBox) {
				Integer selected = (Integer) (((JComboBox) src)
						.getSelectedItem());
				updateLineStyle(selected);
				updateList();
			} else {

				_lineStyleDg.setLocationRelativeTo(_buttonGUI);
				Point location = _lineStyleDg.getLocation();
				location.translate(0, _buttonGUI.getHeight() + 30);
				_lineStyleDg.setLocation(location);
				_lineStyleDg.setAlwaysOnTop(true);
				_lineStyleDg.setVisible(true);
			}
		}
	}
}

/*
 * Lets the user pick a whole line width from 1 to 12 and applies it to shapes. A combo box drawn
 * by LineWidthRenderer is the toolbar control, and a menu item opens a ListDialog over the same
 * sizes; one handler serves both. setLineWidth filters the requested width, stores it, notifies
 * listeners, and syncs both controls when the width maps onto LINE_SIZES. setAttribute copies the
 * stored width onto a shape's attribute.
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

public class cgLineWidthEditor implements cgAttributeEditor {
	final Integer[] LINE_SIZES = new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9,
			10, 11, 12 };

	/**
	 * This is a float, so widths set from code may be fractional, though the controls offer only
	 * whole widths from 1 to 12.
	 */
	private float _lineWidth = 1;
	private ListDialog _lineWidthDg = null;

	private List<cgAttributeEditorListener> _listeners = new ArrayList<cgAttributeEditorListener>();

	private JComboBox _buttonGUI;
	private JMenuItem _menuGUI;

	public cgLineWidthEditor() {
		_menuGUI = new JMenuItem(ResourceLoader.getString("@300.MENU.LINE_WIDTH"));
		buildButtonGUI();

		LineWidthHandler committor = new LineWidthHandler();
		_buttonGUI.addActionListener(committor);
		_menuGUI.addActionListener(committor);

		_lineWidthDg = new ListDialog(
				ResourceLoader.getString("@300.MENU.LINE_WIDTH"), this, LINE_SIZES);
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
		attr.setLineWidth(_lineWidth);
	}

	@Override
	public JComponent getGUIAsButton() {
		return _buttonGUI;
	}

	@Override
	public JComponent getGUIAsMenu() {
		return _menuGUI;
	}

	public void setLineWidth(float lineWidth) {
		// Zero and negative widths are ignored with no event. Widths above 12 are stored and
		// reported but leave the list and combo box as they were.
		if (lineWidth > 0) {
			updateLineWidth(lineWidth);
			if (_lineWidth <= 12) {
				updateList();
				updateComboBox();
			}
		}
	}

	public float getLineWidth() {
		return _lineWidth;
	}

	protected void updateList() {
		// The cast truncates toward zero: width 2.5 gives index 1 and shows 2, and width 0.5 gives
		// (int)(-0.5) = 0 and shows 1.
		_lineWidthDg.setSelected(LINE_SIZES[(int) (_lineWidth - 1)]);
		_lineWidthDg.repaint();
	}

	protected void updateComboBox() {
		_buttonGUI.setSelectedItem(LINE_SIZES[(int) (_lineWidth - 1)]);
		_buttonGUI.repaint();
	}

	protected void updateLineWidth(float lineWidth) {
		_lineWidth = lineWidth;

		// Each update fires a fresh event, even when the width has not changed.
		fireAttributeEditorEvent(new cgAttributeEditorEvent(this));
	}

	private void buildButtonGUI() {

		_buttonGUI = new JComboBox();
		_buttonGUI.setModel(new javax.swing.DefaultComboBoxModel(LINE_SIZES));
		_buttonGUI.setToolTipText(ResourceLoader.getString("@300.MENU.LINE_WIDTH"));

		// make renderer
		LineWidthRenderer renderer = new LineWidthRenderer();
		renderer.setPreferredSize(new Dimension(90, 20));
		_buttonGUI.setRenderer(renderer);

		// Twelve rows show every width without a scrollbar.
		_buttonGUI.setMaximumRowCount(12);
		_buttonGUI.setMaximumSize(new java.awt.Dimension(90, 20));
		_buttonGUI.setMinimumSize(new java.awt.Dimension(90, 20));
	}

	private class LineWidthHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {

			Object src = e.getSource();

			if (src instanceof JComboBox) {
				Integer selected = (Integer) (((JComboBox) src)
						.getSelectedItem());
				// The Integer choice is unboxed and widened to float; the combo box already shows
				// it, so only the list dialog is synced.
				updateLineWidth(selected);
				updateList();
			} else {

				// The menu item opens the dialog below the combo box, moved down by its height
				// plus 30 pixels.
				_lineWidthDg.setLocationRelativeTo(_buttonGUI);
				Point location = _lineWidthDg.getLocation();
				location.translate(0, _buttonGUI.getHeight() + 30);
				_lineWidthDg.setLocation(location);
				_lineWidthDg.setAlwaysOnTop(true);
				_lineWidthDg.setVisible(true);
			}
		}
	}
}

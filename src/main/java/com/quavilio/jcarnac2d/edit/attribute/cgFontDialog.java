/*
 * Modal dialog for choosing a font family, style and size from three lists, with a preview in a
 * sample field. Each list's selection handler copies its choice into a read-only text field and
 * calls updateFont. updateFont rebuilds the font from those fields and the bold and italic flags,
 * then applies it to the sample. setSelectedFont loads the dialog from an existing font. OK hands
 * the built font to the owning cgFontEditor, and Cancel only hides the dialog.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class provides a dialog for font selection
 * 
 */
class cgFontDialog extends JDialog {
	private static final long serialVersionUID = 8650468867375540434L;
	// Font name
	private JTextField _fontNameTF;
	// Font style
	private JTextField _fontStyleTF;
	// Font size
	private JTextField _fontSizeTF;

	private JList _fontNameL;
	private JList _fontStyleL;
	private JList _fontSizeL;

	private JTextField _sample;

	private JButton _okButton;
	private JButton _cancelButton;

	/**
	 * Last font built by updateFont or given to setSelectedFont; it is null until one of those
	 * runs, which is why the OK handler checks it.
	 */
	private Font _font;

	/**
	 * Written only by FontStyleHandler and read by updateFont, so changing the name or size keeps
	 * the style last chosen in the list.
	 */
	private boolean _isBold = false;
	private boolean _isItalic = false;

	private cgFontEditor _editor;

	public cgFontDialog(cgFontEditor editor) {
		setTitle(ResourceLoader.getString("@270.DIALOG.FONT_DIALOG"));
		setModal(true);
		setSize(400, 320);

		_editor = editor;

		buildContent();

		// Handlers are attached after buildContent, so its setSelectedIndex(0) calls fire nothing
		// and _font stays null until a selection changes or setSelectedFont runs.
		_fontNameL.addListSelectionListener(new FontNameHandler());
		_fontStyleL.addListSelectionListener(new FontStyleHandler());
		_fontSizeL.addListSelectionListener(new FontSizeHandler());

		_okButton.addActionListener(new FontOkHandler());
		_cancelButton.addActionListener(new CancelHandler());
	}

	public Font getSelectedFont() {
		return _font;
	}

	public void setSelectedFont(Font f) {
		_font = f;
		Integer size = (Integer) f.getSize();
		_fontSizeTF.setText(size.toString());

		// Each setSelected* call fires its handler, and the handler rebuilds _font from the text
		// fields as they are at that moment, so the size field is set first. If the family is not
		// in the list, the selection stays as it was, but the field still shows the family.
		_fontNameL.setSelectedValue(f.getFamily(), true);
		_fontNameTF.setText(f.getFamily());

		String[] styles = { ResourceLoader.getString("@275.PLAIN"),
				ResourceLoader.getString("@276.ITALIC"),
				ResourceLoader.getString("@277.BOLD"),
				ResourceLoader.getString("@278.BOLD_ITALIC") };

		// Italic adds 1 and bold adds 2, which gives the style list's row: a bold italic font
		// gives 0+1+2 = 3, the last row.
		int sIndex = 0;
		if (f.isItalic())
			sIndex += 1;
		if (f.isBold())
			sIndex += 2;
		_fontStyleL.setSelectedIndex(sIndex);
		_fontStyleTF.setText(styles[sIndex]);

		ListModel m = _fontSizeL.getModel();
		// Each size entry is parsed and compared with the font's size. A size not in the list,
		// such as 17, leaves the list selection unchanged, but the size field already holds 17, so
		// later updateFont calls still use it.
		for (int i = 0; i < m.getSize(); i++) {
			int v = Integer.parseInt(m.getElementAt(i).toString());

			if (v == size.intValue())
				_fontSizeL.setSelectedIndex(i);
		}
	}

	private void buildContent() {
		Container contentPane = getContentPane();

		GridBagLayout gbl = new GridBagLayout();
		contentPane.setLayout(gbl);

		JLabel label1 = new JLabel(
				ResourceLoader.getString("@271.LABEL.FONT_"));
		JLabel label2 = new JLabel(
				ResourceLoader.getString("@272.LABEL.FONT_STYLE_"));
		JLabel label3 = new JLabel(ResourceLoader.getString("@273.LABEL.SIZE_"));

		_fontNameTF = new JTextField(ResourceLoader.getString("@274.SERIF"));
		_fontStyleTF = new JTextField(
				ResourceLoader.getString("@275.PLAIN"));
		_fontSizeTF = new JTextField("10");

		// The fields are read-only, so only code sets them, and updateFont can count on the size
		// field parsing as an integer.
		_fontNameTF.setEditable(false);
		_fontNameTF.setBackground(Color.white);
		_fontStyleTF.setEditable(false);
		_fontStyleTF.setBackground(Color.white);
		_fontSizeTF.setEditable(false);
		_fontSizeTF.setBackground(Color.white);

		String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames();

		_fontNameL = new JList<String>(fontNames);
		_fontNameL.setSelectedIndex(0);

		_fontStyleL = new JList<String>(new String[] {
				ResourceLoader.getString("@275.PLAIN"),
				ResourceLoader.getString("@276.ITALIC"),
				ResourceLoader.getString("@277.BOLD"),
				ResourceLoader.getString("@278.BOLD_ITALIC") });
		_fontStyleL.setSelectedIndex(0);

		_fontSizeL = new JList<String>(new String[] { "8", "9", "10", "11",
				"12", "13", "14", "15", "16", "18", "20", "22", "26", "30",
				"38", "50" });
		_fontSizeL.setSelectedIndex(0);

		_sample = new JTextField(
				ResourceLoader.getString("@279.AABBYYZZ"));

		JPanel samplePane = new JPanel();
		Border etched = BorderFactory.createEtchedBorder();
		Border titled = BorderFactory.createTitledBorder(etched,
				ResourceLoader.getString("@280.DIALOG.SAMPLE"));
		samplePane.setBorder(titled);
		samplePane.setLayout(new BorderLayout(0, 0));
		samplePane.add(_sample, BorderLayout.CENTER);

		_okButton = new JButton(ResourceLoader.getString("@266.BUTTON.OK"));
		_cancelButton = new JButton(
				ResourceLoader.getString("@267.BUTTON.CANCEL"));

		// One constraints object is reused: the add helper overwrites only position and span, so
		// fill, insets and weights carry over. GridBagLayout copies the constraints on each add,
		// so later changes do not move earlier components.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 4, 2, 4);
		gbc.weightx = 100;
		gbc.weighty = 100;

		JScrollPane scrollPane1 = new JScrollPane(_fontNameL);
		JScrollPane scrollPane2 = new JScrollPane(_fontStyleL);
		JScrollPane scrollPane3 = new JScrollPane(_fontSizeL);

		// Columns 0-1 hold the family list, column 2 the styles and column 3 the sizes. All three
		// start at row 2 and span six rows, below the labels (row 0) and fields (row 1).
		add(scrollPane1, gbc, 0, 2, 2, 6);
		add(scrollPane2, gbc, 2, 2, 1, 6);
		add(scrollPane3, gbc, 3, 2, 1, 6);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;

		add(label1, gbc, 0, 0, 2, 1);
		add(label2, gbc, 2, 0, 1, 1);
		add(label3, gbc, 3, 0, 1, 1);

		add(_fontNameTF, gbc, 0, 1, 2, 1);
		add(_fontStyleTF, gbc, 2, 1, 1, 1);
		add(_fontSizeTF, gbc, 3, 1, 1, 1);

		// The sample lies under the family column at rows 8-12, while OK (row 9) and Cancel (row
		// 11) stack in the size column.
		add(samplePane, gbc, 0, 8, 2, 5);

		add(_okButton, gbc, 3, 9, 1, 1);
		add(_cancelButton, gbc, 3, 11, 1, 1);
	}

	private void add(Component c, GridBagConstraints gbc, int x, int y, int w,
			int h) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;

		getContentPane().add(c, gbc);
	}

	private class FontNameHandler implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent evt) {
			// The value is null when the selection is cleared, and returning keeps the field and
			// font unchanged.
			String fn = (String) _fontNameL.getSelectedValue();
			if (fn == null)
				return;

			_fontNameTF.setText(fn);
			updateFont();
		}
	}

	private class FontSizeHandler implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent evt) {
			String fs = (String) _fontSizeL.getSelectedValue();
			if (fs == null)
				return;

			_fontSizeTF.setText(fs);
			updateFont();
		}
	}

	private class FontStyleHandler implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent evt) {
			// An index of -1 means no row is selected; rows 0-3 map to the two flags and the
			// matching label.
			int selected = _fontStyleL.getSelectedIndex();

			if (selected > -1) {
				switch (selected) {
				case 0:
					_isBold = false;
					_isItalic = false;
					_fontStyleTF.setText(ResourceLoader
							.getString("@275.PLAIN"));
					break;
				case 1:
					_isBold = false;
					_isItalic = true;
					_fontStyleTF.setText(ResourceLoader
							.getString("@276.ITALIC"));
					break;
				case 2:
					_isBold = true;
					_isItalic = false;
					_fontStyleTF.setText(ResourceLoader
							.getString("@277.BOLD"));
					break;
				case 3:
					_isBold = true;
					_isItalic = true;
					_fontStyleTF.setText(ResourceLoader
							.getString("@278.BOLD_ITALIC"));
					break;
				}

				updateFont();
			}
		}
	}

	private void updateFont() {
		// Font.BOLD and Font.ITALIC are separate bits, so adding them combines them: bold italic
		// gives 1 + 2 = 3.
		_font = new Font(_fontNameTF.getText(), (_isBold ? Font.BOLD : 0)
				+ (_isItalic ? Font.ITALIC : 0), Integer.parseInt(_fontSizeTF
				.getText()));
		_sample.setFont(_font);
		repaint();
	}

	private class FontOkHandler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// The editor stores the font and notifies its listeners. Hiding the modal dialog
			// returns control to the code that showed it.
			if (_font != null)
				_editor.setFont(_font);
			setVisible(false);
		}
	}

	private class CancelHandler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// The editor is not told anything here, even though _font keeps the previewed value;
			// the editor calls setSelectedFont again before each showing.
			setVisible(false);
		}
	}
}

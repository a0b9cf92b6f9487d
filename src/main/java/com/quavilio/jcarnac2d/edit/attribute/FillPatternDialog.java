/*
 * Presents a modal dialog with three tabs for choosing a shape's fill: a 4x4 grid of gradient
 * samples with two colors, a 4x4 grid of texture samples with background and foreground colors,
 * and an image file used as a texture. Inner listener classes update the dialog's fields as the
 * user hovers or clicks samples, picks colors or switches tabs. OK copies the visible tab index
 * into the confirmed one, builds the paint from that tab's marked sample or image, and hands it to
 * the cgFillEditor parent. setAttribute later writes the confirmed paint into a shape's attribute,
 * rebuilding gradients to fit that shape's bounds.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgImageFileFilter;
import com.quavilio.jcarnac2d.util.cgImageLoader;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* A dialog that allows users select a pattern/gradient Paint as Shape's
* FillPaint.
*/
public class FillPatternDialog extends JDialog {

	private static final long serialVersionUID = -8868765856591992144L;
	
	/**
	* Represent the Gradient which has already selected.
	*
	* @see FillPatternGenerator
	*/
	private int _gradientType = FillPatternGenerator.HORIZONTAL_LEFT_RIGHT;


	/**
	* First color selected to make up gradient.
	*/
	private Color _color1 = Color.red;


	/**
	* Second color selected to make up gradient.
	*/
	private Color _color2 = Color.green;


	/**
	* First color selected previously to make up gradient.
	*/
	private Color _prvColor1 = Color.red;


	/**
	* Second color selected previously to make up gradient.
	*/
	private Color _prvColor2 = Color.green;


	/**
	* Holds "Color chooser" for choosing first color to make up gradient.
	*/
	private JButton _color1Btn;


	/**
	* Holds "Color chooser" for choosing second color to make up gradient.
	*/
	private JButton _color2Btn;


	/**
	* An GradientPaintButton array representing the sample gradients.
	*
	* @see GradientPaintButton
	*/
	private GradientPaintButton[] _gradientButtons = new
		GradientPaintButton[16];

	/**
	* Indicate which Sample has been Clicked.
	*
	* @see GradientPaintButton
	*/
	private GradientPaintButton _clickedGBtn = null;


	/**
	* Selected Texture Paint background.
	*/
	private Color _backgroundColor = Color.white;


	/**
	* Selected Texture Paint Foreground.
	*/
	private Color _foregroundColor = Color.red;


	/**
	* Previous selected Texture Paint background.
	*/
	private Color _prvBackground = Color.white;


	/**
	* Previous selected Texture Paint foreground.
	*/
	private Color _prvForeground = Color.red;


	/**
	* Set Texture Paint background with this button.
	*/
	private JButton _background;


	/**
	* Set Texture Paint foreground with this button.
	*/
	private JButton _foreground;


	/**
	* Decide TexturePaint need to scale.
	*/
	private JCheckBox _fitCheckbox;


	/**
	* An TexturePaintButton array representing the sample textures.
	*
	* @see TexturePaintButton
	*/
	private TexturePaintButton[] _textureButtons = new
		TexturePaintButton[16];


	/**
	* Indicate which Button has been clicked.
	*
	* @see TexturePaintButton
	*/
	private TexturePaintButton _clickedTBtn = null;


	/**
	* User chose ImagePainter, component display ImagePainter.
	*
	* @see ImagePainter
	*/
	private ImagePainter _userChosenPaint;


	/**
	* After user select a Paint, and clicked "ok" button, the selected
	* Paint will be here.
	*/
	private Paint _fillPaint = Color.green;


	/**
	* Indicate which tabbedPane the last OK confirmed.
	*/
	private int _selectedTabIndex = 0;


	/**
	* Indicate which tabbedPane is currently visible.
	*/
	private int _visibleTabIndex = 0;


	/**
	* "OK" button.
	*/
	private JButton _okButton;


	/**
	* "Cancel" button.
	*/
	private JButton _cancelButton;


	/**
	* The parent who show up this dialog.
	*/
	private cgFillEditor _parent;


	/**
	*  Contructer
	*
	*  @param parent
	*    Show up this dialog
	*/
	public FillPatternDialog(cgFillEditor parent) {
		super();
		_parent = parent;
		// init builds every widget and marks the first sample of each grid; _parent is only read
		// later, by OK and setAttribute.
		init();
	}


	/**
	*  Contructer
	*
	*  @param parent
	*    Show up this dialog
	*  @param ownerFrame
	*    Its parent owner
	*/
	public FillPatternDialog(cgFillEditor parent, Frame ownerFrame) {
		super(ownerFrame);
		_parent = parent;
		init();
	}


	/**
	*  Contructer
	*
	*  @param parent
	*    Show up this dialog
	*  @param ownerDialog
	*    Its parent owner.
	*/
	public FillPatternDialog(cgFillEditor parent, Dialog ownerDialog) {
		super(ownerDialog);
		_parent = parent;
		init();
	}
	
	/**
	* Set attribute to shape
	*/
	public void setAttribute(cgShape shape)
	{
		// Only the gradient tab is rebuilt per shape, because the gradient stored at OK came from
		// a sample button; a fresh one is generated from _gradientType and this shape's bounds,
		// while texture and image fills reuse _fillPaint as confirmed.
		if (_selectedTabIndex == 0) //Gradient
		{
			// A null parent or a parent without a transformation falls back to a newly constructed
			// cgTransformation, so the bounding box call always gets a non-null argument.
			cgTransformation tr = null;
			if (_parent != null)
				tr = _parent.getTransformation();
			// code safety
			if (tr == null)
				tr = new cgTransformation();
			
			// The box is requested with tr and then mapped through tr.transformRect before sizing
			// the gradient; a null or empty box leaves _fillPaint unchanged, so the shape gets the
			// previous gradient.
			cgRect boundingBox =  shape.getBoundingBox(tr);
			if (boundingBox != null && !boundingBox.isEmpty())
			{
				boundingBox = tr.transformRect(boundingBox);
				_fillPaint = FillPatternGenerator.createGradientPaint(_gradientType,boundingBox, _color1, _color2);
			}
			// With no attribute the method returns, but in this branch _fillPaint may already have
			// been replaced by the new gradient, which later calls will then see.
			cgAttribute attr = shape.getAttribute();
			if (attr == null)
				return;
			// Both branches set fill style 1 before the paint, so the shape ends with the same
			// style whichever tab was confirmed.
			attr.setFillStyle(1);
			attr.setFillColor(_fillPaint);
		}
		else
		{
			cgAttribute attr = shape.getAttribute();
			if (attr == null)
				return;
			attr.setFillStyle(1);
			attr.setFillColor(_fillPaint);
		}
	}


	private void init() {
		setTitle(ResourceLoader.
			getString("@304.DIALOG.FILL_PATTER_DIALOG"));
		// Modal, so showing the dialog blocks its caller until OK or Cancel hides it.
		setModal(true);
		setSize(360, 450);

		// The buttons must exist before the first ones are marked and before buildContent, which
		// iterates both arrays to lay them out and attach listeners.
		createGradientButtons();
		createTextureButtons();
		// Starting with a marked sample in each grid keeps _clickedGBtn and _clickedTBtn non-null,
		// which OK and Cancel dereference without checks.
		_clickedGBtn = _gradientButtons[0];
		_clickedGBtn.setMouseClickedOnMe(true);
		_clickedTBtn = _textureButtons[0];
		_clickedTBtn.setMouseClickedOnMe(true);
		buildContent();
	}


	private void createTextureButtons() {
		Dimension d1 = new Dimension(4, 4);
		Dimension d2 = new Dimension(8, 8);
		Dimension d3 = new Dimension(12, 12);
		Dimension d4 = new Dimension(16, 16);
		// Thin solid stroke for most samples; stk2 uses the same width with a dash of 1 unit drawn
		// and 5 units skipped.
		Stroke stk = new BasicStroke(0.3f);
		float[] dash =  { 1.0f, 5.0f };
		Stroke stk2 = new BasicStroke(0.3f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL, 1.0f, dash, 0f);

		// The first argument selects the pattern, 17 to 29; 25 appears in four buttons that differ
		// only in the size and stroke passed.
		_textureButtons[0] = new TexturePaintButton(17, d1, stk);
		_textureButtons[1] = new TexturePaintButton(18, d1, stk);
		_textureButtons[2] = new TexturePaintButton(19, d1, stk);
		_textureButtons[3] = new TexturePaintButton(20, d1, stk);
		_textureButtons[4] = new TexturePaintButton(21, d1, stk);
		_textureButtons[5] = new TexturePaintButton(22, d1, stk);
		_textureButtons[6] = new TexturePaintButton(23, d2, stk);
		_textureButtons[7] = new TexturePaintButton(24, d2, stk);
		_textureButtons[8] = new TexturePaintButton(25, d1, stk);
		_textureButtons[9] = new TexturePaintButton(26, d3, stk);
		_textureButtons[10] = new TexturePaintButton(27, d4, stk);
		_textureButtons[11] = new TexturePaintButton(28, d2, stk);
		_textureButtons[12] = new TexturePaintButton(29, d1, stk);
		_textureButtons[13] = new TexturePaintButton(25, d2, stk);
		_textureButtons[14] = new TexturePaintButton(25, d1, stk2);
		_textureButtons[15] = new TexturePaintButton(25, d2, stk2);
	}


	private void createGradientButtons() {
		// Sample types run from 1 to 16, one per cell of the 4x4 grid; the clicked button's type
		// becomes _gradientType.
		_gradientButtons[0] = new GradientPaintButton(1);
		_gradientButtons[1] = new GradientPaintButton(2);
		_gradientButtons[2] = new GradientPaintButton(3);
		_gradientButtons[3] = new GradientPaintButton(4);
		_gradientButtons[4] = new GradientPaintButton(5);
		_gradientButtons[5] = new GradientPaintButton(6);
		_gradientButtons[6] = new GradientPaintButton(7);
		_gradientButtons[7] = new GradientPaintButton(8);
		_gradientButtons[8] = new GradientPaintButton(9);
		_gradientButtons[9] = new GradientPaintButton(10);
		_gradientButtons[10] = new GradientPaintButton(11);
		_gradientButtons[11] = new GradientPaintButton(12);
		_gradientButtons[12] = new GradientPaintButton(13);
		_gradientButtons[13] = new GradientPaintButton(14);
		_gradientButtons[14] = new GradientPaintButton(15);
		_gradientButtons[15] = new GradientPaintButton(16);
	}


	/**
	 * Tabs are added in the order gradient, pattern, more pattern, so their indices 0, 1 and 2 are
	 * the values OK and setAttribute test; reordering them changes which paint is built.
	 */
	private void buildContent() {
		JPanel gradientPane = buildGradientPane();
		JPanel patternPane = buildPatternPane();
		JPanel morePatternPane = buildMorePatternPane();
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab(ResourceLoader.getString("@305.GRADIENT"),
			gradientPane);
		tabPane.addTab(ResourceLoader.getString("@306.PATTERN"),
			patternPane);
		tabPane.addTab(ResourceLoader.getString("@307.MORE_PATTERN"),
			morePatternPane);
		tabPane.addChangeListener(new TabChangeHandler());

		JPanel buttonPane = new JPanel();
		// Centered flow with 50 pixels between the OK and Cancel buttons.
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 50, 5));
		_okButton =  new JButton(ResourceLoader.getString("@266.BUTTON.OK"));
		_okButton.addActionListener(new OkHandler());
		_cancelButton = new JButton(ResourceLoader.getString("@267.BUTTON.CANCEL"));
		_cancelButton.addActionListener(new CancelHandler());
		buttonPane.add(_okButton);
		buttonPane.add(_cancelButton);

		Container content = getContentPane();
		content.setLayout(new BorderLayout(2, 5));
		content.add(tabPane, BorderLayout.CENTER);
		content.add(buttonPane, BorderLayout.SOUTH);
	}


	/**
	 * Image tab: a titled panel showing the chosen image paint, with a file chooser button and the
	 * scale checkbox beneath it.
	 */
	private JPanel buildMorePatternPane() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(10, 30));
		JPanel border = new JPanel();
		border.setLayout(new BorderLayout(0, 0));
		Border etched = BorderFactory.createEtchedBorder();
		Border titled = BorderFactory.createTitledBorder(etched,
			ResourceLoader.getString("@280.DIALOG.SAMPLE"));
		border.setBorder(titled);
		_userChosenPaint = new ImagePainter();
		border.add(_userChosenPaint, BorderLayout.CENTER);

		JButton fileChooseBtn = new JButton(ResourceLoader.
			getString("@308.BUTTON.SELECT_IMAGE_"));
		fileChooseBtn.addActionListener(new ImageFileChooseHandler());
		// The checkbox starts selected; its state is read both when an image is loaded and again
		// at OK.
		_fitCheckbox = new JCheckBox(ResourceLoader.
			getString("@328.SCALE"), true);
		JPanel p1 = new JPanel();
		p1.setLayout(new GridLayout(1, 2, 10, 10));
		p1.add(fileChooseBtn);
		p1.add(_fitCheckbox);

		p.add(border, BorderLayout.CENTER);
		p.add(p1, BorderLayout.SOUTH);
		return (p);
	}


	/**
	 * Pattern tab: background and foreground color buttons above the 4x4 texture grid; each button
	 * gets its own listener instances.
	 */
	private JPanel buildPatternPane() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(10, 10));
		JPanel samples = new JPanel();
		samples.setLayout(new GridLayout(4, 4, 10, 10));

		for (int i = 0; i < _textureButtons.length; i++) {
			samples.add(_textureButtons[i]);
			_textureButtons[i].addActionListener(new TSampleChoiceHandler());
			_textureButtons[i].addMouseListener(new MouseOnTBtnHandler());
		}

		Border etched = BorderFactory.createEtchedBorder();
		Border titled = BorderFactory.createTitledBorder(etched,
			ResourceLoader.getString("@309.DIALOG.SAMPLES"));
		samples.setBorder(titled);

		JPanel colors = new JPanel();
		colors.setLayout(new GridLayout(1, 4, 10, 10));
		colors.add(new JLabel(ResourceLoader.getString("@310.LABEL.BACKGROUND_"),
			JLabel.RIGHT));
		// Each color button shows its current color as the button background, updated again by its
		// handler.
		colors.add(_background = new JButton());
		_background.setBackground(_backgroundColor);
		_background.addActionListener(new BackgroundHandler());
		colors.add(new JLabel(ResourceLoader.getString("@311.LABEL.FOREGROUND_"),
			JLabel.RIGHT));
		colors.add(_foreground = new JButton());
		_foreground.setBackground(_foregroundColor);
		_foreground.addActionListener(new ForegroundHandler());
		etched = BorderFactory.createEtchedBorder();
		titled = BorderFactory.createTitledBorder(etched,
			ResourceLoader.getString("@312.DIALOG.COLORS"));
		colors.setBorder(titled);
		p.add(colors, BorderLayout.NORTH);
		p.add(samples, BorderLayout.CENTER);

		return (p);
	}


	/**
	 * Gradient tab, built like the pattern tab but with two gradient colors and the gradient
	 * sample grid.
	 */
	private JPanel buildGradientPane() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(10, 10));
		JPanel samples = new JPanel();
		samples.setLayout(new GridLayout(4, 4, 10, 10));

		for (int i = 0; i < _gradientButtons.length; i++) {
			samples.add(_gradientButtons[i]);
			_gradientButtons[i].addActionListener(new GSampleChoiceHandler());
			_gradientButtons[i].addMouseListener(new MouseOnGBtnHandler());
		}

		Border etched = BorderFactory.createEtchedBorder();
		Border titled = BorderFactory.createTitledBorder(etched,
			ResourceLoader.getString("@309.DIALOG.SAMPLES"));
		samples.setBorder(titled);

		JPanel colors = new JPanel();
		colors.setLayout(new GridLayout(1, 4, 10, 10));
		colors.add(new JLabel(ResourceLoader.getString("@313.LABEL.COLOR1_"),
			JLabel.RIGHT));
		colors.add(_color1Btn = new JButton());
		_color1Btn.setBackground(_color1);
		_color1Btn.addActionListener(new Color1Handler());
		colors.add(new JLabel(ResourceLoader.getString("@314.LABEL.COLOR2_"),
			JLabel.RIGHT));
		colors.add(_color2Btn = new JButton());
		_color2Btn.setBackground(_color2);
		_color2Btn.addActionListener(new Color2Handler());
		etched = BorderFactory.createEtchedBorder();
		titled = BorderFactory.createTitledBorder(etched,
			ResourceLoader.getString("@312.DIALOG.COLORS"));
		colors.setBorder(titled);
		p.add(colors, BorderLayout.NORTH);
		p.add(samples, BorderLayout.CENTER);

		return (p);
	}


	/**
	 * Package-visible accessor for the gradient type set by clicking a sample or by Cancel.
	 */
	int getGradientType()
	{
		return _gradientType;
	}

	private class BackgroundHandler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// JColorChooser.showDialog returns null when the chooser is cancelled, which the next
			// check turns back into the previous color.
			_backgroundColor = JColorChooser.showDialog(_background,
				ResourceLoader.getString("@312.DIALOG.COLORS"), _backgroundColor);

				// If user click cancle
			if (_backgroundColor == null) {
				_backgroundColor = _prvBackground;
			}

			// Pushing the color into every texture button as color1 makes all samples preview the
			// new background.
			_prvBackground = _backgroundColor;
			_background.setBackground(_backgroundColor);

			for (int i = 0; i < _textureButtons.length; i++) {
				_textureButtons[i].setColor1(_backgroundColor);
			}

			repaint();
		}
	}

	private class ForegroundHandler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// Same flow as the background handler, but the color goes to every texture button as
			// color2.
			_foregroundColor = JColorChooser.showDialog(_foreground,
				ResourceLoader.getString("@312.DIALOG.COLORS"), _foregroundColor);

				// If user click cancle
			if (_foregroundColor == null) {
				_foregroundColor = _prvForeground;
			}

			_prvForeground = _foregroundColor;
			_foreground.setBackground(_foregroundColor);

			for (int i = 0; i < _textureButtons.length; i++) {
				_textureButtons[i].setColor2(_foregroundColor);
			}

			repaint();
		}
	}

	/**
	 * Moves the selection mark to the clicked texture button; no paint is built here, because OK
	 * calls createPaint on the marked button.
	 */
	private class TSampleChoiceHandler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();

			if (source instanceof TexturePaintButton) {
				if (_clickedTBtn != null) {
					_clickedTBtn.setMouseClickedOnMe(false);
				}

				_clickedTBtn = (TexturePaintButton) source;
				(( TexturePaintButton) source).setMouseClickedOnMe(true);
			}

			repaint();
		}
	}

	/**
	 * Hover tracking: sets or clears a flag on the entered or exited texture button and repaints
	 * the dialog so it can draw the highlight.
	 */
	private class MouseOnTBtnHandler extends MouseAdapter {
		public void mouseEntered(MouseEvent evt) {
			Object source = evt.getSource();

			if (source instanceof TexturePaintButton) {
				((TexturePaintButton) source).setMouseOnMe(true);
			}

			repaint();
		}


		public void mouseExited(MouseEvent evt) {
			Object source = evt.getSource();

			if (source instanceof TexturePaintButton) {
				((TexturePaintButton) source).setMouseOnMe(false);
			}

			repaint();
		}
	}


	private class Color1Handler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// Cancelling the chooser gives null, restored from _prvColor1; e.g. red stays red, and
			// all sixteen gradient samples get color1 again.
			_color1 = JColorChooser.showDialog(_color1Btn,
				ResourceLoader.getString("@312.DIALOG.COLORS"), _color1);

				// If user click cancle
			if (_color1 == null) {
				_color1 = _prvColor1;
			}

			_prvColor1 = _color1;
			_color1Btn.setBackground(_color1);

			for (int i = 0; i < _gradientButtons.length; i++) {
				_gradientButtons[i].setColor1(_color1);
			}

			repaint();
		}
	}

	private class Color2Handler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// Same as Color1Handler, for the second gradient color and color2 of every sample.
			_color2 = JColorChooser.showDialog(_color2Btn,
				ResourceLoader.getString("@312.DIALOG.COLORS"), _color2);

				// If user click cancle
			if (_color2 == null) {
				_color2 = _prvColor2;
			}

			_prvColor2 = _color2;
			_color2Btn.setBackground(_color2);

			for (int i = 0; i < _gradientButtons.length; i++) {
				_gradientButtons[i].setColor2(_color2);
			}

			repaint();
		}
	}

	/**
	 * Unmarks the previous gradient sample, marks the clicked one and records its type, which
	 * setAttribute later uses to build a gradient sized to each shape.
	 */
	private class GSampleChoiceHandler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();

			if (source instanceof GradientPaintButton) {
				if (_clickedGBtn != null) {
					_clickedGBtn.setMouseClickedOnMe(false);
				}

				_clickedGBtn = (GradientPaintButton) source;
				_gradientType = (( GradientPaintButton) source).getType();
				(( GradientPaintButton) source).setMouseClickedOnMe(true);
			}

			repaint();
		}
	}

	/**
	 * Hover tracking for gradient samples, working like MouseOnTBtnHandler.
	 */
	private class MouseOnGBtnHandler extends MouseAdapter {
		public void mouseEntered(MouseEvent evt) {
			Object source = evt.getSource();

			if (source instanceof GradientPaintButton) {
				((GradientPaintButton) source).setMouseOnMe(true);
			}

			repaint();
		}


		public void mouseExited(MouseEvent evt) {
			Object source = evt.getSource();

			if (source instanceof GradientPaintButton) {
				((GradientPaintButton) source).setMouseOnMe(false);
			}

			repaint();
		}
	}

	private class OkHandler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// The tab visible at OK becomes the confirmed one, so the paint comes from that tab
			// even if samples on other tabs were clicked.
			_selectedTabIndex = _visibleTabIndex;
			if (_selectedTabIndex == 0) {
				// The gradient from the sample button is stored here, but setAttribute replaces it
				// with one sized to the shape when the box is not empty.
				_fillPaint = _clickedGBtn.getPaint();
			} else if (_selectedTabIndex == 1) {
				_fillPaint = _clickedTBtn.createPaint();
			} else if (_selectedTabIndex  == 2) {
				_fillPaint = _userChosenPaint.getPaint();
			}

			// The checkbox is read at OK, so toggling it after loading an image still takes
			// effect, and it applies to a paint from any tab that implements ScaleableToFit.
			if(_fillPaint instanceof ScaleableToFit){
				ScaleableToFit fpaint = (ScaleableToFit) _fillPaint;
				fpaint.setScaledToFit(_fitCheckbox.isSelected());
			}

			// The parent receives the paint before the dialog hides, so a caller waiting on the
			// modal dialog sees the new fill once it returns.
			_parent.setFillPaint(_fillPaint);

			setVisible(false);
		}
	}

	private class CancelHandler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// Cancel never calls the parent, so the paint last passed by OK stays in _fillPaint.
			// The marked sample and the gradient type go back to the first sample.
			_clickedGBtn.setMouseClickedOnMe(false);
			_clickedGBtn = _gradientButtons[0];
			_gradientType = _clickedGBtn.getType();
			_clickedGBtn.setMouseClickedOnMe(true);
			// Texture sample, colors and the tab indices are left as they were before Cancel.
			setVisible(false);
		}
	}

	private class TabChangeHandler implements ChangeListener {
		public void stateChanged(ChangeEvent evt) {
			// The source is always the tab pane, the only component this listener is added to, so
			// the cast holds.
			JTabbedPane pane = (JTabbedPane) evt.getSource();
			// Recorded on every tab switch, because OK chooses the paint source
			// from the visible tab.
			_visibleTabIndex = pane.getSelectedIndex();
		}
	}

	private class ImageFileChooseHandler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// A relative path, so the chooser starts in images/TexturePaint under the working
			// directory, with the separator written twice.
			String TexturePaintPath = "images" + System.getProperty(
				"file.separator") + System.getProperty(
				"file.separator") + "TexturePaint";
			JFileChooser fChooser = new JFileChooser();
			fChooser.setCurrentDirectory(new File(TexturePaintPath));
			// The chooser lists only gif and jpg files through cgImageFileFilter.
			fChooser.setFileFilter(new cgImageFileFilter(new String[]{"gif", "jpg"}, ResourceLoader.getString("@320.GIF_JPG_IMAGES")));

			// Returns only after the user approves or cancels; anything but APPROVE_OPTION leaves
			// the current image unchanged.
			int result = fChooser.showOpenDialog(FillPatternDialog.this);

			if (result == JFileChooser.APPROVE_OPTION) {
				String fileName = fChooser.getSelectedFile().getAbsolutePath();
				BufferedImage bimg = cgImageLoader.loadBufferedImage(fileName);
				// The anchor covers the image at its own size from the origin; e.g. a 64x32 image
				// gives a 64 by 32 rectangle at (0, 0).
				Rectangle2D.Double anchor = new Rectangle2D.Double(0, 0,
					bimg.getWidth(),
					bimg.getHeight());
				// The fit flag is taken from the checkbox at load time; OK sets it again from the
				// checkbox.
				FitTexturePaint paint = new FitTexturePaint(bimg, anchor, _fitCheckbox.isSelected());

				// The ImagePainter shows the new paint as the sample, and OK on this tab reads it
				// back through getPaint.
				_userChosenPaint.setPaint(paint);
				repaint();

			}
		}
	}

    /**
     * Implemented by paints whose scaling can be switched; OK sets the flag from the scale
     * checkbox on any confirmed paint of this type.
     */
    public interface ScaleableToFit
    {
        /**
         * Reports whether the paint is currently set to scale.
         */
        boolean isScaledToFit();
        /**
         * Turns scaling on or off; OK calls it before the paint reaches the parent.
         */
        void setScaledToFit(boolean isScaledToFit);
    }
}

/*
 * Shows the pages of a cgPrinter as a scrollable grid of scaled previews, with buttons to print,
 * close or open a settings dialog. The constructor first prepares the painter with the page
 * format, then builds a toolbar, a zoom combo box, and one PagePreview for each page index up to
 * getLastPageIndex. PreviewContainer places the page panels in a grid whose column and row counts
 * come from getPrintArea. Each PagePreview fits the page format to its own size and asks the
 * painter to draw that page. The lazily created settings dialog is shared by the print, settings
 * and close actions, and refreshPreviewPage rebuilds all pages when the format or page count may
 * have changed.
 */
package com.quavilio.jcarnac2d.util.gui.print;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;
import com.quavilio.jcarnac2d.view.cgCarnacPageFormat;
import com.quavilio.jcarnac2d.view.cgPrinter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;

/**
 * This frame shows visualization of pages, and allows user to open the print
 * settings and print them
 * 
 */
public final class cgPrintPreview extends JFrame {

	private static final long serialVersionUID = -8094948851619655057L;

	private cgPrinter _painter;
	private JComboBox _cbScale;
	private PreviewContainer _preview;
	/**
	 * Page size in points, truncated to int, which is multiplied by the percent zoom to get the
	 * panel size of each page.
	 */
	private int _pageWidth;
	private int _pageHeight;
	private PageFormat _pform;
	/**
	 * Created on first use of the settings button or set by setPrintDialog; while it is non-null,
	 * the print button only brings this dialog forward.
	 */
	private Dialog _settingsDialog;
	private cgCarnacComponent _myComponent;

	public cgPrintPreview(cgPrinter painter) {
		this(painter, new cgCarnacPageFormat());
	}

	public cgPrintPreview(cgPrinter painter, PageFormat pform) {

		this(painter, pform, ResourceLoader.getString("@433.PRINT_PREVIEW"));
	}
	public cgPrintPreview(cgPrinter painter, PageFormat pform, String title) {
		this(painter, pform, title, null, null);
	}

	public cgPrintPreview(cgCarnacComponent component, cgPrinter painter, PageFormat pform, String title) {
		this(painter, pform, title, null, null);
		// Assigned after initGUI has run, but the settings listener reads it only at click time,
		// so a dialog opened later still gets this component as its owner frame.
		this._myComponent = component;
	}
	
	public cgPrintPreview(cgPrinter painter, PageFormat pform, String title, PrinterJob job, PrintRequestAttributeSet attributes) {
		super(title);
		// Runs before initGUI so the painter is prepared with pform before it is asked for the
		// page count and print area.
		painter.initializePrinting(pform);
		_painter = painter;
		_pform = pform;
		initGUI(job, attributes);
	}

	private void initGUI(final PrinterJob job, final PrintRequestAttributeSet attributes) {

		JButton printButton = new JButton(ResourceLoader.getString("@393.BUTTON.PRINT"));
		printButton.setToolTipText(ResourceLoader.getString("@393.BUTTON.PRINT"));
		printButton.setAlignmentY(0.5F);
		printButton.setMargin(new Insets(2, 6, 2, 6));

		JButton closeButton = new JButton(ResourceLoader.getString("@395.BUTTON.CLOSE"));
		closeButton.setToolTipText(ResourceLoader.getString("@434.TOOLTIP.CLOSE_PREVIEW"));
		closeButton.setAlignmentY(0.5F);
		closeButton.setMargin(new Insets(2, 6, 2, 6));

		JButton setButton = new JButton(ResourceLoader.getString("@435.BUTTON.SETTINGS"));
		setButton.setToolTipText(ResourceLoader.getString("@436.TOOLTIP.PRINT_SETTINGS"));
		setButton.setAlignmentY(0.5F);
		setButton.setMargin(new Insets(2, 6, 2, 6));

		setButtonActions(printButton, setButton, closeButton, this, job, attributes);

		// getCurrentScale parses these labels back into numbers, so any new entry must end in a
		// number followed by an optional "%".
		String[] scales = { "10%", "25%", "50%", "100%" };
		_cbScale = new JComboBox(scales);
		_cbScale.setToolTipText(ResourceLoader.getString("@437.TOOLTIP.ZOOM"));
		_cbScale.setSelectedItem("25%");
		// The width is increased by 10 pixels and the maximum size is pinned to it so the toolbar
		// does not stretch the combo box.
		Dimension size = _cbScale.getPreferredSize();
		size.width += 10;
		_cbScale.setPreferredSize(size);
		_cbScale.setMaximumSize(_cbScale.getPreferredSize());
		_cbScale.setEditable(false);

		setScaleAction(_cbScale);

		_pageWidth = (int) _pform.getWidth();
		_pageHeight = (int) _pform.getHeight();

		// Matches the default "25%" selection; for example a 612-point wide page gives 612 * 25 /
		// 100 = 153 pixels.
		int scale = 25;
		int w = _pageWidth * scale / 100;
		int h = _pageHeight * scale / 100;

		_preview = new PreviewContainer();
		int lastPageIdx = _painter.getLastPageIndex(_pform);
		for (int pageIdx = 0; pageIdx <= lastPageIdx; pageIdx++) {
			_preview.add(new PagePreview(w, h, pageIdx));
		}

		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		tb.add(printButton);
		tb.add(closeButton);
		// The settings button is offered only when no attribute set was passed in.
		if (attributes == null) {
			tb.addSeparator();
			tb.add(setButton);
		}
		tb.addSeparator();
		tb.add(_cbScale);

		JScrollPane sp = new JScrollPane(_preview);
		// A backing store keeps an offscreen copy of the view, so scrolling does not make the
		// painter redraw every page.
		sp.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);

		getContentPane().add(tb, BorderLayout.NORTH);
		getContentPane().add(sp, BorderLayout.CENTER);

		setSize(600, 400);
		setVisible(true);

		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				repaint();
			}

			public void windowClosing(WindowEvent e) {
				// A visible settings dialog stays open; only a hidden one is disposed along with
				// the preview.
				if (_settingsDialog != null && !_settingsDialog.isVisible())
					_settingsDialog.dispose();

				dispose();
			}
		});
	}

	private void setScaleAction(JComboBox scaleComboBox) {
		scaleComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int scale = getCurrentScale();
				// An unparsable selection gives 0, and the current sizes are then left unchanged.
				if (scale <= 0)
					return;
				int w = _pageWidth * scale / 100;
				int h = _pageHeight * scale / 100;
				Component[] comps = _preview.getComponents();
				for (int k = 0; k < comps.length; k++) {
					if (!(comps[k] instanceof PagePreview))
						continue;
					PagePreview pp = (PagePreview) comps[k];
					pp.setScaledSize(w, h);
				}
				_preview.doLayout();
				// The preview's parent is the viewport and its parent is the scroll pane, so
				// validating it updates the scroll bars after the resize.
				_preview.getParent().getParent().validate();
			}
		});

	}

	private void setButtonActions(JButton printButton, JButton setButton, JButton closeButton,
			final JFrame parent, final PrinterJob job,
			final PrintRequestAttributeSet attributes) {
		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cast requires _pform to be a cgCarnacPageFormat, or a ClassCastException is
				// thrown. The owner is the component's frame when a component was given, otherwise
				// this window, and the dialog receives a back reference to this preview.
				if (_settingsDialog == null) {
				if (_myComponent != null) {
					Frame componentParent = JOptionPane.getFrameForComponent(_myComponent);
				_settingsDialog = new cgPrintDialog(componentParent,
								_painter, (cgCarnacPageFormat)_pform, _myComponent, true);
				if (_settingsDialog instanceof cgPrintDialog) {
					((cgPrintDialog) _settingsDialog).setPrintPreviewDialog(cgPrintPreview.this);
				}
				}
				else {
				_settingsDialog = new cgPrintDialog(parent,
						_painter, (cgCarnacPageFormat)_pform, true);
						if (_settingsDialog instanceof cgPrintDialog) {
							((cgPrintDialog) _settingsDialog).setPrintPreviewDialog(cgPrintPreview.this);
						}
				}
				}
				_settingsDialog.setVisible(true);
			}
		});

		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (_settingsDialog != null && !_settingsDialog.isVisible())
					_settingsDialog.dispose();
				dispose();
			}
		});

		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// an open settings dialog handles the printing itself
				if (_settingsDialog != null) {
					_settingsDialog.setVisible(true);
					_settingsDialog.toFront();
					return;
				}
								
					// A job passed to the constructor is reused; otherwise the platform default
					// job is created.
					PrinterJob pJob = job;
					if(pJob == null) {
						pJob = PrinterJob.getPrinterJob();
					}
					
					final PrinterJob prnJob = pJob;
					
					prnJob.setPrintable(_painter, _pform);
					// The caller's attributes are copied into a new set, so changes made in the
					// print dialog do not reach the caller's set.
					PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
					if(attributes != null) {
						aset.addAll(attributes);
					}

					// Printing proceeds only when this call returns true; otherwise the window is
					// simply closed below.
					if (cgPrinter.showPrintServicesDialog(prnJob, _pform, aset)) {
						
							_painter.setPrinterJob(prnJob);
								Cursor currentCursor = getCursor();
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								try {
									// The global print flag is cleared in the inner finally, so it
									// is reset even when print throws.
									JCarnac.setPrint(true);
									try {
								// An empty attribute set uses the plain print() call rather than
								// passing no attributes.
								if (aset.isEmpty())
									prnJob.print();
								else
									prnJob.print(aset);
									}
									finally {
										JCarnac.setPrint(false);
									}
						} catch (PrinterException ex) {
							error(ex.toString());
						}
						finally {
							setCursor(currentCursor);
							repaint();
						
						}
							
					}
					if (_settingsDialog instanceof cgPrintDialog) {
						((cgPrintDialog) _settingsDialog).setPrintPreviewDialog(null);
					}
					// The preview closes after the print attempt, whether it printed, failed or
					// was cancelled.
					dispose();
			}
		});
	}

	/**
	 * After a dialog is registered here, the print button shows that dialog instead of printing
	 * directly.
	 */
	public void setPrintDialog(Dialog dialog) {
		_settingsDialog = dialog;
	}
	
	/**
	 * Reads the page size and page count again and replaces every page panel at the current zoom,
	 * because the format or the number of pages may have changed since construction.
	 */
	public void refreshPreviewPage() {

		int scale = getCurrentScale();
		if (scale <= 0)
			return;

		_pageWidth = (int) _pform.getWidth();
		_pageHeight = (int) _pform.getHeight();
		int w = _pageWidth * scale / 100;
		int h = _pageHeight * scale / 100;

		int lastPageIdx = _painter.getLastPageIndex(_pform);
		_preview.removeAll();
		for (int pageIdx = 0; pageIdx <= lastPageIdx; pageIdx++) {
			_preview.add(new PagePreview(w, h, pageIdx));
		}
		_preview.doLayout();
		_preview.repaint();
		_preview.getParent().getParent().validate();
	  }
	/**
	 * For example "50%" becomes "50" and parses to 50; any text that is not an integer returns 0.
	 */
	private int getCurrentScale() {
		String str = _cbScale.getSelectedItem().toString();
		if (str.endsWith("%"))
			str = str.substring(0, str.length() - 1).trim();
		int scale = 0;
		try {
			scale = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return 0;
		}
		return scale;
	}

	/**
	 * Uses a null layout manager and positions its page panels itself in doLayout.
	 */
	private class PreviewContainer extends JPanel {
		private static final long serialVersionUID = -5981274803812141748L;
		private int h_gap;
		private int v_gap;

		public PreviewContainer() {
			setLayout(null);
		}

		public java.awt.Dimension getPreferredSize() {
			// Page mode 2 removes the gaps so the pages touch; every other mode uses 16 pixels
			// horizontally and 10 vertically. doLayout relies on these gap fields having been set
			// here first.
			if (_painter.getPageMode() != 2) {
			h_gap = 16;
			v_gap = 10;
			} else {
				h_gap = 0;
				v_gap = 0;
			}
			int n = getComponentCount();
			if (n == 0)
				return new Dimension(h_gap, v_gap);
			Component comp = getComponent(0);
			Dimension dc = comp.getPreferredSize();
			int w = dc.width;
			int h = dc.height;
			int nCol = _painter.getPrintArea(_pform).width;
			int nRow = _painter.getPrintArea(_pform).height;
			// For example 2 columns of 153-pixel pages give 2 * (153 + 16) + 16 = 354 pixels.
			int ww = nCol * (w + h_gap) + h_gap;
			int hh = nRow * (h + v_gap) + v_gap;
			Insets ins = getInsets();
			return new Dimension(ww + ins.left + ins.right, hh + ins.top
					+ ins.bottom);
		}

		public java.awt.Dimension getMaximumSize() {
			return getPreferredSize();
		}

		public java.awt.Dimension getMinimumSize() {
			return getPreferredSize();
		}

		public void doLayout() {
			Insets insets = getInsets();
			int x = insets.left + h_gap;
			int y = insets.top + v_gap;

			int numComponents = getComponentCount();
			if (numComponents == 0)
				return;
			Component component = getComponent(0);
			Dimension size = component.getPreferredSize();
			int w = size.width;
			int h = size.height;
			int nCol = _painter.getPrintArea(_pform).width;
			int nRow = _painter.getPrintArea(_pform).height;

			int index = 0;
			// Fills each row from left to right and stops when the pages run out; pages beyond
			// nCol * nRow are given no bounds.
			for (int row = 0; row < nRow; row++) {
				for (int column = 0; column < nCol; column++) {
					if (index >= numComponents)
						return;
					component = getComponent(index++);
					component.setBounds(x, y, w, h);
					x += w + h_gap;
				}
				y += h + v_gap;
				x = insets.left + h_gap;
			}
		}

		/**
		 * Routes the deprecated layout entry point to the same grid placement.
		 */
		public void layout() {
			doLayout();
		}
	}

	private class PagePreview extends JPanel {
		
		private static final long serialVersionUID = -4677505172470544123L;
		private int _width;
		private int _height;
		private int _idx;

		public PagePreview(int w, int h, int idx) {
			_width = w;
			_height = h;
			_idx = idx;
			setBackground(Color.white);
		}

		/**
		 * Changes only the stored size; the caller must lay out the container again for the new
		 * bounds to take effect.
		 */
		public void setScaledSize(int w, int h) {
			_width = w;
			_height = h;
			repaint();
		}

		public java.awt.Dimension getPreferredSize() {
			Insets ins = getInsets();
			return new Dimension(_width + ins.left + ins.right, _height
					+ ins.top + ins.bottom);
		}

		public java.awt.Dimension getMaximumSize() {
			return getPreferredSize();
		}

		public java.awt.Dimension getMinimumSize() {
			return getPreferredSize();
		}

		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			double pageWidth = _pform.getWidth();
			double pageHeight = _pform.getHeight();
			double mW, mH;
			// Outside mode 2 the fitting area is one pixel smaller so the border stays inside the
			// panel; in mode 2 it is one pixel larger and no border is drawn.
			if (_painter.getPageMode() != 2) {
			mW = this.getWidth() - 1;
			mH = this.getHeight() - 1;
			} else {
				mW = this.getWidth() + 1;
				mH = this.getHeight() + 1;
			}
			double scale;
			// Fits the whole page while keeping its aspect ratio. For example, a 612 x 792 page in
			// a 153 x 149 area has 0.77 < 1.03, so scale = 149 / 792 ≈ 0.188.
			if (pageWidth / pageHeight < mW / mH)
				scale = mH / pageHeight;
			else
				scale = mW / pageWidth;
			
			g2.scale((float)scale, (float)scale);

			Rectangle2D page = new Rectangle2D.Double(0, 0, _pform.getWidth(),
					_pform.getHeight());
			g2.setPaint(getBackground());
			g2.fill(page);
			g2.setPaint(Color.black);
			if (_painter.getPageMode() != 2) {
			g2.draw(page);
			}
			// The clip matches the imageable area, so anything the painter draws in the margins is
			// hidden, as it would be on paper.
			g2.setClip(new Rectangle2D.Double(_pform.getImageableX(), _pform
					.getImageableY(), _pform.getImageableWidth(), _pform
					.getImageableHeight()));
			_painter.print(g2, _pform, _idx);
		}
	}
	
	/**
	 * Shows a modal error message with this window as its parent.
	 */
	protected void error(String msg) {
		JOptionPane.showMessageDialog(this, msg, "Printing Error",
				JOptionPane.ERROR_MESSAGE);
	}
}

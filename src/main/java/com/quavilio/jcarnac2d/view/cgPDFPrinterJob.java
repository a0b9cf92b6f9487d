/*
 * Turns printing into PDF generation with iText: it implements the PrinterJob contract, and
 * print() asks the Printable to draw each page into a Graphics2D that writes PDF content. A print
 * run sets up the font mapper, stream and writer, then applies the attributes that must precede
 * opening (encryption). It then opens the document, applies the attributes that need an open
 * writer (metadata, viewer preferences), and loops over pages, stamping per-page attributes (page
 * number, watermark) after each page is drawn. printDialog replaces the attribute set with an
 * insertion-ordered copy, adds default attributes, and may show a modal dialog whose tabs are the
 * attributes' own Swing panels. Later print calls read the user's choices from those components.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.util.gui.print.cgPDFProperties;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.EnumSyntax;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;

/**
 * This class implements PrintJob that uses itext lib.
 */
@SuppressWarnings("deprecation")
public class cgPDFPrinterJob extends PrinterJob {
	
	/** Default job name. */
	private static final String _DEFAULT_JOB_NAME = "JGeoToolkit PDF Print Job";
	
	/** File for PDF output. */
	private File _temp_out_file;
	
	/** Stream for PDF output. */
	private OutputStream _out_stream;
	
	/** Name of stream for PDF output. */
	private String _stream_name;
	
	/** Job name. */
	private String _jobName = _DEFAULT_JOB_NAME;
	
	/** User name. */
	private String _userName = "";
	
	/** Was job cancelled. */
	private boolean _cancelled = false;
	
	/** Number of copies. */
	private int _copies = 1;
	
	/** Index of printed page. */
	private int _pageIndex;
	
	/** Index of last possible page. */
	private int _lastPageIndex;
	
	/** Object responsible for painting. */
	private Printable _painter;
	
	/** Format of printer page. */
	private PageFormat _format = new PageFormat();
	
	/** Current graphics to print in */
	private Graphics _graphics;
	
	/** Document for current PDF output. */
	private Document _document;
	
	/** PDF writer. */
	private PdfWriter _writer;
	
	/** PDF content. */
	private PdfContentByte _content;
	
	/** Font mapper */
	private FontMapper _fontMapper;
	
	/** Attributes */
	private PrintRequestAttributeSet _aset;
	
	/**
	 * Create new object of cgPDFPrinterJob.
	 * 
	 * @param pdfOutStream stream for PDF output.
	 * @param streamName file name of PDF.
	 */
	public cgPDFPrinterJob(OutputStream pdfOutStream, String streamName) {
		// Both arguments are required. A stream given here stays owned by the caller:
		// setupGraphics tells the writer not to close it, and finalizeGraphics only flushes it.
		if (pdfOutStream == null || streamName == null) {
			throw new NullPointerException();
		}
		// _temp_out_file stays null on this path, and that null is what marks the stream as
		// caller-owned throughout the job.
		_out_stream = pdfOutStream;
		_stream_name = streamName;
	}
	
	/**
	 * Create new object of cgPDFPrinterJob.
	 * 
	 * @param pdfFile file for PDF output
	 */
	public cgPDFPrinterJob(File pdfFile) {
		// With a file, no stream is opened yet; setupGraphics creates it on the first print, and
		// finalizeGraphics closes it because the job owns it.
		if (pdfFile == null) {
			throw new NullPointerException();
		}
		// A non-null _temp_out_file is the flag that lets the writer and finalizeGraphics close
		// the stream.
		_temp_out_file = pdfFile;
	}
	
	/**
	 * Set up the font mapper, the output stream and the PDF writer.
	 * 
	 * @return false if the user chose not to continue printing.
	 * @throws PrinterException if some error occurs.
	 * @throws DocumentException if some error occurs.
	 * @throws IOException if some error occurs.
	 */
	private boolean setupGraphics() throws PrinterException, DocumentException,
			IOException {
		
		// Font directories come from the FontSettings attribute when the set holds one, otherwise
		// from the directories stored in cgPDFProperties.
		if (_aset != null && _aset.get(FontSettings.class) != null) {
			DefaultFontMapper mapper = new DefaultFontMapper();
			
			FontSettings fontSettings = (FontSettings)_aset.get(FontSettings.class);
			List<String> dirs = fontSettings.getFontDirectories();
			// An empty directory list only warns. The user may still choose to print with fonts
			// the mapper cannot match.
			if (dirs == null || dirs.size() <= 0) {
				int retVal = JOptionPane.showConfirmDialog(null,
						"Cannot find any font directories.\n" + 
						"Some text can be printed using wrong fonts.\n" + 
						"Continue printing?",
						_jobName, JOptionPane.YES_NO_OPTION);
				// YES_OPTION and OK_OPTION share the same value, so Yes continues. No, or closing
				// the dialog, makes print() return without drawing any page.
				if (retVal != JOptionPane.OK_OPTION) {
					return false;
				}
			}
			
			// Directories are inserted in reverse list order, so the first entry of the list is
			// the last one handed to the mapper.
			for (int i = dirs.size() - 1; i >= 0; i--) {
				mapper.insertDirectory(dirs.get(i));
			}
			
			// The mapper is kept for initializePage, which passes it to each page's Graphics2D to
			// map AWT fonts to PDF fonts.
			_fontMapper = mapper;
		} else {
			DefaultFontMapper mapper = new DefaultFontMapper();
			
			List<String> dirs = cgPDFProperties.getAvailableFontDirectories();
			for (int i = dirs.size() - 1; i >= 0; i--) {
				mapper.insertDirectory(dirs.get(i));
			}
			
			_fontMapper = mapper;
		}
		
		// The stream is only created lazily in the File case. It uses a 64 KiB buffer, and its
		// name is taken from the file for error messages.
		if (_out_stream == null) {
			_out_stream = new BufferedOutputStream(
					new FileOutputStream(_temp_out_file), 64 * 1024);
			_stream_name = _temp_out_file.getName();
		}
		
		// The Letter size given to the constructor is replaced at once by the job's PageFormat
		// size. Both use units of 1/72 inch, so a default Letter PageFormat gives a 612 by 792
		// page.
		_document = new Document(PageSize.LETTER);
		_document.setPageSize(new Rectangle(0, 0, (float) _format.getWidth(),
				(float) _format.getHeight()));
		// The writer must be bound to the document before the document is opened; encryption set
		// in addAttributesToStillNotOpenWriter depends on this order.
		_writer = PdfWriter.getInstance(_document, _out_stream);
		// The writer closes the stream only when the job opened it itself from a file.
		_writer.setCloseStream(_temp_out_file != null);
		
		return true;
	}
	
	/**
	 * Open the document and register the system font directories.
	 * 
	 * @throws PrinterException if some error occurs.
	 * @throws DocumentException if some error occurs.
	 * @throws IOException if some error occurs.
	 */
	private void initializeGraphics() throws PrinterException,
			DocumentException, IOException {
		// Opening must come after the pre-open attributes are applied, because encryption cannot
		// be set on an open writer.
		_document.open();
		// The direct content is kept for initializePage, which creates each page's Graphics2D from
		// it.
		_content = _writer.getDirectContent();
		
		// Registers the system's usual font directories with iText's FontFactory, in addition to
		// the directories given to the mapper.
		FontFactory.registerDirectories();
	}
	
	/**
	 * Finalize graphics.
	 */
	private void finalizeGraphics() throws IOException {
		// Every step is null- or state-checked because this runs in print's finally block,
		// possibly after setup failed part way, for instance before the document was opened.
		if (_document != null && _document.isOpen()) {
			_document.close();
		}
		if (_writer != null) {
			_writer.close();
		}
		// A stream the job opened from a file is closed. A caller's stream is only flushed, so the
		// caller can keep using or close it.
		if (_out_stream != null && _temp_out_file != null) {
			_out_stream.close();
		} else if (_out_stream != null) {
			_out_stream.flush();
		}
	}
	
	/**
	 * Initialize graphics for next page.
	 */
	private void initializePage() {
		// PageFormat sizes are doubles and are truncated here, e.g. 612.0 by 792.0 becomes a 612
		// by 792 graphics area.
		int width = (int) _format.getWidth();
		int height = (int) _format.getHeight();
		// A fresh Graphics2D is created per page and bound to the current PDF page; finalizePage
		// disposes it.
		_graphics = _content.createGraphics(width, height, _fontMapper);
	}
	
	/**
	 * Finalize graphics for current page.
	 */
	private void finalizePage() throws PrinterException, DocumentException {
		// Disposing ends drawing for this page, and it must happen before newPage moves the
		// document on.
		if (_graphics != null) {
			_graphics.dispose();
		}
		_graphics = null;
		// A new PDF page is started only while more pages are expected. For example, with
		// _lastPageIndex 2, pages 0 and 1 are followed by newPage and page 2 is not, so no blank
		// page trails. With the default 0 no new page is started.
		if (_pageIndex < _lastPageIndex) {
			_document.newPage();
		}
	}
	
	/**
	 * Cancel job.
	 */
	public void cancel() {
		// The flag is checked by the print loop before each page, so a running page is finished
		// before the job stops.
		_cancelled = true;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public PageFormat defaultPage(PageFormat page) {
		// The argument is ignored; the job's own format object is returned, not a copy.
		return _format;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public int getCopies() {
		// Reports the stored copy count; the PDF is written once per print call.
		return _copies;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public String getJobName() {
		// The job name also titles the font warning dialog in setupGraphics.
		return _jobName;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public String getUserName() {
		return _userName;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public boolean isCancelled() {
		// Set by cancel() and read by the print loop.
		return _cancelled;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public PageFormat pageDialog(PageFormat page) throws HeadlessException {
		// No dialog is shown; the job's current format object is returned as it is.
		return _format;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public void print() throws PrinterException {
		// Reuses the attribute set kept by the last printDialog or print call, which may be null.
		print(_aset);
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public void print(PrintRequestAttributeSet attributes)
			throws PrinterException {
		// The given set replaces the stored one. Every element must implement BasePDFAttribute,
		// because the apply methods cast each element; a null set skips all attribute steps.
		_aset = attributes;
		try {
			// False means the user declined to continue after the font warning. The finally block
			// still runs and closes or flushes the output.
			if (!setupGraphics()) {
				return;
			}
			
			// Pre-open pass: attributes get open=false here, which is where Encryption acts.
			if (!addAttributesToStillNotOpenWriter()) {
				throw new PrinterException("Some attributes cannot be set up " +
						"to still not open writer.");
			}
			
			// Opening happens between the two attribute passes, so each attribute can choose the
			// phase it needs.
			initializeGraphics();
			
			int status = Printable.PAGE_EXISTS;
			
			// Page indices are reset per call, so a job object can print more than once.
			_pageIndex = 0;
			_lastPageIndex = 0;
			
			// Only a cgPrinter painter reports how many pages to expect; other painters leave
			// _lastPageIndex at 0, which finalizePage uses to decide on new pages.
			if (_painter instanceof cgPrinter) {
				_lastPageIndex = ((cgPrinter) _painter)
						.getLastPageIndex(_format);
			}
			
			// Post-open pass: attributes get open=true here, which is where MetaData and the
			// viewer preference attributes act.
			if (!addAttributesToOpenWriter()) {
				throw new PrinterException("Some attributes cannot be set up.");
			}
			
			// The loop runs until the painter returns something other than PAGE_EXISTS or the job
			// is cancelled. The page after the last one is still initialized and passed to the
			// painter once before the loop ends.
			while (status == Printable.PAGE_EXISTS && !_cancelled) {
				try {
					initializePage();
					
					// The painter draws page _pageIndex into this page's Graphics2D; its return
					// value decides both stamping and whether the loop continues.
					status = _painter.print(_graphics, _format, _pageIndex);
					
					// Per-page attributes are applied only to pages the painter reported as
					// existing, so a NO_SUCH_PAGE call stamps no page number or watermark.
					if (status == Printable.PAGE_EXISTS && !addPageAttributes())
					{
						throw new PrinterException("Some page attributes cannot " +
								"be set up.");
					}
				} finally {
					// In a finally block so the page graphics are disposed even when the painter
					// or an attribute throws.
					finalizePage();
				}
				_pageIndex++;
			}
		} catch (IOException ex) {
			// iText and I/O errors are rethrown as the PrinterException the PrinterJob contract
			// declares, naming the output and keeping the original as cause.
			PrinterException pe = new PrinterException(
					"Error while creating new PDF file:" + _stream_name + ".");
			pe.initCause(ex);
			throw pe;
		} catch (DocumentException ex) {
			PrinterException pe = new PrinterException(
					"Error while creating new PDF file:" + _stream_name + ".");
			pe.initCause(ex);
			throw pe;
		} finally {
			// An error while closing is only logged, so it cannot replace an exception already
			// leaving print.
			try {
				finalizeGraphics();
			} catch (IOException e) {
				Logger.getLogger(cgPDFPrinterJob.class.getName()).log(
						Level.WARNING, "Cannot finalize PDF graphics", e);
			}
		}
	}
	
	/**
	 * Gives each attribute, in toArray order, its pre-open chance with open=false, and stops at
	 * the first one that returns false. A null set means nothing to apply.
	 */
	private boolean addAttributesToStillNotOpenWriter()
			throws PrinterException, IOException, DocumentException {
		if (_aset == null) {
			return true;
		}
		
		Attribute[] attributes = _aset.toArray();
		for (int i = 0; i < attributes.length; i++) {
			// The cast is the reason every element of the set must implement BasePDFAttribute.
			if (!((BasePDFAttribute) attributes[i]).performAction(_writer,
					false)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Same pass as the pre-open one but with open=true, run after the document has been opened.
	 */
	private boolean addAttributesToOpenWriter()
			throws PrinterException, IOException, DocumentException {
		if (_aset == null) {
			return true;
		}
		
		Attribute[] attributes = _aset.toArray();
		for (int i = 0; i < attributes.length; i++) {
			if (!((BasePDFAttribute) attributes[i]).performAction(_writer,
					true)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Per-page pass: each attribute receives the zero-based index of the page just drawn and may
	 * draw onto the writer's current page.
	 */
	private boolean addPageAttributes() throws PrinterException, IOException,
			DocumentException {
		if (_aset == null) {
			return true;
		}
		
		Attribute[] attributes = _aset.toArray();
		for (int i = 0; i < attributes.length; i++) {
			if (!((BasePDFAttribute) attributes[i]).performAction(_writer,
					_pageIndex)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public boolean printDialog() throws HeadlessException {
		// A null set makes printDialog start from the default attributes only.
		return printDialog(null);
	}
	
	/**
	 * Prepares the ordered attribute set with defaults, optionally shows the settings dialog, and
	 * returns true to go on printing. If the advanced dialog is switched off, this returns true
	 * without showing anything.
	 */
	public boolean printDialog(PrintRequestAttributeSet attributes) {
		_aset = attributes;
		// After this call _aset is a new ordered set, no longer the caller's object, holding the
		// caller's entries plus any missing defaults.
		fillAttributes();
		Frame frm = null;
		
		// The dialog owner is the frame of the cgPrinter's component, when it has one that is an
		// AWT Component.
		if (_painter instanceof cgPrinter) {
			cgPrinter printer = (cgPrinter) _painter;
			if (printer.getComponent() instanceof Component) {
				frm = JOptionPane
						.getFrameForComponent((Component) printer.getComponent());
			}
		}
		
		// Copies the filled set back into the caller's set, so a later print(attributes) with that
		// set finds the same attribute objects.
		if (attributes != null) {
			attributes.addAll(_aset);
		}
		if (!cgPDFProperties.showAdvancedPDFPrintDialog()) {
			return true;
		}
		
		cgPDFSettingsDialog dialog = new cgPDFSettingsDialog(frm, _aset);
		// Without an owner frame the dialog is kept on top so it does not open behind the
		// application.
		if (frm == null) {
			dialog.setAlwaysOnTop(true);
		}
		dialog.pack();
		// Modal, so setVisible blocks until the OK or Close button disposes the dialog.
		dialog.setModal(true);
		dialog.setVisible(true);
		
		// The user's edits live in the attribute objects' Swing components, which print reads
		// later; only the OK flag is taken from the dialog itself.
		boolean ok = dialog.isOk();
		if (attributes != null) {
			attributes.addAll(_aset);
		}
		
		return ok;
	}
	
	/**
	 * Replace the attribute set by one that keeps insertion order and add
	 * the default PDF attributes that are still missing.
	 */
	private void fillAttributes() {
		
		// HashPrintRequestAttributeSet has no defined order, so this subclass keeps a parallel
		// list with one entry per category in insertion order. toArray returns that list, which
		// fixes the order of the apply passes and of dialog rows.
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet() {
			private static final long serialVersionUID = -9079560628876977802L;
			
			private List<Attribute> _attributes = new ArrayList<Attribute>();
			
			@Override
			public boolean add(Attribute attribute) {
				// A false from super means the set did not change, for instance when the same
				// attribute object is added again, and the list is left as it is.
				if (super.add(attribute)) {
					int i;
					// An attribute of a category already present takes over the old entry's slot.
					// For example, adding PageNumber A, then Encryption, then PageNumber B leaves
					// the order B, Encryption.
					for (i = 0; i < _attributes.size(); i++) {
						if (_attributes.get(i).getCategory() == attribute
								.getCategory()) {
							_attributes.set(i, attribute);
							break;
						}
					}
					// The loop ran to the end without a category match, so the attribute is new
					// and is appended.
					if (i == _attributes.size()) {
						_attributes.add(attribute);
					}
					return true;
				}
				
				return false;
			}
			
			// Overridden so every element passes through the ordered add above. Returns true if at
			// least one element changed the set.
			@Override
			public boolean addAll(AttributeSet attributes) {
				boolean retVal = false;
				Attribute[] attr = attributes.toArray();
				for (int i = 0; i < attr.length; i++) {
					if (add(attr[i])) {
						retVal = true;
					}
				}
				
				return retVal;
			}
			
			@Override
			public boolean remove(Class<?> category) {
				// The list entry is removed only when super actually removed the category, keeping
				// the two structures in step.
				if (super.remove(category)) {
					for (int i = 0; i < _attributes.size(); i++) {
						if (_attributes.get(i).getCategory() == category) {
							_attributes.remove(i);
							break;
						}
					}
					
					return true;
				}
				
				return false;
			}
			
			@Override
			public boolean remove(Attribute attribute) {
				// Removal by attribute also drops the list entry by category, since the list holds
				// at most one entry per category.
				if (super.remove(attribute)) {
					for (int i = 0; i < _attributes.size(); i++) {
						if (_attributes.get(i).getCategory() == attribute
								.getCategory()) {
							_attributes.remove(i);
							break;
						}
					}
					
					return true;
				}
				
				return false;
			}
			
			@Override
			public Attribute[] toArray() {
				// Returns a new array in insertion order, not the hash order of the underlying
				// set.
				return _attributes.toArray(new Attribute[_attributes.size()]);
			}
		};
		
		// The caller's entries go in first, so their values win, and the defaults below are only
		// added for categories still missing.
		if (_aset != null) {
			aset.addAll(_aset);
		}
		_aset = aset;
		
		// These key lookups work because each attribute class in this file reports its own class
		// as its category.
		if (!_aset.containsKey(PageNumber.class)) {
			_aset.add(new PageNumber(cgPDFProperties.needPageNumbers()));
		}
		if (!_aset.containsKey(Encryption.class)) {
			// The default Encryption is built enabled, with empty password fields and all eight
			// permission boxes checked.
			_aset.add(new Encryption());
		}
		if (!_aset.containsKey(MetaData.class)) {
			// The default producer text comes from cgPDFProperties; the other metadata fields
			// start empty.
			_aset.add(new MetaData(cgPDFProperties.getProducer()));
		}
		if (!_aset.containsKey(FontSettings.class)) {
			_aset.add(new FontSettings());
		}
		if (!_aset.containsKey(Watermark.class)) {
			// Watermark is enabled only if cgPDFProperties supplies an image file.
			_aset.add(new Watermark(cgPDFProperties.getWatermark()));
		}
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public void setCopies(int copies) {
		_copies = 1;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public void setJobName(String jobName) {
		// Also used as the title of the font warning dialog.
		_jobName = jobName;
	}
	
	/**
	 * Unsupported.
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public void setPageable(Pageable document) throws NullPointerException {
		// Throws for any argument; this job prints only through a Printable set with setPrintable.
		throw new RuntimeException("setPageable is not supported");
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public void setPrintable(Printable painter) {
		// Keeps the current page format, which starts as a default PageFormat.
		_painter = painter;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public void setPrintable(Printable painter, PageFormat format) {
		// The format object is stored, not copied, and sizes both the PDF pages and the page
		// graphics.
		_painter = painter;
		_format = format;
	}
	
	/**
	 * Implementation of interface <code>PrinterJob</code>
	 */
	public PageFormat validatePage(PageFormat page) {
		// No checks against a device are made; the caller simply gets an independent clone.
		PageFormat newPageFormat = (PageFormat) page.clone();
		return newPageFormat;
	}
	
	/**
	 * Print request attribute that configures the generated PDF.
	 */
	public interface BasePDFAttribute extends PrintRequestAttribute {
		
		/**
		 * Add the view of this attribute to a panel with GridBagLayout.
		 * 
		 * @param panel
		 */
		void makeView(JPanel panel);
		
		/**
		 * Apply this attribute to the writer before (open is false) or
		 * after (open is true) the document is opened.
		 */
		boolean performAction(PdfWriter writer, boolean open)
				throws DocumentException, IOException, PrinterException;
		
		/**
		 * Apply this attribute to the given page.
		 */
		boolean performAction(PdfWriter writer, int page)
				throws DocumentException, IOException;
	}
	
	/**
	 * Marker type for attributes shown as viewer preference rows; buildViewPropertiesPanel selects
	 * attributes by testing for it.
	 */
	private interface BaseViewAttribute extends BasePDFAttribute {
		
	}
	
	/**
	 * Viewer preference chosen from a combo box.
	 */
	private abstract static class EnumAttribute extends EnumSyntax implements
			BaseViewAttribute {
		/**
		 * Zero-based index into the string table, used as the combo's initial selection.
		 */
		private int _index;
		/**
		 * The combo's selection at print time, not the EnumSyntax value, decides which viewer
		 * preference is applied.
		 */
		private JComboBox _combo = new JComboBox();
		
		/**
		 * The combo is filled by calling the subclass's getStringTable from this constructor,
		 * before subclass fields are initialized, so that table must not depend on instance
		 * fields. The index must lie within the table.
		 */
		protected EnumAttribute(int index, int value) {
			super(value);
			
			_index = index;
			String[] table = getStringTable();
			for (int i = 0; i < table.length; i++) {
				_combo.addItem(table[i]);
			}
			_combo.setEditable(false);
			_combo.setSelectedIndex(_index);
		}
		
		@Override
		public abstract String[] getStringTable();
		
		@Override
		public abstract EnumSyntax[] getEnumValueTable();
		
		/**
		 * The category is the concrete class, so a set holds at most one attribute of each
		 * subclass.
		 */
		public Class<? extends Attribute> getCategory() {
			return (Class<? extends Attribute>) this.getClass();
		}
		
		/**
		 * Adds one grid row: a label from getName and the combo, with REMAINDER ending the row so
		 * the next attribute starts a new one.
		 */
		public void makeView(JPanel p) {
			if (!(p.getLayout() instanceof GridBagLayout)) {
				throw new IllegalStateException(
						"Layout should be GridBagLayout.");
			}
			
			GridBagConstraints constraint = new GridBagConstraints();
			constraint.insets = new Insets(5, 2, 5, 2);
			constraint.fill = GridBagConstraints.BOTH;
			constraint.weightx = 1;
			
			p.add(new JLabel(getName() + ":"), constraint);
			constraint.gridwidth = GridBagConstraints.REMAINDER;
			p.add(_combo, constraint);
		}
		
		/**
		 * Acts only in the post-open pass. The selected combo index indexes getEnumValueTable, so
		 * both tables must be parallel and equally long, and the chosen value goes to the writer
		 * as viewer preference flags.
		 */
		public boolean performAction(PdfWriter writer, boolean open)
				throws DocumentException, IOException {
			if (open) {
				int index = _combo.getSelectedIndex();
				EnumSyntax selectedAttr = getEnumValueTable()[index];
				writer.setViewerPreferences(selectedAttr.getValue());
			}
			
			return true;
		}
		
		/**
		 * Viewer preferences have no per-page work, and returning true lets the page pass go on.
		 */
		public boolean performAction(PdfWriter writer, int page)
				throws DocumentException, IOException {
			return true;
		}
	}
	
	/**
	 * Viewer preference switched on or off by a check box.
	 */
	private abstract static class BoolAttribute implements BaseViewAttribute {
		/**
		 * The initial check box state; the box, not this field, is read at print time.
		 */
		private boolean _enable;
		/**
		 * The viewer preference flags applied when the box is checked.
		 */
		private int _value;
		private JCheckBox _box = new JCheckBox();
		
		protected BoolAttribute(boolean enable, int value) {
			_enable = enable;
			_value = value;
			_box.setSelected(_enable);
		}
		
		public Class<? extends Attribute> getCategory() {
			return (Class<? extends Attribute>) this.getClass();
		}
		
		public void makeView(JPanel p) {
			if (!(p.getLayout() instanceof GridBagLayout)) {
				throw new IllegalStateException(
						"Layout should be GridBagLayout.");
			}
			
			GridBagConstraints constraint = new GridBagConstraints();
			constraint.insets = new Insets(5, 2, 5, 2);
			constraint.fill = GridBagConstraints.BOTH;
			constraint.weightx = 1;
			
			p.add(new JLabel(getName() + ":"), constraint);
			constraint.gridwidth = GridBagConstraints.REMAINDER;
			p.add(_box, constraint);
		}
		
		/**
		 * The flags are set only when the box is checked and the document is already open.
		 */
		public boolean performAction(PdfWriter writer, boolean open)
				throws DocumentException, IOException {
			if (_box.isSelected() && open) {
				writer.setViewerPreferences(_value);
			}
			
			return true;
		}
		
		public boolean performAction(PdfWriter writer, int page)
				throws DocumentException, IOException {
			return true;
		}
	}
	
	/**
	 * Attribute with its own settings panel.
	 */
	private abstract static class BaseMiscellaneousAttribute implements
			BasePDFAttribute {
		/**
		 * Set only in the constructor. It controls both whether the attribute acts at print time
		 * and whether its controls are enabled.
		 */
		private boolean _isEnabled;
		private List<JComponent> _components = new ArrayList<JComponent>();
		/**
		 * A placeholder panel; getComponentsPanel replaces it with the panel built by a subclass.
		 */
		private JPanel _p = new JPanel();
		
		protected BaseMiscellaneousAttribute(boolean enable) {
			_isEnabled = enable;
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		
		public Class<? extends Attribute> getCategory() {
			// Each concrete subclass is its own category, which is what fillAttributes'
			// containsKey checks rely on.
			return (Class<? extends Attribute>) this.getClass();
		}
		
		/**
		 * Returns the current panel, so the dialog shows whatever getComponentsPanel last
		 * installed.
		 */
		public JPanel getView() {
			return _p;
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public void makeView(JPanel p) {
			// The attribute's whole panel becomes one full-width grid row of the given
			// GridBagLayout panel.
			if (!(p.getLayout() instanceof GridBagLayout)) {
				throw new IllegalStateException(
						"Layout should be GridBagLayout.");
			}
			
			GridBagConstraints constraint = new GridBagConstraints();
			constraint.insets = new Insets(5, 2, 5, 2);
			constraint.fill = GridBagConstraints.BOTH;
			constraint.weightx = 1;
			
			constraint.gridwidth = GridBagConstraints.REMAINDER;
			p.add(_p, constraint);
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public boolean performAction(PdfWriter writer, boolean open)
				throws DocumentException, IOException, PrinterException {
			// Default: nothing to do before or after opening, and true lets the pass continue.
			return true;
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public boolean performAction(PdfWriter writer, int page)
				throws DocumentException, IOException {
			return true;
		}
		
		/**
		 * Take the built panel as view and enable or disable its components.
		 * 
		 * @param builder
		 */
		protected void getComponentsPanel(PanelBuilder builder) {
			// Must be called after all components have been placed in the builder. The builder's
			// panel replaces _p, and its components are then enabled or disabled to match
			// _isEnabled.
			_p = builder.getPanel();
			
			setEnableComponents(_p, _isEnabled);
		}
		
		/**
		 * Adds a component on a row of its own in the current panel and records it.
		 */
		protected void addComponent(JComponent comp) {
			comp.setEnabled(_isEnabled);
			
			GridBagConstraints constraint = new GridBagConstraints();
			constraint.insets = new Insets(5, 2, 5, 2);
			constraint.fill = GridBagConstraints.BOTH;
			constraint.gridwidth = GridBagConstraints.REMAINDER;
			_p.add(comp, constraint);
			
			_components.add(comp);
		}
		
		/**
		 * Places two components on one row: RELATIVE puts the first next to the last cell, and
		 * REMAINDER lets the second close the row.
		 */
		protected void addComponents(JComponent first, JComponent second) {
			first.setEnabled(_isEnabled);
			second.setEnabled(_isEnabled);
			
			GridBagConstraints constraint = new GridBagConstraints();
			constraint.insets = new Insets(5, 2, 5, 2);
			constraint.fill = GridBagConstraints.BOTH;
			
			constraint.gridwidth = GridBagConstraints.RELATIVE;
			_p.add(first, constraint);
			_components.add(first);
			
			constraint.gridwidth = GridBagConstraints.REMAINDER;
			_p.add(second, constraint);
			_components.add(second);
		}
		
		protected boolean isEnabled() {
			return _isEnabled;
		}
		
		/**
		 * Walks nested JPanels recursively. For a scroll pane it enables the view inside it, such
		 * as the font list, rather than the pane; other components are set directly.
		 */
		private void setEnableComponents(JPanel c, boolean enable) {
			Component[] comps = c.getComponents();
			for (int i = 0; i < comps.length; i++) {
				Component comp = comps[i];
				if (comp instanceof JPanel) {
					setEnableComponents((JPanel) comp, enable);
				} else if (comp instanceof JScrollPane) {
					((JScrollPane) comp).getViewport().getView()
							.setEnabled(enable);
				} else {
					comp.setEnabled(enable);
				}
			}
		}
	}
	
	/**
	 * Attribute applied to every printed page.
	 */
	private abstract static class BasePageAttribute extends
			BaseMiscellaneousAttribute {
		/**
		 * The settings dialog gathers instances of this type into its page settings tab.
		 */
		protected BasePageAttribute(boolean enable) {
			super(enable);
		}
	}
	
	/**
	 * Prints the page number on every page.
	 */
	public final static class PageNumber extends BasePageAttribute {
		private static final long serialVersionUID = -3403923352689019311L;
		private JComboBox _align;
		
		/**
		 * The separator spans all three form columns on row 1, row 2 is a 3dlu gap, and the label
		 * and combo share row 3.
		 */
		public PageNumber(boolean enable) {
			super(enable);
			
			FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow",
					"p, 3dlu, p");
			PanelBuilder builder = new PanelBuilder(layout);
			builder.setDefaultDialogBorder();
			CellConstraints cc = new CellConstraints();
			
			// The item order must match the switch in performAction: 0 right, 1 center, 2 left.
			_align = new JComboBox(new String[] { "Alignment Right",
					"Alignment Center", "Alignment Left" });
			
			builder.addSeparator(getName(), cc.xyw(1, 1, 3));
			builder.addLabel("Alignment:", cc.xy(1, 3));
			builder.add(_align, cc.xy(3, 3));
			getComponentsPanel(builder);
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public String getName() {
			return "Page Number";
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public boolean performAction(PdfWriter writer, int page)
				throws DocumentException, IOException {
			// Draws nothing when disabled but still returns true, so the page pass continues.
			if (isEnabled()) {
				BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA,
						BaseFont.CP1252, true);
				// Text goes on the layer under the page's drawing, so graphics from the Printable
				// cover it where they overlap.
				PdfContentByte under = writer.getDirectContentUnder();
				under.beginText();
				under.setFontAndSize(bf, 18);
				
				int index = _align.getSelectedIndex();
				int align;
				float x;
				switch (index) {
				// Right alignment anchors the text's right end 30 units from the right edge, e.g.
				// at x 582 on a 612-wide page.
				case 0:
					align = PdfContentByte.ALIGN_RIGHT;
					x = writer.getPageSize().width() - 30;
					break;
				case 1:
					align = PdfContentByte.ALIGN_CENTER;
					// Centered on half the page width, e.g. 306 on a 612-wide page.
					x = writer.getPageSize().width() / 2;
					break;
				default:
					align = PdfContentByte.ALIGN_LEFT;
					// Index 2, or any unexpected index, aligns left at x 30.
					x = 30;
					break;
				}
				
				// The baseline sits 30 units above the bottom edge, and the printed number is
				// one-based, so page index 0 shows "1".
				under.showTextAligned(align, "" + (page + 1), x, 30, 0);
				under.endText();
			}
			
			return true;
		}
	}
	
	/**
	 * Adds an image to a corner of every page.
	 */
	public final static class Watermark extends BasePageAttribute {
		private static final long serialVersionUID = -5465661353560303346L;
		private JComboBox _align;
		private JTextField _file_path = new JTextField();
		private JButton _browse_button;
		private File _image_file;
		
		/**
		 * Enabled only when an image is given, so with null the alignment and path controls start
		 * disabled.
		 */
		public Watermark(File image) {
			super(image != null);
			
			_image_file = image;
			if (_image_file != null) {
				_file_path.setText(_image_file.getAbsolutePath());
			}
			
			// The item order must match the cases in performAction: 0 and 1 are the top corners, 2
			// and 3 the bottom corners.
			_align = new JComboBox(new String[] { "Top Right", "Top Left",
					"Button Right", "Button Left" });
			
			addComponents(new JLabel("Alignment: "), _align);
			
			// Fixes the field's preferred width at 150 while keeping its natural height.
			_file_path.setPreferredSize(new Dimension(150,
					(int) _file_path.getPreferredSize().getHeight()));
			_browse_button = new JButton(" "
					+ ResourceLoader.getString("@442.BUTTON.BROWSE") + " ");
			_browse_button.setMnemonic('B');
			_browse_button.setBorder(BorderFactory.createRaisedBevelBorder());
			_browse_button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser fc = new JFileChooser();
					fc.setFileFilter(new ImageFileFilter());
					fc.setDialogType(JFileChooser.OPEN_DIALOG);
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					// The chooser suggests watermark.jpeg in the working directory and lists only
					// images accepted by ImageFileFilter.
					fc.setSelectedFile(new File("./watermark.jpeg"));
					fc.setMultiSelectionEnabled(false);
					// Only an approved choice changes _image_file, which is the file performAction
					// reads; typing into the path field does not change it.
					if (fc.showOpenDialog(_browse_button) == JFileChooser.APPROVE_OPTION) {
						_image_file = fc.getSelectedFile();
						_file_path.setText(_image_file.getAbsolutePath());
					}
				}
			});
			addComponents(_file_path, _browse_button);
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public String getName() {
			return "Watermark";
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public boolean performAction(PdfWriter writer, int page)
				throws DocumentException, IOException {
			// Needs both the enabled flag and an image file.
			if (isEnabled() && _image_file != null) {
				
				// The image is loaded from its path again for each page stamped.
				Image img = Image.getInstance(_image_file.getAbsolutePath());
				Rectangle ps = writer.getPageSize();
				
				// PDF coordinates start at the bottom left. On a 612 by 792 page with a 100 by 50
				// image, case 0 gives (512, 742), case 1 gives (0, 742), case 2 gives (512, 0),
				// and the default gives (0, 0).
				switch (_align.getSelectedIndex()) {
				case 0:
					img.setAbsolutePosition(ps.width() - img.width(), ps
							.height()
							- img.height());
					break;
				case 1:
					img.setAbsolutePosition(0, ps.height()
							- img.height());
					break;
				case 2:
					img.setAbsolutePosition(ps.width() - img.width(), 0);
					break;
				default:
					img.setAbsolutePosition(0, 0);
					break;
				}
				
				PdfContentByte under = writer.getDirectContentUnder();
				under.addImage(img);
				PdfContentByte content = writer.getDirectContent();
				content.addImage(img);
			}
			
			return true;
		}
		
		private final static class ImageFileFilter extends FileFilter {
			public boolean accept(File f) {
				// Directories are accepted so the user can navigate into them.
				if (f.isDirectory()) {
					return true;
				}
				
				// The extension test ignores case, accepting jpg, jpeg, gif and png.
				String fName = f.getName().toLowerCase();
				if (!fName.endsWith(".jpg") && !fName.endsWith(".jpeg")
						&& !fName.endsWith(".gif") && !fName.endsWith(".png")) {
					return false;
				}
				
				return true;
			}
			
			public String getDescription() {
				// The description text comes from the resource bundle.
				return ResourceLoader.getString("@335.JPEG_GIF_IMAGES");
			}
		}
	}
	
	/**
	 * Password protection and permissions of the PDF.
	 */
	public final static class Encryption extends BaseMiscellaneousAttribute {
		private static final long serialVersionUID = 4746063091528453032L;
		
		/**
		 * Each password has a second field for confirmation; performAction compares the pairs.
		 */
		private JPasswordField _userPassword1 = new JPasswordField();
		private JPasswordField _userPassword2 = new JPasswordField();
		private JPasswordField _ownerPassword1 = new JPasswordField();
		private JPasswordField _ownerPassword2 = new JPasswordField();
		private JComboBox _encryptType;
		private JCheckBox _encryptMetadata = new JCheckBox();
		private JCheckBox _allowAssembly = new JCheckBox();
		private JCheckBox _allowCopy = new JCheckBox();
		private JCheckBox _allowDegradedPrinting = new JCheckBox();
		private JCheckBox _allowFillIn = new JCheckBox();
		private JCheckBox _allowModifyAnnotations = new JCheckBox();
		private JCheckBox _allowModifyContents = new JCheckBox();
		private JCheckBox _allowPrinting = new JCheckBox();
		private JCheckBox _allowScreenReaders = new JCheckBox();
		
		/**
		 * makeComponent must run first because it creates the encryption combo and sets default
		 * selections, which the arguments then override. Each permission box is checked when its
		 * flag bit is set in permissions.
		 */
		public Encryption(boolean enabled, String userPassword,
				String ownerPassword, int encryptionType, int permissions) {
			super(enabled);
			
			makeComponent();
			
			_userPassword1.setText(userPassword);
			_userPassword2.setText(userPassword);
			_ownerPassword1.setText(ownerPassword);
			_ownerPassword2.setText(ownerPassword);
			_encryptType.setSelectedIndex(lowagieEncryptionTypeToEncryptJComboIndex(encryptionType));
			_encryptMetadata.setSelected(true);
			_allowAssembly.setSelected((permissions & PdfWriter.ALLOW_ASSEMBLY) != 0);
			_allowCopy.setSelected((permissions & PdfWriter.ALLOW_COPY) != 0);
			_allowDegradedPrinting.setSelected((permissions & PdfWriter.ALLOW_DEGRADED_PRINTING) != 0);
			_allowFillIn.setSelected((permissions & PdfWriter.ALLOW_FILL_IN) != 0);
			_allowModifyAnnotations.setSelected((permissions & PdfWriter.ALLOW_MODIFY_ANNOTATIONS) != 0);
			_allowModifyContents.setSelected((permissions & PdfWriter.ALLOW_MODIFY_CONTENTS) != 0);
			_allowPrinting.setSelected((permissions & PdfWriter.ALLOW_PRINTING) != 0);
			_allowScreenReaders.setSelected((permissions & PdfWriter.ALLOW_SCREENREADERS) != 0);
		}
		
		/**
		 * Maps an iText encryption type to a combo index: AES 128 to 0, standard 40-bit to 1, and
		 * anything else, including standard 128-bit, to 2.
		 */
		private static int lowagieEncryptionTypeToEncryptJComboIndex(
				int encryptionType) {
			switch (encryptionType) {
			case PdfWriter.STANDARD_ENCRYPTION_40:
				return 1;
			case PdfWriter.ENCRYPTION_AES_128:
				return 0;
			default:
				return 2;
			}
		}
		
		/**
		 * The inverse mapping; its index order must match the combo items created in
		 * makeComponent.
		 */
		private static int encryptJComboIndexToLowagieEncryptionType(int index) {
			int type;
			switch (index) {
			case 0:
				type = PdfWriter.ENCRYPTION_AES_128;
				break;
			case 1:
				type = PdfWriter.STANDARD_ENCRYPTION_40;
				break;
			default:
				type = PdfWriter.STANDARD_ENCRYPTION_128;
			}
			
			return type;
		}
		
		/**
		 * A default Encryption is enabled, and makeComponent leaves its permission boxes checked.
		 */
		public Encryption() {
			super(true);
			
			makeComponent();
		}
		
		private void makeComponent() {
			
			// The form has 29 rows: the separator on row 1, then fourteen control rows on odd rows
			// 3 to 29 with 3dlu gaps between them. A new control needs two more row specs.
			FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow",
					"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, " +
					"3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, " +
					"3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
			PanelBuilder builder = new PanelBuilder(layout);
			builder.setDefaultDialogBorder();
			CellConstraints cc = new CellConstraints();
			
			int row = 3;
			// The separator spans three columns only because row is 3 at this point; changing the
			// starting row would also change this span.
			builder.addSeparator(getName(), cc.xyw(1, 1, row));
			
			builder.addLabel("User Password:", cc.xy(1, row));
			builder.add(_userPassword1, cc.xy(3, row));
			
			row += 2;
			builder.addLabel("Repeat User Password:", cc.xy(1, row));
			builder.add(_userPassword2, cc.xy(3, row));
			
			row += 2;
			builder.addLabel("Owner Password:", cc.xy(1, row));
			builder.add(_ownerPassword1, cc.xy(3, row));
			
			row += 2;
			builder.addLabel("Repeat Owner Password:", cc.xy(1, row));
			builder.add(_ownerPassword2, cc.xy(3, row));
			
			row += 2;
			_encryptType = new JComboBox(new String[] {"AES_128",
					"STANDARD_40", "STANDARD_128" });
			builder.addLabel("Encryption Type:", cc.xy(1, row));
			builder.add(_encryptType, cc.xy(3, row));
			
			row += 2;
			_encryptMetadata.setSelected(true);
			builder.addLabel("Encrypt Metadata:", cc.xy(1, row));
			builder.add(_encryptMetadata, cc.xy(3, row));
			
			row += 2;
			_allowAssembly.setSelected(true);
			builder.addLabel("Allow Assembly:", cc.xy(1, row));
			builder.add(_allowAssembly, cc.xy(3, row));
			
			row += 2;
			_allowCopy.setSelected(true);
			builder.addLabel("Allow Copy:", cc.xy(1, row));
			builder.add(_allowCopy, cc.xy(3, row));
			
			row += 2;
			_allowDegradedPrinting.setSelected(true);
			builder.addLabel("Allow Degraded Printing:", cc.xy(1, row));
			builder.add(_allowDegradedPrinting, cc.xy(3, row));
			
			row += 2;
			_allowFillIn.setSelected(true);
			builder.addLabel("Allow Fill In:", cc.xy(1, row));
			builder.add(_allowFillIn, cc.xy(3, row));
			
			row += 2;
			_allowModifyAnnotations.setSelected(true);
			builder.addLabel("Allow Modify Annotations:", cc.xy(1, row));
			builder.add(_allowModifyAnnotations, cc.xy(3, row));
			
			row += 2;
			_allowModifyContents.setSelected(true);
			builder.addLabel("Allow Modify Contents:", cc.xy(1, row));
			builder.add(_allowModifyContents, cc.xy(3, row));
			
			row += 2;
			_allowPrinting.setSelected(true);
			builder.addLabel("Allow Printing:", cc.xy(1, row));
			builder.add(_allowPrinting, cc.xy(3, row));
			
			row += 2;
			_allowScreenReaders.setSelected(true);
			builder.addLabel("Allow Screen Readers:", cc.xy(1, row));
			builder.add(_allowScreenReaders, cc.xy(3, row));
			
			getComponentsPanel(builder);
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public String getName() {
			return "Encryption";
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public boolean performAction(PdfWriter writer, boolean open)
				throws DocumentException, IOException, PrinterException {
			// Acts only in the pre-open pass, because iText accepts encryption only before the
			// document is opened.
			if (isEnabled() && !open) {
				String up1 = new String(_userPassword1.getPassword());
				String up2 = new String(_userPassword2.getPassword());
				String op1 = new String(_ownerPassword1.getPassword());
				String op2 = new String(_ownerPassword2.getPassword());
				
				// A mismatch throws PrinterException, which leaves print() before any page is
				// drawn.
				if (!("" + up1).equals(up2)) {
					throw new PrinterException("User password must be equal " +
							"in both fields.");
				}
				
				if (!("" + op1).equals(op2)) {
					throw new PrinterException("Owner password must be equal " +
							"in both fields.");
				}
				
				// Unchecking metadata encryption ORs the DO_NOT_ENCRYPT_METADATA flag into the
				// type.
				int type = encryptJComboIndexToLowagieEncryptionType(_encryptType.getSelectedIndex());
				if (!_encryptMetadata.isSelected()) {
					type |= PdfWriter.DO_NOT_ENCRYPT_METADATA;
				}
				
				// The mask starts empty and gains one flag per checked box; for example, checking
				// only copy and printing gives ALLOW_COPY | ALLOW_PRINTING.
				int permissions = 0;
				if (_allowAssembly.isSelected()) {
					permissions |= PdfWriter.ALLOW_ASSEMBLY;
				}
				if (_allowCopy.isSelected()) {
					permissions |= PdfWriter.ALLOW_COPY;
				}
				if (_allowDegradedPrinting.isSelected()) {
					permissions |= PdfWriter.ALLOW_DEGRADED_PRINTING;
				}
				if (_allowFillIn.isSelected()) {
					permissions |= PdfWriter.ALLOW_FILL_IN;
				}
				if (_allowModifyAnnotations.isSelected()) {
					permissions |= PdfWriter.ALLOW_MODIFY_ANNOTATIONS;
				}
				if (_allowModifyContents.isSelected()) {
					permissions |= PdfWriter.ALLOW_MODIFY_CONTENTS;
				}
				if (_allowPrinting.isSelected()) {
					permissions |= PdfWriter.ALLOW_PRINTING;
				}
				if (_allowScreenReaders.isSelected()) {
					permissions |= PdfWriter.ALLOW_SCREENREADERS;
				}
				
				// Passwords are turned into bytes with the platform's default charset.
				writer.setEncryption(up1.getBytes(), op1.getBytes(),
						permissions, type);
			}
			
			return true;
		}
	}
	
	/**
	 * Document information of the PDF.
	 */
	public final static class MetaData extends BaseMiscellaneousAttribute {
		private static final long serialVersionUID = -5565315968008400647L;
		
		private JTextField _title = new JTextField();
		private JTextField _subject = new JTextField();
		private JTextField _keywords = new JTextField();
		private JTextField _author = new JTextField();
		private JTextField _creator = new JTextField();
		private JTextField _producer = new JTextField();
		
		public MetaData(String producer, String title, String subject,
				String keywords, String author, String creator) {
			// The other constructor builds the panel and sets the producer; this one only fills in
			// the remaining fields.
			this(producer);
			
			_title.setText(title);
			_subject.setText(subject);
			_keywords.setText(keywords);
			_author.setText(author);
			_creator.setText(creator);
		}
		
		public MetaData(String producer) {
			super(true);
			
			_producer.setText(producer);
			
			// Thirteen rows: the separator on row 1, then six fields on odd rows 3 to 13.
			FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow",
					"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
			PanelBuilder builder = new PanelBuilder(layout);
			builder.setDefaultDialogBorder();
			CellConstraints cc = new CellConstraints();
			
			int row = 3;
			// The three-column span again comes from row being 3 at this point.
			builder.addSeparator(getName(), cc.xyw(1, 1, row));
			
			builder.addLabel("Title:", cc.xy(1, row));
			builder.add(_title, cc.xy(3, row));
			
			row += 2;
			builder.addLabel("Subject:", cc.xy(1, row));
			builder.add(_subject, cc.xy(3, row));
			
			row += 2;
			builder.addLabel("Keywords:", cc.xy(1, row));
			builder.add(_keywords, cc.xy(3, row));
			
			row += 2;
			builder.addLabel("Author:", cc.xy(1, row));
			builder.add(_author, cc.xy(3, row));
			
			row += 2;
			builder.addLabel("Creator:", cc.xy(1, row));
			builder.add(_creator, cc.xy(3, row));
			
			row += 2;
			builder.addLabel("Producer:", cc.xy(1, row));
			builder.add(_producer, cc.xy(3, row));
			
			getComponentsPanel(builder);
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public String getName() {
			return "Meta Data";
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public boolean performAction(PdfWriter writer, boolean open)
				throws DocumentException, IOException, PrinterException {
			// Acts after opening, writing all six entries into the writer's info dictionary as
			// Unicode strings, including empty fields.
			if (isEnabled() && open) {
				PdfDictionary info = writer.getInfo();
				info.put(PdfName.TITLE, new PdfString(_title.getText(),
						PdfObject.TEXT_UNICODE));
				info.put(PdfName.SUBJECT, new PdfString(_subject.getText(),
						PdfObject.TEXT_UNICODE));
				info.put(PdfName.KEYWORDS, new PdfString(_keywords.getText(),
						PdfObject.TEXT_UNICODE));
				info.put(PdfName.AUTHOR, new PdfString(_author.getText(),
						PdfObject.TEXT_UNICODE));
				info.put(PdfName.CREATOR, new PdfString(_creator.getText(),
						PdfObject.TEXT_UNICODE));
				info.put(PdfName.PRODUCER, new PdfString(_producer.getText(),
						PdfObject.TEXT_UNICODE));
			}
			
			return true;
		}
	}
	
	/**
	 * Font directories used to map AWT fonts to PDF fonts.
	 */
	public final static class FontSettings extends BaseMiscellaneousAttribute {
		private static final long serialVersionUID = -6892318505187512531L;
		
		private JList _comp;
		
		/**
		 * this() first builds a panel from the stored directories; init then builds a new one from
		 * the given list, and that second panel replaces the first.
		 */
		public FontSettings(List<String> fontDirs) {
			this();
			
			// The list data is copied into a Vector, so later changes to fontDirs do not reach the
			// JList.
			JList comp = new JList(new Vector(fontDirs));
			init(comp);
		}
		
		public FontSettings() {
			super(true);
			
			JList comp = new JList(new Vector(cgPDFProperties
					.getAvailableFontDirectories()));
			init(comp);
		}
		
		/**
		 * Nine rows: the separator on row 1, the list on row 3, and the add, remove and save
		 * buttons on rows 5, 7 and 9.
		 */
		private void init(JList comp) {
			FormLayout layout = new FormLayout(
					"right:pref, 3dlu, pref:grow", "p, 3dlu, p, 3dlu, p, 3dlu,"
					+ " p, 3dlu, p");
			PanelBuilder builder = new PanelBuilder(layout);
			builder.setDefaultDialogBorder();
			CellConstraints cc = new CellConstraints();
			
			int row = 3;
			builder.addSeparator(getName(), cc.xyw(1, 1, row));
			
			_comp = comp;
			// Single selection, although RemoveAction also handles several selected indices.
			_comp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setViewportView(_comp);
			
			// Height is the height of one row (viewport height divided by the visible row count)
			// times 8, with integer division. For example, 128 over 8 rows gives 16, and 16 times
			// 8 gives 128.
			scrollPane.setPreferredSize(new Dimension(
					_comp.getPreferredSize().width,
					_comp.getPreferredScrollableViewportSize().height
							/ _comp.getVisibleRowCount() * 8));
			scrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setBorder(LineBorder.createBlackLineBorder());
			builder.add(scrollPane, cc.xyw(1, row, 3));
			
			row += 2;
			JButton add = new JButton(new AddAction());
			builder.addLabel("Add font directory:", cc.xy(1, row));
			builder.add(add, cc.xy(3, row));
			
			row += 2;
			JButton remove = new JButton(new RemoveAction());
			builder.addLabel("Remove font directory:", cc.xy(1, row));
			builder.add(remove, cc.xy(3, row));
			
			row += 2;
			JButton save = new JButton(new ApplyAction());
			builder.addLabel("Save font settings:", cc.xy(1, row));
			builder.add(save, cc.xy(3, row));
			
			getComponentsPanel(builder);
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public String getName() {
			return "Font Settings";
		}
		
		/**
		 * Implement BasePDFAttribute.
		 */
		public boolean performAction(PdfWriter writer, boolean open)
				throws DocumentException, IOException, PrinterException {
			return true;
		}
		
		/**
		 * Disabled settings fall back to the stored directories. Otherwise the list is read in
		 * display order, which setupGraphics uses for the font mapper.
		 */
		public List<String> getFontDirectories() {
			if (!isEnabled()) {
				return cgPDFProperties.getAvailableFontDirectories();
			}
			
			ListModel model = _comp.getModel();
			List<String> fontDirs = new ArrayList<String>(model.getSize());
			for (int i = 0; i < model.getSize(); i++) {
				fontDirs.add(model.getElementAt(i).toString());
			}
			
			return fontDirs;
		}
		
		private class AddAction extends AbstractAction {
			private static final long serialVersionUID = -5195707237017417210L;
			
			/**
			 * The button label is supplied by overriding getValue rather than stored with
			 * putValue.
			 */
			public Object getValue(String key) {
				if (NAME.equals(key)) {
					return "Add";
				}
				
				return super.getValue(key);
			}
			
			public void actionPerformed(ActionEvent e) {
				// The chooser starts in the working directory and accepts directories only.
				JFileChooser dirChooser = new JFileChooser(".");
				dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (dirChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
				{
					return;
				}
				
				File f = dirChooser.getSelectedFile();
				if (f == null) {
					return;
				}
				
				// If the canonical path cannot be read, the plain name is kept and used in the log
				// message.
				String fname = f.getName();
				try {
					fname = f.getCanonicalPath();
				} catch (IOException ioe) {
					Logger.getLogger(cgPDFPrinterJob.class.getName()).log(
							Level.WARNING,
							"Cannot access to selected font directory " + fname, ioe);
				} catch (SecurityException se) {
					Logger.getLogger(cgPDFPrinterJob.class.getName()).log(
							Level.WARNING,
							"Cannot access to selected font directory " + fname, se);
				}
				
				try {
					// A path that is not a readable directory is dropped without a message.
					if (!f.isDirectory() || !f.canRead()) {
						return;
					}
				} catch (SecurityException se) {
					Logger.getLogger(cgPDFPrinterJob.class.getName()).log(
							Level.WARNING,
							"Cannot access to selected font directory " + fname, se);
					return;
				}
				
				// The contents are copied into a new DefaultListModel because the model JList
				// builds from a Vector cannot be edited.
				ListModel model = _comp.getModel();
				DefaultListModel newModel = new DefaultListModel();
				for (int i = 0; i < model.getSize(); i++) {
					newModel.add(i, model.getElementAt(i));
				}
				
				// The new directory is appended at the end; a directory already in the list is
				// added again.
				newModel.add(newModel.getSize(), fname);
				_comp.setModel(newModel);
			}
		}
		
		private class RemoveAction extends AbstractAction {
			private static final long serialVersionUID = -4160518403027739490L;
			
			public Object getValue(String key) {
				if (NAME.equals(key)) {
					return "Remove";
				}
				
				return super.getValue(key);
			}
			
			public void actionPerformed(ActionEvent e) {
				// Nothing happens when no row is selected.
				int[] indices = _comp.getSelectedIndices();
				if (indices == null || indices.length <= 0) {
					return;
				}
				
				ListModel model = _comp.getModel();
				DefaultListModel newModel = new DefaultListModel();
				// Rebuilds the list without the selected indices; for example, [a, b, c] with
				// index 1 selected becomes [a, c].
				for (int i = 0; i < model.getSize(); i++) {
					boolean add = true;
					for (int j = 0; j < indices.length; j++) {
						if (indices[j] == i) {
							add = false;
						}
					}
					
					if (add) {
						newModel.add(newModel.getSize(), model.getElementAt(i));
					}
				}
				
				_comp.setModel(newModel);
			}
		}
		
		private class ApplyAction extends AbstractAction {
			private static final long serialVersionUID = 5799462494104480119L;
			
			public Object getValue(String key) {
				if (NAME.equals(key)) {
					return "Apply";
				}
				
				return super.getValue(key);
			}
			
			public void actionPerformed(ActionEvent e) {
				// Stores the current list in cgPDFProperties, where FontSettings() and print runs
				// without a FontSettings attribute read it.
				cgPDFProperties
						.setAvailableFontDirectories(getFontDirectories());
			}
		}
	}
	
	/**
	 * Dialog for editing the PDF print attributes.
	 */
	public static class cgPDFSettingsDialog extends JDialog {
		private final static long serialVersionUID = -4799493448775452969L;
		
		/**
		 * The dialog reads attributes from this set but does not change it; edits go to the
		 * attributes' own components.
		 */
		private PrintRequestAttributeSet _attributes;
		
		/**
		 * Stays false unless OK is pressed, so closing the window by other means counts as cancel.
		 */
		private boolean _ok = false;
		
		private JPanel _viewPanel;
		
		private JPanel _miscellaneousPanel;
		
		private JPanel _encryptionPanel;
		
		private JPanel _metadataPanel;
		
		private JPanel _fontSettings;
		
		/**
		 * Constructor.
		 */
		public cgPDFSettingsDialog(JDialog dialog,
				PrintRequestAttributeSet attributes) {
			// Modal, with the title built from a resource string.
			super(dialog, "PDF " + ResourceLoader.getString("@392._PRINT_SETTINGS"), true);
			
			init(attributes);
		}
		
		/**
		 * Constructor.
		 */
		public cgPDFSettingsDialog(Frame frame,
				PrintRequestAttributeSet attributes) {
			super(frame, "PDF " + ResourceLoader.getString("@392._PRINT_SETTINGS"), true);
			
			init(attributes);
		}
		
		/**
		 * @return true if the dialog was closed with the OK button.
		 */
		public boolean isOk() {
			// Read by printJob.printDialog after the modal dialog returns.
			return _ok;
		}
		
		private void init(PrintRequestAttributeSet attributes) {
			_attributes = attributes;
			
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			
			buildGUI();
		}
		
		private void buildGUI() {
			// Each builder returns null when the set holds no matching attribute, and the tab is
			// then left out.
			_miscellaneousPanel = buildPagePropertiesPanel("Page Settings");
			_encryptionPanel = buildEncryptionPropertiesPanel();
			_metadataPanel = buildMetaDataPropertiesPanel();
			_fontSettings = buildFontSettingsPanel();
			
			JTabbedPane tabbedPane = new JTabbedPane();
			// Tabs appear in a fixed order (metadata, encryption, fonts, page settings) whatever
			// order the set holds.
			if (_metadataPanel != null) {
				tabbedPane.add("Meta Data", _metadataPanel);
			}
			if (_encryptionPanel != null) {
				tabbedPane.add("Encryption", _encryptionPanel);
			}
			if (_fontSettings != null) {
				tabbedPane.add("Font Settings", _fontSettings);
			}
			if (_miscellaneousPanel != null) {
				tabbedPane.add("Miscellaneous Settings", _miscellaneousPanel);
			}
			
			JPanel commonPanel = new JPanel();
			commonPanel.setLayout(new BorderLayout());
			commonPanel.add(tabbedPane, BorderLayout.CENTER);
			
			JPanel buttonPanel = buildControlPanel();
			
			getContentPane().setLayout(new BorderLayout(2, 5));
			getContentPane().add(commonPanel, BorderLayout.CENTER);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			
			// Sizes the dialog to the preferred sizes of the tabs and buttons.
			pack();
		}
		
		private JPanel buildControlPanel() {
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,
					20, 5));
			
			JButton printBtn = new JButton(ResourceLoader.getString("@266.BUTTON.OK"));
			panel.add(printBtn);
			printBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The flag is set before dispose, which ends the modal setVisible call in
					// printDialog.
					_ok = true;
					dispose();
				}
			});
			
			JButton closeBtn = new JButton(ResourceLoader.getString("@395.BUTTON.CLOSE"));
			panel.add(closeBtn);
			closeBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Close leaves the flag false, and printDialog returns false.
					_ok = false;
					dispose();
				}
			});
			
			return panel;
		}
		
		/**
		 * Adds one grid row per viewer preference attribute and returns null when the set holds
		 * none.
		 */
		private JPanel buildViewPropertiesPanel(String title) {
			JPanel p = new JPanel();
			p.setLayout(new GridBagLayout());
			
			Attribute[] attributes = _attributes.toArray();
			int count = 0;
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] instanceof BaseViewAttribute) {
					((BaseViewAttribute) attributes[i]).makeView(p);
					
					count++;
				}
			}
			
			if (count == 0) {
				return null;
			}
			
			Border bevel = BorderFactory.createLineBorder(Color.BLACK);
			Border titled = BorderFactory.createTitledBorder(bevel, title);
			p.setBorder(titled);
			
			return p;
		}
		
		/**
		 * Each page attribute adds its own settings panel as a full-width grid row; the panel gets
		 * a titled border, or null is returned when there are none.
		 */
		private JPanel buildPagePropertiesPanel(String title) {
			JPanel p = new JPanel();
			p.setLayout(new GridBagLayout());
			
			Attribute[] attributes = _attributes.toArray();
			int count = 0;
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] instanceof BasePageAttribute) {
					((BasePageAttribute) attributes[i]).makeView(p);
					count++;
				}
			}
			
			if (count == 0) {
				return null;
			}
			
			Border bevel = BorderFactory.createLineBorder(Color.BLACK);
			Border titled = BorderFactory.createTitledBorder(bevel, title);
			p.setBorder(titled);
			
			return p;
		}
		
		/**
		 * The first Encryption attribute found supplies its panel as the whole tab; null means no
		 * tab.
		 */
		private JPanel buildEncryptionPropertiesPanel() {
			JPanel p = new JPanel();
			p.setLayout(new BorderLayout());
			
			Attribute[] attributes = _attributes.toArray();
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] instanceof Encryption) {
					p.add(((BaseMiscellaneousAttribute) attributes[i]).getView(),
							BorderLayout.CENTER);
					
					return p;
				}
			}
			
			return null;
		}
		
		/**
		 * The first MetaData attribute found supplies the tab; null means no tab.
		 */
		private JPanel buildMetaDataPropertiesPanel() {
			JPanel p = new JPanel();
			p.setLayout(new BorderLayout());
			
			Attribute[] attributes = _attributes.toArray();
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] instanceof MetaData) {
					p.add(((BaseMiscellaneousAttribute) attributes[i]).getView(),
							BorderLayout.CENTER);
					
					return p;
				}
			}
			
			return null;
		}
		
		/**
		 * The first FontSettings attribute found supplies the tab; null means no tab.
		 */
		private JPanel buildFontSettingsPanel() {
			JPanel p = new JPanel();
			p.setLayout(new BorderLayout());
			
			Attribute[] attributes = _attributes.toArray();
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] instanceof FontSettings) {
					p.add(((BaseMiscellaneousAttribute) attributes[i]).getView(),
							BorderLayout.CENTER);
					
					return p;
				}
			}
			
			return null;
		}
	}
}

/*
 * A non-modal Swing dialog that lets the user set up printing, or PDF export, of a printable
 * component through a cgPrinter. Construction can bind a printer job to a given print service, and
 * can validate the page format and the shared media tables against that job. It then builds tabs
 * for the mode, page and PDF panels plus a row of buttons. Print/OK first pushes each panel's
 * edits through updateData, then either exports to the PDF path reported by the PDF panel's
 * listener or prints. The dialog closes only when that succeeds, while Reset and Close roll the
 * panels back with resetData. The static sheet and roll media tables are shared by all instances,
 * and _mutex guards their reading and replacement in the getters, the setters and page panel
 * construction.
 */
package com.quavilio.jcarnac2d.util.gui.print;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;
import com.quavilio.jcarnac2d.view.cgCarnacPageFormat;
import com.quavilio.jcarnac2d.view.cgPrintableComponent;
import com.quavilio.jcarnac2d.view.cgPrinter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class cgPrintDialog extends JDialog
{
    /**
     * One paper medium described by type, display name and size, with sizes in points in the
     * tables below (for example 612 x 792 for US letter).
     */
    public static class PrinterMedia implements Comparable<PrinterMedia>{

	private String _type;
	private String _name;
	private Dimension _size;

	public PrinterMedia(String mediaType, String mediaName, Dimension mediaSize)
	{
	    _type=mediaType;
	    _name=mediaName;
	    _size=mediaSize;
	}

	@Override
	public String toString()
	{
	    // Concatenation yields the text "null" for a missing name instead of throwing.
	    return ""+_name;
	}

	/**
	 * Orders by area when both sizes are known, by name when both names are known, and otherwise
	 * by type, with equal objects giving 0. For example, A4 (595*842=500990) compared with US
	 * letter (612*792=484704) returns 1.
	 */
	public int compareTo(PrinterMedia pm) {

	    if (this.equals(pm))
		return 0;

	    // When both sizes are present a result is always returned here, and it is -1 whenever this
	    // area is not larger, so names and types are never consulted.
	    if (_size != null && pm._size != null) {
		if (_size.width*_size.height > pm._size.width*pm._size.height)
		    return 1;
		return -1;
	    }

	    if (_name != null && pm._name != null) {
		if (_name.compareTo(pm._name) > 0)
		    return 1;
		if (_name.compareTo(pm._name) < 0)
		    return -1;
	    } else {
		// Type is consulted only when at least one name is null. Equal non-null names fall through
		// to 0 without checking types.
		if (_type != null && pm._type != null) {
		    if (_type.compareTo(pm._type) > 0)
			return 1;
		    if (_type.compareTo(pm._type) < 0)
			return -1;
		}
	    }

	    return 0;
	}

	/*
	 * Two PrinterMedia instances are equal if their type, name and size
	 * each match: both equal or both null.
	 *
	 * in all the other cases, they must be different
	 */
	@Override
	public boolean equals(Object obj)
	{

		if (!(obj instanceof PrinterMedia)) {
			return false;
		}
		
		PrinterMedia pm = (PrinterMedia)obj;
		
		if (!((pm._type != null && pm._type.equals(_type)) 
				|| pm._type == null && _type == null))
			return false;

		if (!((pm._name != null && pm._name.equals(_name)) 
				|| pm._name == null && _name == null))
			return false;
			
		if (!((pm._size != null && pm._size.equals(_size))
				|| pm._size == null && _size == null))
			return false;

		return true;
	}
	
	/**
	 * Hashes the size alone, which stays consistent with equals because equal media have equal
	 * sizes. Media that differ only by name or type share a hash.
	 */
	@Override
		public int hashCode() {
			return _size != null ? _size.hashCode() : 0;
		}

	public String getName()
	{
	    return _name;
	}

	public String getMediaType()
	{
	    return _type;
	}

	public Dimension getSize()
	{
	    return _size;
	}
    }

	/**
	 * Lock object for copying and replacing the two static media tables across dialogs.
	 */
	private static Object _mutex=new Object();
	
    /**
     * Default sheet media, with labels read from ResourceLoader when the class loads.
     * setPrinterMediaPages can swap the whole array, and validatePaperSizes can resize its
     * Dimensions in place.
     */
    private static PrinterMedia [] _paperSheetMedia = {
	new PrinterMedia(ResourceLoader.getString("@420.NA"), ResourceLoader.getString("@421.US_LETTER"), new Dimension(612, 792)),
        // US_LETTER
	new PrinterMedia(ResourceLoader.getString("@420.NA"), ResourceLoader.getString("@422.US_LEGAL"), new Dimension(612, 1008)),
        // US_LEGAL
        new PrinterMedia(ResourceLoader.getString("@423.ISO"), ResourceLoader.getString("@424.ISO_A0"), new Dimension(2384, 3370)),
        // ISO_A0
        new PrinterMedia(ResourceLoader.getString("@423.ISO"), ResourceLoader.getString("@425.ISO_A1"), new Dimension(1684, 2384)),
        // ISO_A1
        new PrinterMedia(ResourceLoader.getString("@423.ISO"), ResourceLoader.getString("@426.ISO_A2"), new Dimension(1191, 1684)),
        // ISO_A2
        new PrinterMedia(ResourceLoader.getString("@423.ISO"), ResourceLoader.getString("@427.ISO_A3"), new Dimension(842, 1191)),
        // ISO_A3
        new PrinterMedia(ResourceLoader.getString("@423.ISO"), ResourceLoader.getString("@428.ISO_A4"), new Dimension(595, 842)),
        // ISO_A4
        new PrinterMedia(ResourceLoader.getString("@423.ISO"), ResourceLoader.getString("@429.ISO_A5"), new Dimension(420, 595)),
        // ISO_A5
        new PrinterMedia(ResourceLoader.getString("@430.ANSI"), ResourceLoader.getString("@431.ANSI_E"), new Dimension(2448, 3168))
        // ANSI_E
    };

    /**
     * Filled by the static block below with roll media whose names are fixed inch labels.
     */
    private static PrinterMedia [] _paperRollMedia = null;
    // defaults

    static
    {
	

	Logger logger=Logger.getLogger(cgPrintDialog.class.getName());
	boolean paginateRolls=true;
	logger.log(Level.CONFIG, "Using paginateRolls as ", paginateRolls);

	// Default roll paper sizes, expressed in points; they can be validated
	// against the printer when the dialog is created.
	_paperRollMedia = new PrinterMedia[] {
	    new PrinterMedia(ResourceLoader.getString("@432.ROLL"), "8.5\" Roll", new Dimension(612, 792)),
	    new PrinterMedia(ResourceLoader.getString("@432.ROLL"), "11.69\" Roll", new Dimension(842, 1191)),
	    new PrinterMedia(ResourceLoader.getString("@432.ROLL"), "12.0\" Roll", new Dimension(864, 1296)),
	    new PrinterMedia(ResourceLoader.getString("@432.ROLL"), "24.0\" Roll", new Dimension(1728, 2592)),
	    new PrinterMedia(ResourceLoader.getString("@432.ROLL"), "36.0\" Roll", new Dimension(2592, 3456))
	};
    }

    /**
     * Set true only after a successful print or export from the main button. showPrintDialog
     * returns it, and dispose uses it to choose between committing and resetting panel data.
     */
    private boolean _ok=false;
    /**
     * Any of these may be null when its builder declines to create a panel; only non-null ones
     * with a component become tabs.
     */
    private cgPrintPanel _pagePanel, _modePanel, _pdfPanel;
    private JComponent _mainPane;
    private cgCarnacComponent _printComponent;
    /**
     * Written by the PDF panel's listener. Any non-null value, even an empty one, means PDF output
     * was requested.
     */
    private String _pdfFilePath;
    private PrintRequestAttributeSet _PDFaset;
    private cgPrintPreview _printPreview;

    // save here the reference of each printing panels because we need to manage them
    // when displaying or closing the dialog.
    private ArrayList<cgPrintPanel> _panels=new ArrayList<cgPrintPanel>(5);
    /**
     * Print service given to the constructor. Null leaves the platform default printer, and
     * performPrinting reuses it for components that are not cgCarnacComponents.
     */
    private PrintService _service = null;

    /**
     * The shorter constructors fill in defaults: a new cgCarnacPageFormat, preview on, no explicit
     * print component, no service and no validation. Each one ends in the seven-argument
     * constructor.
     */
    public cgPrintDialog(Dialog owner, cgPrinter painter)
    {
	this(owner, painter, new cgCarnacPageFormat(), true);
    }

    public cgPrintDialog(Dialog owner, cgPrinter painter, cgCarnacPageFormat pform)
    {
	this(owner, painter, pform, true);
    }

    public cgPrintDialog(Dialog owner, cgPrinter painter, cgCarnacPageFormat pform, boolean preview)
    {
	this(owner, painter, pform, null, preview);
    }

    public cgPrintDialog(Dialog owner, cgPrinter painter, cgCarnacPageFormat pform, cgCarnacComponent printComponent, boolean preview)
    {
	this(owner, painter, pform, printComponent, preview, null, false);
    }

    public cgPrintDialog(Dialog owner, cgPrinter painter, cgCarnacPageFormat pform, cgCarnacComponent printComponent, boolean preview, PrintService service, boolean validate)
    {
	super(owner);
	init(painter, pform, printComponent, preview, service, validate);
    }

    /**
     * Stores the component and service, aligns the painter with the component, optionally applies
     * the service and validates, and then builds the GUI. pack() runs last so the window fits the
     * finished tabs.
     */
    private void init(cgPrinter painter, cgCarnacPageFormat pform, cgCarnacComponent printComponent, boolean preview,
		      PrintService service, boolean validate)
    {
	setTitle(ResourceLoader.getString("@392._PRINT_SETTINGS"));
	setModal(false);
	_printComponent=printComponent;
	_service=service;

	// The dialog is used to submit data to painter.
	// Be sure that the painter component is the same as
	// the provided printComponent. When due with cgCarnacComponent this is not
	// a problem (i.e. this is what you expect when you have a cgCarnacComponent to print)
	// but can be a problem when you have to use another type of cgPrintableComponent.
	// So set painter component to match print component should avoid some mistakes.
	if (painter.getComponent() != _printComponent && _printComponent != null)
	    painter.setComponent(_printComponent);

	// This job serves validation and, when a service is given, is handed to the painter.
	// performPrinting obtains its own job.
	PrinterJob pj = PrinterJob.getPrinterJob();
	// A null service is not applied: the default printer is used.
	if (service != null) {
	    try {
		// If setPrintService throws, setPrinterJob is skipped as well, so the painter keeps
		// whatever job it already had.
		pj.setPrintService(service);
		painter.setPrinterJob(pj);
	    } catch (PrinterException ex) {
		// if setting a print service will throw an exception i'll leave the default one
	    }
	}
        
	if (validate) {
	    // According to PrinterJob.validatePage() javadoc 
	    // "Was implemented to correct problem on X servers on Unix and is not for use with other Print Services
	    // APIs."
	    // Infact it could change your settings according to default behavior rather than your choice,
	    // so validation is optional.

	    // Validation is needed in order to obtain proper printable area.
	    // The margin unit is preserved.
	    int mu = pform.getMarginUnit();
	    // validatePage returns an adjusted format instead of changing its argument, so its paper
	    // and orientation are copied back into pform.
	    PageFormat pf = pj.validatePage(pform);
	    pform.setPaper(pf.getPaper());
	    pform.setMarginUnit(mu);
	    pform.setOrientation(pf.getOrientation());
	    // The adjusted sizes stay in the shared static tables, so later dialogs and the media
	    // getters see them too.
	    validatePaperSizes(_paperSheetMedia, pj);
	    validatePaperSizes(_paperRollMedia, pj);
	}

	init(painter, pform, preview);
	pack();
	setResizable(false);
    }

    /**
     * For each medium, builds a paper of that size with 1-inch margins, lets the job validate it,
     * and resizes the medium's Dimension in place to the imageable size plus twice the left and
     * top offsets. Dimension.setSize rounds up to whole points. For example, A4 at 595x842
     * validated to origin (72,72) and size 451x698 stays 595x842. A smaller imageable area
     * returned by the driver shrinks the stored size.
     */
    private void validatePaperSizes(PrinterMedia[] array, PrinterJob pj)
    {
	if (array == null || array.length == 0 || pj == null)
	    return;

	// this method fixes _paperSheetMedia and _paperRollMedia if it they don't reflect platform settings

	Paper paper=new Paper();
	PageFormat pf=new PageFormat();
	// in the following i assume default margin as 1 inch around the paper.
	// without validation the margin is really 1.0
	// when using validation the margin is the real one. See API for getImageableWidth() and getImageableX()
	int length=array.length;
	double w=0, h=0;
	double margin=72.0;
	double t=1.0, b=1.0, r=1.0, l=1.0;

	// iterate into every paper size
	for (int i=0; i<length; i++) {
	    PrinterMedia pm = array[i];
	    Dimension size=pm.getSize();
	    w = size.getWidth();
	    h = size.getHeight();
	    paper.setSize(w, h);
	    // Requests 72-point margins on every side; for US letter 612x792 this gives the area (72,
	    // 72, 468, 648).
	    paper.setImageableArea(l*margin, t*margin, w-margin*(l+r), h-margin*(t+b));
	    pf.setPaper(paper);
	    // The validated format is reused as the starting format for the next medium.
	    pf = pj.validatePage(pf);
	    size.setSize(pf.getImageableX()*2+pf.getImageableWidth(), pf.getImageableY()*2+pf.getImageableHeight());
	}
    }

    /**
     * Frame-owned counterparts of the Dialog-owned constructors, with the same defaults.
     */
    public cgPrintDialog(Frame owner, cgPrinter painter)
    {
	this(owner, painter, new cgCarnacPageFormat(), true);
    }

    public cgPrintDialog(Frame owner, cgPrinter painter, cgCarnacPageFormat pform)
    {
	this(owner, painter, pform, true);
    }

    public cgPrintDialog(Frame owner, cgPrinter painter, cgCarnacPageFormat pform, boolean preview)
    {
	this(owner, painter, pform, null, preview);
    }

    public cgPrintDialog(Frame owner, cgPrinter painter, cgCarnacPageFormat pform, cgCarnacComponent printComponent, boolean preview)
    {
	this(owner, painter, pform, printComponent, preview, null, false);
    }

    public cgPrintDialog(Frame owner, cgPrinter painter, cgCarnacPageFormat pform, cgCarnacComponent printComponent, boolean preview, PrintService service, boolean validate)
    {
	super(owner);
	init(painter, pform, printComponent, preview, service, validate);
    }

    /**
     * Returns null when no path or an empty path was given. It also returns null when the trimmed
     * path names an existing directory, after showing an error dialog. A path that does not exist
     * yet is returned as is, for the output stream to create.
     */
    public File getPDFOutputFile()
    {
	// convert pdf output path to a file
	File pdfFile=null;

	if (_pdfFilePath != null && _pdfFilePath.length()>0) {
	    String path = _pdfFilePath.trim();
	    File f = new File(path);
	    if (f.exists() && f.isDirectory()) {
		showErrorDialog(cgPrintDialog.this, ResourceLoader.getString("@455.FILE_IS_DIRECTORY")+"\n"+path);
	    } else {
		pdfFile = f;
	    }
	}

	return pdfFile;
    }

    /**
     * True as soon as the PDF panel has reported any path, even an empty one; the listener's
     * reset() clears it again.
     */
    public boolean outputToPdfRequested()
    {
	return _pdfFilePath != null;
    }

    public void setPrintPreviewDialog(cgPrintPreview preview)
    {
	_printPreview=preview;
    }

    /**
     * Returns _ok as read when setVisible returns. Since init calls setModal(false), that happens
     * right after the dialog is shown unless a caller has made it modal.
     */
    public boolean showPrintDialog()
    {
	setVisible(true);
	return _ok;
    }

    /**
     * Builds the GUI and makes the window close box act like Close: it clears _ok, disposes and
     * resets the panel data.
     */
    private void init(final cgPrinter painter, final cgCarnacPageFormat pform, boolean preview)
    {
	buildGUI(painter, pform, preview);

	addWindowListener(new WindowAdapter()
	    {
		@Override
		public void windowClosing(WindowEvent e)
		{
		    _ok=false;
		    dispose();
		    resetData();
		}
	    });
    }

    /**
     * The page panel is built first because buildModePanel depends on it. Tabs are added in mode,
     * page and PDF order, and only panels with a component join _panels, so updateData and
     * resetData touch just those.
     */
    private void buildGUI(final cgPrinter painter, final cgCarnacPageFormat pform, boolean preview)
    {
	_pagePanel = buildPagePanel(pform, painter);
	_modePanel = buildModePanel(painter);
	_pdfPanel = buildPDFPanel(painter);

	_mainPane = new JTabbedPane();

	if (_modePanel != null && _modePanel.getComponent() != null) {
	    _panels.add(_modePanel);
	    _mainPane.add(""+_modePanel.getName(), _modePanel.getComponent());
	}

	if (_pagePanel != null && _pagePanel.getComponent() != null) {
	    _panels.add(_pagePanel);
	    _mainPane.add(""+_pagePanel.getName(), _pagePanel.getComponent());
	}

	if (_pdfPanel != null && _pdfPanel.getComponent() != null) {
	    _panels.add(_pdfPanel);
	    _mainPane.add(""+_pdfPanel.getName(), _pdfPanel.getComponent());
	}

	JPanel commonPanel = new JPanel();
	commonPanel.setLayout(new BorderLayout());
	commonPanel.add(_mainPane, BorderLayout.CENTER);

	JPanel rightPanel=buildControlPanel(painter, pform, preview);

	getContentPane().setLayout(new BorderLayout(2, 5));
	getContentPane().add(commonPanel, BorderLayout.CENTER);
	getContentPane().add(rightPanel, BorderLayout.SOUTH);
    }

    /**
     * Button row of Print (OK when preview is off), an optional Preview, Reset and Close. The
     * preview flag both relabels the main button and decides whether the Preview button exists.
     */
    private JPanel buildControlPanel(final cgPrinter painter, final cgCarnacPageFormat pform, boolean preview)
    {
	JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
	JButton okb, previewBtn=null, rstb, clsb;
	okb=preview?
	    new JButton(ResourceLoader.getString("@393.BUTTON.PRINT")):
	    new JButton(ResourceLoader.getString("@266.BUTTON.OK"));

	rstb=new JButton(ResourceLoader.getString("@394.BUTTON.RESET"));
	clsb=new JButton(ResourceLoader.getString("@395.BUTTON.CLOSE"));
	panel.add(okb);

	if (preview) {
	    previewBtn=new JButton(ResourceLoader.getString("@419.BUTTON.PREVIEW"));
	    panel.add(previewBtn);
	}

	panel.add(rstb);
	panel.add(clsb);

	if (preview) {
	    previewBtn.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			// Panel edits are committed before the refresh so the preview reflects the current
			// settings.
			updateData();

			// The preview window is created once and reused; later clicks only refresh it and
			// bring it to the front.
			if (_printPreview==null) {
			    _printPreview=new cgPrintPreview(painter, pform);

			    Point p=getLocation();
			    // Choose a default position for window
			    // without making assumptions about the screen resolution.
			    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			    // Offsets the preview 100 pixels from the dialog on each axis unless the dialog is
			    // within 150 pixels of that screen edge, in which case the axis resets to 0. For
			    // example, a dialog at x=1800 on a 1920-wide screen puts the preview at x=0.
			    if (p.x+150<screenSize.width)
				p.x+=100;
			    else p.x=0;

			    if (p.y+150<screenSize.height)
				p.y+=100;
			    else p.y=0;

			    _printPreview.setLocation(p.x, p.y);			    
			    _printPreview.setPrintDialog(cgPrintDialog.this);
			}

			_printPreview.refreshPreviewPage();

			if (!_printPreview.isVisible())
			    _printPreview.setVisible(true);

			_printPreview.toFront();
		    }
		});

	}

	okb.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    // Commits panel data and hides any preview. It then exports to PDF when a path was set
		    // through the PDF panel, and prints otherwise. On failure the dialog stays open so the
		    // user can retry.
		    updateData();
		    if (_printPreview!=null)
			_printPreview.setVisible(false);

		    boolean print=false;

		    if (outputToPdfRequested()) {

			File pdfOutputFile = getPDFOutputFile();

			// A requested PDF with an empty or directory path stops here without closing the
			// dialog.
			if (pdfOutputFile == null) {
			    showErrorDialog(cgPrintDialog.this, ResourceLoader.getString("@456.PDF_BUT_NO_FILE"));
			    return;
			}

			print = performOutputToPDF(pdfOutputFile, pform, painter);
		    } else {
			print = performPrinting(pform, painter);
		    }

		    if (print) {
			// _ok is set before dispose so the overridden dispose commits the panel data instead
			// of resetting it.
			_ok = true;
			dispose();
		    }
		}
	    });

	rstb.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    resetData();
		}
	    });

	clsb.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    // _ok is cleared first so dispose resets the panels instead of committing them.
		    _ok=false;
		    dispose();
		    resetData();
		}
	    });

	return panel;
    }

    /**
     * Opens the output file, then exports through the explicit print component if there is one.
     * Otherwise it exports through the painter's component when that is a cgCarnacComponent, after
     * binding it to this painter. A missing or other kind of component gets an error dialog and
     * false. Printer and file-not-found errors are shown and yield false. The stream is closed in
     * finally, and a failure on close returns false even after a successful export, because a
     * return in finally overrides the earlier one.
     */
    private boolean performOutputToPDF(File pdfOutputFile, cgCarnacPageFormat pform, cgPrinter painter)
    {
	FileOutputStream fos = null;

	try {
	    fos = new FileOutputStream(pdfOutputFile);

	    if (_printComponent != null) {
		_printComponent.exportToPDF(fos, pdfOutputFile.getName(), pform, _PDFaset);
		return true;
	    }

	    cgPrintableComponent comp = painter.getComponent();

	    if (comp == null) {
		showErrorDialog(cgPrintDialog.this, ResourceLoader.getString("@457.CANNOT_EXPORT_NULL"));
		return false;
	    }

	    if (comp instanceof cgCarnacComponent) {
		cgCarnacComponent printComponent=(cgCarnacComponent)comp;

		// The component is rebound to this painter so the export runs through the dialog's
		// painter.
		if (printComponent.getPrinter() != painter)
		    printComponent.setPrinter(painter);

		printComponent.exportToPDF(fos, pdfOutputFile.getName(), pform, _PDFaset);

		return true;
	    }

	    showErrorDialog(cgPrintDialog.this, ResourceLoader.getString("@458.PDF_NOT_AVAILABLE"));

	    return false;
	} catch (PrinterException ex) {
	    showErrorDialog(cgPrintDialog.this, ResourceLoader.getString("@459.ERROR_WHILE_PDF_EXPORTING")+"\n"+ex.getLocalizedMessage());
	} catch (FileNotFoundException ex) {
	    showErrorDialog(cgPrintDialog.this, ResourceLoader.getString("@460.FILENOTFOUND_WHILE_PDF_EXPORTING")+"\n"+ex.getLocalizedMessage());
	} finally {
	    if (fos != null) {
		try {
		    fos.close();
		} catch (IOException e) {
		    showErrorDialog(cgPrintDialog.this, ResourceLoader.getString("@459.ERROR_WHILE_PDF_EXPORTING")+"\n"+e.getLocalizedMessage());
		    return false;
		}
	    }
	}

	return false;
    }

    /**
     * Prints through the explicit print component, or through the painter's component when it is a
     * cgCarnacComponent. Any other printable component is printed here with a new PrinterJob on
     * the stored service, once the user accepts the platform print dialog. Cancelling that dialog
     * still returns true, so the print dialog closes. False comes only from a null component or
     * from a PrinterException, which is shown to the user.
     */
    private boolean performPrinting(cgCarnacPageFormat pform, cgPrinter painter)
    {
	try {

	    if (_printComponent != null) {
		_printComponent.printComponent();
		return true;
	    }

	    cgPrintableComponent pcomp=painter.getComponent();

	    if (pcomp == null) {
		showErrorDialog(cgPrintDialog.this, "Cannot print empty view");
		return false;
	    }

	    if (pcomp instanceof cgCarnacComponent) {
		cgCarnacComponent printComponent=(cgCarnacComponent)pcomp;

		if (printComponent.getPrinter() != painter)
		    printComponent.setPrinter(painter);

		printComponent.printComponent();

		return true;
	    } else {
		// Only AWT components can show the wait cursor; other printable components print without a
		// cursor change.
		Component comp = pcomp instanceof Component ? (Component)pcomp : null;

		// A Rectangle built from a Dimension starts at 0,0, so the export bounds cover the whole
		// export size.
		pcomp.setExportBounds(new Rectangle(pcomp.getExportSize()));
		PrinterJob pj=PrinterJob.getPrinterJob();
		if (_service != null) {
		    // setPrintService may throw PrinterException, which is caught below and reported as a
		    // printing error.
		    pj.setPrintService(_service);
		}
		pj.setPrintable(painter, pform);

		PrintRequestAttributeSet aset=new HashPrintRequestAttributeSet();

		if (cgPrinter.showPrintServicesDialog(pj, pform, aset)) {
		    // cgPrinter.showPrintServicesDialog() returns true
		    // if the dialog is accepted.
		    painter.setPrinterJob(pj);

		    // The cursor is saved before switching to the wait cursor so the finally block below
		    // can restore it.
		    Cursor currentCursor = comp != null ? comp.getCursor() : null;

		    if (comp != null)
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		    // The job is done with a plain synchronous PrinterJob print.

		    try {
			// JCarnac parts have to know if an async print operation has started
			// i.e. shadow painting does not make sense on canceled print
			JCarnac.setPrint(true);
			// Now try to execute print job : this blocks until job execution
			try {
			    // An empty attribute set prints with the job's own settings; otherwise the
			    // attributes chosen in the services dialog are applied.
			    if (aset.isEmpty())
				pj.print();
			    else
				pj.print(aset);
			} finally {
			    // The flag is cleared even when print throws. The outer finally then restores the
			    // cursor before the exception reaches the catch.
			    JCarnac.setPrint(false);
			}
		    } finally {
			if (currentCursor != null) {
			    comp.setCursor(currentCursor);
			    comp.repaint();
			}
		    }
		}
	    }

	    return true;
	} catch (PrinterException ex) {
	    showErrorDialog(cgPrintDialog.this, ResourceLoader.getString("@461.ERROR_WHILE_PRINTING")+"\n"+ex.getLocalizedMessage());
	    return false;
	}
    }

    /**
     * Commits panel data when _ok is set and otherwise rolls it back, before releasing the window.
     * OK, Close and the window close box all reach this method.
     */
    @Override
    public void dispose()
    {
	if (_ok) {
	    updateData();
	} else {
	    resetData();
	}

	super.dispose();
    }

    /**
     * Asks each registered panel, in tab order, to commit its edits.
     */
    private void updateData()
    {
	// for each panels stored by the dialog
	// ask panel to update thus data
	for (int i=0; i<_panels.size(); i++) {
	    cgPrintPanel pp=_panels.get(i);
	    // update data
	    pp.updateData();
	}
    }

    /**
     * Asks each registered panel, in tab order, to restore its data.
     */
    private void resetData()
    {
	for (int i=0; i<_panels.size(); i++) {
	    cgPrintPanel pp=_panels.get(i);
	    // reset data
	    pp.resetData();
	}
    }

    private cgPrintPanel buildPagePanel(cgCarnacPageFormat pform, cgPrinter painter)
    {
	cgPageSetupPanel panel;

	// The static field used must be synchronized otherwise if users want to create
	// a new dialog while modifying custom page formats there would be a racing condition.

	synchronized(_mutex) {
	    panel=new cgPageSetupPanel(pform, painter, _paperSheetMedia, _paperRollMedia);
	}

	return panel;
    }

    /**
     * Returns null when there is no page panel, so the mode tab is then left out. Otherwise it
     * uses the export size of the explicit print component, or else of the painter's component,
     * and falls back to 0x0 when neither gives one.
     */
    private cgPrintPanel buildModePanel(cgPrinter painter)
    {
	if (_pagePanel != null) {
	    // request panel dimension
	    Dimension dim=null;

	    if (_printComponent != null) {
		dim=_printComponent.getExportSize();
	    } else {
		if (painter.getComponent() != null)
		    dim=painter.getComponent().getExportSize();
	    }

	    if (dim == null)
		dim=new Dimension(0, 0);

	    return new cgPrintModePanel((cgPageSetupPanel)_pagePanel, painter, dim);
	}

	return null;
    }

    /**
     * Offered only when cgPrinter allows PDF output and there is a component that
     * performOutputToPDF can export: the explicit print component, or a cgCarnacComponent held by
     * the painter. reset() clears only the path, so _PDFaset keeps the last attribute set.
     */
    private cgPrintPanel buildPDFPanel(cgPrinter painter)
    {
	if (cgPrinter.isAllowedPDFPrinting() && (_printComponent != null || painter.getComponent() instanceof cgCarnacComponent)) {
	    return new cgPDFPrintingPanel(
		new cgPDFPrintingPanel.cgPDFSettingsListener() {
			public void requestPDFOutput(String file, PrintRequestAttributeSet aset)
			{
			    _pdfFilePath=file;
			    _PDFaset=aset;
			}

			public void reset()
			{
			    _pdfFilePath=null;
			}
		    }
		);
	}

	return null;
    }

    /**
     * Builds a Frame-owned dialog with no explicit print component, no print service and no
     * validation.
     */
    public static cgPrintDialog createPrintDialog(Frame owner, cgPrinter painter, cgCarnacPageFormat pform, boolean preview)
    {
	cgPrintDialog dialog = new cgPrintDialog(owner, painter, pform, preview);
	return dialog;
    }

    /**
     * Copies the current sheet table into a new list under the lock. The PrinterMedia objects
     * themselves are shared, so validation that resizes them shows up through the returned
     * entries.
     */
    public static List<PrinterMedia> getPrinterMediaPages()
    {
	List<PrinterMedia> list = new ArrayList<PrinterMedia>();

	synchronized(_mutex) {
	    for (int i=0; i<_paperSheetMedia.length; i++)
		list.add(_paperSheetMedia[i]);
	}

	return list;
    }

    /**
     * Same copy as getPrinterMediaPages, for the roll table.
     */
    public static List<PrinterMedia> getPrinterMediaRolls()
    {
	List<PrinterMedia> list = new ArrayList<PrinterMedia>();

	synchronized(_mutex) {
	    for (int i=0; i<_paperRollMedia.length; i++)
		list.add(_paperRollMedia[i]);
	}

	return list;
    }

    /**
     * Replaces the sheet table with a new array sized from size() and filled in iteration order,
     * so the list must not change while this runs. Dialogs built afterwards receive the new array.
     */
    public static void setPrinterMediaPages(List<PrinterMedia> mediaTypes)
    {
	synchronized(_mutex) {
	    _paperSheetMedia=new PrinterMedia[mediaTypes.size()];

	    Iterator<PrinterMedia> it = mediaTypes.iterator();

	    for(int i=0; it.hasNext(); i++) {
		_paperSheetMedia[i]=it.next();
	    }
	}
    }

    /**
     * Same replacement as setPrinterMediaPages, for the roll table.
     */
    public static void setPrinterMediaRolls(List<PrinterMedia> mediaTypes)
    {
	synchronized(_mutex) {
	    _paperRollMedia=new PrinterMedia[mediaTypes.size()];

	    Iterator<PrinterMedia> it = mediaTypes.iterator();

	    for(int i=0; it.hasNext(); i++) {
		_paperRollMedia[i]=it.next();
	    }
	}
    }

    /**
     * Shows a modal error box titled with the localized printing-error text. It is package-visible
     * so PrintTask can report failures with the dialog as parent.
     */
    static void showErrorDialog(Component parent, String message)
    {
	JOptionPane.showMessageDialog(parent,
				      message,
				      ResourceLoader.getString("@462.PRINTING_ERROR"),
				      JOptionPane.ERROR_MESSAGE);
    }
}

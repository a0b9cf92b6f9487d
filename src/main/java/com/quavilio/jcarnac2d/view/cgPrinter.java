package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.util.cgDimension;
import com.quavilio.jcarnac2d.util.export.cgExportSizeCalculator;
import com.quavilio.jcarnac2d.util.export.cgExportSizeDescriptor;
import com.quavilio.jcarnac2d.util.gui.print.cgPrintPreview;
import com.quavilio.jcarnac2d.util.unit.cgLengthUnit;
import com.quavilio.util.GetToolkitInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.PrintStream;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.ServiceUI;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JOptionPane;

/** This class handles printing on various paper sizes and contains view dialog for output scale, page layout options
 *	and scaling options.
 */
public class cgPrinter implements Printable, Cloneable {

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_SINGLE_PAGE         = 0;  
    
    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_MULTI_PAGE          = 1;  
    
    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_CONTINUOUS_PAGE     = 2;
    
    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_BESTFIT_MODE        = 0;  
    
    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_SCALEFIT_MODE       = 1;  
    
    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_WIDTHFIT_MODE       = 2;  
    
    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_HEIGHTFIT_MODE      = 3;  
    
    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_ASIS_MODE           = 4;  
    
    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_PROPORTIONAL_EXPORT = 5;
    
    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_WYSIWYG_EXPORT      = 6;

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_1_100_INCH_UNIT     = 7;

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_DEFAULT_UNIT        = PRN_1_100_INCH_UNIT;

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_DOCUMENT_UNIT       = 8;

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_INCH_UNIT           = 9;

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_MILLIMETER_UNIT     = 10;

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public static final int PRN_POINT_UNIT          = 11;
    

    private int         _pageMode       = PRN_MULTI_PAGE;
    private int         _fitMode        = PRN_ASIS_MODE;
    private int         _exportMode     = PRN_PROPORTIONAL_EXPORT;
    private boolean     _centerSmallPictures = false;
    private cgDimension _outSize        = null; // user-requested output size; may be null
    private int         _outSizeUnit    = PRN_POINT_UNIT;
    private cgExportSizeCalculator _calc = null;
    private cgExportSizeDescriptor _sizeDescr = null;
    /**
     * Holds component bounds saved by setComponentExportBounds until the matching restore.
     */
    private Stack<Rectangle> _oldSizes  = new Stack<Rectangle>();
    /**
     * Null until computeExportBounds runs and cleared again by resetLayout.
     */
    private Rectangle exportBounds;

    private cgPrintableComponent _cmp;
    private PrinterJob          _pj;

    // when printing from swing without using the cgBatch, PDFs will not have unmapped text
    // for now this can be turned off down to boost performance
    private static boolean _allowPDFPrinting    = true;

    // Header and footer decorations can be present in CONTINUOUS mode
    // These have heights and locations which must be discovered relative to other elements.
    // If the size changes, the position WILL change. Therefore, we must restart our computations.
    private boolean _changed    = true;

    // decoration positions
    private cgDecoration documentHeader;
    private cgDecoration documentFooter;
    private static final int DECORATION_POSITION_NOT_SET   = -1;
    private static final int DECORATION_NOT_PRESENT        = -2;
    /**
     * Page -2 lies below every real page index, so this position never matches a page.
     */
    private final DecorationPosition NOT_PRESENT = new DecorationPosition(
                        DECORATION_NOT_PRESENT, DECORATION_NOT_PRESENT, 0.0d);
    private final DecorationPosition NOT_SET     = new DecorationPosition(
                        DECORATION_POSITION_NOT_SET, DECORATION_POSITION_NOT_SET, 0.0d);
    private boolean printDecorationInitialized;

    private static final double FOOTER_INSET_IN_PRINTER_POINTS = 7.2d;  // 1/10 inch
    private static final double HEADER_INSET_IN_PRINTER_POINTS = 7.2d;

    static final String EXPLANATION = "You are running a Java Virtual Machine with the print service bug,\n see http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=6633656.\n We recommend that you update this virtual machine.";

    private static final double DPI = 72.0;


    /** Shows print services dialog.
     */
    public static boolean showPrintServicesDialog(PrinterJob pj, PageFormat page, PrintRequestAttributeSet aset) {
        boolean userChoose = false;

        // the native print dialog may throw an NPE; it is caught here and a fallback dialog is shown
        try {
            // An empty attribute set uses the no-argument dialog.
            if (aset == null || aset.isEmpty())
                userChoose = pj.printDialog();
            else
                userChoose = pj.printDialog(aset);
        } catch (NullPointerException npe) {
            String msg = "NullPointerException when showing the print service dialog.\n" +
                         " Attempting to workaround...";
            Logger.getLogger(cgPrinter.class.getName()).log(Level.WARNING, msg);

            // now instantiate the ServiceUI print service dialog which should work around
            // the NPE
            GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
                                                            .getDefaultScreenDevice()
                                                            .getDefaultConfiguration();
            PrintService[] services;
            PrintService ipppservice = pj.getPrintService();

            // With no current print service, the fallback shows nothing and the method returns
            // false.
            if (ipppservice != null) {
                if (ipppservice instanceof StreamPrintService) {
                    // For stream services, the list is rebuilt from every stream factory so the
                    // dialog offers the same kind of service.
                    StreamPrintServiceFactory[] streamFactories =
                        PrinterJob.lookupStreamPrintServices(null);
                    services = new StreamPrintService[streamFactories.length];

                    for (int i = 0; i < streamFactories.length; i++) {
                        services[i] = streamFactories[i].getPrintService(null);
                    }
                } else {
                    services = PrinterJob.lookupPrintServices();
                }

                // If no services are found, the list contains only the wrapped current service, so
                // services[0] below always exists.
                if (services == null || services.length == 0) {
                    services = new PrintService[1];
                    services[0] = wrapPrintService(ipppservice);
                    ipppservice = services[0];
                } else {
                    // Each service is wrapped. The one equal to the current service becomes the
                    // dialog's initial selection, so the identity check after the dialog compares
                    // wrapped objects.
                    for (int i = 0; i < services.length; i++) {
                        if (ipppservice.equals(services[i])) {
                            services[i] = wrapPrintService(services[i]);
                            ipppservice = services[i];
                        } else {
                            services[i] = wrapPrintService(services[i]);
                        }
                    }
                }

                ipppservice = wrapPrintService(ipppservice);

                if (aset == null) {
                    aset = new HashPrintRequestAttributeSet();
                }
                updatePageAttributes(pj.getPrintService(), page, aset);

                // compute sensible initial value
                Rectangle bounds = gc.getBounds();
                // The dialog opens one third of the way into the default screen.
                int x = bounds.x + bounds.width/3;
                int y = bounds.y + bounds.height/3;
                PrintService newService;
                // try to open print service dialog with initial printer
                // if it fails because the printer is not in the array
                // of available printer services, then use the first
                // printer as initial printer
                try {
                    newService = ServiceUI.printDialog(gc, x, y,
                                                   services, ipppservice,
                                                   DocFlavor.SERVICE_FORMATTED.PAGEABLE, aset);
                } catch (IllegalArgumentException iae) {
                    newService = ServiceUI.printDialog(gc, x, y,
                                                   services, services[0],
                                                   DocFlavor.SERVICE_FORMATTED.PAGEABLE, aset);
                }
                // A PrinterException from setPrintService is ignored, which keeps the previous
                // service on the job.
                if (newService != null && !ipppservice.equals(newService)) {
                    // be defensive about the new service failing the validation
                    try {
                        pj.setPrintService(newService);
                    } catch (PrinterException pe) { }
                }
                // The fallback path returns true only when the user confirms the dialog.
                userChoose = newService != null;
            }
        }
        return userChoose;
    }
    
    /**
     * Update printJob's attributes for init_page_attributes
     */
    private static void updatePageAttributes(PrintService service, PageFormat page,
            PrintRequestAttributeSet aset) {
        // Any null argument makes this a no-op.
        if ((service == null) || (page == null) || (aset == null)) {
            return;
        }
        // MediaSize:
        // expects units in intches
        // page format stored in points, i.e. 72 per inch
        //
        // Media:
        // if service supports media find media with size nearest
        // to paper size.
        // Note there may not be a matching media.
        //
        // OrientationRequested:
        // normally equals to landscape ? LANDSCAPE : PORTRAIT
        //
        // MediaPrintableArea:
        // may be unspecified by PageFormat but need to set in
        // the aset always.

        double x = Math.rint(page.getPaper().getWidth() * 25400 / DPI) / 25400.0;
        double y = Math.rint(page.getPaper().getHeight() * 25400 / DPI) / 25400.0;

        Media[] mediaList = (Media[])service.getSupportedAttributeValues(Media.class, null, null);

        Media media = null;

        try {
            media = findMedia(mediaList, x, y, Size2DSyntax.INCH);
        } catch (IllegalArgumentException e) {
            // shouldn't happen
        }
        // A null list, no size names, or an unsupported match all fall back to the service's
        // default media; if there is none, no media attribute is added.
        if (media == null ||
            !service.isAttributeValueSupported(media, null, null))
        {
            media = (Media)service.getDefaultAttributeValue(Media.class);
        }

        if (media != null) {
            aset.add(media);
        }

        // printable area, converted from points to inches
        double ix = page.getPaper().getImageableX() / DPI;
        double iw = page.getPaper().getImageableWidth() / DPI;
        double iy = page.getPaper().getImageableY() / DPI;
        double ih = page.getPaper().getImageableHeight() / DPI;
        // A negative imageable origin is clamped to zero before MediaPrintableArea is built.
        if (ix < 0) {
            ix = 0;
        }
        if (iy < 0) {
            iy = 0;
        }

        MediaPrintableArea mediaPrintableArea = null;
        try {
            mediaPrintableArea = new MediaPrintableArea((float)ix, (float)iy,
                                                        (float)iw, (float)ih,
                                                        MediaPrintableArea.INCH);
        } catch (IllegalArgumentException e) {
            // shouldn't happen
        }
        if (mediaPrintableArea != null) {
            aset.add(mediaPrintableArea);
        }

        // note: we are just adding attrs to aset, if service doesn't
        // support orientation then it makes no difference to the print
        // result.

        OrientationRequested orient = null;

        switch(page.getOrientation()) {
            case PageFormat.LANDSCAPE:
                orient = OrientationRequested.LANDSCAPE;
                break;
            case PageFormat.REVERSE_LANDSCAPE:
                orient = OrientationRequested.REVERSE_LANDSCAPE;
                break;
            case PageFormat.PORTRAIT:
            default:
                orient = OrientationRequested.PORTRAIT;
                break;
        }

        aset.add(orient);
    }

    // finds match for input x,y (size) in units (of x&y).
    private static MediaSizeName findMedia(Media[] media,
                                           double x, double y,
                                           int units)
    {
        // Non-positive sizes, units below 1, or a null or empty media list throw
        // IllegalArgumentException; the caller catches it and falls back to the service default.
        if (x <= 0 || y <= 0 || units < 1) {
            throw new IllegalArgumentException("args must be +ve values");
        }
        if (media == null || media.length == 0) {
            throw new IllegalArgumentException("args must have valid array of media");
        }

        // Extract the size names. If there are no
        // size names then this service may not "do" paper.
        int size = 0;
        MediaSizeName[] mediaSizeName = new MediaSizeName[media.length];
        for (int i=0; i<media.length; i++) {
            if (media[i] instanceof MediaSizeName) {
                mediaSizeName[size++] = (MediaSizeName)media[i];
            }
        }
        if (size == 0) {
            return null;
        }

        // exact match, otherwise the size with the smallest squared distance
        int match = 0;
        double distance = x*x + y*y;
        for (int i=0; i<size; i++) {
            MediaSize mediaSize =
               MediaSize.getMediaSizeForName(mediaSizeName[i]);
            if (mediaSize == null) continue;
            float[] dim = mediaSize.getSize(units);
            // Floats from MediaSize are compared with the rounded doubles; an exact hit ends the
            // search.
            if (x == dim[0] && y == dim[1]) {
                match = i;
                break;
            }
            double diffx = x - dim[0];
            double diffy = y - dim[1];
            double d = diffx*diffx + diffy*diffy;
            if (d < distance) {
                distance = d;
                match = i;
            }
        }
        return mediaSizeName[match];
    }

    private static PrintService wrapPrintService(PrintService service) {
        // Wrapping is idempotent. Stream services are checked before multi-doc services, so a
        // service that is both gets the stream wrapper.
        if (service instanceof StreamPrintServiceWrapper || service instanceof MultiDocPrintServiceWrapper || service instanceof PrintServiceWrapper) {
            return service;
        }
        if (service instanceof StreamPrintService) {
            return new StreamPrintServiceWrapper((StreamPrintService) service);
        } else if (service instanceof MultiDocPrintService) {
            return new MultiDocPrintServiceWrapper((MultiDocPrintService) service);
        } else {
            return new PrintServiceWrapper(service);
        }
    }

    /** Constructor.
     *	@param cmp the target component. May be set to null.
     */
    public cgPrinter(cgPrintableComponent cmp) {
        _cmp = cmp;
        printDecorationInitialized = false;
        // Starting with _changed set means the first layout always computes export bounds.
        resetLayout();
    }

    /** Determines if PDF printing is enabled.  Defaults to true.*/
    public static boolean isAllowedPDFPrinting() {
        return _allowPDFPrinting;
    }

    /** Toggle PDF printing.  Turning this off could boost performance at a cost of not having proper unmapped text.*/
    public static void setAllowedPDFPrinting(boolean allowPDFPrinting) {
        // This setting is static and affects every printer instance.
        cgPrinter._allowPDFPrinting = allowPDFPrinting;
    }

    /** Sets target component.
     * @param cmp Cannot be null
     */
    public void setComponent(cgPrintableComponent cmp) {
        _cmp = cmp;
        resetLayout();
    }

    /** Gets target component.
     * @return the component to print
     */
    public cgPrintableComponent getComponent() {
        return _cmp;
    }

    /**
     */
    final public void setPageMode(int pageMode) {
        validateOutputSize(_outSize, pageMode, _fitMode);
        _pageMode = pageMode;
        resetLayout();
    }

    /**
     */
    final public int getPageMode() {
        return _pageMode;
    }

    /**
     */
    public void setCenterSmallPictures(boolean on) {
        _centerSmallPictures = on;
        resetLayout();
    }

    /**
     */
    public boolean getCenterSmallPictures() {
        return _centerSmallPictures;
    }

    /**
     */
    final public void setFitMode(int fitMode) {
        validateOutputSize(_outSize, _pageMode, fitMode);
        _fitMode = fitMode;
        resetLayout();
    }

    /**
     */
    final public int getFitMode() {
        return _fitMode;
    }
    
    /**
     */
    public void setExportMode(int exportMode) {
        // Only the two export modes are accepted. Page and fit modes are not range-checked: an
        // unknown page mode fails in layoutPages, and an unknown fit mode is laid out as as-is.
        if (exportMode != PRN_PROPORTIONAL_EXPORT && exportMode != PRN_WYSIWYG_EXPORT) {
            throw new IllegalArgumentException("Unknown export mode");
        }
        _exportMode = exportMode;
        resetLayout();
    }

    /**
     */
    public int getExportMode() {
        return _exportMode;
    }

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     *  <p style="color: rgb(213, 102, 0);">This method gets the horizontal scale at which the drawing is to be drawn on the page.</p>
     *  <p style="color: rgb(213, 102, 0);">It is computed during the preceding computation of layoutPages()</p>
     * @return The computed horizontal scaling factor
     */
    protected double getScaleX() {
        return _cachedValueFor_scalex;
    }
    private double _cachedValueFor_scalex = 1.0;

    /** <p style="color: rgb(213, 102, 0);">For Internal use only...</p>
     *  <p style="color: rgb(213, 102, 0);">This method gets the vertical scale at which the drawing is to be drawn on the page.</p>
     *  <p style="color: rgb(213, 102, 0);">It is computed during the preceding computation of layoutPages()</p>
     * @return The computed vertical scaling factor
     */
    protected double getScaleY() {
        return _cachedValueFor_scaley;
    }
    private double _cachedValueFor_scaley = 1.0;

    /** Gets the export size calculator currently in use.
     */
    public cgExportSizeCalculator getExportSizeCalculator() {
        return _calc;
    }

    /** Sets the export size calculator to use during next print operation.
     */
    public void setExportSizeCalculator(cgExportSizeCalculator calc) {
        _calc = calc;
        resetLayout();
        _sizeDescr = null;
    }

    /**
     */
    public cgDimension getOutputSize() {
        if (_outSize == null) return null;
        return _outSize.getSize();
    }

    /**
     * Set the requested output size for a print. This is only valid when the page mode is
     * {@link #PRN_MULTI_PAGE} and the fit mode is {@link #PRN_ASIS_MODE}. The combination is valid
     * if either size is null or if both modes have these values. Note that setFitMode and
     * setPageMode are per se valid since their setting by themselves cannot make them
     * invalid UNLESS outputSize is set to a non-null value.
     * @param size if null, the export size will be used each time when the print occurs,
     * else the size given here will be used.
     * @throws IllegalStateException if the values are inconsistent in that size is non-null
     * but the modes are not {@link #PRN_MULTI_PAGE} and {@link #PRN_ASIS_MODE}.
     */
    public void setOutputSize(cgDimension size) throws IllegalStateException {
        // The check runs before any assignment, so an invalid combination is never stored. The
        // layout is reset only when the size actually changes.
        validateOutputSize(size, _pageMode, _fitMode);
        if (_outSize == null || !_outSize.equals(size)) {
            _outSize = size;
            resetLayout();
        }
    }

    private boolean outSizeIsValid() {
        return _outSize != null && _outSize.getWidth() > 0 && _outSize.getHeight() > 0;
    }

    /**
     * Any setting change marks the layout dirty, so the next layout recomputes the export bounds
     * and decorations.
     */
    private void resetLayout() {
        _changed = true;
        exportBounds = null;
        _sizeDescr = null;
        _cachedValueFor_scalex = 1.0d;
        _cachedValueFor_scaley = 1.0d;
    }
    
    private boolean resizeThruExportBounds() {
        return _exportMode == PRN_WYSIWYG_EXPORT;
    }
    
    private boolean resizeThruScaleFactors() {
        return _exportMode == PRN_PROPORTIONAL_EXPORT;
    }

    private boolean sizeDescrIsValid() {
        return _sizeDescr != null;
    }

    /**
     * A non-null size allows only multi-page plus as-is mode. A size must be cleared before the
     * page or fit mode can be changed to anything else.
     */
    private void validateOutputSize(cgDimension size, int pageMode, int fitMode) {
        // this should throw an exception if any bits are not compatible. We only allow PRN_MULTI_PAGE and PRN_ASIS_MODE
        // Require them to unset size before switching mode or fitting
        if (size != null) {
            if (pageMode != PRN_MULTI_PAGE) {
                throw new IllegalStateException("Page mode is not \"Multi Page' mode.");
            }
            if (fitMode != PRN_ASIS_MODE) {
                throw new IllegalStateException("Page mode is not \"As Is\" mode.");
            }
        }
    }

    /** Sets the output unit of measure.
     * @param unit one of the PRN_*_UNIT constants.
     */
    public void setOutputSizeUnit(int unit) {
        _outSizeUnit = unit;
        resetLayout();
    }

    /** Gets the output unit of measure.
     * @return one of the PRN_*_UNIT constants.
     */
    public int getOutputSizeUnit() {
        return _outSizeUnit;
    }

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     * <p>
     * Utility method used to provide click-through to here, namely, to take a
     * source size in units and return it in terms of printer points, i.e. 1/72inch.
     *  	   <code>val</code>: source size
     *         <code>units</code>:  {@link #PRN_1_100_INCH_UNIT}, {@link #PRN_DOCUMENT_UNIT}, etc.
     *         Currently supported values:
     *         <br> - {@link #PRN_1_100_INCH_UNIT}
     *         <br> - {@link #PRN_DOCUMENT_UNIT}
     *         <br> - {@link #PRN_INCH_UNIT}
     *         <br> - {@link #PRN_MILLIMETER_UNIT}
     *         <br> - {@link #PRN_POINT_UNIT}
     * </p>
     */
    static int convertToPrinterPoints(double val, int units) {
        switch (units) {
            case PRN_1_100_INCH_UNIT:
                // All results are floored, e.g. 100 hundredths of an inch gives 72 points and 10
                // mm gives 28.35, floored to 28.
                return (int) Math.floor(val * 0.72);
            case PRN_DOCUMENT_UNIT:
                // The two document-unit factors agree: 0.24 points is 0.24 / 72 inch, or 0.333
                // hundredths of an inch.
                return (int) Math.floor(val * 0.24);
            case PRN_INCH_UNIT:
                return (int) Math.floor(val * DPI);
            case PRN_MILLIMETER_UNIT:
                return (int) Math.floor(val * 2.834645);
            case PRN_POINT_UNIT:
                return (int) Math.floor(val);
            default:
                throw new RuntimeException("Unrecognized units " + units);
        }
    }

    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     * <p>
     * Utility method used to provide click-through to here, namely, to take a source size in units and return it in terms of 1/100 inch.
     * </p>
     *  	   <code>val</code>: source size
     *         <code>units</code>:  {@link #PRN_1_100_INCH_UNIT}, {@link #PRN_DOCUMENT_UNIT}, etc.
     *         Currently supported values:
     *         <br> - {@link #PRN_1_100_INCH_UNIT}
     *         <br> - {@link #PRN_DOCUMENT_UNIT}
     *         <br> - {@link #PRN_INCH_UNIT}
     *         <br> - {@link #PRN_MILLIMETER_UNIT}
     *         <br> - {@link #PRN_POINT_UNIT}
     */
    static int convertToHundredthsOfInch(double val, int units) {
        switch (units) {
            case PRN_1_100_INCH_UNIT:
                return (int) Math.floor(val);
            case PRN_DOCUMENT_UNIT:
                return (int) Math.floor(val * 0.333333333);
            case PRN_INCH_UNIT:
                // For example, 3 inches gives 300 hundredths.
                return  (int) Math.floor(val * 100.0);
            case PRN_MILLIMETER_UNIT:
                return (int) Math.floor(val * 3.937);
            case PRN_POINT_UNIT:
                return (int) Math.floor(val * 1.388888888); // 1/72 inch = 25/18 * 1/100 inch;
            default:
                throw new RuntimeException("Unrecognized units " + units);
        }
    }


    /** <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     */
    public void initializePrinting(PageFormat pform) {
        computeExportBounds(pform);
    }
    
    private void computeExportBounds(PageFormat pform) {
        // Core computations for export size.
        _changed = false;
        printState(System.out, "Start of computeExportBounds", null);
        double exportWidth;
        double exportHeight;
        // The component's export size is read between a paired set and restore, so the component's
        // bounds are back as they were before the calculator or the layout runs.
        setComponentExportBounds();
        cgDimension dim = new cgDimension(_cmp.getExportSize());
        restoreComponentExportBounds();
        exportWidth = dim.getWidth();
        exportHeight = dim.getHeight();
        // _sizeDescr must be refreshed before getSizeFromOutputSizeOrCalculator runs, because that
        // method checks it to decide whether a calculator size exists.
        _sizeDescr = null;
        if (_calc != null) {
            _sizeDescr = _calc.getTotalSize();
        }

        // If we are resizing thru proportional export, then nothing to do here.
        if (resizeThruExportBounds()) {
            // Take the size from Size Descr and set the bounds in the component
            Rectangle size = getSizeFromOutputSizeOrCalculator();
            if (size != null) {
                exportWidth = size.width;
                exportHeight = size.height;
            }
        }
        // The bounds stay in the component's units, as the component's export bounds are;
        // printPage scales them to printer points.
        exportBounds = new Rectangle(0, 0, (int) exportWidth, (int) exportHeight);
        printState(System.out, "End of computeExportBounds", null);
    }


    // Class used to mark a pair of doubles that represent a member of a pair of floating point quantities.
    // Will override equals and hashcode.
    private static class DoublePair {
        private double x;
        private double y;

        private DoublePair(double x, double y) {
            this.x = x;
            this.y = y;
        }

        protected double getX() {
            return x;
        }

        protected double getY() {
            return y;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DoublePair))
                return false;
            DoublePair dp = (DoublePair) o;
            if (this.x != dp.getX())
                return false;
            if (this.y != dp.getY())
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            final long f = Double.doubleToLongBits(x);
            final int hc = (int)(f ^ (f >>> 32));
            final long g = Double.doubleToLongBits(y);
            return 31*hc + (int)(g ^ (g >>> 32));
        }
    }

    private static class IntPair {
        private int x;
        private int y;

        private IntPair(int x, int y) {
            this.x = x;
            this.y = y;
        }

        protected int getX() {
            return x;
        }

        protected int getY() {
            return y;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof IntPair))
                return false;
            IntPair ip = (IntPair) o;
            if (this.x != ip.getX())
                return false;
            if (this.y != ip.getY())
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 31*x + y;
        }
    }

    private static final class Scale extends DoublePair {
        private Scale(double x, double y) {
            super(x, y);
        }
    }

    /**
     * x counts pages across and y counts pages down; the total is their product.
     */
    private static final class PageCount extends IntPair {
        private PageCount(int x, int y) {
            super(x, y);
        }
        public int getTotal() {
            return super.getX() * super.getY();
        }
    }

    /**
     * All three parts are required; the constructor rejects nulls.
     */
    private static final class PageLayout {
        private Scale scale;
        private PageCount count;
        private DecorationPosition footerPosition;

        private PageLayout(Scale scale, PageCount count, DecorationPosition footerPosition) {
            if (scale == null)
                throw new IllegalArgumentException("scale cannot be null");
            if (count == null)
                throw new IllegalArgumentException("count cannot be null");
            if (footerPosition == null)
                throw new IllegalArgumentException("footerPostion cannot be null");
            this.scale = scale;
            this.count = count;
            this.footerPosition = footerPosition;
        }
        public Scale getScale() {
            return scale;
        }

        public PageCount getPageCount() {
            return count;
        }

        public DecorationPosition getFooterPosition() {
            return footerPosition;
        }
    }

    private final boolean DEBUG_SCALING = false;
    private final boolean DEBUG_EXPB = false;

    private void printState(PrintStream out, String context, PageLayout pl) {
    }

    private void printModes(PrintStream out) {
        out.println("  " + pageModeToString(_pageMode) + ", " +
                            fitModeToString(_fitMode) + ", " +
                            exportModeToString(_exportMode));
    }

    private static String fitModeToString(int fitMode) {
        switch (fitMode) {
            case PRN_BESTFIT_MODE:
                return "Best Fit";
            case PRN_SCALEFIT_MODE:
                return "Scale Fit";
            case PRN_WIDTHFIT_MODE:
                return "Width Fit";
            case PRN_HEIGHTFIT_MODE:
                return "Height Fit";
            case PRN_ASIS_MODE:
                return "AsIs";
            default:
                return "unknown fit mode " + fitMode;
        }
    }

    private static String pageModeToString(int pageMode) {
        switch (pageMode) {
            case PRN_SINGLE_PAGE:
                return "Single Page";
            case PRN_MULTI_PAGE:
                return "Multi-Page";
            case PRN_CONTINUOUS_PAGE:
                return "Continuous Page";
            default:
                return "unknown page mode " + pageMode;
        }
    }

    private static String exportModeToString(int exportMode) {
        switch (exportMode) {
            case PRN_PROPORTIONAL_EXPORT:
                return "Proportional";
            case PRN_WYSIWYG_EXPORT:
                return "WYSIWYG";
            default:
                return "unknown export mode " + exportMode;
        }
    }

   /**
    * <p style="color: rgb(213, 102, 0);">For Internal use only</p>
    * <p>
    * Gets the position in the drawing at which the given 'page' starts.
    * </p>
    *
    *	@param pform 	a specification of what the page will look like on screen or on the printer-this includes the size of the page and margins
    *   @param index   	the index of the desired 'page'. NB: this is a conceptual print page index and is independant of the number of printed pages. 
    */
    public final Point getPrintPosition(PageFormat pform, int index) {
        Point pp = null;

        // page dimensions in 1/72" units and thus printer points
        double pageWidth  = pform.getImageableWidth();
        double pageHeight = pform.getImageableHeight();

        setComponentExportBounds();
        PageLayout pl = layoutPages(pform);
        int nCols = pl.getPageCount().getX();

        Scale scale = pl.getScale();

        restoreComponentExportBounds();

        // Single page always starts at the origin. Width fit moves only down and height fit only
        // across, one page per index.
        if (_pageMode == PRN_SINGLE_PAGE){
            pp = new Point(0,0);
        } else if (_fitMode == PRN_WIDTHFIT_MODE) {
            int spy = (int) (pageHeight * index / scale.getY());
            pp = new Point(0, spy);
        } else if (_fitMode == PRN_HEIGHTFIT_MODE) {
            int spx = (int) (pageWidth * index / scale.getX());
            pp = new Point(spx, 0);
        } else {
            // Other modes step through the pages row by row, e.g. with 3 columns, index 4 is row
            // 1, column 1. Offsets are page sizes divided by the scale, i.e. in drawing units.
            int rowIdx = index / nCols;
            int r = index - nCols * rowIdx;
            int spx = (int) (pageWidth * r / scale.getX());
            int spy = (int) (pageHeight * rowIdx / scale.getY());
            pp = new Point( spx, spy );
        }
        return pp;
    }

   /** 
    * <p>
    * Gets the last 'page' index.
    * </p>
    *
    *	@param pform 	a specification of what the size of the page required
    */
    public final int getLastPageIndex(PageFormat pform) {
        printState(System.out, "Start of getLastPageIndex", null);
        setComponentExportBounds();
        PageLayout pl = layoutPages(pform);
        restoreComponentExportBounds();
        printState(System.out, "End of getLastPageIndex", pl);
        // A layout with no pages gives -1, and print then reports every index as NO_SUCH_PAGE.
        return pl.getPageCount().getTotal() - 1;
    }
    

    // This method initializes the document header and footer decorations. They are only used
    // if the pageMode is CONTINUOUS; otherwise they are cleared.
    private void initializeDecoration(double pageWidth, double plotWidth) {
        // Outside continuous mode, decorations are cleared, so the layouts reserve no header or
        // footer space.
        if (_pageMode != PRN_CONTINUOUS_PAGE) {
            documentHeader = null;
            documentFooter = null;
            printDecorationInitialized = true;
            return;
        }
        cgPrintDecorator decorator = _cmp.getPrintDecorator();

        documentHeader = decorator.getDecoration(cgPrintDecorator.cgDecorationType.DOCUMENT_HEADER);

        documentFooter = decorator.getDecoration(cgPrintDecorator.cgDecorationType.DOCUMENT_FOOTER);

        printDecorationInitialized = true;
    }


    /**
     * This returns null outside multi-page mode, so only multi-page printing uses a requested or
     * calculated size. An explicit output size takes precedence over the calculator.
     */
    private Rectangle getSizeFromOutputSizeOrCalculator() {
        // This converts printer points to screen pixels; at 96 dpi the factor is 96 / 72 = 1.333.
        double SCREEN_PTS_PER_PRINTER_PTS = GetToolkitInfo.getScreenResolution() / DPI;
        if (_pageMode != PRN_MULTI_PAGE){
            return null;
        }

        if (outSizeIsValid()) {    // Valid requested output size
            // For example, 2 inches becomes 144 printer points and then 192 pixels at 96 dpi; each
            // step truncates toward zero.
            int plotWidth = (int) (convertToPrinterPoints(_outSize.getWidth(), _outSizeUnit) * SCREEN_PTS_PER_PRINTER_PTS);
            int plotHeight = (int) (convertToPrinterPoints(_outSize.getHeight(), _outSizeUnit) * SCREEN_PTS_PER_PRINTER_PTS);
            return new Rectangle(0, 0, plotWidth, plotHeight);      // Use the explicitly requested size
        } else if (sizeDescrIsValid()) {          // Valid export calculator
            // export size (inches) * screen pts per inch / export calc scale factor
            // this means that the scale factor is of the 'surface'. Note that these are in Java2d units
            double scale = _sizeDescr.getExportScale();
            // Worked example: 4 inches at 96 dpi with an export scale of 2 gives 4 * 1.333 / 2 =
            // 2.67, floored to 2.
            double plotWidth = cgLengthUnit.INCH.convertFrom(_sizeDescr.getExportSize().getWidth(),
                                                            _sizeDescr.getUnitOfMeasure()) * SCREEN_PTS_PER_PRINTER_PTS/scale;
            double plotHeight = cgLengthUnit.INCH.convertFrom(_sizeDescr.getExportSize().getHeight(),
                                                            _sizeDescr.getUnitOfMeasure()) * SCREEN_PTS_PER_PRINTER_PTS/scale;

            // This is the drawable size of the image in the screen in Java2D coordinates.
            return new Rectangle(0, 0, (int) Math.floor(plotWidth), (int) Math.floor(plotHeight));
        }
        return null;
    }

    /**
     * Every call pushes exactly one rectangle and must be matched by one
     * restoreComponentExportBounds. Calls can nest (layoutPages may run computeExportBounds inside
     * an outer pair), and the stack keeps each level's previous bounds. The current bounds are
     * pushed before any override, so restoring brings back what the component had before.
     */
    private void setComponentExportBounds() {
        // A component without bounds gets them from its export size, so the pushed value is never
        // null.
        if (_cmp.getExportBounds() == null) {
            _cmp.setExportBounds(new Rectangle(_cmp.getExportSize()));
        }
        Rectangle rect = _cmp.getExportBounds();
        _oldSizes.push(rect);
        // Only WYSIWYG export changes the component's bounds; a requested or calculated size takes
        // precedence over bounds already computed by computeExportBounds.
        if (resizeThruExportBounds()) {
            Rectangle size = getSizeFromOutputSizeOrCalculator();
            if (size != null) {
                _cmp.setExportBounds(size);
            } else if (exportBounds != null) {
                _cmp.setExportBounds(exportBounds);
            }
        }
    }

    private void restoreComponentExportBounds() {
        // An unmatched restore on an empty stack does nothing instead of throwing.
        if (!_oldSizes.isEmpty()) {
            Rectangle rect = _oldSizes.pop();
            _cmp.setExportBounds(rect);
        }
    }


    /**
     * <p style="color: rgb(213, 102, 0);">For Internal use only</p>
     *
     * <p>
     * Return the printable area in terms of the number of pages (x = across, y = down)
     * </p>
     *
     *	@param pform 		the page format for this print job
     */
    public Dimension getPrintArea(PageFormat pform) {
        setComponentExportBounds();
        PageLayout pl = layoutPages(pform);
        restoreComponentExportBounds();
        return new Dimension(pl.getPageCount().getX(),
                             pl.getPageCount().getY());
    }

   /**
    * <p style="color: rgb(213, 102, 0);">For Internal use only</p>
    * <p>
    * Render a given 'page' to graphics object provided.
    * If the index is illegal, method will return Printable.NO_SUCH_PAGE 
    * </p>
    *
    *	@param g 	    the graphics context
    *	@param pform 	the specifications of the page in terms of margins and size.
    *   @param index    the index of the desired 'page'
    */
    public int print(Graphics g, PageFormat pform, int index) {
        int lastPageIdx = getLastPageIndex(pform);

        // Printing stops once the index passes the last page. A page may be rendered more than
        // once, so printPage leaves the bounds stack as it found it.
        if (index > lastPageIdx)
            return NO_SUCH_PAGE;

        // go ahead and print the current page
        printPage(g, pform, index);

        return PAGE_EXISTS;
    }


    /**
    * Core layout of pages computation.
    */

    private PageLayout layoutPages(PageFormat pageFormat) {
        boolean redoPrintDecoration = false;
        printState(System.out, "Start of layoutPages", null);
        // Core layout of pages computation.
        if (_changed) {
            computeExportBounds(pageFormat);
            redoPrintDecoration = true;
        }

        if (_cmp == null) {
            return new PageLayout(new Scale(1.0d, 1.0d), new PageCount(0, 0), NOT_PRESENT);
        }
        double pageWidth = pageFormat.getImageableWidth();
        double pageHeight = pageFormat.getImageableHeight();
        Rectangle plotSize = null;
        // WYSIWYG export with no valid requested size prefers the bounds computed here. Every
        // other case prefers the component's current bounds, which setComponentExportBounds may
        // just have replaced. Each choice falls back to the other when it is null.
        if (!resizeThruScaleFactors() && !outSizeIsValid()) {
            plotSize = exportBounds;
            if (plotSize == null) {
                plotSize = _cmp.getExportBounds();
            }
        } else {
            plotSize = _cmp.getExportBounds();
            if (plotSize == null) {
                plotSize = exportBounds;
            }
        }
        double plotWidth = plotSize.width;

        // ============================================
        // Initialization of print decorations
        // ============================================
        if (!printDecorationInitialized || redoPrintDecoration) {
            initializeDecoration(pageWidth, plotWidth);
        }

        double documentHeaderHeight = 0.0d;
        if (documentHeader != null) {
            documentHeaderHeight = documentHeader.getDecorationHeight(pageWidth) +
                                   HEADER_INSET_IN_PRINTER_POINTS;
        }

        double documentFooterHeight = 0.0;
        if (documentFooter != null) {
            documentFooterHeight = documentFooter.getDecorationHeight(pageWidth) +
                                   FOOTER_INSET_IN_PRINTER_POINTS;
        }
        // plotHeightLessFooter is where the footer starts (header plus drawing), and plotHeight is
        // the full stacked height used to count pages.
        double plotHeightLessFooter = documentHeaderHeight + plotSize.height;
        double plotHeight = plotHeightLessFooter + documentFooterHeight;

        PageLayout pl = null;

        if (_pageMode == PRN_SINGLE_PAGE) {
            pl = layoutSinglePage(pageWidth, pageHeight, plotWidth, plotHeight, plotHeightLessFooter);
        } else if (_pageMode == PRN_MULTI_PAGE) {

            // See whether we have scale factor info from a proportional export calculator.
            Rectangle target_size = null;
            double scaleFromDescr = 1.0;
            if (resizeThruScaleFactors()) {
                target_size = getSizeFromOutputSizeOrCalculator();// null is ok.
                if (sizeDescrIsValid()) {
                    // How many points per inch (Java2D units/masure);
                    // getScreenResolution gives the number of pixels per inch.
                    final double PAGE_RES = 72d;
                    // The descriptor's export scale only affects as-is multi-page layout, and only
                    // in proportional export. Without a descriptor the factor stays 1.
                    scaleFromDescr = PAGE_RES * _sizeDescr.getExportScale();
                }
            }
            pl = layoutMultiPage(pageWidth, pageHeight, plotWidth, plotHeight,
                                 plotHeightLessFooter, target_size, scaleFromDescr);
        } else if (_pageMode == PRN_CONTINUOUS_PAGE) {
            pl = layoutContinuousPage(pageWidth, pageHeight, plotWidth, plotHeight, plotHeightLessFooter);
        } else {
            throw new RuntimeException("Unhandled page mode: " + _pageMode);
        }

        // getScaleX and getScaleY return these values; they stay at 1.0 after resetLayout until
        // the next layout.
        _cachedValueFor_scalex = pl.getScale().getX();
        _cachedValueFor_scaley = pl.getScale().getY();

        printState(System.out, "End of layoutPages", pl);

        return pl;
    }

    /**
     * Only best fit and scale fit change the scale; every other fit mode prints at a scale of 1 on
     * one page.
     */
    private PageLayout layoutSinglePage(double pageWidth, double pageHeight,
                                        double plotWidth, double plotHeight,
                                        double plotHeightLessFooter) {
        double scalex = 1.0;
        double scaley = 1.0;

        if (_fitMode == PRN_BESTFIT_MODE) {
            // keeps the aspect ratio and scales by the factor that lets
            // the whole plot fit on the page.
            scalex = Math.min(pageWidth / plotWidth,  pageHeight / plotHeight);
            scaley = scalex;
        } else if (_fitMode == PRN_SCALEFIT_MODE) {
            // this one stretches to best the page in both directions
            // regardless of better fitting an original aspect ratio
            scalex = pageWidth / plotWidth;
            scaley = pageHeight / plotHeight;
        }

        DecorationPosition footer = null;
        if (documentFooter == null) {
            footer = NOT_PRESENT;
        } else {
            // single page, hence index is 0
            footer = new DecorationPosition(0, 0, plotHeightLessFooter);
        }

        return new PageLayout(new Scale(scalex, scaley), new PageCount(1, 1), footer);
    }

    private PageLayout layoutContinuousPage(double pageWidth, double pageHeight,
                                            double plotWidth, double plotHeight, double plotHeightLessFooter) {
        // In continuous paging, we assume we're in OrientationRequested.PORTRAIT mode.
        // That is, pageWidth < pageHeight. In Java2d coords, pageWidth is typically 612
        // and pageHeight is typically 792.

        final double SCREEN_RES = GetToolkitInfo.getScreenResolution();

        // How many points per inch in our PageFormat if we're in OrientationRequested.PORTRAIT mode.
        final double PAGE_RES = 72d;

        double scalex;
        double scaley;
        int nRows = 1;
        int nCols = 1;
        final int fitMode = getFitMode();

        // Width fit here stretches only horizontally. The vertical scale stays at 72 / screen dpi
        // (0.75 at 96 dpi), so the aspect ratio can change.
        if (fitMode == PRN_WIDTHFIT_MODE) {
            // Fit to width mode.
            scalex = pageWidth / plotWidth; // 612/plotWidth
            scaley = PAGE_RES / SCREEN_RES; // 72/84, typically
            // Return the number of 612x792 pages that fully contain the height of the plot.
            nRows = countIntervalsInSpan(plotHeight, scaley, pageHeight);
        } else if (fitMode == PRN_HEIGHTFIT_MODE) {
            // Fit to height mode.
            scaley = pageHeight / plotHeight; // 792/plotHeight
            scalex = PAGE_RES / SCREEN_RES; // 72/84, typically
            // Return the number of 612x792 pages that fully contain the width of the plot.
            nCols = countIntervalsInSpan(plotWidth, scalex, pageWidth);
        } else {
            // As-Is or any other mode.
            scalex = PAGE_RES / SCREEN_RES; // 72/84, typically
            scaley = scalex;
            nCols = countIntervalsInSpan(plotWidth, scalex, pageWidth);
            nRows = countIntervalsInSpan(plotHeight, scaley, pageHeight);        
        }

        final PageCount pc = new PageCount(nRows, nCols);

        DecorationPosition footer = layoutFooter(plotHeightLessFooter, pageHeight, pc);

        return new PageLayout(new Scale(scalex, scaley), new PageCount(nCols, nRows), footer);
    }

    private PageLayout layoutMultiPage(double pageWidth, double pageHeight,
                                        double plotWidth, double plotHeight,
                                        double plotHeightLessFooter,
                                        Rectangle target_size,
                                        double scaleFromDesc ) {
        // In multi-paging, we assume we're in OrientationRequested.PORTRAIT mode.
        // That is, pageWidth < pageHeight. In Java2d coords, pageWidth is typically 612
        // and pageHeight is typically 792.
        final double SCREEN_RES = GetToolkitInfo.getScreenResolution();

        // How many points per inch in our PageFormat if we're in OrientationRequested.PORTRAIT mode.
        final double PAGE_RES = 72d;

        double scalex;
        double scaley;
        int nRows = 1;
        int nCols = 1;
        int fitMode = getFitMode();

        // Unlike continuous mode, width and height fit here use one factor for both axes, which
        // keeps the aspect ratio.
        if (fitMode == PRN_WIDTHFIT_MODE) {
            // Fit to width mode. One page wide.
            scalex =  pageWidth / plotWidth; // 612/plotWidth
            scaley = scalex;
            // Return the number of 612x792 pages that fully contain the height of the plot.
            nRows = countIntervalsInSpan(plotHeight, scaley, pageHeight);
        } else if (fitMode == PRN_HEIGHTFIT_MODE) {
            // Fit to height mode. One page high.
            scaley = pageHeight / plotHeight; // 792/plotHeight
            scalex = scaley;
            // Return the number of 612x792 pages that fully contain the width of the plot.
            nCols = countIntervalsInSpan(plotWidth, scalex, pageWidth);
        } else {
            // As-Is or any other mode.
            scalex = PAGE_RES * scaleFromDesc / SCREEN_RES; // 72/84, typically
            scaley = scalex;

            // Attempt to resize size based upon the proportional export calculator.
            if (target_size != null) {
                 double fudgeX = target_size.getWidth() / plotWidth;
                 double fudgeY = target_size.getHeight() / plotHeight;
                 scalex *= Math.min(fudgeX, fudgeY);
                 scaley = scalex;
            }

            nCols = countIntervalsInSpan(plotWidth, scalex, pageWidth);
            nRows = countIntervalsInSpan(plotHeight, scaley, pageHeight);        
        }
        final PageCount pc = new PageCount(nRows, nCols);
        DecorationPosition footer = layoutFooter(plotHeightLessFooter, pageHeight, pc);

        return new PageLayout(new Scale(scalex, scaley), new PageCount(nCols, nRows), footer);
    }

    // number of intervals (pages) needed to cover the scaled span; at least one
    private static int countIntervalsInSpan(double span, double scale, double interval) {
        int count = Math.max((int)Math.ceil(span*scale/interval), 1);
        return count;
    }

    /**
     * Only the product of the page counts is used, so passing rows and columns in either order
     * gives the same footer page.
     */
    private DecorationPosition layoutFooter(double plotHeightLessFooter, double pageHeight, PageCount pc) {
        DecorationPosition footer = null;
        if (documentFooter == null) {
            footer = NOT_PRESENT;
        } else {
            // the footer goes on the last page
            int startPage = pc.getTotal() - 1;
            int lastPage  = startPage;
            // For example, with a footer start of 2000, a page height of 792 and 3 pages, the
            // footer is on page 2 at an offset of 2000 - 1584 = 416.
            double offset = plotHeightLessFooter - startPage*pageHeight;
            footer = new DecorationPosition(startPage, lastPage, offset);
        }
        return footer;
    }
            
    // helper class to hold decoration information. :(
    private final class DecorationPosition {
        private final int  _startPage;        // starting page to draw the decoration on
        private final int  _lastPage;         // ending page to draw the decoration on
        private final double _offsetOnFirstPage;  // offset in printer points
                                                  // of start position of the
                                                  // decoration on the _startPage
        private DecorationPosition(int startPage, int lastPage, double offsetOnFirstPage) {
            _startPage = startPage;
            _lastPage = lastPage;
            _offsetOnFirstPage = offsetOnFirstPage;
        }

        public int getStartPage() {
            return _startPage;
        }

        public int getLastPage() {
            return _lastPage;
        }

        public double getOffsetOnFirstPage() {
            return _offsetOnFirstPage;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DecorationPosition))
                return false;
            DecorationPosition dp = (DecorationPosition) o;
            if (this._offsetOnFirstPage != dp.getOffsetOnFirstPage())
                return false;
            if (this._startPage != dp.getStartPage())
                return false;
            if (this._lastPage != dp.getLastPage())
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            final long f = Double.doubleToLongBits(_offsetOnFirstPage);
            final int hc = (int)(f ^ (f >>> 32));
            return 31*(31*hc + _startPage) + _lastPage; 
        }
    }
    
   /**
    * <p style="color: rgb(213, 102, 0);">For Internal use only</p>
    * <p>
    * Render a given 'page' to printer
    * </p>
    *
    *	@param g 		the graphics context
    *	@param pform 	the page format for this print job
    *   @param index    the page number to be printed
    */
    private void printPage(Graphics g, PageFormat pform, int index) {
        setComponentExportBounds();
        PageLayout pl = layoutPages(pform);
        int numPages = pl.getPageCount().getTotal();
        double scalex = pl.getScale().getX();
        double scaley = pl.getScale().getY();

        Graphics2D g2ForFooter = null;
        boolean printingAFooterOnThisPage = false;
        DecorationPosition footer = pl.getFooterPosition();
        // NOT_PRESENT uses page -2, so no page index of 0 or more falls in its range.
        if (index >= footer.getStartPage() && index <= footer.getLastPage()) {
            printingAFooterOnThisPage = true;
        }

        Graphics2D g2 = (Graphics2D)g;
        g2.setBackground(Color.white);
        g2.translate(pform.getImageableX(), pform.getImageableY());

        double headerHeight = 0.0d;

        double decorationWidth = pform.getImageableWidth();
        if (documentHeader != null) {
            headerHeight = documentHeader.getDecorationHeight(decorationWidth) +
                           HEADER_INSET_IN_PRINTER_POINTS;
            // The header height is reserved on every page, but the header is drawn only on the
            // first page.
            if (index == 0) {
                // only print header on the first page
                documentHeader.render(new cgDecorationRenderContext(g2, decorationWidth,
                                                                headerHeight, index, numPages));
            }
        }


        // Centering applies only when the whole drawing fits on one page. It uses the exportBounds
        // from the last computation, so that computation must already have run, which layoutPages
        // above ensures.
        if (_centerSmallPictures && getLastPageIndex(pform) == 0) {
            // center the drawing on the single page using the computed export bounds
            cgDimension esize = new cgDimension(exportBounds.getSize());
            g2.translate((pform.getImageableWidth() - esize.getWidth()*scalex)*0.5,
                        (pform.getImageableHeight() - esize.getHeight()*scaley)*0.5);
        }

        // The footer copy is taken after the imageable-area translation and any centering but
        // before scaling, so the footer offset is in unscaled printer points.
        if (printingAFooterOnThisPage) {
            g2ForFooter = (Graphics2D) g2.create();
        }

        g2.scale(scalex, scaley);

        // extend the clip to at least the imageable area of the page
        Rectangle clip = g2.getClipBounds();
        if (clip != null) {
            int w = clip.x + clip.width;
            int h = clip.y + clip.height;
            double pw = pform.getImageableWidth()/scalex;
            double ph = pform.getImageableHeight()/scaley;
            if (pw > w)
                w = (int)Math.ceil(pw);
            if (ph > h)
                h = (int)Math.ceil(ph);

            if (_allowPDFPrinting) {
                cgPDFPrintingUtils.setGraphicsClip(g2, pform, w, h, scalex, scaley);
            }
            else {
                g2.setClip(0, 0, w, h);
            }
        }

        // The header height is divided by the vertical scale so the component receives the offset
        // in its own unscaled units.
        _cmp.setPrintDepthOffset(headerHeight/scaley);
        _cmp.print(g2, pform, index, this);        

        if (printingAFooterOnThisPage) {
            double w = pform.getImageableWidth();
            double h = documentFooter.getDecorationHeight(decorationWidth);

            g2ForFooter.translate(0, footer.getOffsetOnFirstPage());

            documentFooter.render(new cgDecorationRenderContext(g2ForFooter, w, h,
                                                            index, numPages));
        }

        // Only the footer copy is disposed; g2 belongs to the caller.
        if (g2ForFooter != null) g2ForFooter.dispose();
        // This pops the bounds pushed at the start of printPage, after all drawing that depends on
        // them.
        restoreComponentExportBounds();
    }

    /** {@inheritDoc}*/
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the component, job,
        // calculator, decorations and the bounds stack.
        return super.clone();
    }

   /**
    * Show the print options dialog box and allow the use to make the appropriate selections. An object is
    * returned which the holds the printer (media type), paper size, orientation and a flag to indicate if the user
    * choose ok or cancel
    */
    public boolean printDialog(PrinterJob job, PrintRequestAttributeSet attributes) {
        Frame frm = null;
        // A parent frame is found only when the component is an AWT Component; otherwise the
        // dialog has no parent.
        if ( _cmp instanceof Component ) {
            frm = JOptionPane.getFrameForComponent( (Component) _cmp);
        }
        return printDialog(frm, job, attributes);
    }

   /**
    * Show the print options dialog box and allow the use to make the appropriate selections. An object is
    * returned which the holds the printer (media type), paper size, orientation and a flag to indicate if the user
    * choose ok or cancel
    */
    public boolean printDialog(Frame frm, PrinterJob job, PrintRequestAttributeSet attributes) {
        _pj = job;
        cgPageModeDialog dialog = new cgPageModeDialog(frm, this, job, attributes, false);
        if (frm!=null) {
            // Center the dialog on the parent frame.
            dialog.setLocation( frm.getLocation().x +
                                    (frm.getSize().width - dialog.getSize().width)/2,
                                frm.getLocation().y +
                                    (frm.getSize().height - dialog.getSize().height)/2 );
        }
        return dialog.showPrintDialog();

    }

   /**
    * Show the print options dialog box and allow the use to make the appropriate selections. An object is
    * returned which the holds the printer (media type), paper size, orientation and a flag to indicate if the user
    * choose ok or cancel
    */
    public boolean printDialog(Dialog frm, PrinterJob job, PrintRequestAttributeSet attributes) {
        _pj = job;
        cgPageModeDialog dialog = new cgPageModeDialog(frm, this, job, attributes, false);
        if (frm!=null) {
            // Center the dialog on the parent frame.
            dialog.setLocation( frm.getLocation().x +
                                    (frm.getSize().width - dialog.getSize().width)/2,
                                frm.getLocation().y +
                                    (frm.getSize().height - dialog.getSize().height)/2 );
        }
        return dialog.showPrintDialog();

    }
    
    /**
     *	Show the preview dialog box
     */
    public void printPreview(PrinterJob job, PrintRequestAttributeSet attributes) {
        if (attributes == null) {
            return;
        }
        // pageDialog returns null on cancel, so no preview opens, but the job is still remembered.
        PageFormat format = job.pageDialog(attributes);
        
        _pj = job;

        if (format != null) {
            cgPrintPreview preview = new cgPrintPreview(this, format, ResourceLoader.getString("@433.PRINT_PREVIEW"), job, attributes);
            // top left of screen!
            preview.setLocation(100, 100);
            preview.toFront();
        }   
    }

    /** Gets a valid printer job for printing with the delegator.
     * @return job a valid printer job to be used for printing.
     */
    public PrinterJob getPrinterJob() {
        // The default job is created once and reused until setPrinterJob replaces it.
        if (_pj == null)
            _pj = PrinterJob.getPrinterJob();
        return _pj;
    }

    /** Sets the printer job.
     */
    public void setPrinterJob(PrinterJob pj) {
        _pj = pj;
    }
}

/*
 * Provides an abstract Swing base component whose subclasses supply the drawing, while it runs the
 * shared export paths: BufferedImage, CGM, printing, print preview and PDF. The image, CGM and
 * print paths first reset the export bounds to a rectangle at the origin with the size from
 * getExportSize, then hand the drawing to the abstract hooks. One cgPrinter is created lazily on
 * first use and reused afterwards, together with the shared page format; each print and PDF path
 * installs its own PrinterJob on it. While printing or exporting PDF, JCarnac.setPrint is true,
 * and the cursor is restored even when the job fails.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent;
import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.gui.print.cgPrintDialog;
import com.quavilio.jcarnac2d.util.gui.print.cgPrintPreview;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * cgCarnacComponent is an abstract Swing <code>JComponent</code> that implements 
 * the basis functionality for any component in jCarnac. This class also implements
 * several interfaces needed to support CGM and PDF exporting, BufferedImage creation
 * and printing.
 */
public abstract class cgCarnacComponent 
        extends JComponent 
        implements
        cgPrintableComponent, 
        cgCGMExportableComponent,
        cgBIExportableComponent,
        cgScrollableComponent,
        cgScaleableComponent {
    /**
     * Page format used by the dialog, the preview, printComponent and the PDF overloads that take
     * no format; setPageFormat rejects null, so it is never null.
     */
    private cgCarnacPageFormat  _pform = new cgCarnacPageFormat();
    /**
     * Built on the first print, preview or PDF call; setPrinter may replace it, and a null printer
     * is rebuilt by the next such call.
     */
    private cgPrinter _prn = null;
    /**
     * Null until setExportBounds is first called; the caller's rectangle is kept by reference, so
     * later changes to it show through.
     */
    private Rectangle _eBounds;
    /**
     * This class never assigns it, so getViewPosition returns null unless a subclass sets it.
     */
    protected Point _viewpos;
    /**
     * Duplicates are allowed and remove drops only the first match; null entries are skipped when
     * notifying.
     */
    protected java.util.List<ChangeListener> _changelisteners = new ArrayList<ChangeListener>();
    private cgPrintDecorator _printDecorator = new cgDefaultPrintDecorator();
    
    public java.awt.Rectangle getExportBounds() {
        return _eBounds;
    }
    
    public void setExportBounds(java.awt.Rectangle eBounds) {
        // A null argument resets the bounds to the full export size at the origin, for example
        // 0,0,400,300 for a 400x300 export size.
        if (eBounds != null) {
            _eBounds = eBounds;
        } else {
            _eBounds = new Rectangle(getExportSize());
        }
    }
    
    public abstract Dimension getExportSize();
    
    public final BufferedImage exportToBI() {
        return exportToBI(BufferedImage.TYPE_INT_ARGB);
    }
    
    public final BufferedImage exportToBI(int imageType) {
        setExportBounds(new Rectangle(getExportSize()));
        final int w = getExportBounds().width;
        final int h = getExportBounds().height;
        // BufferedImage rejects a zero or negative size, so for example a 0x300 export size
        // returns a blank 1x1 image and exportContentToBI is not called.
        if (w>0 && h>0) {
            BufferedImage bi = new BufferedImage(w,h,imageType);
            exportContentToBI(bi);
            return bi;
        } else {
            return new BufferedImage(1,1,imageType);// return an empty image to not throw exception
        }
    }
    
    public abstract void exportContentToBI(BufferedImage bi);
    
    
    /**
     * Shows the print dialog for this component using the default
     * printing service, without validating it. Same as
     * <code>print(null,false)</code>.
     * 
     * @throws java.awt.print.PrinterException if the print job has any error.
     */
    public final void print() throws java.awt.print.PrinterException {
        print((PrintService)null,false);
    }

    /**
     * Sends the component to a desired printing service. Here
     * you can select witch printer you want to send the component,
     * set the collating and duplex options and select the pages to
     * be printed.
     * 
     * @param ps the printing service to use.
     * @param validate the validation flag passed to the print dialog.
     */
    public void print(PrintService ps, boolean validate) {
        setExportBounds(new Rectangle(getExportSize()));
        // The printer is created here only if no earlier call or setPrinter supplied one.
        if (_prn == null) {
            _prn = new cgPrinter(this);
        }

        Frame frm = JOptionPane.getFrameForComponent(this);
        PrinterJob pj = PrinterJob.getPrinterJob();
        // The fresh job is put on the printer before the dialog opens, so the dialog and the
        // printer work through the same job.
        _prn.setPrinterJob(pj);

        cgPrintDialog dialog = new cgPrintDialog(frm,_prn,_pform,this,true,ps,validate);
        dialog.showPrintDialog();
    }

    
    public void printComponent() throws java.awt.print.PrinterException {
        setExportBounds(new Rectangle(getExportSize()));
        if (_prn == null) {
            _prn = new cgPrinter(this);
        }
        // A fresh job is built on every call; only the print service is carried over from the job
        // the printer last held.
        java.awt.print.PrinterJob pj = java.awt.print.PrinterJob.getPrinterJob();
        // The service chosen through print(PrintService, ...) sits on the printer's job.
        if (_prn.getPrinterJob().getPrintService() != null) {
            pj.setPrintService(_prn.getPrinterJob().getPrintService());
        }
        pj.setPrintable(_prn,_pform);
        
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        
        // A false result, such as a cancelled dialog, prints nothing and leaves the printer's job
        // unchanged.
        boolean cont = cgPrinter.showPrintServicesDialog(pj,_pform,aset);
        if (cont) {
            _prn.setPrinterJob(pj);
                
                Cursor currentCursor = getCursor();
                setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
                try {
                    JCarnac.setPrint(true);
                    try {
                        // With no attributes collected from the dialog, the plain print() is used;
                        // otherwise choices such as copies or page ranges go with the job.
                        if (aset.isEmpty()) {
                            pj.print();
                        } else {
                            pj.print(aset); // use request attributes    
                        }
                    } finally {
                        // The inner finally clears the print flag first; the outer one restores
                        // the cursor and repaints, both even when a PrinterException escapes.
                        JCarnac.setPrint(false);
                    }
                } finally {
                    setCursor(currentCursor);
                    repaint();
                }
        }
    }    
    
    public final void preview() {
        setExportBounds(new Rectangle(getExportSize()));
        if (_prn == null) {
            _prn = new cgPrinter(this);
        }
        
        // The preview shares this component's printer and page format and opens at screen position
        // 100,100.
        cgPrintPreview preview = new cgPrintPreview(this,_prn,_pform,ResourceLoader.getString("@433.PRINT_PREVIEW"));
        preview.setLocation(100,100);
        preview.toFront();
    }

    public abstract void print(Graphics g, PageFormat pformat, int pos, cgPrinter prn);
    
    public void exportToCGM(cgCGMEncoder w) throws IOException {
        setExportBounds(new Rectangle(getExportSize()));
        // Prolog, content, epilog must come in this order; if exportContent throws, no epilog is
        // written.
        w.exportProlog(new cgRect(getExportBounds()));
        exportContent(w);
        w.exportEpilog();
    }
    
    public abstract void exportContent(cgCGMEncoder w) throws IOException;
    
    public void exportToPDF(java.io.File pdfOutputFile) throws java.awt.print.PrinterException {
        exportToPDF(pdfOutputFile,_pform);
    }

    public void exportToPDF(java.io.File pdfOutputFile, java.awt.print.PageFormat pageFormat) throws java.awt.print.PrinterException {
        java.io.OutputStream out_stream = null;
        try {
            // The 64 KB buffer wraps the file stream; IOExceptions from opening, writing or
            // closing reach the caller as PrinterExceptions with the IOException as cause.
            out_stream = new java.io.BufferedOutputStream(new java.io.FileOutputStream(pdfOutputFile),64*1024);
            exportToPDF(out_stream,pdfOutputFile.getName(),pageFormat);
        } catch (IOException e) {
                java.awt.print.PrinterException pe = new java.awt.print.PrinterException();
                pe.initCause(e);
                throw pe;
        } finally {
            if (out_stream != null) {
                try {
                    out_stream.close();
                } catch (IOException e) {
                    java.awt.print.PrinterException pe = new java.awt.print.PrinterException();
                    pe.initCause(e);
                    throw pe;
                }
            }
        }
    }
    
    public void exportToPDF(java.io.OutputStream pdfOutputStream, String streamName) throws java.awt.print.PrinterException {
        exportToPDF(pdfOutputStream,streamName,_pform);
    }
    
    public void exportToPDF(java.io.OutputStream pdfOutputStream, String streamName, java.awt.print.PageFormat pageFormat) throws java.awt.print.PrinterException {
        // The shorter overloads pass a null attribute set, so the PDF job gets no request
        // attributes from them.
        exportToPDF(pdfOutputStream,streamName,pageFormat,null);
    }
    
    public void exportToPDF(java.io.OutputStream pdfOutputStream, String streamName, java.awt.print.PageFormat pageFormat, PrintRequestAttributeSet aset) 
            throws java.awt.print.PrinterException {
        cgPDFPrinterJob pdfPrinterJob = new cgPDFPrinterJob(pdfOutputStream,streamName);
        if (_prn == null) {
            _prn = new cgPrinter(this);
        }
        pdfPrinterJob.setPrintable(_prn,pageFormat);
        // The shared printer keeps this PDF job until another print or export path installs a
        // different one.
        _prn.setPrinterJob(pdfPrinterJob);
        Cursor currentCursor = getCursor();
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        try {
            JCarnac.setPrint(true);
            try {
                pdfPrinterJob.print(aset);
            } finally {
                JCarnac.setPrint(false);
            }
        } finally {
            setCursor(currentCursor);
        }
        // Lies outside the finally, so the repaint happens only when the PDF job finishes without
        // throwing.
        repaint();
    }
    
    public void setViewPositionWithoutRepaint(Point p) {
        setViewPositionWithoutRepaint(p.x,p.y);
    }
    
    public abstract void setViewPositionWithoutRepaint(int x, int y);
    
    public void setViewPosition(java.awt.Point p) {
        setViewPosition(p.x,p.y);
    }
    
    public void computeVisibleRect(Rectangle visibleRect) {
        _computeVisibleRect(this,visibleRect);
    }    
    
    /**
     * Walks up to the top-level ancestor (no parent, a Window or an Applet) and starts from its
     * full size; going back down, each child shifts the rectangle by its own location and clips it
     * to its own size. Example: parent 200x100, child at 50,20 of size 300x300 gives
     * -50,-20,200,100, clipped to 0,0,150,80.
     */
    private void _computeVisibleRect(Component c,  Rectangle visibleRect) {
        Container p = c.getParent();
        Rectangle bounds = c.getBounds();
        
        if (p == null || p instanceof Window || p instanceof Applet) {
            visibleRect.setBounds(0, 0, bounds.width, bounds.height);
        } else {
            _computeVisibleRect(p, visibleRect);
            visibleRect.x -= bounds.x;
            visibleRect.y -= bounds.y;
            
            _computeIntersection(0, 0, bounds.width, bounds.height, visibleRect);
        }
    }    

    /**
     * Clips dest in place to the rectangle x,y,w,h; for dest 400,0,50,50 against 0,0,300,300 the
     * width comes out as -100 and is raised to 1.
     */
    private void _computeIntersection(int x, int y, int w, int h, Rectangle dest) {
        int x1 = x > dest.x ? x : dest.x;
        int x2 = x + w < dest.x + dest.width ?  
        (x + w) : (dest.x + dest.width);
        int y1 = y > dest.y ? y : dest.y;
        int y2 = y + h < dest.y + dest.height ? 
        (y + h) : (dest.y + dest.height);

        dest.x = x1;
        dest.y = y1;
        dest.width = x2 - x1;
        dest.height = y2 - y1;

        // If rectangle is outside of target bounds, set its width and height to 1. 
        if (dest.width <= 0) {
            dest.width = 1;
        }
        
        if (dest.height <= 0) {
            dest.height = 1;
        }
    }

    public abstract void setViewPosition(int x, int y);
    
    public java.awt.Point getViewPosition() {
        return _viewpos;
    }
    
    /**
     * The visible amount is simply the component's current size.
     */
    public java.awt.Dimension getVisibleAmount() {
        return this.getSize();
    }
    
    public abstract java.awt.Dimension getScrollableAmount();
    
    public void scaleTo(double xScale, double yScale) {
        // The two-argument form scales about the origin with center false; the four-argument
        // integer form passes center true.
        scaleTo(0,0,xScale,yScale,false);
    }
    
    public void scaleTo(int x, int y, double xScale, double yScale) {
        scaleTo(x,y,xScale,yScale,true);
    }
    
    public abstract void scaleTo(int x, int y, double xScale, double yScale, boolean center);
    
    public void scaleTo(double x, double y, double scale) {
        // Uses the same factor on both axes.
        scaleTo(x,y,scale,scale);
    }
    
    public abstract void scaleTo(double x, double y, double xScale, double yScale);

    public void addChangeListener(ChangeListener l) {
        _changelisteners.add(l);
    }
    
    public void removeChangeListener(ChangeListener l) {
        _changelisteners.remove(l);
    }
    
    public void notifyChangeListeners() {
        // A new event with this component as source is built per call; the overload below forwards
        // the caller's event as given.
        ChangeEvent e = new ChangeEvent(this);
        // The size is read on every pass, so a listener added during notification is still called
        // in the same pass.
        for (int i=0; i<_changelisteners.size(); i++) {
            ChangeListener l = _changelisteners.get(i);
            if (l != null) {
                l.stateChanged(e);
            }
        }
    }

    public void notifyChangeListeners(ChangeEvent e) {
        for (int i=0; i<_changelisteners.size(); i++) {
            ChangeListener l = _changelisteners.get(i);
            if (l != null) {
                l.stateChanged(e);
            }
        }
    }

    public cgPrinter getPrinter() {
        return _prn;
    }

    public void setPrinter(cgPrinter printer) {
        _prn = printer;
    }
    
    public void setPrintDecorator(cgPrintDecorator printDecorator) {
        // Unlike setPageFormat, which throws NullPointerException, a null decorator gives
        // IllegalArgumentException.
        if (printDecorator == null) {
            throw new IllegalArgumentException("Print decorator cannot be null");
        }
        _printDecorator = printDecorator;
    }
    
    public cgPrintDecorator getPrintDecorator() {
        return _printDecorator;
    }
    
    public cgCarnacPageFormat getPageFormat() {
        return _pform;
    }

    public void setPageFormat(cgCarnacPageFormat pageFormat) {
        if (pageFormat == null) {
            throw new NullPointerException("Page format cannot be null");
        }
        _pform = pageFormat;
    }
}

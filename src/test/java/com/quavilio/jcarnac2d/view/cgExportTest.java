/*
 * Exercises a plot's export paths. It checks an image sized by the parts' export bounds and PDF
 * output read back with PdfReader for page count and size. It also records the order of CGM export
 * calls with an encoder and checks that a watermark set through cgPDFProperties adds an XObject to
 * every PDF page. The plot helper lays out the parts at 300x340 on screen, far smaller than their
 * export size.
 */
package com.quavilio.jcarnac2d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.cgm.cgCGMEncoder;
import com.quavilio.jcarnac2d.cgm.cgCGMExportableComponent;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.gui.print.cgPDFProperties;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

import org.junit.Test;

/**
 * Export to an image, to PDF and to CGM.
 */
public class cgExportTest {

    static cgPlot plot(cgPlotView view, cgPlotView north) {
        cgPlot plot = new cgPlot(view);
        // The bounding box is in corner form, 1000 by 40, while the on-screen preferred size is
        // only 300 by 40.
        north.setBoundingBox(new cgRect(0, 0, 1000, 40));
        north.setPreferredSize(new Dimension(300, 40));
        plot.addAnnotation("North", north, true);
        plot.setSize(300, 340);
        // doLayout gives the parts bounds before any export reads them.
        plot.doLayout();
        return plot;
    }

    @Test
    public void imageHasTheExportSizeAndShowsTheWholeLimits() {
        cgPlotView view = new cgPlotView(cgPlotViewTest.model(800, 900, 900, 1000, Color.red));
        cgPlotView north = new cgPlotView(cgPlotViewTest.model(0, 0, 1000, 40, Color.blue));
        cgPlot plot = plot(view, north);
        view.setViewPosition(300, 300);

        // The width is 1000, and the height is the 40 px North band plus the 1000 px export height
        // of the centre view that the CGM test shows.
        assertEquals(new Dimension(1000, 1040), plot.getExportSize());
        BufferedImage bi = plot.exportToBI();
        assertEquals(1000, bi.getWidth());
        assertEquals(1040, bi.getHeight());
        // The parts are placed by their export bounds and show their whole limits, not the
        // scrolled window.
        assertEquals(0xff0000, bi.getRGB(850, 40 + 950) & 0xffffff);
        // (500, 20) is inside the blue North band, which spans the full 1000 px.
        assertEquals(0x0000ff, bi.getRGB(500, 20) & 0xffffff);
    }

    @Test
    public void pdfHasOnePagePerPrinterPage() throws Exception {
        cgPlotView view = new cgPlotView(cgPlotViewTest.model(0, 0, 100, 100, Color.red));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        view.exportToPDF(out, "test.pdf");
        // The last page index is zero-based, so adding 1 gives the count. The default page format
        // must need more than one page for this view.
        int pages = view.getPrinter().getLastPageIndex(view.getPageFormat()) + 1;
        assertTrue(pages > 1);

        PdfReader reader = new PdfReader(out.toByteArray());
        assertEquals(pages, reader.getNumberOfPages());
        // 612 by 792 points is the US Letter page of the default page format.
        assertEquals(612, reader.getPageSize(1).getWidth(), 0.5);
        assertEquals(792, reader.getPageSize(1).getHeight(), 0.5);
    }

    @Test
    public void cgmWritesPrologPartsAndEpilog() throws Exception {
        cgPlotView view = new cgPlotView(cgPlotViewTest.model(0, 0, 100, 100, Color.red));
        cgPlotView north = new cgPlotView(cgPlotViewTest.model(0, 0, 1000, 40, Color.blue));
        cgPlot plot = plot(view, north);
        // Each encoder call appends its arguments, so one list comparison checks both order and
        // values.
        final List<Object> calls = new ArrayList<Object>();
        plot.exportToCGM(new cgCGMEncoder() {
            public void exportProlog(cgRect bounds) {
                calls.add(bounds);
            }

            public void exportContent(cgCGMExportableComponent c) {
                calls.add(c);
                calls.add(c.getExportBounds());
            }

            public void exportEpilog() {
                calls.add("end");
            }
        });
        // The prolog gets the whole 1000x1040 bounds, then the centre view and the North band are
        // sent with their export bounds, and the epilog comes last.
        assertEquals(Arrays.<Object>asList(new cgRect(0, 0, 1000, 1040),
                view, new java.awt.Rectangle(0, 40, 1000, 1000),
                north, new java.awt.Rectangle(0, 0, 1000, 40), "end"), calls);
    }

    @Test
    public void watermarkIsDrawnOnEveryPdfPage() throws Exception {
        File png = File.createTempFile("mark", ".png");
        png.deleteOnExit();
        // A 4x4 black PNG is enough to serve as the watermark image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        cgPDFProperties.setWatermark(png);
        cgPDFProperties.showAdvancedPDFPrintDialog(false);
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        // The watermark and the dialog flag are static settings, reset in finally so they cannot
        // leak into later tests.
        try {
            // as the PDF tab's Advanced button fills the set it later exports with
            new cgPDFPrinterJob(new ByteArrayOutputStream(), "t").printDialog(aset);
        } finally {
            cgPDFProperties.setWatermark(null);
            cgPDFProperties.showAdvancedPDFPrintDialog(true);
        }
        cgPlotView view = new cgPlotView(cgPlotViewTest.model(0, 0, 100, 100, Color.red));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The attribute set filled by printDialog is what carries the watermark into the export.
        view.exportToPDF(out, "test.pdf", view.getPageFormat(), aset);

        PdfReader reader = new PdfReader(out.toByteArray());
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            PdfDictionary res = reader.getPageN(i).getAsDict(PdfName.RESOURCES);
            // Each page's resources must have an XObject dictionary, the PDF place where images
            // such as the watermark are registered.
            assertTrue("page " + i, res.getAsDict(PdfName.XOBJECT) != null);
        }
    }
}

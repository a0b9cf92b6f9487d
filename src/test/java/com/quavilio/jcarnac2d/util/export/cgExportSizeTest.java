/*
 * Checks how export sizes given in physical units turn into scales and printed extents.
 * cgPlotCenterExportSize grows a size asked for the centre into a total that includes the
 * annotations. cgPrinter prints a view at a total size computed by cgTotalExportSize, in export
 * modes 6 and 5. The part helper sets the size each view contributes through its bounding box.
 */
package com.quavilio.jcarnac2d.util.export;

import static org.junit.Assert.assertEquals;

import com.quavilio.jcarnac2d.util.cgDimension;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.unit.cgLengthUnit;
import com.quavilio.jcarnac2d.view.cgPlot;
import com.quavilio.jcarnac2d.view.cgPlotView;
import com.quavilio.jcarnac2d.view.cgPlotViewTest;
import com.quavilio.jcarnac2d.view.cgPrinter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import org.junit.Test;

/**
 * Export sizes in real units.
 */
public class cgExportSizeTest {

    /**
     * The bounding box is given as corners 0,0 and w,h, so the view counts as w by h dots whatever
     * its small red model covers.
     */
    static cgPlotView part(int w, int h) {
        cgPlotView v = new cgPlotView(cgPlotViewTest.model(0, 0, 10, 10, Color.red));
        v.setBoundingBox(new cgRect(0, 0, w, h));
        return v;
    }

    @Test
    public void plotCenterSizeAddsTheAnnotationsAtTheCenterScale() {
        cgPlot plot = new cgPlot(part(400, 300));
        plot.addAnnotation("West", part(50, 300));
        plot.addAnnotation("East", part(30, 300));
        plot.addAnnotation("North", part(400, 20));
        plot.addAnnotation("South", part(400, 10));
        // Centre 400x300 dots asked to fill 8x4 in: the smaller scale 4/300 in per dot wins,
        // which is 75 dpi, and the centre is taken as 600x300 dots.
        cgExportSizeDescriptor total = new cgPlotCenterExportSize(plot,
                new cgExportSizeDescriptor(new cgDimension(8, 4), cgLengthUnit.INCH, 5)).getTotalSize();
        assertEquals(1 / 75.0, total.getExportScale(), 1e-9);
        // The annotations keep their dot sizes at the centre's scale: the width is 600 + 50 West +
        // 30 East = 680 dots and the height is 300 + 20 North + 10 South = 330 dots, each divided
        // by 75 dpi.
        assertEquals(680 / 75.0, total.getExportSize().getWidth(), 1e-9);
        assertEquals(330 / 75.0, total.getExportSize().getHeight(), 1e-9);
        // The export mode is passed through unchanged from the descriptor that was asked for.
        assertEquals(5, total.getExportMode());
    }

    @Test
    public void aCalculatedSizePrintsAtThatSizeInBothExportModes() {
        // 2 in at 72 dpi is 192 screen dots at 96 dpi, which the as-is page scale 72/96 prints
        // as 144 pt = 2 in: WYSIWYG stretches the view to 192 dots, proportional scales it.
        for (int mode : new int[] {6, 5}) {
            cgPlotView view = cgPlotViewTest.modelView();
            cgPrinter prn = new cgPrinter(view);
            prn.setExportMode(mode);
            prn.setExportSizeCalculator(new cgTotalExportSize(
                    new cgExportSizeDescriptor(new cgDimension(2, 2), cgLengthUnit.INCH, mode)));
            PageFormat pf = view.getPageFormat();
            // The image is the page size in points, one pixel per point, because no scaling is set
            // on the Graphics2D.
            BufferedImage bi = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bi.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
            g.setClip(0, 0, bi.getWidth(), bi.getHeight());
            prn.print(g, pf, 0);
            g.dispose();
            int x = (int) pf.getImageableX(), y = (int) pf.getImageableY();
            // The red model fills the 144 pt square from the imageable origin. Pixel 142 lies just
            // inside its edge and must be red, and 146 lies just outside and must be white, which
            // leaves about 2 pt for rounding at the edge.
            assertEquals(0xff0000, bi.getRGB(x + 142, y + 142) & 0xffffff);
            assertEquals(0xffffff, bi.getRGB(x + 146, y + 146) & 0xffffff);
        }
    }
}

/*
 * Prints a view page by page into plain images through cgPrinter's print method, with no dialog or
 * print service. The test checks that every page shows the red model inside the imageable area and
 * white outside it. It also checks that the pages stop exactly after getLastPageIndex.
 */
package com.quavilio.jcarnac2d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.Test;

/**
 * Printing without a window: a view printed page by page.
 */
public class cgPrinterTest {

    @Test
    public void printsEveryPageOfTheViewIntoImages() throws Exception {
        cgPlotView view = new cgPlotView(cgPlotViewTest.model(0, 0, 1000, 1000, Color.red));
        view.setExportBounds(null);
        cgPrinter prn = new cgPrinter(view);
        PageFormat pf = view.getPageFormat();
        int last = prn.getLastPageIndex(pf);
        assertTrue(last > 0);

        int pages = 0;
        while (true) {
            // The page image uses one pixel per point of the page format.
            BufferedImage bi = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bi.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
            // The clip is set to the whole page, as a print graphics would have one.
            g.setClip(0, 0, bi.getWidth(), bi.getHeight());
            int r = prn.print(g, pf, pages);
            g.dispose();
            // The loop ends at the first NO_SUCH_PAGE, so pages counts exactly the pages that
            // printed.
            if (r == Printable.NO_SUCH_PAGE) {
                break;
            }
            // Every page is covered by the red model inside the imageable area only.
            int x = (int) pf.getImageableX();
            int y = (int) pf.getImageableY();
            // Pixels 5 points inside and 5 points outside the imageable corner are tested.
            assertEquals(0xff0000, bi.getRGB(x + 5, y + 5) & 0xffffff);
            assertEquals(0xffffff, bi.getRGB(x - 5, y - 5) & 0xffffff);
            pages++;
        }
        assertEquals(last + 1, pages);
    }
}

/*
 * Sets the clip of a Graphics2D to a w by h area at the origin. For iText PdfGraphics2D output,
 * the right and bottom margins, divided by the given scales, are subtracted from that area first.
 */
package com.quavilio.jcarnac2d.view;

import com.lowagie.text.pdf.PdfGraphics2D;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

class cgPDFPrintingUtils {
    // For PDF output the clip excludes the page margins beyond the imageable area
    static void setGraphicsClip(Graphics2D g2, PageFormat pform, int w, int h, double scalex, double scaley) {
        if (g2 instanceof PdfGraphics2D) {
            // Right margin over scalex: a page 612 wide with imageable width 540 at x 36 leaves
            // 36, which at scalex 0.5 trims 72.
            int scrResX = (int) ((pform.getWidth() - pform.getImageableWidth() - pform.getImageableX()) / scalex);
            int scrResY = (int) ((pform.getHeight() - pform.getImageableHeight() - pform.getImageableY()) / scaley);
            g2.setClip(0, 0, w - scrResX, h - scrResY);
        } else {
            g2.setClip(0, 0, w, h);
        }
    }
}

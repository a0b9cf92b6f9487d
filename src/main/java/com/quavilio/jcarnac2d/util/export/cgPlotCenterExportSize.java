/*
 * Computes the whole export size of a plot from the size wanted for its center area alone. The
 * plot's five border annotations are read for their current export sizes in dots. The center is
 * rescaled to fit the requested center size, and the west and east widths and the north and south
 * heights are added around it at the same scale. The result is a new cgExportSizeDescriptor in the
 * requested unit, with its dots per inch derived from the final scale. The plot and the request
 * held in the fields are only read.
 */
package com.quavilio.jcarnac2d.util.export;

import com.quavilio.jcarnac2d.util.cgDimension;
import com.quavilio.jcarnac2d.util.unit.cgLengthUnit;
import com.quavilio.jcarnac2d.view.cgExportableComponent;
import com.quavilio.jcarnac2d.view.cgPlot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

public class cgPlotCenterExportSize
    implements cgExportSizeCalculator
{
    private cgPlot _plot;
    private cgExportSizeDescriptor _centerSize;
    /**
     * Set to false, so the printing blocks in the constructor and in getTotalSize do not run; they
     * only read export bounds and print them.
     */
    private boolean DEBUG = false;
    /**
     * Both arguments are required and a null fails at once with a NullPointerException naming it,
     * so getTotalSize can use the fields without checking them.
     */
    public cgPlotCenterExportSize(final cgPlot plot,
                                  final cgExportSizeDescriptor centerSize)
    {
        if (plot == null)
        {
            throw new NullPointerException("plot");
        }
        if (centerSize == null)
        {
            throw new NullPointerException("centerSize");
        }
        this._plot = plot;
        this._centerSize = centerSize;
        if (DEBUG)
        {
            Rectangle b = _plot.getExportBounds();
            if (b == null)
            {
                System.out.println("trying export size");
                Dimension d = _plot.getExportSize();
                System.out.println("Created pces calc\nComponent export size is now " +
                                   d.getWidth() + " x " +
                                   d.getHeight());
            } else {
                System.out.println("Created pces calc\nComponent export bounds is now (" +
                                   b.getX() + "," + b.getY() + ") " +
                                   b.getWidth() + " x " +
                                   b.getHeight());
            }
        }
    }

    public cgExportSizeDescriptor getTotalSize()
    {
        if (DEBUG)
        {
            Rectangle b = _plot.getExportBounds();
            if (b != null)
            {
                System.out.println(
                    "Entered getTotalSize()\nComponent export bounds is now (" +
                    b.getX() + "," + b.getY() + ") " +
                    b.getWidth() + " x " +
                    b.getHeight());
            }
        }
        final cgExportableComponent cPlot;
        final cgExportableComponent wPlot;
        final cgExportableComponent ePlot;
        final cgExportableComponent nPlot;
        final cgExportableComponent sPlot;
        // Each of the five BorderLayout positions must hold an annotation that is a
        // cgExportableComponent, because the casts and the getExportSize calls below expect all
        // five to be present.
        cPlot = (cgExportableComponent) _plot.getPlotAnnotation(BorderLayout.CENTER);
        wPlot = (cgExportableComponent) _plot.getPlotAnnotation(BorderLayout.WEST);
        ePlot = (cgExportableComponent) _plot.getPlotAnnotation(BorderLayout.EAST);
        nPlot = (cgExportableComponent) _plot.getPlotAnnotation(BorderLayout.NORTH);
        sPlot = (cgExportableComponent) _plot.getPlotAnnotation(BorderLayout.SOUTH);
        double exportCenterWidth = cPlot.getExportSize().width;
        double exportCenterHeight = cPlot.getExportSize().height;
        final double exportWestWidth = wPlot.getExportSize().width;
        final double exportEastWidth = ePlot.getExportSize().width;
        final double exportNorthHeight = nPlot.getExportSize().height;
        final double exportSouthHeight = sPlot.getExportSize().height;
        cgDimension centerExportSize = new cgDimension(_centerSize.getExportSize());
        double scale = _centerSize.getExportScale();
        int exportMode = _centerSize.getExportMode();
        // 5 = PRN_PROPORTIONAL_EXPORT
        if (exportMode == 5)
        {
            // need to take into account differences in component aspect ratios
            if (exportCenterWidth <= 0.0 || exportCenterHeight <= 0.0)
            {
                // Guards the divisions below, and since it is an IllegalArgumentException it
                // propagates to the caller unchecked.
                throw new cgExportSizeCalculatorException("Export size should be positive");
            }
            // Proportional mode fits the center into the requested box without distorting it. For
            // example, a request of 400 x 300 for a 200 x 200 center gives scaleX 2 and scaleY
            // 1.5, so scale becomes 1.5.
            double scaleX = centerExportSize.getWidth() / exportCenterWidth;
            double scaleY = centerExportSize.getHeight() / exportCenterHeight;
            // since we wish to maintain the target aspect ratio, we have to
            // use the smaller of the two scale factors
            scale = Math.min(scaleX, scaleY);
            // and of course this means that we also have to alter the perceived
            // size of the center panel.
            exportCenterWidth *= (scaleX / scale);
            // The axis with the larger factor is stretched so that center times scale meets the
            // request exactly: width 200 * 2 / 1.5 = 266.67 and height stays 200, giving 400 x 300
            // after scaling; the border sizes stay as they are.
            exportCenterHeight *= (scaleY / scale);
        } else
        {
            // we are good as long as scale is correct. Just alter the center
            // panel perceived size consistent with scale
            exportCenterWidth = centerExportSize.getWidth() / scale;
            // The descriptor's own scale, a unit length per dot, is kept, and the center's current
            // export size is replaced: 4 inches at 72 dpi gives a scale of 1/72, so the center
            // becomes 288 dots.
            exportCenterHeight = centerExportSize.getHeight() / scale;
        }
        // Borders add only along their own axis, and multiplying the dot totals by scale turns
        // them back into the requested unit.
        final double exportTotalWidth = exportWestWidth + exportCenterWidth + exportEastWidth;
        final double exportTotalHeight = exportNorthHeight + exportCenterHeight + exportSouthHeight;
        final cgDimension exportSize =
            new cgDimension(exportTotalWidth * scale, exportTotalHeight * scale);
        // Inverts the per-dot length after expressing it in inches, so a scale of 1/72 inch gives
        // 72 dpi; in proportional mode this can differ from the dpi of the request.
        final double dpi = 1.0 /
            cgLengthUnit.INCH.convertFrom(scale,
                                        _centerSize.getUnitOfMeasure());
        // The descriptor constructor recomputes the scale from this dpi and validates the total
        // again, so a total size that is not positive fails here with IllegalArgumentException.
        final cgExportSizeDescriptor esd = new cgExportSizeDescriptor(exportSize,
            _centerSize.getUnitOfMeasure(), exportMode, dpi);
        if (DEBUG)
        {
            double h = (esd.getExportSize().getHeight() / esd.getExportScale());
            double w = (esd.getExportSize().getWidth() / esd.getExportScale());
            String mode = esd.getExportMode() ==
                5 ? "Proportional" :
                "WYSIWYG";
            System.out.println("Computed esd is " + w + " x " +
                               h + " (dots), scale is " +
                               1.0 / esd.getExportScale() +
                               " (adjusted dots/inch), UOM is " +
                               esd.getUnitOfMeasure().getAbbreviation() +
                               ", exp mode " + mode);
        }
        return esd;
    }
}

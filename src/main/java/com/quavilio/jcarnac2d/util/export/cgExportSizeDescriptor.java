package com.quavilio.jcarnac2d.util.export;

import com.quavilio.jcarnac2d.util.cgDimension;
import com.quavilio.jcarnac2d.util.unit.cgLengthUnit;

/**
 * This class describes a desired export size for a component.  It gives the export size,
 * the mode for export, the scale to use for export, and the unit of measure for the export size
 *
 */

public final class cgExportSizeDescriptor
{

    /**
     * The given size object is stored as passed, not copied.
     */
    private cgDimension _size;
    private cgLengthUnit _unit;
    private int _mode; // PRN_PROPORTIONAL_EXPORT (5) or PRN_WYSIWYG_EXPORT (6)
    private static double DEFAULT_DPI = 72.0;
    private double _scale;

    /**
     * Uses 72 dots per inch, so the scale is one seventy-second of an inch in the given unit.
     */
    public cgExportSizeDescriptor(cgDimension size, cgLengthUnit unit, int mode)
    {
        this(size, unit, mode, cgExportSizeDescriptor.DEFAULT_DPI);
    }

    public cgExportSizeDescriptor(cgDimension size, cgLengthUnit unit, int mode, double dpi)
    {
        if (unit == null)
        {
            throw new IllegalArgumentException("unit is null");
        }
        // A null size fails here with a NullPointerException, not an IllegalArgumentException.
        if (size.getWidth() <= 0.0)
        {
            throw new IllegalArgumentException("size.width must be positive");
        }
        if (size.getHeight() <= 0.0)
        {
            throw new IllegalArgumentException("size.height must be positive");
        }
        if (dpi <= 0.0)
        {
            throw new IllegalArgumentException("dpi must be positive");
        }
        // 5 = PRN_PROPORTIONAL_EXPORT, 6 = PRN_WYSIWYG_EXPORT
        if (mode != 5 &&
            mode != 6)
        {
            throw new IllegalArgumentException("mode must be either PRN_PROPORTIONAL_EXPORT or PRN_WYSIWYG_EXPORT");
        }
        // the size of one dot (1 / dpi inches) expressed in the given unit;
        // this gives us a scale to convert from dots to the given unit.
        _size = size;
        _unit = unit;
        // For example, with dpi 72 and unit INCH the scale is 1/72, about 0.0139 inches per dot.
        _scale = cgLengthUnit.INCH.convertTo(1.0 / dpi, unit);
        _mode = mode;
    }
    public cgDimension getExportSize()
    {
        return _size;
    }
    public cgLengthUnit getUnitOfMeasure()
    {
        return _unit;
    }

    public int getExportMode()
    {
        return _mode;
    }

    public double getExportScale()
    {
        return _scale;
    }
}

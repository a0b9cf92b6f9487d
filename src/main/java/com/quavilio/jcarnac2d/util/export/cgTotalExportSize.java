package com.quavilio.jcarnac2d.util.export;

/**
 * This is a trivial implementation of the cgExportSizeCalculator class which simply holds an already-
 * computed cgExportSizeDescriptor
 *
 */

public final class cgTotalExportSize
    implements cgExportSizeCalculator
{
    // The exported size of the component.
    private cgExportSizeDescriptor _size;
    private final boolean DEBUG = false;

    /**
     * Constructor
     *
     * @param size a cgExportSizeDescriptor holding export size information for a component
     * @throws NullPointerException if the specified Object <code>size</code> is <code>null</code>.
     */
    public cgTotalExportSize(cgExportSizeDescriptor size)
        throws NullPointerException
    {
        if (size == null)
        {
            throw new NullPointerException("size");
        }
        this._size = size;
    }

    /**
     * @return the assigned cgExportSizeDescriptor holding export size information for a component
     */

    @Override
    public cgExportSizeDescriptor getTotalSize()
    {
        // Returns the same descriptor on every call, with no recomputation from the component.
        return _size;
    }
}

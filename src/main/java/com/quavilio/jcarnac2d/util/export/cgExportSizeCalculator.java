/*
 * Declares the single operation that yields a complete export size descriptor for a component,
 * possibly failing with cgExportSizeCalculatorException.
 */
package com.quavilio.jcarnac2d.util.export;

public interface cgExportSizeCalculator
{

    public cgExportSizeDescriptor getTotalSize()
        throws cgExportSizeCalculatorException;

}

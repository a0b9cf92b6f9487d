/*
 * Reports a failed export size calculation; since it extends IllegalArgumentException it is
 * unchecked, so callers need not catch it, and it can carry a message and a cause.
 */
package com.quavilio.jcarnac2d.util.export;

public final class cgExportSizeCalculatorException
    extends IllegalArgumentException
{

    private static final long serialVersionUID = 8206364772278889762L;

    public cgExportSizeCalculatorException()
    {}
    public cgExportSizeCalculatorException(String msg)
    {
        super(msg);
    }

    public cgExportSizeCalculatorException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

}

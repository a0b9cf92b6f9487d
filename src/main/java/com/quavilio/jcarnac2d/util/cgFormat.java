/*
 * Turns numbers into text with a DecimalFormat pattern. Strings pass through unchanged; a non-null
 * format only logs a severe message.
 */
package com.quavilio.jcarnac2d.util;

import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class cgFormat 
{
    public static String print(double num, String format)
    {
        // A new formatter is built on every call. An invalid pattern throws
        // IllegalArgumentException.
        DecimalFormat fmt = new DecimalFormat(format);
        return fmt.format(num);
    }

    public static String print(String text, String format)
    {
        // The format is never applied; the text is returned as it came in.
        if(format != null)
            Logger.getLogger(cgFormat.class.getName()).log(Level.SEVERE, "Format if the string yet not implemented.");
        return text;
    }

    public static String print(int num, String format)
    {
        DecimalFormat fmt = new DecimalFormat(format);
        return fmt.format(num);
    }
}

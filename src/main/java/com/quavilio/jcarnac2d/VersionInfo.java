package com.quavilio.jcarnac2d;

import java.util.Calendar;

/**
 * Simple "about" application that prints out the jcarnac2d version info.
 */
public class VersionInfo {
    private VersionInfo() {
    }

    /**
     * getVersion returns this value and main prints it; nothing in the class reassigns it.
     */
    private static String version = "tag_3_1_0_14";

    public static String getVersion() {
        return version;
    }

    public static void main(String args[]) throws Exception {
            System.out.println();
            System.out.println("************************************************");
            System.out.println("jcarnacpro");
            // The end year is read from the default calendar at run time, so the printed range
            // follows the clock.
            String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
            System.out.println("(c)1999-"+year+" Sample Vendor Ltd.");
            System.out.println("Version : "+getVersion());
            System.out.println("************************************************");
            System.out.println();
    }
}

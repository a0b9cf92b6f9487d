/*
 * Stand-in for the maker's com.quavilio.util.GetToolkitInfo, which no registry serves:
 * a small working replacement with only the member this library calls.
 */
package com.quavilio.util;

import java.awt.HeadlessException;
import java.awt.Toolkit;

public final class GetToolkitInfo {

    /** Resolution used where no screen can be asked, as in a headless run. */
    private static final int HEADLESS_DPI = 96;

    private GetToolkitInfo() {
    }

    /**
     * @return the screen's resolution in dots per inch, or 96 where the toolkit has no screen
     */
    public static int getScreenResolution() {
        try {
            return Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (HeadlessException e) {
            return HEADLESS_DPI;
        }
    }
}

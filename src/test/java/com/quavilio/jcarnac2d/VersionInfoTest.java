/*
 * Runs the program's main with System.out redirected into a buffer and checks that the printed
 * banner carries the version tag and the product name.
 */
package com.quavilio.jcarnac2d;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class VersionInfoTest {

    @Test
    public void mainPrintsTheBannerWithTheVersion() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush, and UTF-8 to match the decoding below.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            VersionInfo.main(new String[0]);
        } finally {
            // Restored in finally so a failing main does not leave later tests writing into the
            // buffer.
            System.setOut(old);
        }
        String text = out.toString("UTF-8");
        assertTrue(text, text.contains("Version : tag_3_1_0_14"));
        assertTrue(text, text.contains("jcarnacpro"));
    }
}

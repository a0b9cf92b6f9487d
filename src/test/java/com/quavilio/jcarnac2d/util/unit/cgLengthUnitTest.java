/*
 * Checks that cgLengthUnit converts one inch to 25.4 mm with convertTo and turns 25.4 mm back into
 * one inch with convertFrom.
 */
package com.quavilio.jcarnac2d.util.unit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class cgLengthUnitTest {

    @Test
    public void oneInchIsTwentyFivePointFourMillimetres() {
        assertEquals(25.4, cgLengthUnit.INCH.convertTo(1, cgLengthUnit.MM), 1e-9);
        assertEquals(1, cgLengthUnit.INCH.convertFrom(25.4, cgLengthUnit.MM), 1e-9);
    }
}

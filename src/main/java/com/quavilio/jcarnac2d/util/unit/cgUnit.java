/*
 * Contract for units that check and perform double-valued conversions to and from other units.
 */
package com.quavilio.jcarnac2d.util.unit;

public interface cgUnit extends Cloneable {

	boolean canConvertTo(cgUnit toUnit);

	double convertTo(double value, cgUnit toUnit);

	boolean canConvertFrom(cgUnit fromUnit);

	double convertFrom(double value, cgUnit fromUnit);
}

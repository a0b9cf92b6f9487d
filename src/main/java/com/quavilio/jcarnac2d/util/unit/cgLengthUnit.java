/*
 * Represents a length unit as a name plus a scale factor against a common base in which METER has
 * scale 1. Values convert between two such units by multiplying by one unit's scale and dividing
 * by the other's.
 */
package com.quavilio.jcarnac2d.util.unit;

public final class cgLengthUnit implements cgUnit {

	private String _name;

	private double _scale;

	/**
	 * Zero is rejected because both conversions divide by a scale; negative scales and null names
	 * pass unchecked.
	 */
	public cgLengthUnit(String name, double scale) {
		if (scale == 0)
			throw new IllegalArgumentException("scale can not be zero");
		_name = name;
		_scale = scale;
	}

	public String getAbbreviation() {
		return _name;
	}

	public double getScale() {
		return _scale;
	}

	public boolean canConvertTo(cgUnit toUnit) {
		return toUnit instanceof cgLengthUnit;
	}

	/**
	 * Goes through the base unit. For example, 2 inches to cm is 2 * 0.0254 / 0.01 = 5.08.
	 */
	public double convertTo(double value, cgUnit toUnit) {
		if (!(toUnit instanceof cgLengthUnit))
			throw new IllegalArgumentException("WrongArgument toUnit");
		cgLengthUnit u = (cgLengthUnit) toUnit;
		return value * _scale / u.getScale();
	}

	public boolean canConvertFrom(cgUnit fromUnit) {
		return fromUnit instanceof cgLengthUnit;
	}

	/**
	 * Mirrors convertTo: x.convertFrom(v, y) equals y.convertTo(v, x).
	 */
	public double convertFrom(double value, cgUnit fromUnit) {
		if (!(fromUnit instanceof cgLengthUnit))
			throw new IllegalArgumentException("WrongArgument fromUnit");
		cgLengthUnit u = (cgLengthUnit) fromUnit;
		return value * u.getScale() / _scale;
	}

	@Override
	public cgLengthUnit clone() {
		return new cgLengthUnit(_name, _scale);
	}

	public static final cgLengthUnit METER = new cgLengthUnit("Meter", 1.0d);

	public static final cgLengthUnit INCH = new cgLengthUnit("Inch", 0.0254d);

	public static final cgLengthUnit MM = new cgLengthUnit("mm", 0.001d);

	public static final cgLengthUnit CM = new cgLengthUnit("cm", 0.01d);

	public static final cgLengthUnit PRN_1_100_INCH = new cgLengthUnit(
			"1/100 Inch", 0.000254d);

	public static final cgLengthUnit PRN_DOCUMENT_INCH = new cgLengthUnit(
			"1/300 Inch", 8.467e-05d);

	public static final cgLengthUnit PRN_POINT = new cgLengthUnit("1/72 Inch",
			0.00035278d);

}

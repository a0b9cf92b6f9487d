/*
 * Declares objects that accept a cgTransformation and report the kinds they allow as a bit set
 * built from the flag constants below. Each mask constant ORs two flags, and TYPE_ANY sets all 32
 * bits.
 */
package com.quavilio.jcarnac2d.model;

import com.quavilio.jcarnac2d.util.cgTransformation;

public interface cgTransformable
{	
	// transformation types
	static final int TYPE_TRANSLATION = 0x01;
	static final int TYPE_UNIFORM_SCALE = 0x02;
	static final int TYPE_GENERAL_SCALE = 0x04;
	static final int TYPE_MASK_SCALE = 0x02 | 0x04;
	static final int TYPE_FLIP = 0x40;
	static final int TYPE_QUADRANT_ROTATION = 0x08;
	static final int TYPE_GENERAL_ROTATION = 0x10;
	static final int TYPE_MASK_ROTATION = 0x08 | 0x10;
	static final int TYPE_GENERAL_TRANSFORM = 0x20;
	static final int TYPE_ANY = 0xFFFFFFFF;
	
	public void applyTransformation(cgTransformation tr);
	
	public int getAllowedTransformationType();

}

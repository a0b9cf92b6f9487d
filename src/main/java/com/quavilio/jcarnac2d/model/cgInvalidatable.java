/*
 * Declares a single no-argument invalidate operation for implementers to handle.
 */
package com.quavilio.jcarnac2d.model;

public interface cgInvalidatable
{
	void invalidate();
}

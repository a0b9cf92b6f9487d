/*
 * Adds invalidation of a given area alongside whole-object invalidation.
 */
package com.quavilio.jcarnac2d.model;

public interface cgInvalidatableArea extends cgInvalidatable
{
	void invalidate(cgArea area);
}

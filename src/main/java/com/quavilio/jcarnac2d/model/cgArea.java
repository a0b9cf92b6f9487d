/*
 * Anything whose bounding box can be computed under a given transformation.
 */
package com.quavilio.jcarnac2d.model;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

public interface cgArea extends Cloneable
{
	cgRect getBoundingBox( cgTransformation tr );

}

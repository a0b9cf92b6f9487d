/*
 * Declares a composite node that also holds a cgTransformation, set and read through its own
 * accessors.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.util.cgTransformation;

public interface cgTransformCompositeNode extends cgCompositeNode{

	public void setTransformation(cgTransformation transformation);

	public cgTransformation getTransformation();

}

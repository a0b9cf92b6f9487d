/*
 * Declares a node holding a cgTransformation; unlike cgTransformCompositeNode, it has no child
 * methods.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.util.cgTransformation;

public interface cgTransformNode extends cgNode {

	public void setTransformation(cgTransformation transformation);

	public cgTransformation getTransformation();
}

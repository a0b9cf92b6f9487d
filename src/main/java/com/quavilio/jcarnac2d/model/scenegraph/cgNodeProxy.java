/*
 * Declares an object that stands for a scene-graph node and returns that node through getNode.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgNodeProxy {

	public cgNode getNode();
}

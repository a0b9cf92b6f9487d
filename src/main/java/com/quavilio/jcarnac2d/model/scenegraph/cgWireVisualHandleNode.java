/*
 * Declares a shape node with no members of its own, which the factory creates from an array of
 * cgVisualHandle.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgWireVisualHandleNode extends cgShapeNode {

}

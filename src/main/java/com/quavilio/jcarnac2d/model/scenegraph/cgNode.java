/*
 * Declares the root node type of the scene graph, which carries only a visibility flag.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgNode {
	
	public boolean isVisible();

	public void setVisible(boolean visible);
}

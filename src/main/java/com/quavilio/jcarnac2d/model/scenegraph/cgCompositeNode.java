/*
 * Declares a node holding ordered child nodes, addressed by int index for get, insert and replace,
 * and counted by getNumberOfChildren.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgCompositeNode extends cgNode {

	public void addNode(cgNode node);

	public void removeNode(cgNode node);

	public cgNode getNode(int index);

	public void insertNode(cgNode node, int index);

	public void setNode(cgNode node, int index);

	public void removeAll();

	public int getNumberOfChildren();

}

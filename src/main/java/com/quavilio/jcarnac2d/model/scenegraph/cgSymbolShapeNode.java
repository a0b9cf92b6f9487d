/*
 * Declares an anchored node that draws one symbol pattern, which can be read and replaced.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgSymbolShapeNode extends cgAnchoredShapeNode {

	public void setSymbolPattern(cgSymbolPattern pattern);

	public cgSymbolPattern getSymbolPattern();
}

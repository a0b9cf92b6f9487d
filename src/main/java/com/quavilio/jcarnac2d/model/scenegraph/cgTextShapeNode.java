/*
 * Declares anchored text given as an array of strings, aligned left, right or centre.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgTextShapeNode extends cgAnchoredShapeNode {
	
	public enum TextAlignment {ALG_LEFT, ALG_RIGHT, ALG_CENTER}

	public void setText(String text[]);

	public void setTextAlignment(TextAlignment alignment);

}

/*
 * Supplies a printed decoration for a document header or footer.
 */
package com.quavilio.jcarnac2d.view;

public interface cgPrintDecorator
{
	cgDecoration getDecoration(cgDecorationType type);

	public static enum cgDecorationType {
		DOCUMENT_HEADER,
		DOCUMENT_FOOTER
	}
}

/*
 * Supplies no decoration for any decoration type.
 */
package com.quavilio.jcarnac2d.view;

/**
 * The Class cgDefaultPrintDecorator.
 */
public final class cgDefaultPrintDecorator implements cgPrintDecorator {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.quavilio.jcarnac2d.view.cgPrintDecorator#getDecoration(com.quavilio
	 * .jcarnac2d.view.cgPrintDecorator.cgDecorationType)
	 */
	public cgDecoration getDecoration(cgDecorationType decorationType) {
		// Callers receive null for every type.
		return null;
	}
}

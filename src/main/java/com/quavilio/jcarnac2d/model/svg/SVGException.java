/*
 * Checked exception for parse failures, carrying either a message or a wrapped underlying
 * exception.
 */
package com.quavilio.jcarnac2d.model.svg;

public class SVGException extends Exception {

	private static final long serialVersionUID = -499452304090951623L;

	public SVGException(Exception cause) {
        super(cause);
    }

    public SVGException(String s) {
        super(s);
    }
}

/*
 * Checked exception of the SVGShapeBuilder build methods, carrying a message and the underlying
 * cause.
 */
package com.quavilio.jcarnac2d.util.svg;

/**
 * Thrown when an SVG document cannot be read into shapes.
 */
public class SVGShapeBuilderException extends Exception {

    private static final long serialVersionUID = 4406326870473385236L;

    public SVGShapeBuilderException(String message, Throwable cause) {
        super(message, cause);
    }
}

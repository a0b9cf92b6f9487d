/*
 * Empty package-private class with no fields, methods or base class beyond Object.
 */
package com.quavilio.jcarnac2d.model.svg;

class SVGParser$1 {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quavilio.jcarnac2d.view;

class cgPrintableContainer$1 {
}

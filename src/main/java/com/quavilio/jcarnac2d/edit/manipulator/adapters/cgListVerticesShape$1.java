/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

class cgListVerticesShape$1 {}

/*
 * Declares an empty package-private class that has no fields, methods or behaviour.
 */
package com.quavilio.jcarnac2d.edit.manipulator.geometry;

class cgPreviewEditableLayer$1 {}

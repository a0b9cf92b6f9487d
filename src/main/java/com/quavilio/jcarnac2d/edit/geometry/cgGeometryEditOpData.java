package com.quavilio.jcarnac2d.edit.geometry;

/**
 * Base class of the data handed to cgGeometryEditor.invokeOp. Each operation has its own subclass.
 */
public abstract class cgGeometryEditOpData {
}

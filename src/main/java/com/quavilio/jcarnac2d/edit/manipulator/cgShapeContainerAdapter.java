/*
 * Shape adapter that can also give an iterator over its shapes.
 */
package com.quavilio.jcarnac2d.edit.manipulator;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.util.Iterator;

public interface cgShapeContainerAdapter extends cgShapeAdapter {

    Iterator<cgShape> getShapes();
}

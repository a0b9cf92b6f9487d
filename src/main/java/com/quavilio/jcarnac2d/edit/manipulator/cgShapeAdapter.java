package com.quavilio.jcarnac2d.edit.manipulator;

import com.quavilio.jcarnac2d.model.cgTransactable;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

/**
 * Receives shapes produced by a manipulation; insert reports success as a boolean.
 */
public interface cgShapeAdapter extends cgTransactable {

    boolean insert(cgShape shape);

    /** must reset the shape position or the shape insertion. */
    void abort();
}

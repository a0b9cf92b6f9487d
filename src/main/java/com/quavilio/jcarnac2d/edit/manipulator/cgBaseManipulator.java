/*
 * Holds at most one shape adapter, and a non-null adapter is what makes the manipulator active.
 * setAdapter returns the adapter cast back when it is itself a manipulator, otherwise null.
 */
package com.quavilio.jcarnac2d.edit.manipulator;

public abstract class cgBaseManipulator {

    private cgShapeAdapter _adapter;

    public cgShapeAdapter getAdapter() {
        return _adapter;
    }

    public cgBaseManipulator setAdapter(cgShapeAdapter adapter) {
        _adapter = adapter;
        if (adapter instanceof cgBaseManipulator) {
            return (cgBaseManipulator) adapter;
        }
        return null;
    }

    public boolean isActive() {
        return (_adapter != null);
    }

}

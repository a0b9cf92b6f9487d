package com.quavilio.jcarnac2d.edit.manipulator;

/**
 * Gesture lifecycle: start once, move any number of times, then end or abort.
 */
public interface cgMovableManipulator {
    public boolean start(double x, double y);
    
    public void move(double x, double y);
    
    public void end();

    /** Must undo the changes made by the manipulation. */
    public void abort();
    
}

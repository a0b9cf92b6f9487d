/*
 * Stand-in for the maker's com.quavilio.util.axes.TickGenerator, which no registry serves:
 * the interface alone, with only the members this library calls. The library's caller hands
 * in an implementation.
 */
package com.quavilio.util.axes;

public interface TickGenerator {

    /**
     * Starts a new walk over the ticks; it must be called before hasNext.
     * @param modelStart start of the whole axis
     * @param modelStop end of the whole axis
     * @param min start of the visible part
     * @param max end of the visible part
     * @param scale pixels per model unit
     */
    void reset(double modelStart, double modelStop, double min, double max, double scale);

    boolean hasNext();

    /** @return the next tick's label value (a Number, or a String for categories) */
    Object next();

    /** @return the position, in model coordinates, of the tick next() returned */
    double getTickPosition();

    /** @return 1 for the first tick of the axis, 2 for a middle one, 3 for the last, for the tick next() returned */
    int getTickType();

    /** @return 1, 2, 3... for major ticks, -1 for minor ticks */
    int getTickGrade();
}

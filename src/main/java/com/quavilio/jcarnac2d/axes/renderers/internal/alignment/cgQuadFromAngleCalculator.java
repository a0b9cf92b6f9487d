package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

/**
 * Maps a rotation angle (in radians) to one of four quadrants.  The angle is
 * first normalized into the range [0, 2*PI) and then assigned to a quadrant
 * by comparing it against fixed boundaries.
 */
public class cgQuadFromAngleCalculator {

    static final int ROTATION_QUADRANT_1 = 1;
    static final int ROTATION_QUADRANT_2 = 2;
    static final int ROTATION_QUADRANT_3 = 3;
    static final int ROTATION_QUADRANT_4 = 4;    
    
    
    /**
     * NaN fails every comparison below and lands in q1; angles past a full turn wrap, e.g. 7.0
     * becomes about 0.717, also q1.
     */
    public static int getRotationQuadrant(double angle)
    {
        double _2xPI = Math.PI*2.0;
        double normalizedAngle = angle%_2xPI;
        // Java % keeps the sign of the dividend, so negative angles need the add, e.g. -PI/2
        // becomes 3*PI/2, which falls in q4.
        if (normalizedAngle < 0)
            normalizedAngle+= _2xPI;
        
        // q2 spans PI/4 up to 0.76*PI
        if ((normalizedAngle >= 0.7853981633974483) && (normalizedAngle < 2.3876104167282426))
            return ROTATION_QUADRANT_2;
        
        // q3 spans 0.76*PI up to 1.24*PI
        else if ((normalizedAngle >= 2.3876104167282426) && (normalizedAngle < 3.8955748904513436))
            return ROTATION_QUADRANT_3;
        
        // q4 spans 1.24*PI up to and including 1.75*PI
        else if ((normalizedAngle >= 3.8955748904513436) && (normalizedAngle <= 5.497787143782138))
            return ROTATION_QUADRANT_4;

        // everything else belongs to q1
        else
            return ROTATION_QUADRANT_1;
    }
    
    
}

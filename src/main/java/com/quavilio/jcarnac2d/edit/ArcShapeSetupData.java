package com.quavilio.jcarnac2d.edit;

class ArcShapeSetupData {
    public double startAngle;      // Start angle (in degrees) for the slider
    public double extentOfAngle;   // Extent for the angle
    /**
     * 0 is open, 1 is chord and 2 is pie, as set by ArcShapeSetupDialog.
     */
    public int typeOfArc;          // Type of arc: open, chord, or pie arc
    ArcShapeSetupData (double start, double extent, int type)
    {
        startAngle = start;
        extentOfAngle = extent;
        typeOfArc = type;
    }
    ArcShapeSetupData (ArcShapeSetupData obj)
    {
        startAngle = obj.startAngle;
        extentOfAngle = obj.extentOfAngle;
        typeOfArc = obj.typeOfArc;
    }
    /**
     * Overwrites this object in place, so every holder of the same reference sees the restored
     * values.
     */
    public void Copy (ArcShapeSetupData obj)
    {
        startAngle = obj.startAngle;
        extentOfAngle = obj.extentOfAngle;
        typeOfArc = obj.typeOfArc;
    }

}

package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

/**
 * If a shape is rotatable, a rotation angle can be determined 
 * as well as a rotation center.
 *
 */
public interface cgRotatedShape extends cgShape {
	
	/**  
	 * Sets the angle of rotation to the specified value.
	 * 
	 * @param rotationAngle The new angle of rotation.
	 */
	void rotate( float rotationAngle );
		
	/**
	 * Returns the angle of rotation.
	 * 
	 * @return 
	 *   The rotation angle.
	 */
    float getRotationAngle();
	
    /**
     * Returns the rotation center of the shape.
     * A shape can be rotated around its
     * center. The location of the center is calculated 
     * by using the given transformation object.
     * 
     * @return The rotation center.
     */
    Point2D getRotationCenter( cgTransformation tr );
}

package com.quavilio.jcarnac2d.view;

/**
 * Indicates that this object can be dynamically scale to a indicated area
 * 
 */
public interface cgScaleableComponent
{
	/**
	 * scaleTo - scales view to scaleX and scaleY in dimension of
	 * world units per our desired units. e.g. if world units in meters
	 * and desire units in inches passed 1.0/39.37
	 * <p>
	 * Actual scaling refers to CompBounds the actual bounds in device units
	 * assigned to view Component.
	 * @param scaleX the x scaling factor
	 * @param scaleY the y scaling factor
	 **/
	void scaleTo(double scaleX, double scaleY);

	/**
	 * scaleTo Scales view to keep world units WorldX and WorldY
	 * located at device units x,y at new scale x and y dimension.
	 * @param x the device unit x coordinate to scale around
	 * @param y the device unit y coordinate to scale around
	 * @param scaleX the x scaling factor
	 * @param scaleY the y scaling factor
	 * @param repaint true cause a view repaint upon completion
	 **/
	void scaleTo(int x, int y, double scaleX, double scaleY,boolean repaint);
	
	/**
	 * scaleTo scales view around device units deviceX, deviceY
	 * to new scale factor scaleX and scaleY.
	 * @param deviceX the device unit x coordinate to scale around
	 * @param deviceY the device unit y coordinate to scale around
	 * @param scaleX the new x scaling factor
	 * @param scaleY the new y scaling factor
	 **/
	void scaleTo(int deviceX, int deviceY,  double scaleX, double scaleY);
	
	/**
	 * scaleTo scales view to keep world units currentWorldX, 
	 * currentWorldY and scaled to
	 * new scale factor scaleX and scaleY.
	 * @param currentWorldX the world unit x coordinate to scale around
	 * @param currentWorldY the world unit y coordinate to scale around
	 * @param scaleX the new x scaling factor
	 * @param scaleY the new y scaling factor
	 **/
	void scaleTo(double currentWorldX, double currentWorldY,double scaleX, double scaleY);
	
	/**
	 * scaleTo scales view to keep world units currentWorldX, 
	 * currentWorldY and scaled to
	 * same scale factor in x and y dimension
	 * @param currentWorldX the world unit x coordinate to scale around
	 * @param currentWorldY the world unit y coordinate to scale around
	 * @param scale the new scaling factor for both dimensions
	 **/
	void scaleTo(double currentWorldX, double currentWorldY,double scale);

	/**
	 * ask for object repaint
	 */
	void repaint();
}

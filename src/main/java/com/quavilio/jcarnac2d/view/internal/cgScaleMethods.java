/*
 * Computes a view position and writes it into the caller's Point, either by scaling about a device
 * point or by centring the component on a model point mapped through a transformation; both clamp
 * the result to the limits.
 */
package com.quavilio.jcarnac2d.view.internal;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Dimension;
import java.awt.Point;

public class cgScaleMethods{

    public static void calculateViewPositionInDeviceSpace(int x, int y, double xScale,
            double yScale, cgCarnacComponent comp, Dimension limits, Point viewpos, boolean addviewpos) {
        // The offset is taken from the original x before it may be replaced; x=100, xScale=2 gives
        // dx=100.
        double dx = x * xScale - x;
        double dy = y * yScale - y;
        if(addviewpos){
            x = viewpos.x;
            y = viewpos.y;
        }
        // With addviewpos and viewpos.x=50, xx=100 and vx=200; without it, vx=300.
        double xx = x * xScale;
        double yy = y * yScale;
        int vx = (int) (xx + dx);
        int vy = (int) (yy + dy);
        // The upper bound is applied before the zero floor, so a component wider than the limits
        // ends at 0.
        if (vx + comp.getWidth() > limits.width) {
            vx = limits.width - comp.getWidth();
        }
        if (vy + comp.getHeight() > limits.height) {
            vy = limits.height - comp.getHeight();
        }
        if (vx < 0) {
            vx = 0;
        }
        if (vy < 0) {
            vy = 0;
        }
        viewpos.setLocation(vx, vy);
    }

    public static void calculateViewPositionInModelSpace(double x, double y, cgCarnacComponent comp, 
            Dimension limits, cgTransformation tr, Point viewpos) {
        cgRect modPoint = new cgRect(x,y, x, y);
        cgRect devPoint = tr.transformRect(modPoint);//DeviceSpace
        // Half the size is subtracted with integer division, so a width of 101 shifts by 50.
        devPoint.x -= (comp.getWidth() / 2);
        devPoint.y -= (comp.getHeight() / 2);
        
        if (devPoint.x + comp.getWidth() > limits.width) {
            devPoint.x = limits.width - comp.getWidth();
        }
        if (devPoint.y + comp.getHeight() > limits.height) {
            devPoint.y = limits.height - comp.getHeight();
        }
        if (devPoint.x < 0) {
            devPoint.x = 0;
        }
        if (devPoint.y < 0) {
            devPoint.y = 0;
        }
        
        // The casts truncate toward zero after clamping.
        viewpos.setLocation((int)devPoint.x, (int)devPoint.y);
    }

}

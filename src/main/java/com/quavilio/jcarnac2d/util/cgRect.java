/*
 * Axis-aligned rectangle in doubles, stored as corner x,y plus width and height, where y is read
 * as the bottom edge and y+height as the top. Constructors taking two opposite corners accept them
 * in any order, intersection and union build new rectangles from the combined edges, and the
 * overlap tests count touching edges as overlapping.
 */
package com.quavilio.jcarnac2d.util;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.cgArea;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class cgRect extends Rectangle2D.Double implements cgArea {
	public cgRect() {
		this(0,0,1,1);
	}

	/**
	 * Corners are sorted here, so (4,5,1,2) gives x=1, y=2, width 3, height 3.
	 */
	public cgRect(double x1, double y1, double x2, double y2) {
		super(Math.min(x1,x2), Math.min(y1,y2), Math.abs(x1-x2), Math.abs(y1-y2));
	}
	public cgRect(cgRect rect) {
		setRect(rect);
	}
	public cgRect(Rectangle rect) {
		setRect(rect);
	}
	public void add(double dx, double dy) {
		setRect(getLeft()+dx,getBottom()+dy,getWidth(),getHeight());
	}
	/**
	 * Only another cgRect can be equal, not a plain Rectangle2D with the same bounds.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof cgRect)
			return super.equals(obj);
		return false;
	}
	public cgRect intersection(cgRect b) {
		return new cgRect(
			this.getLeft()>b.getLeft()?getLeft():b.getLeft(),
			this.getBottom()>b.getBottom()?getBottom():b.getBottom(),
			this.getRight()<b.getRight()?getRight():b.getRight(),
			this.getTop()<b.getTop()?getTop():b.getTop() 
		);
	}
    /**
     * Scales about the origin: at (1,2) with size 3x4, a factor of 2 gives (2,4) with size 6x8.
     */
    public void multiply(double z) {
    	setRect(x*z,y*z,width*z,height*z);
    }
	public double getBottom() { return getY();	}
	public double getLeft() {return getX();	}
	public double getRight() { return getX()+getWidth();	}
	public double getTop() {return getY()+getHeight();	}
	
	public String toString() {return ResourceLoader.getString("@363.RECT_")+getLeft()+","+getBottom()+":"+getRight()+","+getTop();}
	public  cgRect union(cgRect b) {
		return new cgRect(
			this.getLeft()<b.getLeft()?getLeft():b.getLeft(),
			this.getBottom()<b.getBottom()?getBottom():b.getBottom(),
			this.getRight()>b.getRight()?getRight():b.getRight(),
			this.getTop()>b.getTop()?getTop():b.getTop() 
		);

	}
	
	/**
	 * Every comparison is inclusive, so x=0,w=1 meets x0=1 because 0+1 >= 1.
	 */
	public boolean intersectsRect(double x, double y, double w, double h) {
        double x0 = getX();
        double y0 = getY();
        return x+w >= x0 &&
               y+h >= y0 &&
               x      <= x0+getWidth() &&
               y      <= y0+getHeight();
    }
    public boolean intersectsRect(cgRect rect) {
       double x0 = getX();
        double y0 = getY();
        return rect.x+rect.width >= x0 &&
               rect.y+rect.height >= y0 &&
               rect.x      <= x0+getWidth() &&
               rect.y      <= y0+getHeight();
    }
    
    public boolean intersects(cgRect rect) {
		return intersectsRect(rect);
	}
	/**
	 * Overrides Rectangle2D's strict test with the inclusive one above.
	 */
	public boolean intersects(double x, double y, double w, double h) {
		return intersectsRect(x, y, w, h);
	}
	/**
	 * Already axis-aligned, so the transformation is not applied and the caller gets this same
	 * mutable object.
	 */
	public cgRect getBoundingBox(cgTransformation tr) {
		return this;
	}
}

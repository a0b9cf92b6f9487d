package com.quavilio.jcarnac2d.util;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;

/**
 * This class is used to represent size of some object.
 * Width and height are always stored as non-negative values.
 * This is data class and can operate as value, and this is
 * dangeruos and questionable.
 */
public final class cgDimension
{
    /**
     * A negative value passed in is stored with its sign flipped, since every constructor goes
     * through the private setters.
     */
    private double width;
    private double height;

    /**
     * Negative sizes are stored as their absolute value, so (-3, 4) becomes 3 by 4. A null
     * argument throws NullPointerException.
     */
    public cgDimension(cgDimension d)          { setWidth(d.getWidth()); setHeight(d.getHeight());      }
    public cgDimension(Dimension d)          { setWidth(d.width); setHeight(d.height);      }
    public cgDimension(double w, double h)      { setWidth(w);    setHeight(h);    }

    //<editor-fold defaultstate="collapsed" desc="4. mandatory methods">
    @Override
    /**
    * Deep clone of class state, cgDimension is mutable value.
    * @return Object Deep cloned instance of class
    */
    public Object clone()
    {
      // Builds a new instance because the class does not implement Cloneable, so Object.clone
      // would throw.
      return new cgDimension(this.getWidth(),this.getHeight());
    }

    /**
     * Get Dimension2D instance of this class instance
     */
    public Dimension2D getDimension2D() { return new Dim2D(width,height); }
    
    /*
    * private inner realisation of class Dimension2D, used as cgDimension adapter
    */
    private static class Dim2D extends Dimension2D 
    {
        /**
         * The adapter holds its own copy. setSize on it does not reach the cgDimension and does
         * not flip negative values.
         */
        private double width;
        private double height;

        public Dim2D(double width,double height)
        {
            this.width=width;
            this.height=height;
        }

        @Override
        public double getHeight() {     return height;    }

        @Override
        public double getWidth(){        return width;    }

        @Override
        public void setSize(double width, double height)
        {
            this.width=width; this.height=height;
        }
    }
    //</editor-fold>

    /**
     * This method is used to access "width" of cgDimension
     * @return Return "width" of some object.
     */
    public double getWidth()                   {    return this.width;    }
    
    /**
     * This method is used to access "height" of cgDimension
     * @return Return "height" of some object.
     */
    public double getHeight()                   {    return this.height;    }

    /**
     * This method is used to make a copy of this cgDimension
     * @return Return cgDimension instance.
     */
    public cgDimension getSize() {   return new cgDimension(getWidth(),getHeight());   }

    /**
     * This method is used to round width and height values
     */
    public void round() {   setWidth(Math.round(getWidth()));   setHeight(Math.round(getHeight()));   }

    /**
     * Tests the equality of two instance of cgDimension within a small tolerance.
     */
    static public boolean equals(cgDimension d1, cgDimension d2)
    {
      if(d1==d2) return true;
      if((d1==null)||(d2==null)) return false;
      
      // Absolute tolerance of 1e-7, with NaN matching NaN, so 1.0 and 1.00000005 compare equal.
      boolean widthEqual = (Math.abs(d1.getWidth() - d2.getWidth()) <= 1e-07) || (Double.isNaN(d1.getWidth()) && Double.isNaN(d2.getWidth())) ;
      if(!widthEqual)return false;
      
      return (Math.abs(d1.getHeight() - d2.getHeight()) <= 1e-07) || (Double.isNaN(d1.getHeight()) && Double.isNaN(d2.getHeight())) ; 
    }

    //<editor-fold defaultstate="collapsed" desc="6. standard methods for value type object">
    @Override
    /**
    * Overrided method to provide compatibility with operator .equals().
    * @return the same hash code for every instance.
    */
    public int  hashCode()
    {
        // equals compares within a tolerance, which is not transitive, so no hash built
        // from width and height can agree with it; all instances share one hash code.
        return 37;
    }

    @Override
    /**
    * Overrided method to provide compatibility with operator .equals().
    * @return true if obj is a cgDimension of equal size.
    */
    public boolean equals(Object obj)
    {
        // Exact class match. The class is final, so this accepts any non-null cgDimension.
        if((obj!=null)&&(getClass()==obj.getClass()))
        {
            return equals(this, (cgDimension) obj);
        }
        return false;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="5. helpful methods">

    /**
    * This method is used to set "height" of some object.
    * @param h specifies new height of some object.
    */
    private void setHeight(double h) { height = (h < 0.0) ? -h : h; }

    /**
    * This method is used to set "width" of some object.
    * @param w specifies new width of some object.
    */
    private void setWidth(double w)  { width = (w < 0.0) ? -w : w;  }
    //</editor-fold>
}

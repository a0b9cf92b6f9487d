/*
 * Flattens a cubic Bézier curve into a chain of points by midpoint subdivision. The stack holds
 * the path from the whole curve down to the current leaf piece. getPoint gives that piece's start
 * and next moves on to the following piece, so callers loop until isEnd and then add the curve's
 * end point themselves. A piece stops splitting once its midpoint is within the flatness of its
 * chord and the chord does not cross its control segment. Splitting also stops at six stacked
 * entries, which gives at most 32 pieces.
 */
package com.quavilio.jcarnac2d.selection.strategy;

import java.awt.geom.Point2D;
import java.util.Stack;

/**
 * The BezierGenerator class is used as for quadratic and cubic curve approximation.
 */
class BezierGenerator {
    /**
     * An entry marked halfDone has already emitted its left half.
     */
    private Stack<cgBezierGeneratorSegment> _data = new Stack<>();
    
    private float _flatness;
    
    public BezierGenerator(float first_x, float first_y, float p1_x, float p1_y, float p2_x, float p2_y, float last_x, float last_y, float flatness) {
        reset(first_x, first_y, p1_x, p1_y, p2_x, p2_y, last_x, last_y, flatness );
    }
    
    /**
     * Quadratic form: both cubic control points are set to p1.
     */
    public BezierGenerator(float first_x, float first_y, float p1_x, float p1_y, float last_x, float last_y, float flatness) {
        reset(first_x, first_y, 
              p1_x, p1_y,
              p1_x,  p1_y,
              last_x,  last_y,
              flatness);
    }
    
    /**
     * The stack stays empty, so isEnd is true until a curve is reset.
     */
    public BezierGenerator() {
        reset(1);
    }
    
    public void reset(float firstx,float firsty,float p1x,float p1y, float p2x,float p2y,float lastx,float lasty, float flatness) {
      reset(flatness);
      _data.push(new cgBezierGeneratorSegment(firstx, firsty, p1x, p1y, p2x, p2y, lastx, lasty));
      fillStack();
    }
    
    private void reset(float flatness) {
      _data.clear();
      // A zero or negative flatness becomes 1.
      _flatness = flatness <= 0 ? 1 : flatness;      
    }
    
    /*
     * Метод возвращает высоту треугольника большей равной нулю
     */       
    private float height(float px, float py,float ax, float ay, float bx, float by) {
      // Gives the distance from p to line ab as the cross product divided by the chord length.
      // Example: p=(0,1), a=(-1,0), b=(1,0) gives 2/2 = 1.
      ax -= px;
      ay -= py;
      bx -= px;
      by -= py;
      
      double d = Math.sqrt(((double)ax-bx)*((double)ax-bx)+((double)ay-by)*((double)ay-by));
      if(d==0) return 0;
      
      return (float)(Math.abs((double)ax*by-(double)ay*bx)/d);
    }
    
    /**
     * Splits the top piece in half by de Casteljau averaging and pushes the left half, or the
     * right half once the top is halfDone. It repeats until the top is flat, and returns whether
     * anything was pushed.
     */
    private boolean fillStack(){
      if(_data.size() == 0) return false;
      boolean any = false;
      
      do {        
        cgBezierGeneratorSegment top = _data.peek();        
        
        float l2x = (top.firstx+top.p1x)/2;
        float l2y = (top.firsty+top.p1y)/2;
        
        float r3x = (top.p2x+top.lastx)/2;
        float r3y = (top.p2y+top.lasty)/2;
        
        float mx = (top.p1x+top.p2x)/2;
        float my = (top.p1y+top.p2y)/2;
        
        float l3x = (l2x+mx)/2;
        float l3y = (l2y+my)/2;
        
        float r2x = (mx+r3x)/2;
        float r2y = (my+r3y)/2;
        
        mx = (l3x+r2x)/2;
        my = (l3y+r2y)/2;
        
        float r = height(mx, my, top.firstx, top.firsty, top.lastx, top.lasty);
        
        // By operator precedence this reads (flat and no crossing) or more than five stacked
        // entries.
        if(r<=_flatness 
           && !crossPoint(top.firstx, top.firsty,
                         top.lastx, top.lasty,
                         top.p1x, top.p1y,
                         top.p2x, top.p2y)
           || _data.size()>5) return any;
        
        if(!top.halfDone) {
          _data.push(new cgBezierGeneratorSegment(top.firstx, top.firsty, l2x, l2y, l3x, l3y, mx, my));
        } else {
          _data.push(new cgBezierGeneratorSegment(mx, my, r2x, r2y, r3x, r3y, top.lastx, top.lasty));
        }
        
        any = true;
      } while(true);
    }
    
    /**
     * Pops up from the finished leaf to the first ancestor not yet halfDone, marks that ancestor,
     * and splits its right half down to a new leaf. A leaf is already flat, so fillStack pushes
     * nothing for it and the leaf is dropped.
     */
    public void next() {
      while(_data.size()>0) {
        cgBezierGeneratorSegment top = _data.pop();
        if(!top.halfDone) {
          top.halfDone = true;
          _data.push(top);
          if(fillStack()) return;         
        }
      }
    }
    
    public boolean isEnd() {
      return _data.size()==0;
    }
    
    /**
     * Returns (0,0) on an empty stack.
     */
    public Point2D.Float getPoint() {
      if(_data.size() > 0) {
        cgBezierGeneratorSegment s = _data.peek();
        return new Point2D.Float(s.firstx, s.firsty);
      }
      return new Point2D.Float();
    }
    
    /**
     * Unscaled cross product; its sign gives the side of line p1p2 that p lies on.
     */
    private float distanceToVector(float p1x, float p1y, float p2x, float p2y, float px, float py) {
        return (px - p1x)*(p2y -p1y) - (py - p1y)*(p2x - p1x);
    }
    
    /**
     * Touching or collinear ends count as a crossing.
     */
    private boolean crossPoint(float p11x, float  p11y, float p12x, float p12y, float p21x, float p21y, float p22x, float p22y) {
        float f21 = distanceToVector(p11x, p11y, p12x, p12y, p21x, p21y);
        float f22 = distanceToVector(p11x, p11y, p12x, p12y, p22x, p22y);
        if( (f21 > 0.0 && f22 > 0.0) || (f21 < 0.0 && f22 < 0.0) ) {
            return false;
        }
        
        float f11 = distanceToVector(p21x, p21y, p22x, p22y, p11x, p11y);
        float f12 =  distanceToVector(p21x, p21y, p22x, p22y, p12x, p12y);
        if( (f11 > 0.0 && f12 > 0.0) || (f11 < 0.0 && f12 < 0.0) ) {
            return false;
        }
        
        return true;
    }
    
    private static class cgBezierGeneratorSegment {
      public float firstx;
      public float p1x;
      public float p2x;
      public float lastx;
      
      public float firsty;
      public float p1y;
      public float p2y;
      public float lasty;
      
      public boolean halfDone;
      
      public cgBezierGeneratorSegment(float firstx,float firsty,float p1x,float p1y, float p2x,float p2y,float lastx,float lasty) {
        this.firstx=firstx;
        this.firsty=firsty;
        this.p1x=p1x;
        this.p1y=p1y;
        this.p2x=p2x;
        this.p2y=p2y;
        this.lastx=lastx;
        this.lasty=lasty;
        this.halfDone=false;
      }
    }
    
}

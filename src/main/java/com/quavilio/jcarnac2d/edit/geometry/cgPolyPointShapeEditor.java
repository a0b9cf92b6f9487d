package com.quavilio.jcarnac2d.edit.geometry;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgPointSet;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Applies geometry edit operations, including vertex insertion and removal, to a cgPointSet. The
 * operation objects hold no state, and one instance of each serves every call.
 */
public class cgPolyPointShapeEditor implements cgGeometryEditor{
  
  private Rotate RotateOp = new Rotate();
  private Scale ScaleOp = new Scale();
  private Translate TranslateOp = new Translate();
  private FitToBox FitToBoxOp = new FitToBox();
  private InsertVertex InsertVertexOp = new InsertVertex();
  private RemoveVertex RemoveVertexOp = new RemoveVertex();
  
  protected static class InsertVertex{
    
    protected void ExecuteOp(cgShape shape, cgInsertVertexEditOpData opData)
    {
     
        cgPointSet ps = (cgPointSet)shape;
        double distMin = Double.POSITIVE_INFINITY;
        int nSegMin = 0;
        int nSegments = 0;
        
        // A closed set has one extra segment, from the last point back to point 0. The modulo in
        // the index wraps to it.
        if ( ps.isClosed() )
        {
            nSegments = ps.getSize();
        }
        else
        {
            nSegments = ps.getSize() - 1;
        }
           
        if ( ps.getSize() == 0 )
        {
            return; // this should not ocurr
        }
        else if ( ps.getSize() == 1 )
        {
            // only one point: append the new one after it
            ps.insert(1,opData.getX(),opData.getY());
            return;
        }
        else if ( ps.getSize() == 2 )
        {
            // two points: insert between them or before the nearer end
            if ( isPointProjectionInsideSegment(opData.getX(),opData.getY(),ps.getXAt(0),ps.getYAt(0),ps.getXAt(1),ps.getYAt(1)))
            {
                // A projection inside the segment puts the point between the two. Otherwise it
                // goes before point 0 when at least as near to it, so ties go to the front, else
                // after point 1.
                ps.insert(1,opData.getX(),opData.getY());
            }
            else
            {
                double dx0 = opData.getX() - ps.getXAt(0);
                double dy0 = opData.getY() - ps.getYAt(0);
                double dx1 = opData.getX() - ps.getXAt(1);
                double dy1 = opData.getY() - ps.getYAt(1);
                double dist0 = Math.sqrt(dx0*dx0 + dy0*dy0);    
                double dist1 = Math.sqrt(dx1*dx1 + dy1*dy1);
                if ( dist0 <= dist1 )
                {
                    ps.insert(0,opData.getX(),opData.getY());
                }  
                else
                {
                    ps.insert(2,opData.getX(),opData.getY());
                }
            }
            return;
        }  
        
        // find the segment nearest to the point
        for (int i=0; i<nSegments; i++)
        {
             
            // Line2D.ptSegDist measures to the segment, not the infinite line. Because of <=, the
            // last of equally near segments wins.
            double distCur = Line2D.ptSegDist(ps.getXAt(i),ps.getYAt(i),ps.getXAt((i+1)% ps.getSize()),ps.getYAt((i+1)% ps.getSize()),opData.getX(),opData.getY());
            if ( distCur <= distMin )
            {
                distMin = distCur;
                nSegMin = i;
            }
        }
        // determine if the projection of the point lies inside the segment
        // or outside the segment
        if ( nSegMin == 0 )
        {
            // Only the first and last segments can extend the array. For the first, a projection
            // outside the segment makes the point the new first vertex.
            if ( isPointProjectionInsideSegment(opData.getX(),opData.getY(),ps.getXAt(nSegMin),ps.getYAt(nSegMin),ps.getXAt((nSegMin+1)%ps.getSize()),ps.getYAt((nSegMin+1)%ps.getSize())))
            {
                // insert point at the relevant index
                ps.insert(nSegMin+1,opData.getX(),opData.getY());
            }
            else
            {
                // insert point at the beginning of the vertex array
                ps.insert(0,opData.getX(),opData.getY());
            }
        }
        else if ( nSegMin == nSegments - 1 )
        {
            // For a closed set this last segment runs from the last point back to point 0. A
            // projection outside it appends the point at the end.
            if ( isPointProjectionInsideSegment(opData.getX(),opData.getY(),ps.getXAt(nSegMin),ps.getYAt(nSegMin),ps.getXAt((nSegMin+1)%ps.getSize()),ps.getYAt((nSegMin+1)%ps.getSize())))
            {
                // insert point at the relevant index
                ps.insert(nSegMin+1,opData.getX(),opData.getY());
            }
            else
            {
                // insert point at the end of the vertex array
                ps.insert(ps.getSize(),opData.getX(),opData.getY());
            }
        }
        else
        {
            // An interior nearest segment always gets the point between its two ends.
            ps.insert(nSegMin+1,opData.getX(),opData.getY());  
        }

    }//end of ExecuteOp()
  
    /**
    * Determines whether the projection of point (px,py) onto the line through
    * (x1,y1) and (x2,y2) falls within the segment between these two points,
    * i.e. whether the angles at both segment ends are at most PI/2.
    */
    private boolean isPointProjectionInsideSegment(double px,double py, double x1,double y1, double x2, double y2)
    {
        // The projection falls inside exactly when neither end angle exceeds PI/2. Point (5,3) on
        // segment (0,0)-(10,0) is inside. Point (-2,1) has an angle above PI/2 at (0,0), so it is
        // outside. A degenerate angle of 0 counts as inside.
        double p1Angle =  angleBetweenSegments(px,py,x1,y1,x2,y2);
        double p2Angle =  angleBetweenSegments(px,py,x2,y2,x1,y1);
        if ( p1Angle <= Math.PI / 2 && 
             p2Angle <= Math.PI / 2 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }//end of isPointProjectionInsideSegment()
  
    /**
    * Determines the angle at the second point between the segments leading
    * to the first and to the third point; 0 if either segment is degenerate.
    * @return angle between 0 and PI
    */
    double angleBetweenSegments(double x1,double y1, double x2,double y2, double x3, double y3)
    {
        double angle;
        // x is the dot product and y the cross product of the vectors from the middle point to the
        // other two; atan2 gives the signed angle and abs folds it into 0..PI. For
        // (1,0),(0,0),(0,1): x=0, y=1, angle PI/2.
        double x = (x1 - x2)*(x3 - x2) + (y1 - y2) * (y3 - y2);
        double y = (x1 - x2)*(y3 - y2) - (y1 - y2) * (x3 - x2);
        // Both are zero only when one vector has zero length, that is, an outer point coincides
        // with the middle one.
        if ( x == 0 && y == 0 )
        {
            return 0;
        }
        angle = Math.atan2(y, x); 
        return Math.abs(angle);
    }//end of angleBetweenSegments()
    
  }//end of InsertVertex operation class

  protected static class RemoveVertex{
    
    protected void ExecuteOp(cgShape shape, cgRemoveVertexEditOpData opData)
    {
        cgPointSet ps = (cgPointSet)shape;
        
        // Sets of zero or one point are left alone, so a removal never empties a set.
        if ( ps.getSize() <= 1 )
        {
            return; // nothing to do at this point
        }
    
        // find the vertex nearest to the given point
        double distMin = Double.POSITIVE_INFINITY;
        int idxMin = 0;
        
        for (int i=0; i<ps.getSize(); i++)
        {
            double dx = opData.getX() - ps.getXAt(i);
            double dy = opData.getY() - ps.getYAt(i);
            double distCur = Math.sqrt(dx*dx + dy*dy);
            // Strict < keeps the lowest index among equally near vertices. Exactly one vertex is
            // removed however far away the given point is.
            if ( distCur < distMin )
            {
                distMin = distCur;
                idxMin = i;
            }
        }
        ps.remove( idxMin,1);
    }  
  }  
  
  protected static class Rotate{
    
    protected void ExecuteOp(cgShape shape, cgRotateEditOpData opData){
        
        // A null point of rotation uses the set's own rotate. Otherwise a transformation rotating
        // about the given point is applied to every vertex.
        Point2D.Double center = opData.getPointOfRotation();
        
        if ( center == null )
        {
            // rotate around geometry center 
            ((cgPointSet)shape).rotate(opData.getAngle());
        }
        else
        {
            // rotate around center   
            cgTransformation rotationTr = new cgTransformation();
            rotationTr.rotate(opData.getAngle(),center.x,center.y);
            ((cgPointSet)shape).applyTransformation(rotationTr);
        }        
    }//end of ExecuteOp()
  }//end of Rotate operation class
  
  /**
   * Modes 1 to 3 move the vertex at polyPointIndex by the delta: x only, y only, or both. Mode 4
   * resizes the bounding box and refits all vertices. Any other mode changes nothing.
   */
  protected static class Scale{
    
  /**
  * Transform each vertex of the point set to scale into the new box 
  */
    private void fit( cgPointSet ps, cgRect bbox, cgRect oldBox)
    {
        int numPoints = ps.getSize(); 

        for( int i = 0 ; i < numPoints ; i++ )
        {
            double newX = ps.getXAt(i);
            double newY = ps.getYAt(i);
            // for x dimension
            double scaleFactor = (newX-oldBox.getLeft())/oldBox.width;

            // This is the relative position in the old box, clamped to 0..1 so a vertex outside
            // the old box lands on the new box edge. x=5 in an old box starting at 0 with width 10
            // gives 0.5; a new box at x=20 with width 4 then gives 22.
            if (scaleFactor > 1.0){ 
               scaleFactor = 1.0; 
            }

            if (scaleFactor < 0.0){ 
              scaleFactor = 0.0; 
            }

            newX = scaleFactor*bbox.width + bbox.x;
            // for y dimension
            scaleFactor = (newY-oldBox.getBottom())/oldBox.height;

            if (scaleFactor > 1.0){ 
               scaleFactor = 1.0; 
            }
            if (scaleFactor < 0.0){ 
              scaleFactor = 0.0; 
            }

            newY = scaleFactor*bbox.height + bbox.y;
            ps.setPoint(i,newX,newY);
        }//end of for  
    }//end of fit()
    
    protected void ExecuteOp( cgShape shape, cgScaleEditOpData opData)
    {
        // The box is taken under opData's transformation. A null or empty box returns before any
        // mode runs, including the single-vertex modes 1 to 3.
        cgRect bbox = shape.getBoundingBox(opData.getTransformation());
        if ( bbox == null || bbox.isEmpty() ){
            return; // nothing to scale
        }
        // Fresh copies let bbox be edited below while oldBBox keeps the original extent. The rect
        // returned by getBoundingBox is left untouched.
        cgRect oldBBox = new cgRect(bbox);
        bbox = new cgRect(bbox);
        double newX,newY;
        cgPointSet ps = (cgPointSet)shape;
        switch ( opData.getOperateMode() )
        {
            case 1:
            // move selected vertex only horizontally
                newX = ps.getXAt(opData.getPolyPointIndex());
                newY = ps.getYAt(opData.getPolyPointIndex());
                newX += opData.getDeltaX();
                ps.setPoint(opData.getPolyPointIndex(),newX,newY);
                break;
            case 2:
            // move selected vertex only vertically
                newX = ps.getXAt(opData.getPolyPointIndex());
                newY = ps.getYAt(opData.getPolyPointIndex());
                newY += opData.getDeltaY();
                ps.setPoint(opData.getPolyPointIndex(),newX,newY);
                break;
            case 3:
            // move selected vertex free
                newX = ps.getXAt(opData.getPolyPointIndex());
                newY = ps.getYAt(opData.getPolyPointIndex());

                newX += opData.getDeltaX();
                newY += opData.getDeltaY();

                ps.setPoint(opData.getPolyPointIndex(),newX,newY);
                break;
            case 4:
                // resize the box from the dragged handle, then fit the points into it
                switch ( opData.getOrientation() )
                {
                    // Each orientation moves the edges of one handle. Adding dx to x while
                    // subtracting it from width moves the edge at x and keeps the opposite one.
                    // Changing height alone moves the edge at y plus height. Changing y and height
                    // together moves the edge at y. Values outside 1..8 leave the box unchanged
                    // before the fit.
                    case 1:
                        bbox.height += opData.getDeltaY();
                        bbox.width -= opData.getDeltaX();
                        bbox.x += opData.getDeltaX();
                        break;
                    case 2:
                        bbox.height += opData.getDeltaY();
                        break;
                    case 3:
                        bbox.width += opData.getDeltaX();
                        bbox.height += opData.getDeltaY();
                        break;
                    case 4:
                        bbox.height -= opData.getDeltaY();
                        bbox.width -= opData.getDeltaX();
                        bbox.x += opData.getDeltaX();
                        bbox.y += opData.getDeltaY();
                        break;
                    case 5:
                        bbox.y += opData.getDeltaY();
                        bbox.height -= opData.getDeltaY();
                        break;
                    case 6:
                        bbox.height -= opData.getDeltaY();
                        bbox.width += opData.getDeltaX();
                        bbox.y += opData.getDeltaY();
                        break;
                    case 7:
                        bbox.width += opData.getDeltaX();
                        break;
                    case 8:
                        bbox.width -= opData.getDeltaX();
                        bbox.x += opData.getDeltaX();
                        break;
                }//end of switch
                fit(ps,bbox,oldBBox);
                break;
        }//end of switch
        
    }//end of scale operation
    
  }    
    
  protected static class Translate{   
  
    protected void ExecuteOp( cgShape shape, cgTranslateEditOpData opData){
       
        cgPointSet ps = (cgPointSet)shape;
        int numPoints = ps.getSize();
            
        if ( numPoints <= 0 )
        {
            return; //nothing to do
        }
        
        for( int i = 0 ; i < numPoints ; i++ )
        {
            double newX = ps.getXAt(i);
            double newY = ps.getYAt(i);

            newX += opData.getDeltaX();
            newY += opData.getDeltaY();
            
            ps.setPoint(i,newX,newY);
        }//end of for  
    }//end of translate operation
  } 
  
  /*
   *  set the 'aspect ratio' of the poly in order
   * to fit it in the new box. this approach will not preserve the aspect ratio,
   * instead the geometry will be streched to fill the whole box.
   */
  protected static class FitToBox{
      
    protected void ExecuteOp (cgShape shape, cgFitToBoxEditOpData opData ){
    
        cgPointSet ps = (cgPointSet)shape;
        int numPoints = ps.getSize();
        if ( numPoints <= 0 )
        {
            return; // nothing to fit
        }
        // Extents start from point 0, so the loop needs no sentinel values.
        double topMost = ps.getYAt(0);
        double bottomMost = ps.getYAt(0);
        double rightMost = ps.getXAt(0);
        double leftMost = ps.getXAt(0);
        cgRect bbox = opData.getBoundingBox();

        if (bbox == null){
          return; // no target box
        }
        // compute bounding box of point array        
        for( int i = 0 ; i < numPoints ; i++ )
        {
            double newX = ps.getXAt(i);
            double newY = ps.getYAt(i);

            if ( newY > topMost ) //up
            {
                topMost = newY;
            }
            if ( newY < bottomMost )  //down
            {
                bottomMost = newY;
            }
            if ( newX > rightMost )//right
            {
                rightMost = newX;
            }
            if ( newX < leftMost )//left
            {
                leftMost = newX;
            }
        }

        // find bounding box
        double width = rightMost - leftMost;
        double height = topMost - bottomMost;
        
        // fit points to the new box
        for( int i = 0 ; i < numPoints ; i++ )
        {
            double newX = ps.getXAt(i);
            double newY = ps.getYAt(i);
            
            // x and y are scaled independently. Points (0,0) and (10,5) fitted into a box at x=0,
            // y=0 with width 20 and height 20 become (0,0) and (20,20).
            double scaleFactor = width == 0 ? 0.0 : (newX-leftMost)/width;

            if (scaleFactor > 1.0){ 
                scaleFactor = 1.0; 
            }

            if (scaleFactor < 0.0){ 
                scaleFactor = 0.0; 
            }

            newX = scaleFactor*bbox.width + bbox.x;
            // for y dimension
            scaleFactor = height == 0 ? 0.0 : (newY-bottomMost)/height;

            if (scaleFactor > 1.0){ 
                scaleFactor = 1.0; 
            }
            if (scaleFactor < 0.0){ 
                scaleFactor = 0.0; 
            }

            newY = scaleFactor*bbox.height + bbox.y;
            ps.setPoint(i,newX,newY);
        }//end of for  
        
    }//end of fitToBox operation
    
  }  
  
  
  /**
   * Depending on the arguments either of the following edit operations will be performed
   * <ul>
   * <li/>rotate,
   * <li/>scale x,y
   * <li/>translate x,y
   * <li/>fit to box
   * <li/>insert vertex
   * <li/>remove vertex
   * </ul>
  */
  public void invokeOp(String op_name, cgShape shape, cgGeometryEditOpData opData){
    
    // op_name is compared case-insensitively with the string ResourceLoader returns for each key,
    // so it must not be null. The data type is checked before each cast, so mismatched data raises
    // IllegalArgumentException rather than ClassCastException.
    if (op_name.equalsIgnoreCase(ResourceLoader.getString("@338.ROTATE"))){
     
        if (!(opData instanceof cgRotateEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgRotateEditOpData");
        }
      
        RotateOp.ExecuteOp(shape, (cgRotateEditOpData)opData);
    }
    else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@328.SCALE") ) ){
     
        if (!(opData instanceof cgScaleEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgScaleEditOpData");
        }
      
        ScaleOp.ExecuteOp(shape, (cgScaleEditOpData)opData);    
    }    
    else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@327.TRANSLATE") ) ){
     
        if (!(opData instanceof cgTranslateEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgTranslateEditOpData");
        }
      
        TranslateOp.ExecuteOp(shape, (cgTranslateEditOpData)opData);    
    }
    else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@329.FIT_TO_BOX") ) ){
     
        if (!(opData instanceof cgFitToBoxEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgFitToBoxEditOpData");
        }
      
        FitToBoxOp.ExecuteOp(shape, (cgFitToBoxEditOpData)opData); 
    }
    else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@325.INSERT_VERTEX") ) ){
     
        if (!(opData instanceof cgInsertVertexEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgInsertVertexEditOpData");
        }
      
        InsertVertexOp.ExecuteOp(shape, (cgInsertVertexEditOpData)opData); 
    }
    else if (op_name.equalsIgnoreCase(ResourceLoader.getString("@326.REMOVE_VERTEX") ) ){
     
        if (!(opData instanceof cgRemoveVertexEditOpData)){
          throw new IllegalArgumentException("The parameter must be of type cgRemoveVertexEditOpData");
        }
      
        RemoveVertexOp.ExecuteOp(shape, (cgRemoveVertexEditOpData)opData); 
    }    
    else {
      
        String excepMessage = "This editor does not support the operation \"" + op_name + "\"";
        throw new IllegalArgumentException(excepMessage); 
    }   
  }       
}

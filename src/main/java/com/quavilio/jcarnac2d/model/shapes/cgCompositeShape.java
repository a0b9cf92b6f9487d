/*
 * Keeps an ordered list of child shapes and treats it as one shape, registering itself as a
 * listener on each child so a child's invalidation is passed on. Once getNode has built a
 * scene-graph composite node, the add, remove, swap and reorder methods also update that node so
 * its children stay in the same relative order as the cgNodeProxy children in the list. Rendering
 * walks the list in order, lending the composite's attribute to each child for the duration.
 * Transformations are pushed into every child, and rotate works out its pivot from the bounding
 * box measured as if the composite were unrotated.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgCompositeShapeEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.event.cgShapeEvent;
import com.quavilio.jcarnac2d.event.cgShapeEventListener;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgIndexedShapeCollection;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgCompositeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeProxy;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
* A composite shape maintains a collection of shapes.  This is most useful when an application
* needs to manually create complex shape objects.
*
*/

public class cgCompositeShape extends cgCommonShape implements
    cgShapeEventListener,
    cgIndexedShapeCollection,
    cgTransformable
{
  /**
   * List order is drawing order: render walks it from index 0, so index 0 is the back
   * (moveShapeBack) and the end is the front (moveShapeFront, addShape).
   */
  private List<cgShape> _shapes;
  /**
   * Stays null until getNode is first called; the update code in the other methods is skipped
   * while it is null.
   */
  private cgCompositeNode _rootNode = null;

  public cgCompositeShape()
  {
      _shapes = new ArrayList<cgShape>( 10 );
  }

  public cgCompositeShape( int capacity )
  {
      _shapes = new ArrayList<cgShape>( capacity );
  }

  //copy
  public Object clone()
  {
      // The shallow copy would share the list and node, so both are replaced: the node is nulled
      // so the clone builds its own, and each child is deep-cloned into a fresh list.
      cgCompositeShape myClone = ( cgCompositeShape )super.clone();
      myClone._rootNode = null;

      if( _shapes != null )
      {
          myClone._shapes = new ArrayList<cgShape>( getTotalShapes() );

          Iterator<cgShape> iter = _shapes.iterator();
          cgShape shape = null;
          while( iter.hasNext() )
          {
              shape = iter.next();
              // Going through addShape registers the clone as listener of each cloned child; with
              // the clone's node still null, no node work is done.
              myClone.addShape( ( cgShape )shape.clone() );
          }

      }

      return myClone;
  }

  @Override
  public cgNode getNode(){
    // Built lazily on first request from the rendering engine's 2D node factory.
    if (_rootNode==null){
      cg2DNodeFactory factory=(cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
      _rootNode=factory.createCompositeNode();
      _rootNode.setVisible(isVisible());
      // Only cgNodeProxy children contribute nodes, so node positions can differ from list
      // positions: list [A proxy, B plain, C proxy] gives nodes [A, C].
      List<cgShape> shapes=_shapes;
      Iterator<cgShape> iter=shapes.iterator();
      while(iter.hasNext()){
        cgShape shape=iter.next();
        if (shape instanceof cgNodeProxy){
          _rootNode.addNode(((cgNodeProxy)shape).getNode());
        }
      }
    }
    return _rootNode;
  }


  /**
   * Keeps an already-built node's visibility in step with the shape's own flag.
   */
  public void setVisible(boolean visible){
      if (_rootNode!=null){
        _rootNode.setVisible(visible);
      }
      super.setVisible(visible);
  }

  /**
   * The iterator reads the live list by position and does not support remove; shapes added or
   * removed during iteration shift what it returns instead of failing.
   */
  public Iterator<cgShape> getShapes(){
	  return new ShapeIterator();
  }
  
  class ShapeIterator implements Iterator<cgShape> {
	  private int _index = 0;  // point to the next element in the list
	  public ShapeIterator(){}
	  public cgShape next() {
		if (_index < _shapes.size()) {
			cgShape obj = _shapes.get(_index);
			_index++;
			return obj;
		} else {
			throw new NoSuchElementException("Iteration has no more elements.");
		}//end if.
	}
	public boolean hasNext() {		
		if (_index >= _shapes.size()) {
			return false;
		}//end if.
		return true;
	}
	
	public void remove() {
		throw new UnsupportedOperationException();
	}
  }

  /**
   * Returns -1 when the shape is absent; lookup uses equals.
   */
  public int getShapeIndex(cgShape shape ) {
		 return _shapes.indexOf(shape);
  }

  public final int getTotalShapes()
  {
      return( _shapes.size());
  }

  public void addShape(cgShape shape)
  {
      addShapeAtIndex(shape, _shapes.size());      
  }

  /**
   * The shape is hidden while it is detached and invalidated, then given back its previous
   * visibility, so the caller receives it with its visibility unchanged; absent shapes are
   * ignored.
   */
  public void removeShape(cgShape shape){
    int index = _shapes.indexOf(shape);

    if(index >= 0) {
      boolean wasVisible = shape.isVisible();

      shape.setVisible(false);

      if (_rootNode!=null){
        if (shape instanceof cgNodeProxy){
          _rootNode.removeNode(((cgNodeProxy)shape).getNode());
        }
      }
      // Invalidation fires while the shape is still in the list and this composite is still its
      // listener.
      invalidate(shape);

	  _shapes.remove(index);      
      shape.removeShapeEventListener(this);
      shape.setVisible(wasVisible);
    }
  }

  /**
   * Unlike removeShape, this fires no invalidation and leaves each child's visibility alone.
   */
  public void removeAllShapes(){
    //we remove all shapes, so we can remove we-self as listener.
    Iterator<cgShape> iter=_shapes.iterator();
    cgShape shape=null;
    while(iter.hasNext()){
      shape=iter.next();
      shape.removeShapeEventListener(this);
    }
    
    if (_rootNode!=null){
      _rootNode.removeAll();
    }
    _shapes.clear();
  }

  public boolean containsShape(cgShape sh)
  {
      if( sh == null )
          return( false );

      return( _shapes.contains( sh ) );
  }

  public void swapShape(cgShape sh1, cgShape sh2)
  {
      // Nulls, the same shape twice, or a shape not in the list make this a no-op.
      if( ( sh1 == null ) ||
          ( sh2 == null ) ||
          ( sh1 == sh2 ) )
          return;

      int index1 = _shapes.indexOf( sh1 );
      int index2 = _shapes.indexOf( sh2 );

      if( ( index1 < 0 ) || ( index2 < 0 ) )
          return;

      _shapes.set( index1, sh2 );
      _shapes.set( index2, sh1 );
      
      if (_rootNode!=null){
        if (sh1 instanceof cgNodeProxy && sh2 instanceof cgNodeProxy){
          cgNode node1=((cgNodeProxy)sh1).getNode();
          cgNode node2=((cgNodeProxy)sh2).getNode();
          // The indexes are reused to hold node positions, which differ from list positions when
          // some children are not node proxies.
          index1=-1;
          index2=-1;
          // Nodes are swapped only when both proxies are found among the node's children and both
          // shapes are proxies.
          for(int i=_rootNode.getNumberOfChildren()-1;i>=0;--i){
            cgNode node=_rootNode.getNode(i);
            if (node==node1){
              index1=i;
            }else if (node==node2){
              index2=i;
            }
          }
          if (index1>=0 && index2>=0){
            _rootNode.setNode(node1,index2);
            _rootNode.setNode(node2,index1);
          }
        }
      }
  }
  
  public void moveShapeFront(cgShape shape){
      int index=_shapes.indexOf( shape );      
      if (index>=0){
        _shapes.remove(index);
        // Appending at the end puts the shape last in drawing order, so it is drawn on top; its
        // node is likewise moved to the end.
        _shapes.add(_shapes.size(), shape);
        //move node to top
        if (_rootNode!=null){
          if (shape instanceof cgNodeProxy){
            cgNodeProxy decorator=(cgNodeProxy)shape;
            _rootNode.removeNode(decorator.getNode());
            _rootNode.addNode(decorator.getNode());
          }
        }
      }   
  }

  public void moveShapeBack(cgShape shape){
      int index=_shapes.indexOf( shape );
      if (index>=0){
        _shapes.remove(index);
        // Index 0 is drawn first, so the shape ends up behind all others; its node is inserted at
        // position 0 to match.
        _shapes.add(0,shape);

        if (_rootNode!=null){
          if (shape instanceof cgNodeProxy){
            cgNodeProxy decorator=(cgNodeProxy)shape;
            _rootNode.removeNode(decorator.getNode());
            _rootNode.insertNode(decorator.getNode(),0);
          }
        }
        
      }
  }

  // Paint the shape
  public void render(cgShapeRenderer renderer, cgRect bbox)
  {
      // get the transformation context
      if (!isVisible()){
        // A hidden composite draws none of its children, whatever their own flags.
        return;
      }
      cgTransformation tr = renderer.getTransformation();
      cgAttribute attr=null;

      // loop through all shapes and render them.
      cgTransformation transformation = tr.cloneTransformation();
      Iterator<cgShape> iter = _shapes.iterator();
      while( iter.hasNext() )
      {
        // render shape
        cgShape shape = iter.next();
        // Null and hidden children are skipped.
        if(  shape == null || !shape.isVisible() )
            continue;
        
        // The child's notification flag is saved and switched off, then restored after drawing at
        // the end of the loop body.
        boolean notify=false;
        if (shape instanceof cgAbstractShape){
            notify=((cgAbstractShape)shape).isNotificationEnabled();
            ((cgAbstractShape)shape).setNotification(false);
        }

        // When the composite has an attribute, it replaces the child's for this draw; the child's
        // own attribute is put back afterwards.
        if (getAttribute()!=null){
          attr=shape.getAttribute();
          shape.setAttribute(getAttribute());
         }

        // get the bounding box of the shape - optimize code
        cgRect shapeBBox = shape.getBoundingBox(transformation);
        // Culling: a child is drawn only if it reports no bounds or its bounds meet the region
        // being painted.
        if(  shapeBBox == null || bbox.intersectsRect(shapeBBox))
        {
            renderer.render(shape,bbox);
        }
        
            if (getAttribute()!=null){
                shape.setAttribute(attr);
            }
        
        if (shape instanceof cgAbstractShape){
            ((cgAbstractShape)shape).setNotification(notify);
        }
      }
  }

  public void shapeInvalidated(cgShapeEvent e)
  {
      invalidateShape( ( cgShape )e.getSource() );
  }

  /**
   * Unions the children's bounds; a box with both width and height zero is ignored, so if all are,
   * or the list is empty, a zero box is returned. Boxes spanning x 0..10 and 20..30 yield x 0..30.
   */
  public cgRect getBoundingBox(cgTransformation tr)
  {
	  //empty shape
      if (_shapes.size()<=0){
        return( new cgRect( 0.0,0.0,0.0,0.0 ) ); 
      }
      
      cgRect bbox = null;
      //  use the incoming transformation context or create a local
      cgTransformation iTr = ( tr == null ? new cgTransformation() : tr );

      Iterator<cgShape> iter=_shapes.iterator();
      while(iter.hasNext()) {
          cgShape shape=iter.next();
          cgRect ibbox = null;
          ibbox = shape.getBoundingBox( iTr );
          if( ibbox != null && ( ibbox.width != 0.0 || ibbox.height != 0.0 ) )
          {
              // Cloned so the union never alters a box the child returned.
              ibbox = ( cgRect )ibbox.clone();

              if( bbox == null )
                  bbox = ibbox;
              else
              if( ibbox != null )
                  bbox = bbox.union( ibbox );
          }
      }

      if( bbox == null )
          return( new cgRect( 0,0,0,0 ) );
      else
          return( bbox );
  }

  /**
   * Bounds the composite would have without its rotation, placed at its real centre; used by
   * rotate to find the pivot.
   */
  protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr)
  {
	  //empty shape
      if (_shapes.size()<=0){
        return( new cgRect( 0.0,0.0,0.0,0.0 ) );
      }
      
      float angle = getRotationAngle();
      cgRect bbox = null;
      if (angle==0){
        bbox=getBoundingBox(tr);
      }else{
        cgTransformation transformation=new cgTransformation();
        // Each child is turned back by the angle about the origin, measured, then turned forward
        // again, so children end where they started in both branches.
        transformation.rotate(-angle,0,0);
        cgTransformation inverseTransformation=new cgTransformation();
        inverseTransformation.rotate(angle,0,0);

        //  use the incoming transformation context or create a local
        cgTransformation iTr = ( tr == null ? new cgTransformation() : tr );

        Iterator<cgShape> iter=_shapes.iterator();
        while(iter.hasNext()) {
            cgShape shape=iter.next();
            cgRect ibbox = null;
            
            if (!(shape instanceof cgTransformable)){
                // Every child must be transformable here; otherwise a RuntimeException is thrown.
                throw new RuntimeException("Rotation not supported on composite shape with figure: " + shape.getClass());            
            }
            cgTransformable tShape=(cgTransformable)shape;
            tShape.applyTransformation(transformation);

            ibbox = shape.getBoundingBox( iTr );
            if( ibbox != null && ( ibbox.width != 0.0 || ibbox.height != 0.0 ) )
            {
                ibbox = ( cgRect )ibbox.clone();
                tShape.applyTransformation(inverseTransformation);

                if( bbox == null )
                    bbox = ibbox;
                else
                if( ibbox != null )
                    bbox = bbox.union( ibbox );
            }else{
                  tShape.applyTransformation(inverseTransformation);
            }

        }

        if (bbox!=null){
            // The unrotated union is turned forward to the real position, then turned back about
            // that shape's own centre, giving an axis-aligned box of unrotated size centred where
            // the composite actually is.
            Shape reverseBox=inverseTransformation.createTransformedShape(bbox);

            cgTransformation lastTransformation=new cgTransformation();
            Rectangle2D bounds=reverseBox.getBounds2D();
            lastTransformation.rotate(-angle,bounds.getCenterX(),bounds.getCenterY());
            reverseBox=lastTransformation.createTransformedShape(reverseBox);

            bounds=reverseBox.getBounds2D();
            bbox=new cgRect(bounds.getX(),bounds.getY(),bounds.getMaxX(),bounds.getMaxY());
        }



      }//end if(angle==0)

      if( bbox == null )
          return( new cgRect( 0,0,0,0 ) );
      else
          return( bbox );
  }

  //协议方法
  private static cgAbstractShape.ClassTable _classTable = new cgAbstractShape.ClassTable( 1 ).add( cgGeometryEditor.class, new cgCompositeShapeEditor() );

  /**
   * Requests for the geometry editor are answered by the shared cgCompositeShapeEditor from the
   * class table; anything else goes to the superclass.
   */
  @Override
  public Object queryInterface(Class<?> interfaceClass ){
      Object o = _classTable.get( interfaceClass );
      if( o != null )
          return( o );
      else
          return( super.queryInterface( interfaceClass ) );
  }  
  
  //index to shape
  public int addShapeAtIndex( cgShape shape, int index ){
	  // The index is clamped and returned: with 3 shapes, index 7 becomes 3 (append) and -2
	  // becomes 0.
	  int arraySize = _shapes.size();
	  // clamp the index into the valid range
	  if( index > arraySize )
		  index = arraySize;
	  else	
	  if( index < 0 )
		  index = 0;
	  
	  _shapes.add( index, shape );
      shape.addShapeEventListener( this );

      if (_rootNode!=null){
        if (shape instanceof cgNodeProxy){
          int nodeIndex=0;
          // The node index is the count of cgNodeProxy shapes before the new position: list [A
          // proxy, B plain] with a proxy added at 2 gives node index 1.
          for(int i=0;i<index;i++){
            if (_shapes.get(i) instanceof cgNodeProxy){
              nodeIndex++;
            }
          }
          _rootNode.insertNode(((cgNodeProxy)shape).getNode(),nodeIndex);
        }
      }

      invalidate(shape);
     
      return index;
  }
  
  /**
   * Out-of-range indexes return null rather than throwing.
   */
  public cgShape getShape( int index ){
	  int arraySize = _shapes.size();
	  if( index >= arraySize )
		  return null;
	  else
		  if( index < 0 )
			  return null;
	  return(_shapes.get( index ));
  }  
  
  public void applyTransformation( cgTransformation tr ){
      cgShape shape;
      cgTransformable tShape;
      for( int i = 0; i < _shapes.size( ); i++ ){
          shape = _shapes.get( i );

          // The check runs per child inside the loop, so children before a non-transformable one
          // have already been transformed when the exception is thrown.
          if( !( shape instanceof cgTransformable ) )
              throw new RuntimeException( "Transformation not supported on composite shape with figure: " + shape.getClass( ) );

          tShape = ( cgTransformable )shape;
          
          tShape.applyTransformation( tr );
      }
      
      // When the transformation includes a rotation, its angle is read from the matrix and added
      // to the stored angle.
      if ((tr.getType()&(AffineTransform.TYPE_QUADRANT_ROTATION | AffineTransform.TYPE_GENERAL_ROTATION))!=0){
          double dangle;
          // For a rotation matrix scaleX is cos and shearX is minus sin; a 30 degree turn gives
          // cos 0.866 and shearX -0.5, so -atan(-0.577) is 0.5236, that is 30 degrees.
          double cos=tr.getScaleX();
          double sin=tr.getShearX();
          if (cos!=0)
              dangle=-Math.atan(sin/cos);
          else
              dangle=(sin<0)?Math.PI/2:-Math.PI/2;
          
          // atan only covers -90 to 90 degrees; a negative cosine means the angle lies in the
          // other half-turn, hence the added pi.
          if (cos<0)
              dangle+=Math.PI;
          float angle=getRotationAngle()+(float)dangle;
          // Calls the superclass rotate directly, so this class's rotate, which itself calls
          // applyTransformation, is not re-entered.
          super.rotate(angle);
      }
      
  }
  
  public int getAllowedTransformationType( ){
      // The result is the intersection of every child's allowed types: an empty composite allows
      // TYPE_ANY and any non-transformable child makes it 0.
      int mask=TYPE_ANY;
      cgShape shape;
      for (int i=0;i<_shapes.size();i++){
          shape=_shapes.get(i);
          if( !( shape instanceof cgTransformable ) )
              return( 0 );
          cgTransformable tshape=(cgTransformable)shape;
          mask=mask&tshape.getAllowedTransformationType();
      }
      return(mask);
  }
  
  /**
   * Passes the area to this composite's own shape-event listeners.
   */
  public void invalidate(cgArea area) {
	//Notify invalidate area to UI
	notifyShapeEventListeners(2, area);
  }
  
  /**
   * The argument is an absolute angle; only the difference is applied, so going from 0.2 to 0.5
   * rotates by 0.3 and an equal angle does nothing.
   */
  public void rotate(float angle) {
	  double newAngle = angle - getRotationAngle();
	  if(newAngle != 0) {
		  cgTransformation transformation = new cgTransformation();
		  
		  // The pivot is the centre of the unrotated-size box at the composite's real position;
		  // the same fresh transformation then carries the rotation about that point.
		  cgRect center = getBoundingBoxWithoutRotation(transformation);
		  
		  if(center != null) {
			  double x = center.getCenterX();
			  double y = center.getCenterY();
			
			  transformation.rotate(newAngle, x, y);
			  applyTransformation(transformation);
		  }
	  }
  }

}

/*
 * Draws eight square handles at the corners and edge midpoints of the union bounding box of a list
 * of owner shapes, and finds them by position. Each handle id uses bits to choose its spot: 1
 * left, 2 right, 8 top, 4 bottom, and no bit on an axis means the centre; each also carries the
 * flag 32. The union box is cached in _rect, filled by whichever of getByEnum, render or
 * getBoundingBox runs first, and cleared by applyTransformation. The shape acts as its own single
 * handle group.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgVisualHandleGroupFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgControlPointsNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeProxy;
import com.quavilio.jcarnac2d.model.scenegraph.cgShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgSymbolPattern;
import com.quavilio.jcarnac2d.model.shapes.cgCommonShape;
import com.quavilio.jcarnac2d.util.SquareSymbolPainter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class cgListVerticesShape extends cgCommonShape 
	implements cgVisualHandleGroup,cgShape,cgTransformable,cgVisualHandleShape {
	private double _w,_h;
	private List<cgShape> _shapes;
	private cgRect _rect;
	private cgControlPointsNode _shapeNode=null;
 	/**
 	 * Id of the last handle square that render drew, or 0 when none was drawn; getSelectedHandle
 	 * reports it.
 	 */
 	private int _currentId;
	public Iterator<cgShape> getOwners(){
		return _shapes.iterator();
	}
	@Override
	public Object clone() {
		cgListVerticesShape myClone = (cgListVerticesShape) super.clone();
		if (_rect!=null)
			myClone._rect=new cgRect(_rect);
		if (_shapes!=null)
			myClone._shapes=new ArrayList<>(_shapes);
		myClone._shapeNode=null;
		return myClone;
	}
	public cgVisualHandleGroup getGroup(){
		return this;
	}
	/**
	 * Maps handle numbers 0 to 7 to position bits: left, right, top, bottom, then left-bottom 5,
	 * right-bottom 6, left-top 9, right-top 10. Any other number gives 0.
	 */
	public static int num2id(int num) {
		switch(num) {
		case 0: return 1;
		case 1: return 2;
		case 2: return 8;
		case 3: return 4;
		case 4: return 5;
		case 5: return 6;
		case 6: return 9;
		case 7: return 10;
		}
		return 0;
	}
	/**
	 * With no point, returns the handle whose full id num2id(i)|32 equals the mask exactly.
	 * Otherwise returns the handle nearest p among those sharing any bit with the mask, so mask 32
	 * picks from all eight; on a tie the earlier handle wins. Returns null when no handle matches.
	 */
	public cgVisualHandle findHandle(Point2D p,int mask) {
		double md=-1.;
		int e=0;
		if (p==null) {
			for(int i=0;i<0x08;i++) 
				if ((num2id(i)|32)==mask) {
					return new ImplVisualHandle(num2id(i)|32);
				}
		} else {
			for(int i=0;i<0x08;i++) {
				int num=num2id(i)|32;
				if ((num&mask)!=0){
					Point2D v=getByEnum(num);
					if (v!=null) {
						double d=p.distance(v);
						if (md<0||md>d) {
							e=num;
							md=d;
						}
					}
				}
			}
		}
		if (e==0)
			return null;
		return new ImplVisualHandle(e);
	}
	
	/**
	 * 
	 * @param tr
	 * @return null if no shape has a non-empty bounding box
	 */
	cgRect calcBoundingBox(cgTransformation tr) {
		// A box with zero width and zero height is skipped, but a box that is flat in only one
		// direction, such as a line, still widens the union.
		Iterator<cgShape> itr = _shapes.iterator();
		cgRect rect=null;
		for(;itr.hasNext();) {
			cgShape shape = itr.next();
			cgRect bbox = shape.getBoundingBox(tr);
			if (bbox!=null && (bbox.width!=0||bbox.height!=0)) {
				if (rect==null)
					rect=bbox;
				else if (bbox!=null) {
					rect=rect.union(bbox);
				}
			}
		}
		return rect;
	}

	/**
	 * Stores the list as given rather than a copy; w and h are the handle half-sizes before render
	 * divides them by the view scale.
	 */
	public cgListVerticesShape(List<cgShape> shapes,
			double w,double h) {
		_shapes=shapes;
		_w=w;
		_h=h;
	}
	
	class ImplVisualHandle implements cgVisualHandle {
		int _id;
		public cgVisualHandleGroup getGroup(){
			return cgListVerticesShape.this;
		}
		/**
		 * setGroup and setPoint do nothing, so a handle's point always comes from its id.
		 */
		public void setGroup(cgVisualHandleGroup group) {
		}
		ImplVisualHandle(int id){ 
			_id=id;
		}
		public int getHandleBarEnum() {
			return _id;
		}
		public int getPolyIndex() {
			return 0;
		}
		public void setPoint(Point2D pt) {
		}
		public Point2D getPoint() {
			return cgListVerticesShape.this.getByEnum(_id);
		}
	}
	
	public cgVisualHandle getSelectedHandle() {
		return new ImplVisualHandle(_currentId);
	}	
	/**
	 * The index is used as the handle id as it stands, not passed through num2id.
	 */
	public cgVisualHandle getHandle(int index) {
		return new ImplVisualHandle(index);
	}
	public cgVisualHandleShape[] getShapes(){
		cgVisualHandleShape[] shapes={this};
		return shapes;
	}
	public int getSize() {
		return 8;
	}
	@Override
	public cgNode getNode() {
		// Built once from the scene nodes of owners that are node proxies holding shape nodes,
		// with squares 2·w by 2·h. If there are no such owners the node stays null and is tried
		// again on the next call.
		if (_shapeNode==null && _shapes.size()>0) {
			cgSymbolPattern pattern=cgRenderingEngine.getInstance().getNodeUtilFactory().
					createSymbolPattern(SquareSymbolPainter.class);
			List<cgShapeNode> shapeNodes=new ArrayList<>();
			for(int i=0;i<_shapes.size();i++){
				if (_shapes.get(i) instanceof cgNodeProxy) {
					cgNode node=((cgNodeProxy)_shapes.get(i)).getNode();
					
					if (node!=null && node instanceof cgShapeNode)
						shapeNodes.add((cgShapeNode)node);
				}
			}
			if (shapeNodes.size()>0) {
				cg2DNodeFactory factory = (cg2DNodeFactory) 
						cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
				_shapeNode=
						factory.createControlPointsNode(shapeNodes ,
								2.*_w,2.*_h,pattern);
				_shapeNode.setAttribute(getAttribute());
			}
		}
		return _shapeNode;
	}
	private cgRect r = new cgRect();
	protected boolean renderBox(
			cgShapeRenderer fp,
			cgRect bbox,
			double x,double y,
			int id,
			final double w,final double h) {
		// A square outside the clip area is skipped and does not update _currentId.
		if (!bbox.intersectsRect(
				x-w,
				y-h,
				2.*w,2.*h
				))
			return false;
		_currentId=id;
		r.setFrameFromDiagonal(x-w,y-h, x+w,y+h);
		fp.fill(r);
		fp.draw(r);
		return true;
	}
	private Point2D getByEnum(int id) {
		if (_rect==null){
			_rect=calcBoundingBox(new cgTransformation());
		}
		if (_rect==null)
			return new Point2D.Double();
		cgRect bbox=_rect;
		double x,y;
		// Example: id 41 is 32|8|1, which gives left and top; id 36 is 32|4, which gives centre
		// and bottom.
		x=(id&1)!=0?bbox.getLeft():
			((id&2)!=0?bbox.getRight():bbox.getCenterX());
		y=(id&8)!=0?bbox.getTop():
			((id&4)!=0?bbox.getBottom():bbox.getCenterY());
		return new Point2D.Double(x,y);
	}
	@Override
	public void render(cgShapeRenderer fp, cgRect bbox) {
		if (getAttribute()!=null) {
			if (fp.isExport())
				return;
			fp.setAttribute(getAttribute());
			_currentId=0;
			if (_shapes.size()==0)
				return;
			cgTransformation tr = fp.getTransformation();
			
			double w,h;
			// Converts the handle half-size to model units so the squares keep about the same size
			// on screen: with _w 5 and a scale of 2 with no shear, w is 2.5.
			w=_w/(Math.abs(tr.getScaleX())+Math.abs(tr.getShearY()));
			h=_h/(Math.abs(tr.getScaleY())+Math.abs(tr.getShearX()));
			if (_rect==null){
				_rect=calcBoundingBox(tr);
			}
			if (_rect==null)
				return;
			cgRect b=_rect;
			// ids are handle-bar enums: position bits combined with the box flag 32
			renderBox(fp,bbox,b.getLeft(),b.getTop(),
					41,w,h);
			renderBox(fp,bbox,b.getCenterX(),b.getTop(),
					40,w,h);
			renderBox(fp,bbox,b.getRight(),b.getTop(),
					42,w,h);
			renderBox(fp,bbox,b.getRight(),b.getCenterY(),
					34,w,h);
			renderBox(fp,bbox,b.getLeft(),b.getCenterY(),
					33,w,h);
			renderBox(fp,bbox,b.getLeft(),b.getBottom(),
					37,w,h);
			renderBox(fp,bbox,b.getCenterX(),b.getBottom(),
					36,w,h);
			renderBox(fp,bbox,b.getRight(),b.getBottom(),
					38,w,h);
		}
	}
	@Override
	public cgRect getBoundingBox(cgTransformation tr) {
		if (_rect==null){
			_rect=calcBoundingBox(tr);
		}
		if (_rect==null)
			return null;
		cgRect r=new cgRect(_rect);
		// With a transformation, the box grows by a handle half-size on each side so whole squares
		// fit; for example, width 100 with _w 5 at scale 1 becomes 110.
		if (tr!=null) {
			double w,h;
			w=_w/(Math.abs(tr.getScaleX())+Math.abs(tr.getShearY()));
			h=_h/(Math.abs(tr.getScaleY())+Math.abs(tr.getShearX()));
			r.x-=w;
			r.width+=2.*w;
			r.y-=h;
			r.height+=2.*h;
		}
		return r;
	}

	@Override
	public void applyTransformation(cgTransformation tr) {
		_rect=null;
		invalidate();
	}
	public int getAllowedTransformationType() {
		// ANDs together the allowed types of all owners, starting from TYPE_ANY; one owner that is
		// not transformable forces 0.
		Iterator<cgShape> itr = _shapes.iterator();
		int type=TYPE_ANY;
		for(;itr.hasNext();) {
			cgShape shape = itr.next();
			if (!(shape instanceof cgTransformable))
				return 0;
			type&=((cgTransformable)shape).getAllowedTransformationType();
		}
		return type;
	}
	public float getRotationAngle() {
		return 0;
	}
	public void rotate(float angle) {
	}
	@Override
	public Object queryInterface(Class<?> type) {
		if (type.equals(cgVisualHandleGroupFactory.class))
			return _handlesFactory;
		return super.queryInterface(type);
	}
	static CommonVisualHandleGroupFactory _handlesFactory =	
			new CommonVisualHandleGroupFactory();
	/**
	 * Returns the queried shape as its own handle group only when it is a cgListVerticesShape;
	 * otherwise returns null.
	 */
	private static class CommonVisualHandleGroupFactory implements cgVisualHandleGroupFactory {
		public cgVisualHandleGroup getHandleGroup(cgShape shape, int handleType,
				cgManipulatorAttributePalette palette) {
			if (shape instanceof cgListVerticesShape)
				return (cgListVerticesShape)shape;
			return null;
		}
	}
	
}

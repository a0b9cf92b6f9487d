package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgPolyPointShapeEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgPointSetShapeNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * <p>
 * cgDynamicPolyline is open polyline which can be modify dinamically.
 * <p>The points that make up the polyline are connected with straight lines.
 * The last point is not connected with the first.
 */

public class  cgDynamicPolyline extends cgPointSet {

    //The node container
    private cgPointSetShapeNode _shapeNode;

    /**
     * Constructs a new empty polyline.
     */
    public cgDynamicPolyline() {
        setClosed(false);
    }

    /**
     * Constructs a polyline with specific coordinates.
     * @param npoints
     * @param x
     * @param y
     */
    public cgDynamicPolyline(int npoints, double x[], double y[]) {
        setCoordinates(npoints,x,y);
        setClosed(false);
    }

    /**
     * The node is built on first request from the current points, visibility and attribute, as an
     * open polyline. Until then the mutators below change only this object. Afterwards each
     * mutator forwards the same change to the node before calling the superclass.
     */
    public cgNode getNode(){
        if(_shapeNode==null){
            cg2DNodeFactory factory=(cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
            _shapeNode=factory.createPolylineShapeNode(getXCoordinates(),getYCoordinates(),getSize(),false);
            _shapeNode.setVisible(isVisible());
            _shapeNode.setAttribute(getAttribute());
        }
        return _shapeNode;
    }


    /**
     * <p>
     * Do a deep clone of this object.
     * </p>
     * <p>
     * Do a deep clone of this object, not only their references.
     *     </p>
     * @return the clone
     */
    @Override
    public Object clone(){
        cgDynamicPolyline myClone;
        myClone=(cgDynamicPolyline) super.clone();
        // The clone builds its own node on its first getNode() instead of sharing this one.
        myClone._shapeNode=null;
        return myClone;
    }


    /**
     * <p>
     * Draws the outline of the polyline, applying its rotation.
     * </p>
     * @param fp
     * @param bbox
     * @see com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer
     */
    public void render(cgShapeRenderer fp, cgRect bbox) {
        // A polyline is only outlined, never filled. Nothing is drawn while it is hidden or has no
        // attribute.
        if(!isVisible() || getAttribute()==null)
            return;

        fp.setAttribute(getAttribute());
        Shape rs=getRotatedShape();

        if(rs!=null) {
            fp.draw(rs);

        }

    }


    /**
     * <p>
     * Draws the outline of the polyline rotated by the given angle around the given center.
     * </p>
     * @param fp
     * @param bbox
     * @param angle
     * @param center
     * @see com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer
     */
    protected void render(cgShapeRenderer fp, cgRect bbox, double angle, Point2D center){
        if(!isVisible() || getAttribute()==null)
            return;

        fp.setAttribute(getAttribute());
        Shape rs=getRotatedShape(angle,center);

        if(rs!=null) {
            fp.draw(rs);

        }
    }
    private static cgAbstractShape.ClassTable _classTable=new cgAbstractShape.ClassTable(1).add(cgGeometryEditor.class,new cgPolyPointShapeEditor());

    /**
     * Returns an object associated with the specified class.
     * @param param
     * @return an object or null
     */
    public Object queryInterface(Class<?> param){
        Object o= _classTable.get(param);
        if(o!=null)
            return o;
        return super.queryInterface(param);
    }

    /**
     * Applies a transform to the object's figure.
     */
    public void applyTransformation(cgTransformation tr){
        // Notifications are off only while the superclass moves the points. They are then set back
        // to the caller's previous state, not forced on.
        boolean isNotificationEnabled=isNotificationEnabled();
        setNotification(false);
        super.applyTransformation(tr);
        setNotification(isNotificationEnabled);
        // A transform moves points without changing their count, so the node is rewritten in place
        // from index 0.
        if(_shapeNode!=null)
            _shapeNode.setCoordinates(0,getXCoordinates(),getYCoordinates(),getSize());

        invalidate();
    }

    /**
     * Keeps the node's point count in step with the stored list, then overwrites it. This runs
     * before super.setCoordinates because getSize() must still report the old count. Growing from
     * 3 to 5 points inserts 2 zero points at index 3; shrinking from 5 to 3 removes 2 points from
     * index 0. Either way, all npoints values are then written from index 0.
     */
    public void setCoordinates(int npoints, double x[], double y[]) {
        if(_shapeNode!=null){
            int size=getSize();
            if(size<npoints){
                // One zero-filled array serves as both the x and y placeholder, since the
                // setCoordinates call below overwrites it.
                double coord[]=new double[npoints-size];
                _shapeNode.insertCoordinates(size,coord,coord,npoints-size);
            }else if(size>npoints){
                _shapeNode.removeCoordinates(0,size-npoints);
            }
            _shapeNode.setCoordinates(0,x,y,npoints);
        }
        super.setCoordinates(npoints,x,y);
    }

    public boolean setPoint(int n, double x, double y) {
        if(_shapeNode!=null){
            _shapeNode.setCoordinates(n,new double[]{x},new double[]{y},1);
        }
         return super.setPoint(n,x,y);
    }

    public boolean insert(int n, double x, double y) {
        if(_shapeNode!=null){
            _shapeNode.insertCoordinates(n,new double[]{x},new double[]{y},1);
        }
        return super.insert(n,x,y);
    }

    public boolean insert(int n, int npoints, double x[], double y[]) {
        if(_shapeNode!=null)
            _shapeNode.insertCoordinates(n,x,y,npoints);
        return super.insert(n,npoints,x,y);
    }

    public boolean remove(int n, int npoints) {
        if(_shapeNode!=null)
            _shapeNode.removeCoordinates(n,npoints);
        return super.remove(n,npoints);

    }

    public void rotate(float angle) {
        if(_shapeNode!=null)
            _shapeNode.rotate(angle);
        super.rotate(angle);
    }

    public void setAttribute(cgAttribute attr) {
        if(_shapeNode!=null)
            _shapeNode.setAttribute(attr);
        super.setAttribute(attr);
    }

    public void setVisible(boolean visible) {
        if(_shapeNode!=null)
            _shapeNode.setVisible(visible);
        super.setVisible(visible);
    }
}

package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgEllipseShapeEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgEllipseShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

public class cgEllipse extends cgRectangularShape {

    private Ellipse2D.Double _ellipseJavaShape;
    private cgRect _boundingBox;
    private cgEllipseShapeNode _shapeNode;

    public cgEllipse() {
        _ellipseJavaShape=new Ellipse2D.Double();
        findBBox();
    }

    /**
     * <p>
     * Creates a new ellipse parting from his center coordinates and his
     * semiaxes
     * </p>
     * @param centerX coordinate x of the ellipse's center.
     * @param centerY coordinate y of the ellipse's center.
     * @param semiAxeX half the ellipse's widht.
     * @param semiAxeY half the ellipse's height.
     *
     */
    public cgEllipse(double centerX, double centerY, double semiAxeX, double semiAxeY) {
        // Centre and semi-axes become a frame. Centre (10,20) with semi-axes 3 and 4 gives x 7, y
        // 16, width 6, height 8.
        _ellipseJavaShape=new Ellipse2D.Double(centerX-semiAxeX,centerY-semiAxeY,semiAxeX*2.0,semiAxeY*2.0);
        findBBox();
    }

    public cgEllipse(cgRect rect) {
        // The given rect is kept as the bounding box itself, not copied. A null rect yields an
        // empty box at the origin.
        _boundingBox=rect;
        if(rect==null)
            _boundingBox=new cgRect(0.0,0.0,0.0,0.0);
        _ellipseJavaShape = new Ellipse2D.Double(_boundingBox.getLeft(),_boundingBox.getBottom(),_boundingBox.getWidth(),_boundingBox.getHeight());
    }
    public cgNode getNode(){
        if(_shapeNode==null && _boundingBox!=null){
            cg2DNodeFactory factory=(cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
            _shapeNode=factory.createEllipseNode(_boundingBox.x,_boundingBox.y,_boundingBox.width,_boundingBox.height);
            _shapeNode.setVisible(isVisible());
            _shapeNode.setAttribute(getAttribute());
            // A rotation set before the node existed is applied when the node is created.
            _shapeNode.rotate(getRotationAngle());
        }
        return _shapeNode;
    }

    /**
     * <p>
     * Sets the cgAttribute that will be applied to the figure when it is rendering.
     * </p>
     * @param attr
     */
    public void setAttribute(cgAttribute attr){
        if(_shapeNode!=null)
            _shapeNode.setAttribute(attr);
        super.setAttribute(attr);
    }

    public void setVisible(boolean visible){
        if(_shapeNode!=null)
            _shapeNode.setVisible(visible);
        super.setVisible(visible);
    }

    public void rotate(float angle){
        if(_shapeNode!=null)
            _shapeNode.rotate(angle);
        super.rotate(angle);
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
    public Object clone()
    {
        cgEllipse myClone=null;

        // super.clone() copies references, so the box is replaced with a copy before setEllipse
        // runs. Otherwise findBBox would overwrite the original's box.
        myClone=(cgEllipse)super.clone();

        //Rect en el cual se inscribe la Ellipse2D
        if(_boundingBox!=null)
            myClone._boundingBox = new cgRect(_boundingBox);


        //Clona la Ellipse2D
        Ellipse2D.Double newEllipse = new Ellipse2D.Double(_ellipseJavaShape.getX(), _ellipseJavaShape.getY() , _ellipseJavaShape.getWidth(), _ellipseJavaShape.getHeight() );
        // The node is cleared before setEllipse, so the new geometry is not pushed into the
        // original's node.
        myClone._shapeNode=null;
        myClone.setEllipse(newEllipse);

        return myClone;
    }

    /**
     * The ellipse is stored as given, not copied. If the shape is visible, invalidateShape() runs
     * once while it is hidden under the old geometry. It runs again under the new geometry after
     * visibility is restored.
     */
    public void setEllipse(Ellipse2D.Double el){

        boolean ov=isVisible();

        if (ov){
            this._setVisible(false);
            invalidateShape();
        }

        _ellipseJavaShape=el;
        findBBox();

        if (_shapeNode!= null){
            _shapeNode.setRectangle(_boundingBox.x,_boundingBox.y,_boundingBox.width,_boundingBox.height);
        }

        this._setVisible(ov);
        invalidateShape();
    }
    /**
     * <p>
     * Ellipse2D.Double getEllipse() .
     * </p>
     * <p>
     * Gets the actual ellipse
     * </p>
     * @return a Ellipse2D.Double with the actual ellipse(a copy)
     *
     */
    public Ellipse2D.Double getEllipse(){
        // Returns a copy, so callers cannot change the shape except through setEllipse or
        // setRectangle.
        return (Ellipse2D.Double)_ellipseJavaShape.clone();
    }
    /**
     * <p>
     * void findBBox() .
     * </p>
     * <p>
     * Finds the bounding box of the ellipse and includes it in this type of data
     * </p>
     *
     */
    private void findBBox(){
        if(_boundingBox==null)
            _boundingBox= new cgRect();
        _boundingBox.setRect(_ellipseJavaShape.getX(),_ellipseJavaShape.getY(),_ellipseJavaShape.getWidth(), _ellipseJavaShape.getHeight());
    }
    /**
     * <p>
     * cgRect getRotatedBBox() .
     * </p>
     * <p>
     * Finds the bounding box of the ellipse and includes it in this type of data, if the ellipse has been rotated, then the boundingg Box is rotated also.
     * </p>
     * @return a cgRect with the bounding box of the ellipse.
     */
    private cgRect getRotatedBBox() {
        // The box is rotated about its own centre. With no rotation, the stored box itself is
        // returned, so callers must not modify it.
        if (!(getRotationAngle()==0) && _boundingBox!=null){
            cgTransformation tr = new cgTransformation();
            tr.rotate(getRotationAngle(),_boundingBox.getCenterX(),_boundingBox.getCenterY());
            return tr.transformRect(_boundingBox);
        }
        // else
        return _boundingBox;
    }
     private Shape getRotatedShape() {
        if (!(getRotationAngle()==0) && _boundingBox!=null){
            cgTransformation tr = new cgTransformation();
            tr.rotate(getRotationAngle(),_boundingBox.getCenterX(),_boundingBox.getCenterY());
            return tr.createTransformedShape(_ellipseJavaShape);
        }
        // else
        return _ellipseJavaShape;
    }
    /**
     * <p>
     * cgRect getBoundingBox(cgTransformation tr) .
     * </p>
     * <p>
     * Finds the bounding box of the ellipse and includes it in this type of data
     * </p>
     * @param tr
     * @return a cgRect with the bounding box of the ellipse.
     */
    public cgRect getBoundingBox(cgTransformation tr) {
        // tr is not used.
        cgRect bbox= getRotatedBBox();

        return bbox;
    }
    /**
     * <p>
     * Paints the ellipse in the canvas
     * </p>
     * @param fp
     * @param bbox
     *
     */
    public void render(cgShapeRenderer fp, cgRect bbox) {
        if(!isVisible()|| getAttribute()==null)
            return;

        fp.setAttribute(getAttribute());
        Shape rs=getRotatedShape();
        if(rs!=null) {

            // Fill goes first so the outline is drawn over it.
            fp.fill(rs);
            fp.draw(rs);

        }
    }

    public void setRectangle(cgRect rect){
        boolean ov=isVisible();

        if(ov){
            this._setVisible(false);
            this.invalidateShape();
        }


        _ellipseJavaShape.setFrame(rect);

        findBBox();
        if (_shapeNode!= null){
            _shapeNode.setRectangle(rect.x,rect.y,rect.width,rect.height);
        }

        this._setVisible(ov);
        invalidateShape();
    }
    public cgRect getRectangle(){

        cgRect r= new cgRect();
        r.setRect(_ellipseJavaShape.getFrame());
        return r;
    }

    protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr){
        // Refreshes the box from the current ellipse on every call.
        findBBox();
        return _boundingBox;
    }
    private static cgAbstractShape.ClassTable _classTable=new cgAbstractShape.ClassTable(1).add(cgGeometryEditor.class,new cgEllipseShapeEditor());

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

    cgRect getBoundingBox() {
        return _boundingBox;
    }

    Ellipse2D.Double getEllipseJavaShape() {
        return _ellipseJavaShape;
    }

    /**
     * Replaces the shape only. The box and node keep their old values until findBBox runs, for
     * example through getBoundingBoxWithoutRotation.
     */
    void setEllipseJavaShape(Ellipse2D.Double ellipseJavaShape) {
        this._ellipseJavaShape = ellipseJavaShape;
    }

}

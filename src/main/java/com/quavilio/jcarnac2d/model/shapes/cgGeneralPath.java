package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgGeneralPathEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgGeneralPathShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * <p>
 *  This class provides a path, which may consist of straight lines,
 *  quadratic curves, and cubic curves.
 * </p>
 *
 */
public class cgGeneralPath extends cgCommonShape{

    /**
     * These match PathIterator.WIND_EVEN_ODD and WIND_NON_ZERO and are passed straight to
     * GeneralPath. Any other rule makes the GeneralPath constructor or setWindingRule throw
     * IllegalArgumentException.
     */
    public static final int WIND_EVEN_ODD = 0;
    public static final int WIND_NON_ZERO = 1;

    private GeneralPath _generalPathJava;
    private cgRect _boundingBox;
    private cgGeneralPathShapeNode _shapeNode;

    /**
     * Creates an empty cgGeneralPath.
     */
    public cgGeneralPath() {
        _generalPathJava= new GeneralPath();
        // A null box is computed from the path bounds when first needed.
        _boundingBox=null;
    }

    /**
     * Creates a new cgGeneralPath object with the specified windin rule(WIND_EVEN_ODD or WIND_NON_ZERO) using the default capacity.
     * @param rule
     */
    public cgGeneralPath(int rule) {
        _generalPathJava=new GeneralPath(rule);
        _boundingBox=null;
    }
    /**
     * Creates a new cgGeneralPath object with the specified windin rule(WIND_EVEN_ODD or WIND_NON_ZERO) and the specified initial capacity to
     * store path coordinates .
     * @param rule Integer, winding rule.
     * @param initialCapacity Integer.
     */
    public cgGeneralPath(int rule, int initialCapacity) {
        _generalPathJava=new GeneralPath(rule,initialCapacity);
        _boundingBox = null;
    }
    /**
     * Clone constructor.
     */
    public cgGeneralPath(cgGeneralPath gp) {
        _generalPathJava = new GeneralPath(gp.getWindingRule());
        // connect is false, so the source's first moveTo is kept and the copy starts where the
        // source does.
        _generalPathJava.append(gp.getPathIterator(null),false);
        // This is the source's rotated box. When the source has no rotation, it is the source's
        // own box object, not a copy.
        _boundingBox = gp.getBoundingBox(null);
    }

    /**
     * <p>
     * Object clone() .
     * </p>
     * <p>
     * Do a deep clone of the object and its components.
     * </p>
     * @return the clone
     */
    public Object clone(){
        cgGeneralPath myClone=null;
        myClone=(cgGeneralPath)super.clone();
        //clone bbox
        if (_boundingBox!= null ){
            cgRect newBbox= new cgRect(_boundingBox);
            myClone.setBoundingBox(newBbox);
        }
        //clone generalPathJava
        if (_generalPathJava!=null)
            myClone.setGeneralPathJava((GeneralPath)_generalPathJava.clone());
        // The clone creates its own node on its first getNode().
        myClone._shapeNode=null;
        return myClone;
    }
    /**
     * <p>
     * void setGeneralPath(GeneralPath gp) .
     * </p>
     * <p>
     * The current Path is discarded . And overwritten with a new one
     * </p>
     * @param gp
     */
    private void setGeneralPath(GeneralPath gp){
        _generalPathJava= gp;
        if(_shapeNode!=null)
            _shapeNode.setPath(gp);

    }
    /**
     * <p>
     * GeneralPath getGeneralPath().
     * </p>
     * <p>
     * Returns the internal general path (not a copy).
     * </p>
     * @return the general path
     */
    public GeneralPath getGeneralPath() {
        // Edits made directly on the returned path are not forwarded to the scene node. The
        // mutators of this class call setPath after each change, and getNode() gives the node this
        // same object.
        return _generalPathJava;
    }
    /**
     * <p>
     * cgRect getBoundingBox(cgTransformation tr) .
     * </p>
     * <p>
     * Returns the bounding box of the path with its rotation applied; the transformation is not used.
     * </p>
     * @return a Rect with the bounding box of generalJavaPath.
     */
    public cgRect getBoundingBox(cgTransformation tr) {
        // tr is not used. The box depends only on the path bounds and the rotation angle.
        return getRotatedBBox();
    }

    public cgRect getBoundingBoxWithoutRotation(){
        // Each call replaces the cached box with a new object, so boxes returned earlier are not
        // updated.
        Rectangle2D r=_generalPathJava.getBounds2D();
        _boundingBox = new cgRect(r.getMinX(),r.getMinY(),r.getMaxX(),r.getMaxY());
        return _boundingBox;
    }

    /**
     * <p>
     * Paints the general Path with its internal fill and its border.
     * </p>
     * @param fp
     * @param bbox
     *
     */
    public void render(cgShapeRenderer fp, cgRect bbox) {
        if(!isVisible() || getAttribute()==null)
            return;
        fp.setAttribute(getAttribute());
        Shape sh= getRotatedShape();
        if (sh!= null){
            // The path is filled and then outlined, so the border lies over the fill.
            fp.fill(sh);
            fp.draw(sh);
        }
    }

    private cgRect getRotatedBBox(){
        // The box is recomputed from the current path on every call, so it follows edits. Rotation
        // is about the centre of the unrotated box.
        Rectangle2D r=_generalPathJava.getBounds2D();
        if (_boundingBox== null)
            _boundingBox = new cgRect(r.getMinX(),r.getMinY(),r.getMaxX(),r.getMaxY());
        else
            _boundingBox.setRect(r);

        // With no rotation, the cached box itself is returned, not a copy.
        if (getRotationAngle()==0.0f)
            return _boundingBox;
        //else
        cgTransformation tr = new cgTransformation();
        tr.rotate(getRotationAngle(),_boundingBox.getCenterX(),_boundingBox.getCenterY());
        return tr.transformRect(_boundingBox) ;
    }

    /**
     * <p>
     * Shape getRotatedShape() .
     * </p>
     * <p>
     * Returns a shape with the geometry of the primitive with its rotation correction implemented.
     * </p>
     * @return the rotated shape of generalJavaPath.
     */

    private Shape getRotatedShape() {
        // An unrotated path is returned as the internal object itself.
        if (getRotationAngle()==0.0)
            return _generalPathJava;
        //else

        if (_boundingBox== null){
            Rectangle2D r=_generalPathJava.getBounds2D();
            _boundingBox = new cgRect(r.getMinX(),r.getMinY(),r.getMaxX(),r.getMaxY());
        }

        // The rotation centre comes from the cached box. This method fills the box only when none
        // exists yet. getRotatedBBox and getBoundingBoxWithoutRotation are what refresh it after
        // the path changes.
        cgTransformation tr = new cgTransformation();
        tr.rotate(getRotationAngle(),_boundingBox.getCenterX(),_boundingBox.getCenterY());


        return tr.createTransformedShape(_generalPathJava) ;
    }

    /**
     * Resets the GeneralPath object to an empty path .
     *
     */
    public void reset(){
        _generalPathJava.reset();
        if(_shapeNode!=null)
            _shapeNode.setPath(null);
    }
    /**
     * Closes the current GeneralPath object by drawing a line from the current point to the first point of the GeneralPath .
     *
     */
    public void closePath() {
        _generalPathJava.closePath();
        if(_shapeNode!=null)
            _shapeNode.setPath(_generalPathJava);
    }
    /**
     * Adds a point to the path by moving to the specified coordinates (x,y) .
     *
     * @param x Double, specifies the X coordinate.
     * @param y Double, specifies the Y coordinate.
     */
    public void moveTo(double x, double y) {
        // Coordinates are narrowed to float, so large or fine values round. For example,
        // 16777217.0 is stored as 16777216.0.
        _generalPathJava.moveTo((float) x,(float) y);
        // The whole path is given to the node again after each segment. Building a path while a
        // node exists resends it once per call.
        if(_shapeNode!=null)
            _shapeNode.setPath(_generalPathJava);
    }
    /**
     * Adds a point to the path by drawing a straight line form the current coordinates to the new specified coordinates.
     * @param x Double, specifies the X coordinate.
     * @param y Double, specifies the Y coordinate.
     */
    public void lineTo(double x, double y) {
        _generalPathJava.lineTo((float) x,(float) y);
        if(_shapeNode!=null)
            _shapeNode.setPath(_generalPathJava);
    }
    /**
     * Adds a point to the path by drawing a quadratic bezier curve from the current coordinates to the new specified coordinates. You must give x1,y1 control coordinates to used to determine the curve.
     * @param x1 Double, specifies the X control coordinate.
     * @param y1 Double, specifies the Y control coordinate.
     * @param x2 Double, specifies the X new coordinate.
     * @param y2 Double, specifies the Y new coordinate.
     */
    public void quadTo(double x1, double y1, double x2, double y2) {
        _generalPathJava.quadTo((float) x1, (float) y1, (float) x2, (float) y2);
        if(_shapeNode!=null)
            _shapeNode.setPath(_generalPathJava);
    }
    /**
     * <p>
     * void curveTo(double x1, double y1, double x2, double y2, double x3, double y3).
     * </p>
     * Adds a point to the path by drawing a bezier curve form the current coordinates to the new specified coordinates. We must give x1,y1/x2,y2 control coordinates in order to determine
     * @param x1 Double, specifies the X control coordinate.
     * @param y1 Double, specifies the Y control coordinate.
     * @param x2 Double, specifies the X control coordinate.
     * @param y2 Double, specifies the Y control coordinate.
     * @param x3 Double, specifies the X new coordinate.
     * @param y3 Double, specifies the y new coordinate.
     *
     */
    public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        _generalPathJava.curveTo((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3);
        if(_shapeNode!=null)
            _shapeNode.setPath(_generalPathJava);
    }

    /**
     * <p>
     * void setWindingRule(int rule).
     * </p>
     * <p>
     * WIND_EVEN_ODD -> Defines the even-odd winding rule which determines whether a point lies inside the path. The buffered intersection count for a point is incremented only when its ray in crosses a path segment.</p>
     * <p>
     * WIND_NON_ZERO -> Defines the non-zero-winding rule which determines whether a point lies inside the path. The buffered intersection count for a point is incremented or decremented as each path segment crosses the ray moving in either the positive or negative direction respectively.
     * </p>
     * @param rule
     *
     */
    public void setWindingRule(int rule) {
        _generalPathJava.setWindingRule(rule);
        if(_shapeNode!=null)
            _shapeNode.setPath(_generalPathJava);
    }


    /**
     * <p>
     * Returns the current Winding Rule:</p>
     * <p>WIND_EVEN_ODD -> Defines the even-odd winding rule which determines whether a point lies inside the path. The buffered intersection count for a point is incremented only when its ray in crosses a path segment.</p>
     * <p>WIND_NON_ZERO -> Defines the non-zero-winding rule which determines whether a point lies inside the path. The buffered intersection count for a point is incremented or decremented as each path segment crosses the ray moving in either the positive or negative direction respectively.
     * </p>
     * @return
     *
     */
    public int getWindingRule() {
        return _generalPathJava.getWindingRule();
    }

    /**
     * <p>Transforms the geometry of this path using the specified AffineTransform. The geometry is transformed in place, which permanently changes the boundary defined by this object.
     * </p>
     * @param tr
     *
     */
    public void transform(cgTransformation tr) {
        // cgTransformation is used directly as an AffineTransform. The points change in place, and
        // the rotation angle is left as it was.
        _generalPathJava.transform(tr);
        if(_shapeNode!=null)
            _shapeNode.setPath(_generalPathJava);
    }

    /**
     * <p>
     * Tests if the interior of the Shape intersects the interior of a specified cgRect.
     * </p>
     * @param r
     * @return
     */
    public boolean intersects(cgRect r) {
        // cgRect is passed as a Rectangle2D. The test runs on the stored path and ignores the
        // rotation angle, as do the contains methods below.
        return _generalPathJava.intersects(r);
    }
    /**
     * <p>
     * Tests if the interior of the Shape intersects the interior of a specified rectangular area.
     * </p>
     * @param x Decimal, X coordinate of the rectangular area.
     * @param y Decimal, Y coordinate of the rectangular area.
     * @param w Decimal, width of the specified rectangular area.
     * @param h Decimal, height of the specified rectangular area.
     * @return
     *
     */
    public boolean intersects(double x, double y, double w, double h) {
        return _generalPathJava.intersects(x,y,w,h);
    }
    /**
     * <p>
     * Returns the current coordinates of the path as a java.awt.geom.Point2D object.
     * </p>
     * @return
     */
    public Point2D getCurrentPoint() {
        return _generalPathJava.getCurrentPoint();
    }
    /**
     * Test if a specified Point2D is inside the boundary of the GeneralPath object.
     * @param x
     * @param y
     * @return
     */
    public boolean contains(double x, double y) {
        return _generalPathJava.contains(x,y);
    }
    /**
     * Test if the interior of the path entirely contains the specified rectangular area. All coordinates that lie inside the rectangular area must lie within the bounds of the shape for the shape to completely contain the rectangular area.
     * @param x
     * @param y
     * @param w
     * @param h
     * @return
     */
    public boolean contains(double x, double y, double w, double h) {
        return _generalPathJava.contains(x,y,w,h);
    }
    /**
     * Tests if a specified cgRect is inside the boundary of the Shape object.
     * @param r
     * @return
     */
    public boolean contains(cgRect r) {
        return _generalPathJava.contains(r);
    }
    /**
     * Return an iterator object that iterates along the shape boundary and provides access to the geometry.
     * @param tr
     * @return
     */
    public PathIterator getPathIterator(cgTransformation tr) {
        // A null tr gives the untransformed segments.
        return _generalPathJava.getPathIterator(tr);
    }
    /**
     * Return an iterator object that iterates along the shape boundary and provides access to a flattened view of the shape geometry. Only SEG_MOVETO, SEG_LINETO, and SEG_CLOSE point types are returned by the iterator. The amount of subdivision of the curved segments is controlled by the specified flatness parameter.
     * @param tr
     * @param flatness
     * @return
     */
    public PathIterator getPathIterator(cgTransformation tr, double flatness) {
        return _generalPathJava.getPathIterator(tr,flatness);
    }

    /**
     * <p>
     * void append(PathIterator pi, boolean connect) .
     * </p>
     * <p>
     * When the connect boolean is set to false, the iterator's initial moveTo segment will be added to the path. If set to true, then the iterator's initial moveTo segment (the one that normally goes to the iterator's starting location) is converted to a lineTo segment that attaches the new path to the old.
     * </p>
     * @param pi
     * @param connect
     *
     */
    public void append(PathIterator pi, boolean connect) {
        _generalPathJava.append(pi, connect);
        if(_shapeNode!=null)
            _shapeNode.setPath(_generalPathJava);
    }
    /**
     * <p>
     * void append(Shape s, boolean connect).
     * </p>
     * <p>
     * The path of the shape is appended to the current cgGeneralPath object. When the connect boolean is set to false, the iterator's initial moveTo segment will be added to the path. If set to true, then the iterator's initial moveTo segment (the one that normally goes to the iterator's starting location) is converted to a lineTo segment that attaches the new path to the old.
     * </p>
     * @param s
     * @param connect
     *
     */
    public void  append(Shape s, boolean connect) {
        _generalPathJava.append(s, connect);
        if(_shapeNode!=null)
            _shapeNode.setPath(_generalPathJava);
    }

    protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr){
        return getBoundingBoxWithoutRotation();
    }

    /**
     * One editor instance is shared by all general paths.
     */
    private static cgAbstractShape.ClassTable _classTable=new cgAbstractShape.ClassTable(1).add(cgGeometryEditor.class,new cgGeneralPathEditor());

    /**Returns an object associated with the specified class.
     * @param param
     * @return an object or null
     */
    public Object queryInterface(Class<?> param){
        Object o= _classTable.get(param);
        if(o!=null)
            return o;
        return super.queryInterface(param);
    }

    public cgNode getNode(){
        if(_shapeNode==null){
            // A default attribute is assigned first, so render() does not skip the path once it
            // has a node, unless the attribute is cleared later.
            if(getAttribute()==null)
                setAttribute(new cgGraphicAttribute());
            cg2DNodeFactory factory=(cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
            _shapeNode=factory.createGeneralPathNode(_generalPathJava);
            _shapeNode.setVisible(isVisible());
            if(getAttribute()!=null)
                _shapeNode.setAttribute(getAttribute());
        }
        return _shapeNode;
    }

    public Point2D getRotationCenter(cgTransformation tr){
        // This is the centre of the unrotated path bounds, the same centre getRotatedBBox rotates
        // about.
        cgRect r=getBoundingBoxWithoutRotation(tr);
        if(r==null)
        return new Point2D.Double();
        return new Point2D.Double(r.getCenterX(),r.getCenterY());
    }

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

    ////////////////////////////////////////////////////////// Wrappers
    protected GeneralPath getGeneralPathJava() {
        return _generalPathJava;
    }

    protected void setGeneralPathJava(GeneralPath generalPathJava) {
        // Unlike setGeneralPath, this neither updates the node nor refreshes the box.
        this._generalPathJava = generalPathJava;
    }

    protected cgRect getBoundingBox() {
        return _boundingBox;
    }

    protected void setBoundingBox(cgRect boundingBox) {
        this._boundingBox = boundingBox;
    }


}

/*
 * Models a line with optional arrowheads at one or both ends, and derives the head geometry each
 * time it is needed: render calls setupArrows, which bounds the angles, uses computeFletch for the
 * barb offset and computeArrowPoints for the head points, then builds a polyline or polygon per
 * head, a trimmed shaft line and a padded bounding box. The head is laid out in the space produced
 * by the renderer's transformation and mapped back through its inverse, so tipLength sets the head
 * size in that space, not in model units. Each setter of line or head parameters funnels through
 * setArrow, which hides the shape, updates the fields and pushes the same values into the
 * scene-graph node once getNode has built it. Rotation state lives in the base line, and two
 * vertex handles let an editor drag either endpoint, undoing the rotation before the point is
 * stored.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgArrowShapeEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgAbstractVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgVisualHandleGroupFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgArrowShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Both applyTransformation and rotate change only the base line; the heads, the shaft and the bbox
 * are rebuilt from it on the next render or bounding-box query.
 */
public class cgArrow extends cgCommonShape implements cgTransformable {

    /**
     * Values for _lineEnd. A value outside these four builds no head in setupArrows, because none
     * of its branches match, and maps to NO_ARROWHEAD for the node.
     */
    public static final int NO_ARROWHEAD = 101;
    public static final int DOUBLE_ARROWHEAD = 102;
    public static final int END_ARROWHEAD = 103;
    public static final int START_ARROWHEAD = 104;
    
    /**
     * Values for _arrowStyle. STICK draws each head as an open three-point polyline and any other
     * value as a closed five-point polygon; only HOLLOW swaps the fill style while drawing, so an
     * unknown value renders and maps like FILLED.
     */
    public static final int FILLED = 201;
    public static final int STICK = 202;
    public static final int HOLLOW = 203;    
    private cgLine _line;         // the base of the arrow
    private cgLine _arrowLine;    // the line drawn upto the arrow
    private cgPointSet[] _arrow;  // the arrow point set(s)
    /**
     * Distance from the tip back along the shaft to the head's base point. It is added to points
     * after they pass through the render transformation, so the head keeps the same size in that
     * space when the view scale changes.
     */
    private int _tipLength;
    /**
     * Both angles are in degrees. The tip angle is measured from the shaft at the tip, and the
     * base angle from the shaft at the base point tipLength back; computeFletch intersects the two
     * rays.
     */
    private int _baseAngle;
    private int _tipAngle;
    private int _lineEnd;
    private int _arrowStyle;
    private cgRect _bbox = new cgRect();
    private double _fletchX;         // offset of the arrowhead barb from the tip
    private double _fletchY;    
    /**
     * Scratch arrays rewritten by each computeArrowPoints call: barb one, tip, barb two, base
     * point on the shaft, then barb one again to close the polygon. Fresh arrays are allocated per
     * call, so the two heads built in one setupArrows never share arrays.
     */
    private double[] _pointsX;
    private double[] _pointsY;
    /**
     * How many of the five entries the last built head uses: 3 for a stick head, 5 otherwise.
     */
    private int _points;
    /**
     * The shaft as drawn. For non-stick heads setupArrows moves the headed end back to the base
     * point, so the line stops where the polygon begins.
     */
    private double _startX;            // starting point of the line
    private double _startY;
    private double _endX;            // ending point of the line
    private double _endY;
    /**
     * Created on the first getNode call and then kept in step by the setters, rotate, setAttribute
     * and setVisible.
     */
    private cgArrowShapeNode _shapeNode;
    

    /**
     * The base line is whatever cgLine() produces; the head defaults match the four-argument
     * constructor: length 8, base 45°, tip 25°, end head, filled.
     */
    public cgArrow() {
        _line = new cgLine();
        _arrowLine = new cgLine();
        _arrow = new cgPointSet[2];
        _arrow[0] = null;
        _arrow[1] = null;
        _tipLength = 8;
        _baseAngle = 45;
        _tipAngle = 25;
        _lineEnd = END_ARROWHEAD;
        _arrowStyle = FILLED; // Filled arrow-heads 
    }

    public cgArrow(double x1, double y1, double x2, double y2) {
        this(x1, y1, x2, y2, 8, 45, 25, END_ARROWHEAD, FILLED);
    }

    public cgArrow(double x1, double y1, double x2, double y2, int tipLength, int baseAngle, int tipAngle) {
        this(x1, y1, x2, y2, tipLength, baseAngle, tipAngle, END_ARROWHEAD, FILLED);
    }

    /**
     * Construct an arrow whose attributes are given as input parameters.
     */
    public cgArrow(double x1,double y1,double x2,double y2,int tipLength, int baseAngle, int tipAngle, int lineEnd, int arrowStyle)
    {
        // Angles are stored exactly as given; they are bounded only when setupArrows or findBBox
        // first runs. The _arrow slots stay null until a render fills them.
        _line = new cgLine(x1, y1, x2, y2);
        _arrowLine = new cgLine();
        _arrow = new cgPointSet[2];

        _tipLength = tipLength;
        _baseAngle = baseAngle;
        _tipAngle = tipAngle;
        _lineEnd = lineEnd;
        _arrowStyle = arrowStyle;    
    }

    /**
     * The factory comes from the rendering engine's singleton. It receives the base line's
     * endpoints, the stored (possibly unbounded) angles and the enum forms of lineEnd and style,
     * and then the current visibility and attribute.
     */
    public cgNode getNode() {
        if (_shapeNode == null) {
            cg2DNodeFactory factory = 
                    (cg2DNodeFactory)cgRenderingEngine.getInstance().
                            getNodeFactory(cg2DNodeFactory.class);
            _shapeNode = factory.createArrowNode(
                    _line.getP1().getX(), _line.getP1().getY(), 
                    _line.getP2().getX(), _line.getP2().getY(),
                    _tipLength, _baseAngle, _tipAngle, 
                    getNodeArrowType(), getNodeArrowStyle());
            _shapeNode.setVisible(isVisible());
            _shapeNode.setAttribute(getAttribute());
        }
        return _shapeNode;
    }

    /**
      * Set Attribute
      */
    @Override
    public void setAttribute(cgAttribute attr) {
        // Forwards only when the node already exists; otherwise getNode copies the attribute when
        // it creates the node.
        if (_shapeNode != null)
            _shapeNode.setAttribute(attr);
        super.setAttribute(attr);
    }

    /**
     * Set visbility.
     */
    @Override
    public void setVisible(boolean visible) {
        // As with setAttribute, a node that is not yet built picks up visibility in getNode
        // instead.
        if (_shapeNode != null)
            _shapeNode.setVisible(visible);
        super.setVisible(visible);
    }

    @Override
    public Object clone()
    {
        // The head point sets are not carried over: the clone gets an empty array of the same
        // length, and its next render rebuilds both heads. The setter calls below run through the
        // clone's setArrow, each passing this arrow's current values.
        cgArrow myClone = (cgArrow)super.clone();

        if (_line != null)
            myClone.setBaseLine((cgLine)_line.clone());
        if (_arrowLine != null)
            myClone.setArrowLine((cgLine)_arrowLine.clone());
        if (_arrow != null) {
            cgPointSet[] arrowArray = new cgPointSet[_arrow.length];
            myClone.setArrowPointSet(arrowArray);
        }    
        myClone.setArrowShape(getArrowheadLength(), getArrowBaseAngle(), getArrowTipAngle());
        myClone.setArrowhead(getArrowhead());
        myClone.setArrowStyle(getArrowStyle());
        if (_bbox != null) {
            // A separate cgRect is given to the clone, so in-place updates by setFrameFromDiagonal
            // in one arrow do not move the other's box.
            cgRect newBbox = new cgRect(_bbox);
            myClone.setBboxRect(newBbox);
        }    
        // Cleared after the setters, so the clone builds its own node on its first getNode call.
        myClone._shapeNode = null;
        
        return myClone;
    }
    
    private void setBaseLine(cgLine line) {
       _line = line;
    }
    
    private void setArrowLine(cgLine line) {
       _arrowLine = line;
    }

    private void setArrowPointSet(cgPointSet[] arrow) {
        _arrow = arrow;
    }
    
    private void setBboxRect(cgRect bbox) {
       _bbox = bbox; 
    }
    
    
    /**
     * Rebuilds everything render needs from the base line and tr: the bounded angles, the start
     * head in _arrow[0], the end head in _arrow[1], the trimmed shaft in _arrowLine, and _bbox
     * padded by the line width. A null tr means the points are used unchanged and no padding is
     * added.
     */
    private void setupArrows(cgTransformation tr)
    {
        double modLineWidthX;
        double modLineWidthY; 
        double devLineWidth;

        // Starts from the untrimmed endpoints; a non-stick head below overwrites the coordinates
        // of its own end.
        _startX = _line.getLine().getX1();
        _startY = _line.getLine().getY1();
        _endX = _line.getLine().getX2();
        _endY = _line.getLine().getY2();

        // The box begins as the base line's extent and grows with each head's first four points;
        // index 4 only repeats index 0.
        double minx = Math.min(_startX, _endX);
        double miny = Math.min(_startY, _endY);
        double maxx = Math.max(_startX, _endX);
        double maxy = Math.max(_startY, _endY);

        // bound the arrow angles

        _tipAngle = Math.min(_tipAngle, 85);
        // The clamps write back to the fields, so getters and clones see the bounded angles after
        // a render or a bounding-box query. The tip is capped to [5, 85] first, so tip + 5 never exceeds 90 and the base
        // always ends in [tip + 5, 175].
        _baseAngle = Math.min(_baseAngle, 175);
        // Example: tip 90 and base 30 become tip 85 and base 90, which sends computeFletch down
        // its right-angle branch.
        _tipAngle = Math.max(_tipAngle, 5);
        _baseAngle = Math.max(_baseAngle, _tipAngle+5);

        // compute the points describing the arrow(s)
        if (_lineEnd != NO_ARROWHEAD)      // is there an arrowhead
            computeFletch();

        // Start head: the tip is P1, so P2 is passed as the start and P1 as the arrow point, which
        // makes the head open back toward P2.
        if ((_lineEnd == DOUBLE_ARROWHEAD) || (_lineEnd == START_ARROWHEAD))
        {
            computeArrowPoints(tr, _tipLength, _fletchX, _fletchY, 
                    _line.getLine().getX2(),_line.getLine().getY2(),
                    _line.getLine().getX1(),_line.getLine().getY1());
    
            // create the point set of the arrow
            if (_arrowStyle == STICK)
            {
                // The polyline is given a count of 3, so it runs barb, tip, barb, and the shaft
                // still reaches the tip.
                _points = 3;
                _arrow[0] = new cgPolyline(_points, _pointsX, _pointsY);
            }
            else
            {
                // For polygons the shaft's start moves to the base point at index 3, so the line
                // ends where the polygon starts instead of running through it to the tip.
                _startX = _pointsX[3];
                _startY = _pointsY[3];
        
                _points = 5;
                _arrow[0] = new cgPolygon(_points, _pointsX, _pointsY);
            }
            // compute extra bounding box area
            for (int i = 0; i < 4; i++)
            {
                minx = Math.min(minx, _pointsX[i]);
                miny = Math.min(miny, _pointsY[i]);
                maxx = Math.max(maxx, _pointsX[i]);
                maxy = Math.max(maxy, _pointsY[i]);
            }
        } else {
            _arrow[0] = null;
        }
    
        // End head: the tip is P2, with the same stick and polygon handling as the start head,
        // writing to _arrow[1] and _endX/_endY.
        if ((_lineEnd == DOUBLE_ARROWHEAD) || (_lineEnd == END_ARROWHEAD))  
        {
                computeArrowPoints(tr, _tipLength, _fletchX, _fletchY, 
                        _line.getLine().getX1(),_line.getLine().getY1(),
                        _line.getLine().getX2(),_line.getLine().getY2());

                // create the point set of the arrow
                if (_arrowStyle == STICK)
                {
                    _points = 3;
                    _arrow[1] = new cgPolyline(_points, _pointsX, _pointsY);
                }
                else
                {
                    _endX = _pointsX[3];
                    _endY = _pointsY[3];
            
                    _points = 5;
                    _arrow[1] = new cgPolygon(_points, _pointsX, _pointsY);
                }
                // compute extra bounding box area
                for (int i = 0; i < 4; i++)
                {
                    minx = Math.min(minx, _pointsX[i]);
                    miny = Math.min(miny, _pointsY[i]);
                    maxx = Math.max(maxx, _pointsX[i]);
                    maxy = Math.max(maxy, _pointsY[i]);
                }
        } else {
            _arrow[1] = null;
        }

        // setup new line, with arrowhead removed
        _arrowLine.setLine(_startX, _startY, _endX, _endY);

        // The padding divides the line width by the absolute scale, giving it in model units.
        // Example: width 2 at scaleX 4 pads x by 0.5 on each side. With no attribute the width
        // counts as 1.0; with a null tr the padding is zero.
        if (getAttribute() != null)
            devLineWidth = getAttribute().getLineWidth();
        else
            devLineWidth = 1.0;
        
        modLineWidthX = (tr != null
                ? devLineWidth / Math.abs(tr.getScaleX())
                : 0);
        modLineWidthY = (tr != null
                ? devLineWidth / Math.abs(tr.getScaleY())
                : 0);

        // setup bbox

        minx -= modLineWidthX;
        maxx += modLineWidthX;
        miny -= modLineWidthY;
        maxy += modLineWidthY;
        // _bbox is updated in place, so a rectangle returned earlier by getBoundingBox changes
        // along with it.
        if (_bbox == null)
            _bbox = new cgRect(minx, miny, maxx, maxy);
        _bbox.setFrameFromDiagonal(minx, miny, maxx, maxy);
    }
    
    /**
     * Places barb one relative to the tip, with x pointing back along the shaft. It is where the
     * ray from the tip at the tip angle meets the line through the base point (tipLength back) at
     * the base angle. Solving tip_tan·x = base_tan·(x − tipLength) gives x = −tipLength·base_tan /
     * (tip_tan − base_tan). Example: length 8, tip 25°, base 45° gives x ≈ 14.99, y ≈ 6.99.
     */
    private void computeFletch() 
    {
        double       tip_tan, base_tan;
        
        tip_tan = Math.tan((_tipAngle) * Math.PI/180.0);
        base_tan = Math.tan((_baseAngle) * Math.PI/180.0);

        // At exactly 90° the base line is perpendicular to the shaft and its tangent has no finite
        // value, so x is simply tipLength.
        if (_baseAngle == 90)
        {
            _fletchX = _tipLength;
            _fletchY = _tipLength * tip_tan;
        } else {
            // The tangents differ here once setupArrows has clamped the tip to [5, 85] and the
            // base to [tip + 5, 175]. findBBox clamps the fields the same way before calling this.
            double y_intercept = -_tipLength * base_tan;
            _fletchX = y_intercept / (tip_tan - base_tan);
            _fletchY = tip_tan * _fletchX;
        }
    }

    /**
     * Computes the five head points for a tip at (x_arrow, y_arrow), with the shaft coming from
     * (x_start, y_start). Both points are mapped through tr, the offsets are added and rounded
     * there, and the results are mapped back through the inverse of tr. Only the direction toward
     * the start point matters, not its distance.
     */
    private void computeArrowPoints(
            cgTransformation tr,
            double        arrow_length, 
            double        fletch_x, 
            double        fletch_y,
            double        x_start, 
            double        y_start, 
            double        x_arrow, 
            double        y_arrow) 
    {
        double      tip_angle_radians;
        double      slope, slope_angle;
        double      px0, py0, px1, py1, px2, py2, px3, py3;
        double      diffx, diffy;
        double      shiftx, shifty;
        double      fletch_x1, fletch_y1, fletch_x2, fletch_y2;
        double      startX, startY,endX, endY;

        tip_angle_radians = _tipAngle * Math.PI / 180.0;

        Point2D start = (tr == null
                    ? new Point2D.Double(x_start, y_start)
                    : tr.transform(new Point2D.Double(x_start, y_start), null));
        Point2D end   = (tr == null
                    ? new Point2D.Double(x_arrow, y_arrow)
                    : tr.transform(new Point2D.Double(x_arrow, y_arrow), null));
        startX = start.getX();
        startY = start.getY();
        endX = end.getX();
        endY = end.getY();

        // compute slope angle and adjustment factor for the line itself

        if(endX == startX)
        {
            // A vertical shaft cannot use the slope, so the angle is set to ±90°, pointing from
            // the tip back toward the start. A tip above the start on screen (endY < startY) gives
            // +90° and a shift of +arrow_length in y.
            shiftx = 0.0;
            if(endY < startY){
                shifty = arrow_length; 
                slope_angle = Math.PI/2;
            }else{
                shifty = -arrow_length;
                slope_angle = -Math.PI/2;
            }
        } else {
            diffx = endX - startX;
            diffy = endY - startY;
            slope = diffy / diffx;
            slope_angle = Math.atan(slope);

            // atan returns only (−90°, 90°), which points toward +x; adding 180° when the tip lies
            // right of the start turns the direction back toward the start. Example: start (0,0)
            // and tip (100,0) give slope 0, angle 180°, and shift (−8, 0) for length 8.
            if (startX < endX)
                slope_angle += Math.PI;
            
            shifty = Math.sin(slope_angle) * arrow_length;
            shiftx = Math.cos(slope_angle) * arrow_length;
        }
        // rotate the points fletch_x1, fletch_y1 and fletch_x2, fletch_y2

        fletch_x1 = Math.cos(slope_angle) * fletch_x - Math.sin(slope_angle) * fletch_y;
        // Barb one is the fletch offset rotated into that shaft direction.
        fletch_y1 = Math.sin(slope_angle) * fletch_x + Math.cos(slope_angle) * fletch_y;
        // Barb one sits at +tip angle from the shaft direction, so rotating it by −2 × tip angle
        // mirrors it across the shaft. Continuing the example, barb one ≈ (−14.99, −6.99) and barb
        // two ≈ (−14.99, 6.99).
        fletch_x2 = Math.cos(-2 * tip_angle_radians) * fletch_x1 - 
                               Math.sin(-2 * tip_angle_radians) * fletch_y1;
        fletch_y2 = Math.sin(-2 * tip_angle_radians) * fletch_x1 + 
                               Math.cos(-2 * tip_angle_radians) * fletch_y1;

        // Offsets are rounded half up with floor(v + .5) before they are added. For the line
        // (0,0)–(100,0) with an end head, default shape and null tr, this gives barb one (85, −7),
        // tip (100, 0), barb two (85, 7) and base point (92, 0).
        px0 = endX + Math.floor(fletch_x1 + .5); 
        py0 = endY + Math.floor(fletch_y1 + .5);

        px1 = endX;
        py1 = endY;

        px2 = endX + Math.floor(fletch_x2 + .5); 
        py2 = endY + Math.floor(fletch_y2 + .5);
        
        px3 = endX + Math.floor(shiftx + .5);
        py3 = endY + Math.floor(shifty + .5);

        // correctly setup point arrays
        _pointsX = new double [5];
        _pointsY = new double [5];

        try 
        {
            // A null tr is replaced by an identity transformation, so the inverse mapping below
            // leaves the points unchanged.
            if (tr == null)
                tr = new cgTransformation();
            
            // Index 4 repeats index 0, which closes the five-point polygon.
            _pointsX[0] = _pointsX[4] = tr.inverseTransform(new Point2D.Double(px0, py0), null).getX();
            _pointsY[0] = _pointsY[4] = tr.inverseTransform(new Point2D.Double(px0, py0), null).getY();
            _pointsX[1] = tr.inverseTransform(new Point2D.Double(px1, py1), null).getX();
            _pointsY[1] = tr.inverseTransform(new Point2D.Double(px1, py1), null).getY();
            _pointsX[2] = tr.inverseTransform(new Point2D.Double(px2, py2), null).getX();
            _pointsY[2] = tr.inverseTransform(new Point2D.Double(px2, py2), null).getY();
            _pointsX[3] = tr.inverseTransform(new Point2D.Double(px3, py3), null).getX();
            _pointsY[3] = tr.inverseTransform(new Point2D.Double(px3, py3), null).getY();
        } catch (NoninvertibleTransformException e) {
            // A transformation without an inverse is logged at INFO and rethrown as an unchecked
            // ArithmeticException, which propagates out of render or the bounding-box queries.
            Logger.getLogger(
                    cgArrow.class.getName()).log(Level.INFO, 
                               "NoninvertibleTransformException", e);
            throw new ArithmeticException(
                    "NoninvertibleTransformException: " + e.getMessage());
        }
    }
    

/************************************************
 *
 * mutators and accessors
 *
 ************************************************/

    /**
     * Set a new base line and new arrowhead parameters for this arrow.
     */
    public void setArrow(double x1, double y1, double x2, double y2, 
            int tipLength, int baseAngle, int tipAngle, int lineEnd, int arrowStyle) 
    {
        // The shape is hidden and invalidated with its old geometry; then the fields change,
        // visibility is restored and it is invalidated again. Angles are stored unbounded, so the
        // getters return these values until the next render or bounding-box query bounds them.
        boolean ov = isVisible();
        if (ov) {
            _setVisible(false);    
            invalidateShape();
        }
        _line.setLine(x1, y1, x2, y2);
        _tipLength = tipLength;
        _baseAngle = baseAngle;
        _tipAngle = tipAngle;
        _lineEnd = lineEnd;
        _arrowStyle = arrowStyle;
        // The node, if built, receives the same unbounded values and the enum forms of lineEnd and
        // style.
        if (_shapeNode != null)
            _shapeNode.setArrow(x1, y1, x2, y2, tipLength, baseAngle, tipAngle, 
                    getNodeArrowType(), getNodeArrowStyle());
        _setVisible(ov);
        invalidateShape();
    }

    /**
     * Each of these setters passes the current values for everything it does not change, so every
     * update takes the single setArrow path.
     */
    public void setArrowBaseLine(double x1, double y1, double x2, double y2) {
        setArrow(x1, y1, x2, y2, _tipLength, _baseAngle, _tipAngle, _lineEnd, _arrowStyle);
    }

    public void setArrowShape(int tipLength, int baseAngle, int tipAngle) {
        setArrow(_line.getLine().getX1(), _line.getLine().getY1(), 
                 _line.getLine().getX2(), _line.getLine().getY2(), 
                 tipLength, baseAngle, tipAngle, _lineEnd, _arrowStyle);
    }

    public void setArrowhead(int lineEnd) {
        setArrow(_line.getLine().getX1(), _line.getLine().getY1(), 
                 _line.getLine().getX2(), _line.getLine().getY2(), 
                 _tipLength, _baseAngle, _tipAngle, lineEnd, _arrowStyle);
    }

    public void setArrowStyle(int arrowStyle) {
        setArrow(_line.getLine().getX1(), _line.getLine().getY1(), 
                 _line.getLine().getX2(), _line.getLine().getY2(), 
                 _tipLength, _baseAngle, _tipAngle, _lineEnd, arrowStyle);
    }
    
    public Line2D getArrowBaseLine() {
        return _line.getLine();
    }

    public int getArrowheadLength() {
        return _tipLength;
    }

    /**
     * Returns the stored value, which reflects the bounding to [5, 85] and [tip + 5, 175] only
     * after setupArrows or findBBox has run.
     */
    public int getArrowBaseAngle() {
        return _baseAngle;
    }
    
    public int getArrowTipAngle() {
        return _tipAngle;
    }
    
    public int getArrowhead() {
        return _lineEnd;
    }

    public int getArrowStyle() {
        return _arrowStyle;
    }
    
/************************************************
 *
 * object methods
 *
 ************************************************/

    private void findBBox(cgTransformation tr) {

        // Gives the same extent as setupArrows but without line-width padding. It clamps the
        // angles as setupArrows does but does not touch _arrow or _arrowLine, yet it still
        // overwrites _fletchX/_fletchY and the _pointsX/_pointsY arrays.
        double minx = Math.min(_line.getLine().getX1(), _line.getLine().getX2());
        double miny = Math.min(_line.getLine().getY1(), _line.getLine().getY2());
        double maxx = Math.max(_line.getLine().getX1(), _line.getLine().getX2());
        double maxy = Math.max(_line.getLine().getY1(), _line.getLine().getY2());

        _tipAngle = Math.min(_tipAngle, 85);
        _baseAngle = Math.min(_baseAngle, 175);
        _tipAngle = Math.max(_tipAngle, 5);
        _baseAngle = Math.max(_baseAngle, _tipAngle+5);

        // compute fletch points around the base of the arrow
        if ((_lineEnd == DOUBLE_ARROWHEAD) || (_lineEnd == START_ARROWHEAD)) {
            computeFletch();
            computeArrowPoints(tr, _tipLength, _fletchX, _fletchY, 
                    _line.getLine().getX2(), _line.getLine().getY2(), 
                    _line.getLine().getX1(), _line.getLine().getY1());
            for (int i = 0; i < 4; i++) {
                minx = Math.min(minx, _pointsX[i]);
                miny = Math.min(miny, _pointsY[i]);
                maxx = Math.max(maxx, _pointsX[i]);
                maxy = Math.max(maxy, _pointsY[i]);
            }
        }

        if ((_lineEnd == DOUBLE_ARROWHEAD) || (_lineEnd == END_ARROWHEAD))  {
            computeFletch();
            computeArrowPoints(tr, _tipLength, _fletchX, _fletchY, 
                    _line.getLine().getX1(), _line.getLine().getY1(), 
                    _line.getLine().getX2(), _line.getLine().getY2());
            for (int i = 0; i < 4; i++) {
                minx = Math.min(minx, _pointsX[i]);
                miny = Math.min(miny, _pointsY[i]);
                maxx = Math.max(maxx, _pointsX[i]);
                maxy = Math.max(maxy, _pointsY[i]);
            }
        }

        if (_bbox == null)
            _bbox = new cgRect(minx, miny, maxx, maxy);
        _bbox.setFrameFromDiagonal(minx, miny, maxx, maxy);
    }
 
    /**
     * Rotates _bbox about its own center by the base line's rotation angle. With no rotation or no
     * bbox it returns _bbox itself.
     */
    private cgRect getRotatedBBox() {
        if (getRotationAngle() != 0 && _bbox != null) {
            cgTransformation tr = new cgTransformation();            
            tr.rotate(getRotationAngle(), _bbox.getCenterX(), _bbox.getCenterY());
            return tr.transformRect(_bbox);
        }
        return _bbox;
    }

    /**
     * Recomputes _bbox for tr on every call. Without rotation the caller receives the _bbox field
     * itself, which later calls overwrite in place, so a caller must copy it before keeping it.
     */
    @Override
    public cgRect getBoundingBox(cgTransformation tr) {
        findBBox(tr);  
        if (getRotationAngle() == 0)
            return _bbox;
        return getRotatedBBox();
    }

    /**
     * Renders the arrow line and its arrowheads.
     */
    public void render(cgShapeRenderer fp, cgRect bbox) {
               
        // Nothing is drawn while hidden or without an attribute. The heads are rebuilt on every
        // visible render, because their points depend on tr.
        cgTransformation tr = fp.getTransformation();
        if (isVisible() && getAttribute() != null) {
            // setup the arrows
            setupArrows(tr);  
            // The anchor is the center of the freshly padded bbox; the shaft and both heads rotate
            // about it, so they turn as one piece.
            Point2D.Double anchor = new Point2D.Double(_bbox.getCenterX(),_bbox.getCenterY());
            // The fill style is saved before any hollow swap so it can be restored after each
            // head.
            int fs = getAttribute().getFillStyle();
            // render the line as a set of line segments
            _arrowLine.setAttribute(getAttribute());
            if (getRotationAngle() == 0)
                _arrowLine.render(fp, bbox);
            else    
                _arrowLine.render(fp, bbox, getRotationAngle(), anchor);

            if (_arrow[0] != null) {
                // hollow arrowheads are drawn with fill style 2, then the fill style is restored
                if (_arrowStyle == HOLLOW) 
                    getAttribute().setFillStyle(2);
                
                _arrow[0].setAttribute(getAttribute());
                if (getRotationAngle() == 0)
                    _arrow[0].render(fp, bbox);
                else    
                    _arrow[0].render(fp, bbox, getRotationAngle(), anchor);
                if (_arrowStyle == HOLLOW)
                    getAttribute().setFillStyle(fs);
            }        
            if (_arrow[1] != null) {
                if (_arrowStyle == HOLLOW) 
                    getAttribute().setFillStyle(2);
                
                _arrow[1].setAttribute(getAttribute());
                if (getRotationAngle() == 0)
                    _arrow[1].render(fp, bbox);
                else    
                    _arrow[1].render(fp, bbox, getRotationAngle(), anchor);
                if (_arrowStyle == HOLLOW)
                    getAttribute().setFillStyle(fs);
            }        
        }
    }
    
    /**
     * Apply a Transformation
     * 
     * @param tr the transformation
     */
    public void applyTransformation(cgTransformation tr) {
        
        // Only the base line is transformed; the node is resent the new endpoints, and the heads
        // and bbox are derived from the line later.
        invalidate();     // invalidate any cached bboxes
        boolean v = isVisible();
        if (v)
            _setVisible(false);
        
        _line.applyTransformation(tr);
        if (_shapeNode != null)
            _shapeNode.setArrow(
                _line.getP1().getX(), _line.getP1().getY(), 
                _line.getP2().getX(), _line.getP2().getY(),
                _tipLength, _baseAngle, _tipAngle, 
                getNodeArrowType(), getNodeArrowStyle());
        _setVisible(v);
        invalidate();     // invalidate any cached bboxes
    }

    /**
     * Rotate the shape by the given angle.
     * @param angle the rotation angle
     */
    @Override
    public void rotate(float angle) {
        // Rotation is stored on the base line; render and the handles read it back from there and
        // apply it about their own centers.
        if (_shapeNode != null)
            _shapeNode.rotate(angle);
        
        _line.rotate(angle);
    }
    
    /**
     * The arrow has no rotation state of its own: the angle, the rotation center and the allowed
     * transformation types all come from _line.
     */
    @Override
    public float getRotationAngle() {
        return _line.getRotationAngle();
    }

    @Override
    protected void setRotationAngleField(float rotationAngle) {
        _line.setRotationAngleField(rotationAngle);
    }

    @Override
    public Point2D getRotationCenter(cgTransformation tr) {
        return _line.getRotationCenter(tr);
    }    

    public int getAllowedTransformationType() {
        return _line.getAllowedTransformationType();
    }

    @Override
    protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr) {
        findBBox(tr);
        return _bbox;
    }

    /**
     * Unknown _lineEnd values map to NO_ARROWHEAD, which matches setupArrows building no head for
     * them.
     */
    private cgArrowShapeNode.ArrowType getNodeArrowType() {
        switch (_lineEnd) {
            case NO_ARROWHEAD:
                return cgArrowShapeNode.ArrowType.NO_ARROWHEAD;
            case DOUBLE_ARROWHEAD:
                return cgArrowShapeNode.ArrowType.DOUBLE_ARROWHEAD;
            case END_ARROWHEAD:
                return cgArrowShapeNode.ArrowType.END_ARROWHEAD;
            case START_ARROWHEAD:
                return cgArrowShapeNode.ArrowType.START_ARROWHEAD;
            default:
                return cgArrowShapeNode.ArrowType.NO_ARROWHEAD;
        }
    }

    /**
     * Unknown styles map to FILLED, matching render, which draws any non-STICK style as a polygon
     * and swaps the fill only for HOLLOW.
     */
    private cgArrowShapeNode.ArrowStyle getNodeArrowStyle() {
        switch (_arrowStyle) {
            case FILLED:
                return cgArrowShapeNode.ArrowStyle.FILLED;
            case STICK:
                return cgArrowShapeNode.ArrowStyle.STICK;
            case HOLLOW:
                return cgArrowShapeNode.ArrowStyle.HOLLOW;            
            default: // FILLED
                return cgArrowShapeNode.ArrowStyle.FILLED;
        }
    }

    
/**********************************************************************
 *
 * Arrow manipulator
 *
 **********************************************************************/
    
    
    private class VertexHandle1 extends cgAbstractVisualHandle {
        
        public VertexHandle1(cgVisualHandleGroup g) {
            setGroup(g);
        }        
        
        /**
         * 64 is the same id that getVisualHandle and the handle-group factory use for the arrow's
         * vertex handles; the poly index selects endpoint 1.
         */
        public int getHandleBarEnum() {
            return 64;
        }
        
        public int getPolyIndex() {
            return 1;
        }
 
        /**
         * The handle shapes are hidden during the move. The dragged point is in rotated
         * coordinates, so it is turned back by the rotation before it is stored as P1 through
         * setArrow.
         */
        public void setPoint(Point2D pt) {
            setHandlesShapesVisible(false);
            pt = unRotatePoint(pt);
            cgArrow.this.setP1(pt);
            setHandlesShapesVisible(true);
        }

        /**
         * Reports P1 after applying the current rotation, which is the inverse of setPoint's
         * mapping.
         */
        public Point2D getPoint() {
            return rotatePoint(cgArrow.this._line.getP1());
        }
        
        /**
         * Takes a rotated point and returns its position before rotation.
         */
        private Point2D unRotatePoint(Point2D pt) {
            // Rotates by −angle about the base line's rotation center, which is obtained with an
            // identity transformation; with no rotation the point is returned as given.
            float angle = cgArrow.this.getRotationAngle();
            if (angle != 0) {
                cgTransformation tr = new cgTransformation();
                Point2D center = cgArrow.this.getRotationCenter(tr);
                tr.rotate(-angle, center.getX(), center.getY());
                pt = tr.transform(pt, null);
            }
            return pt;
        }
        
       /**
        * Takes a pre-rotated point and returns its rotated position.
        */
        private Point2D rotatePoint(Point2D pt) {
            float angle = cgArrow.this.getRotationAngle();
            if (angle != 0) {
                cgTransformation tr = new cgTransformation();
                Point2D center = cgArrow.this.getRotationCenter(tr);
                tr.rotate(angle, center.getX(), center.getY());
                pt = tr.transform(pt, null);
            }
            return pt;
        }
    }

    private class VertexHandle2 extends cgAbstractVisualHandle {
        
        public VertexHandle2(cgVisualHandleGroup g) {
            setGroup(g);
        }
        
        public int getHandleBarEnum() {
            return 64;
        }
        
        public int getPolyIndex() {
            return 2;
        }
 
        /**
         * Same as VertexHandle1.setPoint, but the unrotated point becomes P2.
         */
        public void setPoint(Point2D pt) {
            setHandlesShapesVisible(false);
            pt = unRotatePoint(pt);
            cgArrow.this.setP2(pt);
            setHandlesShapesVisible(true);
        }

        public Point2D getPoint() {
            return rotatePoint(cgArrow.this._line.getP2());
        }

        /**
         * Takes a rotated point and returns its position before rotation.
         */
        private Point2D unRotatePoint(Point2D pt) {
            float angle = cgArrow.this.getRotationAngle();
            if (angle != 0) {
                cgTransformation tr = new cgTransformation();
                Point2D center = cgArrow.this.getRotationCenter(tr);
                tr.rotate(-angle, center.getX(), center.getY());
                pt = tr.transform(pt, null);
            }
            return pt;
        }
        
       /**
        * Takes a pre-rotated point and returns its rotated position.
        */
        private Point2D rotatePoint(Point2D pt) {
            float angle = cgArrow.this.getRotationAngle();
            if (angle != 0) {
                cgTransformation tr = new cgTransformation();
                Point2D center = cgArrow.this.getRotationCenter(tr);
                tr.rotate(angle, center.getX(), center.getY());
                pt = tr.transform(pt, null);
            }
            return pt;
        }
    }
    
    /**
     * Shared by all arrows: a single static handle-group factory and a single geometry editor are
     * returned for their interface keys.
     */
    private static ClassTable _classTable = new ClassTable(2).
        add(cgVisualHandleGroupFactory.class, new ArrowVisualHandleGroupFactory()).
        add(cgGeometryEditor.class,           new cgArrowShapeEditor());
    
    /**
     * Returns the specified interface, falling back to the superclass lookup.
     */ 
    @Override
    public Object queryInterface(Class<?> param) {
        // Listed interfaces are answered first; any other key falls back to the superclass lookup.
        Object o = _classTable.get(param);
        if (o != null)
            return o;
        return super.queryInterface(param);
    }
    
    private static class ArrowVisualHandleGroupFactory 
    extends cgAbstractShape.VisualHandleGroupFactory {
   
        @Override
        public cgVisualHandleGroup getHandleGroup(cgShape shape, int param, 
                                                cgManipulatorAttributePalette palette) {
            // Handles arrows only when param asks for vertices; other requests and other shapes
            // fall through to the default factory.
            if ((param & VHG_VERTICES) != 0 && shape instanceof cgArrow) {
                // Both handles come from this arrow's getVisualHandle with id 64, so they are its
                // VertexHandle1 and VertexHandle2, created with a null group.
                cgArrow line = (cgArrow) shape;
                return new cgVerticesShapeList(line, 3, 3, palette, 
                                          line.getVisualHandle(64, 1, null),
                                          line.getVisualHandle(64, 2, null));
            }
            
            return super.getHandleGroup(shape, param, palette);
        }
    }

    @Override
    protected cgAbstractVisualHandle getVisualHandle(int id, int num, cgVisualHandleGroup group) {
        // Only id 64 with num 1 or 2 yields an arrow vertex handle; any other id or num goes to
        // the superclass.
        if (id == 64) {
            if (num == 1)
                return new VertexHandle1(group);
            if (num == 2)
                return new VertexHandle2(group);
        }
        
        return super.getVisualHandle(id, num, group);
    }
    
    /**
     * Returns the first end point of this line.
     */
    public Point2D getP1() {
        return _line.getP1();
    }
    
    /**
     * Returns the second end point of this line.
     */
    public Point2D getP2() {
        return _line.getP2();
    }
    
    /**
     * Sets the first end point of this line.
     */
    public void setP1(Point2D p1) {
        // Keeps P2 and routes through setArrowBaseLine, so the node sync and the
        // hide-and-invalidate sequence in setArrow apply.
        setArrowBaseLine(p1.getX(), p1.getY(), getP2().getX(), getP2().getY());
    }
    
    /**
     * Sets the second end point of this line.
     */
    public void setP2(Point2D p2) {
        setArrowBaseLine(getP1().getX(), getP1().getY(), p2.getX(), p2.getY());
    }

}

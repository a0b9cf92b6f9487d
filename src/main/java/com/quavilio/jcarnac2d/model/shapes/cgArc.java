package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.geometry.cgArcShapeEditor;
import com.quavilio.jcarnac2d.edit.geometry.cgGeometryEditor;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgArcShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

/**
 * This class represents java.awt.Arc2D.Double shape */
 public class cgArc extends cgRectangularShape
{
	/**
     * Constructs a new arc, initially empty.
     * The default arc type is <code>OPEN</code>.
     */
	public cgArc()
	{
		// Every constructor calls findBBox so _bbox is non-null before any bounds or rotation
		// query.
		_arc = new Arc2D.Double();
		findBBox();
	}
    
	/**
     * Constructs a new arc, initially empty, with the
     * specified arc type.<br>
     * Valid values: <code>OPEN</code>, <code>CHORD</code> or <code>PIE</code>
     * @param         aType the arc type. <code>OPEN</code>,
     *                <code>CHORD</code>, or <code>PIE</code>
     */
    public cgArc(int aType)
    {
    	_arc = new Arc2D.Double(aType);
		findBBox();
    }

    /**
     * Constructs a new arc with the specified parameters.
     * The <code>type</code> can be <code>OPEN</code>,
     * <code>CHORD</code>, <code>PIE</code>.
     * @param  x         the X coordinate of the center of the arc's ellipse.
     * @param  y         the Y coordinate of the center of the arc's ellipse.
     * @param  w         the horizontal radius of the arc's ellipse.
     * @param  h         the vertical radius of the arc's ellipse.
     * @param  start     the starting angle of the arc in degrees.
     * @param  extent    the angular extent of the arc in degrees.
     * @param  type      the closure type for the arc:
     *                   <code>OPEN</code>,
     *                   <code>CHORD</code>, or <code>PIE</code>.
     */
    public cgArc(double x, double y, double w, double h, double start, double extent, int type)
    {
    	// The arguments are a center and radii, but Arc2D takes a frame, so the corner is center
    	// minus radius and the size is twice the radius. For example, x=10, y=20, w=3, h=4 gives
    	// the frame (7, 16, 6, 8).
    	_arc = new Arc2D.Double(
    			x - w,
    			y - h,
    			w * 2.0,
    			h * 2.0,
    			start, extent, type
    	);
		findBBox();
    }

	public cgNode getNode()
	{
		// The scene node is built lazily and only once. Later changes reach it through the setters
		// below, which forward only when it exists.
		if (_shapeNode == null)
		{
			cg2DNodeFactory factory;
			factory = (cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
			// The node gets the frame (corner and full size), not the center and radii.
			_shapeNode = factory.createArcNode(
				_arc.getX(), _arc.getY(), _arc.getWidth(), _arc.getHeight(), _arc.getAngleStart(), _arc.getAngleExtent(),
				getNodeArcType()
			);
			_shapeNode.setVisible(isVisible());
			_shapeNode.setAttribute(getAttribute());
			// A node created after earlier rotations starts with the current accumulated angle.
			_shapeNode.rotate(getRotationAngle());
		}
		return _shapeNode;
	}
	
	public void setAttribute(cgAttribute attr)
	{
		if (_shapeNode != null)
		{
			_shapeNode.setAttribute(attr);
		}
		super.setAttribute(attr);
	}

	public void setVisible(boolean visible)
	{
		if (_shapeNode != null)
		{
			_shapeNode.setVisible(visible);
		}
		super.setVisible(visible);
	}
	
	public void rotate(float angle)
	{
		if (_shapeNode != null)
		{
			_shapeNode.rotate(angle);
		}
		super.rotate(angle);
	}
	
	public Object clone()
	{	
		cgArc myClone = null;
		myClone = (cgArc)super.clone();

		if (_bbox != null)
        {
        	// findBBox overwrites _bbox in place, so without this copy the setArc call below would
        	// overwrite the original's rectangle.
        	myClone._bbox = new cgRect(_bbox);
        }

		// create a new shape:
		Arc2D.Double newArc = new Arc2D.Double(_arc.getX(), _arc.getY(), _arc.getWidth(), _arc.getHeight(), 
				_arc.getAngleStart(), _arc.getAngleExtent(), _arc.getArcType());
		myClone.setArc(newArc);
		
		// The clone must not share the original's scene node. Its own node is built on the next
		// getNode.
		myClone._shapeNode = null;

		return myClone;
	}

	public void setArc(Arc2D.Double arc)
    {
        boolean ov = isVisible();
        
        // When the arc is visible, the area is invalidated while hidden with the old geometry,
        // then again after the change.
        if (ov)
        {
            _setVisible(false);
            invalidateShape();
        }

       	_arc = arc;
        findBBox();
        if (_shapeNode != null)
        {
	        _shapeNode.setArc(
	        		_arc.getX(), _arc.getY(), _arc.getWidth(), _arc.getHeight(), _arc.getAngleStart(), _arc.getAngleExtent(),
					getNodeArcType()
			);
        }
        _setVisible(ov);
        invalidateShape();
    }
    
	public Arc2D.Double getArc()
	{
		// This returns a copy, so callers cannot change the arc without going through setArc.
		return (Arc2D.Double)_arc.clone();
	}

	private void findBBox()
	{
		if (_bbox == null)
		{
			_bbox = new cgRect();
		}
		// Arc2D bounds cover only the arc segment, which may be smaller than the full ellipse
		// frame.
		_bbox.setRect(_arc.getBounds2D());
	}
     
	private cgRect getRotatedBBox()
	{
	    // The pivot is the bbox center, the same one getRotatedShape and getRotationCenter use, so
	    // the reported bounds match what is drawn.
	    if (getRotationAngle() != 0.0f && _bbox != null)
	    {
	        // bounding box calculated for unrotated rectangle...
	        cgTransformation tr = new cgTransformation();
	        tr.rotate(getRotationAngle(), _bbox.getCenterX(), _bbox.getCenterY());
	        return tr.transformRect(_bbox);
	    }
	    return _bbox;
	}

	private Shape getRotatedShape()
	{
        if (getRotationAngle() == 0.0f)
        {
            return _arc;
        }
        cgTransformation tr = new cgTransformation();
        tr.rotate(getRotationAngle(), _bbox.getCenterX(), _bbox.getCenterY());
        return tr.createTransformedShape(_arc);
	}

	public cgRect getBoundingBox(cgTransformation tr)
	{
	    return getRotatedBBox();
	}

    public cgRect getEllipseBoundingBox(cgTransformation tr)
	{
		// This is the whole ellipse frame, regardless of start, extent, rotation or tr.
		return new cgRect(_arc.x, _arc.y, _arc.x + _arc.width, _arc.y + _arc.height);
	}

	public void render(cgShapeRenderer fp, cgRect bbox)
	{
        if (isVisible() && getAttribute() != null)
        {
            fp.setAttribute(getAttribute());

            Shape rs = getRotatedShape();
            if (rs != null)
            {
           	    // The outline is drawn after the fill so it stays on top.
           	    fp.fill(rs);
           	    fp.draw(rs);
            }
        }
	}

    public void setRectangle(cgRect rect)
    {
        boolean ov = isVisible();
        
        if (ov)
        {
            _setVisible(false);
            invalidateShape();
        }

		// setFrame keeps the start angle, extent and closure type.
		_arc.setFrame(rect);
		findBBox();
		if (_shapeNode != null)
		{
			_shapeNode.setRectangle(rect.x, rect.y, rect.width, rect.height);
		}
        _setVisible(ov);
        invalidateShape();
    }

    public cgRect getRectangle()
    {
        cgRect r = new cgRect();
        r.setRect(_arc.getFrame());
        return r;
    }

	protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr)
	{
		// the bounding box is calculated regardless of rotation
		findBBox();
		return _bbox;
	}

    public java.awt.geom.Point2D getRotationCenter(cgTransformation tr)
    {
        cgRect r = getBoundingBoxWithoutRotation(tr);
		if (r == null)
			return new Point2D.Double();
		return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    /**
     * One editor instance is shared by every arc.
     */
    private static ClassTable _classTable =
		new ClassTable(1)
			.add(cgGeometryEditor.class, new cgArcShapeEditor());

    public Object queryInterface(Class<?> param)
    {
        Object o = _classTable.get(param);
        if (o != null)
        {
            return o;
        }
        return super.queryInterface(param);
    }

    private cgArcShapeNode.ArcType getNodeArcType()
    {
    	// Any unrecognized type is treated as OPEN.
    	switch (_arc.getArcType())
    	{
	    	case Arc2D.CHORD:
		    	return cgArcShapeNode.ArcType.CHORD;
	    	case Arc2D.PIE:
		    	return cgArcShapeNode.ArcType.PIE;
	    	case Arc2D.OPEN:
	    	default:
		    	return cgArcShapeNode.ArcType.OPEN;
	    }
    }

	private cgRect _bbox;
	private Arc2D.Double _arc;
	private cgArcShapeNode _shapeNode;
}

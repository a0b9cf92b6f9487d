/*
 * Keeps handles at a target shape's vertices and draws each one as a small box whose half-size _w,
 * _h is converted from screen lengths to model units through the renderer's transformation. During
 * a picking pass it records the index of each box it draws, so getSelectedHandle can return that
 * handle. A composite scene node of control-point nodes is built from the target's own shape node
 * when first needed and cached. The allowed transformation type and the rotation angle come from
 * the target shape when it supports them.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgAbstractVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.event.cgShapeEventListener;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgRotatedShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgCompositeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgControlPoints;
import com.quavilio.jcarnac2d.model.scenegraph.cgControlPointsNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeProxy;
import com.quavilio.jcarnac2d.model.scenegraph.cgShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgSymbolPattern;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.util.SquareSymbolPainter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.geom.Point2D;

/**
 * Base class for vertices shapes
 */
 abstract class cgBaseVerticesShape extends cgCommonShape
    implements cgShape, cgTransformable, cgVisualHandleShape
{
	
	/**
	 * With an empty handle array, render draws nothing and getBoundingBox returns an empty
	 * rectangle at the origin.
	 */
	public cgBaseVerticesShape(cgShape shape, double w, double h)
	{
		_shape = shape;
		_w = w;
		_h = h;
		_vertices = new cgVisualHandle[0];		
	}
	
	public cgBaseVerticesShape(cgShape shape, double w, double h,
			boolean rotated, boolean vertices, cgVisualHandleGroup g)
	{
		_shape = shape;
		_w = w;
		_h = h;
		_vertices = new cgVisualHandle[8];
		
		int count = 0;
		
		cgAbstractShape a = null;
		if (shape instanceof cgAbstractShape)
		{
			a = (cgAbstractShape)shape;
		}
		
		// Each of the eight positions is turned into an id, with 64 added for rotated handles and
		// 32 otherwise. Positions the target gives no handle for are skipped, and a target that is
		// not a cgAbstractShape yields no handles.
		for (int i = 0; i < 8; i++)
		{
			int id = cgVerticesShapeList.num2id(i);
			if (rotated)
				id |= 64;
			else
				id |= 32;
			
			cgVisualHandle vh = null;
			if (a != null)
			{
				vh = a.getVisualHandle(id, 0, g);
			}
			if (vh != null)
			{
				_vertices[count++] = vh;
			}
		}
		// Handles were stored from index 0 with no gaps, so copying the first count entries into a
		// smaller array leaves every element non-null.
		if (count < _vertices.length)
		{
			cgVisualHandle[] old = _vertices;
			_vertices = new cgVisualHandle[count];
			for (int i = 0; i < count; i++)
			{
				if (old[i] != null)
				{
					_vertices[i] = old[i];
				}
			}
		}		
	}
	
	public cgBaseVerticesShape(cgShape shape, double w, double h, 
			cgAbstractVisualHandle h1, cgAbstractVisualHandle h2, cgVisualHandleGroup g)
	{
		_shape = shape;
		_w = w;
		_h = h;
		_vertices = new cgVisualHandle[2];
		// Both handles join group g before being stored; a null h1 or h2 fails here.
		h1.setGroup(g);
		_vertices[0] = h1;
		h2.setGroup(g);
		_vertices[1] = h2;
	}
	
	public cgVisualHandle getHandle(int index)
	{
		return _vertices[index];
	}

	public int getSize()
	{
		return _vertices.length;
	}

    /**
     * Existing listeners are cleared first, so the new listener replaces them instead of being
     * added to them.
     */
    public void addShapeEventListener(cgShapeEventListener ls)
    {
        removeAllShapeEventListeners();
        super.addShapeEventListener(ls);
    }

	/**
	 * A box outside bbox is skipped and false is returned. For example, x=10, y=5, w=2, h=1 tests
	 * the area from (8,4) with size 4 by 2.
	 */
	protected boolean renderBox(cgShapeRenderer fp, cgRect bbox, double x, double y, int id, double w, double h)
	{
		if (!bbox.intersectsRect(x - w, y - h, 2 * w, 2 * h))
		{
			return false;
		}
		
		// The id is stored before drawing, so after a picking pass _currentId holds the index of
		// the last box drawn.
		if (fp instanceof cgPickingRenderer)
		{
			_currentId = id;
		}
		
		cgRect r = new cgRect(x - w, y - h, x + w, y + h);
	    fp.fill(r); 
	    fp.draw(r);
	    
	    return true;
	}
	
	public cgNode getNode()
	{
		// The node is built only once, and only when the target supplies a cgShapeNode with
		// control points; otherwise null is returned and the next call tries again.
		if (_shapeNode == null && _shape != null && _shape instanceof cgNodeProxy)
		{
			cgNode node = ((cgNodeProxy)_shape).getNode();
			if (node != null && node instanceof cgShapeNode)
			{
				cgControlPoints controlPoints[] = ((cgShapeNode)node).getControlPoints();
				if (controlPoints != null)
				{				
					// one control points node per control points element
					cg2DNodeFactory factory;
					factory = (cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
					_shapeNode = factory.createCompositeNode();
					cgSymbolPattern pattern = cgRenderingEngine.getInstance().getNodeUtilFactory()
							.createSymbolPattern(SquareSymbolPainter.class);
					for (int i = 0; i < controlPoints.length; i++)
					{
						if (controlPoints[i] != null)
						{
							// Every control-point node shares one square symbol pattern and gets a
							// box size of 2*_w by 2*_h.
							cgControlPointsNode controlPointNode = factory.createControlPointsNode(
								controlPoints[i], 2 * _w, 2 * _h, pattern);
							controlPointNode.setAttribute(getAttribute());
							_shapeNode.addNode(controlPointNode);
						}
					}
				}
			}
		}
		return _shapeNode;
	}
	
	@Override
	public Object clone()
	{
		cgBaseVerticesShape myClone = (cgBaseVerticesShape)super.clone();
		// The clone drops the cached node so that it builds its own node.
		myClone._shapeNode = null;
		return myClone;
	}
	
	public void render(cgShapeRenderer fp, cgRect bbox)
	{
		if (isVisible() && getAttribute() != null)
		{
			// Handles are not drawn into exports.
			if (fp.isExport())
				return;
			
			fp.setAttribute(getAttribute());
			
			if (fp instanceof cgPickingRenderer)
			{
				// Reset so that, if no box is drawn in this pass, getSelectedHandle returns null.
				_currentId = -1;
			}
			
			cgTransformation tr = fp.getTransformation();
			
		    // Turns screen half-sizes into model units; for example, _w=3 with a ratio of 2 gives
		    // 1.5.
		    double w = _w / tr.getLengthToXRatioAt(null);
		    double h = _h / tr.getLengthToYRatioAt(null);
	
		    for (int i = 0; i < _vertices.length; i++)
		    {
		    	Point2D pt = _vertices[i].getPoint();
		       	renderBox(fp, bbox, pt.getX(), pt.getY(), i, w, h);
		    }
		}
	}
	
	public cgRect getBoundingBox(cgTransformation tr)
	{
		cgRect r = new cgRect(0d, 0d, 0d, 0d);
		double x1 = 0.0;
		double y1 = 0.0;
		for (int i = 0; i < _vertices.length; i++)
		{
			Point2D pt = _vertices[i].getPoint();
			// The condition i == 0 seeds the minimum and maximum from the first vertex.
			if (i == 0 || r.x > pt.getX()) r.x = pt.getX();
			if (i == 0 || r.y > pt.getY()) r.y = pt.getY();
			if (i == 0 || x1 < pt.getX()) x1 = pt.getX();
			if (i == 0 || y1 < pt.getY()) y1 = pt.getY();
		}
		r.width   = x1 - r.x;
		r.height  = y1 - r.y;
		if (tr != null)
		{
			// With a transformation, the rectangle grows on each side by twice the model
			// half-size. For vertices (0,0) and (10,4) with _w=3 and a ratio of 2, x becomes -3
			// and width becomes 16.
			double w = 2 * _w / tr.getLengthToXRatioAt(null);
			double h = 2 * _h / tr.getLengthToYRatioAt(null);
			r.x      -= w;
			r.width  += 2 * w;
			r.y      -= h;
			r.height += 2 * h;
		}
		return r;
	}
	
	public cgVisualHandle getSelectedHandle()
	{
		if (_currentId < 0)
			return null;
		return _vertices[_currentId];
	}
	
	public void applyTransformation(cgTransformation tr)
	{
		invalidate();
	}
	
	public void rotate(float angle)
	{
		/* do nothing */
	}
	
	private int _allowedTransformationType = 95;
	
    public void setAllowedTransformationType(int allowedTransformationType)
    {
        _allowedTransformationType = allowedTransformationType;
    }
    
    public int getAllowedTransformationType()
    {
        // The target's setting overrides the local field, so the setter has effect only when the
        // target is not a cgTransformable.
        if (_shape instanceof cgTransformable)
        {
            return ((cgTransformable)_shape).getAllowedTransformationType();
        }
        return _allowedTransformationType;
    }
	
	public float getRotationAngle()
	{
	    if (_shape instanceof cgRotatedShape)
	    {
	        return ((cgRotatedShape)_shape).getRotationAngle();
	    }
	    return 0.0f;
	}
	
	/**
	 * Returns null for every interface and does not consult the superclass.
	 */
	public Object queryInterface(Class<?> param)
	{
        return null;
	}
	
	protected cgVisualHandle[] _vertices;
	protected int _currentId = -1;
	protected cgShape _shape;
	private cgCompositeNode _shapeNode;
	protected double _w, _h;
}

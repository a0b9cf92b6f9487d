/*
 * Draws one symbol at each of a list of points, with the points kept in the parallel arrays _xpts
 * and _ypts and their count in _npts. A scene-graph composite node is built lazily by getNode,
 * with one symbol child per point in the same order as the arrays. Every mutator keeps those
 * children in step with the arrays. preInvalidateShape recomputes the points' extent and the shape
 * anchor after any change to points or alignment. getBoundingBox caches its result in _bbox until
 * _recalculate is set or a different transformation arrives.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgAnchoredShapeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgCompositeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgSymbolPattern;
import com.quavilio.jcarnac2d.model.scenegraph.cgSymbolShapeNode;
import com.quavilio.jcarnac2d.util.cgNonlinearTransformation;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

public class cgPolysymbol extends cgSymbol implements cgPointGroupShape {
	
	/**
	 * Parallel coordinate arrays; child node i of _rootNode stands for point i. They stay null
	 * when the size-only constructor is used, which validIndex tolerates.
	 */
	protected double[] _xpts;
	protected double[] _ypts;
	protected int _npts;

	/**
	 * _left/_right are the min/max x and _top/_bottom the min/max y of the points, filled by
	 * preInvalidateShape.
	 */
	private double _width;
	private double _height;
	private double _left;
	private double _right;
	private double _top;
	private double _bottom;
	private cgCompositeNode _rootNode;	
	/**
	 * _recalculate and _prevtr decide whether getBoundingBox may return the cached _bbox.
	 */
	private boolean _recalculate = true;
	private cgTransformation _prevtr;
	
	private cgRect _bbox = new cgRect(0, 0, 0, 0);	
	
	/**
	 * Creates a symbol with no points: the arrays stay null, _npts is 0 and the extent fields keep
	 * their default 0.
	 */
	public cgPolysymbol(double w, double h, int alignment, cgSymbolPainter painter, boolean fixedpoint, boolean fixedsize) {
		super(0, 0, w, h, alignment, painter, fixedpoint, fixedsize);
		
		_width = w;
		_height = h;
	}
	
	/**
	 * Copies the first npts entries, so x and y need at least npts elements; a negative npts fails
	 * at the array allocation.
	 */
	public cgPolysymbol(double[] x, double[] y, int npts, double w, double h, int alignment, cgSymbolPainter painter, boolean fixedpoint, boolean fixedsize) {
		super(0, 0, w, h, alignment, painter, fixedpoint, fixedsize);
		
		_width = w;
		_height = h;

		_npts = npts;
		_xpts = new double[npts];
		_ypts = new double[npts];

		if (npts > 0) {
			System.arraycopy(x, 0, _xpts, 0, npts);
			System.arraycopy(y, 0, _ypts, 0, npts);
		}
		preInvalidateShape();
	}

	/**
	 * Builds the node tree on first call only. A default attribute is set first so every child
	 * node created below receives a non-null attribute.
	 */
	@Override
	public cgNode getNode() {

		if (_rootNode == null){
			if (getAttribute() == null)
				setAttribute(new cgGraphicAttribute());

			cg2DNodeFactory factory = (cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
			_rootNode = factory.createCompositeNode();
			_rootNode.setVisible(isVisible());
			insertSymbolNode(0, _npts, _xpts, _ypts);
		}
		return _rootNode;
	}
	
	/**
	 * The equality test uses the unclamped arguments, so negative sizes are clamped to 0 only
	 * after it. invalidateShape runs before and after the change, and every child node is resized.
	 */
	public void setSize(double w, double h) {
		
		if (_width == w && _height == h)	return;
			invalidateShape();

		if (w < 0)	w = 0;
		if (h < 0)	h = 0;
		
		_width = w;
		_height = h;

		if (_rootNode != null) {
			for(int i=0; i<_npts; ++i) {
				cgSymbolShapeNode node = (cgSymbolShapeNode)_rootNode.getNode(i);
				node.setSize(w, h);
			}
		}
		_recalculate = true;
		invalidateShape();
	}

	/**
	 * The anchor is derived from the points and the alignment;
	 * the given position is ignored.
	 */
	public void setAnchor(double ax, double ay) {
		invalidateShape();
	}
	
	/**
	 * Alignment decides which corner or edge of the points' extent becomes the anchor, so the
	 * anchor is recomputed and every child receives the mapped node alignment.
	 */
	public void setAlignment(int alignment) {

		if (getAlignment() == alignment)	return;

		super.setAlignment(alignment);
				
		if (_rootNode != null) {
			for(int i=0; i<_npts; ++i) {
				cgSymbolShapeNode node = (cgSymbolShapeNode)_rootNode.getNode(i);
				node.setAlignment(getNodeAnchorAlignment());
			}
		}
		preInvalidateShape();
		invalidateShape();
	}
	
	public void setOrgInDeviceSpace(boolean orgInDeviceSpace)	{

		super.setOrgInDeviceSpace(orgInDeviceSpace);
		
		if (_rootNode != null) {
			for(int i=0; i<_npts; ++i) {
				cgSymbolShapeNode node = (cgSymbolShapeNode)_rootNode.getNode(i);
				node.setOrgInDeviceSpace(orgInDeviceSpace);
			}
		}

		_recalculate = true;
		invalidateShape();
	}

	public void setSizeInDeviceSpace(boolean sizeInDeviceSpace)	{

		super.setSizeInDeviceSpace(sizeInDeviceSpace);

		if (_rootNode != null) {
			for(int i=0; i<_npts; ++i) {
				cgSymbolShapeNode node = (cgSymbolShapeNode)_rootNode.getNode(i);
				node.setSizeInDeviceSpace(sizeInDeviceSpace);
			}
		}

		_recalculate = true;
		invalidateShape();
	}
	
	/**
	 * getNode can reach this before _rootNode exists, in which case only the superclass value is
	 * stored.
	 */
	public void setAttribute(cgAttribute attr) {

		super.setAttribute(attr);

		if (_rootNode != null) {
			for(int i=0; i<_npts; ++i) {
				cgSymbolShapeNode node = (cgSymbolShapeNode)_rootNode.getNode(i);
				node.setAttribute(attr);
			}
		}
	}
	
	public double getWidth()	{
		return _width;
	}
	
	public double getHeight()	{
		return _height;
	}

	/**
	 * One pattern, derived from the painter's class, is shared by all nodes created in a call.
	 * Nodes go in at atIndex+i so they line up with the coordinate arrays. Requires _rootNode to
	 * be non-null.
	 */
	private void insertSymbolNode(int atIndex, int npts, double[] xcoords, double[] ycoords) {

		cgSymbolPattern pattern = cgRenderingEngine.getInstance().getNodeUtilFactory().createSymbolPattern(getSymbolPainter().getClass());
		cg2DNodeFactory factory = (cg2DNodeFactory)cgRenderingEngine.getInstance().getNodeFactory(cg2DNodeFactory.class);
		for(int i=0; i<npts; ++i) {
			cgSymbolShapeNode node = factory.createSymbolNode(pattern, xcoords[i], ycoords[i], getNodeAnchorAlignment(), _width, _height, isOrgInDeviceSpace(), isSizeInDeviceSpace());
			node.setVisible(true);
			node.setAttribute(getAttribute());
			_rootNode.insertNode(node, atIndex+i);
		}
	}
	
	/**
	 * Removes from the highest index down so earlier removals do not shift the positions still to
	 * be removed; removing 3 nodes at index 2 takes 4, then 3, then 2.
	 */
	private void removeSymbolNode(int atIndex, int num) {

		for(int i=num-1; i>=0; --i) {
			_rootNode.removeNode(_rootNode.getNode(atIndex+i));
		}
	}
	
	/**
	 * Copies the arrays so edits on the clone leave the original untouched, and drops the cache
	 * and node tree so the clone builds its own.
	 */
	public Object clone() {

		cgPolysymbol myClone = (cgPolysymbol)super.clone();
		if (_xpts != null && _ypts != null) {
			myClone._xpts = _xpts.clone();
			myClone._ypts = _ypts.clone();
		}

		myClone._bbox = new cgRect(0,0,0,0);
		myClone._recalculate = true;
		myClone._rootNode = null;

		return myClone;
	}

	/**
	 * For each point, the box from getBoundingBoxWithoutRotation is mapped through the renderer's
	 * transformation. The renderer is then switched to identity, so the painter draws directly
	 * into that mapped box via fittr, which maps (0,0,width,height) onto it. Points whose box is
	 * null are skipped, and the old transformation is restored afterwards.
	 */
	public void render(cgShapeRenderer renderer, cgRect bbox){

		cgSymbolPainter painter = getSymbolPainter();

		if (!isVisible() || getAttribute() == null || painter == null)
			return;

		cgTransformation oldtr = renderer.getTransformation();
		if (renderer instanceof cgModelRenderer)
			((cgModelRenderer)renderer).setTransformation(new cgTransformation());
		renderer.setAttribute(getAttribute());

		cgRect rr = new cgRect(0, 0, _width, _height);
		for(int i=0; i<_npts; ++i) {
			cgRect box = getBoundingBoxWithoutRotation(_xpts[i], _ypts[i], _width, _height, oldtr, null);
			if (box == null)	continue;

			box = oldtr.transformRect(box);
			cgTransformation fittr = new cgTransformation(rr, box, false, false);
			painter.draw(renderer, fittr, this);
		}

		if (renderer instanceof cgModelRenderer)
			((cgModelRenderer)renderer).setTransformation(oldtr);
	}

	/**
	 * Returns 0 for an out-of-range index, which callers cannot tell apart from a real 0
	 * coordinate.
	 */
	public double getXAt(int index) {
		if (!validIndex(index))
			return 0;
		return _xpts[index];
	}

	public double getYAt(int index) {
		if (!validIndex(index))
			return 0;
		return _ypts[index];
	}
	
	/**
	 * Checks against the array lengths rather than _npts; null arrays make every index invalid.
	 */
	private boolean validIndex(int index) {
		if (_xpts == null || _ypts == null)	return false;
		if (index >= Math.min(_xpts.length, _ypts.length) || index < 0)	return false;
		return true;
	}
	
	/**
	 * The first invalidateShape runs while the old extent is still in place; the second runs after
	 * preInvalidateShape has recomputed it from the moved point.
	 */
	public boolean setPoint(int index, double x, double y) {
		
		if (!validIndex(index))	return false;
		
		boolean ov = isVisible();
		
		if (ov) { _setVisible(false); invalidateShape(); }

		_xpts[index] = x;
		_ypts[index] = y;
		
		if (_rootNode != null) {
			cgSymbolShapeNode node = (cgSymbolShapeNode)_rootNode.getNode(index);
			if (node != null)
				node.setAnchorPoint(x,y);
		}
		
		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();
		
		return true;
	}
	
	/**
	 * Both the first and the last removed index must be valid. Example: with 5 points, remove(1,
	 * 2) keeps old points 0, 3 and 4, since the tail copy moves 2 entries from index 3 to index 1.
	 */
	public boolean remove(int index, int npts) {

		if (npts <= 0)		return false;	
		if (!validIndex(index))		return false;
		if (!validIndex(index+npts-1))		return false;
		
		boolean ov = isVisible();
		
		if (ov) { _setVisible(false); invalidateShape(); }

		double xs[] = new double[_npts - npts];
		double ys[] = new double[_npts - npts];
		
		if (index > 0) {
			System.arraycopy(_xpts, 0,		xs, 0,		index);
			System.arraycopy(_ypts, 0,		ys, 0,		index);
		}
		if ((_npts-npts) - index > 0) {
			System.arraycopy(_xpts, index+npts,		xs, index,		(_npts-npts)- index);
			System.arraycopy(_ypts, index+npts,		ys, index,		(_npts-npts)- index);
		}

		_npts -= npts;
		_xpts = xs;
		_ypts = ys;
		
		if (_rootNode != null) {
			removeSymbolNode(index, npts);
		}
		
		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();
		return true;
	}

	/**
	 * index may equal _npts to append. Example: with 3 points, insert(1, x, y) yields old0, new,
	 * old1, old2.
	 */
	public boolean insert(int index, double x, double y) {
		
		if (index < 0 || index > _npts)	return false;
		
		boolean ov = isVisible();
		
		if (ov) { _setVisible(false); invalidateShape(); }
		
		double xs[] = new double[_npts + 1];
		double ys[] = new double[_npts + 1];
		
		if (index > 0) {
			System.arraycopy(_xpts, 0,	xs, 0,	index);
			System.arraycopy(_ypts, 0,	ys, 0,	index);
		}
		xs[index] = x;
		ys[index] = y;
		if (index < _npts) {
			System.arraycopy(_xpts, index,	xs, index+1,	_npts - index);
			System.arraycopy(_ypts, index,	ys, index+1,	_npts - index);
		}

		_npts++;
		_xpts = xs;
		_ypts = ys;
		
		if (_rootNode != null) {
			insertSymbolNode(index, 1,new double[] {x}, new double[] {y});
		}

		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();

		return true;
	}

	/**
	 * Only the first npts entries of x and y are used; longer arrays are accepted.
	 */
	public boolean insert(int index, int npts, double[] x, double[] y) {
		
		if (index > _npts || index < 0)	return false;
		if (npts <= 0)		return false;
		if (x == null || y == null)	return false;
		if (x.length < npts || y.length < npts)	return false;

		boolean ov = isVisible();
		
		if (ov) { _setVisible(false); invalidateShape(); }

		double xs[] = new double[_npts + npts];
		double ys[] = new double[_npts + npts];

		if (index > 0) {
			System.arraycopy(_xpts, 0,		xs, 0,		index);
			System.arraycopy(_ypts, 0,		ys, 0,		index);
		}
		System.arraycopy(x, 0,			xs, index,	npts);
		System.arraycopy(y, 0,			ys, index,	npts);
		if (index < _npts) {
			System.arraycopy(_xpts, index,	xs, index+npts,	_npts - index);
			System.arraycopy(_ypts, index,	ys, index+npts,	_npts - index);
		}

		_npts += npts;
		_xpts = xs;
		_ypts = ys;

		if (_rootNode != null) {
			insertSymbolNode(index, npts, x, y);
		}

		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();

		return true;
	}

	/**
	 * The lengths of xpts and ypts are not checked against npts.
	 */
	public void setCoordinates(int npts, double[] xpts, double[] ypts) {
		
		boolean ov = isVisible();
		
		if (ov) { _setVisible(false); invalidateShape(); }


		int oldnpts = _npts;
		_npts = npts;
		_xpts = new double[npts];
		_ypts = new double[npts];

		if (npts > 0) {
			System.arraycopy(xpts, 0, _xpts, 0, npts);
			System.arraycopy(ypts, 0, _ypts, 0, npts);
		}

		// Node count is reconciled without regard to identity: extra nodes are appended at zero
		// coordinates or surplus nodes are removed from the front. The loop then re-anchors every
		// remaining node from the new arrays.
		if (_rootNode != null) {
			if (oldnpts < _npts) {
				double[] coord = new double[_npts-oldnpts];
				insertSymbolNode(oldnpts, _npts-oldnpts, coord, coord);
			} else if (oldnpts > _npts) {
				removeSymbolNode(0, oldnpts - _npts);
			}

			for(int i=0; i<_npts; ++i) {
				cgSymbolShapeNode node = (cgSymbolShapeNode)_rootNode.getNode(i);
				node.setAnchorPoint(xpts[i],ypts[i]);
			}
		}
		
		_setVisible(ov);
		preInvalidateShape();
		invalidateShape();
		
	}
	
	public int getSize() {
		return _npts;
	}

	/**
	 * A null transformation yields the plain extent of the points.
	 */
	public cgRect getBoundingBoxWithoutRotation(cgTransformation tr) { return getBoundingBoxWithoutRotation(tr, null); }
	public cgRect getBoundingBoxWithoutRotation(cgTransformation tr, cgRect bbox) {
		
		if (tr == null)
			return new cgRect(_left, _top, _right, _bottom);

		cgRect box = null;
		// For a nonlinear mapping, the box starts as a zero-size rect at the anchor and is
		// extended by each point's individual symbol box.
		if (tr instanceof cgNonlinearTransformation) {
			box = new cgRect(getAnchorX(), getAnchorY(), 0, 0);

			for(int i=0; i<_npts; ++i) {
				cgRect tempBox = getBoundingBoxWithoutRotation(_xpts[i], _ypts[i], _width, _height, tr, null);
				if (tempBox != null) {
					box = box.union(tempBox);
				}
			}
		} else {
			// If the origin is in device space, the extent is mapped back through the inverse
			// transformation. A non-invertible one leaves it unchanged.
			cgRect bb = new cgRect(_left, _top, _right, _bottom);
			if (isOrgInDeviceSpace()) {
				try {
					double[] matrix = new double[6];
					tr.createInverse().getMatrix(matrix);
					bb = new cgTransformation(matrix).transformRect(bb);
				} catch (NoninvertibleTransformException ex) {
				}
			}

			// Symbol box around the origin; with size in device space it is divided by the
			// transformation's length ratios to return to model units.
			cgRect sb = calcBox(0, 0, _width, _height, tr, null);
			if (isSizeInDeviceSpace()) {
				double sx = tr.getLengthToXRatioAt(null);
				double sy = tr.getLengthToYRatioAt(null);
				cgTransformation t = new cgTransformation();
				t.setToScale(1./sx, 1./sy);
				sb = t.transformRect(sb);
			}
			
			// The symbol's offsets are added to each side of the point extent: points spanning x
			// 10..50 with a symbol box of x -2..2 give x 8..52.
			box = new cgRect(bb.x+sb.x, bb.y+sb.y, (bb.x+bb.width+sb.x+sb.width),(bb.y+bb.height+sb.y+sb.height));
		}

		// When bbox is given, the result is copied into it and that same object is returned.
		if (bbox != null) {
			bbox.setRect(box);
			box = bbox;
		}
		
		return box;
	}
	
	/**
	 * The returned cached _bbox is the same object on every hit, and the cache is reused only
	 * while tr equals the stored _prevtr.
	 */
	public cgRect getBoundingBox(cgTransformation tr) {
		
		if (tr == null) {
			return new cgRect(_left, _top, _right, _bottom);
		}

		if (!_recalculate && _bbox != null && _prevtr != null) {
			if (_prevtr.equals(tr)) {
				return _bbox;
			}
		}
		
		_prevtr = tr;
		_recalculate = false;
		return getBoundingBoxWithoutRotation(tr, _bbox);
	}


	/**
	 * Only the symbol size is rescaled, using the length ratios at the anchor. The point arrays
	 * are not changed by this method.
	 */
	public void applyTransformation(cgTransformation tr) {
		
		// the symbol size follows the transformation unless it is given in device space
		if ((tr.getType() & (TYPE_MASK_SCALE | TYPE_GENERAL_TRANSFORM)) != 0 && !isSizeInDeviceSpace()) {
			double height = getHeight() * tr.getLengthToYRatioAt(new Point2D.Double(getAnchorX(), getAnchorY()));
			double width = getWidth() * tr.getLengthToXRatioAt(new Point2D.Double(getAnchorX(), getAnchorY()));
			
			setSize(width, height);
		}
		preInvalidateShape();
	}

	public int getAllowedTransformationType() {
		return 0;
	}
	
	/**
	 * Recomputes the extent and the bounding-box size, then places the anchor by alignment code.
	 * Example: points (0,0) and (10,4) with alignment 2 give anchor (0,4), and unlisted codes
	 * centre the anchor. With no points the bounding box becomes 0 while the anchor and extent
	 * fields keep their previous values.
	 */
	private void preInvalidateShape()
	{	
		_recalculate = true;

		if (_npts > 0) {
			_left = _xpts[0];
			_right = _xpts[0];
			_top = _ypts[0];
			_bottom = _ypts[0];
			
			for (int i = 1; i < _npts; i++) {
				if (_left > _xpts[i]) 	_left = _xpts[i];
				if (_right < _xpts[i])		_right = _xpts[i];
				if (_top > _ypts[i])		_top = _ypts[i];
				if (_bottom < _ypts[i])		_bottom = _ypts[i];
			}

			setBoundingBoxWidth(_right - _left);
			setBoundingBoxHeight(_bottom - _top);

			switch (getAlignment()) {
				case 1:
					super.setAnchor(_left, _top);
					break;
				case 2:
					super.setAnchor(_left, _bottom);
					break;
				case 3:
					super.setAnchor(_right, _top);
					break;
				case 4:
					super.setAnchor(_right, _bottom);
					break;
				case 5:
					super.setAnchor((_left+_right)/2, (_top+_bottom)/2);
					break;
				case 7:
					super.setAnchor(_left, (_top+_bottom)/2);
					break;
				case 9:
					super.setAnchor(_right, (_top+_bottom)/2);
					break;
				case 10:
					super.setAnchor((_left+_right)/2, _top);
					break;
				case 8:
					super.setAnchor((_left+_right)/2, _bottom);
					break;
				default:
					super.setAnchor((_left+_right)/2, (_top+_bottom)/2);
			}

		}
		else
		{
			setBoundingBoxWidth(0);
			setBoundingBoxHeight(0);
		}
	}

	/**
	 * Uses the same alignment codes as preInvalidateShape; unlisted codes map to ANC_LEFTTOP here,
	 * whereas preInvalidateShape centres the anchor for them.
	 */
	private cgAnchoredShapeNode.AnchorAlignment getNodeAnchorAlignment(){

		switch (getAlignment()) {
			case 1:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
			case 2:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTBOTTOM;
			case 3:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTTOP;
			case 4:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTBOTTOM;
			case 5:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_CENTER;
			case 7:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTCENTER;
			case 9:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_RIGHTCENTER;
			case 10:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_TOPCENTER;
			case 8:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_BOTTOMCENTER;
			default:
				return cgAnchoredShapeNode.AnchorAlignment.ANC_LEFTTOP;
		}
	}
}

/*
 * Drags one handle of a handle group to scale, and moves matching handles of other shapes along
 * with it, all under one transaction of the transformation adapter. start takes the selected
 * handle only when bit 0x40 of its handle-bar value is set; it then opens the transaction and
 * gathers the corresponding handles of other shapes. move shifts the dragged handle by the pointer
 * delta and each gathered handle by that delta scaled between the two groups' boxes. end closes
 * the transaction; abort first moves the handle back, then aborts. Without a handle, each call
 * passes on to the next manipulator.
 */
package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgDynamicInterface;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgVisualHandleGroupFactory;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgView;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class performs scale with the group of handles and shapes.
 */
public class cgScaleManipulator implements cgMovableManipulator
{
	private cgTransformationAdapter _adapter;
	private cgVisualHandle h = null; // item of focus of the manipulator;
	/**
	 * Last reference position; after each move it takes the point where the handle actually
	 * landed, so the next delta is measured from there.
	 */
	private Point2D _pt = null;
	/**
	 * The dragged handle's point when the drag started, which abort moves it back to.
	 */
	private Point2D _startPoint = null;
	/**
	 * Receives start, move, end and abort whenever this manipulator holds no handle.
	 */
	private cgMovableManipulator _next = null;
	/**
	 * Handles of other shapes gathered by start and moved along in move; end and abort clear it.
	 */
	private List<cgVisualHandle> list = new ArrayList<cgVisualHandle>();
	private cgView view = null;

	public void setNextManipulator(cgMovableManipulator next)
	{
		_next = next;
	}

	public cgScaleManipulator(cgTransformationAdapter adapter)
	{
		_adapter = adapter;
	}

	public void setView(cgView v) {
		view = v;
	}

	public void move(double x, double y)
	{
		if (h != null)
		{
			// Nothing moves when the group has no box; orig is copied before the handle moves, so
			// the box from before the move feeds the scale ratios below.
			cgRect orig = h.getGroup().getBoundingBox(null);
			if (orig == null)
			{
				return;
			}

			// Handles stay hidden during the change, and the old area, widened by the delta, is
			// invalidated before the point moves.
			getAdapter().setVisibleHandles(false);

			orig = new cgRect(orig);

			double dx = x - _pt.getX();
			double dy = y - _pt.getY();
			Point2D p = h.getPoint();
			double px = p.getX();
			double py = p.getY();

			invalidateShapeIncludingHandles(h, dx, dy);

			h.setPoint(new Point2D.Double(px + dx, py + dy));

			p = h.getPoint();
			
			dx = p.getX() - px; //delta x and y changed if point has to out of bounds
			dy = p.getY() - py;

			// When the handle-bar value is anything but 64, each gathered handle outside the
			// dragged group moves by dx and dy multiplied by the x and y scale of a transformation
			// built from the dragged group's box and its own group's box; empty boxes are skipped.
			if (h.getHandleBarEnum() != 64)
			{
				getAdapter().invalidate();

				for(int i=0; i<list.size(); i++)
				{
					cgVisualHandle vh = list.get(i);
					cgVisualHandleGroup hg = vh.getGroup();
					if (hg.equals(h.getGroup()) == false)
					{
						cgRect r = hg.getBoundingBox(null);
						if (orig.isEmpty() == false && r != null && r.isEmpty() == false)
						{
							cgTransformation t = new cgTransformation(orig, r, false, false);
							double ddx = dx * t.getScaleX();
							double ddy = dy * t.getScaleY();
							Point2D pd = vh.getPoint();
							vh.setPoint(new Point2D.Double(pd.getX() + ddx, pd.getY() + ddy));
						}
					}
				}

				getAdapter().invalidate();
			}

			getAdapter().setVisibleHandles(true);

			// Example: a pointer step from (10,10) to (15,10) that the handle can follow for only
			// 3 units gives dx 3, and _pt takes the handle's new point, not the pointer's.
			_pt.setLocation(h.getPoint());
		}
		else
		if (_next != null)
		{
			_next.move(x, y);
		}
	}

	private cgRect grow(cgRect r, double dx, double dy)
	{
		// A null box gives a default cgRect; otherwise a new rect is built from the left and top
		// moved back by dx and dy and the right and bottom moved out by them.
		if (r == null)
		{
			return new cgRect();
		}

		cgRect rp = new cgRect(r.x - dx, r.y - dy, r.getMaxX() + dx, r.getMaxY() + dy);
		
		return rp;
	}
	
	public boolean start(double x, double y)
	{
		h = _adapter.getSelectedVisualHandle();
		// Only a handle whose handle-bar value has bit 0x40 set is taken; anything else clears h
		// and goes to the next manipulator.
		if (h != null && (h.getHandleBarEnum() & 0x40) != 0)
		{
			_adapter.openTransaction();
			_pt = new Point2D.Double(x,y);
			// Kept so that abort can move the handle back to this point.
			_startPoint = h.getPoint();

			cgRect orig = h.getGroup().getBoundingBox(null);
			if (orig == null || orig.isEmpty() == true) return false;
			
			Point2D porig = h.getPoint();

			Point2D pto = null;
			double md = 0;
			double d;
			
			d = porig.distance(orig.getLeft(), orig.getTop());
			md = d;
			pto = porig;
			d = porig.distance(orig.getLeft(), orig.getBottom());
			if (md < d) {md = d; pto = porig;}
			d = porig.distance(orig.getLeft(), orig.getCenterY());
			if (md < d) {md = d; pto = porig;}
			
			d = porig.distance(orig.getRight(), orig.getBottom());
			if (md < d) {md = d; pto = porig;}
			d = porig.distance(orig.getRight(), orig.getTop());
			if (md < d) {md = d; pto = porig;}
			d = porig.distance(orig.getRight(), orig.getCenterY());
			if (md < d) {md = d; pto = porig;}

			d = porig.distance(orig.getCenterX(), orig.getBottom());
			if (md < d) {md = d; pto = porig;}
			d = porig.distance(orig.getCenterY(), orig.getTop());
			if (md < d) {md = d; pto = porig;}
			
			Iterator<cgShape> itr = getAdapter().getShapes();

			// Other handles are gathered only when one of the low four bits of the handle-bar
			// value is set. Shapes that own the dragged group are skipped. A shape takes part only
			// when queryInterface yields a cgVisualHandleGroupFactory whose VHG_VERTICES group has
			// a non-empty box.
			if ((h.getHandleBarEnum() & 0xf) != 0)
			{
				outer: while(itr.hasNext())
				{
					cgShape shape = itr.next();

					Iterator<cgShape> own = h.getGroup().getOwners();
					while(own.hasNext())
					{
						if (own.next() == shape) continue outer;
					}
				
					if ((shape instanceof cgDynamicInterface) == false) continue;

					cgVisualHandleGroupFactory f = (cgVisualHandleGroupFactory)((cgDynamicInterface)shape).queryInterface(cgVisualHandleGroupFactory.class);
					if (f == null) continue;

					cgVisualHandleGroup hg = f.getHandleGroup(shape, cgVisualHandleGroupFactory.VHG_VERTICES, null);
					if (hg == null) continue;
					cgRect r = hg.getBoundingBox(null);
					
					if (r != null && r.isEmpty() == false)
					{
						cgTransformation t = new cgTransformation(orig, r, false, false);

						// The dragged handle's point is carried into this shape's box by the
						// transformation built from the two boxes. The handle found there with 64
						// is kept only if one of its low four bits is set.
						Point2D pt = t.transform(pto, null);
						
						cgVisualHandle vh = hg.findHandle(new Point2D.Double(pt.getX(), pt.getY()), 64); 

						if (vh != null && (vh.getHandleBarEnum() & 0xf) != 0)
						{
							list.add(vh);
						}
						else
						{
							// With no matching handle in the first group, the point is looked up
							// again in the handle-bar group.
							hg = f.getHandleGroup(shape, cgVisualHandleGroupFactory.VHG_HANDLEBAR, null);
							vh = hg.findHandle(new Point2D.Double(pt.getX(), pt.getY()), 32);
							if (vh != null)
							{
								list.add(vh);
							}
						}
					}
				}
			}

			return true;
		}

		h = null;
		
		if (_next != null)
		{
			return _next.start(x, y);
		}
		
		return false;
	}

	public void end()
	{
		list.clear();

		// The transaction opened in start is closed only when this manipulator took the drag;
		// otherwise end goes to the next one.
		if (h != null)
		{
			_adapter.closeTransaction();
		}
		else
		if (_next != null)
		{
			_next.end();
		}
	}

	public void abort()
	{
		if (h != null)
		{
			// Moving the handle back to its start point takes the following handles back with it.
			_pt.setLocation(h.getPoint());
			move(_startPoint.getX(), _startPoint.getY());
		}
		list.clear();

		// The adapter is aborted before closing, so its closeTransaction sees the abort instead of
		// committing the change.
		if (h != null)
		{
			_adapter.abort();
			_adapter.closeTransaction();
		}
		else
		if (_next != null)
		{
			_next.abort();
		}
	}

	protected cgTransformationAdapter getAdapter()
	{
		return _adapter;
	}
	
	private void invalidateShapeIncludingHandles(cgVisualHandle handle, double dx, double dy)
	{
         cgRect bbox = handle.getGroup().getBoundingBox(null);
           
         // Example: dx 6 and dy −2 give W 10 and H 6. With a view, these are first divided by the
         // view transformation's x and y length ratios before the box grows.
         final double HANDLE_WIDTH = 4; 
         final double HANDLE_HEIGHT = HANDLE_WIDTH;

         // the invalidated area is grown by the handle size plus the movement
         final double W = HANDLE_WIDTH+Math.abs(dx);
         final double H = HANDLE_HEIGHT+Math.abs(dy);

         if (view != null)
         {
        	 cgTransformation tr = view.getTransformation();
        	 
             double wp = W / (tr.getLengthToXRatioAt(null));
             double hp = H / (tr.getLengthToYRatioAt(null));
             bbox = grow(bbox, wp, hp);
         }
         else
		{
			bbox = grow(bbox, W, H);
		}

		getAdapter().invalidate(bbox);
	}
}

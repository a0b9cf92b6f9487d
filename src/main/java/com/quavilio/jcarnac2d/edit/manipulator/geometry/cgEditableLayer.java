package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.cgShapeContainerAdapter;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
This is layer class used for creating edit layer. It operates over both the
shapes and handles, and provides a cgTransformationAdapter
to allow modification of selected shapes by surrounding it with
visual handles. It implements cgEditAdapterFactory
to provide the selection and transformation adapters.
*/
public class cgEditableLayer extends cgShapeListLayer implements cgEditAdapterFactory {
	private cgTransformationProducer _producer;
	/**
	 * Handles are kept out of the shape list. Bounding box, returnList and the Acceptor shape
	 * iterator never see them, and render draws them on their own.
	 */
	private ArrayList<cgShape> _handles;
	private cgShapeContainerAdapter _acceptor = new Acceptor();
	private cgTransformationAdapter _adapter = new Adapter();
	private cgVisualHandle _lastHandle;
	/**
	 * A set, so inserting several handles of one group keeps that group once.
	 */
	private Set<cgVisualHandleGroup> _groups;

  /**
    Returns shape container adapter to encapsulates geometry manipulating methods.
    The method is availible for subclassing.
  */
	public cgShapeContainerAdapter getShapeAdapter() {
		return _acceptor;
	}

  /**
    Returns transformation interface, which allows transformation
    and handles selection. The method is availible for subclassing.
  */
	public cgTransformationAdapter getTransformationAdapter() {
		return _adapter;
	}

	/**
	Returns an iterator over the layer shapes.
	*/
	public Iterator<cgShape> getLayerShapes() {
		return getShapes();
	}

	/**
	This class provides cgTransformationAdapter interface to manipulate layer
	*/
	private class Adapter implements cgTransformationAdapter {
		/**
		 * abort sets this and openTransaction clears it. closeTransaction reads it to decide
		 * between applying the transformation and emptying the layer.
		 */
		private boolean _error=false;

		public void abort() {
			_error = true;
		}

		public boolean openTransaction() {
			_error = false;
			return true;
		}

		public Iterator<cgVisualHandleGroup> getHandleGroups() {
			return _groups.iterator();
		}

		public void setVisibleHandles(boolean visible) {
			// Hiding invalidates a handle before its flag changes and showing invalidates it
			// after. This way its area is repainted while it counts as visible.
			cgEditableLayer.this.openTransaction();
			Iterator<cgShape> itr = _handles.iterator();
			while(itr.hasNext()) {
				cgShape shape = itr.next();
				if (!visible) cgEditableLayer.this.invalidateLayer( shape );
				shape.setVisible(visible);
				if (visible) cgEditableLayer.this.invalidateLayer( shape );
			}
			cgEditableLayer.this.closeTransaction();
		}

		public Iterator<cgShape> getShapes() {
			return getLayerShapes();
		}

		public void invalidate(cgArea box) {
			cgEditableLayer.this.invalidate(box);
		}

		public void invalidate() {
			cgEditableLayer.this.invalidateLayer();
		}

		public boolean closeTransaction() {
			// On error nothing is transformed and all shapes and handles are removed. The return
			// value is true on error, not on success.
			if (!_error) updateLayer();

			if (_error) {
				cgEditableLayer.this.removeAllShapes(); // Some cleanup
			}
			invalidate();
			return _error;
		}

		public void setProducer(cgTransformationProducer producer) {
			_producer = producer;
		}

		public cgVisualHandle getSelectedVisualHandle() {
			return _lastHandle;
		}

		/**
		Returns the current operation rectangle: the bounding box of the
		selected handle group, or of the layer when no handle is selected.
		*/
		public cgRect getOperationRectangle() {
			cgRect bbox = null;
			if (_lastHandle==null)
				bbox=getBoundingBox();
			else
				bbox=_lastHandle.getGroup().getBoundingBox(null);
			// A new rectangle is returned, or null when there is no box.
			if (bbox!=null) bbox = new cgRect(bbox);
			return bbox;
		}

		/**
		Hides the handles, applies the pending transformation to the layer,
		shows the handles again and invalidates the layer.
		*/
		public void update() {
			setVisibleHandles(false);
			updateLayer();
			setVisibleHandles(true);
			invalidate();
		}
	}

	/**
	Here geometry container ability is added
	*/
	class Acceptor implements cgShapeContainerAdapter {
		/**
		 * This counts inserts since openTransaction. A close with no insert empties the layer,
		 * handles included.
		 */
		private int _count=0;

		public Iterator<cgShape> getShapes() {
			return getShapesList().iterator();
		}

		public boolean openTransaction() {
			_count=0;
			return true;
		}

		public boolean closeTransaction() {
			if (_count==0) removeAllShapes();
			// The box is recomputed on every close from the shape list only, so handles never
			// widen it.
			setBoundingBox(calcBoundingBox(new cgTransformation()));
			return true;
		}

		public void abort() {
			_count=0;
		}

		public boolean insert(cgShape shape) {
			++_count;
			// The previous notification state is restored afterwards. Notification is not simply
			// switched back on.
			boolean not = isNotificationEnabled();
			setNotification(false);

			// Inserted shapes are hidden. render still draws them, because shapeRender forces
			// visibility during the draw.
			shape.setVisible(false);

			// Process handles
			if (shape instanceof cgVisualHandleShape) {
				if (!_groups.contains(((cgVisualHandleShape)shape).getGroup()))
					_groups.add(((cgVisualHandleShape)shape).getGroup());
				// The last insert decides the current handle: a handle shape sets it and any other
				// shape clears it. This changes what getOperationRectangle measures.
				_lastHandle = ((cgVisualHandleShape)shape).getSelectedHandle();
				if (!_handles.contains(shape)) _handles.add(shape);
			}
			else {
				_lastHandle = null;
				// Inserting a shape or handle already present does not add it twice.
				if (!containsShape(shape)) addShape(shape);
			}
			setNotification(not);
			return true;
		}
	}

	/**
	Constructor
	*/
	public cgEditableLayer() {
		_handles = new ArrayList<cgShape>(100);
		_groups = new HashSet<cgVisualHandleGroup>();
	}

	/**
	Updates shapes and handles to transformed state,
	using the transformation created by the producer.
	*/
	private void updateLayer() {
		// Without a producer, no shape or handle is transformed.
		if (_producer==null) return;
		openTransaction();
		invalidateLayer();
		List<cgShape> shapes = getShapesList();
		for(int i = 0; i < shapes.size(); i++) {
			cgShape shape = shapes.get(i);
			if (shape instanceof cgTransformable) {

				// Each shape and handle gets a fresh transformation, limited to the type that
				// object allows.
				cgTransformation tr = new cgTransformation();

				((cgTransformable)shape).applyTransformation(
				_producer.createTransformation(tr,
				((cgTransformable)shape).getAllowedTransformationType(),shape));
			}
		}
		for(int i = 0; i < _handles.size(); i++) {
			cgShape shape = _handles.get(i);
			if (shape instanceof cgTransformable) {

				cgTransformation tr = new cgTransformation();

				((cgTransformable)shape).applyTransformation(
				_producer.createTransformation(tr,
				((cgTransformable)shape).getAllowedTransformationType(),shape));
			}
		}
		// The reset comes after both loops, so every shape and handle gets the same pending
		// transformation.
		_producer.resetTransformation();
		invalidateLayer();
		closeTransaction();
	}

	/**
	Remove specified shape or handle from layer.
	*/
	public void removeShape(cgShape shape) {
		// A handle only leaves the handle list. A shape is also made visible again, undoing the
		// hiding done on insert.
		if (_handles.remove(shape)) return;
		super.removeShape(shape);
		shape.setVisible(true);
	}

    /**
       Removes all shapes and handles from this layer.
    */
	public void removeAllShapes() {
		_handles.clear();
		_groups.clear();
		_lastHandle = null;

		List<cgShape> shapes = getShapesList();
		// Bounding box calculation is suspended during the removals and turned back on once, only
		// if it was on before.
		boolean recalculate=isBoundingBoxCalculationEnabled();
		if (recalculate) setBoundingBoxCalculation(false);

		// Walked from the end: removeShape takes each shape out of this same list.
		for(int i = shapes.size() - 1; i >= 0; i--) {
			cgShape shape = shapes.get(i);
			// The layer stops listening to each shape it removes and, as in removeShape, shows it again.
			shape.removeShapeEventListener(this);
			super.removeShape(shape);
			shape.setVisible(true);
		}
		if (recalculate) {
			setBoundingBoxCalculation(recalculate);
			invalidateLayer();
		}
	}

	/**
	Creates and returns another list, containing all shapes of
	the layer, not including handles.
	*/
	public List<cgShape> returnList() {
		List<cgShape> shapes = getShapesList();
		List<cgShape> l = new ArrayList<cgShape>(shapes.size());
		for(int i = 0; i < shapes.size(); i++) {
			cgShape shape = shapes.get(i);
			// Handle shapes are left out even when they sit in the shape list.
			if (!(shape instanceof cgVisualHandleShape)) l.add(shape);
		}
		return l;
	}

	/**
	Deletes all objects from layer, including handles.
	Same as removeAllShapes.
	*/
	public void deleteAllShapes() {
		removeAllShapes();
	}

  /**
    Renders all layer shapes to model renderer. Uses bbox for optimization and passes all shapes to
    model renderer. Uses filter in model renderer.
	See model renderer for details.
  */
	public void render(cgModelRenderer fp, cgRect bbox) {
		render(fp, bbox, false);
	}

  /**
   *  Renders all layer shapes and handles to model renderer,
   *  in reverse order if rev is true.
   */
    public void render(cgModelRenderer fp, cgRect bbox, boolean rev) {
         cgViewFilter viewFilter = fp.getViewFilter();
         cgTransformation transformation = fp.getTransformation();
         // Notification is off while rendering, because shapeRender toggles the visibility of
         // every shape it draws.
         boolean not = isNotificationEnabled();
         setNotification(false);
         List<cgShape> shapes = getShapesList();
         cgShape shape;
         if (!rev) {
         for(int i = 0; i < shapes.size(); i++) {
               shape = shapes.get(i);
               if (shape != null) {
                  if (viewFilter==null || viewFilter.filter(fp,shape,bbox)) {
                  cgRect shapeBBox = shape.getBoundingBox(transformation);
                  // A shape with no bounding box is always drawn. Other shapes are drawn only if
                  // they meet bbox. Handles skip both the filter and this test.
                  if (shapeBBox == null || bbox.intersectsRect(shapeBBox.x, shapeBBox.y, shapeBBox.width, shapeBBox.height))
                     shapeRender(shape, fp, bbox);
                  }
               }
         }
         for(int i = 0; i < _handles.size(); i++) {
           shapeRender(_handles.get(i), fp, bbox);
        }
        } else {
        // Reverse order mirrors the forward pass exactly: handles first, then shapes, each list
        // from last to first.
        for(int i = _handles.size()-1; i >=0; i--) {
           shapeRender(_handles.get(i), fp, bbox);
         }
         for(int i = shapes.size()-1; i >=0; i--) {
            shape = shapes.get(i);
            if (shape != null) {
               if (viewFilter==null || viewFilter.filter(fp,shape,bbox)) {
               cgRect shapeBBox = shape.getBoundingBox(transformation);
               if (shapeBBox == null || bbox.intersectsRect(shapeBBox.x, shapeBBox.y, shapeBBox.width, shapeBBox.height))
                      shapeRender(shape, fp, bbox);
               }
            }
         }
         }
         setNotification(not);
    }

  /**
  Renders the shape as visible, then restores its visibility flag.
  */
	private void shapeRender(cgShape shape, cgModelRenderer fp, cgRect bbox) {
       // Visibility is restored after drawing, so hidden shapes stay hidden outside render.
       boolean vis = shape.isVisible();
       shape.setVisible(true);
       fp.render(shape,bbox);
       shape.setVisible(vis);
  }

  /**
	Calculates the union of the non-empty bounding boxes of the layer shapes.
	*/
	private cgRect calcBoundingBox(cgTransformation tr) {
		cgRect rect = null;

		List<cgShape> shapes = getShapesList();
		cgRect nrect;
		for(int i = 0; i < shapes.size(); i++) {
			// A box is skipped only when both width and height are zero, so a flat box of a line
			// still counts. The result is null when no shape qualifies.
			if ((nrect = shapes.get(i).getBoundingBox(tr))!=null &&
			((nrect.width!=0)||(nrect.height!=0)) )
			if (rect==null)
				rect = nrect;
			else rect = rect.union(nrect);
		}
		return rect;
	}
}

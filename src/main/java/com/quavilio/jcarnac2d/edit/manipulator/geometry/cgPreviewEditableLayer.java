/*
 * Collects the shapes under edit into a layer of its own and previews a pending transformation on
 * them before it is applied. The Acceptor adapter fills the layer: it hides each inserted shape,
 * puts handle shapes in _handles and their groups in _groups, and puts other shapes in the
 * inherited shape list. The Adapter is handed to a transformation producer. While rendering,
 * shapeRender draws each shape with the producer's transformation laid over the renderer's, so the
 * shapes themselves stay unchanged. Closing the Adapter's transaction either writes that
 * transformation into the shapes through updateLayer or, after abort, drops every shape and shows
 * it again.
 */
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
 * This class allows to work with the model and preview-edit for any set of objects.
 */
public class cgPreviewEditableLayer extends cgShapeListLayer implements cgEditAdapterFactory
{
	private cgShapeContainerAdapter _acceptor;
	private cgTransformationAdapter _adapter;
	private cgTransformationProducer _producer;

	/**
	 * Handle shapes taken in by insert, kept apart from the layer's shape list; render draws them
	 * after the shapes, or before them when reversed.
	 */
	private ArrayList<cgShape> _handles;
	/**
	 * Holds the handle selected in the most recently inserted handle shape. Inserting an ordinary
	 * shape sets it back to null, and getOperationRectangle reads it.
	 */
	private cgVisualHandle _lastHandle;
	private Set<cgVisualHandleGroup> _groups;

	public cgPreviewEditableLayer()
	{
		_acceptor = new Acceptor();
		_adapter = new Adapter();

		_handles = new ArrayList<cgShape>(100);
		_groups = new HashSet<cgVisualHandleGroup>();
	}

	public cgShapeContainerAdapter getShapeAdapter()
	{
		return _acceptor;
	}

	public cgTransformationAdapter getTransformationAdapter()
	{
		return  _adapter;
	}

	private Iterator<cgShape> getLayerShapes()
	{
		return getShapes();
	}

	private class Adapter implements cgTransformationAdapter
	{
		/**
		 * Set by abort and cleared by openTransaction; closeTransaction reads it to choose between
		 * applying and discarding the preview.
		 */
		private boolean _error = false;

		public void abort()
		{
			_error = true;
		}

		public Iterator<cgVisualHandleGroup> getHandleGroups()
		{
			return _groups.iterator();
		}

		public void setVisibleHandles(boolean visible)
		{
			// When hiding, each handle is invalidated while still visible; when showing, it is
			// invalidated after it becomes visible, so its old or new place gets repainted.
			cgPreviewEditableLayer.this.openTransaction();

			Iterator<cgShape> itr = _handles.iterator();
			while(itr.hasNext()) {
				cgShape shape = itr.next();
				if (visible == false) invalidateLayer(shape);
				shape.setVisible(visible);
				if (visible == true) invalidateLayer(shape);
			}

			cgPreviewEditableLayer.this.closeTransaction();
		}

		public Iterator<cgShape> getShapes()
		{
			return getLayerShapes();
		}

		public void invalidate(cgArea box)
		{
			cgPreviewEditableLayer.this.invalidate(box);
		}

		public void invalidate()
		{
			Iterator<cgShape> itr = _handles.iterator();
			while(itr.hasNext()) {
				cgShape shape = itr.next();
				invalidateLayer(shape);
			}

			invalidateLayer();
		}

		public boolean openTransaction()
		{
			_error = false;
			return true;
		}

		public boolean closeTransaction()
		{
			// Without an abort, updateLayer writes the producer's transformation into the shapes.
			// After an abort, removeAllShapes drops the collected shapes and shows them again. The
			// return value is true only when the transaction was aborted.
			if (_error == false)
			{
				updateLayer();
			}

			if (_error == true)
			{
				removeAllShapes();
			}

			invalidate();

			return _error;
		}

		public void setProducer(cgTransformationProducer producer)
		{
			_producer = producer;
		}

		public cgVisualHandle getSelectedVisualHandle()
		{
			return _lastHandle;
		}

		public cgRect getOperationRectangle()
		{
			cgRect bbox = null;

			// With no selected handle the layer's own bounding box is used, else the box of that
			// handle's group; a non-null result is returned as a new cgRect.
			if (_lastHandle == null)
			{
				bbox = getBoundingBox();
			}
			else
			{
				bbox = _lastHandle.getGroup().getBoundingBox(null);
			}

			if (bbox != null)
			{
				bbox = new cgRect(bbox);
			}

			return bbox;
		}

		public void update()
		{
			invalidate();
		}
	}

	class Acceptor implements cgShapeContainerAdapter
	{
		/**
		 * Counts the inserts since openTransaction; closeTransaction empties the layer when none
		 * arrived.
		 */
		private int _count = 0;

		public Iterator<cgShape> getShapes()
		{
			return getShapesList().iterator();
		}

		public boolean openTransaction()
		{
			_count = 0;
			return true;
		}

		public boolean closeTransaction()
		{
			if (_count == 0)
			{
				removeAllShapes();
			}

			// The box is recomputed under an identity transformation from the layer's shape list
			// only, so handles in _handles do not widen it.
			setBoundingBox(calcBoundingBox(new cgTransformation()));

			return true;
		}

		public void abort()
		{
			_count = 0;
		}

		public boolean insert(cgShape shape)
		{
			_count++;

			// Notification is turned off while the shape is hidden and filed, and the earlier
			// setting is put back afterwards.
			boolean not = isNotificationEnabled();

			setNotification(false);

			// Hidden, so the shape is seen only through this layer's render, which forces
			// visibility just for the duration of each draw.
			shape.setVisible(false);

			if (shape instanceof cgVisualHandleShape)
			{
				if (_groups.contains(((cgVisualHandleShape)shape).getGroup()) == false)
				{
					_groups.add(((cgVisualHandleShape)shape).getGroup());
				}

				_lastHandle = ((cgVisualHandleShape)shape).getSelectedHandle();

				if (_handles.contains(shape) == false)
				{
					_handles.add(shape);
				}
			}
			else
			{
				_lastHandle = null;

				if (containsShape(shape) == false)
				{
					addShape(shape);
				}
			}

			setNotification(not);

			return true;
		}
	}

	private void updateLayer()
	{
		// Without a producer there is nothing to apply, and the layer stays as it is.
		if (_producer == null) return;

		openTransaction();
		invalidateLayer();
		List<cgShape> shapes = getShapesList();

		for(int i=0; i<shapes.size(); i++)
		{
			cgShape shape = shapes.get(i);

			// Each transformable shape gets its own transformation from the producer, built on a
			// fresh identity, since the producer may centre it per shape; for example, the rotate
			// manipulator turns a single shape about its own centre.
			if ((!(shape instanceof cgVisualHandleShape)) && (shape instanceof cgTransformable))
			{
				cgTransformation tr = new cgTransformation();
				((cgTransformable)shape).applyTransformation( _producer.createTransformation(tr, ((cgTransformable)shape).getAllowedTransformationType(), shape));
			}
		}

		for(int i=0; i<_handles.size(); i++)
		{
			cgShape shape = _handles.get(i);
			if (shape instanceof cgTransformable)
			{
				cgTransformation tr = new cgTransformation();
				((cgTransformable)shape).applyTransformation(_producer.createTransformation(tr, ((cgTransformable)shape).getAllowedTransformationType(), shape));
			}
		}

		// Reset after applying, so the producer stops adding the transformation that the shapes
		// now carry.
		_producer.resetTransformation();

		invalidateLayer();
		closeTransaction();
	}

	@Override
	public void removeShape(cgShape shape)
	{
		// Handle shapes are only dropped from _handles and stay hidden; other shapes leave the
		// inherited list and are shown again, undoing the hiding done by insert.
		if (_handles.remove(shape) == true) return;
		super.removeShape(shape);			
		shape.setVisible(true);
	}

	@Override
	public void removeAllShapes()
	{
		_handles.clear();
		_groups.clear();

		_lastHandle = null;

		List<cgShape> shapes = getShapesList();
		// If bounding-box recalculation is on, it is switched off for the loop and back on
		// afterwards, so the box is not recomputed for each removed shape.
		boolean recalculate = isBoundingBoxCalculationEnabled();
		if (recalculate)
		{
			setBoundingBoxCalculation(false);
		}
		
		// Walked from the end: removeShape takes each shape out of this same list.
		for (int i=shapes.size() - 1; i >= 0; i--)
		{
			cgShape shape = shapes.get(i);
			shape.removeShapeEventListener(this);
			super.removeShape(shape);
			// As in removeShape, the shape hidden by insert is shown again.
			shape.setVisible(true);
		}

		if (recalculate)
		{
			setBoundingBoxCalculation(recalculate);
			invalidateLayer();
		}
	}

	public List<cgShape> returnList()
	{
		List<cgShape> shapes = getShapesList();
		// Copies the non-handle shapes into a new list, giving callers a snapshot that later
		// inserts do not change.
		List<cgShape> result = new ArrayList<cgShape>(shapes.size());
		
		for(int i=0; i < getShapesList().size(); i++)
		{
			cgShape shape = shapes.get(i);

			if (!(shape instanceof cgVisualHandleShape))
			{
				result.add(shape);
			}
		}

		return result;
	}

	public void deleteAllShapes()
	{
		removeAllShapes();
	}

    @Override
    public void render(cgModelRenderer renderer, cgRect bbox)
	{
		render(renderer, bbox, false);
	}

    @Override
    public void render(cgModelRenderer renderer, cgRect bbox, boolean rev)
	{
		cgViewFilter viewFilter = renderer.getViewFilter();
		cgTransformation transformation = renderer.getTransformation();

		// Notification is off during drawing because shapeRender toggles each shape's visibility
		// around its draw.
		boolean not = isNotificationEnabled();
		setNotification(false);

		List<cgShape> shapes = getShapesList();
		
		if(!rev)
		{
			// Shapes are drawn first and handles on top; when reversed, handles come first and
			// both lists run backwards. A shape is skipped when the view filter rejects it or its
			// box misses bbox, with a null box counting as a hit; handles are drawn without either
			// test.
			for(int i=0; i < shapes.size(); i++)
			{
				cgShape shape = shapes.get(i);
	
				if (shape != null && (viewFilter == null || viewFilter.filter(renderer, shape, bbox)))
				{
					cgRect shapeBBox = shape.getBoundingBox(transformation);
	
					if (shapeBBox == null || bbox.intersectsRect(shapeBBox.x, shapeBBox.y, shapeBBox.width, shapeBBox.height))
					{
						shapeRender(shape, renderer, bbox);
					}
				}
			}
	
			for(int i=0; i < _handles.size(); i++)
			{
				shapeRender(_handles.get(i), renderer, bbox);
			}
		}
		else
		{
			for(int i=_handles.size() - 1; i>=0; i--)
			{
				shapeRender(_handles.get(i), renderer, bbox);
			}

			for(int i=shapes.size() - 1; i>=0; i--)
			{
				cgShape shape = shapes.get(i);

				if (shape != null && (viewFilter == null || viewFilter.filter(renderer, shape, bbox)))
				{
					cgRect shapeBBox = shape.getBoundingBox(transformation);

					if (shapeBBox == null || bbox.intersectsRect(shapeBBox.x, shapeBBox.y, shapeBBox.width, shapeBBox.height))
					{
						shapeRender(shape, renderer, bbox);
					}
				}
			}
		}
		
		setNotification(not);
	}

	private void shapeRender(cgShape shape, cgModelRenderer renderer, cgRect bbox)
	{
		cgModelRenderer mr = renderer;
		cgTransformation tr = null;
		if ((shape instanceof cgTransformable) && _producer != null)
		{
			tr = mr.getTransformation();
			// The producer works on a clone, so tr stays the renderer's own transformation and can
			// be put back afterwards. A handle shape whose producer transformation differs from tr
			// is not drawn at all, so handles vanish while a change is pending; other shapes are
			// drawn with t.
			cgTransformation t = _producer.createTransformation((cgTransformation)tr.clone(), ((cgTransformable)shape).getAllowedTransformationType(), shape);
			if (t.equals(tr) == true || (shape instanceof cgVisualHandleShape) == false)
			{
				mr.setTransformation(t);
			}
			else
			{
				return;
			}
		}

		// Shapes hidden by insert are made visible only for this draw and then set back.
		boolean vis = shape.isVisible();
		shape.setVisible(true);
		renderer.render(shape, bbox);
		shape.setVisible(vis);

		if (tr != null)
		{
			mr.setTransformation(tr);
		}
	}
	
	private cgRect calcBoundingBox(cgTransformation tr)
	{
		cgRect rect = null;
		// Unions the shapes' boxes under tr, leaving out null boxes and boxes whose width and
		// height are both zero. It returns null when nothing is left. For example, boxes of 10×10
		// and 0×0 give the 10×10 box alone.
		for(int i=0; i<getShapesList().size(); i++)
		{
			cgRect nrect = getShapesList().get(i).getBoundingBox(tr);
			if (nrect != null && (nrect.width != 0 || nrect.height != 0))
			{
				if (rect == null)
				{
					rect = nrect;
				}
				else
				{
					rect = rect.union(nrect);
				}
			}			
		}
		
		return rect;
	}
}

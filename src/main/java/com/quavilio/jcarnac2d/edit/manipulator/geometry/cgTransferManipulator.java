/*
 * Moves selected shapes out of the collections that hold them into an edit layer, and later puts
 * them back where they were. insert records each new shape as one or more ShapeData entries, each
 * naming a source collection and, when index checking is on, the shape's position there. Closing a
 * base transaction that had inserts moves the recorded shapes into the edit layer. Closing one
 * with no inserts returns every recorded shape and forgets them all. The inner adapter transforms
 * whatever the edit layer holds, using its producer, when a transaction closes without abort.
 */
package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgBaseTransactableAdapter;
import com.quavilio.jcarnac2d.edit.manipulator.cgShapeContainerAdapter;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.event.cgShapeEventListener;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgInvalidatable;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgIndexedShapeCollection;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.interfaces.cgTransactableShapeCollection;
import com.quavilio.jcarnac2d.model.shapes.cgAbstractShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.cgView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class cgTransferManipulator
		extends cgBaseTransactableAdapter
		implements cgEditAdapterFactory, cgShapeContainerAdapter
{
/**
 * Ordered by recorded index, with all equal indexes kept; entries pile up across transfers until
 * restoreShapes clears them.
 */
private TreeSet<ShapeData> _shapes;
private Set<cgVisualHandleGroup> _groups;
private cgTransactableShapeCollection _edit_layer;
private int _count = 0;
private cgTransformationProducer _producer;
private cgTransformationAdapter _adapter = new Adapter();
private cgVisualHandle _lastHandle;
/**
 * Whether new entries record their index; it affects only entries inserted after it is set.
 */
private boolean _check = true;

public cgTransferManipulator(cgTransactableShapeCollection layer, cgView plot)
{
	_shapes = new TreeSet<ShapeData>();
	_groups = new HashSet<cgVisualHandleGroup>();
	_edit_layer = layer;
}

public cgTransferManipulator(cgTransactableShapeCollection layer)
{
	_shapes = new TreeSet<ShapeData>();
	_groups = new HashSet<cgVisualHandleGroup>();
	_edit_layer = layer;
}

@Override
public boolean openBaseTransaction()
{
	_count = 0;
	return true;
}

@Override
public boolean closeBaseTransaction()
{
	// No inserts since openBaseTransaction means the selection was dropped, so the shapes go back;
	// otherwise the recorded shapes are moved in.
	if(_count==0)
		restoreShapes();
	else
		transferShapes();
	return true;
}

public void abort()
{
}

public boolean insert(cgShape shape)
{
	_count++;
	if(shape instanceof cgVisualHandleShape) {
		if(!_groups.contains(((cgVisualHandleShape)shape).getGroup()))
			_groups.add(((cgVisualHandleShape)shape).getGroup());
		_lastHandle = ((cgVisualHandleShape)shape).getSelectedHandle();
	} else {
		_lastHandle = null;
	}
	// Shapes already in the edit layer are not recorded again.
	if(!_edit_layer.containsShape(shape)) {
		if(shape instanceof cgAbstractShape) {
			cgShapeEventListener[] listeners = ((cgAbstractShape)shape).getShapeEventListeners();
			if(listeners.length == 0) {
				// A shape with no listeners gets one entry with no source, so restore only takes
				// it out of the edit layer.
				_shapes.add(new ShapeData(shape, null, _check));
			} else {
				// remember every collection the shape is registered in, so it can be put back there
				for(int i = 0; i < listeners.length; i++) {
					cgShapeEventListener curListener = listeners[i];
					// A shape with three listeners yields three entries: one per collection that
					// holds it, and one with no source for each other listener.
					if(curListener instanceof cgShapeCollection && ((cgShapeCollection)curListener).containsShape(shape))
						_shapes.add(new ShapeData(shape, (cgShapeCollection)curListener, _check));
					else
						_shapes.add(new ShapeData(shape, null, _check));
				}
			}
		} else {
			_shapes.add(new ShapeData(shape, null, _check));
		}
	}
	return true;
}

public Iterator<cgShape> getShapes()
{
	return _edit_layer.getShapes();
}

public int getTotalShapes()
{
	return _edit_layer.getTotalShapes();
}

public cgTransformationAdapter getTransformationAdapter()
{
	return _adapter;
}

public cgShapeContainerAdapter getShapeAdapter()
{
	return this;
}

public boolean isCheckIndex()
{
	return _check;
}

public void setCheckIndex(boolean check)
{
	_check = check;
}

/**
 * Drops all bookkeeping and empties the edit layer without returning the shapes to their
 * collections.
 */
public void removeAllShapes()
{
	_edit_layer.openTransaction();
	_shapes.clear();
	_groups.clear();
	_lastHandle = null;
	_edit_layer.removeAllShapes();
	_edit_layer.closeTransaction();
}

/**
 * Entries come out in ascending index order, so with shapes taken from positions 2 and 5, position
 * 2 is refilled before 5 and each lands at its old place.
 */
public void restoreShapes()
{
	for(Iterator<ShapeData> itr = _shapes.iterator(); itr.hasNext();) {
		ShapeData data = itr.next();
		data.restore();
	}
	_shapes.clear();
	_groups.clear();
	_lastHandle = null;
}

private void invalidate()
{
	for(Iterator<cgShape> itr = _edit_layer.getShapes(); itr.hasNext();) {
		cgShape shape = itr.next();
		if(shape instanceof cgInvalidatable)
			((cgInvalidatable)shape).invalidate();
	}
}

/**
 * Transforms every shape in the edit layer, moved shapes and handle shapes alike, and invalidates
 * the invalidatable ones both before and after applying.
 */
private void updateLayer()
{
	if(_producer == null)
		return;
	_edit_layer.openTransaction();
	invalidate();
	for(Iterator<cgShape> itr = _edit_layer.getShapes(); itr.hasNext();) {
		cgShape shape = itr.next();
		if(shape instanceof cgTransformable) {
			cgTransformation tr = new cgTransformation();
			((cgTransformable)shape).applyTransformation(_producer.createTransformation(tr, ((cgTransformable)shape).getAllowedTransformationType(),shape));
		}
	}
	_producer.resetTransformation();
	invalidate();
	_edit_layer.closeTransaction();
}

private void transferShapes()
{
	for(Iterator<ShapeData> itr = _shapes.iterator(); itr.hasNext();) {
		ShapeData data = itr.next();
		data.transfer();
	}
}

private cgRect calcBoundingBox(cgTransformation tr)
{
	cgRect rect = null;
	for(Iterator<cgShape> itr = _edit_layer.getShapes(); itr.hasNext();) {
		cgShape shape = itr.next();
		cgRect nrect = shape.getBoundingBox(tr);
		if(nrect == null || (nrect.width == 0 && nrect.height == 0))
			continue;
		if(rect == null)
			rect = nrect;
		else
			rect = rect.union(nrect);
	}
	return rect;
}

private class Adapter
		implements cgTransformationAdapter
{
private boolean _error = false;

public Iterator<cgVisualHandleGroup> getHandleGroups()
{
	return _groups.iterator();
}

public Iterator<cgShape> getShapes()
{
	return _edit_layer.getShapes();
}

public void invalidate(cgArea box)
{
	_edit_layer.invalidate(box);
}

public void invalidate()
{
	_edit_layer.invalidate();
}

public void setVisibleHandles(boolean visible)
{
	_edit_layer.openTransaction();
	Iterator<cgShape> itr = _edit_layer.getShapes();
	while(itr.hasNext()) {
		cgShape shape = itr.next();
		if(shape instanceof cgVisualHandleShape)
			shape.setVisible(visible);
	}
	_edit_layer.closeTransaction();
}

public boolean openTransaction()
{
	_error = false;
	return true;
}

/**
 * Returns true when aborted; the layer is repainted either way.
 */
public boolean closeTransaction()
{
	if(!_error)
		updateLayer();
	_edit_layer.invalidate();
	return _error;
}

public void abort()
{
	_error = true;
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
	if(_lastHandle == null)
		bbox = calcBoundingBox(new cgTransformation());
	else
		bbox = _lastHandle.getGroup().getBoundingBox(null);
	if(bbox != null)
		bbox = new cgRect(bbox);
	return bbox;
}

public void update()
{
	updateLayer();
	_edit_layer.invalidate();
}
}

private class ShapeData
		implements Comparable<ShapeData>
{
/**
 * Index marker for entries recorded without a position.
 */
static final int UNDEF = -2;
private cgShape _shape;
private cgShapeCollection _coll;
private int _index;

public ShapeData(cgShape shp, cgShapeCollection c, boolean check)
{
	_coll = c;
	_shape = shp;
	_index = UNDEF;
	// An index is recorded only for an indexed collection with checking on; otherwise restore
	// appends the shape.
	if(_coll != null && _coll instanceof cgIndexedShapeCollection && check)
		_index = ((cgIndexedShapeCollection)_coll).getShapeIndex(shp);
}

// equal indexes never compare as equal, so entries with the same index are all kept
public int compareTo(ShapeData data)
{
	if(_index == data._index)
		return 1;
	return _index - data._index;
}

@Override
public boolean equals(Object obj)
{
	if(obj instanceof ShapeData && compareTo((ShapeData)obj) == 0)
		return true;
	return false;
}

@Override
public int hashCode()
{
	// Hash is the recorded index, UNDEF for entries without one.
	return _index;
}

/**
 * Removes the shape from its source before adding it to the edit layer; the containsShape check
 * keeps a shape with several entries from being added twice.
 */
public void transfer()
{
	if(_coll != null)
		_coll.removeShape(_shape);
	if(!_edit_layer.containsShape(_shape))
		_edit_layer.addShape(_shape);
}

public void restore()
{
	// The shape leaves the edit layer first; with no source collection it ends up nowhere.
	_edit_layer.removeShape(_shape);
	if(_coll != null) {
		// A negative index, UNDEF included, falls back to appending.
		if(_index >= 0)
			((cgIndexedShapeCollection)_coll).addShapeAtIndex(_shape, _index);
		else
			_coll.addShape(_shape);
	}
}
}
}

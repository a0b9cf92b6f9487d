/*
 * Keeps the shapes being edited in a plain list and sends their handle shapes into a separate edit
 * layer, exposing both through an inner cgTransformationAdapter. A base transaction gathers the
 * selection through insert. If a base transaction ends with no inserts, the list, handle groups,
 * last handle and edit layer are all cleared. Inside an adapter transaction a producer builds one
 * transformation per listed shape, and closing the transaction without abort applies them and
 * resets the producer.
 */
package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.adapters.cgBaseTransactableAdapter;
import com.quavilio.jcarnac2d.edit.manipulator.cgShapeContainerAdapter;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgInvalidatable;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgLayeredModel;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgTransactableShapeCollection;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class cgSimpleListManipulator
		extends cgBaseTransactableAdapter
		implements cgEditAdapterFactory, cgShapeContainerAdapter
{
private List<cgShape> _shapes;
private cgTransactableShapeCollection _edit_layer;
/**
 * Counts inserts since openBaseTransaction; zero at close means the selection was emptied.
 */
private int _count = 0;
private cgTransformationProducer _producer;
private cgTransformationAdapter _adapter = new Adapter();
/**
 * Selected handle of the most recent handle-shape insert; any later non-handle insert clears it.
 */
private cgVisualHandle _lastHandle;
private Set<cgVisualHandleGroup> _groups;

@Override
public boolean openBaseTransaction()
{
	_count = 0;
	return true;
}

@Override
public boolean closeBaseTransaction()
{
	if(_count==0) {
		_shapes.clear();
		_groups.clear();
		_lastHandle = null;
		_edit_layer.removeAllShapes();
	}
	return true;
}

public void abort()
{
}

/**
 * Handle shapes go only to the edit layer and group set, other shapes only to _shapes; both skip
 * duplicates, and the list keeps insertion order.
 */
public boolean insert(cgShape shape)
{
	_count++;
	if(shape instanceof cgVisualHandleShape) {
		if(!_groups.contains(((cgVisualHandleShape)shape).getGroup()))
			_groups.add(((cgVisualHandleShape)shape).getGroup());
		_lastHandle = ((cgVisualHandleShape)shape).getSelectedHandle();
		if(!_edit_layer.containsShape(shape))
			_edit_layer.addShape(shape);
	} else {
		_lastHandle = null;
		if(!_shapes.contains(shape))
			_shapes.add(shape);
	}
	return true;
}

public cgTransformationAdapter getTransformationAdapter()
{
	return _adapter;
}

public cgShapeContainerAdapter getShapeAdapter()
{
	return this;
}

private class Adapter
		implements cgTransformationAdapter
{
/**
 * Set by abort and cleared by openTransaction; while set, closeTransaction skips applying changes.
 */
private boolean _error = false;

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
		if(shape instanceof cgVisualHandle)
			shape.setVisible(visible);
	}
	_edit_layer.closeTransaction();
}

public void abort()
{
	_error = true;
}

public boolean openTransaction()
{
	_error = false;
	return true;
}

public Iterator<cgVisualHandleGroup> getHandleGroups()
{
	return _groups.iterator();
}

public Iterator<cgShape> getShapes()
{
	return _shapes.iterator();
}

/**
 * Returns true when the transaction was aborted; the layer is repainted either way.
 */
public boolean closeTransaction()
{
	if(!_error)
		updateLayer();
	_edit_layer.invalidate();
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

/**
 * With no handle selected, the box is the union of the listed shapes' boxes under an identity
 * transformation, otherwise the handle group's box; the result is a new cgRect, or null when
 * nothing has a box.
 */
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

public cgSimpleListManipulator(cgTransactableShapeCollection layer)
{
	_shapes = new ArrayList<cgShape>();
	_edit_layer = layer;
	_groups = new HashSet<cgVisualHandleGroup>();
}

/**
 * Builds its own cgShapeListLayer and adds it to the model to hold the handle shapes.
 */
public cgSimpleListManipulator(cgLayeredModel model)
{
	_shapes = new ArrayList<cgShape>();
	_groups = new HashSet<cgVisualHandleGroup>();
	cgShapeListLayer layer = new cgShapeListLayer();
	model.addLayer(layer);
	_edit_layer = layer;
}

public Iterator<cgShape> getShapes()
{
	return _shapes.iterator();
}

/**
 * Returns the live list, so changes made through it change what gets transformed.
 */
public List<cgShape> getListShapes()
{
	return _shapes;
}

private void invalidateHandles()
{
	for(Iterator<cgShape> itr = _edit_layer.getShapes(); itr.hasNext();) {
		cgShape shape = itr.next();
		if(shape instanceof cgInvalidatable)
			((cgInvalidatable)shape).invalidate();
	}
}

private void updateLayer()
{
	if(_producer == null)
		return;
	_edit_layer.openTransaction();
	invalidateHandles();
	for(Iterator<cgShape> itr = _shapes.iterator(); itr.hasNext();) {
		cgShape shape = itr.next();
		if(shape instanceof cgTransformable) {
			// Each shape gets a fresh transformation, which the producer fills according to the
			// kinds of change the shape allows.
			cgTransformation tr = new cgTransformation();
			((cgTransformable)shape).applyTransformation(_producer.createTransformation(tr, ((cgTransformable)shape).getAllowedTransformationType(),shape));
		}
	}
	// Resetting after applying stops the same change from being applied again on the next update.
	_producer.resetTransformation();
	_edit_layer.closeTransaction();
}

private cgRect calcBoundingBox(cgTransformation tr)
{
	cgRect rect = null;
	for(Iterator<cgShape> itr = _shapes.iterator(); itr.hasNext();) {
		cgShape shape = itr.next();
		cgRect nrect = shape.getBoundingBox(tr);
		// Null and 0×0 boxes are skipped, so boxes of 10×0 and 0×0 leave only the 10×0 one; if all
		// are skipped the result is null.
		if(nrect == null || (nrect.width == 0 && nrect.height == 0))
			continue;
		if(rect == null)
			rect = nrect;
		else
			rect = rect.union(nrect);
	}
	return rect;
}
}

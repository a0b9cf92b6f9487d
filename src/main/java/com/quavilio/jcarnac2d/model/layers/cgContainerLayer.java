package com.quavilio.jcarnac2d.model.layers;

import com.quavilio.jcarnac2d.event.cgEventCreator;
import com.quavilio.jcarnac2d.event.cgLayerEventListener;
import com.quavilio.jcarnac2d.event.cgShapeEvent;
import com.quavilio.jcarnac2d.event.cgShapeEventAdapter;
import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.cgInvalidatable;
import com.quavilio.jcarnac2d.model.cgInvalidatableArea;
import com.quavilio.jcarnac2d.model.cgTransactable;
import com.quavilio.jcarnac2d.model.interfaces.cgLayerInvalidater;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgTransactableLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgTransactableShapeCollection;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeProxy;
import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.util.Iterator;
import java.util.Vector;

/**
 * A cgLayer is a container of cgShape's.
 * 
 * The cgLayer distributes cgLayerEvent's to all registered
 * cgLayerEventListener's. To register oneself to a cgLayer one has to call
 * addLayerEventListener() and removeLayerEventListener().
 * 
 * Each cgLayer has a visibility and a selectability flag which can be
 * modified independently.
 * 
 * The abstract class cgContainerLayer leaves maintaining the shape container
 * and drawing its content to subclasses.
 */

public abstract class cgContainerLayer extends cgShapeEventAdapter implements
		cgTransactableLayer, cgLayerInvalidater, cgTransactableShapeCollection, cgNodeProxy  {
	
	/**
	 * Notified by index in registration order. A listener that is also invalidatable gets a direct
	 * invalidate call instead of a layer event.
	 */
	protected Vector<cgLayerEventListener> _listeners = new Vector<cgLayerEventListener>();
	
	private boolean _visible = true;
	
	/**
	 * When false, listeners get no events, but bounding box upkeep still runs. Transactions ignore
	 * this flag.
	 */
	private boolean _notifyListeners = true;
	
	private boolean _selectable = true;
	
	/** The union of the bounding boxes of all the shapes. */
	private cgRect _boundingBox;
	
	/**
	 * Off by default, so the box stays null or whatever setBoundingBox stored until calculation is
	 * enabled.
	 */
	private boolean _recalculateBoundingBox = false;
	
    /** This transformation object is used during the
     * calculation of the bounding box.
     */
    private cgTransformation _tr = new cgTransformation();
	
	// constructors --------------------------------------------------------------------------------	
	
	/**
	 * Null-constructor for cgContainerLayer.
	 */
	public cgContainerLayer(  ) {
	}

	// cgLayer methods -----------------------------------------------------------------------------

	/**
	 * returns the bounding box of the layer
	 * Markup: public, no side-effects
	 * @return
	 * 		The bounding box of the layer
	 */
	@Override
	public cgRect getBoundingBox() {
		// May be null: calculation is off and nothing was set, or no shape has a non-empty box.
		return _boundingBox;
	}

	/**
	 * Sets the bounding box for this layer.
	 */
	@Override
	public void setBoundingBox(cgRect bbox) {
		_boundingBox = bbox;
	}
	
	/**
	 * Enables or disables the automatic calculation of the bounding box.
	 */
    public void setBoundingBoxCalculation(boolean enable) {
        // Enabling does not recalculate at once. The box grows on the next addShape and is rebuilt
        // on the next remove, invalidate or shape change.
        _recalculateBoundingBox = enable;
    }
	
	/**
	 * Returns true, if the automatic calculation of the bounding box is enabled.
	 */
    public boolean isBoundingBoxCalculationEnabled() {
        return _recalculateBoundingBox;
    }
	
	// I am a cgNode! ------------------------------------------------------------------------------	
	
	@Override
	public cgNode getNode() {
		// Not backed by a scene-graph node, so callers of getNode must handle null.
		return null;
	}
		

	// cgShapeCollection methods -------------------------------------------------------------------

	/**
	 * Markup: public, side-effects
	 * {@inheritDoc}
	 */
	@Override
	public void addShape(cgShape shape) {		

		// Adding can only enlarge the union, so the new box is merged in instead of rebuilding.
		// This runs before the notification check, so the box stays current even with notification
		// off.
		if (_recalculateBoundingBox) {
		    addShapeToBoundingBox(shape);
		}
		
		if (!_notifyListeners) {
			JCarnac.db("Layer Invalidate: notification is off ");
			return;
		} else {
			JCarnac.db("Layer Invalidate: notify listeners ");
		}
		// Area-aware listeners receive only the shape. Others get a shape-added event carrying the
		// updated layer box.
		for (int i = 0; i < _listeners.size(); i++)
			if (_listeners.get(i) instanceof cgInvalidatableArea)
				((cgInvalidatableArea) _listeners.get(i)).invalidate(shape);
			else
				(_listeners.get(i)).layerInvalidated(cgEventCreator.createLayerShapeAddedEvent(this, _boundingBox));
	}

	/**
	 * Markup: public, side-effects
	 * {@inheritDoc}
	 */
	@Override
	public void removeShape(cgShape shape) {
		// Removal can shrink the union, so the box is rebuilt from getShapes. A shape that
		// getShapes still returns at this point stays in the box.
		if (_recalculateBoundingBox) {
		    calculateBoundingBox();
		}
		if (!_notifyListeners) {
			JCarnac.db("Layer Invalidate: notification is off ");
			return;
		}
		else
			JCarnac.db("Layer Invalidate: notify listeners ");
		// Area-aware listeners receive the removed shape. Others get a shape-removed event with
		// the rebuilt box.
		for (int i = 0; i < _listeners.size(); i++) {
			if (_listeners.get(i) instanceof cgInvalidatableArea)
				((cgInvalidatableArea) _listeners.get(i)).invalidate(shape);
			else
				(_listeners.get(i)).layerInvalidated(cgEventCreator.createLayerShapeRemovedEvent(this, _boundingBox));
		}
	}
	
	/**
	 * Markup: public, side-effects
	 * {@inheritDoc}
	 */
	@Override
	public abstract void removeAllShapes();

	/**
	 * Markup: no side-effects
	 * {@inheritDoc}
	 */
	@Override
	public abstract boolean containsShape(cgShape shape);

	/**
	 * Returns an Iterator which contains all cgShapes
	 * within the cgLayer.
	 * @return
	 * The Iterator which contains all the cgShapes
	 */
	@Override
	public abstract Iterator<cgShape> getShapes();

	// cgLayerEventCaster cgLayerInvalidater methods -----------------------------------------------

	/**
	 * Adds an cgLayerEventListener to the cgLayer. An added listener becomes
	 * informed when updates for the layer occur.
	 * Markup: public, side-effects
	 * 
	 * @param listener
	 *            The listener that wants to be added.
	 */
	@Override
	public void addLayerEventListener(cgLayerEventListener listener) {
		// No duplicate check, so a listener added twice is notified twice per change.
		_listeners.add(listener);
	}

	/**
	 * Removes an cgLayerEventListener from the cgLayer. A removed listener
	 * is no longer informed when updates for the layer occur.
	 * Markup: public, side-effects
	 * 
	 * @param listener
	 *            The listener that wants to be removed.
	 */
	@Override
	public void removeLayerEventListener(cgLayerEventListener listener) {
		// Vector.remove drops only the first occurrence of a listener added more than once.
		_listeners.remove(listener);
	}

	/**
	 * Markup: public, side-effects
	 * {@inheritDoc}
	 */
	@Override
	public void invalidateLayer() {		
		invalidate();
	}

	/**
	 * When this method is called, it needs to be called with
	 * the cgShape that needs to be invalidated as a parameter.
	 * Markup: public, side-effect
	 * {@inheritDoc}
	 */
	@Override
	public void invalidate(cgArea area) {
		// The area alone does not show whether the union grew or shrank, so the box is rebuilt
		// from scratch.
		if (_recalculateBoundingBox) {
		    calculateBoundingBox();
		}
		if (!_notifyListeners)
			return;
		for (int i = 0; i < _listeners.size(); i++) {
			if (_listeners.get(i) instanceof cgInvalidatableArea)
				((cgInvalidatableArea) _listeners.get(i)).invalidate(area);
			else
				(_listeners.get(i)).layerInvalidated(cgEventCreator.createLayerInvalidatedEvent(this, area));
		}
	}

	/**
	 * When this method is called, it will notify all registered layer event
	 * listeners that the layer has changed. This method should be called
	 * whenever the content of this cgLayer has changed.
	 * Markup: public, side-effect
	 * {@inheritDoc}
	 */
	@Override
	public void invalidate() {
		if (_recalculateBoundingBox) {
		    calculateBoundingBox();
		}
		if (!_notifyListeners)
			return;
		for (int i = 0; i < _listeners.size(); i++) {
			// This tests cgInvalidatable, not cgInvalidatableArea. The event's null area stands
			// for the whole layer.
			if (_listeners.get(i) instanceof cgInvalidatable)
				((cgInvalidatable) _listeners.get(i)).invalidate();
			else
				(_listeners.get(i)).layerInvalidated(cgEventCreator.createLayerInvalidatedEvent(this, null));
		}
	}
	
	/**
	 * Invalidate the cgLayer of whose shape is passed in as a parameter.
	 * Markup: public, side-effect
	 * @param shape
	 * 		The shape that caused the cgLayer to be invalid.
	 */
	@Override
	public void invalidateLayer(cgShape shape) {
		invalidate(shape);
	}

	/**
	 * Invalidate the cgLayer of whose bounding box is passed in as a parameter.
	 * Markup: public, side-effect
	 * @param bbox
	 * 		The bounding box of the cgLayer that needs to be invalidated.
	 */
	@Override	
	public void invalidateLayer(cgRect bbox) {
		invalidate(bbox);
	}

	/**
	 * Returns true, if notify is enabled Markup: public, no side-effects
	 */
	public boolean isNotificationEnabled() {
		return _notifyListeners;
	}

	/**
	 * Sets notification true or false Markup: public, side-effects
	 */
	public void setNotification(boolean enable) {
		// Shares the flag with setNotifyListeners. Changes made while it is off are not sent
		// later.
		_notifyListeners = enable;
	}

	// cgVisible methods ---------------------------------------------------------------------------	

	/**
	 * Markup: public, no side-effects
	 * {@inheritDoc}
	 */
	@Override
	public boolean isVisible() {
		return _visible;
	}

	/**
	 * Markup: public, side-effects {@inheritDoc}
	 * 
	 */
	@Override
	public void setVisible(boolean vis) {
		// The flag changes even with notification off. Only the events are skipped.
		_visible = vis;
		if (!_notifyListeners) {
			JCarnac.db("Layer Invalidate: notification is off ");
			return;
		} else {
			JCarnac.db("Layer Invalidate: notify listeners ");
		}
		if (vis) {
			// Visibility changes go to every listener as layer events, including invalidatable
			// ones.
			for (int i = 0; i < _listeners.size(); i++)
				(_listeners.get(i)).layerInvalidated(cgEventCreator.createLayerVisibleEvent(this, null));
		} else {
			for (int i = 0; i < _listeners.size(); i++)
				(_listeners.get(i)).layerInvalidated(cgEventCreator.createLayerInvisibleEvent(this, null));
		}
	}

	// cgSelectable methods ------------------------------------------------------------------------	
	
	/**
	 * Markup: public, no side-effects
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSelectable() {
		return _selectable;
	}
	/**
	 * Markup: public, side-effects
	 * {@inheritDoc}
	 */
	@Override
	public void setSelectable(boolean s) {
		// No listener is told about this change.
		_selectable = s;
	}

	// cgShapeEventListener methods ----------------------------------------------------------------------------

	/**
	 * Markup: public, side-effects
	 * {@inheritDoc}
	 */
	@Override
	public void shapeChanged(cgShapeEvent e) {
		// A changed shape may have moved or resized, so the box is rebuilt. Invalidatable
		// listeners redraw the whole layer; others get an event carrying e.
		if(_recalculateBoundingBox){
		calculateBoundingBox();
		}
		if (!_notifyListeners) {
			JCarnac.db("Layer Invalidate: notification is off ");
			return;
		} else {
			JCarnac.db("Layer Invalidate: notify listeners ");
		}
		for (int i = 0; i < _listeners.size(); i++) {
			if (_listeners.get(i) instanceof cgInvalidatable)
				((cgInvalidatable) _listeners.get(i)).invalidate();
			else
				(_listeners.get(i)).layerInvalidated(cgEventCreator.createLayerInvalidatedEvent(this, e));
		}
	}

	// cgTransactable methods ----------------------------------------------------------------------
	/**
	 * Markup: public, side-effects
	 * {@inheritDoc}
	 */
	@Override
	public boolean openTransaction() {
		// Every transactable listener is asked, even after one fails. The result is true only if
		// all succeed, and also when none are transactable.
		boolean res = true;
		for (int i = 0; i < _listeners.size(); i++)
			if (_listeners.get(i) instanceof cgTransactable)
				if (!((cgTransactable) _listeners.get(i)).openTransaction())
					res = false;
		return res;
	}

	/**
	 * Markup: public, side-effects
	 * {@inheritDoc}
	 */
	@Override
	public boolean closeTransaction() {
		// Like openTransaction, every transactable listener is closed even after a failure.
		boolean res = true;
		for (int i = 0; i < _listeners.size(); i++)
			if (_listeners.get(i) instanceof cgTransactable)
				if (!((cgTransactable) _listeners.get(i)).closeTransaction())
					res = false;
		return res;
	}

//	 other methods --------------------------------------------------------------------------------	
	
	
    /**
     * Returns true, if notification is turned on.
     * 
     * @return
     *   true, if notifcation is on
     */
    protected boolean isNotifyListeners() {
        return _notifyListeners;
    }
    
    /**
     * Enabled or disables notification of listeners.
     * 
     * @param notifyListeners -
     *   true, if notification should be turned on.
     */
    protected void setNotifyListeners(boolean notifyListeners) {
        // Turning notification back on does not resend what happened while it was off. Call
        // invalidate to bring listeners up to date.
        this._notifyListeners = notifyListeners;
    }
    
    /**
     * Returns true, if the recalculation of the bounding box is switched on.
     * @return
     *  true, if bounding box calculation is turned on.
     */
    protected boolean isRecalculateBoundingBox() {
        return _recalculateBoundingBox;
    }
    
    /**
     * Enables or disables the recalculation of the bounding box.
     * 
     * @param recalculateBoundingBox -
     *   true, if bounding box should be recalculated
     */
    protected void setRecalculateBoundingBox(boolean recalculateBoundingBox) {
        this._recalculateBoundingBox = recalculateBoundingBox;
    }
    
    
    // enable bounding box calculation ------------------------------------------------------------------
    
    /**
     * Calculates the bounding box from scratch.
     * 
     * The bounding box will have the maximum dimensions (rectangle)
     * of all its enclosed shapes. Shapes without a bounding box or with
     * an empty one are skipped.
     */
    private void calculateBoundingBox() {

        // throw away old dimensions ...
        _boundingBox = null;

        // now find new dimensions, starting with first
        // iterator step
        for (Iterator<cgShape> iter = getShapes(); iter.hasNext();) {
        	cgShape element = iter.next();
            // Boxes are taken through this layer's own _tr.
            cgRect bbox = element.getBoundingBox(_tr);

            // Skips null boxes and boxes with both sides 0. A box 10 wide and 0 high still counts.
            if ((bbox != null) && ( (bbox.width != 0) || (bbox.height != 0) )) {
                // The first valid box is taken as is. If no shape qualifies, the box stays null.
                if (_boundingBox == null)
                    _boundingBox = bbox;
                else
                    _boundingBox = _boundingBox.union(bbox);
            }
        }
    }
    
    /**
     * Adds the shape to the cgLayer bounding box. If the cgLayer has no bounding box (null), 
     * the bounding box returned by the shape is used.
     *
     * @param shape the shape to add
     */
    private void addShapeToBoundingBox( cgShape shape ) {

        cgRect bbox = shape.getBoundingBox(_tr);
        
        // Same filter as calculateBoundingBox, so both paths produce the same union.
        if ((bbox != null) && ( (bbox.width != 0) || (bbox.height != 0) )) {
            if (_boundingBox == null)
                _boundingBox = bbox;
            else
                _boundingBox = _boundingBox.union( bbox );
        }
    }
}

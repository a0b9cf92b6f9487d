/*
 * Static factories that pair each event class with one of its id constants, so callers do not
 * build events or choose ids by hand. Attribute, shape, layer, model and view events store the
 * second argument unchanged as their parameter. The view change factory instead folds three
 * booleans into a bit mask. Each "Invalidated" factory uses its class's id 0, which the matching
 * adapter routes straight to its common hook.
 */
package com.quavilio.jcarnac2d.event;

import com.quavilio.jcarnac2d.view.cgView;

/**
 * This class is a helper to create events
 *
 */
public class cgEventCreator {
	
	public  static cgAttributeEvent createAttributeConnectedEvent(Object src,Object prm){
		return  new cgAttributeEvent(src,prm,cgAttributeEvent.CG_ATTR_CONNECT);
	}
	
	public static cgAttributeEvent createAttributeDisconnectedEvent(Object src,Object prm){
		return  new cgAttributeEvent(src,prm,cgAttributeEvent.CG_ATTR_DISCONNECT);
	}
	
	public static cgAttributeEvent  createAttributeStrokChangedEvent(Object src,Object prm){
		return  new cgAttributeEvent(src,prm,cgAttributeEvent.CG_ATTR_STROK);
	}
	
	/**
	 * Produces the same id as createAttributeInvalidatedEvent, so the two factories build
	 * identical events.
	 */
	public static cgAttributeEvent createAttributeChangedEvent(Object src,Object prm){
		return  new cgAttributeEvent(src,prm,cgAttributeEvent.CG_ATTR_ALL);
	}
	
	public static cgAttributeEvent createAttributeFillChangedEvent(Object src,Object prm){
		return  new cgAttributeEvent(src,prm,cgAttributeEvent.CG_ATTR_FILL);
	}
	
	public static cgAttributeEvent createAttributeTextChangedEvent(Object src,Object prm){
		return  new cgAttributeEvent(src,prm,cgAttributeEvent.CG_ATTR_TEXT);
	}
	
	public static cgAttributeEvent createAttributeCompositeChangedEvent(Object src,Object prm){
		return  new cgAttributeEvent(src,prm,cgAttributeEvent.CG_ATTR_COMP);
	}
	
	/**
	 * The second argument, named dst here, becomes the event parameter that getParameter returns.
	 */
	public static   cgShapeEvent createShapeGeometryChangedEvent(Object src,Object dst) {
		return new cgShapeEvent(src,dst,cgShapeEvent.CG_SHAPE_GEOMETRY);
	}
	
	public static   cgShapeEvent createShapeVisibleEvent(Object src,Object dst) {
		return new cgShapeEvent(src,dst,cgShapeEvent.CG_SHAPE_VISIBLE);
	}
	
	public static   cgShapeEvent createShapeInvisibleEvent(Object src,Object dst) {
		return new cgShapeEvent(src,dst,cgShapeEvent.CG_SHAPE_INVISIBLE);
	}
	
	public static   cgLayerEvent createLayerShapeAddedEvent(Object src,Object dst) {
		return new cgLayerEvent(src,dst,cgLayerEvent.CG_SHAPE_ADDED);
	}
	
	public static   cgLayerEvent createLayerShapeRemovedEvent(Object src,Object dst) {
		return new cgLayerEvent(src,dst,cgLayerEvent.CG_SHAPE_REMOVED);
	}
	
	public static   cgLayerEvent createLayerVisibleEvent(Object src,Object dst) {
		return new cgLayerEvent(src,dst,cgLayerEvent.CG_LAYER_VISIBLE);
	}
	
	public static   cgLayerEvent createLayerInvisibleEvent(Object src,Object dst) {
		return new cgLayerEvent(src,dst,cgLayerEvent.CG_LAYER_INVISIBLE);
	}
	
	public static   cgModelEvent createModelLayerAddedEvent(Object src,Object dst) {
		return new cgModelEvent(src,dst,cgModelEvent.CG_LAYER_ADDED);
	}
	
	public static   cgModelEvent createModelLayerRemovedEvent(Object src,Object dst) {
		return new cgModelEvent(src,dst,cgModelEvent.CG_LAYER_REMOVED);
	}
	
	public static   cgModelEvent createModelLayerMovedEvent(Object src,Object dst) {
		return new cgModelEvent(src,dst,cgModelEvent.CG_LAYER_MOVED);
	}
	
	
	/**
	 * Builds the plain view event with id 1, not the bit-mask view change event that
	 * createViewChangeEvent builds.
	 */
	public static   cgViewEvent    createViewTransformationChangedEvent(Object src,Object dst) {
		return new cgViewEvent(src,dst,cgViewEvent.CG_VIEW_TRANSFORMATION);
	}
	
	
	public static   cgAttributeEvent createAttributeInvalidatedEvent(Object src,Object dst) {
		return new cgAttributeEvent(src,dst,cgAttributeEvent.CG_ATTR_ALL);
	}
	
	public static   cgLayerEvent    createLayerInvalidatedEvent(Object src,Object dst) {
		return new cgLayerEvent(src,dst,cgLayerEvent.CG_LAYER_ALL);
	}
	
	public static   cgShapeEvent    createShapeInvalidatedEvent(Object src,Object dst) {
		return new cgShapeEvent(src,dst,cgShapeEvent.CG_SHAPE_ALL);
	}
	
	public static   cgModelEvent    createModelInvalidatedEvent(Object src,Object dst) {
		return new cgModelEvent(src,dst,cgModelEvent.CG_MODEL_ALL);
	}
	
	public static   cgViewEvent     createViewInvalidatedEvent(Object src,Object dst) {
		return new cgViewEvent(src,dst,cgViewEvent.CG_VIEW_ALL);
	}
	
	
	/**
	 * Sets bit 1 for transformation, 2 for position and 4 for limits. For example, true, false,
	 * true gives 1 | 4 = 5. With all three false the id is 0, and every isXxxChanged query on the
	 * event returns false.
	 */
	public static   cgViewChangeEvent  createViewChangeEvent(cgView src, boolean isTransformationChanged, boolean isPositionChanged, boolean isLimitsChanged) {
		int id = 0;
		if(isTransformationChanged)
			id |= cgViewChangeEvent.CG_VIEW_TRANSFORMATION;
		if(isPositionChanged)
			id |= cgViewChangeEvent.CG_VIEW_POSITION;
		if(isLimitsChanged)
			id |= cgViewChangeEvent.CG_VIEW_LIMITS;
		
		// The parameter is always null, so getParameter returns null here; listeners reach the
		// view through the event source instead.
		return new cgViewChangeEvent(src,null,id);
	}
	
	
	
}

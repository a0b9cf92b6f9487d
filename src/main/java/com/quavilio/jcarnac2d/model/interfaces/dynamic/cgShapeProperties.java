package com.quavilio.jcarnac2d.model.interfaces.dynamic;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.util.Collection;
import java.util.Set;

/**
 * A Map-Like data structure for dynamically binding properties to a cgShape.
 * 
 * User may store additional properties in the shape, which may be later
 * retrieved or changed.
 * 
 * This interface is similar to the generic java.util.Map interface.
 * 
 */
public interface cgShapeProperties<K,V> {

    /** Returns the number of properties store in the cgShape */
    int size( cgShape shape );
    
    /** Returns the true if the cgShape has no stored properties */
    boolean isEmpty( cgShape shape );
    
    /** Returns the stored value for the specified key in the shape or null */
    V get( cgShape shape, K key );
    
    /** Stores the value under the key location in the shape and returns the
     * overwritten value or null 
     */
    V put( cgShape shape, K key, V value );
    
    /** Removes all stored properties from the cgShape */
    void clear( cgShape shape );

    /** Returns a Set of all keys for the stored property values */
    Set<K> getPropertyKeys( cgShape shape );
    
    /** Returns a Collection of all the stored values */
    Collection<V> getPropertyValues( cgShape shape );
}

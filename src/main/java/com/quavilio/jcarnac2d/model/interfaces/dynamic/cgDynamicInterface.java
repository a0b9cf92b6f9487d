package com.quavilio.jcarnac2d.model.interfaces.dynamic;

/**
 * The cgDynamicInterface declares capabilities of an implementing
 * class for dynamically extending it's capability to further
 * classes.
 * 
 * The provided functionality has been designed especially for the 
 * cgShape-interface, but other interfaces and classes may benefit
 * as well.
 */
public interface cgDynamicInterface {

    /** Query for a certain interface of the specified classtype */
    public Object queryInterface( Class<?> clazz );
}

package com.quavilio.jcarnac2d.view.delegate;

import com.quavilio.jcarnac2d.model.scenegraph.cgNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeUtilFactory;

import java.lang.reflect.Method;

/**
 * Provides a unified entry point to the rendering engine.
 *
 */
public abstract class cgRenderingEngine
		implements cgViewDelegateFactory
{
    //<editor-fold defaultstate="collapsed" desc="Variables">
    private static cgRenderingEngine _engineInstance;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Methods">
    /**
     * Returns the rendering engine named by the system property
     * 'com.quavilio.jcarnac.renderingengine', obtained through the
     * static getInstance() method of that class.
     */
    public static cgRenderingEngine getInstance(){

        // Each call returns the result of the named class's getInstance() directly.
        if(_engineInstance == null) {
            synchronized(cgRenderingEngine.class) {
            	if(_engineInstance == null) {
	                String property = System.getProperty("com.quavilio.jcarnac.renderingengine");

	                // A missing property fails with IllegalStateException.
	                if(property == null)
	                    throw new IllegalStateException("The property 'com.quavilio.jcarnac.renderingengine' is undefined. \n" +
	                                                    "No suitable rendering engine is available.");
	                try {

	                    Class<?> singletonClass = Class.forName(property);
	                    // getDeclaredMethods() also lists non-public methods. The method is
	                    // invoked with a null receiver, so it must be static and take no
	                    // arguments.
	                    if(singletonClass != null)
	                        for(Method method : singletonClass.getDeclaredMethods())
	                            if(method.getName() == "getInstance" && method.getParameterTypes().length == 0)
	                                return (cgRenderingEngine)method.invoke(null);

	                } catch(Exception e) {
	                    // Any reflective failure is rethrown as a RuntimeException carrying only
	                    // the original message.
	                    throw new RuntimeException(e.getMessage());
	                }
            	}
            }
        }

        return _engineInstance;
    }

    /**
     * Creates a view delegate.
     *
     * @return   The view delegate.
     */
    public abstract cgViewDelegate createViewDelegate();

    /**
     * Returns the node factory for the given class.
     *
     * @param nodeFactoryClass  The node factory class.
     *
     * @return The node factory.
     */
    public abstract cgNodeFactory getNodeFactory(Class<? extends cgNodeFactory> nodeFactoryClass);

    /**
     * Returns the default node util factory.
     *
     * @return The node util factory.
     */
    public abstract cgNodeUtilFactory getNodeUtilFactory();

    //</editor-fold>

}

package com.quavilio.jcarnac2d.view.delegate;

/**
 * The factory for the creation of view delegates.
 *
 */
public interface cgViewDelegateFactory {

    /**
     * Creates the delegate instance.
     *
     * @return   The delegate instance.
     */
    cgViewDelegate createViewDelegate();
}

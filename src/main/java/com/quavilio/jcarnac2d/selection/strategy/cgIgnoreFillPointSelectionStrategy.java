/*
 * Reports every shape as filled, whatever its attribute's fill style.
 */
package com.quavilio.jcarnac2d.selection.strategy;

public class cgIgnoreFillPointSelectionStrategy extends cgPointSelectionStrategy {

    @Override
    protected boolean isFilled() {
        return true;
    }
    
}

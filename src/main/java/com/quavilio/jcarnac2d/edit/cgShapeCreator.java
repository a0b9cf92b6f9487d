/*
 * Contract for building a shape from mouse input: callers toggle it with SetEnabled, pass each
 * device point with its MouseEventConstants code to ProcessMouseEvent, then read the result
 * through getLastShape.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.awt.Point;

/**
 * Creates a shape from the mouse events it is fed, as codes of MouseEventConstants with device
 * points. A creator processes events only while enabled.
 */
public interface cgShapeCreator
{
    boolean GetEnabled();

    void SetEnabled(boolean enabled);

    /**
     * Null makes the creator use its default attribute.
     */
    void setAttribute(cgGraphicAttribute attribute);

    void ProcessMouseEvent(Point p, int MouseEventType);

    cgShape getLastShape();
}

/*
 * Integer codes 1 to 8 for mouse press, move, drag and release events and for vertex insert and
 * remove actions.
 */
package com.quavilio.jcarnac2d.edit;

public class MouseEventConstants
{
    public final static int MOUSE_BUTTON1_PRESS_EVENT = 1;
    public final static int MOUSE_BUTTON2_PRESS_EVENT = 2;
    public final static int MOUSE_BUTTON3_PRESS_EVENT = 3;
    public final static int MOUSE_MOVE_EVENT = 4;
    public final static int MOUSE_DRAGGED_EVENT = 5;
    public final static int MOUSE_RELEASED_EVENT = 6;
    public final static int INSERT_VERTEX_EVENT = 7;
    public final static int REMOVE_VERTEX_EVENT = 8;
    
}

/*
 * Holds a label together with the index of the label slot it belongs to; cgStaticColorBarModel
 * copies each label into that slot.
 */
package com.quavilio.jcarnac2d.util.gui.colorbar;

public class cgColorBarLabelInfo
{

    private String _label;
    private int _position;

    public cgColorBarLabelInfo(String label, int position)
    {
        _label = label;
        _position = position;
    }

    public String getLabel()
    {
        return _label;
    }

    public int getPosition()
    {
        return _position;
    }

}

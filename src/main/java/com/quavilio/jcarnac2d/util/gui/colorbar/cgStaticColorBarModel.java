/*
 * A color bar model whose labels are fixed strings placed by position rather than computed from
 * values. Each rebuild creates a label array one slot longer than the color array, fills it with
 * empty strings and copies in each cgColorBarLabelInfo whose position fits. setLabels and
 * setColorArray then notify listeners through fireStateChanged.
 */
package com.quavilio.jcarnac2d.util.gui.colorbar;

import java.awt.Color;
import java.util.Arrays;

public class cgStaticColorBarModel
    extends cgColorBarModelBase
{
    private Color[] _colors;
    private String[] _labels;
    private cgColorBarLabelInfo[] _label_info;

    public cgStaticColorBarModel(Color[] carray, cgColorBarLabelInfo[] info)
    {
        _colors = carray;
        _labels = new String[carray.length + 1];
        _label_info = info;
        Arrays.fill(_labels, "");
        for (int j = 0; j < info.length; ++j)
        {
            int k = info[j].getPosition();
            // Positions outside 0 to colors.length are dropped without notice: with 3 colors the
            // slots are 0 to 3, so position 4 is ignored. When two entries share a position, the
            // later one wins.
            if (k >= 0 && k < _labels.length)
            {
                _labels[k] = info[j].getLabel();
            }
        }
    }

    @Override
    public Color[] getColorArray()
    {
        return _colors;
    }

    @Override
    public String[] getLabels()
    {
        return _labels;
    }

    @Override
    public boolean areLabelsStatic()
    {
        return true;
    }

    public void setLabels(cgColorBarLabelInfo[] info)
    {
        _label_info = info;
        _labels = new String[_colors.length + 1];
        Arrays.fill(_labels, "");
        for (int j = 0; j < info.length; ++j)
        {
            int k = info[j].getPosition();
            if (k >= 0 && k < _labels.length)
            {
                _labels[k] = info[j].getLabel();
            }
        }
        fireStateChanged();
    }

    public void setColorArray(Color[] colors)
    {
        _colors = colors;
        _labels = new String[colors.length + 1];
        Arrays.fill(_labels, "");
        // The stored info is applied again for the new color count, so labels beyond the new range
        // are left out until the array grows again.
        for (int j = 0; j < _label_info.length; ++j)
        {
            int k = _label_info[j].getPosition();
            if (k >= 0 && k < _labels.length)
            {
                _labels[k] = _label_info[j].getLabel();
            }
        }
        fireStateChanged();
    }
}

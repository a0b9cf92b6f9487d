package com.quavilio.jcarnac2d.util.gui.colorbar;

import java.awt.Color;
import java.text.NumberFormat;

/**
 * A color bar whose labels are spaced evenly from min to max, one label per color boundary.
 */
public class cgInterpolatedColorBarModel
    extends cgColorBarModelBase
{
    private Color[] _colors;
    private String[] _labels;
    private double _min_value;
    private double _max_value;
    private NumberFormat _format;

    // Has the user defined the format for labeling?
    // This flag is used when the labels need to be updated.
    // If the format was provided by the user, it must be preserved as it is.
    // Otherwise, a heuristic to adjust the format to the size of
    // the labels is used.
    private boolean _userDefinedFormat = false;

    /**
     * A null color array fails with a NullPointerException.
     */
    public cgInterpolatedColorBarModel(Color[] carray, double min, double max)
    {
        _colors = carray;
        // N colors have N + 1 boundaries, so there are N + 1 labels.
        _labels = new String[carray.length + 1];
        _min_value = min;
        _max_value = max;
        setProperties(min, max);
    }

    // Try to find a suitable number format according to the range and step
    // values. It appears that a two fraction digits will be enough for most purposes.
    // As exception, the formatter does not display decimals if the max and min labels
    // are "large enough", as defined by a heuristics.
    protected NumberFormat getNumberFormat(double max, double min, double step)
    {
        NumberFormat format = NumberFormat.getNumberInstance();

        double maxValue = Math.max(Math.abs(min), Math.abs(max));

        // Not sure if it is the best solution to limit the digits in this case
        if (maxValue >= 1000.0 && Math.abs(step) >= 5.0)
        {
            format.setMaximumFractionDigits(0);
        } else
        {
            format.setMinimumFractionDigits(2);
        }
        return format;
    }

    private void setProperties(double min, double max)
    {
        double value;
        // Example: 4 colors give 5 labels, and 0 to 100 gives step 25. The labels are 0, 25, 50,
        // 75, 100.
        double step = (max - min) / (_labels.length - 1);

        // Only recompute the format if it is not user-defined
        if (!_userDefinedFormat)
        {
            _format = getNumberFormat(max, min, step);
        }

        for (int i = 0; i < _labels.length; ++i)
        {
            // The last label is set to max itself, so rounding in min + i * step cannot make it
            // drift. With an empty color array the only label is max, and the step is never used.
            if (i == _labels.length - 1)
            {
                value = max;
            } else
            {
                value = min + i * step;
            }
            _labels[i] = _format.format(value);
        }
    }

    public Color[] getColorArray()
    {
        return _colors;
    }

    public String[] getLabels()
    {
        return _labels;
    }

    public boolean areLabelsStatic()
    {
        return false;
    }

    /**
     * The current format is kept unless it was never user-defined, in which case it is recomputed
     * for the new range.
     */
    public void setLabels(double min, double max)
    {
        _min_value = min;
        _max_value = max;
        setProperties(min, max);
        fireStateChanged();
    }

    /**
     * The label array is resized for the new boundary count and refilled from the stored min and
     * max.
     */
    public void setColorArray(Color[] colors)
    {
        _colors = colors;
        _labels = new String[colors.length + 1];
        setProperties(_min_value, _max_value);
        fireStateChanged();
    }

    public NumberFormat getLabelFormat()
    {
        return _format;
    }

    /**
     * Passing null hands the format back to the range heuristic, which recomputes it at once.
     */
    public void setLabelFormat(NumberFormat format)
    {
        _format = format;
        if (format != null)
        {
            _userDefinedFormat = true;
        } else
        {
            _userDefinedFormat = false;
        }
        setProperties(_min_value, _max_value);
        fireStateChanged();
    }
}

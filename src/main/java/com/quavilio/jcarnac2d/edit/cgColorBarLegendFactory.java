/*
 * Builds color-bar legends for a legend view from a color bar model, a title and three graphic
 * attributes, for the background, the labels and the title. The constructor sets a white
 * background fill and plain 12-point SansSerif fonts for the labels and the title. The setters
 * replace these fields, and each later createLegend call uses whatever they hold at that moment.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgAbstractLegend;
import com.quavilio.jcarnac2d.model.shapes.cgColorBarLegend;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.gui.colorbar.cgColorBarModel;
import com.quavilio.jcarnac2d.view.cgLegendView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public class cgColorBarLegendFactory implements cgLegendFactory
{

    private cgColorBarModel _colorBarModel;
    private cgGraphicAttribute _legendBackgroundAttr;
    private cgGraphicAttribute _labelsAttr;
    private String _legendTitle;
    private cgGraphicAttribute _legendTitleAttr;

    public cgColorBarLegendFactory(cgColorBarModel colorBarModel, String title)
    {
        _colorBarModel = colorBarModel;
        _legendTitle = title;

        _legendBackgroundAttr = new cgGraphicAttribute();
        _legendBackgroundAttr.setFillColor(Color.WHITE);

        _labelsAttr = new cgGraphicAttribute();
        _labelsAttr.setFont(new Font("SansSerif", Font.PLAIN, 12));

        _legendTitleAttr = new cgGraphicAttribute();
        _legendTitleAttr.setFont(new Font("SansSerif", Font.PLAIN, 12));

    }

    /**
     * @return the _colorBarModel
     */
    public cgColorBarModel getColorBarModel()
    {
        return _colorBarModel;
    }

    /**
     * @param colorBarModel the _colorBarModel to set
     */
    public void setColorBarModel(cgColorBarModel colorBarModel)
    {
        _colorBarModel = colorBarModel;
    }

    /**
     * @return the _legendTitle
     */
    public String getLegendTitle()
    {
        return _legendTitle;
    }

    /**
     * @param title the _legendTitle to set
     */
    public void setLegendTitle(String title)
    {
        _legendTitle = title;
    }

    /**
     * Returns the held attribute itself, and the same object is passed to each legend created
     * afterwards.
     */
    public cgGraphicAttribute getLegendTitleAttributes()
    {
        return _legendTitleAttr;
    }

    public void setLegendTitleAttributes(cgGraphicAttribute legendTitleAttr)
    {
        _legendTitleAttr = legendTitleAttr;
    }

    public cgGraphicAttribute getLegendBackgroundAttributes()
    {
        return _legendBackgroundAttr;
    }

    public void setLegendBackgroundAttributes(cgGraphicAttribute legendBackgroundAttr)
    {
        _legendBackgroundAttr = legendBackgroundAttr;
    }

    public cgGraphicAttribute getLegendLabelsAttributes()
    {
        return _labelsAttr;
    }

    public void setLegendLabelsAttributes(cgGraphicAttribute legendLabelsAttr)
    {
        _labelsAttr = legendLabelsAttr;
    }

    public cgAbstractLegend createLegend(cgLegendView legendView, cgRect location)
    {
        cgAbstractLegend legend;
        // This start value is replaced in every branch below. A legend wider than tall is placed
        // by its top edge against half the view height. Otherwise, including a square one, it is
        // placed by its left edge against half the view width. For example, a 300 by 40 legend at
        // y 200 in a 300-pixel-high view gets 102, and at y 100 it gets 101.
        int colorBarOrientation = 102;

        Dimension viewPortSize = legendView.getSize();

        // Pick the color bar orientation from the legend's shape and position in the view
        if(location.getWidth() > location.getHeight())
        {
            if(location.y > viewPortSize.getHeight() / 2.0)
            {
                colorBarOrientation = 102;
            }
            else
            {
                colorBarOrientation = 101;
            }
        }
        else
        {
            if(location.x > viewPortSize.getWidth() / 2.0)
            {
                colorBarOrientation = 104;
            }
            else
            {
                colorBarOrientation = 103;
            }
        }

        // Location coordinates and size are truncated to int. The label attribute and model
        // objects the factory holds are passed to every legend it creates.
        legend = new cgColorBarLegend((int) location.x, (int) location.y, (int) location.getWidth(), (int) location.getHeight(),
                1, colorBarOrientation,
                _labelsAttr,
                _legendTitle,
                _colorBarModel);
        // The background attribute becomes the legend's own attribute, and the title attribute is
        // set separately after construction.
        legend.setAttribute(_legendBackgroundAttr);

        ((cgColorBarLegend) legend).setLegendTitleAttribute(_legendTitleAttr);

        return legend;
    }
}

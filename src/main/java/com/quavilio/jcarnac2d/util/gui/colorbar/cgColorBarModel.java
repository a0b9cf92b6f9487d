/*
 * Describes what a color bar reads from its data: colors, boundary labels and whether those labels
 * are fixed.
 */
package com.quavilio.jcarnac2d.util.gui.colorbar;

import java.awt.Color;

import javax.swing.event.ChangeListener;

/**
 * The data of a color bar: its colors and the labels of their boundaries. Listeners are told when
 * either changes.
 */
public interface cgColorBarModel
{
    /**
     * Returns the colors, first to last.
     */
    Color[] getColorArray();

    /**
     * Returns one label per color boundary, so there is one more label than there are colors.
     */
    String[] getLabels();

    /**
     * True when the labels are fixed texts rather than values spread over a range.
     */
    boolean areLabelsStatic();

    /**
     * There is no way to remove a listener through this interface.
     */
    void addChangeListener(ChangeListener l);
}

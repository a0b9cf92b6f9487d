package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides a gui to get the user choices or modify any of the
 * parameter values for an arc using a slider bars.
 */
class ArcShapeSetupDialog extends JDialog implements ActionListener,
        ChangeListener {
    private static final long serialVersionUID = -1734542278219624627L;

    /**
     * Each label is also its button's action command; actionPerformed matches these strings
     * case-insensitively to pick the arc type.
     */
    static String openString = ResourceLoader.getString("@259.OPEN"); //$NON-NLS-1$

    static String chordString = ResourceLoader.getString("@260.CHORD"); //$NON-NLS-1$

    static String pieString = ResourceLoader.getString("@261.PIE"); //$NON-NLS-1$

    private ArcShapeSetupData params; // Stores the parameter values

    private JSlider startAngle;

    private JSlider extentOfAngle;

    private ArcShapeSetupData savedDefaults; // Saved parameter values.

    /**
     * Constructor invoked directly by the arc creator class.
     * 
     * @param arcParams
     *            provide parameters for an arc such as start angle, extent,
     *            type of arc.
     * @param parentFrame
     *            parent Frame for this dialog.
     */
    public ArcShapeSetupDialog(ArcShapeSetupData arcParams, Frame parentFrame) {
        // Call super constructor to create a parent modal dialog box.
        super(parentFrame,
                ResourceLoader.getString("@262.ARC_PARAMETER_ENTRY"), true); //$NON-NLS-1$

        // Save the arc parameter values. They may not be the defaults
        // during creation.
        savedDefaults = new ArcShapeSetupData(arcParams);
        // params is the caller's own object and is edited in place as the controls change.
        // savedDefaults is the copy written back on Cancel or on window close.
        params = arcParams;

        // Create a radio button for open arcs.
        JRadioButton openButton = new JRadioButton(openString);
        openButton.setMnemonic(KeyEvent.VK_O);
        openButton.setActionCommand(openString);
        // The radio buttons and both sliders start from the values held in arcParams.
        openButton.setSelected(arcParams.typeOfArc == 0);

        // Create a radio button for chord arcs.
        JRadioButton chordButton = new JRadioButton(chordString);
        chordButton.setMnemonic(KeyEvent.VK_C);
        chordButton.setActionCommand(chordString);
        chordButton.setSelected(arcParams.typeOfArc == 1);

        // Create a radio button for pie arcs.
        JRadioButton pieButton = new JRadioButton(pieString);
        pieButton.setMnemonic(KeyEvent.VK_D);
        pieButton.setActionCommand(pieString);
        pieButton.setSelected(arcParams.typeOfArc == 2);

        // Group the radio buttons.
        ButtonGroup group = new ButtonGroup();
        group.add(openButton);
        group.add(chordButton);
        group.add(pieButton);

        // Register a listener for the radio buttons.
        openButton.addActionListener(this);
        chordButton.addActionListener(this);
        pieButton.addActionListener(this);

        // Create panel and add radio buttons.
        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(new FlowLayout());
        radioPanel.add(openButton);
        radioPanel.add(chordButton);
        radioPanel.add(pieButton);

        // Create a titled border from the arc types.
        radioPanel.setBorder(BorderFactory.createTitledBorder(null,
                ResourceLoader.getString("@263.CHOOSE_AN_ARC_STYLE...")));//$NON-NLS-1$

        // Add a label for the start angle slider.
        JLabel startSliderLabel = new JLabel(ResourceLoader
                .getString("@264.LABEL.START_ANGLE_OF_THE..."),//$NON-NLS-1$
                JLabel.CENTER);
        startSliderLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        // Add the start angle slider.
        startAngle = new JSlider(JSlider.HORIZONTAL, 0, 360, 0);
        startAngle.setValue((int) arcParams.startAngle);
        // The slider covers 0 to 360 whole degrees, and every change goes straight into
        // params.startAngle.
        startAngle.addChangeListener(this);

        // Turning on major ticks, minor ticks, filled-in labels.
        startAngle.setMajorTickSpacing(50);
        // Major ticks and labels fall at 0, 50, ..., 350 from the minimum, so 360 has no label.
        startAngle.setMinorTickSpacing(10);
        startAngle.setPaintTicks(true);
        startAngle.setPaintLabels(true);
        startAngle.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        // Create a label for the extent slider
        JLabel extentSliderLabel = new JLabel(ResourceLoader
                .getString("@265.LABEL.EXTENT_OF_THE_ARC..."),//$NON-NLS-1$
                JLabel.CENTER);
        extentSliderLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        // Add the extent slider.
        extentOfAngle = new JSlider(JSlider.HORIZONTAL, 0, 360, 0);
        extentOfAngle.setValue((int) arcParams.extentOfAngle);
        // Extent also covers 0 to 360 whole degrees and is written to params.extentOfAngle on
        // every change.
        extentOfAngle.addChangeListener(this);

        // Turning on major ticks, minor ticks and filled in labels.
        extentOfAngle.setMajorTickSpacing(50);
        extentOfAngle.setMinorTickSpacing(10);
        extentOfAngle.setPaintTicks(true);
        extentOfAngle.setPaintLabels(true);
        extentOfAngle.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        // Lay out the slider labels and sliders in a single panel.
        JPanel sliderBarPanel = new JPanel();
        sliderBarPanel.setLayout(new BoxLayout(sliderBarPanel,
                BoxLayout.Y_AXIS));
        sliderBarPanel.add(startSliderLabel);
        sliderBarPanel.add(startAngle);
        sliderBarPanel.add(extentSliderLabel);
        sliderBarPanel.add(extentOfAngle);
        sliderBarPanel.setBorder(BorderFactory
                .createEmptyBorder(10, 10, 10, 10));

        // Add OK button to dispose the dialog.
        JButton buttonOK = new JButton(ResourceLoader
                .getString("@266.BUTTON.OK")); //$NON-NLS-1$
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK only closes the dialog; the edits are already in params.
                dispose();
            }
        });

        // Add a Cancel button to set the values back to default and
        // then dispose the dialog.
        JButton buttonCancel = new JButton(ResourceLoader
                .getString("@267.BUTTON.CANCEL")); //$NON-NLS-1$
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel rolls params back to the values held when the dialog opened, then closes
                // it.
                params.Copy(savedDefaults);
                dispose();
            }
        });

        // Layout the OK and Cancel buttons and add them to a Panel.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(buttonOK);
        buttonPanel.add(buttonCancel);
        buttonPanel.setBorder(BorderFactory
                .createEmptyBorder(10, 10, 10, 10));

        // Attach everything to the content pane.
        getContentPane().add(BorderLayout.NORTH, radioPanel);
        getContentPane().add(BorderLayout.CENTER, sliderBarPanel);
        getContentPane().add(BorderLayout.SOUTH, buttonPanel);
        // Fixed size, not computed from the content with pack().
        setSize(400, 300);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window acts like Cancel and restores the saved values.
                params.Copy(savedDefaults);
                dispose();
            }
        });
    }

    /**
     * Handles radio button selection.
     */
    public void actionPerformed(ActionEvent e) {
        // Save the arc type in the default parameter values.
        if (openString.equalsIgnoreCase(e.getActionCommand()))
            params.typeOfArc = 0;
        // These codes must match the arc type codes used by cgArc and cgArcShapeCreator: 0 open, 1
        // chord, 2 pie.
        if (chordString.equalsIgnoreCase(e.getActionCommand()))
            params.typeOfArc = 1;
        if (pieString.equalsIgnoreCase(e.getActionCommand()))
            params.typeOfArc = 2;

    }

    /**
     * Handles JSlider changes.
     */
    public void stateChanged(ChangeEvent e) {
        // Only the two sliders register this listener, so the cast always holds.
        JSlider source = (JSlider) e.getSource();
        // For the start angle
        if (source == startAngle)
            params.startAngle = (double) source.getValue();
        // For the extent of angle
        if (source == extentOfAngle)
            params.extentOfAngle = (double) source.getValue();
    }

}

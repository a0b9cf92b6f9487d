/*
 * Builds the PDF tab of the print dialog: a checkbox choosing PDF output, a row for the output
 * file path, a row for the watermark image path, and an optional advanced options button. The
 * checkbox listener enables or disables every dependent control. Both browse buttons fill their
 * text fields from file choosers. resetData and updateData report the outcome to the
 * cgPDFSettingsListener given at construction. updateData sends the typed paths together with an
 * attribute set that is also shared with the advanced dialog, or calls reset when PDF output is
 * off.
 */
package com.quavilio.jcarnac2d.util.gui.print;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.view.cgPDFPrinterJob;
import com.quavilio.jcarnac2d.view.cgPrinter;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

class cgPDFPrintingPanel
    extends cgPrintPanel
{
    /**
     * The panel's outlet: requestPDFOutput receives the output path and attributes when PDF output
     * is chosen, and reset is called when it is not chosen or when the panel resets.
     */
    interface cgPDFSettingsListener
    {
        public void requestPDFOutput(String filePath,
                                     PrintRequestAttributeSet aset);
        public void reset();
    }

    private JCheckBox _outputToPDF;
    private JLabel _outputLabel;
    private JTextField _filePath;
    private JButton _fileButton;
    private JLabel _fileLabel;
    private JTextField _watermarkPath;
    private JButton _watermarkButton;
    private JLabel _watermarkLabel;
    private JButton _advanced;
    private JComponent _separator1;
    private JComponent _separator2;
    /**
     * The same set is handed to the advanced dialog and to requestPDFOutput, so whatever that
     * dialog leaves in it travels with the request.
     */
    private PrintRequestAttributeSet _PDFaset =
        new HashPrintRequestAttributeSet();
    private JFileChooser _fc;
    private JFileChooser _wc;
    private cgPDFSettingsListener _listener;

    public cgPDFPrintingPanel(cgPDFSettingsListener listener)
    {
        super("PDF");
        _listener = listener;
        // Order matters: buildPanel reads the text fields' preferred sizes and creates both
        // separators, the item listener in initActions touches those separators, and resetData may
        // fire that listener, so it runs last.
        initComponents();
        setComponent(buildPanel());
        initActions();
        resetData();
    }

    private void initActions()
    {
        _outputToPDF.addItemListener(new ItemListener()
            {
                public void itemStateChanged(final ItemEvent e)
                {
                    // Every dependent control follows the checkbox, so the paths, browse buttons,
                    // advanced button and both separators can be used only while PDF output is
                    // selected.
                    boolean enabled = false;
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        enabled = true;
                    }
                    _filePath.setEnabled(enabled);
                    _fileButton.setEnabled(enabled);
                    _fileLabel.setEnabled(enabled);
                    _watermarkPath.setEnabled(enabled);
                    _watermarkButton.setEnabled(enabled);
                    _watermarkLabel.setEnabled(enabled);
                    _watermarkPath.setEnabled(enabled);
                    _advanced.setEnabled(enabled);
                    _separator1.setEnabled(enabled);
                    _separator2.setEnabled(enabled);
                }
            });
        _fc = new JFileChooser();
        _fc.setFileFilter(new FileFilter()
            {
        /**
         * File filter for pdf files
         */
        public boolean accept(final File f)
        {
            // Directories are accepted so the user can move through folders in the chooser.
            if (f.isDirectory())
            {
                return true;
            }
            // The extension check ignores case, so a name ending in .PDF is listed too.
            if (f.getName().toLowerCase().endsWith(".pdf"))
            {
                return true;
            }
            return false;
        }

        /**
         * Description of the File type
         */
        public String getDescription()
        {
            return "PDF";
        }
            });

        _fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Suggests a file name relative to the working directory as the starting choice.
        _fc.setSelectedFile(new File("./myFile.pdf"));
        _fc.setMultiSelectionEnabled(false);
        _fileButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // A save dialog lets the user name a file that does not exist yet; the text
                    // field changes only when the user approves.
                    int returnVal = _fc.showSaveDialog(getComponent());
                    if (returnVal == JFileChooser.APPROVE_OPTION)
                    {
                        File pdfFile = _fc.getSelectedFile();
                        try
                        {
                            // The canonical path is preferred, and if resolving it throws
                            // IOException the absolute path is used instead.
                            _filePath.setText(pdfFile.getCanonicalPath());
                        } catch (IOException e1)
                        {
                            _filePath.setText(pdfFile.getAbsolutePath());
                        }
                    }
                }
            });

        _wc = new JFileChooser();
        _wc.setFileFilter(new FileFilter()
            {
        /**
         * File filter for image files
         */
        public boolean accept(final File f)
        {
            if (f.isDirectory())
            {
                return true;
            }
            // Accepts the four image extensions, ignoring case, in the same way as the PDF filter.
            if (f.getName().toLowerCase().endsWith(".jpg") ||
                f.getName().toLowerCase().endsWith(".jpeg") ||
                f.getName().toLowerCase().endsWith(".png") ||
                f.getName().toLowerCase().endsWith(".gif"))
            {
                return true;
            }
            return false;
        }

        /**
         * Description of the File type
         */
        public String getDescription()
        {
            return "JPEG, PNG, or GIF";
        }
            });

        _wc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        _wc.setSelectedFile(new File("./watermark.jpeg"));
        _wc.setMultiSelectionEnabled(false);
        _watermarkButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The chosen watermark only fills the text field; updateData stores it in
                    // cgPDFProperties later.
                    int returnVal = _wc.showSaveDialog(getComponent());
                    if (returnVal == JFileChooser.APPROVE_OPTION)
                    {
                        File pdfFile = _wc.getSelectedFile();
                        try
                        {
                            _watermarkPath.setText(pdfFile.getCanonicalPath());
                        } catch (IOException e1)
                        {
                            _watermarkPath.setText(pdfFile.getAbsolutePath());
                        }
                    }
                }
            });
        _advanced.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The job is built only to show its print dialog; nothing is printed here, and
                    // the in-memory stream is discarded.
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    cgPDFPrinterJob job = new cgPDFPrinterJob(os, "Test job");
                    job.printDialog(_PDFaset);
                }
            });
    }

    private void initComponents()
    {
        _outputToPDF = new JCheckBox();
        _outputLabel =
                new JLabel(ResourceLoader.getString("@441.LABEL.OUTPUT_TO_PDF") +
                ":", SwingConstants.LEFT);
        _fileLabel = new JLabel(ResourceLoader.getString("@440.LABEL.FILE") + ":");
        _fileLabel.setEnabled(false);
        _filePath = new JTextField();
        _filePath.setEnabled(false);
        _fileButton =
                new JButton(" " + ResourceLoader.getString("@442.BUTTON.BROWSE") + " ");
        _fileButton.setEnabled(false);
        _watermarkPath = new JTextField();
        _watermarkPath.setEnabled(false);
        String watermarkPath = "";
        // Starts the field with the watermark stored in cgPDFProperties; if a SecurityException is
        // thrown, the field stays empty.
        File watermark = cgPDFProperties.getWatermark();
        if (watermark != null)
        {
            try
            {
                try
                {
                    watermarkPath = watermark.getCanonicalPath();
                } catch (IOException e)
                {
                    watermarkPath = watermark.getAbsolutePath();
                }
            } catch (SecurityException se)
            {
            }
        }
        _watermarkPath.setText(watermarkPath);
        _watermarkLabel =
                new JLabel(ResourceLoader.getString("@443.WATERMARK"),
                           SwingConstants.LEFT);
        _watermarkLabel.setEnabled(false);
        _watermarkButton =
                new JButton(" " + ResourceLoader.getString("@442.BUTTON.BROWSE") +
                " ");
        _watermarkButton.setEnabled(false);
        _advanced =
                new JButton(ResourceLoader.getString("@444.ADVANCED_OPTIONS"));
        _advanced.setEnabled(false);

    }

    private JPanel buildPanel()
    {
        // First build the panel to hold the output path
        FormLayout fileLayout =
            new FormLayout("default, 4dlu, 0:grow(0.25), 4dlu, default", // columns
                           "" + _filePath.getPreferredSize().height +
                           "px"); // rows
        CellConstraints cc = new CellConstraints();
        PanelBuilder fileBuilder = new PanelBuilder(fileLayout);

        int x = 1;
        int y = 1;
        fileBuilder.add(_fileLabel, cc.xy(x, y));
        x += 2;
        fileBuilder.add(_filePath, cc.xy(x, y));
        x += 2;
        fileBuilder.add(_fileButton, cc.xy(x, y));

        // Now build the watermark component
        FormLayout watermarkLayout =
            new FormLayout("default, 4dlu, 0:grow(0.25), 4dlu, pref", // columns
                           "" + _watermarkPath.getPreferredSize().height +
                           "px"); // rows
        cc = new CellConstraints();
        PanelBuilder watermarkBuilder = new PanelBuilder(watermarkLayout);

        x = 1;
        y = 1;
        watermarkBuilder.add(_watermarkLabel, cc.xy(x, y));
        x += 2;
        watermarkBuilder.add(_watermarkPath, cc.xy(x, y));
        x += 2;
        watermarkBuilder.add(_watermarkButton, cc.xy(x, y));

        // Now build the main panel

        FormLayout layout =
            new FormLayout("3dlu, 10dlu, default, 4dlu, pref:grow, 3dlu", // columns
                           "10dlu, pref, 7dlu, pref, 3dlu, pref, 7dlu, pref, 7dlu, pref, 3dlu, pref, 10dlu, "); // rows

        cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(layout);
        // y advances by 2 each time so that the gap rows are skipped: separator at row 2, checkbox
        // at 4, file path at 6, options separator at 8, watermark at 10, advanced button at 12.
        x = 3;
        y = 2;
        // The separator starts one column left of x and spans columns 2 to 5, so it covers the
        // indent.
        _separator1 = builder.addSeparator(getName(), cc.xyw(x - 1, y, 4));

        _separator1.setEnabled(false);
        y += 2;
        builder.add(_outputLabel, cc.xyw(x, y, 1));
        builder.add(_outputToPDF, cc.xyw(x + 2, y, 1));
        y += 2;
        builder.add(fileBuilder.getPanel(), cc.xyw(x, y, 3));
        y += 2;
        _separator2 =
                builder.addSeparator(ResourceLoader.getString("@445.PDF_OPTIONS"),
                                     cc.xyw(x - 1, y, 4));

        _separator2.setEnabled(false);
        y += 2;
        builder.add(watermarkBuilder.getPanel(), cc.xyw(x, y, 3));
        y += 2;
        // When the advanced dialog is not offered, row 12 is left empty and the button, though
        // created, is never shown.
        if (cgPDFProperties.showAdvancedPDFPrintDialog())
        {
            JPanel advancedPanel = new JPanel();
            advancedPanel.setLayout(new FormLayout("pref", "pref"));
            advancedPanel.add(_advanced, cc.xy(1, 1));
            builder.add(advancedPanel, cc.xyw(x, y, 3));
        }

        return builder.getPanel();
    }

    @Override
    public void resetData()
    {
        // is PDF printing allowed?
        _outputToPDF.setEnabled(cgPrinter.isAllowedPDFPrinting());
        // deselect 
        if (_outputToPDF.isSelected())
        {
            // Uses doClick so the change arrives through the item listener, which disables the
            // dependent fields.
            _outputToPDF.doClick();
        }
        // The listener is reset on every call, so it also starts clear when the panel is built.
        _listener.reset();
    }

    /**
     * Passes the current settings to the listener
     */
    @Override
    public void updateData()
    {
        if (_outputToPDF.isSelected())
        {
            // try and update the watermark if possible
            File watermark = new File(_watermarkPath.getText());
            try
            {
                // The watermark setting changes only if the path names an existing regular file; a
                // SecurityException keeps the previous setting.
                if (watermark.exists() && watermark.isFile())
                {
                    cgPDFProperties.setWatermark(watermark);
                }
            } catch (SecurityException se)
            {
            }
            // The output path is passed exactly as typed, without validation.
            _listener.requestPDFOutput(_filePath.getText(), _PDFaset);
        } else
        {
            _listener.reset();
        }
    }
}

/*
 * Builds the page-setup tab of a print dialog: a paper-format combo, an orientation combo, four
 * margin fields and an inch/cm unit choice, and moves values between them and a
 * cgCarnacPageFormat. The constructor snapshots the format's margin unit, paper and orientation,
 * builds the widgets, loads the roll and sheet media lists and then calls resetData, which
 * restores that snapshot and fills the widgets from it. getType reads the painter's page and fit
 * modes to choose between a sheet and a continuous roll layout, and setType enables fields and
 * swaps the media list to match. updateData writes the chosen paper, orientation, margins and unit
 * back into the format, turning margins into points through _toPixel.
 */
package com.quavilio.jcarnac2d.util.gui.print;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.view.cgCarnacPageFormat;
import com.quavilio.jcarnac2d.view.cgPrinter;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Paper;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class cgPageSetupPanel extends cgPrintPanel
{

    private JComboBox _pFormat;

    private JComboBox _pOrient;

    private JTextField _tMargin;

    private JTextField _bMargin;

    private JTextField _lMargin;

    private JTextField _rMargin;

    private JLabel _formatLabel;

    private JLabel _tLabel;

    private JLabel _bLabel;

    private JLabel _lLabel;

    private JLabel _rLabel;

    private JLabel _orientLabel;

    private JLabel _unitLabel;

    private JRadioButton _cmRadio;

    private JRadioButton _inRadio;

    /**
     * Points per inch, used to turn inch margins into page coordinates and back.
     */
    private static final int INCH_PIXEL = 72;

    /**
     * Points per centimetre, used the same way when the unit is cm.
     */
    private static final int CM_PIXEL = 28;

    private NumberFormat _nf;

    /**
     * Current margin unit: 0 means inches and 1 means centimetres; the text fields always show
     * margins in this unit.
     */
    private int _unit;

    /**
     * Multiplier from the displayed margin unit to points, kept in step with _unit by the
     * constructor, resetData and the unit radio handler.
     */
    private int _toPixel;

    private cgCarnacPageFormat _format;

    private cgPrinter _painter;

    /**
     * Unit, paper and orientation captured at construction so that resetData can undo any change
     * made through updateData.
     */
    private int _oldUnits;

    private Paper _oldPaper;

    private int _oldOrient;

    /**
     * Sheet and roll media lists; setType and the media setters swap one or the other into
     * _pFormat, so each must be non-empty before a layout that uses it is shown.
     */
    private cgPrintDialog.PrinterMedia[] _paperSheetMedia;

    private cgPrintDialog.PrinterMedia[] _paperRollMedia;

    /**
     * page type
     */
    enum PageType
    {
        /**
         * Basic Page
         */
        Page,
        /**
         * Continuous width page
         */
        Continuous_Page_Width,
        /**
         * Continuous height page
         */
        Continuous_Page_Height;
    }


    /**
     * Creates a page setup panel.
     *
     * @param pform           the page format to be used as the initial selection
     * @param painter         printable object
     * @param paperSheetMedia an array of supported sheet media
     * @param paperRollMedia  an array of supported roll media
     */
    public cgPageSetupPanel( cgCarnacPageFormat pform, cgPrinter painter,
                             cgPrintDialog.PrinterMedia[] paperSheetMedia,
                             cgPrintDialog.PrinterMedia[] paperRollMedia )
    {
        super(ResourceLoader.getString("@407.DIALOG.PAGE_SETUP"));

        // Snapshot taken before anything can modify the format, since resetData writes it back.
        _oldUnits = pform.getMarginUnit();
        _oldPaper = pform.getPaper();
        _oldOrient = pform.getOrientation();

        _painter = painter;
        _format = pform;

        _unit = pform.getMarginUnit();
        // Maps the stored unit to its point factor; any unit other than 0 is treated as
        // centimetres here.
        _toPixel = (_unit == 0 ? INCH_PIXEL : CM_PIXEL);
        _nf = NumberFormat.getNumberInstance();
        _nf.setMinimumFractionDigits(2);
        _nf.setMaximumFractionDigits(2);


        initComponents();
        setComponent(buildPanel());
        // Roll media go in first, so the combo starts with the roll list when one is given;
        // setSheetMedia then fills it only if it is still empty or already starts with the same
        // first item.
        setRollMedia(paperRollMedia);
        setSheetMedia(paperSheetMedia);
        initActions();

        // Fills the fields from the snapshot; this also calls setType, which puts the right media
        // list into the combo.
        resetData();
    }

    private void initActions()
    {

        // The group makes the two radios mutually exclusive.
        ButtonGroup g = new ButtonGroup();
        g.add(_inRadio);
        g.add(_cmRadio);

        ActionListener ucHandler = new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                Object s = e.getSource();
                // Converts only when the unit really changes, so clicking the already selected
                // radio, or a doClick from resetData after _unit is set, leaves the text
                // untouched.
                if( s == _inRadio
                    && _unit == 1 )
                { //cm to inch
                    _unit = 0;
                    _toPixel = INCH_PIXEL;
                    setScreenCM2INCH();
                }
                else if( s == _cmRadio
                         && _unit == 0 )
                { //inch to cm
                    _unit = 1;
                    _toPixel = CM_PIXEL;
                    setScreenINCH2CM();
                }
            }
        };

        _inRadio.addActionListener(ucHandler);
        _cmRadio.addActionListener(ucHandler);
    }

    private void initComponents()
    {
        _tLabel = new JLabel(ResourceLoader.getString("@446.TOP"), JLabel.RIGHT);
        _tMargin = new JTextField();
        _bLabel = new JLabel(ResourceLoader.getString("@447.BOTTOM"),
                             JLabel.RIGHT);
        _bMargin = new JTextField();
        _lLabel = new JLabel(ResourceLoader.getString("@448.LEFT"),
                             JLabel.RIGHT);
        _lMargin = new JTextField();
        _rLabel = new JLabel(ResourceLoader.getString("@449.RIGHT"),
                             JLabel.RIGHT);
        _rMargin = new JTextField();

        String[] orients = {ResourceLoader.getString("@401.PORTRAIT"),
                            ResourceLoader.getString("@402.LANDSCAPE")};
        _pOrient = new JComboBox<>(orients);
        _orientLabel = new JLabel(ResourceLoader.getString(
                "@403.LABEL.ORIENTATION_"), JLabel.LEFT);

        _formatLabel = new JLabel(ResourceLoader.getString(
                "@396.LABEL.PAPER_FORMAT_"), JLabel.LEFT);
        _pFormat = new JComboBox<>();

        _unitLabel = new JLabel(ResourceLoader.getString("@406.LABEL.UNIT_"),
                                JLabel.LEFT);
        _inRadio = new JRadioButton(ResourceLoader
                                            .getString("@404.BUTTON.INCH"),
                                    true);
        _cmRadio = new JRadioButton(ResourceLoader.getString("@405.BUTTON.CM"),
                                    false);
    }

    private JPanel buildPanel()
    {
        FormLayout layout = new FormLayout(
                "3dlu, 10dlu, default, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 3dlu",
                "10dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 10dlu, ");

        // Gives the three pref:grow columns (5, 7 and 9) equal widths so the margin fields line
        // up.
        layout.setColumnGroups(new int[][]{{5, 7, 9}});

        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(layout);

        // Column 3 holds the labels; rows step by 2 to skip the 3dlu gap rows, and separators
        // start one column left at 2 and span 8 columns.
        int x = 3;
        int y = 2;

        builder.addSeparator(ResourceLoader.getString("@450.FORMAT"), cc.xyw(x - 1, y, 8));

        y += 2;
        builder.add(_formatLabel, cc.xyw(x, y, 1));
        builder.add(_pFormat, cc.xyw(x + 2, y, 3));

        y += 2;
        builder.add(_orientLabel, cc.xyw(x, y, 1));
        builder.add(_pOrient, cc.xyw(x + 2, y, 3));

        y += 2;
        builder.addSeparator(ResourceLoader.getString("@451.MARGINS"), cc.xyw(x - 1, y, 8));

        y += 2;
        // Margin fields form a cross: top centred, left and right on one row, bottom centred
        // below.
        builder.add(_tLabel, cc.xyw(x + 2, y, 1));
        builder.add(_tMargin, cc.xyw(x + 4, y, 1));

        y += 2;
        builder.add(_lLabel, cc.xyw(x, y, 1));
        builder.add(_lMargin, cc.xyw(x + 2, y, 1));
        builder.add(_rLabel, cc.xyw(x + 4, y, 1));
        builder.add(_rMargin, cc.xyw(x + 6, y, 1));

        y += 2;
        builder.add(_bLabel, cc.xyw(x + 2, y, 1));
        builder.add(_bMargin, cc.xyw(x + 4, y, 1));

        y += 2;
        builder.addSeparator(ResourceLoader.getString("@452.UNITS"), cc.xyw(x - 1, y, 8));

        y += 2;
        builder.add(_unitLabel, cc.xyw(x, y, 1));
        builder.add(_inRadio, cc.xyw(x + 2, y, 1));
        builder.add(_cmRadio, cc.xyw(x + 4, y, 1));

        return builder.getPanel();
    }

    void setMediaIndex( int index )
    {
        // Out-of-range indices are ignored, leaving the current selection.
        if( index >= 0
            && _pFormat.getModel().getSize() > index )
        {
            _pFormat.setSelectedIndex(index);
        }
    }

    private void setSheetMedia( cgPrintDialog.PrinterMedia[] paperSheetMedia )
    {
        // Null or empty arrays are ignored and leave the stored list unchanged.
        if( paperSheetMedia != null
            && paperSheetMedia.length > 0 )
        {
            _paperSheetMedia = paperSheetMedia;
            // Fills an empty combo; a non-empty one is rebuilt only when its first item equals
            // this list's first item, otherwise it keeps its contents.
            if( _pFormat.getModel().getSize() == 0 )
            {
                for( int i = 0; i < paperSheetMedia.length; i++ )
                {
                    _pFormat.addItem(paperSheetMedia[i]);
                }
            }
            else if( _pFormat.getItemAt(0).equals(paperSheetMedia[0]) )
            {
                _pFormat.removeAllItems();
                for( int i = 0; i < paperSheetMedia.length; i++ )
                {
                    _pFormat.addItem(paperSheetMedia[i]);
                }
            }
        }
    }

    private void setRollMedia( cgPrintDialog.PrinterMedia[] paperRollMedia )
    {
        if( paperRollMedia != null
            && paperRollMedia.length > 0 )
        {
            _paperRollMedia = paperRollMedia;
            if( _pFormat.getModel().getSize() == 0 )
            {
                for( int i = 0; i < paperRollMedia.length; i++ )
                {
                    _pFormat.addItem(paperRollMedia[i]);
                }
            }
            else if( _pFormat.getItemAt(0).equals(paperRollMedia[0]) )
            {
                _pFormat.removeAllItems();
                for( int i = 0; i < paperRollMedia.length; i++ )
                {
                    _pFormat.addItem(paperRollMedia[i]);
                }
            }
        }
    }

    void setType( PageType type )
    {
        // Every field is re-enabled first so each call starts from the same state regardless of
        // the previous type.
        _tMargin.setEnabled(true);
        _bMargin.setEnabled(true);
        _tLabel.setEnabled(true);
        _bLabel.setEnabled(true);
        _lMargin.setEnabled(true);
        _rMargin.setEnabled(true);
        _lLabel.setEnabled(true);
        _rLabel.setEnabled(true);
        _pOrient.setEnabled(true);
        _orientLabel.setEnabled(true);

        cgPrintDialog.PrinterMedia[] paperMedia;
        // A width-continuous roll has no top or bottom margin and is fixed to portrait (index 0);
        // a height-continuous roll has no left or right margin and is fixed to landscape (index
        // 1).
        if( PageType.Continuous_Page_Width.equals(type) )
        {
            paperMedia = _paperRollMedia;
            _tMargin.setEnabled(false);
            _bMargin.setEnabled(false);
            _tLabel.setEnabled(false);
            _bLabel.setEnabled(false);
            _pOrient.setSelectedIndex(0);
            _pOrient.setEnabled(false);
            _orientLabel.setEnabled(false);
        }
        else if( PageType.Continuous_Page_Height.equals(type) )
        {
            paperMedia = _paperRollMedia;
            _lMargin.setEnabled(false);
            _rMargin.setEnabled(false);
            _lLabel.setEnabled(false);
            _rLabel.setEnabled(false);
            _pOrient.setSelectedIndex(1);
            _pOrient.setEnabled(false);
            _orientLabel.setEnabled(false);
        }
        else
        {
            paperMedia = _paperSheetMedia;
        }

        // Lists are told apart by their first element only; this expects the combo to be non-empty
        // and the chosen array to be set.
        if( !_pFormat.getItemAt(0).equals(paperMedia[0]) )
        {
            _pFormat.removeAllItems();
            for( int i = 0; i < paperMedia.length; i++ )
            {
                _pFormat.addItem(paperMedia[i]);
            }
        }
    }


    private void setScreenINCH2CM()
    {
        double l = 0;
        double r = 0;
        double t = 0;
        double b = 0;
        // Inches to centimetres, e.g. a margin of 1.00 becomes 2.54.
        double c = 2.54;
        try
        {
            l = _nf.parse(_lMargin.getText()).doubleValue() * c;
            r = _nf.parse(_rMargin.getText()).doubleValue() * c;
            t = _nf.parse(_tMargin.getText()).doubleValue() * c;
            b = _nf.parse(_bMargin.getText()).doubleValue() * c;
        }
        catch( ParseException e )
        {
            // If any field fails to parse, every margin becomes 2.54, which is one inch shown in
            // centimetres.
            l = b = t = r = c = 2.54;  //1 inch
            _toPixel = CM_PIXEL;
            showWrongMarginsDialog();
        }
        _lMargin.setText(_nf.format(l));
        _rMargin.setText(_nf.format(r));
        _tMargin.setText(_nf.format(t));
        _bMargin.setText(_nf.format(b));
    }


    private void setScreenCM2INCH()
    {
        double l = 0;
        double r = 0;
        double t = 0;
        double b = 0;
        double c = 2.54;
        try
        {
            // Centimetres to inches, e.g. 2.54 becomes 1.00.
            l = _nf.parse(_lMargin.getText()).doubleValue() / c;
            r = _nf.parse(_rMargin.getText()).doubleValue() / c;
            t = _nf.parse(_tMargin.getText()).doubleValue() / c;
            b = _nf.parse(_bMargin.getText()).doubleValue() / c;
        }
        catch( ParseException e )
        {
            // On a parse failure every margin is reset to 1 inch.
            l = b = t = r = c = 1;  //1 inch
            _toPixel = INCH_PIXEL;
            showWrongMarginsDialog();
        }
        _lMargin.setText(_nf.format(l));
        _rMargin.setText(_nf.format(r));
        _tMargin.setText(_nf.format(t));
        _bMargin.setText(_nf.format(b));
    }

    private PageType getType()
    {
        PageType type = PageType.Page;
        // Page modes 0 and 1 give a sheet; mode 2 gives a continuous roll only with fit mode 2
        // (width) or 3 (height); every other combination falls back to Page.
        switch( _painter.getPageMode() )
        {
            case 0:
            case 1:
                type = PageType.Page;
                break;

            case 2:
                switch( _painter.getFitMode() )
                {
                    case 2:
                        type = PageType.Continuous_Page_Width;
                        break;
                    case 3:
                        type = PageType.Continuous_Page_Height;
                        break;
                }
                break;
        }
        return type;
    }

    /**
     * Reset data in interface
     */
    @Override
    public void resetData()
    {
        _format.setMarginUnit(_oldUnits);
        _format.setPaper(_oldPaper);
        _format.setOrientation(_oldOrient);
        _unit = _oldUnits;
        _toPixel = (_unit == 0 ? INCH_PIXEL : CM_PIXEL);

        double l = _format.getImageableX();
        double t = _format.getImageableY();
        // Right and bottom margins are what remains after the imageable area; e.g. width 612,
        // imageable x 72 and imageable width 468 give r = 612 - 540 = 72 points, shown as 1.00
        // inch.
        double r = _format.getWidth() - (l + _format.getImageableWidth());
        double b = _format.getHeight() - (t + _format.getImageableHeight());
        if( _unit == 0 )
        {
            _lMargin.setText(_nf.format(l / INCH_PIXEL));
            _rMargin.setText(_nf.format(r / INCH_PIXEL));
            _tMargin.setText(_nf.format(t / INCH_PIXEL));
            _bMargin.setText(_nf.format(b / INCH_PIXEL));
        }
        else if( _unit == 1 )
        {
            _lMargin.setText(_nf.format(l / CM_PIXEL));
            _rMargin.setText(_nf.format(r / CM_PIXEL));
            _tMargin.setText(_nf.format(t / CM_PIXEL));
            _bMargin.setText(_nf.format(b / CM_PIXEL));
        }

        double w = _format.getWidth();
        double h = _format.getHeight();
        // Orientation 1 maps to the portrait entry and any other value to landscape.
        if( _format.getOrientation() == 1 )
        {
            _pOrient.setSelectedIndex(0);
        }
        else
        { //LANDSCAPE
            _pOrient.setSelectedIndex(1);
            // For landscape, width and height are swapped before matching them against the media
            // sizes.
            double temp = w;
            w = h;
            h = temp;
        }

        cgPrintDialog.PrinterMedia[] paperMedia;

        PageType type = getType();
        // setType runs before the media lookup because it may replace the combo's list and, for
        // roll layouts, override the orientation selected above.
        setType(type);
        if( PageType.Page.equals(type) )
        {
            paperMedia = _paperSheetMedia;
        }
        else
        {
            paperMedia = _paperRollMedia;
        }

        for( int i = 0; i < paperMedia.length; i++ )
        {
            // Sizes must match exactly; if no media matches, the combo keeps its current
            // selection.
            if( w == paperMedia[i].getSize().width
                && h == paperMedia[i].getSize().height )
            {
                _pFormat.setSelectedItem(paperMedia[i]);
                break;
            }
        }

        if( _unit == 0
            && !_inRadio.isSelected() )
        {
            // Only syncs the radio with _unit; because _unit already holds the target, the handler
            // does no conversion.
            _inRadio.doClick();
        }
        else if( _unit == 1
                 && !_cmRadio.isSelected() )
        {
            _cmRadio.doClick();
        }
    }

    /**
     * Update data in interface
     */
    @Override
    public void updateData()
    {
        // Combo index 0 (portrait) maps to format orientation 1 and index 1 to 2, the reverse of
        // the mapping in resetData.
        int orient = _pOrient.getSelectedIndex();
        if( orient == 0 )
        {
            _format.setOrientation(1);
        }
        else
        {
            _format.setOrientation(2);
        }


        Paper paper = new Paper();
        cgPrintDialog.PrinterMedia pm = (cgPrintDialog.PrinterMedia) _pFormat
                .getSelectedItem();
        cgPrintDialog.PrinterMedia[] paperMedia;

        // The selected media is placed in the roll list when its type matches the first roll
        // entry's type, otherwise in the sheet list.
        if( pm.getMediaType().equals(_paperRollMedia[0].getMediaType()) )
        {
            paperMedia = _paperRollMedia;
        }
        else
        {
            paperMedia = _paperSheetMedia;
        }

        for( int i = 0; i < paperMedia.length; i++ )
        {
            // Media are matched by name; with no match the Paper keeps its default size.
            if( pm.getName().equals(paperMedia[i].getName()) )
            {
                paper.setSize(paperMedia[i].getSize().width,
                              paperMedia[i].getSize().height);
                break;
            }
        }

        double l;
        double r;
        double t;
        double b;
        try
        {
            l = _nf.parse(_lMargin.getText()).doubleValue();
            r = _nf.parse(_rMargin.getText()).doubleValue();
            t = _nf.parse(_tMargin.getText()).doubleValue();
            b = _nf.parse(_bMargin.getText()).doubleValue();


            // Margins that a continuous layout disables are zeroed so they add nothing to the
            // imageable area.
            PageType type = getType();
            if( PageType.Continuous_Page_Width.equals(type) )
            {
                t = 0.0;
                b = 0.0;
            }
            else if( PageType.Continuous_Page_Height.equals(type) )
            {
                l = 0.0;
                r = 0.0;
            }
        }
        catch( ParseException e )
        {
            l = b = t = r = 1;  //1 inch
            // The fallback of 1 is paired with the inch factor so that it means one inch whatever
            // unit is displayed.
            _toPixel = INCH_PIXEL;
            showWrongMarginsDialog();
        }

        // Negative margins get the same one-inch fallback as unparsable ones.
        if( l < 0
            || r < 0
            || t < 0
            || b < 0 )
        {
            l = b = t = r = 1;  //1 inch
            _toPixel = INCH_PIXEL;
            showWrongMarginsDialog();
        }

        // Landscape rotates the margins into the paper's portrait frame: left, top, right, bottom
        // of 1, 2, 3, 4 become 4, 1, 2, 3.
        if( orient == 1 )
        {
            double temp = l;
            l = b;
            b = r;
            r = t;
            t = temp;
        }

        // Margins are turned into points; e.g. a 612-point-wide paper with left and right of 1
        // inch gives x = 72 and width 612 - 144 = 468.
        paper.setImageableArea(l * _toPixel, t * _toPixel,
                               paper.getWidth() - _toPixel * (l + r),
                               paper.getHeight() - _toPixel * (t + b));
        _format.setPaper(paper);
        _format.setMarginUnit(_unit);
    }


    private void showWrongMarginsDialog()
    {
        showErrorDialog(
                ResourceLoader.getString("@453.INVALID_MARGIN") + "\n" +
                ResourceLoader.getString("@454.MARGINS_TO_DEFAULT"));
    }
}

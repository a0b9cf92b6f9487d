/*
 * Shows a modal dialog where the user picks a page mode and a matching fit mode for a cgPrinter,
 * with a button that opens the platform print dialog and listeners that open the page setup
 * dialog. Each constructor stores the painter and a page format, wires the setup listeners to the
 * given PrinterJob, builds the panels, and then loads the painter's current modes into the two
 * combos. Changing the page mode combo refills the fit combo with the fit choices allowed for that
 * mode. showPrintDialog blocks until a button disposes the dialog, and only the print or OK button
 * writes the selections back to the painter as mode numbers.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class cgPageModeDialog extends JDialog
{
	private static final long serialVersionUID = -6495648409414075917L;

	/**
	 * Page format that the page setup listener replaces; it starts as the job's default page or as
	 * the format passed in.
	 */
	private PageFormat     _format;
	
	private cgPrinter      _painter;
	/**
	 * Set to true only by the print or OK button, so a dialog closed any other way reports false
	 * on its first showing.
	 */
	private boolean        _dataUpdated;

	/**
	 * Its list of entries depends on the page mode currently selected in _pageCombo.
	 */
	private JComboBox _fitCombo;
	private JComboBox _pageCombo;	
	

	/**
	 * @param owner			Dialog owner
	 * @param painter		Print target
	 * @param job			PrinterJob instance
	 * @param aSet			PrintAttributeSet for this dialog
	 * @param preview		Preview variant of dialog
	 */
	public cgPageModeDialog(
		Dialog         owner, 
		cgPrinter      painter, 
		final PrinterJob      job, 
		final PrintRequestAttributeSet aSet, 
		boolean  preview
		)
	{
		// The modal flag makes setVisible in showPrintDialog block until the dialog is hidden or
		// disposed.
		super(owner, ResourceLoader.getString("@392._PRINT_SETTINGS"), true);
		setResizable(false);
		_painter = painter;

		_format = job.defaultPage();

		ActionListener printerSetup = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				job.printDialog(aSet);
			}
		};

		ActionListener pageSetup = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// pageDialog with an attribute set returns null when the user cancels, so the null
				// check keeps the previous format.
				PageFormat p = job.pageDialog(aSet);
				if(p != null) {
					_format = p;
				}
			}
		};

		// buildGUI must run before setDefaultData, because setDefaultData selects entries in the
		// combos that buildGUI creates.
		buildGUI(printerSetup, pageSetup, preview);
		setDefaultData();
    }

	/**
	 * @param owner			Frame owner
	 * @param painter		Recipient for print request
	 * @param job			PrinterJob instance
	 * @param aSet			PrintAttributeSet for this dialog
	 * @param preview		Preview variant of dialog
	 */
	public cgPageModeDialog(
		Frame          owner, 
		cgPrinter      painter, 
		final PrinterJob      job, 
		final PrintRequestAttributeSet aSet, 
		boolean  preview
		)
	{
		super(owner, ResourceLoader.getString("@392._PRINT_SETTINGS"), true);
		setResizable(false);
		_painter = painter;

		_format = job.defaultPage();

		ActionListener printerSetup = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				job.printDialog(aSet);
			}
		};

		ActionListener pageSetup = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				PageFormat p = job.pageDialog(aSet);
				if(p != null) {
					_format = p;
				}
			}
		};

		buildGUI(printerSetup, pageSetup, preview);
		setDefaultData();
    }

	/**
	 * @param owner			dialog parent frame
	 * @param aPainter		print target
	 * @param aJob			job manager
	 * @param aFormat		PageFormat instance
	 * @param preview		"Preview" variant of dialog
	 */
	public cgPageModeDialog(
		Frame owner, 
		cgPrinter aPainter,
		final PrinterJob aJob, 
		PageFormat aFormat,
		boolean preview)
	{
		super(owner, ResourceLoader.getString("@392._PRINT_SETTINGS"), true);
		setResizable(false);
		_painter = aPainter;
		_format = aFormat;

		ActionListener printerSetup = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				aJob.printDialog();
			}
		};

		ActionListener pageSetup = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// pageDialog(PageFormat) hands back the format it was given when the user cancels,
				// so a cancel keeps the current format.
				_format = aJob.pageDialog(_format);
			}
		};
		
		buildGUI(printerSetup, pageSetup, preview);
		setDefaultData();
	}
		

	/**
	 * Because the dialog is modal, setVisible returns only after a button disposes it or the
	 * window is closed, and the flag read afterwards tells whether the selections were applied.
	 */
	public boolean showPrintDialog()
	{
		setVisible(true);
		return _dataUpdated;
	}
    
    private void buildGUI(ActionListener printerSetupAction, ActionListener pageSetupAction, boolean preview)
	{		
		JPanel modePanel = modePanel();
        
		JButton printerSetup = new JButton(ResourceLoader.getString("@435.BUTTON.SETTINGS"));
		printerSetup.addActionListener(printerSetupAction);
		printerSetup.setAlignmentX(0.5f);

		JPanel commonPanel = new JPanel();
		commonPanel.setLayout(new BorderLayout());		
		commonPanel.add(modePanel, BorderLayout.CENTER);

        JPanel buttonPanel = buildControlPanel(preview);
		// Added after the two buttons from buildControlPanel, so it appears third in the centered
		// row.
		buttonPanel.add(printerSetup);
		
		getContentPane().setLayout(new BorderLayout(2, 5));
		getContentPane().add(commonPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}

	private JPanel buildControlPanel(boolean preview)
	{
		// Centered row with 20 px horizontal and 5 px vertical gaps between buttons.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
		
		JButton printBtn;

		if(preview) {
			printBtn = new JButton(ResourceLoader.getString("@393.BUTTON.PRINT"));
		} else {
			printBtn = new JButton(ResourceLoader.getString("@266.BUTTON.OK"));
		}

		JButton closeBtn = new JButton(ResourceLoader.getString("@395.BUTTON.CLOSE"));

		panel.add(printBtn);
		panel.add(closeBtn);

		printBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Copies the combo selections into the painter before raising the flag, so the
				// caller sees the new modes as soon as showPrintDialog returns true.
				getDialogData();
				_dataUpdated = true;
				dispose();
			}
		});

		closeBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_dataUpdated = false;
				dispose();
			}
		});

		return panel;
	}

 	
	private JPanel modePanel()
	{
		JPanel p = new JPanel();
		// Five rows of two cells: blank rows above, between and below the page mode row and the
		// fit mode row, each with a right-aligned label on the left and a combo on the right.
		p.setLayout(new GridLayout(5,2,10,0));

		p.add(new JLabel());
		p.add(new JLabel());

		String[] pageModes = { ResourceLoader.getString("@408.SINGLE_PAGE"), ResourceLoader.getString("@409.MULTIPLE_PAGE"), ResourceLoader.getString("@410.CONTINUOUS_PAGE") };
		_pageCombo = new JComboBox<>(pageModes);
		_pageCombo.setEditable(false);
		// The listener reads _fitCombo only when it fires, and by then modePanel has already
		// created it further down.
		_pageCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				String item = (String)cb.getSelectedItem();
				if(item.equalsIgnoreCase(ResourceLoader.getString("@408.SINGLE_PAGE"))) {
					// After removeAllItems, the first item added becomes the selection, so each
					// page mode change resets the fit choice to the top entry.
					_fitCombo.removeAllItems();
					_fitCombo.addItem(ResourceLoader.getString("@411.BEST_FIT"));
					_fitCombo.addItem(ResourceLoader.getString("@412.SCALE_FIT"));
				} else if(item.equalsIgnoreCase(ResourceLoader.getString("@409.MULTIPLE_PAGE"))) {
					_fitCombo.removeAllItems();
					_fitCombo.addItem(ResourceLoader.getString("@413.AS_IS"));
					_fitCombo.addItem(ResourceLoader.getString("@414.WIDTH_FIT"));
					_fitCombo.addItem(ResourceLoader.getString("@415.HEIGHT_FIT"));
				} else {
					_fitCombo.removeAllItems();
					_fitCombo.addItem(ResourceLoader.getString("@414.WIDTH_FIT"));
					_fitCombo.addItem(ResourceLoader.getString("@415.HEIGHT_FIT"));
					// very wide content defaults to height fit
					if (_painter.getComponent().getExportSize().getWidth() > _painter.getComponent().getExportSize().getHeight()*2) {
						_fitCombo.setSelectedIndex(1);
					}
				}
			}
		});

		p.add(new JLabel(ResourceLoader.getString("@416.LABEL.PAGE_MODE_"), SwingConstants.RIGHT));
		p.add(_pageCombo);

		p.add(new JLabel());
		p.add(new JLabel());

		_fitCombo = new JComboBox<String>();
		_fitCombo.setEditable(false);

		// page modes: 0 single, 1 multiple, otherwise continuous
		if(_painter.getPageMode() == 0) {
			_fitCombo.addItem(ResourceLoader.getString("@411.BEST_FIT"));
			_fitCombo.addItem(ResourceLoader.getString("@412.SCALE_FIT"));
		} else if(_painter.getPageMode() == 1) {
			_fitCombo.addItem(ResourceLoader.getString("@413.AS_IS"));
			_fitCombo.addItem(ResourceLoader.getString("@414.WIDTH_FIT"));
			_fitCombo.addItem(ResourceLoader.getString("@415.HEIGHT_FIT"));
		} else {
			_fitCombo.addItem(ResourceLoader.getString("@414.WIDTH_FIT"));
			_fitCombo.addItem(ResourceLoader.getString("@415.HEIGHT_FIT"));
		}

		_fitCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				String item = (String)cb.getSelectedItem();
				// The selected item is null while removeAllItems empties the list during a refill.
				if(item != null) {
					String page = (String) _pageCombo.getSelectedItem();
					if (page.equalsIgnoreCase(ResourceLoader.getString("@410.CONTINUOUS_PAGE"))) {
						if(item.equalsIgnoreCase(ResourceLoader.getString("@414.WIDTH_FIT"))) {
							_fitCombo.setSelectedItem(ResourceLoader.getString("@414.WIDTH_FIT"));
						} else if(item.equalsIgnoreCase(ResourceLoader.getString("@415.HEIGHT_FIT"))) {
							_fitCombo.setSelectedItem(ResourceLoader.getString("@415.HEIGHT_FIT"));
						}
					}
				}
			}
		});

		p.add(new JLabel(ResourceLoader.getString("@417.LABEL.FIT_MODE_"), SwingConstants.RIGHT));
		p.add(_fitCombo);

		p.add(new JLabel());
		p.add(new JLabel());
		
		Border bevel = BorderFactory.createLineBorder(Color.BLACK);
		Border titled = BorderFactory.createTitledBorder(bevel, ResourceLoader.getString("@418.DIALOG.PRINT_MODE"));
		p.setBorder(titled);
		
		return p;
	}

	/**
	 * The page mode is selected first because that selection refills the fit combo, and a
	 * non-editable JComboBox ignores a fit item that is not in its list, so an unsupported pairing
	 * leaves the first entry selected; an unlisted mode number leaves a combo unchanged.
	 */
	private void setDefaultData()
	{
		switch(_painter.getPageMode()) {
			case 0 : 
				_pageCombo.setSelectedItem(ResourceLoader.getString("@408.SINGLE_PAGE"));
				break;
			case 1 : 
				_pageCombo.setSelectedItem(ResourceLoader.getString("@409.MULTIPLE_PAGE"));
				break;
			case 2 : 
				_pageCombo.setSelectedItem(ResourceLoader.getString("@410.CONTINUOUS_PAGE"));
		}

		// fit modes: 0 best, 1 scale, 2 width, 3 height, 4 as is
		switch(_painter.getFitMode()) {
			case 0 : 
				_fitCombo.setSelectedItem(ResourceLoader.getString("@411.BEST_FIT"));
				break;
			case 1 : 
				_fitCombo.setSelectedItem(ResourceLoader.getString("@412.SCALE_FIT"));
				break;
			case 2 : 
				_fitCombo.setSelectedItem(ResourceLoader.getString("@414.WIDTH_FIT"));
				break;
			case 3 : 
				_fitCombo.setSelectedItem(ResourceLoader.getString("@415.HEIGHT_FIT"));
				break;
			case 4 : 
				_fitCombo.setSelectedItem(ResourceLoader.getString("@413.AS_IS"));
		}

	}	

	/**
	 * Maps the localized texts back to numbers by case-insensitive comparison: any page text other
	 * than single or multiple gives 2, and any fit text other than the first four gives 4.
	 */
	private void getDialogData()
	{
		String mode = (String)_pageCombo.getSelectedItem();

		if(mode.equalsIgnoreCase(ResourceLoader.getString("@408.SINGLE_PAGE")))
			_painter.setPageMode(0);
		else if(mode.equalsIgnoreCase(ResourceLoader.getString("@409.MULTIPLE_PAGE")))
				_painter.setPageMode(1);
		else
			_painter.setPageMode(2);

		mode = (String)_fitCombo.getSelectedItem();
		if(mode.equalsIgnoreCase(ResourceLoader.getString("@411.BEST_FIT")))
				_painter.setFitMode(0);
		else if(mode.equalsIgnoreCase(ResourceLoader.getString("@412.SCALE_FIT")))
				_painter.setFitMode(1);
		else if(mode.equalsIgnoreCase(ResourceLoader.getString("@414.WIDTH_FIT")))
				_painter.setFitMode(2);
		else if(mode.equalsIgnoreCase(ResourceLoader.getString("@415.HEIGHT_FIT")))
				_painter.setFitMode(3);
		else
				_painter.setFitMode(4);
	
	}
	
}

/*
 * Edits a printer's page mode, fit mode, export mode, centering flag and output size through a
 * form of combo boxes, a check box and two size fields. The constructor takes a snapshot of the
 * printer's settings, builds and lays out the controls, attaches listeners and then calls
 * resetData. resetData writes the snapshot back to the printer and selects the matching controls.
 * The listeners keep the controls consistent: a page mode choice rebuilds the fit list and sets
 * the page setup panel's type, and the fit choice decides whether the size fields are enabled.
 * updateData maps the selected indices back to numeric printer modes and parses the size fields.
 */
package com.quavilio.jcarnac2d.util.gui.print;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.util.cgDimension;
import com.quavilio.jcarnac2d.util.unit.cgLengthUnit;
import com.quavilio.jcarnac2d.util.unit.cgUnit;
import com.quavilio.jcarnac2d.view.cgPrinter;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Dimension2D;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class cgPrintModePanel extends cgPrintPanel
    {
		private JComboBox _fitCombo;
		private JComboBox _pageCombo;
		private JComboBox _exportCombo;
		private JLabel _pageComboLabel;
		private JLabel _fitComboLabel;
		private JLabel _exportComboLabel;
		private JCheckBox _centerSmallPicture;
		private JTextField _widthField;
		private JTextField _heightField;
		private JComboBox _unitCombo;
		private JLabel _widthLabel;
		private JLabel _heightLabel;
		private JLabel _unitLabel;
		private cgPageSetupPanel _pagePanel;
		/**
		 * Size shown in the fields when the printer has no saved output size; it is also the
		 * fallback when typed sizes are rejected.
		 */
		private Dimension _defaultSize;
		/**
		 * Printer whose settings are edited by this panel.
		 */
		private cgPrinter _painter; 
		/**
		 * Number format used to output floating-point values.
		 */
		private NumberFormat _nf; // output
		/**
		 * Old Settings
		 */
		private int _oldMode;
		/**
		 * Together with _oldMode, these hold the printer's values at construction, so each
		 * resetData restores that same state.
		 */
		private int _oldFit;
		private int _oldExportMode;
		private boolean _oldCenter;
		private cgDimension _oldSize;
		private int _oldSizeUnit;
		/**
		 * Set only by setEnableOutputSize; updateData uses it to decide whether the typed size is
		 * stored or the output size is cleared to null.
		 */
		private boolean _isOutputSizeEnabled;
		/**
		 * Output size currently shown in the width and height fields.
		 */
		private cgDimension _currentSize;
		/**
		 * Length unit of the current output size.
		 */
		private cgUnit _currentLengthUnit;
		
		/**
		 * The order matters: the controls must exist before buildPanel and the listeners, and
		 * resetData runs last so that its selections trigger the listeners and leave the fit list
		 * and enabled state consistent.
		 */
		public cgPrintModePanel(cgPageSetupPanel pagePanel, cgPrinter painter, Dimension defaultSize)
		{
			super(ResourceLoader.getString("@418.DIALOG.PRINT_MODE"));
			_oldMode = painter.getPageMode();
			_oldFit = painter.getFitMode();
			_oldExportMode = painter.getExportMode();
			_oldCenter= painter.getCenterSmallPictures();
			_oldSize = painter.getOutputSize();
			_oldSizeUnit = painter.getOutputSizeUnit();
			_pagePanel = pagePanel;
			_painter = painter;
			_defaultSize = defaultSize;
			// Shows and parses sizes with exactly two fraction digits in the default locale, so
			// 12.5 appears as "12.50" in an English locale.
			_nf = NumberFormat.getNumberInstance();
			_nf.setMinimumFractionDigits(2);
			_nf.setMaximumFractionDigits(2);
			this.initComponents();
			this.setComponent(this.buildPanel());
			// Preselects the second fit item when the component's export width is more than twice
			// its height; for example, 300 by 100 gives 300 > 200. No listener is attached yet, so
			// this selection runs no handler.
			if (painter.getComponent() != null)
				if (painter.getComponent().getExportSize().getWidth() > 2 * painter.getComponent().getExportSize().getHeight()) 
					_fitCombo.setSelectedIndex(1);
			this.initActions();
			this.resetData();		
		}
		
		private void initActions()
		{
			_fitCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JComboBox cb = (JComboBox) e.getSource();
					int item = cb.getSelectedIndex(); 
					// Index -1 arrives while the page listener empties and refills this combo.
					if (item < 0) return;
					// The size fields are editable only with multiple pages (page index 1) and the
					// first fit item; every other combination disables them.
					if (item == 0 && _pageCombo.getSelectedIndex() == 1)
					{
						setEnableOutputSize(true);
					}
					else
					{
						setEnableOutputSize(false);
					}
					// With continuous pages, the fit choice picks whether the page setup panel
					// uses the width-based or height-based continuous type.
					if(_pageCombo.getSelectedIndex() == 2)
					{
						if(item == 0)
						{
							_pagePanel.setType(cgPageSetupPanel.PageType.Continuous_Page_Width);
						}
						else
						{
							_pagePanel.setType(cgPageSetupPanel.PageType.Continuous_Page_Height);
						}
					}
				}
			});
			_pageCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JComboBox cb = (JComboBox) e.getSource();
					int item = cb.getSelectedIndex(); 
					// Each page mode gets its own fit list: two items for single page, three for
					// multiple pages and two for continuous. updateData and resetData rely on
					// these exact positions.
					if (item < 0) return;					
					if(item == 0)
					{
						setEnableOutputSize(false);
						_fitCombo.removeAllItems();
						_fitCombo.addItem(ResourceLoader.getString("@411.BEST_FIT"));
						_fitCombo.addItem(ResourceLoader.getString("@412.SCALE_FIT"));						
						_fitCombo.setSelectedIndex(0);
						_pagePanel.setType(cgPageSetupPanel.PageType.Page);
						
					}
					else if(item == 1)
					{
						_fitCombo.removeAllItems();
						_fitCombo.addItem(ResourceLoader.getString("@413.AS_IS"));
						_fitCombo.addItem(ResourceLoader.getString("@414.WIDTH_FIT"));
						_fitCombo.addItem(ResourceLoader.getString("@415.HEIGHT_FIT"));						
						setEnableOutputSize(true);
						// Reselecting index 0 runs the fit listener, which re-evaluates the
						// enabled state for the new list.
						_fitCombo.setSelectedIndex(0);
						_pagePanel.setType(cgPageSetupPanel.PageType.Page);
					}
					else
					{
						_fitCombo.removeAllItems();
						_fitCombo.addItem(ResourceLoader.getString("@414.WIDTH_FIT"));
						_fitCombo.addItem(ResourceLoader.getString("@415.HEIGHT_FIT"));
						setEnableOutputSize(false);
						_fitCombo.setSelectedIndex(0);
						_pagePanel.setType(cgPageSetupPanel.PageType.Continuous_Page_Width);
					}
				}
			});		
			_unitCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
			        // Guards the first resetData call, where the unit combo is selected before any
			        // current size exists.
			        if (_currentSize == null) return;
			        double w  = _currentSize.getWidth();
			        double h  = _currentSize.getHeight();
			        int index = _unitCombo.getSelectedIndex();
			        // Converts the shown size from the previous unit into the unit at the selected
			        // index, then records that unit as current. The case order must match the
			        // units array built in initComponents.
			        switch (index) {
			            case 0: // 1/100 inch
			                w = cgLengthUnit.PRN_1_100_INCH.convertFrom(_currentSize.getWidth(),  _currentLengthUnit);	
			                h = cgLengthUnit.PRN_1_100_INCH.convertFrom(_currentSize.getHeight(), _currentLengthUnit);	
			                _currentLengthUnit = cgLengthUnit.PRN_1_100_INCH;
			                break;
			            case 1: // Document inch
			                w = cgLengthUnit.PRN_DOCUMENT_INCH.convertFrom(_currentSize.getWidth(),  _currentLengthUnit);	
			                h = cgLengthUnit.PRN_DOCUMENT_INCH.convertFrom(_currentSize.getHeight(), _currentLengthUnit);	
			                _currentLengthUnit = cgLengthUnit.PRN_DOCUMENT_INCH;
			                break;
			            case 2: // Inch
			                w = cgLengthUnit.INCH.convertFrom(_currentSize.getWidth(),  _currentLengthUnit);	
			                h = cgLengthUnit.INCH.convertFrom(_currentSize.getHeight(), _currentLengthUnit);
			                _currentLengthUnit = cgLengthUnit.INCH;
			                break;
			            case 3: // mm
			                w = cgLengthUnit.MM.convertFrom(_currentSize.getWidth(),  _currentLengthUnit);	
			                h = cgLengthUnit.MM.convertFrom(_currentSize.getHeight(), _currentLengthUnit);	
			                _currentLengthUnit = cgLengthUnit.MM;
			                break;
			            case 4: // point
			                w = cgLengthUnit.PRN_POINT.convertFrom(_currentSize.getWidth(),  _currentLengthUnit);	
			                h = cgLengthUnit.PRN_POINT.convertFrom(_currentSize.getHeight(), _currentLengthUnit);	
			                _currentLengthUnit = cgLengthUnit.PRN_POINT;
			                break;
			        }
			        // The fields and _currentSize are both rewritten, so later unit changes
			        // convert from the converted values.
			        _widthField .setText(_nf.format(w));
			        _heightField.setText(_nf.format(h));
			        _currentSize = new cgDimension(w,h);					
				}
			});			
		}
		private void initComponents()
		{
			String[] fitModes = { ResourceLoader.getString("@411.BEST_FIT"), ResourceLoader.getString("@412.SCALE_FIT") };
			_fitCombo = new JComboBox(fitModes);
			_fitCombo.setEditable(false);
			_fitComboLabel = new JLabel(ResourceLoader.getString("@417.LABEL.FIT_MODE_"), JLabel.LEFT);
			
			// The order of these items gives the page indices 0, 1 and 2 that the listeners,
			// resetData and updateData test for.
			String[] pageModes = { ResourceLoader.getString("@408.SINGLE_PAGE"), ResourceLoader.getString("@409.MULTIPLE_PAGE"), ResourceLoader.getString("@410.CONTINUOUS_PAGE") };
			_pageCombo = new JComboBox(pageModes);
			_pageCombo.setEditable(false);
			_pageComboLabel = new JLabel(ResourceLoader.getString("@416.LABEL.PAGE_MODE_"), JLabel.LEFT);
			
			String[] exportModes = { ResourceLoader.getString("@468.KEEP_ANNOTATION_HEIGHT"), ResourceLoader.getString("@469.KEEP_PROPORTIONS") };
			_exportCombo = new JComboBox(exportModes);
			_exportCombo.setEditable(false);
			_exportComboLabel = new JLabel("Export Mode:");

			_centerSmallPicture = new JCheckBox(ResourceLoader.getString("@467.CENTER_PICTURES"));
			
			_widthField = new JTextField();
			_widthLabel = new JLabel(ResourceLoader.getString("@472.WIDTH_"));
			
			_heightField = new JTextField();
			_heightLabel = new JLabel(ResourceLoader.getString("@473.HEIGHT_"));		
			
			// The order of these units gives the indices 0 to 4 that the unit listener, resetData
			// and updateData map to units and unit codes.
			String[] units = { 
					ResourceLoader.getString("@474.1_100_INCH"), 
					ResourceLoader.getString("@475.DOCUMENT"), 
					ResourceLoader.getString("@476.INCH"), 
					ResourceLoader.getString("@477.mm"), 
					ResourceLoader.getString("@478.PRINTER_POINT") 
			};
			
			_unitCombo = new JComboBox(units);
			_unitCombo.setEditable(false);
			_unitLabel = new JLabel(ResourceLoader.getString("@406.LABEL.UNIT_"));	
		}
		
		private JPanel buildPanel()
		{
			// Columns are margin, indent, label, gap, growing control column and margin. The rows
			// are a top gap followed by pref rows with 3dlu spacers between them.
			FormLayout layout = new FormLayout("3dlu, 10Dlu, default, 4dlu, pref:grow, 3dlu", 
					"10dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "3dlu, " +
					"pref, " + "10dlu, ");
			
			CellConstraints cc = new CellConstraints();
			PanelBuilder builder = new PanelBuilder(layout);
			// y starts on the first pref row and steps by 2 to skip each spacer. x is the label
			// column, and x + 2 is the growing column for the controls.
			int y = 2;
			int x = 3;
			// Separators start one column left of the labels and span four columns, which covers
			// the indent through the control column.
			builder.addSeparator(ResourceLoader.getString("@418.DIALOG.PRINT_MODE"), cc.xyw(x-1, y, 4));
			y += 2;
			builder.add(_pageComboLabel, cc.xy(x, y));
			builder.add(_pageCombo   , cc.xy(x + 2,y));
			y += 2;
			builder.add(_fitComboLabel, cc.xy(x, y));
			builder.add(_fitCombo     , cc.xy(x + 2,y));
			y += 2;
			builder.add(_exportComboLabel     , cc.xy(x, y));
			builder.add(_exportCombo     , cc.xy(x + 2,y));
			y += 2;
			builder.add(_centerSmallPicture, cc.xy(x + 2, y));
			y += 2;
			builder.addSeparator("Output Size", cc.xyw(x-1, y, 4));
			y += 2;
			builder.add(_widthLabel  ,  cc.xy(x,     y));		
			builder.add(_widthField ,  cc.xy(x + 2, y));
			y += 2;
			builder.add(_heightLabel  ,  cc.xy(x,     y));		
			builder.add(_heightField ,  cc.xy(x + 2, y));
			y += 2;
			builder.add(_unitLabel, cc.xy(x, y));
			builder.add(_unitCombo   , cc.xy(x + 2,y));	
			return builder.getPanel();
		}

		/**
		 * Restores the snapshot to the printer before reading it back, so Cancel-style resets
		 * always return to the construction state.
		 */
		public void resetData()
		{
			_painter.setPageMode(_oldMode);
			_painter.setFitMode(_oldFit);
			_painter.setExportMode(_oldExportMode);
			_painter.setCenterSmallPictures(_oldCenter);
			_painter.setOutputSize(_oldSize);
			_painter.setOutputSizeUnit(_oldSizeUnit);
			
			// Maps the printer's page and fit modes to combo indices, the inverse of updateData.
			// Selecting the page index first rebuilds the fit list, so a fit index such as 2
			// exists only in the multiple-page list.
			if (_painter.getPageMode() == 0) {
				_pageCombo.setSelectedIndex(0);
				if (_painter.getFitMode() == 0)
					_fitCombo.setSelectedIndex(0);
				else
				if (_painter.getFitMode() == 1)
					_fitCombo.setSelectedIndex(1);
			} else
			if (_painter.getPageMode() == 1) {
				_pageCombo.setSelectedIndex(1);
				if (_painter.getFitMode() == 4)
					_fitCombo.setSelectedIndex(0);
				else
				if (_painter.getFitMode() == 2)
					_fitCombo.setSelectedIndex(1);
				else
				if (_painter.getFitMode() == 3)
					_fitCombo.setSelectedIndex(2);
			} else {
				_pageCombo.setSelectedIndex(2);
				if (_painter.getFitMode() == 2)
					_fitCombo.setSelectedIndex(0);
				else
				if (_painter.getFitMode() == 3)
					_fitCombo.setSelectedIndex(1);
			}
			_centerSmallPicture.setSelected(_painter.getCenterSmallPictures());

			
			// Export mode 6 selects the first item and 5 the second; any other value leaves the
			// selection unchanged.
			if (_oldExportMode == 6)
				_exportCombo.setSelectedIndex(0);
			else
				if (_oldExportMode == 5)
				_exportCombo.setSelectedIndex(1);

						
			// Shows the saved output size if there is one, otherwise the default size.
			Dimension2D size = _defaultSize;
			if(_oldSize != null) size = _oldSize.getDimension2D();
			 _widthField.setText(_nf.format(size.getWidth()));
			_heightField.setText(_nf.format(size.getHeight()));
			
			_painter.setOutputSize(_oldSize); 
			int index = 0;
			
			// Unit codes 7 to 11 map to combo indices 0 to 4. For example, code 10 selects index 3
			// (mm). An unknown code falls back to index 0 but leaves _currentLengthUnit as it was.
			switch (_oldSizeUnit) {
			    case 7 : index = 0; _currentLengthUnit = cgLengthUnit.PRN_1_100_INCH;    break;
			    case 8 : index = 1; _currentLengthUnit = cgLengthUnit.PRN_DOCUMENT_INCH; break;
			    case 9 : index = 2; _currentLengthUnit = cgLengthUnit.INCH; break;
			    case 10 : index = 3; _currentLengthUnit = cgLengthUnit.MM;  break;
			    case 11 : index = 4; _currentLengthUnit = cgLengthUnit.PRN_POINT; break;
			}
			_unitCombo.setSelectedIndex(index);
			
			// From here the unit listener converts this size when the user changes the unit.
			_currentSize = new cgDimension(size.getWidth(), size.getHeight());
			// Without a saved size, points are set as the current unit and a unit is then selected
			// again. Because selecting a combo index fires its action listener, the shown size is
			// converted from points into that unit.
			if(_oldSize == null){
			if(_oldMode != 0)
				{
					_currentLengthUnit = cgLengthUnit.PRN_POINT;
					_unitCombo.setSelectedIndex(2);						
				}	
				else
				{	
					_currentLengthUnit = cgLengthUnit.PRN_POINT;
					_unitCombo.setSelectedIndex(_unitCombo.getSelectedIndex());					
					}
				}
		}
		
		/**
		 * Writes the control state to the printer; the mode numbers are the inverse of the mapping
		 * in resetData.
		 */
		public void updateData()
		{
			_painter.setCenterSmallPictures(_centerSmallPicture.isSelected());
			// A disabled size section clears the output size instead of keeping the typed values.
			if(!_isOutputSizeEnabled)
			_painter.setOutputSize(null);
			
			int page = _pageCombo.getSelectedIndex();
			int fit  = _fitCombo.getSelectedIndex();
			// Fit indices depend on the page mode. For example, with page 1 and fit 2 the fit mode
			// is 3, but with page 2 and fit 1 it is also 3.
			if (page >= 0) { 
				if (page == 0) {
					_painter.setPageMode(0);
				if (fit == 0)
					_painter.setFitMode(0);
				else
					if (fit == 1)
						_painter.setFitMode(1);
				} else
				if (page == 1) {
					_painter.setPageMode(1);
				if (fit == 0)
					_painter.setFitMode(4);
				else
					if (fit == 1)
						_painter.setFitMode(2);
					else
					if (fit == 2)
						_painter.setFitMode(3); 
				
				} else {
					_painter.setPageMode(2);
				if (fit == 0)
					_painter.setFitMode(2);
				else
					if (fit == 1)
						_painter.setFitMode(3); 
				}
			}
			
			// Any selection other than the first, including none, stores export mode 5.
			if (_exportCombo.getSelectedIndex() == 0)
				_painter.setExportMode(6);
				else
				_painter.setExportMode(5); 
			
		
			// Index 0 to 4 becomes unit code 7 to 11; for example, index 4 gives 11. The sizes
			// below are stored in this unit, exactly as shown in the fields.
			int index = _unitCombo.getSelectedIndex();
			if (index >= 0) {
				int unit = 7;
				switch (index) {
				    case 0 : unit = 7;  break;
				    case 1 : unit = 8;  break;
				    case 2 : unit = 9;  break;
				    case 3 : unit = 10; break;
				    case 4 : unit = 11; break;
				}
				_painter.setOutputSizeUnit(unit);
			}
			if(_isOutputSizeEnabled)
			{
				
				Dimension2D size = _defaultSize;
				if(_oldSize!=null) size = _oldSize.getDimension2D();
				double w;
				double h;
				// On unreadable text, the saved or default size is used and an error is shown, but
				// the size is still stored.
				try {
					w = _nf.parse(_widthField .getText()).doubleValue();
					h = _nf.parse(_heightField.getText()).doubleValue();
				} catch (ParseException e) {
					w = size.getWidth();
					h = size.getHeight();
					showWrongSizeDialog();
				}
				// Negative values fall back the same way; zero is accepted.
				if ( (w < 0) || (h < 0) ) {
					w = size.getWidth();
					h = size.getHeight();
					showWrongSizeDialog();
				}
				
				_painter.setOutputSize(new cgDimension(w, h));	
			}
		}
		private void showWrongSizeDialog() 
		{
			showErrorDialog( ResourceLoader.getString("@479.INVALID_SIZE") + "\n" +
							 ResourceLoader.getString("@480.SIZES_TO_DEFAULT") );
		}	
		/**
		 * Enables or disables the width, height and unit controls together and records the state
		 * that updateData reads.
		 */
		private void setEnableOutputSize(boolean enable)
		{
			_isOutputSizeEnabled = enable;
			_widthLabel.setEnabled(enable);
			_widthField.setEnabled(enable);
			_heightLabel.setEnabled(enable);
			_heightField.setEnabled(enable);
			_unitLabel.setEnabled(enable);
			_unitCombo.setEnabled(enable);
		}	
	}

package com.quavilio.jcarnac2d.util.gui.print;

import javax.swing.JComponent;

/**
	 * Abstract panel in print dialog.
	 */
	abstract class cgPrintPanel
	{
		/** Display name of the panel. */
		private String _name; 
		/** Panel component. */
		private JComponent _component;
		public cgPrintPanel(String name) 
		{
			_name = name;
		}
		
		public String getName() 
		{
			return _name;
		}
		
		/**
		 * Null until a subclass calls setComponent.
		 */
		public JComponent getComponent() 
		{
			return _component;
		}
		
		protected void setComponent(JComponent component)
		{
			_component = component;
		}
		
		/** 
		 * Updates printer settings according to dialog controls. 
		 * */
		public abstract void updateData();
		
		/** 
		 * Updates dialog controls according to printer settings. 
		 * */
		public abstract void resetData();
		
		/**
		 * The error dialog is parented on this panel's component, which may still be null.
		 */
		protected void showErrorDialog(String message) 
		{
			cgPrintDialog.showErrorDialog(getComponent(), message);
		}
	}

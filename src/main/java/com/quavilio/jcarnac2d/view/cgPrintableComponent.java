/*
 * Extends an exportable component with printing: a full print that may throw PrinterException, a
 * preview, page-by-page drawing through a cgPrinter, and access to a print decorator.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

public interface cgPrintableComponent extends cgExportableComponent
{
	void print() throws PrinterException;
	
	void preview();

	void print(Graphics g, PageFormat pform, int index, cgPrinter prn);
	
	cgPrintDecorator getPrintDecorator();

	void setPrintDepthOffset(double printDepthOffset);

}

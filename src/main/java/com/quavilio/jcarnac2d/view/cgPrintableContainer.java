package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.jcarnac2d.util.gui.print.cgPrintDialog;
import com.quavilio.jcarnac2d.util.gui.print.cgPrintPreview;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.NumberFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * cgPrintableContainer is a cgExportableContainer that is able to be printed to a printer.
 */
public class cgPrintableContainer extends cgExportableContainer implements cgPrintableComponent
{
	private cgCarnacPageFormat _pform = new cgCarnacPageFormat();
	private cgPrinter _prn;
	/**
	 * Final, so getPrintDecorator always returns this empty decorator.
	 */
	private final cgPrintDecorator _printDecorator = new EmptyPrintDecorator();

	/**
	 * Default constructor.
	 */
	public cgPrintableContainer()
	{
		super();
	}

	/**
	 * add - adds Printable Component to Container with specified
	 * absolute device positions.
	 *
	 * @param comp the component to add
	 * @param x the device X position to place comp
	 * @param y the device Y position to place comp
	 */
	public void add(cgPrintableComponent comp, int x, int y)
	{
		// Throws ClassCastException if comp is not also a cgExportableComponent.
		super.add((cgExportableComponent)comp, x, y);
	}

	/**
	 * Returns the print decorator that describes the decoration of this object for printing.
	 */
	public cgPrintDecorator getPrintDecorator()
	{
		return _printDecorator;
	}

	/**
	 * Handles user interface for printing view.
	 */
	public final void print() throws PrinterException
	{
		// Resets the export bounds to the full export size before every print, so the pages cover
		// the current content and not an earlier size.
		setExportBounds(new Rectangle(getExportSize()));

		// The printer is created once and reused, so later print and preview calls share the same
		// cgPrinter.
		if(_prn == null)
			_prn = new cgPrinter(this);		

		cgPrintDialog dialog=new cgPrintDialog((Frame)null,_prn,_pform,true);
		if(dialog.showPrintDialog())
		{
			PrinterJob pj=PrinterJob.getPrinterJob();
			pj.setPrintable(_prn,_pform);
			PrintRequestAttributeSet aset=new HashPrintRequestAttributeSet();
			if(cgPrinter.showPrintServicesDialog(pj,_pform,aset))
			{
				// start printing process
				_prn.setPrinterJob(pj);
				// The global print flag is set only around the actual print call; the finally
				// block clears it even when printing throws.
				JCarnac.setPrint(true);
				try
				{
					// An empty attribute set means the services dialog gave no attributes, so the
					// job prints without any.
					if (aset.isEmpty())
						pj.print();
						else
						pj.print(aset); // code with print attribute set

				}
				finally
				{

					JCarnac.setPrint(false);
				}
			}

		}
	}

	/**
	 * Handles user interface of print previewing view.
	 */
	public final void preview()
	{
		setExportBounds(new Rectangle(getExportSize()));

		if(_prn == null)
			_prn = new cgPrinter(this);

		cgPrintPreview preview=new cgPrintPreview(_prn,_pform);
		preview.setLocation(100,100);
		preview.toFront();
	}

	/**
	 * Renders the page at the specified index.
	 *
	 * @param g The graphics device.
	 * @param pform The page format.
	 * @param index The index for applying formating.
	 * @param printer The printer, forwarded to the printable components.
	 */
	public void print(Graphics g,PageFormat pform,int index,cgPrinter printer)
	{
		// Only page index 0 logs the page geometry, so it is not repeated for every later page.
		if(index == 0) {
			Logger my_logger = Logger.getLogger(cgPrintableContainer.class.getName());
			my_logger.log(Level.CONFIG, "Printing with " + pageSizeToString(pform) + " " +imageableSizeToString(pform));
		}

		List<cgExportableComponent> components = getExportableComponent();

		for(int i=0;i<components.size();i++)
		{
			cgExportableComponent comp = components.get(i);
			// Components that are not printable are skipped without notice.
			if(comp instanceof cgPrintableComponent)
			{
				cgPrintableComponent renderable=(cgPrintableComponent)comp;
				renderable.print(g,pform,index,printer);
			}
		}
	}

	/**
	 * Sets the print depth offset for the current model. Offset units are the
	 * model's z axis units.
	 * <b>Not implemented!</b>
	 *
	 * @param o The offset.
	 */
	public void setPrintDepthOffset(double o)
	{
	}

	private static String pageSizeToString(PageFormat pf) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		// PageFormat sizes are in points, so a 612 x 792 page logs as 8.5 x 11 inches.
		return "PageFormat : " + nf.format(pf.getWidth()/PTS_PER_IN) + " x " + nf.format(pf.getHeight()/PTS_PER_IN);
	}

	private static String imageableSizeToString(PageFormat pf) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		return "PageFormat.Imageable : (" +
				nf.format(pf.getImageableX()/PTS_PER_IN) + "," + nf.format(pf.getImageableY()/PTS_PER_IN) + ") " +
				nf.format(pf.getImageableWidth()/PTS_PER_IN) + " x " + nf.format(pf.getImageableHeight()/PTS_PER_IN);
	}

	/**
	 * PageFormat units are 1/72 inch.
	 */
	private static final double PTS_PER_IN = 72.0;

	/**
	 * Returns null for every decoration type.
	 */
	private class EmptyPrintDecorator implements cgPrintDecorator
	{
		public cgDecoration getDecoration(cgPrintDecorator.cgDecorationType decorationType)
		{
			return null;
		}
	}
}

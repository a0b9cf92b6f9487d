/*
 * Runs a prepared PrinterJob as a long task. entry() prints with the request attributes when any
 * are set, and otherwise with the job's own settings. On failure it passes the exception's message
 * to setMessage before rethrowing. Both result hooks clear the JCarnac print flag and restore the
 * saved cursor, and the failure hook also shows the error through cgPrintDialog.
 */
package com.quavilio.jcarnac2d.util.gui.print;

import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.util.longtask.AbstractLongTask;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;

class PrintTask extends AbstractLongTask
{
    final PrintRequestAttributeSet aset;
    final PrinterJob pj;
    final Cursor currentCursor;
    final Component comp;
    final cgPrintDialog owner;


    PrintTask(cgPrintDialog dialog, String name, PrintRequestAttributeSet aset, PrinterJob pj, Cursor currentCursor, Component comp)throws Exception
    {
	super(name);
	owner=dialog;
	this.aset=aset;
	this.pj=pj;
	this.currentCursor=currentCursor;
	this.comp=comp;
    }

    protected Object entry() throws Exception
    {
	try {
	    if (aset.isEmpty())
		pj.print();
	    else
		pj.print(aset);
	} catch (Exception e) {
	    setMessage(e.getMessage());
	    throw e;
	} 

	return Boolean.TRUE;
    }
	    
    protected void onFailure(String errorMsg)
    {
	JCarnac.setPrint(false);
	// comp is only touched when a cursor was saved, so it may be null only alongside a null
	// currentCursor.
	if (currentCursor != null) {
	    comp.setCursor(currentCursor);
	    comp.repaint();
	}

	cgPrintDialog.showErrorDialog(owner, errorMsg);
    }
	    
    protected void onSuccess(Object result)
    {
	JCarnac.setPrint(false);
	if (currentCursor != null) {
	    comp.setCursor(currentCursor);
	    comp.repaint();
	}
    }
}

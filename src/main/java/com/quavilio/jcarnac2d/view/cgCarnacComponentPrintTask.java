/*
 * Runs a prepared PrinterJob as a long task and reports print failures in a dialog. entry prints,
 * with the request attributes only when the set is not empty. On an exception it records the
 * message on the task and rethrows it. Both completion handlers clear JCarnac's print flag,
 * restore the cursor captured at construction and repaint the owner; onFailure also shows an error
 * dialog.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.util.JCarnac;
import com.quavilio.util.longtask.AbstractLongTask;

import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;

/**
 * cgCarnacComponentPrintTask is a class that wraps the print process as a 
 * long running task, reporting print errors to the user.
 */
class cgCarnacComponentPrintTask extends AbstractLongTask {
    final PrintRequestAttributeSet aset;
    final PrinterJob pj;
    final java.awt.Cursor currentCursor;
    final cgCarnacComponent owner;
    
    cgCarnacComponentPrintTask(cgCarnacComponent component, final String name, PrintRequestAttributeSet aset, PrinterJob pj, java.awt.Cursor currentCursor) {
        super( name );
        this.owner = component;
        this.aset = aset;
        this.pj = pj;
        this.currentCursor = currentCursor;
    }
    
    /**
     * The attribute set must not be null, since isEmpty is called on it.
     */
    protected Object entry() throws Exception {
        try {
            if (aset.isEmpty()) {
                pj.print();
            } else {
                pj.print(aset); // use request attributes    
            } 
        } catch (Exception e) {
            setMessage( e.getMessage() );
            throw e;
        }
        return Boolean.TRUE;
    }

    protected void onFailure(String errorMsg) {
        JCarnac.setPrint(false);
        owner.setCursor(currentCursor);
        owner.repaint();
        JOptionPane.showMessageDialog(owner,errorMsg,"Printing Error",JOptionPane.ERROR_MESSAGE);
    }

    protected void onSuccess(Object result) {
        JCarnac.setPrint(false);
        owner.setCursor(currentCursor);
        owner.repaint();
    }
}

/*
 * Opens real Swing windows for printing and checks what they show. Every test ends by disposing of
 * all windows on the event thread, so no test finds a window left over from an earlier one. find
 * polls the open windows for a showing one of a given type. child searches a container's tree
 * depth-first. The services come from stream print services that write PostScript into byte
 * streams, so no physical printer is needed. The test code stays off the event thread and hands
 * each window-opening call to it.
 */
package com.quavilio.jcarnac2d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.util.gui.print.cgPrintDialog;
import com.quavilio.jcarnac2d.util.gui.print.cgPrintPreview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Printing with windows: the print dialog, the preview and the page mode dialog.
 */
public class cgPrintWindowTest {

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // This walks every window the JVM knows of, including ones not owned by these
                // tests.
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }

    static <T> T find(Class<T> type) throws InterruptedException {
        // The 100 tries, with a 50 ms pause between them, give a window about five seconds to
        // appear. After that the method returns null and the caller's assertNotNull fails.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && type.isInstance(w)) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    static <T> T child(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            // The first match in component order wins, searching each nested container fully
            // before its later siblings.
            if (k instanceof Container && child((Container) k, type) != null) {
                return child((Container) k, type);
            }
        }
        return null;
    }

    @Test
    public void printDialogKeepsTheChosenServiceAndPreviewShowsEveryPage() throws Exception {
        final cgPlotView view = new cgPlotView(cgPlotViewTest.model(0, 0, 100, 100, Color.red));
        // Indexing [0] assumes the JRE offers at least one PostScript stream service; without one
        // this throws. Output goes to a throwaway byte stream.
        final PrintService ps = PrinterJob.lookupStreamPrintServices("application/postscript")[0]
                .getPrintService(new ByteArrayOutputStream());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The test expects print to return while its dialog stays showing, because find
                // runs only after invokeAndWait has returned.
                view.print(ps, false);
            }
        });
        cgPrintDialog dialog = find(cgPrintDialog.class);
        assertNotNull(dialog);
        assertEquals(3, child(dialog, JTabbedPane.class).getTabCount());
        // The service passed to print must be the one the view's printer job ends up using.
        assertSame(ps, view.getPrinter().getPrinterJob().getPrintService());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view.preview();
            }
        });
        cgPrintPreview preview = find(cgPrintPreview.class);
        assertNotNull(preview);
        // getLastPageIndex is zero-based, so the page count is that index plus one.
        int pages = view.getPrinter().getLastPageIndex(view.getPageFormat()) + 1;
        Container pageList = (Container) child(preview, JScrollPane.class).getViewport().getView();
        assertEquals(pages, pageList.getComponentCount());
        // 25% of a 612x792 page.
        assertEquals(new Dimension(153, 198), pageList.getComponent(0).getPreferredSize());
    }

    @Test
    public void printComponentPrintsToTheChosenService() throws Exception {
        final cgPlotView view = new cgPlotView(cgPlotViewTest.model(0, 0, 100, 100, Color.red));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        final PrintService ps = PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(out);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view.print(ps, false);
            }
        });
        // printComponent runs on its own thread because it waits in the job's service dialog. This
        // test thread has to click that dialog.
        Thread t = new Thread() {
            public void run() {
                try {
                    view.printComponent();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        t.start();
        // The service dialog of the job offers the chosen stream service; accept it.
        for (int i = 0; i < 100 && out.size() == 0; i++) {
            for (Window w : Window.getWindows()) {
                // The dialog is matched by class name only.
                if (w.getClass().getName().contains("ServiceDialog")) {
                    clickPrint((Container) w);
                }
            }
            Thread.sleep(100);
        }
        // The join has a timeout, so a stuck job cannot hang the test run; the assertion below
        // then fails instead.
        t.join(10000);
        // PostScript output starts with the "%!PS" header, which proves the job wrote to the
        // chosen stream.
        assertTrue(out.toString("ISO-8859-1").startsWith("%!PS"));
    }

    static void clickPrint(Container c) {
        for (Component k : c.getComponents()) {
            // The button is found by its exact text "Print".
            if (k instanceof JButton && "Print".equals(((JButton) k).getText())) {
                final JButton b = (JButton) k;
                // The click is queued on the event thread, so the search returns at once and the
                // polling loop keeps control.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        b.doClick();
                    }
                });
            } else if (k instanceof Container) {
                clickPrint((Container) k);
            }
        }
    }

    @Test
    public void pageModeDialogOpens() throws Exception {
        final cgPlotView view = new cgPlotView(cgPlotViewTest.model(0, 0, 100, 100, Color.red));
        final cgPrinter prn = new cgPrinter(view);
        // invokeLater is used rather than invokeAndWait. That leaves the test thread free to poll
        // for the dialog even if printDialog does not return while the dialog is open.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                prn.printDialog(PrinterJob.getPrinterJob(), new HashPrintRequestAttributeSet());
            }
        });
        assertNotNull(find(cgPageModeDialog.class));
    }
}

/*
 * Runs the creators that ask the user through a dialog, answering each dialog through handlers
 * registered with DialogAnswer.whenShown before the call that opens it. drag enables a creator,
 * presses at (10,20), drags to (50,40), releases there, and returns the creator's last shape. All
 * shapes collect on the single data layer.
 */
package com.quavilio.jcarnac2d.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgArc;
import com.quavilio.jcarnac2d.model.shapes.cgImage;
import com.quavilio.jcarnac2d.model.shapes.cgLabel;
import com.quavilio.jcarnac2d.model.shapes.cgText;
import com.quavilio.jcarnac2d.view.cgPlotView;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The creators that ask the user through a dialog (text, label, image, arc), answered
 * through the dialogs' own controls.
 */
public class cgShapeCreatorWindowTest {

    private final cgContainerModel _model = new cgContainerModel();
    private final cgShapeListLayer _layer = new cgShapeListLayer();
    private final cgPlotView _view;

    public cgShapeCreatorWindowTest() {
        _model.addLayer(_layer);
        _view = new cgPlotView(_model);
    }

    /**
     * The dialog opens during these calls, so every test registers its handler before calling
     * drag.
     */
    private cgShape drag(cgShapeCreator c) {
        c.SetEnabled(true);
        c.ProcessMouseEvent(new Point(10, 20), 1);
        c.ProcessMouseEvent(new Point(50, 40), 5);
        c.ProcessMouseEvent(new Point(50, 40), 6);
        return c.getLastShape();
    }

    private void typeAndOk(String text) {
        DialogAnswer.whenShown(d -> {
            DialogAnswer.find(d, JTextField.class, null).setText(text);
            // The OK button is found by the look and feel's option pane OK text, so this works
            // only for dialogs that use the standard option pane buttons.
            DialogAnswer.click(d, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        });
    }

    @Test
    public void textAndLabelAskForTheirText() throws Exception {
        // Each typeAndOk answers one dialog, so it is called again before the label creator runs.
        typeAndOk("hello");
        cgShape t = drag(new cgTextShapeCreator(_model, _layer, _view));
        assertEquals("hello", ((cgText) t).getText());
        typeAndOk("tag");
        cgShape l = drag(new cgLabelShapeCreator(_model, _layer, _view));
        assertTrue(l instanceof cgLabel);
        assertEquals(2, _layer.getTotalShapes());
        // The label is the second shape on the layer, after the text.
        assertSame(l, _layer.getShape(1));
    }

    @Test
    public void imageCreatorLoadsTheChosenFile() throws Exception {
        // A 3 by 2 GIF in a temporary file that is deleted when the JVM exits; the chooser selects
        // it and approves it.
        File f = File.createTempFile("img", ".gif");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "gif", f);
        DialogAnswer.whenShown(d -> {
            JFileChooser fc = DialogAnswer.find(d, JFileChooser.class, null);
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
        cgShape i = drag(new cgImageShapeCreator(_model, _layer, _view, null));
        assertTrue(i instanceof cgImage);
        assertSame(i, _layer.getShape(0));
    }

    @Test
    public void arcCreatorTakesTheDialogsSettings() throws Exception {
        // The setup dialog opens in the constructor: choose a pie of extent 90, then OK.
        DialogAnswer.whenShown(d -> {
            // The first slider found is set to 30, the start angle checked below; nothing here
            // sets the extent, so the asserted 90 is the setting the dialog already holds.
            DialogAnswer.click(d, ResourceLoader.getString("@261.PIE"));
            DialogAnswer.find(d, JSlider.class, null).setValue(30);
            DialogAnswer.click(d, ResourceLoader.getString("@266.BUTTON.OK"));
        });
        cgShapeCreator c = new cgArcShapeCreator(_model, _layer, _view, null);
        // (10,20) to (50,40) gives 40 by 20
        Arc2D.Double a = ((cgArc) drag(c)).getArc();
        assertEquals(40, a.width, 1e-9);
        assertEquals(20, a.height, 1e-9);
        assertEquals(Arc2D.PIE, a.getArcType());
        assertEquals(30, a.getAngleStart(), 1e-9);
        assertEquals(90, a.getAngleExtent(), 1e-9);
        assertEquals(1, _layer.getTotalShapes());
    }
}

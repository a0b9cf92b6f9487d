package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.models.cgContainerModel;
import com.quavilio.jcarnac2d.model.shapes.cgImage;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;
import com.quavilio.jcarnac2d.util.cgImageFileFilter;
import com.quavilio.jcarnac2d.util.cgImageFileView;
import com.quavilio.jcarnac2d.util.cgImageLoader;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.view.cgCarnacComponent;

import java.awt.Frame;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * A creator that is attached to the mouse events to create an image shape.
 */

public class cgImageShapeCreator extends cgBoundingBoxShapeCreator
{    
    /**
     * Image shape built from the last approved file selection. Each release that picks a file
     * replaces it.
     */
    private cgImage _image = null;
    /**
     * Owner frame for the file dialog. It is passed straight to showOpenDialog, which accepts
     * null.
     */
    private Frame _mainFrameWindow = null;

    /**
     * Uses the data model, layer and view as the control ones too, so the rubber band lives in the
     * data layer.
     */
    public cgImageShapeCreator (cgContainerModel data_model, 
                                cgContainerLayer data_layer, 
                                cgCarnacComponent data_view,
                                Frame mainFrameWindow)
    {
        super(data_model, data_layer, data_view);
        _mainFrameWindow = mainFrameWindow;
    }

    public cgImageShapeCreator (cgContainerModel data_model, 
                                cgContainerLayer data_layer, 
                                cgCarnacComponent data_view,
                                cgContainerModel control_model, 
                                cgContainerLayer control_layer,
                                cgCarnacComponent control_view,
                                Frame mainFrameWindow)
    {
        super(data_model, data_layer, data_view, control_model, control_layer, control_view);
        _mainFrameWindow = mainFrameWindow;
    }

    @Override
    protected cgShape make_shape (double x0,
                                  double y0, 
                                  double x1,
                                  double y1)
    {
        // Rectangle spanning the corner points (x0,y0) and (x1,y1).
        return new cgRectangle(x0, y0, x1, y1);
    }
    
   /**
    * Handles the mouse release event. Opens a dialog to select image file.
    */
    @Override
    protected void handle_mouse_release(Point mp) 
    {   
        // Disable this object to process mouse events
        SetEnabled(false);

        // Hide the rubber-band shape
        get_rband().setVisible(false);

        // Remove the rubber-band from the control layer
        get_control_layer().removeShape(get_rband());

        // Get the selection band bounding-box adjusting to the world-coordinate system
        cgRect bbox = get_rband().getBoundingBox(calcTransformation(get_control_view()));
        // With no bounding box we return before the dialog. The creator stays disabled and nothing
        // is added or repainted.
        if (bbox == null)
            return;
        
        // Pick up an image file
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(ResourceLoader.getString("@330.DIALOG.SELECT_AN_IMAGE_FILE"));
        cgImageFileView fileView = new cgImageFileView();
        
        // Icon paths are relative, so they resolve against the process working directory.
        String jpgImage = "images"+System.getProperty("file.separator")+System.getProperty("file.separator")+"jpgIcon.jpg";
        String gifImage = "images"+System.getProperty("file.separator")+System.getProperty("file.separator")+"gifIcon.gif";
        
        // Set up a glyph for JPEG and GIF images
        fileView.putIcon("jpg",new ImageIcon(jpgImage));
        fileView.putIcon("gif",new ImageIcon(gifImage));
        chooser.setFileView(fileView);
        // The filter lists only gif and jpg files. It is added as a choosable filter, so the
        // chooser's accept-all filter stays available.
        cgImageFileFilter filter = new cgImageFileFilter(new String[]{"gif","jpg"},ResourceLoader.getString("@335.JPEG_GIF_IMAGES"));
        chooser.addChoosableFileFilter(filter);
               
        // Display the dialog. Get the return code
        int retCode = chooser.showOpenDialog(_mainFrameWindow);

        // If the return code indicates that the user selected a file
        if (retCode == JFileChooser.APPROVE_OPTION)
        {
            // Get image source file
            File imgFile = chooser.getSelectedFile();
            // Only an approved selection creates a shape. A cancelled dialog adds nothing, but the
            // region below is still repainted.
            String sImageName = imgFile.getPath();
            
            // Get a buffered image
            BufferedImage buffImage = cgImageLoader.loadBufferedImage(sImageName);
            
            // Create the image shape within the bounding-box
            _image = new cgImage(bbox.x, bbox.y, bbox.width, bbox.height, buffImage, false, false);

            // Set the graphic attribute to the image
            if (getAttribute() == null)
            {
                // Create a default graphic attribute for the image
                cgGraphicAttribute attr = new cgGraphicAttribute(get_data_model());
                // The default attribute belongs to the data model because the image goes into the
                // data layer, not the control layer.
                _image.setAttribute(attr);
            }
            else
                _image.setAttribute(getAttribute());

            // Add the new image shape to the data layer
            get_data_layer().addShape(_image);

            // Set the new shape
            setLastShape(_image);
        }
        
        // The whole data view is repainted, so the new image appears at any zoom or translation.
        get_data_view().repaint();
    }


}  // end of cgImageShapeCreator class

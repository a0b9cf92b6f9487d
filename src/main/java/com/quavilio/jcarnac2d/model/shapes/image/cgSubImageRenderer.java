package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An image renderer that invokes another image renderer but with a
 * BufferedImage that is a subimage of the original image. If 
 * the clip area doesn't intersect the image no further calls
 * will be made.
 * <p> If the image lies fully within the clip, the image is first passed
 * unchanged to the other renderer; the subimage is only built when that
 * is not possible.
 */
public class cgSubImageRenderer implements cgImageRenderer {
    /**
     * Delegate that does the actual drawing, both for the whole image and for the subimage.
     */
    private cgImageRenderer _renderer;
    
    public cgSubImageRenderer() {
        this(new cgDefaultImageRenderer());
    }
    
    public cgSubImageRenderer(cgImageRenderer renderer) {
        this._renderer = renderer;
    }
    
    public void setDefaultRenderer(cgImageRenderer renderer) {
        this._renderer = renderer;
    }
    
    public cgImageRenderer getDefaultRenderer() {
        return _renderer;
    }

    public void renderImage(RenderedImage img, int x, int y,
            cgShapeRenderer fp, cgTransformation tr, Rectangle clip) {
        // Fast path: the image lies wholly inside the clip, so no subimage is built and no raster
        // is touched.
        if (clip.contains(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight())) {
            try {
                _renderer.renderImage(img, x, y, fp, tr, clip);
                return;
            } catch (IllegalArgumentException e) {
                Logger.getLogger(cgSubImageRenderer.class.getName()).log(Level.FINE, "Cannot use default renderer", e);
            }
        }
        // Limit the clip to the image bounds. When they do not overlap, nothing is drawn.
        clip = clip.intersection(new Rectangle(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight()));
        if (clip.isEmpty()) {
            return;
        }
        
        WritableRaster wr;
        
        if (img instanceof BufferedImage) {
            // The child raster shares the parent's data and starts at 0,0, so pixels are not
            // copied.
            wr = ((BufferedImage) img).getRaster().createWritableChild(clip.x,
                clip.y, clip.width, clip.height, 0, 0, null);
        } else {
            Raster r = img.getData(clip);
            if (r instanceof WritableRaster) {
                wr = ((WritableRaster)r).createWritableChild(clip.x,
                    clip.y, clip.width, clip.height, 0, 0, null);
            } else {
                wr = Raster.createWritableRaster(r.getSampleModel(), r.getDataBuffer(),
                        new Point(0,0));
            }
        }
        BufferedImage bi = new BufferedImage(img.getColorModel(), 
            wr, img.getColorModel().isAlphaPremultiplied(), null);
        // The subimage starts at 0,0, so the draw position moves by the clip origin. For example,
        // a clip at (10,20) draws at (x+10, y+20), and the whole subimage is the clip.
        _renderer.renderImage(bi, x+clip.x, y+clip.y, fp,
            tr, new Rectangle(bi.getMinX(), bi.getMinY(),
                bi.getWidth(), bi.getHeight()));
    }
}

/*
 * Loads an image through the AWT toolkit and waits for it with a MediaTracker. It then draws the
 * image into a new RGB BufferedImage of the same size and returns that copy. Each call blocks the
 * calling thread until loading finishes.
 */
package com.quavilio.jcarnac2d.util;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * Loads an image file into a BufferedImage.
 */
public class cgImageLoader {

    /**
     * MediaTracker needs a component; this one is never shown and is shared by all calls only as
     * the tracker's target.
     */
    private static final Component _tracked = new Canvas();

    public static BufferedImage loadBufferedImage(String fileName) {
        MediaTracker tracker = new MediaTracker(_tracked);
        // Toolkit.getImage may hand back a cached Image for a file name it has seen before.
        Image img = Toolkit.getDefaultToolkit().getImage(fileName);
        tracker.addImage(img, 0);

        try {
            // Blocks until the image is fully loaded, because getImage loads asynchronously
            // and the size is read straight after. An interrupt is rethrown unchecked, naming
            // the file.
            tracker.waitForAll();
        } catch (InterruptedException e) {
            // The interrupt status of the thread is not restored before the unchecked exception is
            // thrown.
            throw new RuntimeException("Could not load " + fileName, e);
        }

        // If the file could not be decoded, width and height come back as -1, and the
        // BufferedImage constructor throws IllegalArgumentException.
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        // TYPE_INT_RGB has no alpha, so transparent GIF pixels are drawn over the zero-filled
        // raster and come out black.
        BufferedImage bimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The Graphics is disposed in finally so it is released even when drawing throws.
        Graphics2D g2 = bimg.createGraphics();

        try {
            // A null observer is enough because the tracker has already waited for the whole
            // image.
            g2.drawImage(img, 0, 0, null);
        } finally {
            g2.dispose();
        }

        return (bimg);
    }
}

/*
 * Image shape backed by a BufferedImage and drawn by a cgDirectGraphicsImageRenderer. render
 * passes the renderer through RendererX.getRenderer before the base class draws.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.image.cgDirectGraphicsImageRenderer;
import com.quavilio.jcarnac2d.model.shapes.image.cgRectangularImage;
import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.image.BufferedImage;

public final class Image extends cgRectangularImage {
	public Image(double x, double y, double w, double h, BufferedImage image) {
		super(x , y, w, h, image);
		setImageRenderer(new cgDirectGraphicsImageRenderer());
	}
	public BufferedImage getBufferedImage() {
		// The cast throws ClassCastException if the stored image is not a BufferedImage.
		return (BufferedImage)super.getImage();
	}
	public void render(cgShapeRenderer fp, cgRect bbox) {
		super.render(RendererX.getRenderer(fp, this), bbox);
	}
}

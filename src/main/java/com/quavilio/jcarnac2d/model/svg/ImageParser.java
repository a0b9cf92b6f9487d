/*
 * Reads the image data first and builds the Image shape only when that succeeds. The shape spans
 * x, y to x + width, y + height, with 0 for any missing value.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.svg.shapes.Image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

/**
 * Parses an "image" element. The xlink:href is a "data:" URI in base64 or a file relative to the
 * document parser's default path. An image that cannot be read gives no shape and a warning.
 */
public class ImageParser extends ShapeParser {

    public cgArea parse(Element e, ParserContext context) throws SVGException {
        double x = parseCoordinateX(e.getAttribute("x"), 0., context);
        double y = parseCoordinateY(e.getAttribute("y"), 0., context);
        double w = parseWidth(e.getAttribute("width"), 0., context);
        double h = parseHeight(e.getAttribute("height"), 0., context);
        String href = e.getAttribute("xlink:href");

        BufferedImage img;
        try {
            // Everything after the first comma is decoded with the MIME decoder, which skips line
            // breaks in the data. With no comma, indexOf gives -1, so the whole href is decoded.
            if (href.startsWith("data:"))
                img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(href.substring(href.indexOf(',') + 1))));
            else
                img = ImageIO.read(new File(getDocumentParser().getDefaultPath(), href));
        } catch (IOException ex) {
            img = null;
        } catch (IllegalArgumentException ex) {
            // Malformed base64 makes the decoder throw IllegalArgumentException.
            img = null;
        }
        // ImageIO.read also returns null when no reader knows the format, which leads to the same
        // warning.
        if (img == null) {
            SVGParser.getLogger().warning("Image " + href + " cannot be read");
            // Returning null adds nothing to the shape list.
            return null;
        }
        Image image = new Image(x, y, x + w, y + h, img);
        image.setAttribute(getGraphicAttributes(parseStyle(e, context.getStyle()), context, image));
        return appendShape(image, e, context);
    }

    public String getName() {
        return "image";
    }
}

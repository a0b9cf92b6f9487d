package com.quavilio.jcarnac2d.util.svg;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.util.cgRect;

import java.io.InputStream;
import java.net.URL;

/**
 * Builds library shapes from an SVG document.
 */
public interface SVGShapeBuilder {

    /**
     * Adds the shapes of the SVG document at url to shapes.
     * 
     * @return the union of the bounding boxes of the shapes in the collection
     */
    cgRect build(URL url, cgShapeCollection shapes) throws SVGShapeBuilderException;

    /**
     * Adds the shapes of the SVG document read from is to shapes.
     * 
     * @return the union of the bounding boxes of the shapes in the collection
     */
    cgRect build(InputStream is, cgShapeCollection shapes) throws SVGShapeBuilderException;
}

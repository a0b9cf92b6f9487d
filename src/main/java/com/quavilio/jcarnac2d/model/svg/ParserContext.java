/*
 * Forms a chain from each element's context up to the root, so whatever is not set locally, here
 * only the view box, is found by asking the parent.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * What an element is parsed in: the collection its shapes go to, the transformation to user space
 * (null at the root), the inherited style and the view box that lengths resolve against. A context
 * without its own view box uses its parent's.
 */
public class ParserContext {
    private ParserContext _parent;
    private cgShapeCollection _shapes;
    /**
     * Already combined with every enclosing transform, so shapes use it as is.
     */
    private cgTransformation _tr;
    private Style _style;
    private cgRect _viewBox;

    public ParserContext(ParserContext parent, cgShapeCollection shapes, cgTransformation tr, Style style) {
        _parent = parent;
        _shapes = shapes;
        _tr = tr;
        _style = style;
    }

    /**
     * A context that puts its shapes into the parent's collection.
     */
    public ParserContext(ParserContext parent, cgTransformation tr, Style style) {
        // The parent must not be null here, since its collection is read.
        this(parent, parent.getShapeList(), tr, style);
    }

    public cgTransformation getTransformation() {
        return _tr;
    }

    public Style getStyle() {
        return _style;
    }

    public cgShapeCollection getShapeList() {
        return _shapes;
    }

    public cgRect getViewBox() {
        // The walk stops at the first context that has a box. If none has one, the root's null
        // comes back.
        if (_viewBox == null && _parent != null)
            return _parent.getViewBox();
        return _viewBox;
    }

    /**
     * Setting null makes this context use its parent's box again.
     */
    public void setViewBox(cgRect box) {
        _viewBox = box;
    }
}

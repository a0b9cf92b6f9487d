/*
 * Declares an empty marker type that node factories such as cg2DNodeFactory extend.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgNodeFactory {
}

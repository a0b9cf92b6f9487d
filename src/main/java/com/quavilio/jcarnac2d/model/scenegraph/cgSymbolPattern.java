/*
 * Declares an empty symbol pattern type, built by cgNodeUtilFactory and used by the symbol and
 * control point nodes.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgSymbolPattern {

}

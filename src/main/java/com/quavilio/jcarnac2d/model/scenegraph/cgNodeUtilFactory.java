/*
 * Declares a factory that builds a cgSymbolPattern from a cgSymbolPainter subclass passed as a
 * Class object.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.model.interfaces.cgSymbolPainter;

public interface cgNodeUtilFactory {

	public cgSymbolPattern createSymbolPattern(Class<? extends cgSymbolPainter> symbolPainterClass);

}

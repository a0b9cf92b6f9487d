/*
 * Declares an image node that adds a cgColorTable and a float minimum and maximum index value.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.model.shapes.indexedimage.cgColorTable;

public interface cgIndexedImageShapeNode extends cgImageShapeNode {

	public void setColorTable(cgColorTable colorTable);

	public void setIndexMinMaxValue(float minValue, float maxValue);

}

/*
 * Declares an anchored image node that is also a cgTexture, with a settable image buffer and an
 * int transparency.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

import com.quavilio.jcarnac2d.model.shapes.indexedimage.imagebuffer.cgImageBuffer;

public interface cgImageShapeNode extends cgAnchoredShapeNode, cgTexture {

	public void setTransparency(int alpha);

	public void setImage(cgImageBuffer image);

}

/*
 * Declares a texture whose minification and magnification filters are chosen separately from
 * nearest, linear and mipmapped combinations.
 */
package com.quavilio.jcarnac2d.model.scenegraph;

public interface cgTexture {

	public enum TextureFiltering {
		FLT_NEAREST, FLT_LINEAR, FLT_NEAREST_MIPMAP_NEAREST, FLT_NEAREST_MIPMAP_LINEAR, FLT_LINEAR_MIPMAP_NEAREST,
		FLT_LINEAR_MIPMAP_LINEAR
	}

	public void setTextureFiltering(TextureFiltering minFilter, TextureFiltering magFilter);

}

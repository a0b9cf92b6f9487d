/*
 * General path that applies any transformation directly to its geometry through transform. It
 * reports TYPE_ANY as its allowed transformation type, and routes rendering through
 * RendererX.getRenderer.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgGeneralPath;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.io.Serializable;

public final class Path extends cgGeneralPath implements cgTransformable, Serializable {
	private static final long serialVersionUID = -1497200363714982622L;

	public void applyTransformation(cgTransformation tr) {
		transform(tr);
	}

	public int getAllowedTransformationType() {
		return TYPE_ANY;
	}

	public void render(cgShapeRenderer fp, cgRect bbox) {
		super.render(RendererX.getRenderer(fp, this), bbox);
	}	
}

package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * Paint refitted when it is drawn: update maps it into parent as transformed by t (the
 * renderer's transformation).
 */
public interface FitPaint {
	void update(cgTransformation t, cgRect parent);
}

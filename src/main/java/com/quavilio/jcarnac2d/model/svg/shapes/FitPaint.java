package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * Paint whose points are fractions of a box; update maps them into parent as transformed by t.
 */
interface FitPaint {
	void update(cgTransformation t, cgRect parent);
}

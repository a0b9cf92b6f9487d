/*
 * Keeps a cached bounding box for a composite and computes it as the union of its children's
 * non-empty boxes. The cache lives in box: getBoundingBox returns it unchanged unless it is null
 * or hasFixed is set, and invalidate clears it. Every add and remove path keeps hasFixed current
 * through updateFixed. As a result, one child that is fixed-size or has an empty or null box makes
 * every call recompute the union.
 */
package com.quavilio.jcarnac2d.model.svg.shapes;

import com.quavilio.jcarnac2d.model.cgArea;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.shapes.cgCompositeShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Rectangle2D;

public class CompositeShape extends cgCompositeShape {
	private boolean hasFixed = false;
	private cgRect box = null;

	public CompositeShape() {
		super();
	}

	public CompositeShape(int capacity) {
		super(capacity);
	}
	
	@Override
	public cgRect getBoundingBox(cgTransformation tr) {
		if(hasFixed || box == null) box = super.getBoundingBox(tr);
		return box;
	}

	@Override
	protected cgRect getBoundingBoxWithoutRotation(cgTransformation tr) {
		int size = getTotalShapes();
		cgRect ibbox, newBbox = null;
		// A null transformation is replaced by a fresh cgTransformation, so each child always
		// receives a non-null one.
		cgTransformation iTr = tr != null ? tr : new cgTransformation();

		for (int i = 0; i < size; i++) {
			cgShape shape = getShape(i);
			ibbox = null;
			ibbox = shape.getBoundingBox(iTr);
			// Children whose box is null or zero in both width and height are skipped, so they
			// cannot drag the union toward their position.
			if (ibbox != null && (ibbox.width != 0 || ibbox.height != 0)) {
				if (newBbox == null)
					newBbox = new cgRect(ibbox);
				else
					Rectangle2D.union(newBbox, ibbox, newBbox);
			}
		}
		// When no child contributed, the result is a zero-sized rect at the origin rather than
		// null.
		if (newBbox == null)
			newBbox = new cgRect(0.0d, 0.0d, 0.0d, 0.0d);
		return newBbox;
	}
	
	/**
	 * Once set, hasFixed stays true until removeAllShapes or removeShape resets it; the second
	 * test uses each child's box under a null transformation.
	 */
	private void updateFixed(cgShape shape) {
		hasFixed = hasFixed || shape.isFixedSize();
		cgRect r = shape.getBoundingBox(null);
		if(r == null || r.width == 0 && r.height == 0) hasFixed = true;
	}

	@Override
	public void addShape(cgShape shape) {
		updateFixed(shape);
		super.addShape(shape);
	}

	@Override
	public int addShapeAtIndex(cgShape shape, int index) {
		updateFixed(shape);
		return super.addShapeAtIndex(shape, index);
	}

	@Override
	public void removeAllShapes() {
		hasFixed = false;
		super.removeAllShapes();
	}

	@Override
	public void removeShape(cgShape shape) {
		super.removeShape(shape);
		// The flag is rebuilt from the remaining children because the removed one may have been
		// the only one that set it.
		hasFixed = false;
		for(int i = 0; i < this.getTotalShapes(); i++) updateFixed(this.getShape(i));
	}
	
	
	@Override
	public void invalidate(cgArea area) {
		box = null;
		super.invalidate(area);
	}
	
	

}

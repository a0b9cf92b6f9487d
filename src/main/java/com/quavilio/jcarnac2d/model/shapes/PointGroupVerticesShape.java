/*
 * Extends the handle shape of a point-group shape with one handle per point and a highlight for
 * the selected point. The first constructor appends the shape's point handles after the ones the
 * superclass built; the second builds from two given handles and adds none. render draws the usual
 * handles, then draws a box with _selectedAttr at the point of the handle that getSelectedHandle
 * reports. Point handles are numbered from 1 because number 0 is the bounding-box handle.
 */
package com.quavilio.jcarnac2d.model.shapes;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgAbstractVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandle;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.selection.cgPickingRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.util.Arrays;

/**
 * Handle shape of a cgPointGroupShape. With vertices set, one handle per point follows the box
 * handles (the shape's getVisualHandle(64, i + 1, g)), and the last picked handle is drawn again
 * with the selected-vertex attribute.
 */
class PointGroupVerticesShape extends VerticesShape
{
	private cgAttribute _selectedAttr;

	PointGroupVerticesShape(cgShape shape, double w, double h, boolean rotated, boolean vertices,
			cgVisualHandleGroup g, cgAttribute selectedAttr)
	{
		super(shape, w, h, rotated, vertices, g);
		_selectedAttr = selectedAttr;
		if (vertices && shape instanceof cgAbstractShape)
		{
			int count = _vertices.length;
			final int n = ((cgPointGroupShape)shape).getSize();
			// The array grows to hold every point, then is trimmed. With 4 handles already present
			// and 3 points, one of which yields null, the array grows to 7 and is cut back to 6.
			_vertices = Arrays.copyOf(_vertices, count + n);
			// Shapes without vertex handles return null, which is skipped.
			for (int i = 0; i < n; i++)
			{
				cgVisualHandle vh = ((cgAbstractShape)shape).getVisualHandle(64, i + 1, g);
				if (vh != null)
					_vertices[count++] = vh;
			}
			_vertices = Arrays.copyOf(_vertices, count);
		}
	}

	PointGroupVerticesShape(cgShape shape, double w, double h, cgAbstractVisualHandle h1, cgAbstractVisualHandle h2,
			cgVisualHandleGroup g, cgAttribute selectedAttr)
	{
		super(shape, w, h, h1, h2, g);
		_selectedAttr = selectedAttr;
	}

	public void render(cgShapeRenderer fp, cgRect bbox)
	{
		super.render(fp, bbox);
		final cgVisualHandle h = getSelectedHandle();
		// The highlight is skipped in exports and in picking passes, so it never shows in exported
		// output and never takes part in hit testing.
		if (h == null || _selectedAttr == null || !isVisible() || fp.isExport() || fp instanceof cgPickingRenderer)
			return;
		fp.setAttribute(_selectedAttr);
		final cgTransformation tr = fp.getTransformation();
		final Point2D pt = h.getPoint();
		// The box is centred on the handle's point, and _w and _h are divided by the
		// transformation's length ratios.
		renderBox(fp, bbox, pt.getX(), pt.getY(), _currentId, _w / tr.getLengthToXRatioAt(null), _h / tr.getLengthToYRatioAt(null));
	}
}

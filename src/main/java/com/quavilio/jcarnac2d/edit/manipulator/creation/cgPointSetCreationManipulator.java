package com.quavilio.jcarnac2d.edit.manipulator.creation;

import com.quavilio.jcarnac2d.edit.manipulator.cgBaseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.shapes.cgPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;

/**
This manipulator creates a cgPolyLine or cgPolygon object in drawing.<p>

This is multi click incremental manipulator. User is allowed to click and release mouse button
multiple times. After each click point set is incremented. Multiple points are allowed, and moving
mouse actually modifies the last pointed coordinate.<p>

@see cgPointGroupShape
*/
public class cgPointSetCreationManipulator extends cgBaseManipulator implements cgMovableManipulator {
	/**
	 * This is non-null only while a point set is being built. start, move and end branch on it.
	 */
	private cgPointGroupShape _tmpLine=null;
	private cgAttribute _attr;

	/**
	Creates polyline.
	Use attribute to set initial object properties.
	*/
	static public final int PS_POLYLINE = 0;

	/**
	Creates polygon.
	Use attribute to set initial object properties.
	*/
	static public final int PS_POLYGON = 1;

	private int _style=PS_POLYLINE;

	/**
	The constructor. To modify its behaviour use setAttribute and setStyle after manipulator creation.
	@param attribute initial attribute.
	*/
	public cgPointSetCreationManipulator(cgAttribute attribute) {
		setAttribute(attribute);
	}

	/**
	Sets new attribute.
	*/
	public void setAttribute(cgAttribute attribute) {
		_attr = attribute;
		// A new attribute also goes to the shape being built, so both stay in step.
		if (_tmpLine!=null)
			_tmpLine.setAttribute(_attr);
	}

	/**
	Returns current attribute
	*/
	public cgAttribute getAttribute() {
		return _attr;
	}

	/**
	If no point set is started, starts new point set. Otherwise, a new point
	is appended at the given location.
	*/
	public boolean start(double x, double y) {
		// When the manipulator is not active, nothing is created and false is returned.
		if (isActive()) {
			if (_tmpLine!=null)
				_tmpLine.insert(_tmpLine.getSize(),x,y);
			else {
				// The transaction is opened only on the first click. It stays open over later
				// clicks until end or abort.
				getAdapter().openTransaction();
				_tmpLine = createPointGroupShape( x, y );
				_tmpLine.setAttribute(_attr);
				getAdapter().insert(_tmpLine);
			}
			return true;
		}
		return false;
	}

	/**
	If shape is created, modifies last pointed coordinates to point correct location.
	*/
	public void move(double x, double y) {
		if (isActive())
		if (_tmpLine!=null)
			_tmpLine.setPoint(_tmpLine.getSize()-1,x,y);
	}

	/**
	Finishes the creation process: removes the last point of the set
	and closes the current transaction.
	*/
	public void end() {
		if (_tmpLine!=null)
			_tmpLine.remove(_tmpLine.getSize()-1,1);
		_tmpLine=null;
		if (isActive()) getAdapter().closeTransaction();
	}

	/**
	Aborts current transaction.
	*/
	public void abort() {
		// Only the reference is dropped. Unlike end, no point is removed here.
		_tmpLine=null;
		if (isActive()) getAdapter().abort();
	}

	/**
	Returns true if line drawing is started in this manipulator.
	*/
	public boolean isStarted() {
		return (_tmpLine!=null && isActive());
	}

	/**
	Method for subclassing. This method must have return
	cgPointGroupShape pointing correct coordinates.
	@param x the x coordinate, where to initialy place the line
	@param y the y coordinate, where to initialy place the line
	*/
	protected cgPointGroupShape createPointGroupShape( double x, double y ) {
		// The shape starts with two points at the click: the first stays fixed and the second is
		// the one move drags.
		double[] xx = {x,x};
		double[] yy = {y,y};
		// Any style other than PS_POLYLINE creates a polygon.
		if ( _style == PS_POLYLINE )
			return new cgPolyline(2,xx,yy);
		else
			return new cgPolygon(2,xx,yy);
	}

	/**
	Returns point group shape created by this manipulator.
	*/
	public cgPointGroupShape getPointSet() {
		return _tmpLine;
	}

	/**
	Sets creation style to polyline or polygon.
	@param style of created object to be PS_POLYLINE or PS_POLYGON.
	*/
	public void setStyle(int style) {
		_style = style;
	}

	/**
	Returns drawing style.
	@see #setStyle
	*/
	public int getStyle() {
		return _style;
	}
}

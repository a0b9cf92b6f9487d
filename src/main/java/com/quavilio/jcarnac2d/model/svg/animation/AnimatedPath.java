package com.quavilio.jcarnac2d.model.svg.animation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * The class responsible for moving an object to be animated along the defined
 * path.
 * 
 */
abstract class AnimatedPath implements ActionListener {
	/** The duration of an animation */
	private long _dur;
	/** The begining of an animation */
	private long _begin;
	/** The animation speed */
	private double speed;
	/** Path along which the object is moved */
	private GeneralPath _path;
	/** The iterator of the path */
	private PathIterator _iter;
	/** If animation repeats after its duration */
	private boolean _recursive = true;
	/** The animation start time */
	private long _start = 0; 

	/** The x coordinate point of an object being animated */
	private double x = 0;
	/** The y coordinate point of an object being animated */
	private double y = 0;
	/** The length of the path */
	private double length = 0;

	/**
	 * Measures the path flattened to straight lines with flatness 1. Close segments are ignored,
	 * so a closing edge adds nothing to the length.
	 */
	public AnimatedPath(long begin, long dur, GeneralPath path) {
		_begin = begin;
		_path = path;
		_dur = dur;

		PathIterator iter = _path.getPathIterator(null, 1);

		double[] p = new double[2];
		double x = 0, y = 0, length = 0;

		while (!iter.isDone()) {
			switch (iter.currentSegment(p)) {
			// Falls through so a line also moves the current point.
			case PathIterator.SEG_LINETO:
				length += Math.sqrt((p[0] - x) * (p[0] - x) + (p[1] - y)
						* (p[1] - y));
			case PathIterator.SEG_MOVETO:
				x = p[0];
				y = p[1];
				break;
			}
			iter.next();
		}

		// Distance per millisecond; a dur of 0 gives an infinite or NaN speed.
		speed = length / _dur;
	}

	/**
	 * Sets the position of the object which is being animated along the path.
	 * 
	 * @param x
	 *            The coordinate x of an object being animated.
	 * @param y
	 *            The coordinate y of an object being animated.
	 */
	abstract public void setValue(double x, double y);

	/**
	 * The method responsible for handling an action.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		long time = e.getWhen();
		
		if (_start == 0)
			_start = time;
		time -= _start;
		// Active strictly after begin, then until the end or indefinitely while repeating.
		if ((time > _begin) && ((time < _begin + _dur) || _recursive)) {
			// The iterator, x, y and length persist between events, so each event continues the
			// walk from the segment reached before.
			if (_iter == null)
				_iter = _path.getPathIterator(null, 1);

			double[] p = new double[2];
			double d = 0;

			if (_iter.isDone())
				return;
			// Distance along the path for this time. Example: length 300, dur 3000 gives speed
			// 0.1, and 1500 ms in gives 150.
			double pos = ((time - _begin) % _dur) * speed;
			// A new repetition starts the walk again from the beginning of the path.
			if (pos < length) {
				_iter = _path.getPathIterator(null, 1);
				x = 0;
				y = 0;
				length = 0;
			}

			switch (_iter.currentSegment(p)) {
			case PathIterator.SEG_LINETO:
				d = Math.sqrt((p[0] - x) * (p[0] - x) + (p[1] - y) * (p[1] - y));
			case PathIterator.SEG_MOVETO:
				// Past the segment end the endpoint is used; otherwise the point lies at fraction
				// (pos - length) / d of the segment.
				if (pos - length > d)
					setValue(p[0], p[1]);
				else {

					if (pos - length >= 0)
						setValue(x + (p[0] - x) * (pos - length) / d, y
								+ (p[1] - y) * (pos - length) / d);
				}
				break;
			}

			// Skips segments ending before pos; returning keeps the state for the next event.
			while (!_iter.isDone()) {
				d = 0;
				switch (_iter.currentSegment(p)) {
				case PathIterator.SEG_LINETO:
					d = Math.sqrt((p[0] - x) * (p[0] - x) + (p[1] - y)
							* (p[1] - y));
				case PathIterator.SEG_MOVETO:
					if (length + d > pos)
						return;
					length += d;
					x = p[0];
					y = p[1];
					break;
				}
				_iter.next();
			}
		}

		// Reached when the path is exhausted or the animation is inactive; the walk restarts from
		// the beginning next time.
		_iter = null;
		x = 0;
		y = 0;
		length = 0;
	}

}

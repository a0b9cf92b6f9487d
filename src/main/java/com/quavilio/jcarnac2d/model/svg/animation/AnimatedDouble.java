package com.quavilio.jcarnac2d.model.svg.animation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The class responsible for smoothly changing a double value.
 * 
 */
abstract class AnimatedDouble implements ActionListener {
	/** The duration of an animation */
	private long _dur;
	/** The begining of an animation */
	private long _begin;
	/** The starting value */
	private double _from;
	/** The ending value */
	private double _to;
	/** If animation repeats after its duration */
	private boolean _recursive = true;
	/** The animation start time */
	private long _start = 0; 

	/**
	 * The constructor of <code>AnimatedDouble</code> class.
	 * 
	 * @param begin
	 *            The begining of an animation
	 * @param dur
	 *            The duration of an animation
	 * @param from
	 *            The starting value
	 * @param to
	 *            The ending value
	 */
	public AnimatedDouble(long begin, long dur, double from, double to) {
		super();
		_begin = begin;
		_from = from;
		_to = to;
		_dur = dur;
	}

	/**
	 * The method responsible for setting the double value.
	 * 
	 * @param value
	 *            The value that is set.
	 */
	abstract public void setValue(double value);

	/**
	 * The method responsible for handling an action.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The first event fixes the start; a timestamp of 0 leaves it unset.
		long time = e.getWhen();
		if (_start == 0)
			_start = time;
		time -= _start;
		if (time < _begin)
			return;
		// Never returns, since _recursive stays true in this class.
		if ((time > _begin + _dur) && !_recursive)
			return;

		// Example: begin 0, dur 1000, elapsed 2500 gives k 0.5, so from 10 to 20 sets 15. A dur of
		// 0 throws ArithmeticException.
		double k = ((time - _begin) % _dur) / (double) _dur;

		setValue(((_to - _from) * k) + _from);
	}

}

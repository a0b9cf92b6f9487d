package com.quavilio.jcarnac2d.model.svg.animation;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The class responsible of changing color of an object smoothly.
 * 
 */
abstract class AnimatedColor implements ActionListener {
	/** The duration of an animation */
	private long _dur;
	/** The begining of an animation */
	private long _begin;
	/** The starting color */
	private Color _from;
	/** The ending color */
	private Color _to;
	/** If animation repeats after its duration */
	private boolean _recursive = true;
	/** The animation start time */
	private long _start = 0; 

	/**
	 * The constructor of <code>AnimatedColor</code> class.
	 * 
	 * @param begin
	 *            The begining of an animation
	 * @param dur
	 *            The duration of an animation
	 * @param from
	 *            The starting color
	 * @param to
	 *            The ending color
	 */
	public AnimatedColor(long begin, long dur, Color from, Color to) {
		super();
		_begin = begin;
		_from = from;
		_to = to;
		_dur = dur;
	}

	/**
	 * Sets the color of an object which is being animated.
	 * 
	 * @param color
	 *            The color that is set.
	 */
	abstract public void setValue(Color color);

	/**
	 * The method responsible for handling an action.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The first event fixes the start, so all times are measured from it. A timestamp of 0
		// leaves the start unset.
		long time = e.getWhen();
		if (_start == 0)
			_start = time;
		time -= _start;
		if (time < _begin)
			return;
		// _recursive is never set to anything but true here, so this never returns and the
		// animation repeats.
		if ((time > _begin + _dur) && !_recursive)
			return;

		// Phase in [0, 1). Example: begin 1000, dur 2000, elapsed 4000 gives (3000 % 2000) / 2000
		// = 0.5. A dur of 0 throws ArithmeticException.
		double k = ((time - _begin) % _dur) / (double) _dur;

		// Each channel, alpha included, is interpolated and truncated, e.g. red 0 to 255 at k 0.5
		// gives 127. The end color is never reached exactly.
		setValue(new Color((int) ((_to.getRed() - _from.getRed()) * k)
				+ _from.getRed(), (int) ((_to.getGreen() - _from.getGreen())
				* k)
				+ _from.getGreen(),
				(int) ((_to.getBlue() - _from.getBlue()) * k) + _from.getBlue(),
				(int) ((_to.getAlpha() - _from.getAlpha()) * k)+ _from.getAlpha()));
	}

}

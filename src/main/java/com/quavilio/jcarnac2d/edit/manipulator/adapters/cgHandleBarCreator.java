/*
 * Handle-bar creator that asks each inserted shape's factory for the handle-bar kind of handle
 * group.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;

public class cgHandleBarCreator extends cgAHandleBarCreator{
	public cgHandleBarCreator(cgManipulatorAttributePalette attr) {
		super(attr,VHG_HANDLEBAR);
	}
}

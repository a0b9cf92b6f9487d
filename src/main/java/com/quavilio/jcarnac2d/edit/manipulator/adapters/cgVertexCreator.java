package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;

/**
 * A graphical interactive manipulator. See cgBaseManipulator for the behavior
 * of the method like connect() or disconnect()... See cgAbstractManipulator for
 * the behavior of the method like open, close or abort.
 * <P>
 * A cgAHandleBarCreator. This adapter is used to create handle bar creator that
 * create the inserted shapes with the same handle under the specified cursor
 * location.
 */
public class cgVertexCreator extends cgAHandleBarCreator {

	public cgVertexCreator(cgManipulatorAttributePalette attr) {
		// Asks each shape's factory for vertex handles.
		super(attr, VHG_VERTICES);
	}

}

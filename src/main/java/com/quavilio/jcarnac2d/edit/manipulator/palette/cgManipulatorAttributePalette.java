package com.quavilio.jcarnac2d.edit.manipulator.palette;

import com.quavilio.jcarnac2d.model.attributes.cgBaseAttributePalette;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;

/**
 * This class handles access to the attributes used by manipulators.
 */
public class cgManipulatorAttributePalette extends cgBaseAttributePalette {

	/**
	 * Attributes.
	 */
	public static final String HANDLE_BAR="com.quavilio.jcarnac2d.edit.manipulator.palette.Handle as com.quavilio.jcarnac2d.model.interfaces.cgAttribute";

	/**
	 * These strings serve only as keys into the palette. The getters and setters below must use
	 * the same constant the constructor registered.
	 */
	public static final String VERTEX="com.quavilio.jcarnac2d.edit.manipulator.palette.Vertex as com.quavilio.jcarnac2d.model.interfaces.cgAttribute";

	public static final String ROTATED="com.quavilio.jcarnac2d.edit.manipulator.palette.Rotated as com.quavilio.jcarnac2d.model.interfaces.cgAttribute";

	public static final String RUBBER_BAND="com.quavilio.jcarnac2d.edit.manipulator.palette.RubberBand as com.quavilio.jcarnac2d.model.interfaces.cgAttribute";

	public static final String CROSS_HAIR="com.quavilio.jcarnac2d.edit.manipulator.palette.CrossHair as com.quavilio.jcarnac2d.model.interfaces.cgAttribute";

  public static final String SELECTED_VERTEX ="com.quavilio.jcarnac2d.edit.manipulator.palette.SelectedVertex as com.quavilio.jcarnac2d.model.interfaces.cgAttribute";

  /**
	 * Contructor.
	 */
	public cgManipulatorAttributePalette() {
		super();
		// Each entry gets its own attribute instance, so changing one attribute object never
		// changes another.
		cgAttribute att=new cgGraphicAttribute();
		att.setFillColor(Color.blue);
		att.setFillStyle(1);
		addAttribute(HANDLE_BAR,att);

		att=new cgGraphicAttribute();
		att.setFillColor(Color.red);
		att.setFillStyle(1);
  	addAttribute(VERTEX,att);

		att=new cgGraphicAttribute();
		att.setLineStyle(2);
		att.setFillColor(Color.green);
		att.setFillStyle(1);
		addAttribute(ROTATED,att);

    att=new cgGraphicAttribute();
		att.setFillColor(Color.magenta);
		att.setFillStyle(1);
		addAttribute(SELECTED_VERTEX,att);

		// RUBBER_BAND and CROSS_HAIR start with identical settings but separate objects, so either
		// can be changed alone.
		att=new cgGraphicAttribute();
		att.setLineColor(Color.black);
		att.setFillStyle(2);
		att.setLineStyle(3);
		addAttribute(RUBBER_BAND,att);

		att=new cgGraphicAttribute();
		att.setLineColor(Color.black);
		att.setFillStyle(2);
		att.setLineStyle(3);
		addAttribute(CROSS_HAIR,att);
	}


	/**
	 * Get handle bar attribute.
	 *
	 * @return  handle bar attribute
	 */
	public cgAttribute getHandleBarAttribute() {
		// Returns whatever is currently stored under the key: the constructor default, or the
		// value from the matching setter.
		return getAttribute(HANDLE_BAR);
	}

	/**
	 * Get vertex attributes.
	 *
	 * @return vertex attributes
	 */
	public cgAttribute getVertexAttribute() {
		return getAttribute(VERTEX);
	}

  /**
	 * Get selected vertex attributes.
	 *
	 * @return selected vertex attributes
	 */
	public cgAttribute getSelectedVertexAttribute() {
		return getAttribute(SELECTED_VERTEX);
	}

  /**
	 * Get rubber band attributes.
	 *
	 * @return rubber band attributes
	 */
	public cgAttribute getRubberBandAttribute() {
		return getAttribute(RUBBER_BAND);
	}

	/**
	 * Get cross hair attribute.
	 *
	 * @return  cross hair attribute
	 */
	public cgAttribute getCrossHairAttribute() {
		return getAttribute(CROSS_HAIR);
	}

	/**
	 * Sets the handle bar attributes.
	 *
	 * @param att new attributes of handlebar
	 */
	public void setHandleBarAttribute(cgAttribute att) {
		// Setters call addAttribute with the same key the constructor used for its default.
		addAttribute(HANDLE_BAR,att);
  }

	/**
	 * Sets the vertex attributes.
	 *
	 * @param att new attributes of vertex
	 */
	public void setVertexAttribute(cgAttribute att) {
		addAttribute(VERTEX,att);
  }

  /**
	 * Sets the selected vertex attributes.
	 *
	 * @param att new attributes of selected vertex
	 */
	public void setSelectedVertexAttribute(cgAttribute att) {
		addAttribute(SELECTED_VERTEX,att);
  }

  /**
	 * Sets the rubber band attributes.
	 *
	 * @param att new attributes of rubber band
	 */
	public void setRubberBandAttribute(cgAttribute att) {
		addAttribute(RUBBER_BAND,att);
  }

	/**
	 * Sets the cross hair attribute.
	 *
	 * @param att new attributes of cross hair
	 */
	public void setCrossHairAttribute(cgAttribute att) {
		addAttribute(CROSS_HAIR,att);
	}
}

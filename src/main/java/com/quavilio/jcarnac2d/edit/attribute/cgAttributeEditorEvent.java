package com.quavilio.jcarnac2d.edit.attribute;

import java.util.EventObject;

/**
 * Source is the attribute editor that changed; listeners cast it back to cgAttributeEditor.
 */
public class cgAttributeEditorEvent extends EventObject {

	private static final long serialVersionUID = 2306792263381260391L;

	public cgAttributeEditorEvent(Object source) {
		super(source);
	}

	/**
	 * Return the event source.
	 * @return The event source.
	 */
	public Object getSource( ) {
		return super.getSource();
	}
	
}

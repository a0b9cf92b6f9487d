/*
 * Callback contract for editor changes; extending EventListener marks it for standard listener
 * registries.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import java.util.EventListener;

/**
 * Told when the value of a cgAttributeEditor changes; the event's source is that editor.
 */
public interface cgAttributeEditorListener extends EventListener {

    void attributeChanged(cgAttributeEditorEvent event);
}

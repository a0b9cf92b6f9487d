/*
 * Callers obtain either GUI form, register and remove listeners, and call setAttribute on each
 * shape to apply the editor's value; the interface fixes no order among these calls.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import javax.swing.JComponent;

/**
 * Edits one part of a shape attribute and offers it as a toolbar button and as a menu item.
 * setAttribute writes the editor's current value into the shape's attribute; listeners hear of
 * every change of that value.
 */
public interface cgAttributeEditor {

    JComponent getGUIAsButton();

    JComponent getGUIAsMenu();

    void setAttribute(cgShape shape);

    void addAttributeEditorListener(cgAttributeEditorListener lis);

    void removeAttributeEditorListener(cgAttributeEditorListener lis);
}

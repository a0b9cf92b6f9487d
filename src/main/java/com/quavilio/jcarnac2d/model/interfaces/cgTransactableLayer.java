/*
 * Combines the layer, invalidatable-area and transaction contracts into one layer type, declaring
 * no members of its own.
 */
package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.model.cgInvalidatableArea;
import com.quavilio.jcarnac2d.model.cgTransactable;

public interface cgTransactableLayer extends cgLayer, cgInvalidatableArea,
		cgTransactable {

}
